/*
 * Queues animations and advances them on update. Pending animations move into a working list, and
 * each non-empty one is drained of elements into an ElementDispatcher. The dispatcher then steps
 * every live element, and the callback fires when any element ran. The query methods read flags
 * from the most recent tick.
 */
package com.solvevel.android.maps.animation;

import com.solvevel.android.maps.animation.element.AnimationElement;

import java.util.ArrayList;
import java.util.List;

/***
 * 动画管理类
 */
public class AnimationManager {
    private Callback callback;
    private List<Animation2> animations = new ArrayList<Animation2>();
    /**
     * Only enqueue is synchronized; update drains this queue without taking the lock.
     */
    private LinkedQueue<Animation2> pending = new LinkedQueue<Animation2>();
    private ElementDispatcher dispatcher = new ElementDispatcher();

    public interface Callback {
        public void onFinished();
    }

    public AnimationManager(Callback callback) {
        this.callback = callback;
    }

    /**
     * 添加动画
     * 
     * @param animation
     *            动画
     */
    public synchronized void enqueue(Animation2 animation) {
        pending.enqueue(animation);
    }

    public void registerElement(Class<? extends AnimationElement> elementClass) {
        dispatcher.removeElement(elementClass);
    }

    /***
     * 更新动画
     */
    public void update() {
        Animation2 animation = null;
        
        while((animation = pending.dequeue()) != null) {
            animations.add(animation);
        }
        
        // i advances only when nothing was removed, so a removal does not skip the animation that
        // slides into slot i.
        for (int i = 0; i < animations.size();) {
            animation = animations.get(i);
            if (animation.isEmpty()) {
                animations.remove(i);
            } else {
                do {
                    AnimationElement element = animation.pollElement();
                    if (element != null) {
                        dispatcher.addElement(element, animation.getListener());
                    } else {
                        break;
                    }
                } while (true);
                ++i;
            }
        }
        dispatcher.tick();
        // anyChanged is set whenever any element executed this tick, so onFinished fires on every
        // tick with activity, not only when the elements end.
        if (dispatcher.state.anyChanged && callback != null) {
            callback.onFinished();
        }
    }
    /**
     * 弹出层动画
     */
    public boolean hasCustomElement(){
        // Reflects only the last update, since the flags are reset at the start of each tick.
        return dispatcher.state.popupSizeChanged;
    }
    /**
     * mapZoomOut
     */
    public boolean isMapZoomOut() {
    	return dispatcher.state.mapZoomOut;
    }
}

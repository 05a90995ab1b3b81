/*
 * Holds at most one running animation element per element class and advances them each tick.
 * Elements are matched to slots by exact runtime class against DEFAULT_ELEMENT_TYPES. Listeners
 * are kept in a map keyed by element and told onEnd when their element finishes or is cleared.
 * tick rebuilds a StateFlags record of which kinds of element ran, for callers to read afterwards.
 */
package com.solvevel.android.maps.animation;

import com.solvevel.android.maps.animation.element.AnimationElement;
import com.solvevel.android.maps.animation.element.ElementGroup;
import com.solvevel.android.maps.animation.element.PopupSizeElement;
import com.solvevel.android.maps.animation.element.PositionElement;
import com.solvevel.android.maps.animation.element.RotateElement;
import com.solvevel.android.maps.animation.element.ScaleElement;

import java.util.HashMap;

/***
 * 元素调度类与成员元素的匹配
 */
class ElementDispatcher {

    private AnimationElement [] elements;

    /**
     * Slot order: index i of activeElements holds the element whose class is entry i here.
     */
    private static Class<?> [] DEFAULT_ELEMENT_TYPES = {
            PositionElement.class,
            ScaleElement.class,
            RotateElement.class,
            PopupSizeElement.class,
            ElementGroup.class,
    };

    private static Class<?> [] ELEMENT_CLASSES;

    public ElementDispatcher() {
        // One slot per default type, five in all, each empty at start.
        activeElements = new AnimationElement[DEFAULT_ELEMENT_TYPES.length];
    }

    public void addElement(AnimationElement element, AnimationListener listener) {
        // The secondary table is tried only when the class is not a default type and that table
        // exists; otherwise the element is not stored.
        if(!storeElement(DEFAULT_ELEMENT_TYPES, activeElements, element, listener)) {
            if(elements != null) {
                storeElement(ELEMENT_CLASSES, elements, element, listener);
            }
        }
    }

    public void removeElement(Class<? extends AnimationElement> elementClass) {
        if(!clearElement(DEFAULT_ELEMENT_TYPES, activeElements, elementClass)) {
            if(elements != null) {
                clearElement(ELEMENT_CLASSES, elements, elementClass);
            }
        }
    }

    public void tick() {
        // Flags are cleared first, so after tick they describe only this tick.
        state.reset();
        if(activeElements != null) {
            advanceElements(activeElements);
        }
        if(elements != null) {
            advanceElements(elements);
        }
    }

    /**
     * Written by updateFlags during tick and read by AnimationManager; anyChanged is true when any
     * slot held an element this tick.
     */
    public class StateFlags {
        public boolean positionChanged;
        public boolean rotationChanged;
    	public boolean scaleChanged;
    	public boolean mapZoomOut;
        public boolean popupSizeChanged;
        public boolean elementGroupChanged;
        public boolean anyChanged;

        public void reset() {
            positionChanged = false;
            rotationChanged = false;
            scaleChanged = false;
            popupSizeChanged = false;
            elementGroupChanged = false;
            mapZoomOut = false;
            anyChanged = false;
        }
    };

    public StateFlags state = new StateFlags();
    private AnimationElement [] activeElements;

    // mapping between elements and listeners
    private HashMap<AnimationElement, AnimationListener> listeners = new HashMap<AnimationElement, AnimationListener>();

    // store an element in certain slot
    private boolean storeElement(Class<?> [] classes, AnimationElement [] buffer,
            AnimationElement element, AnimationListener listener) {

        for(int i = 0, n = classes.length; i < n; ++i) {
            // Comparing with equals on getClass means a subclass of a listed type finds no slot.
            if(classes[i].equals(element.getClass())) {
                // A second element of the same class overwrites the first, and the replaced
                // element gets no onEnd call.
                buffer[i] = element;
                if(listener != null) {
                    listeners.put(element, listener);
                }
                return true;
            }
        }

        return false;
    }

    private boolean clearElement(Class<?> [] classes, AnimationElement [] buffer,
            Class<?> elementClass) {
        for(int i = 0, n = classes.length; i < n; ++i) { 
            if(classes[i].equals(elementClass)) {
                // If the slot is empty, no listener is found and only the slot is cleared; the
                // result is true whenever the class has a slot, occupied or not.
                AnimationElement element = buffer[i];
                AnimationListener listener = listeners.get(element);
                if(listener != null) {
                    listener.onEnd();
                }
                buffer[i] = null; // terminate
                return true;
            }
        }

        return false;
    }

    // execute all elements
    private void advanceElements(AnimationElement [] buffer) {
        for(int i = 0, n = buffer.length; i < n; ++i) {
            AnimationElement e = buffer[i];
            if(e == null) {
                continue;
            }
            // Each element runs its current step before next decides whether more remain, so the
            // last step is still applied.
            e.execute();
            if(!e.next()) {
                buffer[i] = null;

                AnimationListener listener = listeners.remove(e);
                if(listener != null) {
                    listener.onEnd();
                }
            }
            // Runs after removal too, so an element's final step still raises its flags.
            updateFlags(e);
        }
    }

    private void updateFlags(AnimationElement e) {
        if(e instanceof PositionElement) {
            state.positionChanged = true;
        } else if(e instanceof RotateElement) {
            state.rotationChanged = true;
        } else if(e instanceof ScaleElement) { // update scale changed state
            state.scaleChanged = true;
            // Overwritten from the scale element on each tick it runs, and left false by reset on
            // ticks without one.
            state.mapZoomOut = ((ScaleElement)e).isMapZoomOut; // update mapZoomOut state
        } else if(e instanceof PopupSizeElement) {
            state.popupSizeChanged = true;
        } else if(e instanceof ElementGroup) {
            state.elementGroupChanged = true;
        }
        state.anyChanged = true; // update any changed state
    }
}

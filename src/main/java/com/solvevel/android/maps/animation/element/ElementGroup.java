/*
 * Keeps a list of group items and counts as running while at least one item's handler still
 * reports progress. next() drops finished items as it checks them, and execute() calls run() on
 * the items left.
 */
package com.solvevel.android.maps.animation.element;

import com.solvevel.android.maps.animation.handler.ProcessHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 元素的集合，解决同一个运行状态（开始，执行，结束）下，多个动画之间的联系
 */
public class ElementGroup implements AnimationElement{
	private List<GroupItem> items = new ArrayList<GroupItem>();
	
	/**
	 * 组合元素item
	 */
	public class GroupItem{
		private ProcessHandler handler;
		
		public boolean isActive(){
			return handler.next();
		}
		
		public void run(){
			
		}
	}
	
	@Override
	public boolean next() {
		boolean result = false;
		//如果所有的item都执行完毕，才执行完毕，否则都没执行完毕
		for(int i = 0; items.size() > i;){
			GroupItem item = items.get(i);
			if(item.isActive()){
				i++;
				result = true;
			} else items.remove(item);
		}
		return result;
	}

	@Override
	public void execute() {
		for(GroupItem item : items) item.run();
	}
}

/*
 * Wraps each MessageStore operation in its own open/close pair, so callers never manage the
 * connection themselves. Because MessageStore counts opens, the connection stays open until the
 * outermost close. Each gateway creates its own MessageStore with its own lock, so two gateways do
 * not serialize against each other.
 */
package com.uu.engine.user.message.store;

import com.uu.engine.user.message.model.SystemMessage;

public final class StoreGateway {
    
    public StoreGateway(){
        store = new MessageStore();
    }
    
    /**
     * Returns 0 when no time has been saved or the read fails.
     */
    public final double getLastTime(){
        store.open();
        double time = store.getLastTime();
        store.close();
        return time;
    }
    
    public final boolean insert(SystemMessage msg){
        store.open();
        boolean result = store.insert(msg);            
        store.close();
        return result;
    }
    
    public final boolean saveLastTime(double time){
        store.open();
        boolean result = store.saveLastTime(time);
        store.close();
        return result;
    }
    
    public final SystemMessage[] loadRecent(int item){
        store.open();
        SystemMessage[] result = store.loadRecent(item);
        store.close();
        return result;
    }
       
    /**
     * Returns the number of messages deleted, or 0 when storage is unavailable.
     */
    public final int clearAll(){
        store.open();
        int cnt = store.deleteAll();
        store.close();
        return cnt;
    }
    
    public final boolean delete(SystemMessage msg){
        store.open();
        boolean result = store.delete(msg);
        store.close();
        return result;
    }
    
    public final boolean markRead(int id){
        store.open();
        boolean result = store.markRead(id);
        store.close();
        return result;
    }
    
    public final int countAll(){
        store.open();
        int cnt = store.countAll();        
        store.close();
        return cnt;
    }
    
    public final int countUnread(){
        store.open();
        int cnt = store.countUnread();
        store.close();
        return cnt;
    }
    
    /**
     * Field initializers run before the constructor body, so this null does not overwrite the
     * store created in the constructor.
     */
    private MessageStore store = null;
}

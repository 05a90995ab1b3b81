package com.uu.engine.user.message;

import com.solvevel.android.search.MiscSearch;
import com.solvevel.android.search.ReturnResult;
import com.uu.engine.user.message.model.SystemMessage;
import com.uu.engine.user.message.store.StoreGateway;
import com.uu.uueeye.uicell.base.GlobalApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MessageManager {
    private static MessageManager instance = null;
    private StoreGateway store = new StoreGateway();
    private int unreadCount = store.countUnread();
    
    private MessageManager() {
        super();
    }
    
    private int parseMessages(String jsonStr) {
        int cnt = 0;
        
        try{
            JSONTokener jsonTokener = new JSONTokener(jsonStr);
            JSONArray messageArray = (JSONArray) jsonTokener.nextValue();
            JSONObject tempMsg = null;            
            cnt = messageArray.length();
            double lastTime = 0;
            SystemMessage msg = new SystemMessage();            
            for(int i=0; i<cnt; i++){
                tempMsg = messageArray.getJSONObject(i);
                msg.setContext(tempMsg.getString("context"));
                msg.setTitle(tempMsg.getString("title"));
                msg.setTime( System.currentTimeMillis() );
                store.insert(msg);
                
                double timeData = tempMsg.getDouble("send_time");
                lastTime = timeData>lastTime?timeData:lastTime;
                if(i == cnt-1){
                    store.saveLastTime(lastTime);
                }
            }
            cnt = messageArray.length();
        }catch(Exception e){
            e.printStackTrace();
            cnt = 0;
        }
        return cnt;
    }
    
    public static MessageManager getInstance(){
        synchronized(MessageManager.class){
            if(instance == null){
                instance = new MessageManager();
            }
        }
        return instance;
    }
    
    private static String fetchRemote(String appKey, String version, double lastTime, int maxResult){
        try{
            ReturnResult result = MiscSearch.getProductMessage(appKey, version, lastTime, maxResult);
            
            if(result != null && result.code==0 && result.data!=null && result.data.length>0){
                return new String(result.data, "UTF-8");
            }
        }catch(Throwable e){
            e.printStackTrace();
        }
        return null;
    }
    
    public final boolean markRead(int id){
        boolean result = store.markRead(id);
        unreadCount--;
        return result;
    }
    
    /**
     * Stores a copy of the message; an unread one also counts toward the unread total.
     */
    public final boolean add(SystemMessage msg){
        boolean result = store.insert(msg);
        if(result){
            if(msg.getReadFlag() == 0){
                unreadCount++;
            }
        }
        return result;
    }
    
    public final boolean delete(SystemMessage msg){
        boolean result = store.delete(msg);
        if(result){
            if(msg.getReadFlag() == 0){
                unreadCount--;
            }
        }
        return result;
    }
    
    public final int getUnreadCount(){
        return unreadCount;
    }
    
    public final synchronized int refresh(){
        int cnt = 0;
        double lastTime = store.getLastTime();
        String appKey = GlobalApplication.appKey;
        String version = String.valueOf(GlobalApplication.versionCode);
        String msgStr = null;
        if(lastTime == 0){
            msgStr = fetchRemote(appKey, version, lastTime, 10);
        }else{
            msgStr = fetchRemote(appKey, version, lastTime, 100);
        }
        
        if(msgStr!=null && msgStr.length()>0){            
            cnt = parseMessages(msgStr);
            if(cnt > 0){
                unreadCount = store.countUnread();
            }
        }
        return cnt;
    }
    
    public final int clearAll(){
        int cnt = store.clearAll();
        if(cnt > 0){
            unreadCount = 0;
        }
        return cnt;
    }
    
    public final int getStoredCount(){
        return (store!=null)? store.countAll(): 0;
    }
    
    public final SystemMessage[] getAllMessages(){
        if(store == null){
            store = new StoreGateway();
        }
        int cnt = store.countAll();
        return (cnt>0)? store.loadRecent(cnt): null;
    }
}

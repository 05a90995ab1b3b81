/*
 * Plain mutable holder for one message: id, title, body text in context, a time, a kind and a read
 * flag. MessageStore fills it from database rows and reads its fields back when inserting, marking
 * or deleting.
 */
package com.uu.engine.user.message.model;

public final class SystemMessage {
    private int id;
    private String title;
    private String context;
    /**
     * Kept as a long, while the messages table declares the time column real; rows are read back
     * with getLong.
     */
    private long time;
    private int kind;
    /**
     * Starts at 0, the value countUnread counts as unread; markRead stores 1 in the database row.
     */
    private int readFlag = 0;
    
    public final int getId() {
        return id;
    }
    
    public final void setId(int id) {
        this.id = id;
    }
    
    public final void setTime(long time){
        this.time = time;
    }
    public final void setTitle(String title) {
        this.title = title;
    }
    public final String getTitle() {
        return title;
    }
    
    public final void setReadFlag(int readFlag) {
                this.readFlag = readFlag;
        }
    
    public final void setContext(String context) {
        this.context = context;
    }
    public final String getContext() {
        return context;
    }
    public final void setKind(int kind) {
        this.kind = kind;
    }
    
    public final long getTime(){
        return time;
    }
    public final int getReadFlag() {
        return readFlag;
    }
    public final int getKind() {
        return kind;
    }
}

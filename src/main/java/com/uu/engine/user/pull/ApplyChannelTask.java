/*
 * Applies a channel identity produced by FetchChannelTask or RefreshChannelTask. When the identity
 * differs from the connection's current channel, it becomes current and is appended as a push_info
 * entry in the encrypted store file while the static fileLock is held. In every case control then
 * passes to ConnectSocketTask, which opens the websocket on the channel's pull URL.
 */
package com.uu.engine.user.pull;

import com.uu.engine.file.util.FileIo;
import com.uu.engine.user.pull.channel.Identity;

import org.json.JSONArray;
import org.json.JSONObject;

final class ApplyChannelTask extends ConnectionTask {
    Identity channelInfo;
    final PushChannelConnection owner;

    protected ApplyChannelTask(PushChannelConnection connection, Identity identity) {
        super(connection);
        this.owner = connection;
        this.channelInfo = identity;
    }

    @Override
    public final void execute() {
        try {
            int i;
            // i is 1 when the new identity differs from the current channel by equals, and 0 when
            // it is equal.
            if (!this.channelInfo.equals(this.owner.channel))
            	i= 1;	
            else 
                i=0;
            // store the channel only when it differs from the current one
            if (i!=0) {
                this.owner.channel = this.channelInfo;
                // The lock is static, so it serialises store-file access across all
                // PushChannelConnection instances; the finally block releases it on every path.
                PushChannelConnection.fileLock.lock();
                try {
                    JSONObject root=null;
                    if ((this.owner.channel != null) && (this.owner.channel.isComplete())) {
                        String stored = FileIo.readDecryptedFile(this.owner.storeFile);
                        // Null, empty or whitespace-only file content starts from a new
                        // {"android":{}} root.
                        if ((stored != null) && (!((String) stored).trim().equals(""))){
                            root = new JSONObject((String) stored);
                        } else {
                            root = new JSONObject("{'android':{}}");
                        }
                        JSONObject android = root.getJSONObject("android");
                        // Entries are appended and never replaced, so each changed channel that is
                        // applied adds one more element to push_info.
                        if (!android.has("push_info")){
                            android.put("push_info", new JSONArray());
                        }
                        JSONArray pushInfo = android.getJSONArray("push_info");
                        if ((this.owner.channel != null) && (this.owner.channel.isComplete())) {
                            JSONObject pushEntry = new JSONObject();
                            // getFirst holds the channel id, getSecond the send URL and getThird
                            // the pull URL, the same mapping the fetch tasks use when they read
                            // the response headers.
                            pushEntry.put("channel_id", this.owner.channel.getFirst());
                            pushEntry.put("channel_pull_url", this.owner.channel.getThird());
                            pushEntry.put("channel_send_url", this.owner.channel.getSecond());
                            pushEntry.put("uucode", this.owner.uuCode);
                            pushInfo.put(pushEntry);
                        }
                        FileIo.writeFileEncrypted(this.owner.storeFile, root.toString());
                    }
                }catch (Exception e) {
                    // Any failure while reading, parsing or writing resets the store through
                    // clearStore, which drops all earlier push_info entries.
                    this.owner.clearStore();
                    e.printStackTrace();
                }finally{
                    PushChannelConnection.fileLock.unlock();
                }
            }
            // Runs synchronously on this thread, because switchTo calls execute directly.
            switchTo(new ConnectSocketTask(this.owner));
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}

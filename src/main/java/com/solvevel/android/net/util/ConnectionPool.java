/*
 * Prefers a fixed pool of two socket connections and falls back to a new HttpConnection per
 * request. A background thread fills the pool and starts a heartbeat timer, but only if the static
 * enabled flag is set and configuration allows sockets. Until ready is set, send uses HTTP. A
 * socket failure clears enabled, which routes later sends over HTTP.
 */
package com.solvevel.android.net.util;

import com.solvevel.android.config.ConfigLoader;
import com.solvevel.android.config.Configure;
import com.solvevel.android.log.PrintLog;
import com.solvevel.android.util.IoUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Socket conenction pool
 */
public class ConnectionPool implements Connection {

	// connection pool size
	private final int poolSize = 2;
	// connection pool
	private ArrayBlockingQueue<SocketConnection> connections = null;
	// if use socket connection
	private static boolean enabled = false;
	// if connection pool is initialized
	private static boolean ready = false;

	public ConnectionPool() throws InterruptedException, IOException {
		super();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					initPool();
					ready = true;
				} catch (UnknownHostException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * The configured address must be host:port. A failed connect is not raised here; the socket
	 * stays unopened and reconnects on its next send.
	 */
	public SocketConnection createSocketConnection() throws UnknownHostException {
		String confm = Configure.getConfigure().getLongConnectURL();
		String[] target = confm.split(":");
		InetAddress interAddr = InetAddress.getByName(target[0]);
		final InetSocketAddress socketAddress = new InetSocketAddress(interAddr.getHostAddress(), Integer.parseInt(target[1]));
		SocketConnection conn = new SocketConnection(socketAddress);
		conn.connect();
		return conn;

	}

	private void initPool() throws UnknownHostException, InterruptedException {
		if (enabled && !ConfigLoader.getInstance().getNetConfig().isSocketDisabled()) {
			this.connections = new ArrayBlockingQueue<SocketConnection>(poolSize);
			SocketConnection tmp;
			for (int i = 0; i < poolSize; i++) {
				tmp = createSocketConnection();
				// put would block on a full queue, but the queue has exactly poolSize slots for
				// poolSize connections.
				connections.put(tmp);
			}

            // send heart beat packet
			Timer timer = new Timer();
			// Every three minutes, while the network type is 2, pooled sockets idle for more than
			// two minutes get a heartbeat.
			timer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					try{
						if (NetworkMonitor.getNetworkType() == 2) {
							sendHeartbeat();
						}
					}catch(Exception e){
						PrintLog.e("sunamp", "heartbeatPacket:"+ e.getStackTrace());  
					}
				}
			}, 3*60*1000, 3*60*1000);
		}
	}

	@Override
	public void send(NetCallback callback) throws IOException, InterruptedException {
        if (!enabled || !ready) {
            HttpConnection http = createHttpConnection();
            http.send(callback);
            return;
        }

        SocketConnection conn = null;
        try {
            // poll does not wait: if other callers hold both sockets, this request goes over HTTP.
            conn = connections.poll();
            if (conn == null) {
                HttpConnection httpConn = createHttpConnection();
                httpConn.send(callback);
            } else {
                conn.send(callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            enabled = false;
            HttpConnection http = createHttpConnection();
            http.send(callback);
        } finally {
            if (conn != null) {
                connections.put(conn);
            }
        }
    }

	@Override
	public void close() {
		if(connections!=null){
			synchronized(connections){
				if(connections!=null){
					Iterator<SocketConnection> iter = connections.iterator();
					while(iter.hasNext()){
						IoUtils.close(iter.next());
					}
				}
			}
		}
	}

	private HttpConnection createHttpConnection() {
		return new HttpConnection();
	}

	public void sendHeartbeat() throws InterruptedException, IOException {
		PrintLog.e("solvevel", "Heart beat Packet"); 
		if (!enabled || !ready) {    		
			return;
		}else{
			// Each step takes one socket and puts it back, passing through the queue once; take
			// blocks while other callers hold every socket.
			for(int i =0;i<connections.size();i++){
				SocketConnection conn = null;
				try {
					conn = connections.take();
					long now = System.currentTimeMillis();
					// Milliseconds are converted to seconds: for example, a socket last active
					// 150000 ms ago gives 150, which is over 120, so a heartbeat is sent.
					if((now-conn.getLastActiveTime())/1000>2*60){
						conn.sendHeartbeat();
					}
				} catch (Exception e){
					PrintLog.e("connection","error",e);
				} finally {
					if (conn != null) {
						try {
							connections.put(conn);
						} catch (InterruptedException e) {
							PrintLog.e("connection","error",e);
						}
					}
				}
			}
		}
	}
}

/*
 * Runs as a background loop that receives location records over a TCP socket and passes each one
 * to SolvevelLocationManager.LocationChanged as a GPS-provider Location. In server mode it listens
 * on port 12345 and accepts one peer, and otherwise it connects to the configured host and port.
 * An IOException closes the sockets, and the next pass of the loop reconnects.
 */
package com.solvevel.android.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.rm.io.DataReader;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * 从log中提取位置信息
 * */
public class SocketLocationReceiver implements Runnable{

	/**
	 * These are the default target for client mode. The three-argument constructor replaces both.
	 */
	private String host = "192.168.8.240";
	private int port = 5554;
	DataReader reader ;
	private boolean serverMode;
	public SocketLocationReceiver(boolean mode) {
		this.serverMode = mode;
	}
	public SocketLocationReceiver(boolean mode,String host,int port){
		this.serverMode = mode;
		this.host = host;
		this.port = port;
	}

	@Override
	public void run() {
		PrintLog.i("solvevel", "接收log线程开启...");
		receiveLoop();
	}
	
	
	public ServerSocket serverSocket = null;
	private void receiveLoop(){
		Socket socket = null;
		while(true){
			try{
				if( null == socket ){
					// 建立连接
					PrintLog.i("solvevel","连接服务器...");
					if(serverMode){
						// The listening socket is opened again on every reconnect, which is why
						// the IOException handler closes it and sets it to null.
						serverSocket = new ServerSocket(12345);
						socket = serverSocket.accept();
						InputStream is = socket.getInputStream();
						reader = new DataReader(is);
					}else{
						socket = new Socket(host, port);
						InputStream is = socket.getInputStream();
						reader = new DataReader(is);						
					}
				}
				// Each record is eleven values read in this fixed order, and the order has to
				// match the sender's layout or every following field is misread.
				double decryptedLon = reader.readDouble2();
				double decryptedLat = reader.readDouble2();
				double realLon = reader.readDouble2();
				double realLat = reader.readDouble2();
				float acc = reader.readFloat2();
				float alt = reader.readFloat2();
				double updowntime = reader.readDouble2();
				float dir = reader.readFloat2();
				float speed = reader.readFloat2();
				long time = reader.readLong2();
				int period = reader.readInt2();
				
				Bundle extra = new Bundle();
				Location l = new Location(LocationManager.GPS_PROVIDER) ;
				// -1 in either decrypted coordinate means that pair is absent, so the real pair is
				// used and decrypted is set to true.
				if( (decryptedLon != -1) && (decryptedLat != -1) ){
					//自己解密了
					l.setLongitude(decryptedLon) ;
					l.setLatitude(decryptedLat) ;
					extra.putBoolean("decrypted", false) ;
				}else{
					//服务器返回真值
					l.setLongitude(realLon);
					l.setLatitude(realLat) ;
					extra.putBoolean("decrypted", true) ;
				}
				l.setAccuracy(acc);
				
				// -1 for bearing or speed clears that field instead of storing it.
				if( dir == -1 )
					l.removeBearing() ;
				else
					l.setBearing(dir) ;
				if( speed == -1 )
					l.removeSpeed() ;
				else
					l.setSpeed(speed) ;
				l.setTime(time) ;
				extra.putInt("frequency", period);
				
				l.setExtras(extra) ;
				SolvevelLocationManager.LocationChanged(l) ;
			}catch(IOException ex){
				// 关闭连接，下次循环重新连接
				try{
					if( serverSocket != null ){
						serverSocket.close();
						serverSocket = null;
					}
					if( null != socket ){
						socket.close();
						socket = null ;
					}
				}catch(IOException exx){
					PrintLog.e("solvevel",Log.getStackTraceString(ex));
				}
			}catch(Throwable t){
				// For any error other than IOException, the socket reference is dropped so the
				// next pass opens a new connection.
				socket = null ;
				PrintLog.e("solvevel",Log.getStackTraceString(t));
			}
		}
	}

}

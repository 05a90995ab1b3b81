package com.solvevel.android.net.util;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.net.Decrypt;
import com.solvevel.android.util.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/**
 * One blocking socket with its session key. connect, send and close lock this object, so one
 * request uses the channel at a time.
 */
public class SocketConnection implements Connection {

	private volatile InetSocketAddress address;

	// connection data stream
	private volatile SocketChannel channel;
	// socket connection decryption key
	private volatile byte[] key;
	// socke data stream processing thread
	private final ExecutorService executor = Executors
			.newSingleThreadExecutor();
	// Reference to prevent a recent connection was not used closed
	private volatile long lastActiveTime = 0;

	public SocketConnection(InetSocketAddress address) {
		super();
		this.address = address;
	}

	public long getLastActiveTime() {
		return lastActiveTime;
	}

	public void setLastActiveTime(long lastActiveTime) {
		this.lastActiveTime = lastActiveTime;
	}

	/**
	 *  Decrypt data
	 * @param data Data needs to be decrypted
	 * @param decryptKey Key
	 * @return decrypted data
	 */
	public static byte[] decrypt(byte[] data, byte[] decryptKey) {
		return Decrypt.decrypt(data, decryptKey);
	}

	private static void readFully(InputStream in, byte[] b) throws IOException {
		int off = 0;
		while (off < b.length) {
			int n = in.read(b, off, b.length - off);
			if (n < 0) {
				throw new IOException("unexpected end of stream");
			}
			off += n;
		}
	}

	/**
	 * Establish a socket connection, and obtain the decrypted key
	 */
	public synchronized boolean connect() {
		// Any failure closes the channel and returns false instead of throwing, which leaves
		// channel null.
		try {
			channel = SocketChannel.open();
			channel.configureBlocking(true);
			channel.connect(address);
			channel.socket().setTcpNoDelay(true);
			//set read timeout
			channel.socket().setSoTimeout(15 * 1000);
			//set disconnect reset
			channel.socket().setSoLinger(true, 8);
			//set keeplive
			channel.socket().setKeepAlive(true);
			channel.socket().setReceiveBufferSize(30 * 1024);
			ByteBuffer client = ByteBuffer.wrap(new byte[16]);
			ByteBuffer server = ByteBuffer.wrap(new byte[16]);
			//get client random number
			readFully(channel.socket().getInputStream(), client.array());
			//get server random number
			readFully(channel.socket().getInputStream(), server.array());
			//get decryt information
			key = decrypt(server.array(), client.array());
			//send decrypt information
			channel.write(ByteBuffer.wrap(key));
			// Marks the new socket active, so the heartbeat skips it for the next 2 minutes.
			setLastActiveTime(System.currentTimeMillis());
			return true;
		} catch (SocketException e) {
			PrintLog.d("connection","error",e);
			close();
			return false;
		} catch (SocketTimeoutException e) {
			PrintLog.d("connection","error",e);
			close();
			return false;
		} catch (Throwable e) {
			PrintLog.d("connection","error",e);
			close();
			return false;
		}
	}

	@Override
	public synchronized void send(final NetCallback callback) throws IOException {
		try{
			// A closed or never-opened channel is reopened here. If that fails, an IOException is
			// thrown.
			if (channel == null) {
				connect();
			}
			if (channel == null) {
				throw new IOException("network is unreachable");
			}
			//send request
			final String req = callback.getRequest();
			//reset read timeout
			channel.socket().setSoTimeout(15 * 1000);
			PrintLog.i("sunamp", "Net:" + req);  
			//send url path
			channel.write(ByteBuffer.wrap(req.getBytes()));
			//send key
			channel.write(ByteBuffer.wrap(key));
			//get reponse headers
			byte[] rb = new byte[8];
			// The header is 8 bytes that are skipped, then a 3-character status. Anything other
			// than "200" closes the socket.
			byte[] eb = new byte[3];
			readFully(channel.socket().getInputStream(), rb);
			// get status code
			readFully(channel.socket().getInputStream(), eb);
			 
			String status = new String(eb,0,3,"UTF-8");
			
			if(!status.equals("200")){
				close();
				throw new IOException("status code error:"+status);
			}
			//gzip code
			char code = (char) channel.socket().getInputStream().read();
			
			// decrypt trailer stream
			TrailerStripInputStream input = new TrailerStripInputStream(channel
					.socket().getInputStream(), key);
			
			// One byte after the status: 'Y' or 'y' means a gzip body. End of stream (-1) counts
			// as not gzip.
			boolean gzip = code=='Y' | code=='y'?true: false; 
			try {
				//call call back function
				InputStream newInput = gzip ? new GZIPInputStream(input) : input;
				callback.handleStream(newInput);
				
				// The callback must read the body to its end. Unread bytes would otherwise be
				// taken as the next response's header.
				if(!input.endsWithTrailer()){
					throw new IOException("stream not reach end of file");
				}
				 
				PrintLog.i("sunamp", "Net:Suucess");  
				
				//set last read time
				setLastActiveTime(System.currentTimeMillis());
			} finally {
				input.close();
			}
			// remove read time to avoid the client is always in read blocked state
			channel.socket().setSoTimeout(0);
		}catch(IOException e){
			// Any I/O failure closes the channel before rethrowing, so the next send reconnects.
			close();
			throw e;
		}
	}
	
	/**
	 * Sends "^" plus the key and expects "^" back. Any other reply closes the socket.
	 */
	public void sendHeartbeat() throws InterruptedException, IOException {
		try{
			if (channel == null) {
				connect();
			}
			if (channel == null) {
				throw new IOException("network is unreachable");
			}
			
			final String req = "^";
			//send heart beat packet
			channel.write(ByteBuffer.wrap(req.getBytes()));
			//send key
			channel.write(ByteBuffer.wrap(key));
			
			TrailerStripInputStream heartread = null;	
			heartread = new TrailerStripInputStream(channel.socket().getInputStream(), key);
			byte[] hb = new byte[1];
			try{
				heartread.read(hb);
				String strheart = new String(hb, 0, 1, "UTF-8");
				if(!strheart.equals("^")){
					close();
					throw new IOException("heartbeatPacket error:"+strheart); 
				}
			}finally{
				heartread.close();
			}
        	PrintLog.i("sunamp", "heartbeatPacket:Success");
        }catch(IOException e){
        	close();
        	throw e;
        }
	}

	@Override
	public synchronized void close() {
		// The outer check avoids locking on null. channel is set to null only under this object's
		// lock.
		if (channel != null) {
			synchronized (channel) {
				if (channel != null) {
					IoUtils.close(channel);
					channel = null;
				}
			}
		}
	}
}

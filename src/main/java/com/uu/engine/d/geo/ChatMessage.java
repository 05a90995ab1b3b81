package com.uu.engine.d.geo;

/**
 * One message of the feedback conversation as the feedback list rows show it. state holds one of
 * the MessageType send states; self marks a message the user sent. lon and lat are in 1/2560
 * arc-second; picturePath is the local small picture, beside the other local and server files.
 */
public final class ChatMessage {
	public String id;
	public int type;
	public int state;
	public boolean self;
	public String text;
	public String time;
	public boolean showTime;
	public String picturePath;
	public int voiceSeconds;
	public boolean played;
	public boolean playing;
	public String position;
	public String destination;
	public long lon;
	public long lat;
	public String localAudio;
	public String serverAudio;
	public String localBig;
	public String localSource;
	public String serverSmall;
	public String serverBig;
	public String serverSource;
}

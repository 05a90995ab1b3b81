package com.uu.engine.d.geo;

/**
 * One message of the feedback conversation as the feedback list rows show it. state holds one of
 * the MessageType send states; self marks a message the user sent.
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
}

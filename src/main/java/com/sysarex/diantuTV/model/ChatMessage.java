/*
 * A chat message with sender id, grade, name and text, which the Message constructor tags as
 * TYPE_CHAT.
 */
package com.sysarex.diantuTV.model;

public class ChatMessage extends Message{
	
	public int userId;
	
	public int grade;
	
	public String userName;
	
	public String msg;
	
}

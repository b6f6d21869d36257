/*
 * Base class for messages whose protected constructor picks type from the runtime subclass, so
 * ChatMessage gets TYPE_CHAT and GiftMessage gets TYPE_GIFT; any other subclass keeps the default
 * 0, which equals TYPE_CHAT.
 */
package com.sysarex.diantuTV.model;

public class Message {
	
	public static final int TYPE_CHAT = 0;
	
	public static final int TYPE_GIFT = 1;
	
	public int type;
	
	public long createTime;
	
	protected Message(){
		if(this instanceof ChatMessage){
			type = TYPE_CHAT; 
		}else if(this instanceof GiftMessage){
			type = TYPE_GIFT;
		}
	}
}

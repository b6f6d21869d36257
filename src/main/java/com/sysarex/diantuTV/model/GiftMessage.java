/*
 * A gift message with sender, gift name, quantity, gold amount and avatar, which Message tags as
 * TYPE_GIFT.
 */
package com.sysarex.diantuTV.model;

public class GiftMessage extends Message {
	
	public int id;
	
	public String userName;
	
	public String giftName;
	
	public int quantity;
	
	public String userGoldQuantity;
	
	public String avatar;
	
}

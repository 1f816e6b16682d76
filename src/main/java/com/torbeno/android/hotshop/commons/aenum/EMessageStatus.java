/*
 * Read state of a message, each constant keeping a private integer code of 0, 1 or 2.
 */
package com.torbeno.android.hotshop.commons.aenum;

/**
 * 消息状态 
 * 0-未知的消息  1-未读消息  2-已读消息
 */
public enum EMessageStatus {

	MESSAGE_STATUS_UNKNOWN(0),
	MESSAGE_STATUS_UNREAD(1),
	MESSAGE_STATUS_READ(2);
	
	private EMessageStatus(int value) {
		this.value = value;

	}
	
    private int value;
}

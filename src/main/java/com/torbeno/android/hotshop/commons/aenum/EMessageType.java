/*
 * Message categories, each tied to an integer type code; fromValue turns a received code back into
 * its constant.
 */
package com.torbeno.android.hotshop.commons.aenum;

public enum EMessageType {
	
	MESSAGE_TYPE_UNKNOWN(0), 
	MESSAGE_TYPE_OPERATION(1),					// 官方对于个人消息 , 优惠券 , 预售商品信息
	MESSAGE_TYPE_OPERATION_ACTIVITY(9002), 		// 店铺会给用户推送关于店铺活动信息 
	MESSAGE_TYPE_LEAVE_ORDERMSG(200), 			// 买方和卖方可以以留言形式进行沟通
	MESSAGE_TYPE_SYSTEM_ORDER(2002),			// 系统订单，售后成功信息
	MESSAGE_TYPE_SYSTEM_INCOME(3001);		  	// 系统收益信息，包括到账，手续费，流转	

    private int value;
    
    private EMessageType(int value) {
		this.value = value;
	}
	
    /**
     * Uses its own switch rather than the value field, so a new constant needs a case here too.
     * Codes not listed, including 0, give MESSAGE_TYPE_UNKNOWN, so null is never returned: 2002
     * gives MESSAGE_TYPE_SYSTEM_ORDER, 42 gives MESSAGE_TYPE_UNKNOWN.
     */
    public static EMessageType fromValue(int value) {
        switch (value) {
            case 1:
                return MESSAGE_TYPE_OPERATION;
            case 9002:
                return MESSAGE_TYPE_OPERATION_ACTIVITY;
            case 200:
                return MESSAGE_TYPE_LEAVE_ORDERMSG;
            case 2002:
                return MESSAGE_TYPE_SYSTEM_ORDER;
            case 3001:
                return MESSAGE_TYPE_SYSTEM_INCOME;
        }
		return MESSAGE_TYPE_UNKNOWN;
    }
    
}

/*
 * Summarizes one buyer for display: name, phone, delivery address, a wechat field, a remark, an
 * order count and total spending.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.math.BigDecimal;

public class CustomerInfoVO extends BaseVO {

    private static final long serialVersionUID = 1L;
    private String            buyerName;         /* 买家姓名 */
    private String            buyerPhone;        /* 买家号码 */
    private String            deliveryAddr;
    /**
     * orderCount is a primitive int and reads 0 when never set, whereas sumConsumption is a
     * BigDecimal that stays null until it is set.
     */
    private int               orderCount;        /* 订单数量 */
    private String            remark;
    /**
     * BigDecimal keeps the total exact in decimal, so sums of money values avoid the rounding
     * errors a double would add; compare values with compareTo, because BigDecimal.equals also
     * compares scale.
     */
    private BigDecimal        sumConsumption;    /* 总消费 */
    private String            wechat;

    public String getBuyerName() {
        return this.buyerName;
    }

    public String getBuyerPhone() {
        return this.buyerPhone;
    }

    public String getDeliveryAddr() {
        return this.deliveryAddr;
    }

    public int getOrderCount() {
        return this.orderCount;
    }

    public String getRemark() {
        return this.remark;
    }

    public BigDecimal getSumConsumption() {
        return this.sumConsumption;
    }

    public String getWechat() {
        return this.wechat;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public void setBuyerPhone(String buyerPhone) {
        this.buyerPhone = buyerPhone;
    }

    public void setDeliveryAddr(String deliveryAddr) {
        this.deliveryAddr = deliveryAddr;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSumConsumption(BigDecimal sumConsumption) {
        this.sumConsumption = sumConsumption;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }
}

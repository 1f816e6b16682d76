/*
 * Holds one period's shop figures (a deal amount, an order count and a visitor count) as plain
 * fields; ShopDataVO keeps one instance for today and one for yesterday.
 */
package com.torbeno.android.hotshop.domain.vo;

/**
 * ShopDataItemVO.java - 数据来源块类
 *
 */
public class ShopDataItemVO extends BaseVO
{
    /** 成交 */
    private double deal;
    /** 下单数量 */
    private int order;
    /** 访客数量 */
    private int visitors;

    /**
     * 构造方法
     */
    public ShopDataItemVO()
    {
        // Only runs the BaseVO constructor, so every figure starts at zero.
        super();
    }

    public double getDeal()
    {
        return deal;
    }

    public int getOrder()
    {
        return order;
    }

    public int getVisitors()
    {
        return visitors;
    }

    public void setDeal(double deal)
    {
        this.deal = deal;
    }

    public void setOrder(int order)
    {
        this.order = order;
    }

    public void setVisitors(int visitors)
    {
        this.visitors = visitors;
    }

}

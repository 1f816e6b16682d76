/*
 * Groups the orderSubmitted and orderShipped counts with two ShopDataItemVO snapshots, one for
 * today and one for yesterday, and sets and reads them through plain accessors with no derived
 * values.
 */
package com.torbeno.android.hotshop.domain.vo;

/**
 * ShopDataVO.java - 店铺数据类
 * 
 */
public class ShopDataVO
{
    /** 已下单未付款 */
    private int               orderSubmitted;
    /** 已付款待发货 */
    private int               orderShipped;
    /** 今日 */
    private ShopDataItemVO    today;
    /** 昨日 */
    private ShopDataItemVO    yesterday;

    /**
     * 构造方法
     */
    public ShopDataVO()
    {
        super();
    }

    public int getOrderShipped()
    {
        return orderShipped;
    }

    public int getOrderSubmitted()
    {
        return orderSubmitted;
    }

    /**
     * today and yesterday start null and stay null until set, so check them before reading their
     * figures.
     */
    public ShopDataItemVO getToday()
    {
        return today;
    }

    public ShopDataItemVO getYesterday()
    {
        return yesterday;
    }

    public void setOrderShipped(int orderShipped)
    {
        this.orderShipped = orderShipped;
    }

    public void setOrderSubmitted(int orderSubmitted)
    {
        this.orderSubmitted = orderSubmitted;
    }

    public void setToday(ShopDataItemVO today)
    {
        this.today = today;
    }

    public void setYesterday(ShopDataItemVO yesterday)
    {
        this.yesterday = yesterday;
    }
}

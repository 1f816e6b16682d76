/*
 * Holds shop statistics as six independent fields: today's orders and visitors, yesterday's income
 * and visitors, and two order-state counts. Each field is read and written through its own
 * accessor, with no checks or derived values.
 */
package com.torbeno.android.hotshop.domain.vo;

/**
 * ShopStatisticalVO.java - 店铺统计数据
 * 
 */
public class ShopStatisticalVO
{
    /** 今日订单 **/
    private int todayOrder;
    /** 今日访客 **/
    private int todayVisitors;

    /** 昨日收入 **/
    private double yesterdayIncome;
    /** 昨日访客 **/
    private int yesterdayVisitors;

    /** 已付款待发货 **/
    private int orderShippedNum;
    /** 已下单未付款 **/
    private int orderSubmitNum;

    /**
     * Only calls Object's constructor, so every count starts at 0 and yesterdayIncome at 0.0.
     */
    public ShopStatisticalVO()
    {
        super();
    }

    public int getOrderShippedNum()
    {
        return orderShippedNum;
    }

    public int getOrderSubmitNum()
    {
        return orderSubmitNum;
    }

    public int getTodayOrder()
    {
        return todayOrder;
    }

    public int getTodayVisitors()
    {
        return todayVisitors;
    }

    /**
     * yesterdayIncome is a binary double, so decimal amounts are held approximately; for example,
     * 0.1 + 0.2 evaluates to 0.30000000000000004.
     */
    public double getYesterdayIncome()
    {
        return yesterdayIncome;
    }

    public int getYesterdayVisitors()
    {
        return yesterdayVisitors;
    }

    /**
     * The setters store values as given, without range checks.
     */
    public void setOrderShippedNum(int orderShippedNum)
    {
        this.orderShippedNum = orderShippedNum;
    }

    public void setOrderSubmitNum(int orderSubmitNum)
    {
        this.orderSubmitNum = orderSubmitNum;
    }

    public void setTodayOrder(int todayOrder)
    {
        this.todayOrder = todayOrder;
    }

    public void setTodayVisitors(int todayVisitors)
    {
        this.todayVisitors = todayVisitors;
    }

    public void setYesterdayIncome(double yesterdayIncome)
    {
        this.yesterdayIncome = yesterdayIncome;
    }

    public void setYesterdayVisitors(int yesterdayVisitors)
    {
        this.yesterdayVisitors = yesterdayVisitors;
    }

}

/*
 * Describes a product offered in an activity, with price and participation logic inside its
 * accessors. setPrice keeps an earlier price in marketPrice so getYuanJiaPrice can still return
 * it. setActivityId derives isJoin, and setIsJoin copies that value into isCustomJoin, so one call
 * updates three fields. Equality rests on the id alone.
 */
package com.torbeno.android.hotshop.domain.vo;

import com.torbeno.android.hotshop.util.StringUtils;

public class ActivityProductVO extends BaseVO {

    private int              amount;
    private String           id;
    private String           name;
    private String           imgUrl;
    private int              sales;
    private double           price;                                  //对外提供的价钱
    private Double           marketPrice;                            //原价，因为活动时需要将price改变，所以备份
    private String           activityId;                             /* 活动id */
    private double           discount;                               //折扣，打几折
    private double           reduction;                              // 减多少钱
    private int              isJoin;                                 /* 0: 代表没有参加活动 1:代表参加了活动 */
    private int              isCustomJoin;                           /* 0: 代表没有参加活动 1:代表参加了活动 */
    private int              activityAmount;                         /* 限购数量*/

    public ActivityProductVO() {

    }

    /**
     * Two products are equal only when both ids are non-empty by StringUtils.isEmpty and the ids
     * match; a null argument, an object of another type, or an empty id on either side all give
     * false.
     */
    @Override
    public boolean equals(Object o) {

        if (o == null) {
            return false;
        }

        if (o instanceof ActivityProductVO) {

            if ((!StringUtils.isEmpty(getId()))
                    && (!StringUtils.isEmpty(((ActivityProductVO) o).getId()))) {
                return getId().equals(((ActivityProductVO) o).getId());
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public int getActivityAmount() {
        return activityAmount;
    }

    public String getActivityId() {
        return activityId;
    }

    public int getAmount() {
        return amount;
    }

    public double getDiscount() {
        return this.discount;
    }

    public String getId() {
        return this.id;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public int getIsCustomJoin() {
        return isCustomJoin;
    }

    public int getIsJoin() {
        return isJoin;
    }

    public String getName() {
        return this.name;
    }

    public double getPrice() {
        
        // Floors the returned price at 0.01, so a stored 0 or any negative value comes back as
        // 0.01, while 5.5 comes back unchanged.
        if(this.price < 0.01) {

            return 0.01;
        }else {
            return this.price;
        }
    }

    public double getReduction() {
        return this.reduction;
    }

    public int getSales() {
        return this.sales;
    }
   
    
    /**
     * 获取原价
     */
    public double getYuanJiaPrice(){
    	// Falls back to the raw price field, not the floored getPrice value, so with no saved
    	// marketPrice a stored 0 is returned as 0.
    	return marketPrice == null ? price : marketPrice;
    }

    public void setActivityAmount(int activityAmount) {
        this.activityAmount = activityAmount;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
        // An empty id marks the product as not joined (0) and any other id as joined (1), and this
        // also overwrites isCustomJoin.
        setIsJoin(StringUtils.isEmpty(activityId)?0:1);
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsCustomJoin(int isCustomJoin) {
        this.isCustomJoin = isCustomJoin;
    }

    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
        // isCustomJoin follows every isJoin change, so a value set through setIsCustomJoin lasts
        // only until the next setIsJoin or setActivityId call.
        setIsCustomJoin(isJoin);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(double price) {
    	// Only the call made while marketPrice is null saves the current price; with price 10,
    	// setPrice(8) then setPrice(6) leaves marketPrice at 10 and price at 6.
    	if(marketPrice == null){
    		this.marketPrice = this.price;
    	}
        this.price = price;
    }

    public void setReduction(double reduction) {
        this.reduction = reduction;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }
}

/*
 * Holds one product row of an activity check as plain fields, read and written through getters and
 * setters with no logic between them. It travels as an element of the products list in
 * ActivityCheckVO and is Serializable through BaseVO.
 */
package com.torbeno.android.hotshop.domain.vo;

public class ActivityCheckProductVO extends BaseVO {

    private int      checkFlag;
    private String   feedback;
    private String   id;
    private String   imgUrl;
    private int      isJoin;
    private String   name;
    /**
     * The discount and the reduction price are separate doubles, and nothing in this class ties
     * either one to price or to preferentialType.
     */
    private double   preferentialDiscount;
    private double   preferentialReductionPrice;
    /**
     * preferentialType is a String here, while ActivityVO keeps a field of the same name as an
     * int, so a value cannot pass between them without conversion.
     */
    private String   preferentialType;
    private double   price;
    /**
     * amount and sales are boxed Integer, unlike the other numeric fields, so their getters return
     * null when no value was set; unboxing that null into an int throws NullPointerException.
     */
    private Integer  amount;
    private Integer  sales;

    public Integer getAmount() {
        return amount;
    }

    public int getCheckFlag() {
        return this.checkFlag;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getId() {
        return this.id;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public int getIsJoin() {
        return isJoin;
    }

    public String getName() {
        return this.name;
    }

    public double getPreferentialDiscount() {
        return this.preferentialDiscount;
    }

    public double getPreferentialReductionPrice() {
        return this.preferentialReductionPrice;
    }

    public String getPreferentialType() {
        return this.preferentialType;
    }

    public double getPrice() {
        return this.price;
    }

    public Integer getSales() {
        return sales;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setCheckFlag(int checkFlag) {
        this.checkFlag = checkFlag;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreferentialDiscount(double preferentialDiscount) {
        this.preferentialDiscount = preferentialDiscount;
    }

    public void setPreferentialReductionPrice(double preferentialReductionPrice) {
        this.preferentialReductionPrice = preferentialReductionPrice;
    }

    public void setPreferentialType(String preferentialType) {
        this.preferentialType = preferentialType;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSales(Integer sales) {
        this.sales = sales;
    }
}

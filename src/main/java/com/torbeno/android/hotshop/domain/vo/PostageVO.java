/*
 * Carries postage settings: a base amount, a price threshold and goods codes for free shipping,
 * and per-area custom amounts, where each entry is a PostageAreaDescVO. Amounts here use
 * BigDecimal, while PostageAreaDescVO holds its amount as a double.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.math.BigDecimal;
import java.util.List;

/**
 * 邮费信息
 */
public class PostageVO extends BaseVO {

    private static final long serialVersionUID = 1L;
    
    /**
     * 默认基础邮费
     */
    private BigDecimal postage;

    /**
     * 指定金额件免邮费
     */
    private BigDecimal freeShippingPrice;
    
    /**
     * 包邮的商品code
     */
    private List<String> freeShippingGoods;
    
    /**
     * A Boolean wrapper, so unlike a primitive boolean it can be null when no status was set; any
     * caller that unboxes it must check for null first.
     */
    private Boolean postageStatus;

    /**
     * Desc:自定义邮费
     */
    private List<PostageAreaDescVO> customizedPostage;

    private String shopId;

    public List<PostageAreaDescVO> getCustomizedPostage() {
        return customizedPostage;
    }

    public List<String> getFreeShippingGoods() {
        return freeShippingGoods;
    }

    public BigDecimal getFreeShippingPrice() {
        return freeShippingPrice;
    }

    public BigDecimal getPostage() {
        return postage;
    }

    public Boolean getPostageStatus() {
        return postageStatus;
    }

    public void setCustomizedPostage(List<PostageAreaDescVO> customizedPostage) {
        this.customizedPostage = customizedPostage;
    }

    public void setFreeShippingGoods(List<String> freeShippingGoods) {
        this.freeShippingGoods = freeShippingGoods;
    }

    public void setFreeShippingPrice(BigDecimal freeShippingPrice) {
        this.freeShippingPrice = freeShippingPrice;
    }

    public void setPostage(BigDecimal postage) {
        this.postage = postage;
    }

    public void setPostageStatus(Boolean postageStatus) {
        this.postageStatus = postageStatus;
    }

}

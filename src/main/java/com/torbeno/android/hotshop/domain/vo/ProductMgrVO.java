/*
 * Summarises products by state, with counts of drafts, items awaiting sale, out-of-stock items and
 * on-sale items, plus the product list itself. Each count starts at 0 until a setter replaces it.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.util.ArrayList;
import java.util.List;

public class ProductMgrVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    /**
     * 草稿数量
     */
    private int draft = 0;

    /**
     * 待售数量
     */
    private int forsale = 0;

    /**
     * 缺货数量
     */
    private int outofstock = 0;

    /**
     * 在售数量
     */
    private int onsale = 0;

    /**
     * Starts as an empty list, so getProducts returns a non-null list until setProducts is given
     * null.
     */
    private List<ProductVO> products = new ArrayList<ProductVO>();

    public int getDraft() {
        return draft;
    }

    public int getForsale() {
        return forsale;
    }

    public int getOnsale() {
        return onsale;
    }

    public int getOutofstock() {
        return outofstock;
    }

    public List<ProductVO> getProducts() {
        return products;
    }

    public void setDraft(int draft) {
        this.draft = draft;
    }

    public void setForsale(int forsale) {
        this.forsale = forsale;
    }

    public void setOnsale(int onsale) {
        this.onsale = onsale;
    }

    public void setOutofstock(int outofstock) {
        this.outofstock = outofstock;
    }

    public void setProducts(List<ProductVO> products) {
        this.products = products;
    }

}

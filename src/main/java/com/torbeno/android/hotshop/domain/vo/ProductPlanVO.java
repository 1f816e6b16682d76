package com.torbeno.android.hotshop.domain.vo;

import java.util.ArrayList;

/**
 * Products grouped under one date, held as a nullable Long.
 */
public class ProductPlanVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    private Long              date;

    /**
     * Starts empty, but setList can replace it with null.
     */
    private ArrayList<ProductVO>    list             = new ArrayList<ProductVO>();

    /**
     * @return the date
     */
    public Long getDate() {
        return date;
    }

    /**
     * @return the list
     */
    public ArrayList<ProductVO> getList() {
        return list;
    }

    /**
     * @param date
     *            the date to set
     */
    public void setDate(Long date) {
        this.date = date;
    }

    /**
     * @param list
     *            the list to set
     */
    public void setList(ArrayList<ProductVO> list) {
        this.list = list;
    }
}

/*
 * Holds a batch of products as a list together with a separate categoryTotal count; nothing in
 * this class ties that count to the list's size.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.util.List;

public class ProductListVO extends BaseVO {

    private static final long serialVersionUID = 1L;
    
    private int categoryTotal;
    
    private List<ProductVO> list;

    public int getCategoryTotal() {
        return categoryTotal;
    }
    
    public List<ProductVO> getList() {
        return list;
    }

    public void setCategoryTotal(int categoryTotal) {
        this.categoryTotal = categoryTotal;
    }
    
    public void setList(List<ProductVO> list) {
        this.list = list;
    }
}

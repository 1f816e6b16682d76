/*
 * Posts product ids and a category id to the category remove URL. Ids are gathered through
 * addProductId or set as a whole with setProductIds. prepare writes the ids as indexed keys first
 * and categoryId last.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.commons.CategoryProductUrls;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClass;

import java.util.ArrayList;
import java.util.List;

/** 
 * @Description: 分类删除商品 
 */
@ResponseClass(value = "CategoryProductOperateResp")
public class CategoryProductRemoveReq extends BaseHttpRequest {
    private static final long serialVersionUID = 1L;
    
    //分类ID
    private String categoryId ;
    
    private List<String> productIds = new ArrayList<String>();

    @Override
    public String getUrl() {
        return CategoryProductUrls.removeUrl;
    }
    
    /**
     * Adds to whichever list is current, including one supplied through setProductIds.
     */
    public void addProductId(String id){
        productIds.add(id);
    }
    
    public String getCategoryId() {
        return categoryId;
    }

    public List<String> getProductIds() {
        return productIds;
    }
    
    @Override
    public void prepare() {
        // Each id keeps its list position, so ["p1","p2"] give productIds[0]=p1 and
        // productIds[1]=p2.
        for(int i = 0 ; i < productIds.size() ; i++){
            String key = "productIds[" + i + "]";
            String vel = String.valueOf(productIds.get(i));
            add(key, vel);
        }
        
        // A null categoryId is still added, as the text "null" produced by String.valueOf.
        add("categoryId", String.valueOf(categoryId));
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setProductIds(List<String> productIds) {
        this.productIds = productIds;
    }
}

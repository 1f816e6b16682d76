/*
 * Posts product ids and a category id to the category add URL. Ids can be collected one at a time
 * with addProductId or replaced as a whole with setProductIds. prepare then writes the ids as
 * indexed keys, followed by categoryId.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.commons.CategoryProductUrls;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClass;

import java.util.ArrayList;
import java.util.List;

/** 
 * @Description: 分类新增商品 
 */
@ResponseClass(value = "CategoryProductOperateResp")
public class CategoryProductAddReq extends BaseHttpRequest {
    private static final long serialVersionUID = 1L;
    
    //分类ID
    private String categoryId ;
    
    private List<String> productIds = new ArrayList<String>();

    @Override
    public String getUrl() {
        return CategoryProductUrls.addUrl;
    }
    
    /**
     * Appends to the current list, which is the one given to setProductIds if that setter was
     * called.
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
        // Ids keep list order: ["p1","p2"] become productIds[0]=p1 and productIds[1]=p2.
        for(int i = 0 ; i < productIds.size() ; i++){
            String key = "productIds[" + i + "]";
            String vel = String.valueOf(productIds.get(i));
            add(key, vel);
        }
        
        // String.valueOf turns a null categoryId into the text "null", so this key is added in
        // every case.
        add("categoryId", String.valueOf(categoryId));
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setProductIds(List<String> productIds) {
        this.productIds = productIds;
    }
}

/*
 * Groups a feedback text with the list of ActivityCheckProductVO rows it covers; the list
 * reference is stored as given and stays null until setProducts is called.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.util.List;

public class ActivityCheckVO extends BaseVO {

    private String                    feedback;
    private List<ActivityCheckProductVO> products;

    public String getFeedback() {
        return feedback;
    }

    public List<ActivityCheckProductVO> getProducts() {
        return products;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setProducts(List<ActivityCheckProductVO> products) {
        this.products = products;
    }

}

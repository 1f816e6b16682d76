/*
 * Pairs a list of postage areas with one postage amount, and toString renders the area names as
 * readable text.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.util.List;

public class PostageAreaDescVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    private List<PostageAreaVO> areas;
    
    private double poatage;

    public List<PostageAreaVO> getAreas() {
        return areas;
    }

    public double getPostage() {
        return poatage;
    }

    public void setAreas(List<PostageAreaVO> areas) {
        this.areas = areas;
    }

    public void setPostage(double poatage) {
        this.poatage = poatage;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("");
        // Names are joined with "、" and no separator comes before the first, so areas A and B give
        // "A、B"; a null or empty list gives "".
        if (areas != null && areas.size() > 0) {
            for (int i = 0 ; i < areas.size() ; i++) {
                PostageAreaVO tmp = areas.get(i);
                if (i != 0) {
                    sb.append("、");
                }
                sb.append(tmp.getName());
            }
        }
        return sb.toString();
    }

}

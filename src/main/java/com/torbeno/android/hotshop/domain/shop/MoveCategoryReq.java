/*
 * Request for moving a category, which names a source id and a destination id. Each setter keeps
 * its value in the field and passes it to add under the key srcId or desId.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * 移动分类
 */
public class MoveCategoryReq extends BaseRequest {
    private static final long serialVersionUID = 1L;

    private String desId;
    private String srcId;

    public String getDesId() {
        return desId;
    }

    public String getSrcId() {
        return srcId;
    }

    public void setDesId(String desId) {
        this.desId = desId;
        super.add("desId", desId);
    }

    public void setSrcId(String srcId) {
        this.srcId = srcId;
        super.add("srcId", srcId);
    }

}

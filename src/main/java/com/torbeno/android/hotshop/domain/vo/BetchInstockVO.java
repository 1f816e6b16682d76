/*
 * Reports a batch result as a list of successful entries as strings, a list of BetchInstockErrorVO
 * failures and an all-success flag.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.util.List;

public class BetchInstockVO extends BaseVO {

    private List<BetchInstockErrorVO> failList;            /* 失败列表 */
    /**
     * The flag is stored separately from the two lists and is not recomputed from them; its setter
     * is named setAllSuccess to pair with the isAllSuccess getter.
     */
    private boolean                   isAllSuccess;        /* 是否都成功 */
    private List<String>              successList;         /* 成功列表 */

    public List<BetchInstockErrorVO> getFailList() {
        return this.failList;
    }

    public List<String> getSuccessList() {
        return this.successList;
    }

    public boolean isAllSuccess() {
        return this.isAllSuccess;
    }

    public void setAllSuccess(boolean isAllSuccess) {
        this.isAllSuccess = isAllSuccess;
    }

    public void setFailList(List<BetchInstockErrorVO> failList) {
        this.failList = failList;
    }

    public void setSuccessList(List<String> successList) {
        this.successList = successList;
    }
}

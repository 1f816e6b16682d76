/*
 * Holds one bank entry as plain fields: name, status text, id, img, an int isHot marker and a
 * startWith string, with no logic beyond getters and setters.
 */
package com.torbeno.android.hotshop.domain.vo;

public class BankInfo extends BaseVO {

    private String bankName;
    private String bankStatus;
    private String id;
    private String img;
    /**
     * isHot is an int rather than a boolean and defaults to 0 when never set.
     */
    private int    isHot;
    private String startWith;

    public String getBankName() {
        return this.bankName;
    }

    public String getBankStatus() {
        return this.bankStatus;
    }

    public String getId() {
        return this.id;
    }

    public String getImg() {
        return this.img;
    }

    public int getIsHot() {
        return this.isHot;
    }

    public String getStartWith() {
        return this.startWith;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankStatus(String bankStatus) {
        this.bankStatus = bankStatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public void setStartWith(String startWith) {
        this.startWith = startWith;
    }
}

/*
 * Holds one composing option with a title, a value, default and selected int images and a
 * selection flag, in the same shape as AvatarVO and ColorVO.
 */
package com.torbeno.android.hotshop.domain.vo;

public class ComposingVO extends BaseVO {

    private static final long serialVersionUID = 1L;
    private int               composingDefaultImg;
    private int               composingSelectImg;
    private String            composingTitle;
    /**
     * selectFlag defaults to false, so the no-argument constructor yields an unselected option
     * until setSelectFlag is called.
     */
    private boolean           selectFlag       = false;
    private String            composingValue;

    public ComposingVO() {
    }

    /**
     * Arguments arrive as default image, selected image, title, value, flag, while the body
     * assigns the flag before the value; the order of assignment has no effect, since each field
     * is set once.
     */
    public ComposingVO(int composingDefaultImg, int composingSelectImg,
            String composingTitle, String composingValue, boolean selectFlag) {

        this.composingDefaultImg = composingDefaultImg;
        this.composingSelectImg = composingSelectImg;
        this.composingTitle = composingTitle;
        this.selectFlag = selectFlag;
        this.composingValue = composingValue;
    }

    public int getComposingDefaultImg() {
        return composingDefaultImg;
    }

    public int getComposingSelectImg() {
        return composingSelectImg;
    }

    public String getComposingTitle() {
        return composingTitle;
    }

    public String getComposingValue() {
        return composingValue;
    }

    public boolean isSelectFlag() {
        return selectFlag;
    }

    public void setComposingDefaultImg(int composingDefaultImg) {
        this.composingDefaultImg = composingDefaultImg;
    }

    public void setComposingSelectImg(int composingSelectImg) {
        this.composingSelectImg = composingSelectImg;
    }

    public void setComposingTitle(String composingTitle) {
        this.composingTitle = composingTitle;
    }

    public void setComposingValue(String composingValue) {
        this.composingValue = composingValue;
    }

    public void setSelectFlag(boolean selectFlag) {
        this.selectFlag = selectFlag;
    }

}

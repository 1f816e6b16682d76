/*
 * Holds one avatar choice: a title, a value, two int image fields for the default and selected
 * look, and a selection flag. The flag starts false unless the five-argument constructor sets it,
 * and nothing here keeps only one AvatarVO selected.
 */
package com.torbeno.android.hotshop.domain.vo;

public class AvatarVO extends BaseVO {

    private static final long serialVersionUID = 1L;
    private int               avatarDefaultImg;
    private int               avatarSelectImg;
    private String            avatarTitle;
    private String            avatarValue;
    private boolean           selectFlag       = false;

    public AvatarVO() {

    }

    /**
     * Parameters run default image, selected image, title, value, flag; ColorVO and FontVO take
     * their arguments in other orders, and swapping the two int images would still compile.
     */
    public AvatarVO(int avatarDefaultImg, int avatarSelectImg,
            String avatarTitle, String avatarValue, boolean selectFlag) {

        this.avatarDefaultImg = avatarDefaultImg;
        this.avatarSelectImg = avatarSelectImg;
        this.avatarTitle = avatarTitle;
        this.avatarValue = avatarValue;
        this.selectFlag = selectFlag;
    }

    public int getAvatarDefaultImg() {
        return avatarDefaultImg;
    }

    public int getAvatarSelectImg() {
        return avatarSelectImg;
    }

    public String getAvatarTitle() {
        return avatarTitle;
    }

    public String getAvatarValue() {
        return avatarValue;
    }

    public boolean isSelectFlag() {
        return selectFlag;
    }

    public void setAvatarDefaultImg(int avatarDefaultImg) {
        this.avatarDefaultImg = avatarDefaultImg;
    }

    public void setAvatarSelectImg(int avatarSelectImg) {
        this.avatarSelectImg = avatarSelectImg;
    }

    public void setAvatarTitle(String avatarTitle) {
        this.avatarTitle = avatarTitle;
    }

    public void setAvatarValue(String avatarValue) {
        this.avatarValue = avatarValue;
    }

    public void setSelectFlag(boolean selectFlag) {
        this.selectFlag = selectFlag;
    }
}

/*
 * Holds one font option: its name, default and selected int images, and a selection flag that
 * starts false.
 */
package com.torbeno.android.hotshop.domain.vo;

/**
 * Unlike the other option classes here, FontVO does not extend BaseVO, so it is not Serializable
 * through that base class.
 */
public class FontVO {

    private int     fontDefaultPic;
    private String  fontName;
    private int     fontSelectPic;
    private boolean selectFlag = false;

    public FontVO() {

    }

    /**
     * Arguments run name, default image, selected image, flag, the same order ColorVO uses for its
     * value and images.
     */
    public FontVO(String fontName, int fontDefaultPic, int fontSelectPic,
            boolean selectFlag) {
        this.fontName = fontName;
        this.fontDefaultPic = fontDefaultPic;
        this.fontSelectPic = fontSelectPic;
        this.selectFlag = selectFlag;
    }

    public int getFontDefaultPic() {
        return fontDefaultPic;
    }

    public String getFontName() {
        return fontName;
    }

    public int getFontSelectPic() {
        return fontSelectPic;
    }

    public boolean isSelectFlag() {
        return selectFlag;
    }

    public void setFontDefaultPic(int fontDefaultPic) {
        this.fontDefaultPic = fontDefaultPic;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setFontSelectPic(int fontSelectPic) {
        this.fontSelectPic = fontSelectPic;
    }

    public void setSelectFlag(boolean selectFlag) {
        this.selectFlag = selectFlag;
    }
}

/*
 * Holds one text color option: the color value string, two int images for its default and selected
 * look, and a selection flag that starts false.
 */
package com.torbeno.android.hotshop.domain.vo;

public class ColorVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    private int               defaultPic;
    private int               selectPic;
    private String            colorValue;                     /* 文字颜色值 */
    private boolean           selectFlag       = false;

    public ColorVO() {
    }

    /**
     * The color value comes first here, before the two images and the flag, unlike AvatarVO and
     * ComposingVO, which start with their images.
     */
    public ColorVO(String colorValue, int defaultPic, int selectPic,
            boolean selectFlag) {

        this.colorValue = colorValue;
        this.defaultPic = defaultPic;
        this.selectPic = selectPic;
        this.selectFlag = selectFlag;
    }

    public String getColorValue() {
        return colorValue;
    }

    public int getDefaultPic() {
        return defaultPic;
    }

    public int getSelectPic() {
        return selectPic;
    }

    public boolean isSelectFlag() {
        return selectFlag;
    }

    public void setColorValue(String colorValue) {
        this.colorValue = colorValue;
    }

    public void setDefaultPic(int defaultPic) {
        this.defaultPic = defaultPic;
    }

    public void setSelectFlag(boolean selectFlag) {
        this.selectFlag = selectFlag;
    }

    public void setSelectPic(int selectPic) {
        this.selectPic = selectPic;
    }
}

/*
 * Adds an image id and an image download URL to BaseFileVO, each mapped by ORMLite to its own
 * nullable string column.
 */
package com.torbeno.android.hotshop.domain.vo;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

/**
 * 图片 基础vo
 * 
 * @ClassName: BaseImageFileVO
 * 
 */
public class BaseImageFileVO extends BaseFileVO {

    private static final long serialVersionUID = 1L;

    /**
     * The column names image_id and image_url differ from the field names, so database queries
     * must use the column names; both fields are protected so subclasses can reach them.
     */
    @DatabaseField(columnName = "image_id", dataType = DataType.STRING, canBeNull = true)
    protected String          img;                                                       /* 图片id */
    @DatabaseField(columnName = "image_url", dataType = DataType.STRING, canBeNull = true)
    protected String          imgUrl;                                                    /* 图片下载路径 */

    public String getImg() {
        return img;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

}

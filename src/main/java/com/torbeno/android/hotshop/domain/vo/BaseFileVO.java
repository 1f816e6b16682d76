/*
 * Base class that adds a nullable local file path column named "path"; it declares no table of its
 * own, and ORMLite maps the column into each subclass's table.
 */
package com.torbeno.android.hotshop.domain.vo;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

/**
 * 文件 基础vo：本地文件路径（上传前的图片等），随子类的表一起保存
 * 
 * @ClassName: BaseFileVO
 * 
 */
public class BaseFileVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    @DatabaseField(columnName = "path", dataType = DataType.STRING, canBeNull = true)
    protected String          path;                                                      /* 本地文件路径 */

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

}

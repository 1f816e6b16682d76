/*
 * Shop tag cached by ORMLite in tbl_shop_tag; the server id and tag name are nullable text
 * columns, and the row key is a separate local integer.
 */
package com.torbeno.android.hotshop.domain.vo;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 店铺标签（本地缓存，按 tag 查询）
 * 
 */
@DatabaseTable(tableName = "tbl_shop_tag")
public class STagVO extends BaseVO
{
    private static final long serialVersionUID = 1L;
    /** 标签ID（服务端） **/
    @DatabaseField(columnName = "id", dataType = DataType.STRING, canBeNull = true)
    private String            id;
    /** 标签名称 **/
    @DatabaseField(columnName = "tag", dataType = DataType.STRING, canBeNull = true)
    private String            tag;
    /** 本地ID **/
    @DatabaseField(columnName = "_id", dataType = DataType.INTEGER, generatedId = true)
    private int               tid;

    public String getId()
    {
        return id;
    }

    public String getTag()
    {
        return tag;
    }

    /**
     * tid maps to the generated "_id" column, so it is 0 on a new object until ORMLite fills it on
     * create; the server id is not the key.
     */
    public int getTid()
    {
        return tid;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }

    public void setTid(int tid)
    {
        this.tid = tid;
    }

}

/*
 * Product category mapped by ORMLite to the table tbl_product_category, keyed by the server's
 * integer id, with a nullable name and a product count.
 */
package com.torbeno.android.hotshop.domain.vo;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 店铺商品分类
 * 
 */
@DatabaseTable(tableName = "tbl_product_category")
public class CategoryVO extends BaseVO
{
    private static final long serialVersionUID = 1L;
    /** 分类ID（服务端），商品表的 category_id 指向它 **/
    @DatabaseField(columnName = "id", dataType = DataType.INTEGER, id = true)
    private int               id;
    /** 分类名称 **/
    @DatabaseField(columnName = "name", dataType = DataType.STRING, canBeNull = true)
    private String            name;
    /** 分类下的商品数 **/
    @DatabaseField(columnName = "product_count", dataType = DataType.INTEGER, canBeNull = true, defaultValue = "0")
    private int               productCount;

    /**
     * The id column is declared id = true, so ORMLite uses the server id as the primary key:
     * create fails for a second row with the same id, while createOrUpdate replaces it.
     */
    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public int getProductCount()
    {
        return productCount;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setProductCount(int productCount)
    {
        this.productCount = productCount;
    }

}

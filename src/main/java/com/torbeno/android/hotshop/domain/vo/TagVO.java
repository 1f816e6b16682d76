/*
 * Maps one product tag onto the ORMLite table tbl_product_tag and links it to its ProductVO
 * through the product_id foreign column. ProductVO's eager productTags collection is filled from
 * the rows of this table.
 */
package com.torbeno.android.hotshop.domain.vo;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 标签实体
 * 
 */
@DatabaseTable(tableName = "tbl_product_tag")
public class TagVO extends BaseVO
{
    private static final long serialVersionUID = 1L;
    /** 标签ID **/
    @DatabaseField(columnName = "id", dataType = DataType.STRING, canBeNull = true)
    private String            id;
    /** 商品 **/
    @DatabaseField(columnName = "product_id",foreign = true,foreignAutoRefresh = true)
    private ProductVO product;
    /** 标签名称 **/
    @DatabaseField(columnName = "tag", dataType = DataType.STRING, canBeNull = true)
    private String            tag;
    /**自有标签ID**/
    @DatabaseField(columnName = "_id",dataType = DataType.INTEGER,generatedId = true)
    private int tid;

    public String getId()
    {
        return id;
    }

    /**
     * The foreign column stores the product's generated pid, not ProductVO's product_id string;
     * with foreignAutoRefresh, ORMLite loads the full ProductVO row when it reads a tag.
     */
    public ProductVO getProduct()
    {
        return product;
    }

    public String getTag()
    {
        return tag;
    }

    /**
     * tid is the generated _id primary key and is 0 until the tag is inserted; id is a separate
     * nullable string column.
     */
    public int getTid() 
    {
		return tid;
	}

    public void setId(String id)
    {
        this.id = id;
    }

    public void setProduct(ProductVO product)
    {
        this.product = product;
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

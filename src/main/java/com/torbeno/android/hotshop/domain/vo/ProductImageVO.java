/*
 * Represents one image row of tbl_product_image, built on BaseImageFileVO, with a generated key,
 * an integer status column and a foreign link to its ProductVO.
 */
package com.torbeno.android.hotshop.domain.vo;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tbl_product_image")
public class ProductImageVO extends BaseImageFileVO {
    private static final long       serialVersionUID = 1L;

    @DatabaseField(columnName = "_id", dataType = DataType.INTEGER, generatedId = true)
    private int tid;
    
    /**
     * The column default of 0 applies when a row is inserted without a status value.
     */
    @DatabaseField(columnName = "_status", canBeNull = true, dataType = DataType.INTEGER, defaultValue = "0")
    private int status;

    /**
     * foreignAutoRefresh makes ORMLite load the whole ProductVO when this image is read, not only
     * the product's id.
     */
    @DatabaseField(foreign = true, columnName = "product_id", foreignAutoRefresh = true)
    private ProductVO   product;

    public ProductVO getProduct() {
        return product;
    }
    
    public int getStatus() {
        return status;
    }

    public int getTid() {
        return tid;
    }
    public void setProduct(ProductVO product) {
        this.product = product;
    }
    
    public void setStatus(int status) {
        this.status = status;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }
}

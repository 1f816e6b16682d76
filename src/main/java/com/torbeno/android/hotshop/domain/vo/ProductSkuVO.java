/*
 * Represents one SKU of a product, with a spec, a price and an amount; it is stored through
 * ORMLite in tbl_product_sku and passed between Android components as a Parcelable. writeToParcel
 * writes tid, id, spec, price and amount, and the Parcel constructor reads them back in that same
 * order, which CREATOR relies on. The product link exists only in the database form, so an
 * unparcelled SKU has a null product.
 */
package com.torbeno.android.hotshop.domain.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tbl_product_sku")
public class ProductSkuVO extends BaseVO implements Parcelable{

    private static final long serialVersionUID = 1L;

    /**
     * Generated by the database on insert; the string id is kept separately in the sku_id column.
     */
    @DatabaseField(columnName = "_id", dataType = DataType.INTEGER, generatedId = true)
    private int               tid;

    @DatabaseField(columnName = "sku_id", dataType = DataType.STRING)
    private String            id;

    @DatabaseField(columnName = "spec", dataType = DataType.STRING)
    private String            spec;

    /**
     * The column default of 0.0 applies when a row is inserted without a price.
     */
    @DatabaseField(columnName = "price", dataType = DataType.DOUBLE, defaultValue = "0.0")
    private double            price;

    @DatabaseField(columnName = "amount", dataType = DataType.INTEGER, defaultValue = "0")
    private int               amount;

    /**
     * Foreign key to the owning ProductVO; foreignAutoRefresh loads the full product whenever the
     * SKU is read.
     */
    @DatabaseField(columnName = "product_id", foreignAutoRefresh = true, foreign = true)
    private ProductVO         product;
    
    public ProductSkuVO(){
        
    }
    
    /**
     * The read order must mirror writeToParcel exactly. Adding a field means changing both methods
     * at the same position, or every later value is read from the wrong slot.
     */
    ProductSkuVO(Parcel source) {
        tid = source.readInt();
        id = source.readString();
        spec = source.readString();
        price = source.readDouble();
        amount = source.readInt();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * @return the amount
     */
    public int getAmount() {
        return amount;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @return the price
     */
    public double getPrice() {
        return price;
    }

    /**
     * @return the product
     */
    public ProductVO getProduct() {
        return product;
    }

    /**
     * @return the spec
     */
    public String getSpec() {
        return spec;
    }

    /**
     * @return the tid
     */
    public int getTid() {
        return tid;
    }

    /**
     * @param amount
     *            the amount to set
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @param price
     *            the price to set
     */
    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * @param product
     *            the product to set
     */
    public void setProduct(ProductVO product) {
        this.product = product;
    }

    /**
     * @param spec
     *            the spec to set
     */
    public void setSpec(String spec) {
        this.spec = spec;
    }

    /**
     * @param tid
     *            the tid to set
     */
    public void setTid(int tid) {
        this.tid = tid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tid);
        dest.writeString(id);
        dest.writeString(spec);
        dest.writeDouble(price);
        dest.writeInt(amount);
    }

    /**
     * Lets the Android framework rebuild SKUs and SKU arrays from a Parcel; newArray only
     * allocates null slots.
     */
    public static final Parcelable.Creator<ProductSkuVO> CREATOR = new Parcelable.Creator<ProductSkuVO>() {
        @Override
        public ProductSkuVO createFromParcel(Parcel source) {
            return new ProductSkuVO(source);
        }

        @Override
        public ProductSkuVO[] newArray(int size) {
            return new ProductSkuVO[size];
        }

    };


}

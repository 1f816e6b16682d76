/*
 * Maps a product onto the ORMLite table tbl_product and also carries values that have no column.
 * Fields marked @DatabaseField are written and read by ORMLite: pid is the generated local key,
 * and id is a separate string column. category is a foreign row that is refreshed on load, and the
 * four ForeignCollection fields are filled eagerly whenever the product is queried. Unannotated
 * fields such as price, skus, tags, imgs and fragments live only on the object and keep their
 * initial values when ORMLite builds a product from a row. Apart from isShareToXiangqu, each
 * method only reads or writes one field.
 */
package com.torbeno.android.hotshop.domain.vo;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.torbeno.android.hotshop.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品实体
 * 
 */
@DatabaseTable(tableName = "tbl_product")
public class ProductVO extends BaseVO
{
    /** 想去标识 **/
    private static final String SYNCHRONOUS_FLAG_XIANGQU = "想去";

    /**
     * Java serialization compares this id with the one in a stream and rejects a mismatch, so keep
     * it unchanged unless old serialized products are meant to stop loading.
     */
    private static final long   serialVersionUID         = 1L;
    /** 商品数量 **/
    private Integer             amount;
    /** 商品所属平台分类 **/
    @DatabaseField(columnName = "category_id", foreign = true, foreignAutoRefresh = true)
    private CategoryVO          category;
    /** 创建时间 **/
    @DatabaseField(columnName = "create_time", dataType = DataType.LONG_OBJ, canBeNull = true)
    private Long                createdAt;
    /** 延迟上架时间设置 **/
    @DatabaseField(columnName = "delayAt", dataType = DataType.INTEGER, canBeNull = true, defaultValue = "0")
    private int                 delayAt;
    /** 是否延迟上架 **/
    @DatabaseField(columnName = "isDelay", dataType = DataType.INTEGER, canBeNull = true, defaultValue = "0")
    private int                 delayed;
    /** 商品描述 **/
    @DatabaseField(columnName = "description", dataType = DataType.STRING, canBeNull = true)
    private String              description;
    /** 出售时间 **/
    @DatabaseField(columnName = "forsale_at", dataType = DataType.LONG_OBJ, canBeNull = true)
    private Long                forsaleAt;
    /** 商品绑定装修片段 **/
    private List<OuerFragment>  fragments;
    /** 包邮状态 **/
    private boolean             freePostage;
    /** 运费 **/
    private double              freight;
    /** 商品ID **/
    @DatabaseField(columnName = "product_id", dataType = DataType.STRING, canBeNull = true)
    private String              id;
    /** 商品图片 **/
    @DatabaseField(columnName = "image_id", dataType = DataType.STRING, canBeNull = true)
    private String              img;
    /** 商品图片的远程路径 **/
    @DatabaseField(columnName = "image_url", dataType = DataType.STRING, canBeNull = true)
    private String              imgUrl;
    /** 商品图片集合 **/
    private List<ProductImageVO> imgs;
    /** 入库时间 **/
    @DatabaseField(columnName = "instock_at", dataType = DataType.LONG_OBJ, canBeNull = true)
    private Long                instockAt;
    /** 商品名称 **/
    @DatabaseField(columnName = "name", dataType = DataType.STRING, canBeNull = true)
    private String              name;
    /** 上架时间 **/
    @DatabaseField(columnName = "onsale_at", dataType = DataType.LONG_OBJ, canBeNull = true)
    private Long                onsaleAt;
    /**商品本地对应ID**/
    @DatabaseField(columnName = "_id", dataType = DataType.INTEGER, canBeNull = false, generatedId = true)
    private int                 pid;
    /** 商品价格 **/
    private double              price;
    /** 图文详情 **/
    @ForeignCollectionField(eager = true, maxEagerLevel = 3)
    private ForeignCollection<OuerFragment>         productFragments;
    /** 商品关联的图片 **/
    @ForeignCollectionField(eager = true, maxEagerLevel = 3)
    private ForeignCollection<ProductImageVO>       productImages;
    /** 商品关联的SKUS **/
    @ForeignCollectionField(eager = true, maxEagerLevel = 3)
    private ForeignCollection<ProductSkuVO>         productSkus;
    /** 商品关联的标签 **/
    @ForeignCollectionField(eager = true, maxEagerLevel = 3)
    private ForeignCollection<TagVO>                productTags;
    /** 商品第三方的url **/
    @DatabaseField(columnName = "url", dataType = DataType.STRING, canBeNull = true)
    private String productUrl;
    /** 是否被推荐 **/
    @DatabaseField(columnName = "recommend", dataType = DataType.BOOLEAN, canBeNull = true, defaultValue = "false")
    private boolean recommend;
    /** 相关商品 **/
    private List<ProductVO>     relateds = new ArrayList<ProductVO>();
    /** 销量 **/
    private Integer             sales;
    /** 所属店铺 **/
    @DatabaseField(columnName = "shop_id", dataType = DataType.STRING, canBeNull = true)
    private String              shopId;
    /** 商品SKUS(内存级别) **/
    private List<ProductSkuVO>    skus;
    /** 商品状态 **/
    @DatabaseField(columnName = "_status", dataType = DataType.STRING, canBeNull = true)
    private String              status;
    /** 关联第三方的标志 **/
    private String              synchronousFlag;
    /** 商品标签 **/
    private List<TagVO>         tags;
    /** 任务状态**/
    @DatabaseField(columnName = "task_status", dataType = DataType.INTEGER, canBeNull = true,defaultValue="0")
    private int                   taskStatus;
    /** 任务状态详情 **/
    @DatabaseField(columnName = "task_status_msg", dataType = DataType.STRING, canBeNull = true)
    private String                taskStatusDetail;
    private CategoryVO tempCategory;
    /** 是否存在违规内容 **/
    private boolean             violations;
    /** 上次修改时间 **/
    @DatabaseField(columnName = "update_time", dataType = DataType.LONG_OBJ, canBeNull = true)
    private Long                updatedAt;
    /** 是否操作信息锁定 **/
    private boolean             updateLock;                           
    /** 所属用户 **/
    @DatabaseField(columnName = "user_id", dataType = DataType.STRING, canBeNull = true)
    private String              userId;
	/** 是否本地入库**/
	private boolean isLocalInstock = false;                           

    /**
     * amount is a boxed Integer with no column, so this returns null unless setAmount was called
     * on this instance.
     */
    public Integer getAmount()
    {
        return amount;
    }

    /**
     * category is stored as a foreign key in column category_id; with foreignAutoRefresh, ORMLite
     * loads the whole CategoryVO row when it reads the product, so after a query this is more than
     * an id-only stub.
     */
    public CategoryVO getCategory()
    {
        return category;
    }

    /**
     * This and forsaleAt, instockAt, onsaleAt and updatedAt are nullable boxed Long columns, so
     * check for null before unboxing.
     */
    public Long getCreatedAt()
    {
        return createdAt;
    }

    public int getDelayAt()
    {
        return delayAt;
    }

    /**
     * Stored in column isDelay as an int rather than a boolean; like delayAt, its column default
     * is 0, the same as the Java default.
     */
    public int getDelayed()
    {
        return delayed;
    }

    public String getDescription()
    {
        return description;
    }

    public Long getForsaleAt()
    {
        return forsaleAt;
    }

    /**
     * fragments is an in-memory list kept apart from the persisted productFragments, as imgs, skus
     * and tags are from productImages, productSkus and productTags; after a database load these
     * lists are null while the collections hold the stored rows.
     */
    public List<OuerFragment> getFragments()
    {
        return fragments;
    }

    /**
     * freight, freePostage and price have no column, so a product loaded from tbl_product has them
     * at 0.0 or false until they are set.
     */
    public double getFreight()
    {
        return freight;
    }

    /**
     * id is the nullable string column product_id and is not the table key; pid is.
     */
    public String getId()
    {
        return id;
    }

    public String getImg()
    {
        return img;
    }

    public String getImgUrl()
    {
        return imgUrl;
    }

    public List<ProductImageVO> getImgs()
    {
        return imgs;
    }

    public Long getInstockAt()
    {
        return instockAt;
    }

    public String getName()
    {
        return name;
    }

    public Long getOnsaleAt()
    {
        return onsaleAt;
    }

    /**
     * pid maps to the generated _id primary key; ORMLite assigns it on create, so it is 0 on a
     * product that has not been inserted yet.
     */
    public int getPid()
    {
		return pid;
	}

    public double getPrice()
    {
        return price;
    }

    /**
     * Eager foreign collection: when the product is queried, ORMLite fills it with the
     * OuerFragment rows whose foreign field points at this product, following nested eager
     * collections up to 3 levels; on an instance not read through ORMLite it stays null unless
     * set.
     */
    public ForeignCollection<OuerFragment> getProductFragments()
    {
        return productFragments;
    }

    /**
     * Loaded the same way as getProductFragments, from ProductImageVO rows.
     */
    public ForeignCollection<ProductImageVO> getProductImages()
    {
        return productImages;
    }

    /**
     * Loaded the same way as getProductFragments, from ProductSkuVO rows.
     */
    public ForeignCollection<ProductSkuVO> getProductSkus()
    {
        return productSkus;
    }

    /**
     * Loaded the same way from TagVO rows, which link back through TagVO's product_id foreign
     * column.
     */
    public ForeignCollection<TagVO> getProductTags()
    {
        return productTags;
    }

    public String getProductUrl()
    {
        return productUrl;
    }

    public boolean getRecommend()
    {
        return recommend;
    }

    /**
     * Starts as an empty ArrayList, so this is non-null unless setRelateds(null) is called; the
     * list has no column and is not loaded from the database.
     */
    public List<ProductVO> getRelateds()
    {
        return relateds;
    }

    public Integer getSales()
    {
        return sales;
    }

    /**
     * shopId and userId are plain string columns, not foreign keys, so ORMLite does not load a
     * shop or user with the product.
     */
    public String getShopId()
    {
        return shopId;
    }

    public List<ProductSkuVO> getSkus()
    {
        return skus;
    }

    /**
     * Stored in column _status; this class places no limit on its values.
     */
    public String getStatus()
    {
        return status;
    }

    /**
     * synchronousFlag has no column, so it is null on a product built from a database row until
     * this setter's counterpart is called.
     */
    public String getSynchronousFlag()
    {
        return synchronousFlag;
    }

    public List<TagVO> getTags()
    {
        return tags;
    }
    
    /**
     * taskStatus (column task_status, default 0) and taskStatusDetail (column task_status_msg) are
     * persisted; this class gives no meaning to particular values.
     */
    public int getTaskStatus()
    {
		return taskStatus;
	}

    public String getTaskStatusDetail()
    {
		return taskStatusDetail;
	}
    
    public CategoryVO getTempCategory() 
    {
		return tempCategory;
	}

    public Long getUpdatedAt()
    {
        return updatedAt;
    }

    public String getUserId()
    {
        return userId;
    }

    public boolean isFreePostage()
    {
        return freePostage;
    }

    /**
     * isLocalInstock starts false and has no column, so it does not survive saving and reloading
     * the product.
     */
    public boolean isLocalInstock() 
    {
		return isLocalInstock;
	}

    /**
     * 是否已经共享到想去平台
     */
    public boolean isShareToXiangqu()
    {
        // Substring match: any flag text containing SYNCHRONOUS_FLAG_XIANGQU counts, so a flag
        // that lists several markers with this one among them gives true; the && runs contains
        // only after StringUtils.isNotEmpty accepts the flag.
        return StringUtils.isNotEmpty(this.synchronousFlag) && this.synchronousFlag.contains(SYNCHRONOUS_FLAG_XIANGQU);
    }

    /**
     * updateLock and violations are in-memory flags with no column and start false.
     */
    public boolean isUpdateLock()
    {
        return updateLock;
    }

    public boolean isViolations()
    {
        return violations;
    }

    public void setAmount(Integer amount)
    {
        this.amount = amount;
    }

    public void setCategory(CategoryVO category)
    {
        this.category = category;
    }

    public void setCreatedAt(Long createdAt)
    {
        this.createdAt = createdAt;
    }

    public void setDelayAt(int delayAt)
    {
		this.delayAt = delayAt;
	}

    public void setDelayed(int delayed)
    {
		this.delayed = delayed;
	}

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setForsaleAt(Long forsaleAt)
    {
        this.forsaleAt = forsaleAt;
    }

    public void setFragments(List<OuerFragment> fragments)
    {
        this.fragments = fragments;
    }

    public void setFreePostage(boolean freePostage)
    {
        this.freePostage = freePostage;
    }

    public void setFreight(double freight)
    {
        this.freight = freight;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setImg(String img)
    {
        this.img = img;
    }

    public void setImgUrl(String imgUrl)
    {
        this.imgUrl = imgUrl;
    }

    public void setImgs(List<ProductImageVO> imgs)
    {
        this.imgs = imgs;
    }

    public void setInstockAt(Long instockAt)
    {
        this.instockAt = instockAt;
    }

    public void setLocalInstock(boolean isLocalInstock) 
    {
		this.isLocalInstock = isLocalInstock;
	}

    public void setName(String name)
    {
        this.name = name;
    }

    public void setOnsaleAt(Long onsaleAt)
    {
        this.onsaleAt = onsaleAt;
    }

    /**
     * ORMLite's id-based update and delete use pid as the row key, so changing it points those
     * calls at a different row.
     */
    public void setPid(int pid)
    {
		this.pid = pid;
	}

    public void setPrice(double price)
    {
        this.price = price;
    }

    /**
     * Replacing the collection object only changes this field; ORMLite's update of the product
     * does not write foreign-collection rows, which are changed through the collection itself.
     */
    public void setProductFragments(ForeignCollection<OuerFragment> productFragments)
    {
        this.productFragments = productFragments;
    }

    public void setProductImages(ForeignCollection<ProductImageVO> productImages)
    {
        this.productImages = productImages;
    }

    public void setProductSkus(ForeignCollection<ProductSkuVO> productSkus)
    {
        this.productSkus = productSkus;
    }

    public void setProductTags(ForeignCollection<TagVO> productTags)
    {
        this.productTags = productTags;
    }

    public void setProductUrl(String productUrl)
    {
        this.productUrl = productUrl;
    }

    public void setRecommend(boolean recommend)
    {
        this.recommend = recommend;
    }

    /**
     * Accepts null, which undoes the empty-list default given at the field.
     */
    public void setRelateds(List<ProductVO> relateds)
    {
        this.relateds = relateds;
    }

    public void setSales(Integer sales)
    {
        this.sales = sales;
    }

    public void setShopId(String shopId)
    {
        this.shopId = shopId;
    }

    public void setSkus(List<ProductSkuVO> skus)
    {
        this.skus = skus;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public void setSynchronousFlag(String synchronousFlag)
    {
        this.synchronousFlag = synchronousFlag;
    }

    public void setTags(List<TagVO> tags)
    {
        this.tags = tags;
    }
    
    public void setTaskStatus(int taskStatus)
    {
		this.taskStatus = taskStatus;
	}
    
    public void setTaskStatusDetail(String taskStatusDetail)
    {
		this.taskStatusDetail = taskStatusDetail;
	}
    
    public void setTempCategory(CategoryVO tempCategory) 
    {
		this.tempCategory = tempCategory;
	}

    public void setUpdateLock(boolean updateLock)
    {
        this.updateLock = updateLock;
    }

    public void setUpdatedAt(Long updatedAt)
    {
        this.updatedAt = updatedAt;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setViolations(boolean violations)
    {
        this.violations = violations;
    }
}

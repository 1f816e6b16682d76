package com.torbeno.android.hotshop.domain.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

/**
 * ShopVO.java - 店铺实体类
 * 
 */
public class ShopVO extends BaseVO
{

    /**
     * Changing this value makes previously serialized ShopVO instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /** banner图片 **/
    private String            banner;
    /** banner图片url **/
    private String            bannerUrl;
    /** 店铺公告 **/
    private String             bulletin;
    /** 市ID **/
    private Long              cityId;
    /** 佣金比例（下级店铺) **/
    private double             commisionRate;
    /** 商家草稿条数 **/
    private int               countDraft = 0;
    /** 商家上架锁定条数 **/
    private int               countForsale = 0;
    /** 商家在售条数 **/
    private int               countOnsale = 0;
    /** 商家未上架条数 **/
    private int               countOutofstock = 0;
    /** 已下单未付款 **/
    private int               countOfOrderSubmitted = 0;
    /** 已付款待发货 **/
    private int               countOfOrderPaid = 0;
    /** 已经发货 **/
    private int               countOfOrderShipped = 0;
    /** 交易成功 **/
    private int               countOfOrderSuccess = 0;
    /** 交易关闭 **/
    private int               countOfOrderClose = 0;
    /** 创建时间 **/
    private Long              createdAt;
    /**提供质保**/
    private Boolean           danbao;
    /** 店铺介绍 **/
    private String            description;
    /** 片段状态 **/
    private boolean           fragmentStatus;
    /**商家签名(自由区)**/
    private String            freeZone;
    /** 店铺ID **/
    private String            id;
    /** 店铺图片 **/
    private String            img;
    /** 店铺图片URL **/
    private String            imgUrl;
    /** 店铺名称 **/
    private String            localName;
    /** 店铺名称 **/
    private String            name;
    /** 所属用户 **/
    private String            ownerId;
    /**邮费**/
    private BigDecimal        postage;
    /**是否包邮**/
    private Boolean           postageStatus;
    /** 省ID **/
    private Long              provinceId;
    /** 自有域名 **/
    private String            shopUrl;
    /** 店铺状态 **/
    private String            status;
    /**第三方店铺信息**/
    private List<ThirdCommission> thirdCommissions;
    /** 上次更新时间 **/
    private Long              updatedAt;
    /** 微信 **/
    private String            wechat;

    /**
     * A non-static inner class, so every instance is tied to an enclosing ShopVO. Code outside
     * ShopVO needs an existing shop to create one with new.
     */
    public class ThirdCommission extends BaseVO{
        /**
         * When serialized with Gson, this field is read from and written to the JSON key thirdId
         * rather than id. Expose only matters if the Gson instance is set to exclude fields
         * without it.
         */
        @Expose@SerializedName("thirdId")
        private String id;
        private String auditSts;
        private String failedReason;
        private String thirdPartner;
        /**
         * A primitive double, so a missing value reads as 0.0 rather than null.
         */
        private double commissionRate;
        public ThirdCommission() {
        }
        /**
         * Getter method for property <tt>id</tt>.
         * 
         * @return property value of id
         */
        public String getId() {
            return id;
        }
        /**
         * Getter method for property <tt>auditSts</tt>.
         * 
         * @return property value of auditSts
         */
        public String getAuditSts() {
            return auditSts;
        }
        /**
         * Getter method for property <tt>failedReason</tt>.
         * 
         * @return property value of failedReason
         */
        public String getFailedReason() {
            return failedReason;
        }
        /**
         * Getter method for property <tt>thirdPartner</tt>.
         * 
         * @return property value of thirdPartner
         */
        public String getThirdPartner() {
            return thirdPartner;
        }
        /**
         * Getter method for property <tt>commissionRate</tt>.
         * 
         * @return property value of commissionRate
         */
        public double getCommissionRate() {
            return commissionRate;
        }
        /**
         * Setter method for property <tt>id</tt>.
         * 
         * @param _id value to be assigned to property id
         */
        public void setId(String _id) {
            this.id = _id;
        }
        /**
         * Setter method for property <tt>auditSts</tt>.
         * 
         * @param _auditSts value to be assigned to property auditSts
         */
        public void setAuditSts(String _auditSts) {
            this.auditSts = _auditSts;
        }
        /**
         * Setter method for property <tt>failedReason</tt>.
         * 
         * @param _failedReason value to be assigned to property failedReason
         */
        public void setFailedReason(String _failedReason) {
            this.failedReason = _failedReason;
        }
        /**
         * Setter method for property <tt>thirdPartner</tt>.
         * 
         * @param _thirdPartner value to be assigned to property thirdPartner
         */
        public void setThirdPartner(String _thirdPartner) {
            this.thirdPartner = _thirdPartner;
        }
        /**
         * Setter method for property <tt>commissionRate</tt>.
         * 
         * @param _commissionRate value to be assigned to property commissionRate
         */
        public void setCommissionRate(double _commissionRate) {
            this.commissionRate = _commissionRate;
        }
        
    }
    
    /**
     * Getter method for property <tt>countOfOrderPaid</tt>.
     * 
     * @return property value of countOfOrderPaid
     */
    public int getCountOfOrderPaid()
    {
        // The only order counter among the countOf fields that has a setter.
        return countOfOrderPaid;
    }

    /**
     * Setter method for property <tt>countOfOrderPaid</tt>.
     * 
     * @param _countOfOrderPaid value to be assigned to property countOfOrderPaid
     */
    
    public void setCountOfOrderPaid(int _countOfOrderPaid)
    {
        // Replaces the paid-order count.
        this.countOfOrderPaid = _countOfOrderPaid;
    }

    public String getBanner()
    {
        return banner;
    }

    public String getBannerUrl()
    {
        return bannerUrl;
    }

    public String getBulletin()
    {
        return bulletin;
    }

    public Long getCityId()
    {
        return cityId;
    }

    public double getCommisionRate()
    {
        return commisionRate;
    }

    public int getCountDraft()
    {
        return countDraft;
    }

    public int getCountForsale()
    {
        return countForsale;
    }

    public int getCountOfOrderClose()
    {
        return countOfOrderClose;
    }

    public int getCountOfOrderShipped()
    {
        return countOfOrderShipped;
    }

    public int getCountOfOrderSubmitted()
    {
        return countOfOrderSubmitted;
    }

    public int getCountOfOrderSuccess()
    {
        return countOfOrderSuccess;
    }

    public int getCountOnsale()
    {
        return countOnsale;
    }

    public int getCountOutofstock()
    {
        return countOutofstock;
    }

    public Long getCreatedAt()
    {
        return createdAt;
    }

    /**
     * Can return null. Check it before using it in a boolean context.
     */
    public Boolean getDanbao()
    {
        return danbao;
    }

    public String getDescription()
    {
        return description;
    }

    public String getFreeZone()
    {
        return freeZone;
    }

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

    public String getLocalName()
    {
        return localName;
    }

    public String getName()
    {
        return name;
    }

    public String getOwnerId()
    {
        return ownerId;
    }


    /**
     * May be null. BigDecimal keeps amounts such as 10.00 exact, unlike the double used for
     * commisionRate.
     */
    public BigDecimal getPostage()
    {
        return postage;
    }

    public Boolean getPostageStatus()
    {
        return postageStatus;
    }

    public Long getProvinceId()
    {
        return provinceId;
    }

    public String getShopUrl()
    {
        return shopUrl;
    }


    public String getStatus()
    {
        return status;
    }

    /**
     * Getter method for property <tt>thirdCommissions</tt>.
     * 
     * @return property value of thirdCommissions
     */
    public List<ThirdCommission> getThirdCommissions() {
        // Can return null when no third-party entries have been set.
        return thirdCommissions;
    }

    public Long getUpdatedAt()
    {
        return updatedAt;
    }

    public String getWechat()
    {
        return wechat;
    }

    public boolean isFragmentStatus()
    {
        return fragmentStatus;
    }

    public void setBanner(String banner)
    {
        this.banner = banner;
    }

    public void setBannerUrl(String bannerUrl)
    {
        this.bannerUrl = bannerUrl;
    }

    public void setBulletin(String bulletin)
    {
        this.bulletin = bulletin;
    }

    public void setCityId(Long cityId)
    {
        this.cityId = cityId;
    }

    public void setCommisionRate(double commisionRate)
    {
        this.commisionRate = commisionRate;
    }

    public void setCountDraft(int countDraft)
    {
        this.countDraft = countDraft;
    }

    public void setCountForsale(int countForsale)
    {
        this.countForsale = countForsale;
    }

    public void setCountOnsale(int countOnsale)
    {
        this.countOnsale = countOnsale;
    }

    public void setCountOutofstock(int countOutofstock)
    {
        this.countOutofstock = countOutofstock;
    }

    public void setCreatedAt(Long createdAt)
    {
        this.createdAt = createdAt;
    }

    public void setDanbao(Boolean danbao)
    {
        this.danbao = danbao;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setFragmentStatus(boolean fragmentStatus)
    {
        this.fragmentStatus = fragmentStatus;
    }

    public void setFreeZone(String freeZone)
    {
        this.freeZone = freeZone;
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

    public void setLocalName(String localName)
    {
        this.localName = localName;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setOwnerId(String ownerId)
    {
        this.ownerId = ownerId;
    }

    public void setPostage(BigDecimal postage)
    {
        this.postage = postage;
    }

    public void setPostageStatus(Boolean postageStatus)
    {
        this.postageStatus = postageStatus;
    }

    public void setProvinceId(Long provinceId)
    {
        this.provinceId = provinceId;
    }

    public void setShopUrl(String shopUrl)
    {
        this.shopUrl = shopUrl;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    /**
     * Setter method for property <tt>thirdCommissions</tt>.
     * 
     * @param _thirdCommissions value to be assigned to property thirdCommissions
     */
    public void setThirdCommissions(List<ThirdCommission> _thirdCommissions) {
        // Stores the list reference itself, so later changes to the list show up here.
        this.thirdCommissions = _thirdCommissions;
    }

    public void setUpdatedAt(Long updatedAt)
    {
        this.updatedAt = updatedAt;
    }

    public void setWechat(String wechat)
    {
        this.wechat = wechat;
    }

}

/*
 * Holds a product for the home page together with its detail data. It has scalar fields for
 * identity, pricing, stock, sales and lifecycle timestamps, and lists of images, tags, SKUs and
 * related products. Every accessor stores or returns its value unchanged, so lists are shared by
 * reference, and changes made through a returned list show up in this object. The relateds list
 * holds this same type, so products can nest to any depth a producer fills in.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.util.List;

/**
 * 首页商品VO
 */
public class HProductVO extends BaseVO {
	private static final long			serialVersionUID	= 1L;

	private String						id;
	/**
	 * Three image fields sit side by side: img and imgUrl are single strings, and imgs is a list
	 * of ProductImageVO. Nothing here keeps them in step.
	 */
	private String						img;
	private String						imgUrl;
	private List<ProductImageVO>		imgs;
	private String						description;
	private String						name;
	private String						url;
	/**
	 * Primitive numbers and flags default to 0 and false, so an unset amount or sales count reads
	 * the same as a real zero.
	 */
	private int							amount;
	/**
	 * This is a double, so a decimal amount such as 0.1 is held approximately; round it when
	 * displaying or comparing.
	 */
	private double						price;
	private String						shopId;
	private int							sales;
	/**
	 * The recommend flag and the recommendAt timestamp are separate fields, and setting one does
	 * not touch the other.
	 */
	private boolean						recommend;
	private long						recommendAt;
	private double						commissionRate;
	private boolean						archive;
	private long						createdAt;
	private long						updatedAt;
	/**
	 * Each of these lifecycle timestamps is set on its own, and no order between them is enforced
	 * here.
	 */
	private long						forsaleAt;
	private long						instockAt;
	private long						onsaleAt;
	private String						status;
	private String						userId;

	/**
	 * These lists start as null, not empty, so callers must check for null before iterating.
	 */
	private List<TagVO>					tags;
	private List<ProductSkuVO>			skus;
	private List<HProductVO>			relateds;			//相关推荐

	public int getAmount() {
		return amount;
	}

	public double getCommissionRate() {
		return commissionRate;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public String getDescription() {
		return description;
	}

	public long getForsaleAt() {
		return forsaleAt;
	}

	public String getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public List<ProductImageVO> getImgs() {
		return imgs;
	}

	public long getInstockAt() {
		return instockAt;
	}

	public String getName() {
		return name;
	}

	public long getOnsaleAt() {
		return onsaleAt;
	}

	public double getPrice() {
		return price;
	}

	public long getRecommendAt() {
		return recommendAt;
	}

	public List<HProductVO> getRelateds() {
		return relateds;
	}

	public int getSales() {
		return sales;
	}

	public String getShopId() {
		return shopId;
	}

	public List<ProductSkuVO> getSkus() {
		return skus;
	}

	public String getStatus() {
		return status;
	}

	public List<TagVO> getTags() {
		return tags;
	}

	public long getUpdatedAt() {
		return updatedAt;
	}

	public String getUrl() {
		return url;
	}

	public String getUserId() {
		return userId;
	}

	public boolean isArchive() {
		return archive;
	}

	public boolean isRecommend() {
		return recommend;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setArchive(boolean archive) {
		this.archive = archive;
	}

	public void setCommissionRate(double commissionRate) {
		this.commissionRate = commissionRate;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setForsaleAt(long forsaleAt) {
		this.forsaleAt = forsaleAt;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setImgs(List<ProductImageVO> imgs) {
		this.imgs = imgs;
	}

	public void setInstockAt(long instockAt) {
		this.instockAt = instockAt;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOnsaleAt(long onsaleAt) {
		this.onsaleAt = onsaleAt;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setRecommend(boolean recommend) {
		this.recommend = recommend;
	}

	public void setRecommendAt(long recommendAt) {
		this.recommendAt = recommendAt;
	}

	public void setRelateds(List<HProductVO> relateds) {
		this.relateds = relateds;
	}

	public void setSales(int sales) {
		this.sales = sales;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public void setSkus(List<ProductSkuVO> skus) {
		this.skus = skus;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTags(List<TagVO> tags) {
		this.tags = tags;
	}

	public void setUpdatedAt(long updatedAt) {
		this.updatedAt = updatedAt;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}

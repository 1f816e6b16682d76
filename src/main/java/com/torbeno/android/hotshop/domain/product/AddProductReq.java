/*
 * Gathers the fields of a product and, in prepare, flattens them into key/value pairs through the
 * inherited add method. Scalar fields go in under their own names, while the image, sku and tag
 * lists become bracket-indexed keys such as imgs[0] or skus[1].price. The setters only store
 * values, so prepare has to run after every field is set for those values to be passed on.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.domain.BaseRequest;
import com.torbeno.android.hotshop.domain.vo.ProductSkuVO;
import com.torbeno.android.hotshop.domain.vo.TagVO;
import com.torbeno.android.hotshop.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AddProductReq extends BaseRequest {
	private static final long serialVersionUID = 1L;
	
	private String id;
	private String name;
	// 商品描述
	private String description;
	// 商品状态
	private String status;
	// 预计销售日期,时间戳
	private Long forsaleDate;
	// 是否延期
	private Integer delayed;
	// 延期时间
	private Integer delayAt;
	// 是否推荐
	private Integer recommend = 0;
	// 商品图片
	private List<String> imgs = new ArrayList<String>();
	// 所属店铺id
	private String shopId;
	// 商品分类
	private Integer category;
	// sku列表
	private List<ProductSkuVO> skus = new ArrayList<ProductSkuVO>();
	// 商品标签列表
	private List<TagVO> tags = new ArrayList<TagVO>();
	// 用户id
	private String userId;
	
	/**
	 * Unboxes the Integer field to int, so setCategory must have been called first; getDelayAt
	 * below has the same requirement.
	 */
	public int getCategory() {
		return category;
	}
	public int getDelayAt() {
		return delayAt;
	}
	public Integer getDelayed() {
		return delayed;
	}
	public String getDescription() {
		return description;
	}
	public Long getForsaleDate() {
		return forsaleDate;
	}
	public String getId() {
		return id;
	}
	public List<String> getImgs() {
		return imgs;
	}
	public String getName() {
		return name;
	}
	public Integer getRecommend() {
		return recommend;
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
	public String getUserId() {
		return userId;
	}
	/**
	 * Null forsaleDate, category, delayed and delayAt are skipped. Status, name, shopId, userId,
	 * description and id are added whatever their value. The imgs, skus and tags lists are
	 * iterated directly, so each must be non-null when this runs.
	 */
	public void prepare() {
		// recommend starts at 0, so this key is sent as "0" unless setRecommend changed it.
		add("recommend", String.valueOf(recommend));
		add("status", status);
		if (null != forsaleDate) {
			add("forsaleDate", String.valueOf(forsaleDate));
		}
		if (null != category) {
			add("category", String.valueOf(category));
		}
		
		if (null != delayed) {
		    add("delayed", String.valueOf(delayed));
		}
		
		if (null != delayAt) {
            add("delayAt", String.valueOf(delayAt));
        }
		int imgsIndex = 0;
		// Keys keep list order: imgs ["a","b"] give imgs[0]=a and imgs[1]=b.
		for (imgsIndex = 0; imgsIndex < imgs.size(); imgsIndex++) {
			String imgKey = "imgs[" + imgsIndex + "]";
			String imgVou = imgs.get(imgsIndex);
			add(imgKey, imgVou);
		}
		add("name", name);
		add("shopId", shopId);
		add("userId", userId);
		
		add ("description", description);
		//商品id
		add("id", id);
		
		// skuIndex advances for every sku, even when its optional id or spec is left out, so all
		// keys of one sku share one index. For two skus where the first has no id, the keys run
		// skus[0].amount, skus[0].price, skus[1].id, skus[1].amount, and so on.
		int skuIndex = 0;
		for (ProductSkuVO skuVo : skus) {
			if(!StringUtils.isEmpty(skuVo.getId())){
				String skuIdKey = "skus[" + skuIndex + "].id";
				String skuIdVou = skuVo.getId();
				add(skuIdKey, skuIdVou);
			}
			
			// Amount and price are always added, converted with String.valueOf.
			String skuAmountKey = "skus[" + skuIndex + "].amount";
			String skuAmountVou = String.valueOf(skuVo.getAmount());
			add(skuAmountKey, skuAmountVou);
			
			String skuPriceKey = "skus[" + skuIndex + "].price";
			String skuPriceVou = String.valueOf(skuVo.getPrice());
			add(skuPriceKey, skuPriceVou);
			
			if(!StringUtils.isEmpty(skuVo.getSpec())){
				String skuSpecKey = "skus[" + skuIndex + "].spec";
				String skuSpecVou = skuVo.getSpec();
				add(skuSpecKey, skuSpecVou);
			}
			
			skuIndex++;
		}
		// A tag's id and its tag text are each added only when StringUtils.isEmpty says they are
		// not empty. tagIndex still moves on for every tag, so a tag with both values empty leaves
		// its index unused and the next tag keeps its own position.
		int tagIndex = 0;
		for (TagVO tagVo : tags) {
			
			if(!StringUtils.isEmpty(tagVo.getId())){
				String tagIdKey = "tags[" + tagIndex + "].id";
				String tagIdVou = tagVo.getId();
				add(tagIdKey, tagIdVou);
			}
			
			if(!StringUtils.isEmpty(tagVo.getTag())){
				String tagTagKey = "tags[" + tagIndex + "].tag";
				String tagTagVou = tagVo.getTag();
				add(tagTagKey, tagTagVou);
			}
			tagIndex++;
		}
	}
	public void setCategory(int category) {
		this.category = category;
	}
	public void setDelayAt(int delayAt) {
		this.delayAt = delayAt;
	}
	public void setDelayed(int delayed) {
		this.delayed = delayed;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setForsaleDate(Long forsaleDate) {
		this.forsaleDate = forsaleDate;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setImgs(List<String> imgs) {
		this.imgs = imgs;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setRecommend(Integer recommend) {
		this.recommend = recommend;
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
	public void setUserId(String userId) {
		this.userId = userId;
	}
}

/*
 * Request holding the shop decoration settings, also used as the payload type of
 * ShopDecDefaultResp and ShopDecorationResp. Unlike the other requests here, its setters only
 * store fields and pass nothing to add. The values are handed to add only when prepare() runs, so
 * prepare must come after all setters and before the request is sent. A field changed after
 * prepare is passed on only by another prepare call.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseRequest;

/**
 * 保存店铺装修
 */
public class ShopDecorationReq extends BaseRequest {
	private static final long serialVersionUID = 1L;

	private String shopId;
	private String listView;
	private String avatarStyle;
	private String avatar;
	private String fontColor;
	private String fontFamily;
	private String bannerImgId;
	/**
	 * This field is kept on the object, but prepare never passes it to add; only bannerImgId is
	 * passed, under the key bannerImg.
	 */
	private String bannerImg;
	private String backgroundColor;

	public String getAvatar() {
		return avatar;
	}

	public String getAvatarStyle() {
		return avatarStyle;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public String getBannerImg() {
		return bannerImg;
	}

	public String getBannerImgId() {
		return bannerImgId;
	}

	public String getFontColor() {
		return fontColor;
	}

	public String getFontFamily() {
		return fontFamily;
	}

	public String getListView() {
		return listView;
	}

	public String getShopId() {
		return shopId;
	}

	// the "bannerImg" parameter carries the banner image id
	public void prepare() {
		super.add("shopId", shopId);
		super.add("listView", listView);
		super.add("avatarStyle", avatarStyle);
		super.add("avatar", avatar);
		super.add("fontColor", fontColor);
		super.add("fontFamily", fontFamily);
		super.add("bannerImg", bannerImgId);
		super.add("backgroundColor", backgroundColor);
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setAvatarStyle(String avatarStyle) {
		this.avatarStyle = avatarStyle;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setBannerImg(String bannerImg) {
		this.bannerImg = bannerImg;
	}

	public void setBannerImgId(String bannerImgId) {
		this.bannerImgId = bannerImgId;
	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

	public void setFontFamily(String fontFamily) {
		this.fontFamily = fontFamily;
	}

	public void setListView(String listView) {
		this.listView = listView;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

}

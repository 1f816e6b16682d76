/*
 * Uploaded image holding the id and url the server returns; UploadImageRes takes the first image's
 * id as the new value.
 */
package com.torbeno.android.hotshop.domain.vo;

/**
 * 上传后的图片：图片ID（保存到商品、片段、店铺的 img 字段）和访问地址
 */
public class UploadImageVO extends BaseVO {

	private static final long	serialVersionUID	= 1L;

	/** 图片ID **/
	private String				id;
	/** 图片地址 **/
	private String				url;

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

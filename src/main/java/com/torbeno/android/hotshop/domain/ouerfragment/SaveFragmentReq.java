/*
 * Request that saves a fragment's id, name, description, image list and showModel flag to
 * FragmentUrls.saveUrl; SaveFragmentResp carries the answer. The scalar setters pass their values
 * to add at once, but setImgs only stores the list. prepare therefore has to be called after
 * setImgs for the images to be handed on.
 */
package com.torbeno.android.hotshop.domain.ouerfragment;

import com.torbeno.android.hotshop.commons.FragmentUrls;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClass;

import java.util.List;

/**
 * 保存或者修改片段
 */
@ResponseClass(value = "SaveFragmentResp")
public class SaveFragmentReq extends BaseHttpRequest {

	private static long	serialVersionUID	= 1L;

	private String		id;

	private String		name;

	private String		description;

	private List<String> imgs;

	private boolean		showModel;

	/**
	 * @return description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return imgs
	 */
	public List<String> getImgs() {
		return imgs;
	}

	/**
	 * @return name
	 */
	public String getName() {
		return name;
	}

	@Override
	public String getUrl() {
		return FragmentUrls.saveUrl;
	}

	/**
	 * @return showModel
	 */
	public boolean isShowModel() {
		return showModel;
	}

	/**
	 * Adds one indexed key per image, so two urls give imgs[0] and imgs[1]. A null or empty list
	 * adds nothing.
	 */
	public void prepare() {
		if (imgs != null && imgs.size() != 0) {
			for (int i = 0; i < imgs.size(); i++) {
				add("imgs[" + i + "]", imgs.get(i));
			}
		}
	}

	/**
	 * @param description
	 *            要设置的 description
	 */
	public void setDescription(String description) {
		this.description = description;
		add("description", description);
	}

	/**
	 * @param id
	 *            要设置的 id
	 */
	public void setId(String id) {
		this.id = id;
		add("id", id);
	}

	/**
	 * @param imgs
	 *            要设置的 imgs
	 */
	public void setImgs(List<String> imgs) {
		this.imgs = imgs;
	}

	/**
	 * @param name
	 *            要设置的 name
	 */
	public void setName(String name) {
		this.name = name;
		add("name", name);
	}

	/**
	 * @param showModel
	 *            要设置的 showModel
	 */
	public void setShowModel(boolean showModel) {
		this.showModel = showModel;
		// The flag becomes the text true or false through concatenation with an empty string.
		add("showModel", showModel + "");
	}

}

/*
 * Bundles the four home-page lists (posters, sort types, products and categories) into one object.
 * Setters keep the caller's list reference rather than a copy, and getters hand back that same
 * list, so every holder shares one list.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.util.List;

public class HomeVO extends BaseVO {
	private static final long	serialVersionUID	= 1L;

	/**
	 * Each list stays null until its setter runs.
	 */
	private List<HPosterVO>		posters;
	private List<HSortTypeVO>	sortTypes;
	private List<HProductVO>	products;
	private List<HCategoryVO>	categories;

	public List<HCategoryVO> getCategories() {
		return categories;
	}

	public List<HPosterVO> getPosters() {
		return posters;
	}

	public List<HProductVO> getProducts() {
		return products;
	}

	public List<HSortTypeVO> getSortTypes() {
		return sortTypes;
	}

	public void setCategories(List<HCategoryVO> categories) {
		this.categories = categories;
	}

	public void setPosters(List<HPosterVO> posters) {
		this.posters = posters;
	}

	public void setProducts(List<HProductVO> products) {
		this.products = products;
	}

	public void setSortTypes(List<HSortTypeVO> sortTypes) {
		this.sortTypes = sortTypes;
	}
}

package com.torbeno.android.hotshop.commons;

/**
 * Keys of the product lists. The list keys are sent as the "order" parameter of the product list
 * request (ProductUrls.listUrl) and also name the list a fragment shows; statusDraftKey is the
 * status a locally kept draft carries.
 */
public final class ProductJsonKeys {

	/** on-sale products, newest release first */
	public static final String onsaleAtKey = "onsaleAt";
	/** on-sale products by number sold */
	public static final String salesKey = "sales";
	/** on-sale products by stock amount */
	public static final String amountKey = "amount";
	/** products taken off sale (INSTOCK) */
	public static final String soldOutKey = "soldout";
	/** products released with delayed shipping */
	public static final String delayKey = "delay";
	/** drafts kept in the local database */
	public static final String statusDraftKey = "DRAFT";

	/**
	 * The list keys are sent as the "order" parameter exactly as written, so their case matters.
	 */
	private ProductJsonKeys() {
	}
}

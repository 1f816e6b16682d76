/*
 * Abstract base for services, giving each subclass its runtime simple class name as tag and a
 * null-check helper.
 */
package com.torbeno.android.hotshop.service;

/**
 * business 逻辑
 */

public abstract class BaseService<T> {

	protected final String tag = getClass().getSimpleName();

	protected final boolean isNotNull(Object t) {
		if (t == null) {
			return false;
		}

		return true;
	}
}

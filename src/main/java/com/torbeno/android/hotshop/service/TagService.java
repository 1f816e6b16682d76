/*
 * Service for STagVO entries that only obtains the STag DAO from DaoFactory when constructed and
 * exposes no public methods.
 */
package com.torbeno.android.hotshop.service;

import android.content.Context;

import com.torbeno.android.hotshop.db.DaoFactory;
import com.torbeno.android.hotshop.db.dao.STagDao;
import com.torbeno.android.hotshop.domain.vo.STagVO;

/**
 * tag 逻辑
 */

public final class TagService extends BaseService<STagVO> {

	private STagDao tagDao;

	public TagService(final Context context) {
		this.tagDao = DaoFactory.getInstance(context).getSTagDao();
	}
}

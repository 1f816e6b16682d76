/*
 * DAO for CategoryVO rows with no methods beyond those inherited from BaseDao, such as emptying
 * the table.
 */
package com.torbeno.android.hotshop.db.dao;

import com.j256.ormlite.support.ConnectionSource;
import com.torbeno.android.hotshop.domain.vo.CategoryVO;

import java.sql.SQLException;

public class ProductCategoryDao extends BaseDao<CategoryVO>{
	private final String TAG = ProductTagDao.class.getSimpleName();
	public ProductCategoryDao(ConnectionSource connectionSource,
			Class<CategoryVO> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	
}

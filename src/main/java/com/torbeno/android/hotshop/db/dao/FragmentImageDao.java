/*
 * DAO for OuerFragmentImageVO rows, adding a bulk delete by an integer id.
 */
package com.torbeno.android.hotshop.db.dao;

import com.j256.ormlite.support.ConnectionSource;
import com.torbeno.android.hotshop.domain.vo.OuerFragmentImageVO;

import java.sql.SQLException;

public class FragmentImageDao extends BaseDao<OuerFragmentImageVO>{
	private final String TAG = ProductTagDao.class.getSimpleName();
	public FragmentImageDao(ConnectionSource connectionSource,
			Class<OuerFragmentImageVO> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	
	public boolean deleteByFragmentId(int fragmentid){
		// The id is formatted with %d, so only digits reach the SQL: for fragmentid 7 this runs
		// delete from tbl_fragment_image where product_id=7. Returns true only when at least one
		// row was deleted; zero rows and an SQLException both give false.
		final String sql = "delete from %s where %s=%d" ;
		try {
			int n = executeRawNoArgs(String.format(sql, "tbl_fragment_image","product_id",fragmentid)) ;
			if(n>0)return true ;
		} catch (SQLException e) {
		}
		return false ;
	}
}

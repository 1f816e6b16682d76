/*
 * DAO for STagVO rows that looks tags up by pattern and saves them as insert-or-update, one at a
 * time or as a list.
 */
package com.torbeno.android.hotshop.db.dao;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.torbeno.android.hotshop.domain.vo.STagVO;

import java.sql.SQLException;
import java.util.List;

public class STagDao extends BaseDao<STagVO>{

	public STagDao(ConnectionSource connectionSource, Class<STagVO> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	
	public List<STagVO> queryByTag(String tag){
		List<STagVO> list = null ;
		QueryBuilder<STagVO, Integer> builder = queryBuilder() ;
		try {
			// The tag is used as the LIKE pattern as given, with no wildcards added, so callers
			// must add % themselves for partial matches. On error the method returns null.
			Where<STagVO, Integer> where = builder.where() ;
			where.like("tag", tag) ;
			list = builder.query() ;
		} catch (SQLException e) {
		}
		return list ;
	}
	
	public boolean save(STagVO tag){
		try {
			// createOrUpdate inserts or updates by id. true means at least one row changed; a
			// failure is printed and reported as false.
			CreateOrUpdateStatus status = createOrUpdate(tag);
			if(status.getNumLinesChanged()>0){
				return true ;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false ;
	}
	
	public void save4Bat(List<STagVO> tags){
		// The result of each save is discarded, so one failed tag does not stop the rest.
		if(tags!=null && tags.size()>0){
			for(STagVO vo:tags){
				save(vo) ;
			}
		}
	}
	
}

/*
 * Common base for the table DAOs here. It fixes the primary key type to Integer and adds a helper
 * that deletes every row of the mapped table.
 */
package com.torbeno.android.hotshop.db.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public abstract class BaseDao<T>  extends BaseDaoImpl<T, Integer>{
	protected final String TAG = getClass().getSimpleName() ;
	
	public BaseDao(ConnectionSource connectionSource, Class<T> dataClass)
			throws SQLException {
		super(connectionSource, dataClass);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	public void emtpyTable(){
		// A delete builder with no where clause removes all rows. Failures are swallowed, so
		// callers cannot tell whether the table was emptied.
		DeleteBuilder<T, Integer> builder = deleteBuilder();
		try {
			builder.delete() ;
		} catch (Exception e) {
		}
	}
	
}

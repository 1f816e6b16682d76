/*
 * Stores and queries MessageVO rows for a user account through a plain ORMLite Dao, which it gets
 * from its own DataBaseHelper rather than from DaoFactory. Callers add messages, read them by user
 * with an optional type filter, count unread ones, and mark messages as read singly, by type or by
 * order id. Every method that takes a uid first checks that it is non-empty and otherwise does
 * nothing. SQL errors are printed and swallowed, so failures show up only as null, zero or an
 * unchanged table.
 */
package com.torbeno.android.hotshop.db.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.torbeno.android.hotshop.commons.aenum.EMessageStatus;
import com.torbeno.android.hotshop.commons.aenum.EMessageType;
import com.torbeno.android.hotshop.db.DataBaseHelper;
import com.torbeno.android.hotshop.domain.vo.MessageVO;
import com.torbeno.android.hotshop.util.StringUtils;

import java.sql.SQLException;
import java.util.List;

public class MessageDao {
	private DataBaseHelper mHelper = null;
	private Dao<MessageVO, Integer> mDao ;
	
	public MessageDao(Context context) {
		mHelper = OpenHelperManager.getHelper(context,
				DataBaseHelper.class);
		try {
			mDao = mHelper.getDao(MessageVO.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 保存消息到本地 
	 * @param vo
	 *            消息对象
	 */
	public void addMessage(MessageVO vo) {
		// Null messages are ignored without any output.
		if (vo != null) {
			try {
				mDao.create(vo);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 删除指定消息对象,如果type参数不为空的话，则只删除type中指定类型的消息
	 * 
	 * @param mid 消息ID
	 * @param type 消息类型ID
	 */
	public void deleteMessage(int mid, EMessageType... type) {
		try {
			DeleteBuilder<MessageVO, Integer> delBuilder = mDao
					.deleteBuilder();
			Where<MessageVO, Integer> where = delBuilder.where();
			where.eq("_id", mid);
			// With no types passed, only the id filters. For example, deleteMessage(5, t1, t2)
			// deletes where _id = 5 AND _type IN (t1, t2), so a message 5 of another type is kept.
			if (type != null && type.length > 0) {
				where.and();
				where.in("_type", type);
			}
			delBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取当前账号下的消息，并根据msgType进行分类获取
	 * 
	 * @param uid, EMessageType, 不传类型表示获取所有消息，具体查看EMessageType枚举
	 * @return 消息列表，没有消息时返回null
	 */
	public List<MessageVO> getMessagesByType(String uid, EMessageType... msgType) {
		List<MessageVO> msgsVO = null;
		if(!StringUtils.isEmpty(uid)){
			try {
				// false means descending order, so the newest _insertTime comes first.
				QueryBuilder<MessageVO, Integer> qBuilder = mDao.queryBuilder().orderBy("_insertTime", false);
				Where<MessageVO, Integer> where = qBuilder.where();
				where.eq("_uid", uid);
				if (msgType != null && msgType.length > 0) {
					where.and();
					where.in("_type", msgType);
				}
				msgsVO = qBuilder.query();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// An empty result is turned into null. Callers therefore get null for an empty uid,
			// for no matches and for a query failure alike, and must check for null rather than
			// size.
			if(msgsVO!=null && msgsVO.size()==0)msgsVO = null ;
		}
		return msgsVO;
	}
	
	/**
	 * 获取当前账号下的未读消息，并根据msgType进行分类获取
	 * 
	 * @param uid, EMessageType, 不传类型表示获取所有消息，具体查看EMessageType枚举
	 * @return 未读消息数
	 */
	public long getUnreadMessageCount(String uid, EMessageType... msgType) {
		long msgCount = 0;
		if(!StringUtils.isEmpty(uid)){
			try {
				QueryBuilder<MessageVO, Integer> qBuilder = mDao
						.queryBuilder();
				// Counts rows matching the uid AND unread status, narrowed further to the given
				// types when any are passed. Returns 0 for an empty uid or on an error.
				Where<MessageVO, Integer> where = qBuilder.where();
				where.eq("_uid", uid).and().eq("_status", EMessageStatus.MESSAGE_STATUS_UNREAD);
				if (msgType != null && msgType.length > 0) {
					where.and();
					where.in("_type", msgType);
				}
				msgCount = qBuilder.countOf();
			} catch (SQLException e) {

				e.printStackTrace();
			}
		}
		return msgCount;
	}
	
	/**
	 * 设置单个消息已读
	 * 
	 * @param uid用户ID, id消息ID
	 */
	public void setMsgAsRead(String uid, int id) {
		if(!StringUtils.isEmpty(uid)){
			try {
				UpdateBuilder<MessageVO, Integer> updateBuilder = mDao.updateBuilder();
				// Both uid and id must match, so a message id that belongs to another account is
				// left untouched.
				updateBuilder.updateColumnValue("_status", EMessageStatus.MESSAGE_STATUS_READ);
				Where<MessageVO, Integer> where = updateBuilder.where();
				where.eq("_uid", uid) ;
				where.and() ;
				where.eq("_id", id) ;
				updateBuilder.update();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 设置消息为已读状态,根据消息类型进行分类更新数据
	 * 
	 * @param uid用户ID, msgType消息类型
	 *            ,不传类型表示更新当前帐号下所有未读消息为已读消息
	 */
	public void setMsgsAsRead(String uid, EMessageType... msgType) {
		if(!StringUtils.isEmpty(uid)){
			try {
				UpdateBuilder<MessageVO, Integer> updateBuilder = mDao
						.updateBuilder();
				updateBuilder.updateColumnValue("_status", EMessageStatus.MESSAGE_STATUS_READ);
				// Only unread rows of this user are matched, and types narrow the update further
				// when given. Rows that are already read are not rewritten.
				Where<MessageVO, Integer> where = updateBuilder.where();
				where.eq("_uid", uid);
				where.and();
				where.eq("_status", EMessageStatus.MESSAGE_STATUS_UNREAD);
				if (msgType != null && msgType.length > 0) {
					where.and();
					where.in("_type", msgType);
				}
				updateBuilder.update();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	// 订单ID存放在_data0列中
	public void setMsgsAsReadByOrderId(String uid, String orderId) {
		if(!StringUtils.isEmpty(uid)){
			try {
				UpdateBuilder<MessageVO, Integer> updateBuilder = mDao
						.updateBuilder();
				updateBuilder.updateColumnValue("_status", EMessageStatus.MESSAGE_STATUS_READ);
				// Unlike setMsgsAsRead, there is no unread or type filter here. Every message of
				// this user whose _data0 equals orderId is set to read.
				Where<MessageVO, Integer> where = updateBuilder.where();
				where.eq("_uid", uid);
				where.and();
				where.eq("_data0", orderId);
				updateBuilder.update();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
}

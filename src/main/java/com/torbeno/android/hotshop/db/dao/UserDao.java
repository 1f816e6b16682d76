/*
 * Stores and reads user records in the local database through an ORMLite Dao keyed by the String
 * id of UserInfoVO. The constructor fetches the helper and the Dao once, and every method then
 * uses that Dao. Field updates build an UPDATE limited to the row whose _id matches the given user
 * id, while addUser writes a whole record. Each method catches SQLException and prints it, so
 * callers see a failure only as a null or empty result or as no change.
 */
package com.torbeno.android.hotshop.db.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.torbeno.android.hotshop.db.DataBaseHelper;
import com.torbeno.android.hotshop.domain.vo.UserInfoVO;
import com.torbeno.android.hotshop.util.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UserDao {
    private DataBaseHelper mHelper = null;
    private Dao<UserInfoVO, String> mDao = null;

    /**
     * If getDao throws, the exception is printed and mDao stays null.
     */
    public UserDao(Context context) {
        this.mHelper = OpenHelperManager.getHelper(context,
                DataBaseHelper.class);
        try {
            mDao = mHelper.getDao(UserInfoVO.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the five location columns of an existing user. An empty or null user id does nothing,
     * and an id with no stored row updates nothing.
     */
    public void addAddr(String userid, String province, String city, String addr, String longitude, String latitude) {
        if (StringUtils.isEmpty(userid)) {
            return;
        }
        try {
            UpdateBuilder<UserInfoVO, String> updateBuilder = mDao.updateBuilder();
            // The column names are plain strings and must match the columns mapped on UserInfoVO.
            updateBuilder.updateColumnValue("_province", province);
            updateBuilder.updateColumnValue("_city", city);
            updateBuilder.updateColumnValue("_addr", addr);
            updateBuilder.updateColumnValue("_longitude", longitude);
            updateBuilder.updateColumnValue("_latitude", latitude);
            updateBuilder.where().eq("_id", userid);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addBaiduId(String userid, String baiduUserId, String channalId) {
        if (StringUtils.isEmpty(userid)) {
            return;
        }
        try {
            UpdateBuilder<UserInfoVO, String> updateBuilder = mDao.updateBuilder();
            updateBuilder.updateColumnValue("_baiduUserId", baiduUserId);
            updateBuilder.updateColumnValue("_baiduChannelId", channalId);
            updateBuilder.where().eq("_id", userid);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * createOrUpdate inserts the record when its id is not stored yet, and otherwise overwrites
     * that row.
     */
    public void addUser(UserInfoVO userInfoVO) {
        if (userInfoVO == null) {
            return;
        }
        try {
            mDao.createOrUpdate(userInfoVO);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null tag is skipped, but an empty tag is still written.
     */
    public void addUserTag(String userid, String tag) {
        if (StringUtils.isEmpty(userid) || tag == null) {
            return;
        }
        try {
            UpdateBuilder<UserInfoVO, String> updateBuilder = mDao.updateBuilder();
            updateBuilder.updateColumnValue("_userTag", tag);
            updateBuilder.where().eq("_id", userid);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for an empty id, for an id with no row, or on a query error.
     */
    public UserInfoVO getUser(String userId) {
        if (StringUtils.isEmpty(userId)) {
            return null;
        }
        try {
            return mDao.queryForId(userId);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Loads every user and keeps only the ids, in query order; a query error gives an empty list.
     */
    public List<String> getUserIds() {
        List<UserInfoVO> users = null;
        List<String> userIds = new ArrayList<String>(5);
        try {
            users = mDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return userIds;
        }
        // If queryForAll failed, an empty list was already returned above.
        for (UserInfoVO userInfoVO : users) {
            userIds.add(userInfoVO.getId());
        }
        return userIds;
    }

    /**
     * Unlike getUserIds, a query error returns null here rather than an empty list.
     */
    public List<UserInfoVO> getUsers() {
        List<UserInfoVO> list = null;
        try {
            list = mDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

}

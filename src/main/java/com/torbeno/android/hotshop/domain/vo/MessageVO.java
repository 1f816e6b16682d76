/*
 * Maps one row of the tbl_message table through ORMLite annotations and also serves as the
 * in-memory message object. The string constants name the columns, so the annotations and any
 * query code share one spelling, and each annotated field maps to the column its constant names.
 * ORMLite builds an object for each row it reads through the no-argument constructor and then
 * fills the fields directly. The full constructor and the setters let callers fill in an object
 * before saving it.
 */
package com.torbeno.android.hotshop.domain.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.torbeno.android.hotshop.commons.aenum.EMessageStatus;
import com.torbeno.android.hotshop.commons.aenum.EMessageType;

@DatabaseTable(tableName = "tbl_message")
public class MessageVO {

	/**
	 * Annotation attributes must be compile-time constants, which these static final strings are.
	 * Changing a value changes the column the mapping reads and writes, so existing tables would
	 * no longer line up.
	 */
	public static final String	_ID			= "_id";
	public static final String	TYPE		= "_type";
	public static final String	INSERTTIME	= "_insertTime";
	public static final String	TITLE		= "_title";
	public static final String	DESC		= "_desc";
	public static final String	STATUS		= "_status";
	public static final String	IMAGE_URL	= "_imageUrl";
	public static final String	DETAIL_URL	= "_detailUrl";
	public static final String	UID			= "_uid";
	/**
	 * These are eight generic text columns with no fixed meaning here; what each one holds is up
	 * to the code that writes the message.
	 */
	public static final String	DATA0		= "_data0";
	public static final String	DATA1		= "_data1";
	public static final String	DATA2		= "_data2";
	public static final String	DATA3		= "_data3";
	public static final String	DATA4		= "_data4";
	public static final String	DATA5		= "_data5";
	public static final String	DATA6		= "_data6";
	public static final String	DATA7		= "_data7";

	/**
	 * generatedId lets the database assign the id on insert, and ORMLite writes the new value back
	 * into this field after the row is created.
	 */
	@DatabaseField(columnName = MessageVO._ID, generatedId = true)
	private int					mId;
	/**
	 * ORMLite stores enum fields by constant name by default, so renaming an EMessageType or
	 * EMessageStatus constant stops it matching rows already stored.
	 */
	@DatabaseField(columnName = MessageVO.TYPE)
	private EMessageType		mType;
	@DatabaseField(columnName = MessageVO.INSERTTIME)
	private long				mInsertTime;
	@DatabaseField(columnName = MessageVO.TITLE)
	private String				mTitle;
	@DatabaseField(columnName = MessageVO.DESC)
	private String				mDesc;
	@DatabaseField(columnName = MessageVO.STATUS)
	private EMessageStatus		mStatus;
	@DatabaseField(columnName = MessageVO.IMAGE_URL)
	private String				mImageUrl;
	@DatabaseField(columnName = MessageVO.DETAIL_URL)
	private String				mDetailUrl;
	@DatabaseField(columnName = MessageVO.UID)
	private String				mUserId;
	/**
	 * Unlike the fields above, the data fields are public, so code can read or write them without
	 * going through the accessors.
	 */
	@DatabaseField(columnName = MessageVO.DATA0)
	public String				mData0;
	@DatabaseField(columnName = MessageVO.DATA1)
	public String				mData1;
	@DatabaseField(columnName = MessageVO.DATA2)
	public String				mData2;
	@DatabaseField(columnName = MessageVO.DATA3)
	public String				mData3;
	@DatabaseField(columnName = MessageVO.DATA4)
	public String				mData4;
	@DatabaseField(columnName = MessageVO.DATA5)
	public String				mData5;
	@DatabaseField(columnName = MessageVO.DATA6)
	public String				mData6;
	@DatabaseField(columnName = MessageVO.DATA7)
	public String				mData7;

	/**
	 * ORMLite needs this constructor: it creates an instance with it and then sets the fields from
	 * a query row.
	 */
	public MessageVO() {
	}

	/**
	 * Assigns every column in declaration order. The argument order must match the parameter list
	 * exactly, because most parameters are Strings and a swap still compiles without error.
	 */
	public MessageVO(int id, EMessageType type, long insertTime, String title, String desc, EMessageStatus status, String imageUrl, String detailUrl, String userId, String data0,
			String data1, String data2, String data3, String data4, String data5, String data6, String data7) {
		this.mId = id;
		this.mType = type;
		this.mInsertTime = insertTime;
		this.mTitle = title;
		this.mDesc = desc;
		this.mStatus = status;
		this.mImageUrl = imageUrl;
		this.mDetailUrl = detailUrl;
		this.mUserId = userId;
		this.mData0 = data0;
		this.mData1 = data1;
		this.mData2 = data2;
		this.mData3 = data3;
		this.mData4 = data4;
		this.mData5 = data5;
		this.mData6 = data6;
		this.mData7 = data7;
	}

	public String getData0() {
		return mData0;
	}

	public String getData1() {
		return mData1;
	}

	public String getData2() {
		return mData2;
	}

	public String getData3() {
		return mData3;
	}

	public String getData4() {
		return mData4;
	}

	public String getData5() {
		return mData5;
	}

	public String getData6() {
		return mData6;
	}

	public String getData7() {
		return mData7;
	}

	public String getDesc() {
		return mDesc;
	}

	public String getDetailUrl() {
		return mDetailUrl;
	}

	public int getId() {
		return mId;
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	public long getInsertTime() {
		return mInsertTime;
	}

	public EMessageStatus getStatus() {
		return mStatus;
	}

	public String getTitle() {
		return mTitle;
	}

	public EMessageType getType() {
		return mType;
	}

	public String getUserId() {
		return mUserId;
	}

	public void setData0(String data0) {
		this.mData0 = data0;
	}

	public void setData1(String data1) {
		this.mData1 = data1;
	}

	public void setData2(String data2) {
		this.mData2 = data2;
	}

	public void setData3(String data3) {
		this.mData3 = data3;
	}

	public void setData4(String data4) {
		this.mData4 = data4;
	}

	public void setData5(String data5) {
		this.mData5 = data5;
	}

	public void setData6(String data6) {
		this.mData6 = data6;
	}

	public void setData7(String data7) {
		this.mData7 = data7;
	}

	public void setDesc(String desc) {
		this.mDesc = desc;
	}

	public void setDetailUrl(String detailUrl) {
		this.mDetailUrl = detailUrl;
	}

	public void setId(int id) {
		this.mId = id;
	}

	public void setImageUrl(String imageUrl) {
		this.mImageUrl = imageUrl;
	}

	public void setInsertTime(long insertTime) {
		this.mInsertTime = insertTime;
	}

	public void setStatus(EMessageStatus status) {
		this.mStatus = status;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public void setType(EMessageType type) {
		this.mType = type;
	}

	public void setUserId(String userId) {
		this.mUserId = userId;
	}

}

/*
 * Maps a locally stored account to the ORMLite table tbl_account, with each persisted field tied
 * to a column whose name is a public constant so queries can reuse it. The id column is the
 * primary key. hasPwd, name and idCardNum carry no DatabaseField annotation, so they live only in
 * memory and are neither written to nor read from the table. Alongside plain accessors, three
 * ForShow getters turn phone, name and ID card number into masked display strings that fall back
 * to an empty string instead of throwing.
 */
package com.torbeno.android.hotshop.domain.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.torbeno.android.hotshop.util.StringUtils;

@DatabaseTable(tableName="tbl_account")
public class UserInfoVO extends BaseVO {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * These column-name constants are referenced by the annotations below. USER_NAME stores the
	 * phone field and PASSWORD stores the passwd field, so the column names differ from the Java
	 * field names.
	 */
	public static final String _ID = "_id";
	
	public static final String USER_NAME = "username";
	
	public static final String PASSWORD = "userpwd";
	
	public static final String AVATAR = "_avatar";
	
	public static final String SHOPURL = "_shopUrl";
	
	public static final String BAIDU_USERID = "_baiduUserId";
	
	public static final String BAIDU_CHANNELID = "_baiduChannelId";
	
	public static final String USERTAG = "_userTag";
	
	public static final String PROVINCE = "_province";
	
	public static final String CITY = "_city";
	
	public static final String ADDR = "_addr";
	
	public static final String LONGITUDE = "_longitude";
	
	public static final String LATITUDE = "_latitude";
	
	/**
	 * Primary key of the row; ORMLite uses this value to find, update or delete the record.
	 */
	@DatabaseField(columnName = _ID, id = true)
	private String id;
	
	@DatabaseField(columnName = USER_NAME)
	private String phone;
	
	@DatabaseField(columnName = AVATAR)
	private String avatar;
	
	@DatabaseField(columnName = SHOPURL)
	private String shopUrl;
	
	@DatabaseField(columnName = PASSWORD)
	private String passwd;
	
	/**
	 * Not annotated, so this flag is lost when the object is reloaded from the table.
	 */
	private boolean hasPwd;
	
	@DatabaseField(columnName = BAIDU_USERID)
	private String baiduUserId;
	
	@DatabaseField(columnName = BAIDU_CHANNELID)
	private String baiduChannelId;
	
	@DatabaseField(columnName = USERTAG)
	private String userTag;
	
	@DatabaseField(columnName = PROVINCE)
	private String province;
	
	@DatabaseField(columnName = CITY)
	private String city;
	
	@DatabaseField(columnName = ADDR)
	private String addr;
	
	@DatabaseField(columnName = LONGITUDE)
	private String longitude;
	
	@DatabaseField(columnName = LATITUDE)
	private String latitude;
	
	/**
	 * name and idCardNum are likewise not persisted, and they are set only through their setters,
	 * not through the full constructor.
	 */
	private String name;
	
	private String idCardNum;

	/**
	 * No-argument constructor, which ORMLite needs to create instances when it reads rows.
	 */
	public UserInfoVO() {
	}

	
	
	/**
	 * Fills every persisted field plus hasPwd in one call; name and idCardNum stay null.
	 */
	public UserInfoVO(String id, String phone, String avatar, String shopUrl,
			String passwd, boolean hasPwd, String baiduUserId,
			String baiduChannelId, String userTag, String province,
			String city, String addr, String longitude, String latitude) {
		super();
		this.id = id;
		this.phone = phone;
		this.avatar = avatar;
		this.shopUrl = shopUrl;
		this.passwd = passwd;
		this.hasPwd = hasPwd;
		this.baiduUserId = baiduUserId;
		this.baiduChannelId = baiduChannelId;
		this.userTag = userTag;
		this.province = province;
		this.city = city;
		this.addr = addr;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public String getAddr() {
		return addr;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getBaiduChannelId() {
		return baiduChannelId;
	}

	public String getBaiduUserId() {
		return baiduUserId;
	}

	public String getCity() {
		return city;
	}

	public String getId() {
		return id;
	}

	public String getIdCardNum() {
		return idCardNum;
	}

	/**
	 * Keeps six leading and four trailing characters around four asterisks, e.g.
	 * "123456789012345678" becomes "123456****5678". Fewer than six characters trip the catch and
	 * return an empty string.
	 */
	public String getIdCardNumForShow() {
		String idCardNum = getIdCardNum();
		String idCardNumForShow = "";
		if (!StringUtils.isEmpty(idCardNum)) {
			try {
				String str = idCardNum;
				int len = str.length();
				idCardNumForShow = str.substring(0, 6) + "****" + str.substring(len - 4);
			} catch (Exception e) {
			}
		}
		return idCardNumForShow;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getName() {
		return name;
	}

	/**
	 * Keeps the first character, then adds one asterisk per remaining character, so "abcd" gives
	 * "a***". A single character returns an empty string.
	 */
	public String getNameForShow() {
		String strName = "";
		if (!StringUtils.isEmpty(name)) {
			try {
				int len = name.length();
				if (len - 1 > 0) {
					StringBuffer sb = new StringBuffer();
					sb.append(name.charAt(0));
					for (int i = 0; i < len -1; i++) {
						sb.append("*");
					}
					return sb.toString();
				}
			} catch (Exception e) {
			}
		}
		return strName;
	}

	public String getPasswd() {
		return passwd;
	}

	public String getPhone() {
		return phone;
	}

	/**
	 * Keeps the first three and last four characters, so "12345678901" becomes "123****8901".
	 * Three or fewer characters throw inside substring and leave the result empty.
	 */
	public String getPhoneForShow() {
		String strPhone = "";
		if (!StringUtils.isEmpty(phone)) {
			try {
				strPhone = phone.substring(0, 3) + "****" + phone.substring(phone.length()-4, phone.length());
			} catch (Exception e) {
			}
		}
		return strPhone;
	}

	public String getProvince() {
		return province;
	}

	public String getShopUrl() {
		return shopUrl;
	}

	public String getUserTag() {
		return userTag;
	}

	public boolean isHasPwd() {
		return hasPwd;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setBaiduChannelId(String baiduChannelId) {
		this.baiduChannelId = baiduChannelId;
	}

	public void setBaiduUserId(String baiduUserId) {
		this.baiduUserId = baiduUserId;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setHasPwd(boolean hasPwd) {
		this.hasPwd = hasPwd;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIdCardNum(String idCardNum) {
		this.idCardNum = idCardNum;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setShopUrl(String shopUrl) {
		this.shopUrl = shopUrl;
	}

	public void setUserTag(String userTag) {
		this.userTag = userTag;
	}
	
}

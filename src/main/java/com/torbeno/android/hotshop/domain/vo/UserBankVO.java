/*
 * Serializable holder for a user's bank account record. It holds the holder name, account number,
 * ID card number and opening bank, BigDecimal available and locked amounts, and Long creation and
 * update times. Besides plain accessors it offers three ForShow getters that build masked strings
 * for display. Each of them returns an empty string on null, empty or too-short input rather than
 * throwing.
 */
package com.torbeno.android.hotshop.domain.vo;

import com.torbeno.android.hotshop.util.StringUtils;

import java.math.BigDecimal;

public class UserBankVO extends BaseVO {
	
	private static final long serialVersionUID = 1L;
	
	private String id;
	
	private String accountName;
	
	private String accountNumber;//银行账号
	
	private String idCardNum;
	
	private String openingBank;//开户银行
	
	private BigDecimal validBalance;//可用余额
	
	private BigDecimal lockMoney;//锁定金额
	
	private Long createdAt;
	
	private Long updatedAt;

	
	public String getAccountName() {
		return accountName;
	}

	/**
	 * Keeps the first character and replaces each remaining one with an asterisk, so "abc" gives
	 * "a**". A one-character name fails the len - 1 > 0 test and yields an empty string.
	 */
	public String getAccountNameForShow() {
		String strName = "";
		if (!StringUtils.isEmpty(accountName)) {
			try {
				int len = accountName.length();
				if (len - 1 > 0) {
					StringBuffer name = new StringBuffer();
					name.append(accountName.charAt(0));
					for (int i = 0; i < len -1; i++) {
						name.append("*");
					}
					return name.toString();
				}
			} catch (Exception e) {
			}
		}
		return strName;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	/**
	 * Shows the first six and last four characters around four asterisks, so "1234567890123456"
	 * becomes "123456****3456". Under six characters, substring throws, the catch swallows it and
	 * the result stays empty. Six to nine characters make the two ends overlap.
	 */
	public String getAccountNumberForShow() {
		String accountNumberForShow = "";
		if (!StringUtils.isEmpty(accountNumber)) {
			try {
				String str = accountNumber;
				int len = str.length();
				accountNumberForShow = str.substring(0, 6) + "****" + str.substring(len-4);
			} catch (Exception e) {
			}
		}
		return accountNumberForShow;
	}

	public Long getCreatedAt() {
		return createdAt;
	}

	public String getId() {
		return id;
	}

	public String getIdCardNum() {
		return idCardNum;
	}

	/**
	 * Uses the same six-plus-four mask as the account number, but reads the value through
	 * getIdCardNum rather than the field.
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

	public BigDecimal getLockMoney() {
		return lockMoney;
	}

	public String getOpeningBank() {
		return openingBank;
	}

	public Long getUpdatedAt() {
		return updatedAt;
	}

	public BigDecimal getValidBalance() {
		return validBalance;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public void setCreatedAt(Long createdAt) {
		this.createdAt = createdAt;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIdCardNum(String idCardNum) {
		this.idCardNum = idCardNum;
	}

	public void setLockMoney(BigDecimal lockMoney) {
		this.lockMoney = lockMoney;
	}

	public void setOpeningBank(String openingBank) {
		this.openingBank = openingBank;
	}

	public void setUpdatedAt(Long updatedAt) {
		this.updatedAt = updatedAt;
	}

	public void setValidBalance(BigDecimal validBalance) {
		this.validBalance = validBalance;
	}

}

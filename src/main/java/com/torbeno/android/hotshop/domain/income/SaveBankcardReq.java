/*
 * Request that saves bank card details: holder name, card number, bank name, ID card number, an
 * optional existing id and an SMS code. Unlike SaveAlipayInfoReq, its setters only store fields,
 * and nothing reaches add until prepare runs. Callers must therefore set the fields first and call
 * prepare afterwards, or the values are never handed on.
 */
package com.torbeno.android.hotshop.domain.income;

import com.torbeno.android.hotshop.domain.BaseRequest;
import com.torbeno.android.hotshop.util.StringUtils;

/**
 * 保存银行卡请求
 *
 */
public class SaveBankcardReq extends BaseRequest{

	private static final long serialVersionUID = 1L;
	
	/**用户名称*/
	private String accountName;
	
	/**银行账号*/
	private String accountNumber;
	
	/**主键ID*/
	private String id;
	
	/**身份证号*/
	private String idCard;
	
	/**银行名称*/
	private String openingBank;
	
	/**验证码短信*/
	private String smsCode; 

	/**
	 * @return accountName 
	 */
	public String getAccountName() {
		return accountName;
	}

	/**
	 * @return accountNumber 
	 */
	public String getAccountNumber() {
		return accountNumber;
	}

	/**
	 * @return id 
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return idCard 
	 */
	public String getIdCard() {
		return idCard;
	}

	/**
	 * @return openingBank 
	 */
	public String getOpeningBank() {
		return openingBank;
	}

	/**
	 * @return smsCode 
	 */
	public String getSmsCode() {
		return smsCode;
	}
	
	/**
	 * Adds id and smsCode only when StringUtils.isEmpty reports them non-empty. The other four
	 * fields are always added, even when null.
	 */
	public void prepare() {
		if(!StringUtils.isEmpty(id)) {
			add("id", id);
		}
		add("accountNumber", accountNumber);
		add("accountName", accountName);
		add("openingBank", openingBank);
		// The ID card number goes out under the key idCardNum, not idCard.
		add("idCardNum", idCard);
		if(!StringUtils.isEmpty(smsCode)) {
			add("smsCode", smsCode);
		}
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public void setOpeningBank(String openingBank) {
		this.openingBank = openingBank;
	}

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}
}

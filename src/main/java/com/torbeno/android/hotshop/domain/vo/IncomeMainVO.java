/*
 * Holds an income summary: four BigDecimal amounts, an integer type, and the user's bank and
 * Alipay account records. Setters store their arguments as given, and getters return them
 * unchanged.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.math.BigDecimal;

public class IncomeMainVO extends BaseVO {
	private static final long	serialVersionUID	= 1L;

	/**
	 * This starts at 0, the same as the int default, so a summary whose type was never set reads
	 * 0.
	 */
	private int					type				= 0;
	/**
	 * BigDecimal keeps money exact in decimal, but these fields stay null until set, so calling a
	 * method on an unset amount throws NullPointerException.
	 */
	private BigDecimal			addUpIncome;
	private BigDecimal			balance;
	private BigDecimal			warrant;
	private BigDecimal			withdraw;
	private UserBankVO			mineBank;
	private UserAliPayVO		mineAlipay;

	public BigDecimal getAddUpIncome() {
		return addUpIncome;
	}

	public BigDecimal getBalance() {
		return balance;
	}

	public UserAliPayVO getMineAlipay() {
		return mineAlipay;
	}

	public UserBankVO getMineBank() {
		return mineBank;
	}

	public int getType() {
		return type;
	}

	public BigDecimal getWarrant() {
		return warrant;
	}

	public BigDecimal getWithdraw() {
		return withdraw;
	}

	public void setAddUpIncome(BigDecimal addUpIncome) {
		this.addUpIncome = addUpIncome;
	}

	public void setBalance(BigDecimal balance) {
		this.balance = balance;
	}

	public void setMineAlipay(UserAliPayVO mineAlipay) {
		this.mineAlipay = mineAlipay;
	}

	public void setMineBank(UserBankVO mineBank) {
		this.mineBank = mineBank;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setWarrant(BigDecimal warrant) {
		this.warrant = warrant;
	}

	public void setWithdraw(BigDecimal withdraw) {
		this.withdraw = withdraw;
	}
}

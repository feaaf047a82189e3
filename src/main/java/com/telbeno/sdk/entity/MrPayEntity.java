/*
 * Holds the details of one in-game purchase (product, player, role, server and channel) as a
 * mutable bean filled through setters. isValid reports whether the fields needed to start a
 * payment are present, and toString gives a one-line dump for logging.
 */
package com.telbeno.sdk.entity;

import android.text.TextUtils;

public class MrPayEntity {
	private String productid;
	private String uid;
	private String roleid;
	private String rolename;
	private String rolelevel;
	private String extradata;
	private String serverid;
	private String gamecno;
	private String channel;
	private String notifyurl;
	/**
	 * This is a primitive, so it reads 0 until set, and nothing in this class limits it to
	 * particular codes.
	 */
	private int paystatus;
	private String roleVip;
	private String partyName;
	private String productDesc;
	/**
	 * This is a boxed Float, so unlike the int fields it is null until set, and toString then
	 * prints null.
	 */
	private Float roleBalance;
	private String fightValue;
	private String currencyName;
	/**
	 * This is a primitive, so it reads 0 when never set, and nothing here checks its range.
	 */
	private int exchangeRate;
	private String serverName;
	private String ext;
	/**
	 * The price is kept as a String, so any number format is left to whoever sets and reads it.
	 */
	private String price;

	/**
	 * Returns true only when productid, uid, serverid and channel are all non-null and non-empty.
	 * For example, a blank channel gives false even with the other three set. notifyurl and the
	 * remaining fields have no effect on the result, because both paths after the first test
	 * return false.
	 */
	public boolean isValid() {
		if (!(TextUtils.isEmpty(productid)) && !(TextUtils.isEmpty(uid))
				&& !(TextUtils.isEmpty(serverid))
				&& !(TextUtils.isEmpty(channel))) {
			return true;
		} else if (TextUtils.isEmpty(notifyurl)) {
			return false;
		}

		return false;
	}

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getRoleid() {
		return roleid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public String getRolelevel() {
		return rolelevel;
	}

	public void setRolelevel(String rolelevel) {
		this.rolelevel = rolelevel;
	}

	public String getExtradata() {
		return extradata;
	}

	public void setExtradata(String extradata) {
		this.extradata = extradata;
	}

	public String getServerid() {
		return serverid;
	}

	public void setServerid(String serverid) {
		this.serverid = serverid;
	}

	public String getGamecno() {
		return gamecno;
	}

	public void setGamecno(String gamecno) {
		this.gamecno = gamecno;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getNotifyurl() {
		return notifyurl;
	}

	public void setNotifyurl(String notifyurl) {
		this.notifyurl = notifyurl;
	}

	public int getPaystatus() {
		return paystatus;
	}

	public void setPaystatus(int paystatus) {
		this.paystatus = paystatus;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getRoleVip() {
		return roleVip;
	}

	public void setRoleVip(String roleVip) {
		this.roleVip = roleVip;
	}

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public Float getRoleBalance() {
		return roleBalance;
	}

	public void setRoleBalance(Float roleBalance) {
		this.roleBalance = roleBalance;
	}

	public String getFightValue() {
		return fightValue;
	}

	public void setFightValue(String fightValue) {
		this.fightValue = fightValue;
	}


	public int getExchangeRate() {
		return exchangeRate;
	}

	public void setExchangeRate(int exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	public String getCurrencyName() {
		return currencyName;
	}

	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	@Override
	public String toString() {
		// Builds the text by plain concatenation, so null fields print as null. notifyurl,
		// paystatus, ext and price are not included.
		return  "MrPayEntity [" +
				"productid=" + productid +
				", uid=" + uid +
				", roleid=" + roleid +
				", rolename=" + rolename +
				", rolelevel=" + rolelevel +
				", extradata=" + extradata +
				", serverid=" + serverid +
				", gamecno=" + gamecno +
				", channel=" + channel +
				",productDesc" + productDesc +
				",roleVip" + roleVip +
				",partyName" + partyName +
				",roleBalance" + roleBalance +
				",fightValue" + fightValue +
				",exchangeRate" + exchangeRate +
				",currencyName" + currencyName +
				",serverName" + serverName +
				"]";
	}

}

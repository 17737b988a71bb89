/*
 * Gson-mapped response that adds to the inherited errcode and errmsg three int counts (paycount,
 * msgcount, coins), the string fields marketts, storets and time, and nested payment, notice and
 * threads values. Each field is filled only from its JSON key, and nothing is parsed or checked
 * here.
 */
package com.alvolix.hamlet.bean;

import com.google.gson.annotations.SerializedName;
import com.alvolix.hamlet.bean.base.CommonBaseBean;
import com.alvolix.hamlet.bean.base.Pay;
import com.alvolix.hamlet.bean.base.Threads;

import java.util.List;

public class HomeRes extends CommonBaseBean {
	private static final String FILED_PAYCOUNT = "paycount";
	private static final String FILED_MSGCOUNT = "msgcount";
	private static final String FILED_COINS = "coins";
	private static final String FILED_MARKETTS = "marketts";
	private static final String FILED_STORETS = "storets";

	private static final String FIELD_TIME = "time";

	/**
	 * The int fields stay 0 when their key is missing, so a real 0 cannot be told apart from an
	 * absent value.
	 */
	@SerializedName(FILED_PAYCOUNT)
	private int paycount;
	@SerializedName(FILED_MSGCOUNT)
	private int msgcount;
	@SerializedName(FILED_COINS)
	private int coins;
	/**
	 * Kept as raw strings, with no parsing or format check in this class.
	 */
	@SerializedName(FILED_MARKETTS)
	private String marketts;
	@SerializedName(FILED_STORETS)
	private String storets;

	@SerializedName(FIELD_TIME)
	private String time;

	private Pay payment;
	private Threads notice;
	/**
	 * Left null, not an empty list, when the threads key is absent.
	 */
	private List<Threads> threads;

	public Pay getPayment() {
		return payment;
	}

	public void setPayment(Pay payment) {
		this.payment = payment;
	}

	public Threads getNotice() {
		return notice;
	}

	public void setNotice(Threads notice) {
		this.notice = notice;
	}

	public List<Threads> getThreads() {
		return threads;
	}

	public void setThreads(List<Threads> threads) {
		this.threads = threads;
	}

	public String getMarketts() {
		return marketts;
	}

	public void setMarketts(String marketts) {
		this.marketts = marketts;
	}

	public String getStorets() {
		return storets;
	}

	public void setStorets(String storets) {
		this.storets = storets;
	}

	public int getCoins() {
		return coins;
	}

	public void setCoins(int coins) {
		this.coins = coins;
	}

	public int getMsgcount() {
		return msgcount;
	}

	public void setMsgcount(int msgcount) {
		this.msgcount = msgcount;
	}

	public int getPaycount() {
		return paycount;
	}

	public void setPaycount(int paycount) {
		this.paycount = paycount;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Nested values appear through their own toString, so the output for threads can be long.
	 */
	@Override
	public String toString() {
		return "HomeRes [coins=" + coins + ", msgcount=" + msgcount
				+ ", paycount=" + paycount + ", marketts=" + marketts
				+ ", storets=" + storets + ", time=" + time + ", payment="
				+ payment + ", notice=" + notice + ", threads=" + threads + "]";
	}

}

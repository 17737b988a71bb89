package com.qfpay.sdk.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for QFPay's cashier order: pay type, total amount (fen), lines, and two optional notes.
 */
public class QTHolder implements Serializable {
	private static final long serialVersionUID = 1L;

	public int payType;
	public int amount;
	public ArrayList<Good> goods;
	public String remark;
	public String attach;

	public QTHolder(int payType, int amount, List<Good> goods, String remark, String attach) {
		this.payType = payType;
		this.amount = amount;
		this.goods = goods == null ? new ArrayList<Good>() : new ArrayList<Good>(goods);
		this.remark = remark;
		this.attach = attach;
	}
}

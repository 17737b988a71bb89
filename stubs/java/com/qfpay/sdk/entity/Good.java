package com.qfpay.sdk.entity;

import java.io.Serializable;

/**
 * Stand-in for QFPay's order line: name, count, price (fen) and a description.
 */
public class Good implements Serializable {
	private static final long serialVersionUID = 1L;

	public String name;
	public int count;
	public int price;
	public String desc;

	public Good(String name, int count, int price, String desc) {
		this.name = name;
		this.count = count;
		this.price = price;
		this.desc = desc;
	}
}

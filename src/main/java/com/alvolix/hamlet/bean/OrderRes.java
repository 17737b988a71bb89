package com.alvolix.hamlet.bean;

import com.alvolix.hamlet.bean.base.CommonBaseBean;
import com.google.gson.annotations.SerializedName;

/**
 * cvs/order (POST): the order just placed. The raw reply is handed on to OrderSuccessAct and
 * OrderDetailAct, which parse it again.
 */
public class OrderRes extends CommonBaseBean {
	private static final String FIELD_ID = "id";
	private static final String FIELD_ORDERNO = "orderno";
	private static final String FIELD_PRICE = "price";
	private static final String FIELD_DESCR = "descr";

	@SerializedName(FIELD_ID)
	private String id;

	// 订单号
	@SerializedName(FIELD_ORDERNO)
	private String orderno;

	// 总价, 分
	@SerializedName(FIELD_PRICE)
	private float price;

	// 留言
	@SerializedName(FIELD_DESCR)
	private String descr;

	public String getId() {
		return id;
	}

	public String getOrderno() {
		return orderno;
	}

	public float getPrice() {
		return price;
	}

	public String getDescr() {
		return descr;
	}

	@Override
	public String toString() {
		return "OrderRes [id=" + id + ", orderno=" + orderno + ", price="
				+ price + ", descr=" + descr + ", " + super.toString() + "]";
	}
}

/*
 * Parses one page of orders into a List of Order read from "orders". The list is null, not empty,
 * when the reply has no such key.
 */
package com.alvolix.hamlet.bean;

import com.alvolix.hamlet.bean.base.CommonBaseBean;
import com.alvolix.hamlet.bean.base.Order;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * cvs/order (GET): one page of my orders under "orders".
 */
public class OrderListRes extends CommonBaseBean {
	private static final String FIELD_ORDERS = "orders";

	@SerializedName(FIELD_ORDERS)
	private List<Order> orders;

	public List<Order> getOrders() {
		return orders;
	}

	@Override
	public String toString() {
		return "OrderListRes [orders=" + orders + "]";
	}
}

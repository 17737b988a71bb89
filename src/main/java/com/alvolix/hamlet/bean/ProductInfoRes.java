package com.alvolix.hamlet.bean;

import com.alvolix.hamlet.bean.base.CommonBaseBean;
import com.google.gson.annotations.SerializedName;

/**
 * 商品简介: name, price and when it was last updated, as shown in a flea-market list cell.
 */
public class ProductInfoRes extends CommonBaseBean {
	private static final String FIELD_NAME = "name";
	private static final String FIELD_PRICE = "price";
	private static final String FIELD_LASTTIME = "lasttime";

	@SerializedName(FIELD_NAME)
	private String name;

	@SerializedName(FIELD_PRICE)
	private float price;

	// 最后更新时间, as displayed
	@SerializedName(FIELD_LASTTIME)
	private String lastTime;

	public String getName() {
		return name;
	}

	public float getPrice() {
		return price;
	}

	public String getLastTime() {
		return lastTime;
	}

	@Override
	public String toString() {
		return "ProductInfoRes [name=" + name + ", price=" + price
				+ ", lastTime=" + lastTime + "]";
	}
}

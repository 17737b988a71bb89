/*
 * Gson-mapped response that holds a list of GoodData entries under the JSON key data, plus the
 * inherited error fields.
 */
package com.alvolix.hamlet.bean;

import com.google.gson.annotations.SerializedName;
import com.alvolix.hamlet.bean.base.CommonBaseBean;
import com.alvolix.hamlet.bean.base.GoodData;

import java.util.List;

/**
 * 返回业务种类的JavaBean
 * 
 */
public class GoodItemRes extends CommonBaseBean {
	//商品种类的字段名
	private static final String FIELD_DATA = "data";
	
	/**
	 * Left null when the data key is absent from the JSON.
	 */
	@SerializedName(FIELD_DATA)
	private List<GoodData> data;
	
	
	public List<GoodData> getData() {
		return data;
	}

	public void setData(List<GoodData> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "GoodItemRes [data=" + data + "]";
	}
	
	
}

/*
 * Response model whose "data" JSON array is mapped by Gson into a list of GoodData, alongside the
 * fields inherited from BaseEntry.
 */
package com.alvolix.hamlet.data.good;

import com.google.gson.annotations.SerializedName;
import com.alvolix.hamlet.data.BaseEntry;

import java.util.List;

public class GoodItemRes extends BaseEntry {
	@SerializedName("data") private List<GoodData> data;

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

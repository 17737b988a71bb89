package com.alvolix.hamlet.templayer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 购物车: the chosen goods, each with its count.
 */
public class Order {
	private List<Item> mItems = new ArrayList<Item>();

	/**
	 * The "items" field of cvs/order, a JSON array such as [{"id":"11","count":2}].
	 */
	public String getItemsString() {
		JsonArray array = new JsonArray();
		for (Item item : mItems) {
			JsonObject obj = new JsonObject();
			obj.addProperty("id", item.getId());
			obj.addProperty("count", item.getCount());
			array.add(obj);
		}
		return array.toString();
	}

	public List<Item> getItems() {
		return mItems;
	}

	/** 件数, summed over all goods */
	public int getItemsCount() {
		int count = 0;
		for (Item item : mItems) {
			count += item.getCount();
		}
		return count;
	}

	/** null when no good in the cart has this id */
	public Item getItemById(String id) {
		for (Item item : mItems) {
			if (id.equals(item.getId())) {
				return item;
			}
		}
		return null;
	}

	public boolean removeItemById(String id) {
		Iterator<Item> iter = mItems.iterator();
		while (iter.hasNext()) {
			if (iter.next().getId().equals(id)) {
				iter.remove();
				return true;
			}
		}
		return false;
	}

	public void addItem(Item item) {
		mItems.add(item);
	}

	/** 总价 in yuan */
	public float getItemsTotalPrice() {
		float total = 0;
		for (Item item : mItems) {
			total += item.getTotalPrice();
		}
		return total;
	}

	public void clear() {
		mItems.clear();
	}
}

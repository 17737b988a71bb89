package com.alvolix.hamlet.data.good;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The shopping cart of the mini market: the chosen items, each with its count.
 */
public class Order {

	private List<Item> mItems = new ArrayList<Item>();

	/**
	 * The "items" field of cvs/order: a JSON array such as [{"id":"11","count":2}].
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

	/**
	 * The number of pieces in the cart, summed over all items.
	 */
	public int getItemsCount() {
		int count = 0;
		for (Item item : mItems) {
			count += item.getCount();
		}
		return count;
	}

	/**
	 * Returns null when no item in the cart has this id.
	 */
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

	/**
	 * Total price in yuan: unit price times count, summed over all items.
	 */
	public float getItemsTotalPrice() {
		float total = 0;
		for (Item item : mItems) {
			total += item.getPrice() * item.getCount();
		}
		return total;
	}

	public void clear() {
		mItems.clear();
	}

}

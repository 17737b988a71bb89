/*
 * Keeps one shared Order through a lazily created singleton and forwards item lookups, additions,
 * removals and totals to it. It also holds a minimum price, sendPrice, which defaults to 1.0. An
 * optional OrderFinish callback is fired by clear() and then dropped.
 */
package com.alvolix.hamlet.uicontroller;

import com.alvolix.hamlet.data.good.Item;
import com.alvolix.hamlet.data.good.Order;

import java.util.List;

public class OrderController {
	private static final String TAG = "OrderController";

	private static OrderController instance;

	private OrderFinish orderFinish;

	private Order mOrder = new Order();
	private float sendPrice = 1.0f;

	/**
	 * Created on the first call; later calls return that same object.
	 */
	public static OrderController getInstance() {
		if (instance == null)
			instance = new OrderController();
		return instance;
	}

	public String getOrderItemsString() {
		return mOrder.getItemsString();
	}

	public List<Item> getItems() {
		return mOrder.getItems();
	}

	public int getItemsCount() {
		return mOrder.getItemsCount();
	}

	public boolean isEmpty() {
		if (getItemsCount() <= 0)
			return true;
		return false;
	}

	public Item getItemById(String id) {
		// A null id throws here before reaching the order.
		if (id == null)
			throw new NullPointerException("Item id is null pointer");

		return mOrder.getItemById(id);
	}

	public boolean removeItemById(String id) {
		return mOrder.removeItemById(id);
	}

	public void addItem(Item item) {
		mOrder.addItem(item);
	}

	public boolean outOfSendPrice() {
		// True when the total reaches or exceeds sendPrice. With the default of 1.0, a total of
		// 1.0 returns true and 0.5 returns false.
		if (mOrder.getItemsTotalPrice() >= sendPrice)
			return true;
		return false;
	}

	/**
	 * at the same time will destroy the pointer
	 */
	public void clear() {
		// Items are cleared before the callback runs, so the listener sees an empty order. The
		// listener is then dropped and must be set again.
		mOrder.clear();
		if (orderFinish != null) {
			orderFinish.onFinish();
		}
		orderFinish = null;
	}

	public float getTotalPrice() {
		return mOrder.getItemsTotalPrice();
	}

	public void setSendPrice(float sendPrice) {
		this.sendPrice = sendPrice;
	}

	public float getSendPrice() {
		return sendPrice;
	}

	public interface OrderFinish {
		public void onFinish();
	}

	public void setOrderFinish(OrderFinish orderFinish) {
		this.orderFinish = orderFinish;
	}

}

/*
 * Manages the ordering screen's cart by forwarding every query and change to one Order created in
 * the constructor. getInstance lazily creates a shared controller, though the public constructor
 * can still make separate ones, each with its own empty order. A minimum sending price is checked
 * against the order total.
 */
package com.alvolix.hamlet.templayer;

import android.util.Log;

import java.util.List;

/**点单界面购物车中内容的控制器（manager）
 *
 */
public class OrderController {
	private static OrderController instance = null;
	
	private Order mOrder ;
	
	public OrderController() {
		mOrder = new Order();
	}
	
	public static OrderController getInstance() {
		if(instance == null) {
			instance = new OrderController();
		}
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
	
	public Item getItemById(String id) {
		// Null ids are rejected here before Order is consulted.
		if(id == null) throw new NullPointerException("Item id is null pointer");
		
		return mOrder.getItemById(id);
	}
	
	public boolean removeItemById(String id) {
		return mOrder.removeItemById(id);
	}
	
	public void addItem(Item item) {
		mOrder.addItem(item);
	}
	
	private final static String TAG = "OrderController";
	private float sendPrice = 1.0f;
	
	public boolean outOfSendPrice() {
		Log.e(TAG, "已经选上平总价格：" + mOrder.getItemsTotalPrice());
		// The comparison is inclusive: with the default 1.0, a total of exactly 1.0 returns true.
		return mOrder.getItemsTotalPrice() >= sendPrice;
	}
	
	public void clear() {
		mOrder.clear();
	}
	
	public float getTotalPrice() {
		return mOrder.getItemsTotalPrice();
	}
	
	public void setSendPrice(float sendPrice) {
		this.sendPrice = sendPrice;
	}
	
	public float getSendPrice() {
		return this.sendPrice;
	}
}

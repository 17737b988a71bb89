/*
 * Wraps the "orders" array. Its toString relies on the list's own toString, which calls
 * OrderEntry.toString for each element.
 */
package com.alvolix.hamlet.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderListEntry extends BaseEntry {

	@SerializedName("orders")
	public List<OrderEntry> orders;

    @Override
    public String toString() {
        return "OrderListEntry{" +
                "orders=" + orders +
                '}';
    }
}

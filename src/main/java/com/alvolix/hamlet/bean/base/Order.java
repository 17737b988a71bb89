/*
 * Carries one shop order from the order list to the detail screen: Gson fills its fields from
 * JSON, and Parcelable lets it travel in an Intent. writeToParcel and the private Parcel
 * constructor must handle the fields in the same order (id, orderno, titles, descr, price, status,
 * courier_id, modified), because a Parcel is read back by position, not by name. Status is the
 * only field with a setter.
 */
package com.alvolix.hamlet.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

/**
 * 小卖部订单, one row of cvs/order (GET). Handed to OrderDetailAct as a parcel.
 */
public class Order implements Parcelable {
	private static final String FIELD_ID = "id";
	private static final String FIELD_ORDERNO = "orderno";
	private static final String FIELD_TITLES = "titles";
	private static final String FIELD_DESCR = "descr";
	private static final String FIELD_PRICE = "price";
	private static final String FIELD_STATUS = "status";
	private static final String FIELD_COURIER_ID = "courier_id";
	private static final String FIELD_MODIFIED = "modified";

	@SerializedName(FIELD_ID)
	private String id;

	// 订单号
	@SerializedName(FIELD_ORDERNO)
	private String orderno;

	// 商品名称
	@SerializedName(FIELD_TITLES)
	private String[] titles;

	// 留言
	@SerializedName(FIELD_DESCR)
	private String descr;

	// 总价, 分
	@SerializedName(FIELD_PRICE)
	private float price;

	// an OrderStatus key
	@SerializedName(FIELD_STATUS)
	private int status;

	// 配送员
	@SerializedName(FIELD_COURIER_ID)
	private String courier_id;

	// epoch milliseconds
	@SerializedName(FIELD_MODIFIED)
	private long modified;

	/**
	 * Public no-argument constructor; Gson uses a no-argument constructor when one exists.
	 */
	public Order() {
	}

	/**
	 * Private, so parcels are read back only through CREATOR.
	 */
	private Order(Parcel in) {
		id = in.readString();
		orderno = in.readString();
		// createStringArray first reads the length that writeStringArray wrote, and returns null
		// when a null array was written.
		titles = in.createStringArray();
		descr = in.readString();
		price = in.readFloat();
		status = in.readInt();
		courier_id = in.readString();
		modified = in.readLong();
	}

	public String getId() {
		return id;
	}

	public String getOrderno() {
		return orderno;
	}

	public String[] getTitles() {
		return titles;
	}

	public String getDescr() {
		return descr;
	}

	public float getPrice() {
		return price;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCourier_id() {
		return courier_id;
	}

	public long getModified() {
		return modified;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must stay in step with Order(Parcel): a new field needs a read at the same position
		// there, or every later field reads the wrong bytes.
		dest.writeString(id);
		dest.writeString(orderno);
		dest.writeStringArray(titles);
		dest.writeString(descr);
		dest.writeFloat(price);
		dest.writeInt(status);
		dest.writeString(courier_id);
		dest.writeLong(modified);
	}

	/**
	 * Parcelable requires a public static field named CREATOR; the framework finds it by that name
	 * to rebuild orders.
	 */
	public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
		@Override
		public Order createFromParcel(Parcel in) {
			return new Order(in);
		}

		@Override
		public Order[] newArray(int size) {
			// Used when an array of orders is unparcelled; its slots start null.
			return new Order[size];
		}
	};

	@Override
	public String toString() {
		return "Order [id=" + id + ", orderno=" + orderno + ", titles="
				+ Arrays.toString(titles) + ", descr=" + descr + ", price="
				+ price + ", status=" + status + ", courier_id=" + courier_id
				+ ", modified=" + modified + "]";
	}
}

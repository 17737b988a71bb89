package com.alvolix.hamlet.bean.base;

import com.google.gson.annotations.SerializedName;

/**
 * 缴费单 (payment/list, paylog/list, and app/home's "payment"). The fee is in cents; the times
 * are epoch milliseconds as text.
 */
public class Pay {
	private static final String FIELD_ID = "id";
	private static final String FIELD_TYPE = "type";
	private static final String FIELD_FEE = "fee";
	private static final String FIELD_STIME = "stime";
	private static final String FIELD_ETIME = "etime";
	private static final String FIELD_CREATED = "created";
	private static final String FIELD_ORDERNO = "orderno";

	@SerializedName(FIELD_ID)
	private String mId;

	// 1 物业费, 2 取暖费, 3 停车费
	@SerializedName(FIELD_TYPE)
	private int mType;

	// 金额, 分
	@SerializedName(FIELD_FEE)
	private int mFee;

	// 计费起始
	@SerializedName(FIELD_STIME)
	private String mStime;

	// 计费截止
	@SerializedName(FIELD_ETIME)
	private String mEtime;

	@SerializedName(FIELD_CREATED)
	private String mCreated;

	// 订单号, handed to the payment service
	@SerializedName(FIELD_ORDERNO)
	private String mOrderno;

	public String getmId() {
		return mId;
	}

	public int getmType() {
		return mType;
	}

	public int getmFee() {
		return mFee;
	}

	public String getmStime() {
		return mStime;
	}

	public String getmEtime() {
		return mEtime;
	}

	public String getmCreated() {
		return mCreated;
	}

	public String getmOrderno() {
		return mOrderno;
	}

	@Override
	public String toString() {
		return "Pay [mId=" + mId + ", mType=" + mType + ", mFee=" + mFee
				+ ", mStime=" + mStime + ", mEtime=" + mEtime + ", mCreated="
				+ mCreated + ", mOrderno=" + mOrderno + "]";
	}
}

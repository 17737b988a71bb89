/*
 * Holds one row as fixed values: the constructor sets every field, and only toString reads them
 * back.
 */
package com.alvolix.hamlet.db;

/**
 * One PaymentTmp row: the unpaid count the last home page showed.
 */
public class PaymentTmpModel {
	private long _id;
	private String pay_id;
	private int payCount;
	private String last_date;
	private String status;
	private String uuid;

	/**
	 * payCount is the only numeric value besides _id; the others stay strings.
	 */
	public PaymentTmpModel(long _id, String pay_id, int payCount, String last_date, String status,
			String uuid) {
		this._id = _id;
		this.pay_id = pay_id;
		this.payCount = payCount;
		this.last_date = last_date;
		this.status = status;
		this.uuid = uuid;
	}

	@Override
	public String toString() {
		return "PaymentTmpModel [_id=" + _id + ", pay_id=" + pay_id + ", payCount=" + payCount
				+ ", last_date=" + last_date + ", status=" + status + ", uuid=" + uuid + "]";
	}
}

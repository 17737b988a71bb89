package com.alvolix.hamlet.constants;

/**
 * 商品新旧程度. status is the value sent as recency (7 means below 80%, 10 means brand new);
 * childAt is the position of its RadioButton inside the recency RadioGroup.
 */
public enum Recency {

	R7(7, 0),
	R8(8, 1),
	R9(9, 2),
	R10(10, 3);

	private int status;
	private int childAt;

	Recency(int status, int childAt) {
		this.status = status;
		this.childAt = childAt;
	}

	/**
	 * An unmatched status gives null.
	 */
	public static Recency getRecencyByStatus(int status) {
		for (Recency val : values()) {
			if (val.getStatus() == status) {
				return val;
			}
		}
		return null;
	}

	public int getStatus() {
		return status;
	}

	public int getChildAt() {
		return childAt;
	}
}

package com.alvolix.hamlet.data;

/**
 * One entry of a phone book group. phone may hold several numbers.
 */
public class ContractsInfo {

	private String title;

	private String phone;

	private int type;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setType(int type) {
		this.type = type;
	}

}

package com.alvolix.hamlet.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of the community phone book (zone/contact), such as "物业", with its numbers.
 */
public class Contracts {

	private String name;

	private List<ContractsInfo> constractInfos = new ArrayList<ContractsInfo>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<ContractsInfo> getConstractInfos() {
		return constractInfos;
	}

}

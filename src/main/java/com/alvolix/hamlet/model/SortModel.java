package com.alvolix.hamlet.model;

/**
 * A region of the city list with the letter it is sorted and indexed under ("#" for names that do
 * not start with a letter).
 */
public class SortModel {

	private int id;

	private String name;

	private boolean isLeaf;

	private String sortLetters;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isLeaf() {
		return isLeaf;
	}

	public void setIsLeaf(boolean isLeaf) {
		this.isLeaf = isLeaf;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

}

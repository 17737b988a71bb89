package com.alvolix.hamlet.model;

/**
 * A photo album of the device: its name, its number of photos and its newest photo as cover.
 * check marks the album shown in the photo selector.
 */
public class AlbumModel {

	private String name;

	private int count;

	private String recent;

	private boolean isCheck;

	public AlbumModel(String name, int count, String recent, boolean isCheck) {
		this.name = name;
		this.count = count;
		this.recent = recent;
		this.isCheck = isCheck;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public String getRecent() {
		return recent;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

}

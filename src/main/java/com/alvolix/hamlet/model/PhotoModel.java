package com.alvolix.hamlet.model;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * A photo picked for a post, a repair or a goods item: either a local file (originalPath) or an
 * image already on the server (fromNetwork, url). url is also filled once a local file is
 * uploaded. checked marks it in the photo selector, cancel marks it for removal in the zoom view.
 * Two models are equal when they name the same file and the same url.
 */
public class PhotoModel implements Serializable {

	private String originalPath;

	private String url;

	private boolean isChecked;

	private boolean fromNetwork;

	private boolean cancel;

	public PhotoModel() {
	}

	public PhotoModel(String originalPath) {
		this.originalPath = originalPath;
	}

	public PhotoModel(boolean fromNetwork, String url) {
		this.fromNetwork = fromNetwork;
		this.url = url;
	}

	public String getOriginalPath() {
		return originalPath;
	}

	public void setOriginalPath(String originalPath) {
		this.originalPath = originalPath;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public boolean isFromNetwork() {
		return fromNetwork;
	}

	public void setFromNetwork(boolean fromNetwork) {
		this.fromNetwork = fromNetwork;
	}

	public boolean isCancel() {
		return cancel;
	}

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}

	/**
	 * Position of an equal model in the list, -1 when there is none.
	 */
	public static int getIndex(List<PhotoModel> list, PhotoModel model) {
		return list.indexOf(model);
	}

	/**
	 * Removes every local photo of this file from the list.
	 */
	public static void removeByFilepath(List<PhotoModel> list, String filePath) {
		Iterator<PhotoModel> iter = list.iterator();
		while (iter.hasNext()) {
			if (filePath.equals(iter.next().getOriginalPath())) {
				iter.remove();
			}
		}
	}

	/**
	 * Removes every photo with this url from the list.
	 */
	public static void removeByUrl(List<PhotoModel> list, String url) {
		Iterator<PhotoModel> iter = list.iterator();
		while (iter.hasNext()) {
			if (url.equals(iter.next().getUrl())) {
				iter.remove();
			}
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof PhotoModel)) {
			return false;
		}
		PhotoModel other = (PhotoModel) o;
		return (originalPath == null ? other.originalPath == null : originalPath.equals(other.originalPath))
				&& (url == null ? other.url == null : url.equals(other.url));
	}

	@Override
	public int hashCode() {
		int result = originalPath == null ? 0 : originalPath.hashCode();
		return 31 * result + (url == null ? 0 : url.hashCode());
	}

	@Override
	public String toString() {
		return "PhotoModel{" +
				"originalPath='" + originalPath + '\'' +
				", url='" + url + '\'' +
				", isChecked=" + isChecked +
				", fromNetwork=" + fromNetwork +
				", cancel=" + cancel +
				'}';
	}
}

/*
 * Response holding a list of Threads under the notices key, plus the status fields inherited from
 * BaseBean.
 */
package com.alvolix.hamlet.bean;

import com.alvolix.hamlet.bean.base.BaseBean;
import com.alvolix.hamlet.bean.base.Threads;

import java.util.List;

public class NoticesRes extends BaseBean {
	private List<Threads> notices;

	public List<Threads> getNotices() {
		return notices;
	}

	public void setNotices(List<Threads> notices) {
		this.notices = notices;
	}

	@Override
	public String toString() {
		return "NoticesRes [notices=" + notices + "]";
	}
}

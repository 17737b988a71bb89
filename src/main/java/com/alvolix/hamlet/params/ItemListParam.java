package com.alvolix.hamlet.params;

/**
 * Query of item/list. Fields left unset stay null, and a null value is not sent.
 */
public class ItemListParam {
	// 城市
	private String cid;
	// 区域
	private String rid;
	// 小区
	private String zid;
	// 2 = 我发布的
	private String scope;
	// 商品类型
	private String tag;
	// 上一页最后一条的id, "0" for the first page
	private String lastid;
	// 每页条数
	private String length;

	public String getCid() {
		return cid;
	}

	public String getRid() {
		return rid;
	}

	public String getZid() {
		return zid;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public String getTag() {
		return tag;
	}

	public String getLastid() {
		return lastid;
	}

	public void setLastid(String lastid) {
		this.lastid = lastid;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}
}

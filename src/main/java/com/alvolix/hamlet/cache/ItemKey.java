/*
 * Base for cache-entry keys: a subclass implements generateKeyId and calls createMD5 on its
 * content, which records the hash that getKeyId then returns. The key is kept in mKeyId, apart
 * from the public id field.
 */
package com.alvolix.hamlet.cache;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 缓存条目的键。子类在 generateKeyId() 里用 createMD5 从条目内容算出键，
 * getKeyId() 每次重新生成并返回它。
 */
public abstract class ItemKey {

	public String id;

	/** 最近一次 createMD5 的结果；子类可以用同名字段遮住 id，所以键另存一份。 */
	private String mKeyId;

	public abstract void generateKeyId();

	/**
	 * 按当前内容生成键并返回；内容为空、没有生成键时返回 null。
	 */
	public String getKeyId() {
		// Reset first, so a subclass that skips createMD5 yields null instead of a stale key.
		mKeyId = null;
		generateKeyId();
		return mKeyId;
	}

	/**
	 * 返回 src 的 MD5（32 位小写十六进制），并记为本条目的键。
	 */
	protected String createMD5(String src) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(src.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xFF));
			}
			mKeyId = sb.toString();
			return mKeyId;
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}

/*
 * Encodes and decodes length-prefixed strings for stored records; read2BString reverses
 * get2BString and returns the value with its byte count, so callers can step past it.
 */
package com.alvolix.hamlet.db;

import java.nio.charset.Charset;

/**
 * 记录字段的字符串编码：2 字节长度（大端）后跟 UTF-8 字节。
 */
public class Convert {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * 把字符串编成"2 字节长度 + UTF-8 字节"。长度超过 0xFFFF 字节的字符串无法用两字节表示。
	 */
	public static byte[] get2BString(String str) {
		byte[] bytes = str.getBytes(UTF8);
		if (bytes.length > 0xFFFF)
			throw new IllegalArgumentException("string too long: " + bytes.length + " bytes");
		byte[] data = new byte[bytes.length + 2];
		// High byte first: 300 bytes gives the bytes 0x01 and 0x2C.
		data[0] = (byte) (bytes.length >> 8);
		data[1] = (byte) bytes.length;
		System.arraycopy(bytes, 0, data, 2, bytes.length);
		return data;
	}

	/**
	 * 从 offset 处读出 get2BString 写入的字符串。下一项从 offset + 2 + byteLength 开始。
	 */
	public static ConvertString read2BString(byte[] data, int offset) {
		// Masking with 0xFF keeps bytes above 127 from going negative, so 0x01 and 0x2C read back
		// as 300.
		int length = ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
		ConvertString cs = new ConvertString();
		cs.value = new String(data, offset + 2, length, UTF8);
		cs.byteLength = length;
		return cs;
	}
}

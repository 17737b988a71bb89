package com.alvolix.hamlet.db;

/**
 * Holds a string together with its byte length, which may differ from its character count.
 */
public class ConvertString {
	
	/**
	 * converted string
	 */
	public String value;

	/**
	 * string byte length
	 */
	public int byteLength;
}

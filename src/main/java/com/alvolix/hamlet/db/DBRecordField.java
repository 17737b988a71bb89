/*
 * Turns one named field into bytes: a type byte, then the encoded key, then the encoded value for
 * string fields.
 */
package com.alvolix.hamlet.db;

import java.io.ByteArrayOutputStream;

public class DBRecordField {

	public final static int TYPE_STRING = 1;

	/** field name */
	String key;

	/** field value */
	Object value;

	/** field data type */
	int type;

	public DBRecordField(final int type) {
		this.type = TYPE_STRING;
		this.type = type;
	}

	public byte[] getData() throws Exception {

		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		bout.write(type);
		bout.write(Convert.get2BString(key));

		switch (type) {

		case TYPE_STRING:
			// A null value is stored back into the field as "" before encoding. Non-string types
			// write no value at all.
			if (null == value)
				value = "";
			bout.write(Convert.get2BString((String) value));
			break;

		default:
			break;
		}

		byte[] data = bout.toByteArray();
		bout.close();

		return data;
	}
}

/*
 * Holds a record as an ordered list of typed, named fields and turns it to and from bytes: getData
 * writes the layout, and the package-private constructor reads it back field by field.
 */
package com.alvolix.hamlet.db;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * DBLite 中的一条记录：按加入顺序保存的若干命名字段。
 * 存盘格式为 2 字节字段数，后跟每个字段的 DBRecordField.getData()。
 */
public class DBRecordItem {

	private ArrayList<DBRecordField> mFields = new ArrayList<DBRecordField>();

	public DBRecordItem() {
	}

	/**
	 * 从 getData() 写出的字节还原记录。
	 */
	DBRecordItem(byte[] data) {
		// Two bytes, high byte first, give the field count: 0x01, 0x2C reads as 300.
		int count = ((data[0] & 0xFF) << 8) | (data[1] & 0xFF);
		int offset = 2;
		for (int i = 0; i < count; i++) {
			DBRecordField field = new DBRecordField(data[offset] & 0xFF);
			offset++;
			ConvertString key = Convert.read2BString(data, offset);
			// Each string is a two-byte length prefix plus its bytes, so a 4-byte key moves offset
			// on by 6.
			offset += 2 + key.byteLength;
			field.key = key.value;
			// Only string fields have a value in the bytes read here.
			if (field.type == DBRecordField.TYPE_STRING) {
				ConvertString value = Convert.read2BString(data, offset);
				offset += 2 + value.byteLength;
				field.value = value.value;
			}
			mFields.add(field);
		}
	}

	/**
	 * 设置字符串字段，同名字段已存在时覆盖其值。
	 */
	public void setStringValue(String key, String value) {
		DBRecordField field = findField(key);
		if (field == null) {
			field = new DBRecordField(DBRecordField.TYPE_STRING);
			field.key = key;
			mFields.add(field);
		}
		// An existing field of another type becomes a string field.
		field.type = DBRecordField.TYPE_STRING;
		field.value = value;
	}

	/**
	 * 取字符串字段，没有该字段或值为空引用时返回 defValue。
	 */
	public String getStringValue(String key, String defValue) {
		DBRecordField field = findField(key);
		if (field == null || field.type != DBRecordField.TYPE_STRING || field.value == null)
			return defValue;
		return (String) field.value;
	}

	byte[] getData() throws Exception {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		bout.write(mFields.size() >> 8);
		// write(int) keeps only the low 8 bits, so 300 fields are written as 0x01 then 0x2C.
		bout.write(mFields.size());
		for (DBRecordField field : mFields) {
			bout.write(field.getData());
		}
		byte[] data = bout.toByteArray();
		bout.close();
		return data;
	}

	private DBRecordField findField(String key) {
		for (DBRecordField field : mFields) {
			if (field.key.equals(key))
				return field;
		}
		return null;
	}
}

/*
 * Key-value cache row: getContentValues writes only the key and value columns, while parseCursor
 * also reads create and update times, which have no setters and come only from the cursor.
 */
package com.selreza.android.database.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.selreza.android.selreza_sdk.base.model.DbModelItem;

public class ModelCache extends DbModelItem {
	private static final String FIELD_KEY = "c_key";
	private static final String FIELD_VALUE = "c_value";

	private String mKey;
	private String mValue;
	private String mCreateTime;
	private String updateTime;

	public String getCreateTime() {
		return mCreateTime;
	}

	public String getKey() {
		return mKey;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setKey(String key) {
		mKey = key;
	}

	public String getValue() {
		return mValue;
	}

	public void setValue(String value) {
		mValue = value;
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		values.put(FIELD_KEY, mKey);
		values.put(FIELD_VALUE, mValue);
		return values;
	}

	@Override
	public boolean parseCursor(Cursor cursor) {
		boolean result = true;
		try {
			// Expects key and value in columns 0 and 1, with index 3 read as the create time and
			// index 2 as the update time; an exception leaves the item partly filled and returns
			// false.
			mKey = cursor.getString(0);
			mValue = cursor.getString(1);
			mCreateTime = cursor.getString(3);
			updateTime = cursor.getString(2);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

}

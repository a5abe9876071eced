/*
 * Holds one city row read from a database cursor by column position: id, name, download state, a
 * JSON payload, a time value and two counters, with a getter and setter for each. parseCursor
 * fills the fields; getContentValues hands back no columns, so nothing is written from this item.
 */
package com.selreza.android.database.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.selreza.android.selreza_sdk.base.model.DbModelItem;

public class CityDataModelItem extends DbModelItem{

	/**
	 * Column names for id, name, download state and time; parseCursor reads by index and does not
	 * use them.
	 */
	public static final String ID = "c_id";
	public static final String NAME = "c_name";
	public static final String DOWN_STATE = "c_downstate";
	public static final String TIME = "c_ctime";

	private String mId;
	private String name;
	private String mJson;
	private int cTime;
	private int total;
	private int history;

	/**
	 * Download-state codes kept in mDownState; the values skip 4, so compare against these
	 * constants rather than assuming a continuous range.
	 */
	public static final int DOWN_STATE_NO = 0;
	public static final int DOWN_STATE_PAUSE = 1;
	public static final int DOWN_STATE_DOWNLOADING = 2;
	public static final int DOWN_STATE_COMPLETE = 3;
	public static final int DOWN_START_WAITING = 5;

	private int mDownState;

	@Override
	public boolean parseCursor(Cursor cursor) {
		// Columns are read by fixed position 0 to 6, so the query must select id, name, download
		// state, history, JSON, time and total in that order; an exception such as a missing
		// column leaves earlier fields set and returns false.
		boolean result = true;
		try {
			mId = cursor.getString(0);
			name = cursor.getString(1);
			mDownState = cursor.getInt(2);
			history = cursor.getInt(3);
			mJson = cursor.getString(4);
			cTime = cursor.getInt(5);
			total = cursor.getInt(6);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public ContentValues getContentValues() {
		// Returns an empty set, so this item supplies no column values to write.
		return new ContentValues();
	}


	public String getmId() {
		return mId;
	}

	public String getmJson() {
		return mJson;
	}


	public int getcTime() {
		return cTime;
	}

	public int getmDownState() {
		return mDownState;
	}

	public String getName() {
		return name;
	}

	public int getHistory() {
		return history;
	}

	public int getTotal() {
		return total;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	public void setmJson(String mJson) {
		this.mJson = mJson;
	}

	public void setcTime(int cTime) {
		this.cTime = cTime;
	}

	public void setmDownState(int mDownState) {
		this.mDownState = mDownState;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setHistory(int history) {
		this.history = history;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}

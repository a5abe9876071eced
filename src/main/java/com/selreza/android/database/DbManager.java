/*
 * Keeps one SQLite database for the whole app, opened through a lazily created singleton bound to
 * the application context. It has four tables: a key/value cache of request results with created
 * and updated times, offline city records with a download state, and two identically shaped draft
 * tables, one for old note models and one for v2 models. Cache and city saves try an update first
 * and insert only when no row matched, so repeat saves keep the creation data. Drafts are written
 * with replace. Readers close their cursors and return null, a default or a list, newest first
 * where the query is ordered.
 */
package com.selreza.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selreza.android.database.model.CityDataModelItem;
import com.selreza.android.database.model.ModelCache;
import com.selreza.android.model.Item.CityListModelItem;
import com.selreza.android.note.model.NewNoteDetailModelItemForShow;
import com.selreza.android.note.model.NoteDetailModelItem;
import com.selreza.android.selreza_sdk.base.YWBaseApplication;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 本地数据库：接口缓存、离线城市、食记草稿(旧版与新版各一张表)
 * Column order of the queries follows ModelCache.parseCursor and CityDataModelItem.parseCursor.
 */
public class DbManager extends SQLiteOpenHelper {

	private static final String DB_NAME = "selreza.db";
	/**
	 * onCreate runs only when the database file doesn't exist yet. A schema change therefore
	 * reaches existing installs only through onUpgrade, which runs when this number is raised.
	 */
	private static final int DB_VERSION = 1;

	private static final String TABLE_CACHE = "t_cache";
	private static final String TABLE_CITY = "t_city";
	private static final String TABLE_NOTE = "t_note";
	private static final String TABLE_NOTE_V2 = "t_note_v2";

	// 缓存表: 0 key, 1 value, 2 更新时间, 3 创建时间 ("yyyy-MM-dd HH:mm:ss")
	private static final String CACHE_KEY = "c_key";
	private static final String CACHE_VALUE = "c_value";
	private static final String CACHE_UTIME = "c_utime";
	private static final String CACHE_CTIME = "c_ctime";

	// 城市表另外三列
	private static final String CITY_HISTORY = "c_history";
	private static final String CITY_JSON = "c_json";
	private static final String CITY_TOTAL = "c_total";

	// 草稿表: dbid, json, 保存时间
	private static final String NOTE_ID = "c_dbid";
	private static final String NOTE_JSON = "c_json";
	private static final String NOTE_TIME = "c_time";

	private static DbManager instance;

	/**
	 * synchronized so that two threads can't each build an instance. The helper then lives for the
	 * rest of the process.
	 */
	public static synchronized DbManager getInstance() {
		if (instance == null) {
			instance = new DbManager(YWBaseApplication.getInstance());
		}
		return instance;
	}

	private DbManager(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_CACHE + " (" + CACHE_KEY + " TEXT PRIMARY KEY, "
				+ CACHE_VALUE + " TEXT, " + CACHE_UTIME + " TEXT, " + CACHE_CTIME + " TEXT)");
		// The column order here matches CITY_COLUMNS. Download state and history default to 0, and
		// TIME holds seconds.
		db.execSQL("CREATE TABLE " + TABLE_CITY + " (" + CityDataModelItem.ID + " TEXT PRIMARY KEY, "
				+ CityDataModelItem.NAME + " TEXT, " + CityDataModelItem.DOWN_STATE + " INTEGER DEFAULT 0, "
				+ CITY_HISTORY + " INTEGER DEFAULT 0, " + CITY_JSON + " TEXT, "
				+ CityDataModelItem.TIME + " INTEGER, " + CITY_TOTAL + " INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE " + TABLE_NOTE + " (" + NOTE_ID + " TEXT PRIMARY KEY, "
				+ NOTE_JSON + " TEXT, " + NOTE_TIME + " TEXT)");
		// Same schema as t_note, so saveDraft and getDraftJsons serve both tables.
		db.execSQL("CREATE TABLE " + TABLE_NOTE_V2 + " (" + NOTE_ID + " TEXT PRIMARY KEY, "
				+ NOTE_JSON + " TEXT, " + NOTE_TIME + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/************************************** 缓存 ******************************************/

	/**
	 * 保存接口返回的json；已有的key只更新内容和更新时间，创建时间保留
	 */
	public synchronized void saveCache(String key, String json) {
		// Every field has a fixed width, so these strings sort as text in time order.
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(CACHE_VALUE, json);
		values.put(CACHE_UTIME, now);
		// update returns the number of rows changed. A result of 0 means the key is new, so the
		// key and creation time are added and the row is inserted. The method is synchronized so
		// that two saves of one new key can't both insert.
		if (db.update(TABLE_CACHE, values, CACHE_KEY + "=?", new String[] { key }) == 0) {
			values.put(CACHE_KEY, key);
			values.put(CACHE_CTIME, now);
			db.insert(TABLE_CACHE, null, values);
		}
	}

	/**
	 * @return 没有该key时为null
	 */
	public ModelCache getCacheModel(String key) {
		// The column order must match ModelCache.parseCursor.
		Cursor cursor = getReadableDatabase().query(TABLE_CACHE,
				new String[] { CACHE_KEY, CACHE_VALUE, CACHE_UTIME, CACHE_CTIME },
				CACHE_KEY + "=?", new String[] { key }, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				ModelCache cache = new ModelCache();
				cache.parseCursor(cursor);
				return cache;
			}
			return null;
		} finally {
			// Runs on both return paths, so the cursor is closed even when a row is found.
			cursor.close();
		}
	}

	/************************************** 离线城市 ******************************************/

	private static final String[] CITY_COLUMNS = { CityDataModelItem.ID, CityDataModelItem.NAME,
			CityDataModelItem.DOWN_STATE, CITY_HISTORY, CITY_JSON, CityDataModelItem.TIME, CITY_TOTAL };

	/**
	 * 记录城市信息；已有的城市保留下载状态和创建时间
	 */
	public synchronized void saveCityInfo(String cityId, CityListModelItem item, int total) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(CityDataModelItem.NAME, item.getCityName());
		values.put(CITY_JSON, item.getJson());
		values.put(CITY_TOTAL, total);
		// An existing city keeps its download state and TIME; only the name, json and total
		// change.
		if (db.update(TABLE_CITY, values, CityDataModelItem.ID + "=?", new String[] { cityId }) == 0) {
			values.put(CityDataModelItem.ID, cityId);
			values.put(CityDataModelItem.DOWN_STATE, CityDataModelItem.DOWN_STATE_NO);
			// Milliseconds become whole seconds, so 5,250 ms becomes 5.
			values.put(CityDataModelItem.TIME, (int) (System.currentTimeMillis() / 1000));
			db.insert(TABLE_CITY, null, values);
		}
	}

	/**
	 * @return 下载状态，没有记录时为0
	 */
	public int getCityInfoDownState(String cityId) {
		Cursor cursor = getReadableDatabase().query(TABLE_CITY, new String[] { CityDataModelItem.DOWN_STATE },
				CityDataModelItem.ID + "=?", new String[] { cityId }, null, null, null);
		try {
			// A missing row reads as DOWN_STATE_NO.
			return cursor.moveToFirst() ? cursor.getInt(0) : CityDataModelItem.DOWN_STATE_NO;
		} finally {
			cursor.close();
		}
	}

	public void updateCityInfoDownloadStatus(String cityId, int state) {
		ContentValues values = new ContentValues();
		values.put(CityDataModelItem.DOWN_STATE, state);
		// Touches only an existing row. If saveCityInfo hasn't stored the city first, the new
		// state is not recorded.
		getWritableDatabase().update(TABLE_CITY, values, CityDataModelItem.ID + "=?", new String[] { cityId });
	}

	public boolean deleteDownLoadedCityInfo(String cityId) {
		return getWritableDatabase().delete(TABLE_CITY, CityDataModelItem.ID + "=?", new String[] { cityId }) > 0;
	}

	/**
	 * 下载过(状态不为0)的城市，最近的在前
	 */
	public ArrayList<CityDataModelItem> getDownloadCityInfo() {
		ArrayList<CityDataModelItem> list = new ArrayList<CityDataModelItem>();
		// Rows still at DOWN_STATE_NO are left out. TIME is set only on the first insert, so the
		// order follows when each city was first recorded.
		Cursor cursor = getReadableDatabase().query(TABLE_CITY, CITY_COLUMNS,
				CityDataModelItem.DOWN_STATE + "<>?", new String[] { String.valueOf(CityDataModelItem.DOWN_STATE_NO) },
				null, null, CityDataModelItem.TIME + " DESC");
		try {
			while (cursor.moveToNext()) {
				CityDataModelItem item = new CityDataModelItem();
				item.parseCursor(cursor);
				list.add(item);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/************************************** 食记草稿 ******************************************/

	public void saveNote(String dbId, NoteDetailModelItem item, String time) {
		saveDraft(TABLE_NOTE, dbId, item.getJson(), time);
	}

	public void saveNoteV2(String dbId, NewNoteDetailModelItemForShow item, String time) {
		saveDraft(TABLE_NOTE_V2, dbId, item.getJson(), time);
	}

	public ArrayList<NoteDetailModelItem> getNoteList() {
		ArrayList<NoteDetailModelItem> list = new ArrayList<NoteDetailModelItem>();
		// Drafts whose json fails to parse are skipped.
		for (String json : getDraftJsons(TABLE_NOTE)) {
			try {
				list.add(new NoteDetailModelItem(new JSONObject(json)));
			} catch (Exception e) {
			}
		}
		return list;
	}

	public ArrayList<NewNoteDetailModelItemForShow> getNoteV2List() {
		ArrayList<NewNoteDetailModelItemForShow> list = new ArrayList<NewNoteDetailModelItemForShow>();
		for (String json : getDraftJsons(TABLE_NOTE_V2)) {
			try {
				list.add(new NewNoteDetailModelItemForShow(new JSONObject(json)));
			} catch (Exception e) {
			}
		}
		return list;
	}

	public void delNote(String dbId) {
		getWritableDatabase().delete(TABLE_NOTE, NOTE_ID + "=?", new String[] { dbId });
	}

	public void delNoteV2(String dbId) {
		getWritableDatabase().delete(TABLE_NOTE_V2, NOTE_ID + "=?", new String[] { dbId });
	}

	private void saveDraft(String table, String dbId, String json, String time) {
		ContentValues values = new ContentValues();
		values.put(NOTE_ID, dbId);
		values.put(NOTE_JSON, json);
		values.put(NOTE_TIME, time);
		// replace deletes any row with the same dbId and inserts this one, so saving again
		// overwrites that draft.
		getWritableDatabase().replace(table, null, values);
	}

	/**
	 * 最近保存的在前
	 */
	private ArrayList<String> getDraftJsons(String table) {
		ArrayList<String> jsons = new ArrayList<String>();
		// NOTE_TIME is compared as text, so newest-first holds only when callers pass times that
		// sort as text in time order.
		Cursor cursor = getReadableDatabase().query(table, new String[] { NOTE_JSON }, null, null,
				null, null, NOTE_TIME + " DESC");
		try {
			while (cursor.moveToNext()) {
				jsons.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return jsons;
	}

}

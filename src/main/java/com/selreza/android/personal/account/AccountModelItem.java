/*
 * Holds one user account built from a JSON response: user id, name, the oauth token pair, fans and
 * concern counts, profile fields and a cookie string. The constructor runs parseJson at once, so a
 * new object reflects the JSON it was given. Level, counters, lvModelItem and the other remaining
 * fields are set only through their setters.
 */
package com.selreza.android.personal.account;

import com.selreza.android.model.Item.LvModelItem;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountModelItem extends JsonModelItem{
	
	private String mUid;
	private String mUname;
	private String mLevel;
	private String mHeader;//头像地址
	private String mToken;
	private String mTokenSecret;
	private String desc;
	private String location;
	private String cookies;
	
	private int mConcern;
	private int mFans;

	private int Lv;
	private int lvProgress;


	private int dashangnum;
	private int gender;
	private int noteNum;

	private int urestnum;

	private int chatNum;
	/**
	 * Set to zero explicitly; parseJson never assigns it.
	 */
	private int newFans = 0;
	private LvModelItem lvModelItem;



	/**
	 * The boolean that parseJson returns is ignored here.
	 */
	public AccountModelItem(JSONObject object){
		parseJson(object);
	}

	public int getDashangnum() {
		return dashangnum;
	}

	public void setDashangnum(int dashangnum) {
		this.dashangnum = dashangnum;
	}

	public int getUrestnum() {
		return urestnum;
	}

	public void setUrestnum(int urestnum) {
		this.urestnum = urestnum;
	}

	public int getNewFans() {
		return newFans;
	}

	public void setNewFans(int newFans) {
		this.newFans = newFans;
	}

	public LvModelItem getLvModelItem() {
		return lvModelItem;
	}

	public void setLvModelItem(LvModelItem lvModelItem) {
		this.lvModelItem = lvModelItem;
	}



	public int getGender() {
		return gender;
	}
	/**
	 * getmLevel and getLevel read the same field, which only setmLevel assigns.
	 */
	public String getmLevel() {
		return mLevel;
	}


	public String getmToken() {
		return mToken;
	}

	public String getmTokenSecret() {
		return mTokenSecret;
	}


	public int getLv() {
		return Lv;
	}

	public void setLv(int lv) {
		Lv = lv;
	}

	public int getLvProgress() {
		return lvProgress;
	}

	public void setLvProgress(int lvProgress) {
		this.lvProgress = lvProgress;
	}

	public int getChatNum() {
		return chatNum;
	}

	public void setChatNum(int chatNum) {
		this.chatNum = chatNum;
	}

	public int getNoteNum() {
		return noteNum;
	}

	public void setNoteNum(int noteNum) {
		this.noteNum = noteNum;
	}

	@Override
	public boolean parseJson(JSONObject src) {
		try {
			// The parent parses first; if it throws JSONException, none of the fields below are
			// set.
			super.parseJson(src);
			mUid =  src.optString("uid");
			mUname = src.optString("uname");
			mToken = src.optString("oauth_token");
			mTokenSecret = src.optString("oauth_token_secret");
			mFans = src.optInt("fans");
			mConcern = src.optInt("concern");
			// Profile fields sit in a nested "extinfo" object; when it is absent, header, gender,
			// desc and location keep their previous values, which are null or 0 on a new object.
			JSONObject extJson = src.optJSONObject("extinfo");
			if(extJson!=null){
				mHeader = extJson.optString("header");
				gender = extJson.optInt("gender");
				desc = extJson.optString("desc");
				location = extJson.optString("location");
			}
			// The cookie is read from the top level, not from "extinfo".
			cookies = src.optString("cookie");
		} catch (JSONException e) {
		}
		return true;
	}
	public String getUid() {
		return mUid;
	}
	public String getUname() {
		return mUname;
	}
	public String getLevel() {
		return mLevel;
	}
	public String getHeader() {
		return mHeader;
	}
	public String getToken() {
		return mToken;
	}
	public String getTokenSecret() {
		return mTokenSecret;
	}
	public String getDesc() {
		return desc;
	}
	public String getLocation() {
		return location;
	}
	/**
	 * These m-prefixed getters return the same fields as getUid, getUname and getHeader.
	 */
	public String getmUid() {
		return mUid;
	}
	public String getmUname() {
		return mUname;
	}
	public String getmHeader() {
		return mHeader;
	}
	public int getmFans() {
		return mFans;
	}
	public int getmConcern() {
		return mConcern;
	}
	public void setmTokenSecret(String mTokenSecret) {
		this.mTokenSecret = mTokenSecret;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setGender(int sex) {
		this.gender = sex;
	}
	public void setmConcern(int mConcern) {
		this.mConcern = mConcern;
	}
	public void setmFans(int mFans) {
		this.mFans = mFans;
	}
	public void setmUid(String mUid) {
		this.mUid = mUid;
	}
	public void setmUname(String mUname) {
		this.mUname = mUname;
	}
	public void setmLevel(String mLevel) {
		this.mLevel = mLevel;
	}
	public void setmHeader(String mHeader) {
		this.mHeader = mHeader;
	}
	public void setmToken(String mToken) {
		this.mToken = mToken;
	}
	public String getCookies() {
		return cookies;
	}

}

/*
 * Builds the login request for an account from another provider; the reply is parsed into
 * AccountModelItem. The constructor stores the provider type and profile values. getJsonObject
 * adds each value to the parent's parameters only when it is non-empty. getAccountModelItem reads
 * the first parsed item once a response has been parsed.
 */
package com.selreza.android.personal.account;

import android.text.TextUtils;
import android.util.Log;

import com.selreza.android.model.BaseRequestModel;

import java.util.HashMap;

public class LoginBy3rdRequestModel extends BaseRequestModel{
	
	private String mUid;
	private String mName;
	private String mHeader;
	private String gender;
	private String location;
	private String desc;
	private String mType;
	private String unionId;
	
	/**
	 * Accepted values for the type argument, sent as the "type" parameter.
	 */
	public static final String TYPE_SINA = "1";
	public static final String TYPE_QQ = "2";
	public static final String TYPE_WEIXIN = "3";

	public LoginBy3rdRequestModel(String type, String uid, String screenName, String largeHead, String location, String gender,String desc,String unionId) {
		mType = type;
		mUid = uid;
		mName = screenName;
		mHeader = largeHead;
		this.location = location;
		this.gender = gender;
		this.desc = desc;
		this.unionId = unionId;
	}

	@Override
	protected String getModelItemName() {
		return AccountModelItem.class.getName();
	}

	@Override
	protected String getRequestUrl() {
		// The address ends with getCategoryName, so the path is defined in one place.
		return "https://www.foodapp.example"+getCategoryName();
	}

	@Override
	protected String getCategoryName() {
		return "/api/user/login3rd";
	}

	@Override
	protected String getMd5Key() {
		return "d41d8cd98f00b204e9800998ecf8427e";
	}
	
	
	/**
	 * Caches the first parsed item. Before a response, or when the list is empty or holds another
	 * class, the exception is swallowed and null is returned, and a later call tries again.
	 */
	public AccountModelItem getAccountModelItem() {
		if(mItem==null){
			try {
				mItem = (AccountModelItem) getModelItemList().get(0);
			} catch (Exception e) {
			}
		}
		return mItem;
	}
	
	private AccountModelItem mItem;
	
	
	@Override
	public HashMap<String, String> getJsonObject() {
		HashMap<String, String> object = super.getJsonObject();
		try {
			// Null or empty values are left out rather than sent blank, so the server sees only
			// the keys that were given.
			if(!TextUtils.isEmpty(mType)){
				object.put("type", mType);
			}
			if(!TextUtils.isEmpty(mUid)){
				object.put("userid", mUid);
			}
			if(!TextUtils.isEmpty(mName)){
				Log.d("mName", mName);
				object.put("name", mName);
			}
			if(!TextUtils.isEmpty(mHeader)){
				object.put("header", mHeader);
			}
			if(!TextUtils.isEmpty(location)){
				object.put("location", location);
			}
			if(!TextUtils.isEmpty(gender)){
				object.put("gender", gender);
				}
			if(!TextUtils.isEmpty(desc)){
				object.put("desc", desc);
			}
			if(!TextUtils.isEmpty(unionId)){
				object.put("unionid", unionId);
			}
		} catch (Exception e) {
		}
		return object;
	}

}

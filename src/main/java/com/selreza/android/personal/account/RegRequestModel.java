/*
 * Builds the registration request: getJsonObject adds the user name, email, password and an
 * "rsaflag" of "0" to the parent's parameter map. The reply is parsed into AccountModelItem, which
 * getAccountModelItem returns. getMd5Key returns null here, while the login requests return a
 * fixed key.
 */
package com.selreza.android.personal.account;

import com.selreza.android.model.BaseRequestModel;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class RegRequestModel extends BaseRequestModel{
	
	private String mName;
	private String mEmail;
	private String mPassword;
	
	public RegRequestModel(String name, String email, String pwd) {
		try {
			// Round-trips the name through UTF-8 bytes and back with the platform charset; a null
			// name throws NullPointerException here, and mName stays null only if the charset
			// lookup fails.
			mName = new String(name.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e1) {
		}
		mEmail = email;
		mPassword = pwd;
	}

	@Override
	protected String getModelItemName() {
		return AccountModelItem.class.getName();
	}

	@Override
	protected String getRequestUrl() {
		return "https://www.foodapp.example"+getCategoryName();
	}

	@Override
	protected String getCategoryName() {
		return "/api/user/reg";
	}

	@Override
	protected String getMd5Key() {
		return null;
	}

	@Override
	public HashMap<String, String> getJsonObject() {
		HashMap<String, String> object = super.getJsonObject();
		try {
			// Unlike the third-party login, every value is put even when it is empty or null.
			object.put("uname", mName);
			object.put("rsaflag", "0");
			object.put("x_auth_username", mEmail);
			object.put("x_auth_password", mPassword);
		} catch (Exception e) {
		}
		return object;
	}
	
	
	/**
	 * Null until a response has been parsed into at least one item; any exception during the
	 * lookup is swallowed.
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
	
	
	
}

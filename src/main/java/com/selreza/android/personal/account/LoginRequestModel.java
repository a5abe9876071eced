/*
 * Builds the email-and-password login request, and the reply is parsed into AccountModelItem,
 * which getAccountModelItem returns. getParams adds the credentials and an "rsaflag" of "0" to the
 * parent's map, then passes the map to the parent's map-taking getParams.
 */
package com.selreza.android.personal.account;

import com.selreza.android.model.BaseRequestModel;

import java.util.HashMap;

public class LoginRequestModel extends BaseRequestModel{
	
	private String mEmail;
	private String mPassword;
	
	
	public LoginRequestModel(String email,String pwd) {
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
		return "/api/user/login";
	}

	@Override
	protected String getMd5Key() {
		return "d41d8cd98f00b204e9800998ecf8427e";
	}
	
	@Override
	public HashMap<String, String> getParams(String md5key) {
		HashMap<String, String> params = getJsonObject();
		params.put("rsaflag", "0");
		params.put("x_auth_username", mEmail);
		params.put("x_auth_password", mPassword);
		return super.getParams(params);
	}
	
	/**
	 * Same lazy lookup as the other account requests: null until a response has been parsed into
	 * at least one item.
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

/*
 * Collects the profile fields a user edits through setters and sends only those that are
 * non-empty, so unset fields are left out of the request. The response is parsed as
 * AccountModelItem.
 */
package com.selreza.android.model;

import android.text.TextUtils;

import com.selreza.android.personal.account.AccountModelItem;

import java.util.HashMap;

public class UpdateUserInfoRequestModel extends BaseRequestModel{

	private String name;

	private String gender;

	private String location;

	private String intro;

	private String header;

	public static final String CATEGORY = "api/user/update";

	@Override
	public HashMap<String, String> getJsonObject() {
		HashMap<String, String> json = super.getJsonObject();
		if (!TextUtils.isEmpty(name)) {
			json.put("uname", name);
		}
		if (!TextUtils.isEmpty(location)) {
			json.put("location", location);
		}
		if (!TextUtils.isEmpty(intro)) {
			// The intro goes out under "desc" and the name under "uname", so these parameter keys
			// differ from the field names.
			json.put("desc", intro);
		}
		if (!TextUtils.isEmpty(header)) {
			json.put("header", header);
		}
		if (!TextUtils.isEmpty(gender)) {
			// genderChange is only reached with a non-empty value here, and its integer result is
			// turned back into a string for the parameter map.
			json.put("gender", genderChange(gender) + "");
		}
		return json;
	}

	/**
	 * Maps the two exact literal strings to 1 and 2. The comparison is exact, so any other text,
	 * including one with extra spaces, gives 3.
	 */
	public int genderChange(String res){
		if(res.equals("男")){
			return 1;
		}else if(res.equals("女")){
			return 2;
		}
		return 3;
	}

	@Override
	protected String getModelItemName() {
		return AccountModelItem.class.getName();
	}

	public UpdateUserInfoRequestModel() {

	}

	@Override
	protected String getCategoryName() {
		return CATEGORY;
	}

	@Override
	protected String getRequestUrl() {
		// A fixed full URL; CATEGORY holds the same path.
		return "https://www.app-server.example/api/user/update";
	}

	@Override
	protected String getMd5Key() {
		return null;
	}

	public String getName() {
		return name;
	}

	public String getIntro() {
		return intro;
	}

	public String getGender() {
		return gender;
	}

	public String getLocation() {
		return location;
	}

	public String getHeader() {
		return header;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	@Override
	protected int getHttpMethod() {
		return 0;
	}
}

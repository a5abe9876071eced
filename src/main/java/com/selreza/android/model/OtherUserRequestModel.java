package com.selreza.android.model;

import com.selreza.android.model.Item.OtherUserModelItem;

import java.util.HashMap;

public class OtherUserRequestModel extends BaseRequestModel {
	private String uid;
	/**
	 * Sent as "endtime", and is 0 unless the constructor sets it.
	 */
	private int uStamp = 0;

	public OtherUserRequestModel(String uid, int uStamp) {
		this.uid = uid;
		this.uStamp = uStamp;
	}

	@Override
	public HashMap<String, String> getJsonObject() {
		HashMap<String, String> object = super.getJsonObject();
		try {
			// Sent as a decimal string, so 1500 becomes "1500".
			object.put("endtime", "" + uStamp);
		} catch (Exception e) {
		}
		return object;
	}

	@Override
	protected String getModelItemName() {
		return OtherUserModelItem.class.getName();
	}

	@Override
	protected String getCategoryName() {
		return "api/user";
	}

	@Override
	protected String getRequestUrl() {
		// uid goes into the URL path, not the parameters.
		return "https://www.food-guide.example/" + getCategoryName()+"/"+ uid;
	}

	@Override
	protected String getMd5Key() {
		return null;
	}
	@Override
	protected int getHttpMethod() {
		return 0;
	}
	@Override
	public String getCacheKey() {
		// endtime is not in the key, so every request for one uid shares it.
		return "user cache" + uid;
	}

}

package com.selreza.android.model;

import com.selreza.android.model.Item.OtherUserModelItem;

import java.util.HashMap;

public class ShareScoreRequestModel extends BaseRequestModel {
	public ShareScoreRequestModel() {
	}

	@Override
	public HashMap<String, String> getJsonObject() {
		HashMap<String, String> args = super.getJsonObject();
		// This is the only parameter added, and the request carries no value of its own.
		args.put("list", "fx");
		return args;
	}

	@Override
	protected String getModelItemName() {
		return OtherUserModelItem.class.getName();
	}

	@Override
	protected String getCategoryName() {
		return "api/score";
	}

	@Override
	protected String getRequestUrl() {
		return "https://www.food-guide.example/" + getCategoryName();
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
		// Returns a null key, unlike the user models that share OtherUserModelItem.
		return null;
	}
}

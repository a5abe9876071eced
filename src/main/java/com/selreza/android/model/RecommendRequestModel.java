package com.selreza.android.model;

import com.selreza.android.model.Item.HomePageRecommendModelItem;

import java.util.HashMap;

public class RecommendRequestModel extends BaseRequestModel {
	/**
	 * This field is public and mutable, so changing it after construction changes the next
	 * parameters.
	 */
	public int start;
	@Override
	protected String getModelItemName() {
		return HomePageRecommendModelItem.class.getName();
	}
	public RecommendRequestModel(int start){
		this.start = start;
	}
	@Override
	public HashMap<String, String> getJsonObject() {
		HashMap<String, String> args = super.getJsonObject();
		// The page offset is sent as a decimal string.
		args.put("start", ""+start);
		return args;
	}
	public static final String CATEGORY = "api/recommend"; 
	@Override
	protected String getCategoryName() {
		return CATEGORY;
	}

	@Override
	protected String getRequestUrl() {
		return "https://www.food-guide.example/" + CATEGORY;
	}

	@Override
	protected String getMd5Key() {
		return null;
	}

	@Override
	public String getCacheKey() {
		// start is not in the key, so every page shares this one fixed key.
		return CATEGORY+"version2";
	}

	@Override
	protected int getHttpMethod() {
		return 0;
	}

}

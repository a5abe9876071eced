/*
 * Parses a dish header (title, sum, images and city) from the "dish" object, and the restaurants
 * serving it from the "list" array. The header and the list are read independently, so either may
 * be present without the other. JSON errors are caught and printed, and parseJson still returns
 * true.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MustDishModelItem extends JsonModelItem {
	private ArrayList<RestaurantDetailModelItem> restList = new ArrayList<>();
	private String dishSum;
	private String dishTitle;
	private String dishImg;
	private String dishCity;

	public MustDishModelItem(JSONObject json) {
		try {
			parseJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<RestaurantDetailModelItem> getResList() {
		return restList;
	}

	public String getDishCity() {
		return dishCity;
	}

	public void setDishCity(String dishCity) {
		this.dishCity = dishCity;
	}

	@Override
	public boolean parseJson(JSONObject json) throws JSONException {
		super.parseJson(json);
		if (json == null) {
			return false;
		} else {
			try {
				// A missing or non-object "dish" leaves all four header strings null.
				JSONObject DishJson = json.optJSONObject("dish");
				if (DishJson != null) {
					dishTitle = DishJson.optString("title");
					dishSum = DishJson.optString("sum");
					dishImg = DishJson.optString("imgs");
					// 城市
					dishCity = DishJson.optString("cityname");
				}
				if (json.has("list")) {
					// getJSONArray throws when "list" is not an array; the catch below swallows
					// it, so restList stays empty while the header fields already set are kept.
					JSONArray shopJsonArray = json.getJSONArray("list");
					for (int i = 0; i < shopJsonArray.length(); i++) {
						JSONObject jsonObject = (JSONObject) shopJsonArray.opt(i);
						// Inserting at index i into a list that starts empty puts each restaurant
						// at the end, keeping the array's order.
						restList.add(i, new RestaurantDetailModelItem(jsonObject));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return true;
		}
	}

	/**
	 * Returns the same list as getResList.
	 */
	public ArrayList<RestaurantDetailModelItem> getRestList() {
		return restList;
	}

	public String getDishTitle() {
		return dishTitle;
	}

	public String getDishSum() {
		return dishSum;
	}

	public String getDishImg() {
		return dishImg;
	}

}

/*
 * Reads one dish's id, name, cover and sum from JSON as strings. isFirst is not in the JSON and
 * stays false until setFirst is called. A JSONException from the base parse is printed and leaves
 * the fields null.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

public class CityDishModelItem extends JsonModelItem {
	private String id;
	private String name;
	private String cover;
	private String sum;
	private boolean isFirst;

	public boolean getIsFirst() {
		return isFirst;
	}

	public CityDishModelItem(JSONObject json) {
		try {
			parseJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getCover() {
		return cover;
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	public String getSum() {
		return sum;
	}

	@Override
	public boolean parseJson(JSONObject json) throws JSONException {
		super.parseJson(json);
		// optString gives "" for absent keys, so after a parse the getters return empty strings
		// rather than null.
		id = json.optString("id");
		name = json.optString("name");
		cover = json.optString("cover");
		sum = json.optString("sum");
		return true;

	}

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

}

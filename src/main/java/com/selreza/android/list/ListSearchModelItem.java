/*
 * Holds one search result, filled from a JSON object. The activity shows its name and opens its
 * url when the row is tapped.
 */
package com.selreza.android.list;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

public class ListSearchModelItem extends JsonModelItem {
	private String name;
	private String id;
	private String url;

	public ListSearchModelItem(JSONObject json) {
		try {
			// A JSONException is only printed, and the item keeps whatever fields were set before
			// the error.
			parseJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getName() {
		return name;
	}


	@Override
	public boolean parseJson(JSONObject json) throws JSONException {
		super.parseJson(json);
		// optString returns "" for a missing key, so the getters do not return null for absent
		// fields.
		name = json.optString("name");
		id = json.optString("id");
		url = json.optString("url");
		return true;
	}

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

}

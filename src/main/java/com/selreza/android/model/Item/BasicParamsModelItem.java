/*
 * Carries the geocoding URL, either read from the "geocoding_url" key of a JSON object or passed
 * in directly by the second constructor. The JSON constructor drops JSONException, and a missing
 * key yields an empty string.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

public class BasicParamsModelItem extends JsonModelItem {
	private String geocoding_url;

	public BasicParamsModelItem(JSONObject json) {
		try {
			parseJson(json);
		} catch (JSONException e) {
		}
	}

	public BasicParamsModelItem(String geocoding_url) {
		this.geocoding_url = geocoding_url;
	}

	@Override
	public boolean parseJson(JSONObject json) throws JSONException {
		super.parseJson(json);
		geocoding_url = json.optString("geocoding_url");
		return true;
	}

	public String getGeocoding_url() {
		return geocoding_url;
	}

}

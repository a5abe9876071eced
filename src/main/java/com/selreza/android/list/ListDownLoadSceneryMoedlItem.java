/*
 * Holds one scenery entry parsed from JSON: the id, name, city and summary strings, plus a list of
 * RestaurantDetailModelItem built from its "listrest" array. The constructor parses at once and
 * logs a JSONException instead of throwing it, so a partly parsed item is still returned. The
 * getters and setters expose the fields, and the restaurant list is returned as the live field
 * itself.
 */
package com.selreza.android.list;

import com.selreza.android.model.Item.RestaurantDetailModelItem;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListDownLoadSceneryMoedlItem extends JsonModelItem {
	
	private String id;
	private String name;
	private String city;
	private String sum;
	private ArrayList<RestaurantDetailModelItem> restList = new ArrayList<RestaurantDetailModelItem>();
	
	public ListDownLoadSceneryMoedlItem(JSONObject json) {
		try {
			parseJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean parseJson(JSONObject pJson) throws JSONException {
		super.parseJson(pJson);

		if (pJson == null) {
			return false;
		}
		// optString yields an empty string for a missing key, so these fields are never null after
		// a parse of a non-null object.
		id = pJson.optString("id");
		name = pJson.optString("name");
		city = pJson.optString("city");
		// The "summary" key is stored in sum.
		sum = pJson.optString("summary");
		try {
			// A missing or non-array "listrest" throws here; the exception is caught, restList
			// stays empty and the string fields are kept.
			JSONArray jsonArray = pJson.getJSONArray("listrest");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject pJson2 = (JSONObject) jsonArray.opt(i);
				// Each array element becomes one restaurant item, inserted at its own index so the
				// array order is kept while restList starts empty.
				restList.add(i, new RestaurantDetailModelItem(pJson2));
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return true;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public ArrayList<RestaurantDetailModelItem> getRestList() {
		return restList;
	}

	public void setRestList(ArrayList<RestaurantDetailModelItem> restList) {
		this.restList = restList;
	}

	
}

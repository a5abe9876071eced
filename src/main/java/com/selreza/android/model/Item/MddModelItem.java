/*
 * Parses one state entry with its own name and the cities and countries listed under it. The state
 * named "中国" is marked chosen as soon as it is parsed. The city and country lists start empty and
 * parseJson only appends, so calling it again on the same object adds each entry a second time. A
 * JSONException during parsing is printed by the constructor, not passed on.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MddModelItem extends JsonModelItem {

	private String stateName;
	private ArrayList<MddCityModelItem> cityList = new ArrayList<>();
	private ArrayList<MddCountryModelItem> countryList = new ArrayList<>();
	/**
	 * Becomes true only through the "中国" check in parseJson or a later setIsChoose call.
	 */
	private boolean isChoose = false;

	public MddModelItem(JSONObject json) {

		try {
			parseJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public boolean isChoose() {
		return isChoose;
	}

	public void setIsChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public ArrayList<MddCityModelItem> getCityList() {
		return cityList;
	}

	public void setCityList(ArrayList<MddCityModelItem> cityList) {
		this.cityList = cityList;
	}

	public ArrayList<MddCountryModelItem> getCountryList() {
		return countryList;
	}

	public void setCountryList(ArrayList<MddCountryModelItem> countryList) {
		this.countryList = countryList;
	}

	@Override
	public boolean parseJson(JSONObject json) throws JSONException {
		super.parseJson(json);
		stateName = json.optString("statename");
		// Any other state keeps isChoose false until setIsChoose is called.
		if (stateName.equals("中国")) {
			setIsChoose(true);
		}
		// A key that is present but not an array gives null from optJSONArray and is skipped, as
		// are non-object elements inside the array.
		if (json.has("citylist")) {
			JSONArray cityJsonArray = json.optJSONArray("citylist");
			if (cityJsonArray != null && cityJsonArray.length() != 0) {
				for (int i = 0; i < cityJsonArray.length(); i++) {
					JSONObject carJsonObject = cityJsonArray
							.optJSONObject(i);
					if (carJsonObject != null) {
						cityList.add(new MddCityModelItem(carJsonObject));
					}
				}
			}
		}
		// Countries follow the same rules as cities: a missing key, a non-array value or an empty
		// array adds nothing.
		if (json.has("countrylist")) {
			JSONArray countryJsonArray = json.optJSONArray("countrylist");
			if (countryJsonArray != null && countryJsonArray.length() != 0) {
				for (int i = 0; i < countryJsonArray.length(); i++) {
					JSONObject carJsonObject = countryJsonArray
							.optJSONObject(i);
					if (carJsonObject != null) {
						countryList.add(new MddCountryModelItem(carJsonObject));
					}
				}
			}
		}
		return true;
	}

}

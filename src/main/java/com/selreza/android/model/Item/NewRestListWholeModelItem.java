/*
 * Parses a city block and a list of restaurant entries from JSON. City id, name, cover and an
 * in-China flag come from "cityinfo", and each element of "list" becomes a NewRestListModelItem
 * held in mList.
 */
package com.selreza.android.model.Item;

import com.selreza.android.city.model.NewRestListModelItem;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewRestListWholeModelItem extends JsonModelItem {

	private String cityid;
	private String cityname;
	private boolean isChina;
	private String cover;

	public boolean isChina() {
		return isChina;
	}

	public void setIsChina(boolean isChina) {
		this.isChina = isChina;
	}

	private ArrayList<JsonModelItem> mList = new ArrayList<JsonModelItem>();

	public NewRestListWholeModelItem(JSONObject json) {
		try {
			parseJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean parseJson(JSONObject json) throws JSONException {
		super.parseJson(json);

		if (json == null) {
			return false;
		} else {
			try {
				JSONObject cityinfo = json.optJSONObject("cityinfo");
				// Substituting an empty object lets the reads below run without null checks; the
				// fields then become "" and isChina false.
				if (cityinfo == null) cityinfo = new JSONObject();
				cityid = cityinfo.optString("id");
				cityname = cityinfo.optString("name");
				int china = cityinfo.optInt("in_china");
				// Only an "in_china" value of 1 sets the flag; 0, a missing key or any other
				// number gives false.
				isChina = (china == 1);
				cover = cityinfo.optString("cover");
				
				if (json.has("list")){
					
					// Throws if "list" exists but is not an array; the catch below prints it and
					// the method still returns true.
					JSONArray temp = json.getJSONArray("list");
					
					for (int i = 0; i < temp.length(); i++) {
						JSONObject h = (JSONObject) temp.opt(i); 
						
						// On a fresh object mList is empty, so index i equals its size and items
						// are appended in array order; a second parseJson call inserts the new
						// items ahead of the old ones.
						mList.add(i, new NewRestListModelItem(h));
					}
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
			return true;
		}
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public ArrayList<JsonModelItem> getmList() {
		return mList;
	}

	public void setmList(ArrayList<JsonModelItem> mList) {
		this.mList = mList;
	}

	public String getCover() {
		return cover;
	}

}

/*
 * Holds one city's details parsed from JSON. parseJson reads every scalar field from the nested
 * cityinfo object, and each object in the optional top-level list array becomes a
 * NewCityLabelModelItem appended to labelList in order. The constructor parses at once and prints
 * any JSONException; the getters and setters only read or replace fields.
 */
package com.selreza.android.city.model;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewCityModelItem extends JsonModelItem {

	private double lat;
	private double lng;
	/**
	 * True only when cityinfo's in_china reads as the integer 1.
	 */
	private boolean inChina;
	private String cityId;
	private String cityName;
	private String cityNameEn;
	private String cityCountry;
	private String cityState;
	private String cover;
	/**
	 * Starts empty and only parseJson appends to it; setLabelList swaps in the caller's list
	 * object.
	 */
	private ArrayList<JsonModelItem> labelList = new ArrayList<JsonModelItem>();
	private String language;
	private String cityProvince;
	
	public String getCityProvince() {
        return cityProvince;
    }
    public void setCityProvince(String cityProvince) {
        this.cityProvince = cityProvince;
    }
	
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	
	public String getCityNameEn() {
        return cityNameEn;
    }
    public void setCityNameEn(String cityNameEn) {
        this.cityNameEn = cityNameEn;
    }
    public String getCityCountry() {
		return cityCountry;
	}
	
	public void setCityCountry(String cityCountry) {
		this.cityCountry = cityCountry;
	}
	
	public String getCityState() {
		return cityState;
	}
	
	public void setCityState(String cityState) {
		this.cityState = cityState;
	}
	
	public double getLng() {
		return lng;
	}
	
	public void setLng(double lng) {
		this.lng = lng;
	}
	
	public double getLat() {
		return lat;
	}
	
	public void setLat(double lat) {
		this.lat = lat;
	}
	
	public void setInChina(boolean inChina) {
		this.inChina = inChina;
	}
	
	public void setLanguage(String language) {
		this.language = language;
	}
	
	public String getCover() {
		return cover;
	}
	
	public void setCover(String cover) {
		this.cover = cover;
	}
	
	public ArrayList<JsonModelItem> getLabelList() {
		return labelList;
	}
	
	public void setLabelList(ArrayList<JsonModelItem> labelList) {
		this.labelList = labelList;
	}
	
	public NewCityModelItem(JSONObject jo) {
		try {
			parseJson(jo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String getCityId() {
		return cityId;
	}
	
	public String getCityName() {
		return cityName;
	}
	
	public boolean isInChina() {
		return inChina;
	}
	
	public String getLanguage() {
		return language;
	}
	@Override
	public boolean parseJson(JSONObject jo) throws JSONException {
		super.parseJson(jo);
		// ret turns false only for a null object; any non-null object returns true, even if
		// parsing stops partway.
		boolean ret = true;
		if (jo == null){
			ret = false;
		}else{
			try {
				JSONObject cityinfo = jo.optJSONObject("cityinfo");
				cityId = cityinfo.optString("id");
				cityName = cityinfo.optString("name");
				cityNameEn = cityinfo.optString("en");
				cityProvince = cityinfo.optString("province");
				// optInt converts numeric strings and returns 0 for a missing key, so "in_china":
				// 1 or "1" gives true, while 0, 2 or an absent key gives false.
				if (cityinfo.optInt("in_china") == 1) {
					inChina = true;
				} else {
					inChina = false;
				}
				language = cityinfo.optString("language");
				cityCountry = cityinfo.optString("country");
				cityState = cityinfo.optString("state");
				// optDouble returns NaN for a missing or non-numeric value, so a city without
				// coordinates gets NaN for lng and lat, not 0.
				lng = cityinfo.optDouble("lng");
				lat = cityinfo.optDouble("lat");
				cover = cityinfo.optString("cover");
				// Without a list key labelList stays empty; getJSONArray throws JSONException when
				// list holds something other than an array.
				if (jo.has("list")) {
					JSONArray llJsons = jo.getJSONArray("list");
				    for (int i = 0; i< llJsons.length(); ++i) {
				        JSONObject llJson = (JSONObject)llJsons.opt(i);
				        labelList.add(i,new NewCityLabelModelItem(llJson));
				        
				    }
				}
                
			} catch (JSONException e) {
				// The exception is printed; fields assigned before the failing call keep their
				// values and ret stays true.
				e.printStackTrace();
			}
		}
		return ret;
	}
}

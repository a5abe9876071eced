/*
 * Holds one recommendation entry, built either from a title, a subtitle and a list of sub-entries
 * or from a JSON object. The JSON path reads the entry's type from the top level and reads name,
 * id, summary, cover and url from a nested "content" object. Sub-entries are never filled from
 * JSON; they arrive only through the list constructor, setSubItems or addSubItems.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NewRecommendModelItem extends JsonModelItem {

	private String title;
	private String subtitle;
	private String cover;
	private String id;
	private String cityid;
	private String type;
	private String url;
	/**
	 * Starts empty so the list-based constructor can copy into it with addAll.
	 */
	private ArrayList<RecommendModelItem> subItems = new ArrayList<RecommendModelItem>();
	
	public void setCover(String cover) {
		this.cover = cover;
	}
	
	
	
	public void setType(String type) {
		this.type = type;
	}



	public void setUrl(String url) {
		this.url = url;
	}



	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public void setSubItems(ArrayList<RecommendModelItem> subItems) {
		this.subItems = subItems;
	}

	public String getType() {
		
		return type;
	}	
	
	
	public NewRecommendModelItem(String title, String subtitle, ArrayList<RecommendModelItem> subItems)
	{
		this.title = title;
		this.subtitle = subtitle;
		// Copies the caller's elements into this object's own list, so later changes to the
		// caller's list don't show here; a null list argument throws a NullPointerException.
		this.subItems.addAll(subItems);
	}
	public NewRecommendModelItem(JSONObject json)
	{
		// A JSONException is dropped without a trace, and unparsed fields stay null.
		try {
			parseJson(json);
		} catch (JSONException e) {
		}
	}
	
	public String getCityid() {
		return cityid;
	}
	
	/**
	 * Parse JSON
	 * @throws JSONException 
	 */
	@Override
	public boolean parseJson(JSONObject json) throws JSONException {
		
		if (json == null) {
			return false;
		}
		super.parseJson(json);	
		
		// A missing "type" key yields an empty string here, not null.
		type=json.optString("type");
		JSONObject contentjson= json.optJSONObject("content");
		// Without a "content" object, title, id, subtitle, cover and url keep their previous
		// values, which are null on a fresh object.
		if(null != contentjson){
			title = contentjson.optString("name");
			id = contentjson.optString("id");
			subtitle = contentjson.optString("summary");
			cover = contentjson.optString("cover");
			url = contentjson.optString("url");
		}
		
		
		return true;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}
	
	public String getCover(){
		return cover;
	}
	

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public ArrayList<RecommendModelItem> getSubItems() {
		return subItems;
	}
	
	public void addSubItems(RecommendModelItem items)
	{
		// Recreates the list if setSubItems stored null, so adding never fails on a null list.
		if (subItems == null)
		{
			subItems = new ArrayList<RecommendModelItem>();
		}
		subItems.add(items);
	}

	public String getUrl() {
		return url;
	}
}

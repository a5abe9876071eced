/*
 * Holds one recommended city, restaurant or dish entry read from flat JSON keys, plus a list of
 * sub-entries. The type code is set only by the two-argument constructor or setType; parseJson
 * never touches type or subItems.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendModelItem extends JsonModelItem{

	private String title;
	private String subtitle;
	private String cover;
	private String id;
	private String cityid;
	private String url;
	private ArrayList<RecommendModelItem> subItems = new ArrayList<RecommendModelItem>();
	private int type;
	
	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public RecommendModelItem(String title, String subtitle, ArrayList<RecommendModelItem> subItems)
	{
		this.title = title;
		this.subtitle = subtitle;
		// Copies the elements into this object's own list; a null argument throws a
		// NullPointerException.
		this.subItems.addAll(subItems);
	}
	public RecommendModelItem(JSONObject json)
	{
		try {
			// Parsing errors are dropped silently here, leaving fields null.
			parseJson(json);
		} catch (JSONException e) {
		}
	}
	
	/**
	 * 类型 city 编号为0、rest 为1、dish 为2
	 * @param json
	 * @param type
	 */
	public RecommendModelItem(JSONObject json,String type)
	{
		try {
			parseJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Maps "city" to 0, "rest" to 1 and "dish" to 2; a null or unrecognised string leaves the
		// int default 0, which reads the same as city.
		if(type!=null){
			if(type.equals("city")){
				this.type=0;
			}else if(type.equals("rest")){
				this.type=1;
			}else if(type.equals("dish")){
				this.type=2;
			}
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
		
		// A null json returns false before super.parseJson runs, leaving all parsed fields null.
		if (json == null) {
			return false;
		}
		
		super.parseJson(json);
		
		id = json.optString("id");		
		// The "name" key fills title and "summary" fills subtitle; missing keys give "".
		title = json.optString("name");
		subtitle = json.optString("summary");	
		cover = json.optString("cover");
		url = json.optString("url");
		cityid = json.optString("cityid");		
		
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

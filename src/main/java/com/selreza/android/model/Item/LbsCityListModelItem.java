/*
 * Parses a city list in one of two shapes chosen by the response's "type" field. With "all", each
 * entry of "content" becomes a group labeled by its own type and holding its cities in groupList.
 * With any other value the entries of "content" become a flat nearByList. Both lists are created
 * empty and only appended to, so the getters never return null. A JSONException from parsing is
 * printed, not passed to the caller.
 */
package com.selreza.android.model.Item;

import android.text.TextUtils;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LbsCityListModelItem extends JsonModelItem{
	private ArrayList<LbsCityGroup> groupList = new ArrayList<LbsCityListModelItem.LbsCityGroup>();
	private ArrayList<LbsCityItem> nearByList = new ArrayList<LbsCityListModelItem.LbsCityItem>();
	
	public LbsCityListModelItem(JSONObject json)
	{
		try {
			parseJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * An inner (non-static) class, so each instance belongs to an enclosing list object; parseJson
	 * below fills every field directly, while this class's own JSON constructor fills only id and
	 * name.
	 */
	public class LbsCityItem extends JsonModelItem
	{
		public String	id;

		public String	name;

		public String	url;

		public String	p;
		
		public String	province;
		
		public String	letter;

		public LbsCityItem()
		{
		}

		public LbsCityItem(JSONObject json)
		{
			try {
				parseJson(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public boolean parseJson(JSONObject json) throws JSONException
		{
			super.parseJson(json);
			id = json.optString("id");
			name = json.optString("name");
			return true;
		}
	}
	
	public class LbsCityGroup
	{
		public String	type;
		/**
		 * When built by parseJson the type is never empty and the list holds at least one city.
		 */
		public ArrayList<LbsCityItem> list;
	}

	@Override
	public boolean parseJson(JSONObject json) throws JSONException {
		super.parseJson(json);
		// A missing "type" reads as "" and so takes the flat nearby branch.
		if(json.optString("type").equals("all"))
		{
			JSONArray contentArray = json.optJSONArray("content");
			if(contentArray != null)
			{
				int size = contentArray.length();
				for(int index = 0; index < size; index ++)
				{
					JSONObject groupJson = contentArray.optJSONObject(index);
					String type = groupJson.optString("type");
					JSONArray listArray = groupJson.optJSONArray("list");
					ArrayList<LbsCityItem> itemList = new ArrayList<LbsCityItem>();
					if(listArray != null)
					{
						int listSize = listArray.length();
						for(int listIndex = 0; listIndex < listSize; listIndex ++)
						{
							JSONObject cityJson = listArray.optJSONObject(listIndex);
							LbsCityItem cityItem = new LbsCityItem();
							cityItem.id = cityJson.optString("id");
							cityItem.name = cityJson.optString("name");
							cityItem.province = cityJson.optString("province");
							cityItem.url = cityJson.optString("url");
							cityItem.p = cityJson.optString("p");
							// The letter is read from the key "leteer" as written; optString gives
							// "" when that key is absent.
							cityItem.letter = cityJson.optString("leteer"); 
							itemList.add(cityItem);
						}
					}
					// Groups with an empty type or no cities are dropped; e.g.
					// {"type":"A","list":[]} adds nothing to groupList.
					if((!TextUtils.isEmpty(type)) && itemList.size() > 0)
					{
						LbsCityGroup group = new LbsCityGroup();
						group.list = itemList;
						group.type = type;
						groupList.add(group);
					}
				}
			}
		}
		else
		{
			// Nearby cities are not grouped, and every entry is kept in array order.
			JSONArray cityArray = json.optJSONArray("content");
			if(cityArray != null)
			{
				int size = cityArray.length();
				for(int index = 0; index < size; index ++)
				{
					JSONObject cityJson = cityArray.optJSONObject(index);
					LbsCityItem cityItem = new LbsCityItem();
					cityItem.id = cityJson.optString("id");
					cityItem.name = cityJson.optString("name");
					cityItem.province = cityJson.optString("province");
					cityItem.url = cityJson.optString("url");
					cityItem.p = cityJson.optString("p");
					cityItem.letter = cityJson.optString("leteer");
					nearByList.add(cityItem);
				}
			}
		}
		return true;
	}

	public ArrayList<LbsCityGroup> getGroupList() {
		return groupList;
	}

	public ArrayList<LbsCityItem> getNearByList() {
		return nearByList;
	}
}

/*
 * Parses a reply whose "list" array holds scenery entries, turning each element into a
 * ListDownLoadSceneryMoedlItem kept in sceneryList in array order. The constructor parses at once
 * and logs a JSONException instead of throwing it.
 */
package com.selreza.android.list;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListDownLoadModelItem extends JsonModelItem {
	private ArrayList<ListDownLoadSceneryMoedlItem> sceneryList = new ArrayList<ListDownLoadSceneryMoedlItem>();

	public ArrayList<ListDownLoadSceneryMoedlItem> getSceneryList() {
		return sceneryList;
	}

	public void setSceneryList(
			ArrayList<ListDownLoadSceneryMoedlItem> sceneryList) {
		this.sceneryList = sceneryList;
	}

	public ListDownLoadModelItem(JSONObject json) {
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
		try {
			// A missing or non-array "list" throws here; the exception is caught below,
			// sceneryList stays empty and the method still returns true.
			JSONArray jsonArray = pJson.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject pJson2 = (JSONObject) jsonArray.opt(i);
				// Because sceneryList starts empty, inserting at index i keeps the array order.
				sceneryList
						.add(i, new ListDownLoadSceneryMoedlItem(pJson2));
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return true;
	}

}

/*
 * Holds one note entry, either parsed from JSON or built from four display values by the second
 * constructor. parseJson reads the text fields, a comment count and a nested author object.
 * isFirst is not in the JSON; CityListModelItem sets it on the first note of its list.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

public class CityNoteModelItem extends JsonModelItem {
	private String id;
	private String time;
	private UserInfoModelItem author;
	private String rest;
	private String cover;
	private String name;
	private String city;
	private String vote;
	private String fav;
	private int comment;
	private String isFavour;
	private String url;
	private boolean isFirst;

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	public boolean isFirst() {
		return isFirst;
	}

	public String getName() {
		return name;
	}


	public void setId(String id) {
		this.id = id;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getId() {
		return id;
	}

	public String getTime() {
		return time;
	}

	public String getIsFavour() {
		return isFavour;
	}

	@Override
	public boolean parseJson(JSONObject json) throws JSONException {
		super.parseJson(json);
		id = json.optString("id");
		name = json.optString("name");
		city = json.optString("city");
		cover = json.optString("cover");
		time = json.optString("time");
		vote = json.optString("vote");
		fav = json.optString("fav");
		rest = json.optString("rest");
		// A missing or non-numeric "comment" gives 0.
		comment = json.optInt("comment", 0);
		isFavour = json.optString("isFavour");
		// When "author" is absent, optJSONObject returns null, and that null is what
		// UserInfoModelItem receives.
		JSONObject authorObj = json.optJSONObject("author");
		author = new UserInfoModelItem(authorObj);
		return true;
	}

	/**
	 * JSONException is dropped without a trace, so a failed parse leaves fields at their defaults.
	 */
	public CityNoteModelItem(JSONObject json) {
		try {
			parseJson(json);
		} catch (JSONException e) {
		}
	}

	public String getVote() {
		return vote;
	}

	public void setComment(int comment) {
		this.comment = comment;
	}

	public int getComment() {
		return comment;
	}

	public String getRest() {
		return rest;
	}

	public String getFav() {
		return fav;
	}

	public String getCity() {
		return city;
	}

	public String getCover() {
		return cover;
	}

	public UserInfoModelItem getAuthor() {
		return author;
	}

    /**
     * Builds a note without JSON. Only name, city, cover and id are set, so author is null,
     * comment is 0 and the other strings are null.
     */
    public CityNoteModelItem(String titleStr, String cityStr, String imageUrl,
                             String articleId) {
        this.name = titleStr;
        this.city = cityStr;
        this.cover = imageUrl;
        this.id = articleId;
    }
}

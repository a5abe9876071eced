/*
 * Holds one note's details parsed from JSON: identifiers, text, counters, collect and favour
 * flags, and the author as a UserInfoModelItem. Both constructors run parseJson, which overwrites
 * every parsed field on each call. The isFirst flag never comes from JSON and is set only by the
 * second constructor or setIsFirst.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteInfoModelItem extends JsonModelItem{

	private String id;
	private int readNum;
	private String name;	
	private String url;
	private String cover;
	private String city;
	private String rest;
	private String numrest;
	private int time;
	private String from;
	private int vote;
	private int fav;
	private int imgNum;
	private int plNum;
	private String text;
	private UserInfoModelItem user;
	private boolean isCollect = false;
	private boolean isFav = false;
	private boolean isFirst = false;
	
	public NoteInfoModelItem(JSONObject json) {
		try {
			parseJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}	
	
	public NoteInfoModelItem(JSONObject json,boolean isFirst) {
		try {
			parseJson(json);
			// Runs only after parsing succeeds, so a JSONException leaves isFirst false.
			this.isFirst=isFirst;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}	
	
	public int getReadNum() {
		return readNum;
	}

	public void setReadNum(int readNum) {
		this.readNum = readNum;
	}

	public boolean isFirst() {
		return isFirst;
	}

	public void setIsFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	public boolean getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(boolean isCollect) {
		this.isCollect = isCollect;
	}

	public boolean getIsFav() {
		return isFav;
	}

	public void setIsFav(boolean isFav) {
		this.isFav = isFav;
	}

	public String getNumrest() {
		return numrest;
	}

	public void setNumrest(String numrest) {
		this.numrest = numrest;
	}

	@Override
	public boolean parseJson(JSONObject json) throws JSONException {

		super.parseJson(json);
		
		// Every read below uses opt methods, so missing keys give "" for strings and 0 for ints
		// instead of throwing.
		id = json.optString("id");
		name = json.optString("name");
		url = json.optString("url");
		cover = json.optString("cover");
		city = json.optString("city");
		rest = json.optString("rest");
		// Read as an int, so a missing or non-numeric "time" gives 0.
		time = json.optInt("time");
		from = json.optString("from");
		vote = json.optInt("vote");
		// The favourite count comes from the "shoucangnum" key, not from a key named "fav".
		fav = json.optInt("shoucangnum");
		plNum=json.optInt("plnum");
		imgNum=json.optInt("imgnum");
		readNum=json.optInt("readnum");
		// The "restnum" value is kept as a string, unlike the other counters, which are ints.
		numrest=json.optString("restnum");
		
		// Only the string "1" sets the flag; any other value, or a missing key read as "", clears
		// it, so a reused object never keeps a stale true.
		if(json.optString("isCollect").equals("1")){
			isCollect=true;
		}else{
			isCollect=false;
		}
		
		if(json.optString("isFavour").equals("1")){
			isFav=true;
		}else{
			isFav=false;
		}
		
		text=json.optString("text");
		
		JSONObject userResp = json.optJSONObject("author");
		// The user object is always replaced, even when "author" is absent and userResp is null.
		user = new UserInfoModelItem(userResp);
		
		return true;
	}

	public String getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}


	public String getUrl() {
		return url;
	}

	public String getCover() {
		return cover;
	}

	public String getCity() {
		return city;
	}

	public String getRest() {
		return rest;
	}

	public int getTime() {
		return time;
	}

	public String getFrom() {
		return from;
	}

	public int getVote() {
		return vote;
	}

	public int getFav() {
		return fav;
	}

	public UserInfoModelItem getUser() {
		return user;
	}
	
	public void setRest(String rest) {
		this.rest = rest;
	}

	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setVote(int vote) {
		this.vote = vote;
	}

	public void setFav(int fav) {
		this.fav = fav;
	}

	public int getPlNum() {
		return plNum;
	}

	public void setPlNum(int plNum) {
		this.plNum = plNum;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getImgNum() {
		return imgNum;
	}

	public void setImgNum(int imgNum) {
		this.imgNum = imgNum;
	}

	public void setUser(UserInfoModelItem user) {
		this.user = user;
	}

}

/*
 * Parses another user's profile from JSON: scalar profile fields, a mixed list of the user's
 * posts, profile labels and level data. parseJson reads the scalars first, then fills notes and
 * labelList, then copies the already-parsed level fields into lvModelItem and passes it the
 * "lvext" entries. The lists and lvModelItem come from field initializers, which run before the
 * constructor body, so parseJson can add to them directly. Repeated calls append to these lists
 * rather than replace them.
 */
package com.selreza.android.model.Item;

import com.selreza.android.rest.model.WholeRestModelItem;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherUserModelItem extends JsonModelItem{

	private String uId;
	private ArrayList<UserLableModelItem> labelList = new ArrayList<UserLableModelItem>();
	private String uName;
	private String uHeader;
	private String uGender;
	private String uLocation;
	private String uDesc;
	private int uConcern;
	private int uFans;
	/**
	 * Kept as the raw string from "isFans" rather than as a boolean.
	 */
	private String isFans;
	private int chatNum;
	private int noteNum;
	private int Lv;
	private int lvScore;
	private int scoreNum;
	private int dashangnum;
	private int newfans;
	private String vDesc;
	private int urestnum;
	private String img;
	
	/**
	 * Receives a copy of the level fields at the end of parseJson; later calls to setLv,
	 * setLvScore or similar setters are not reflected in it.
	 */
	private LvModelItem lvModelItem = new LvModelItem();
	
	private int lvProgress;
	
	private String mOldTime;
	
	
	private int vip;


	public ArrayList<UserLableModelItem> getLabelList() {
		return labelList;
	}

	public void setLabelList(ArrayList<UserLableModelItem> labelList) {
		this.labelList = labelList;
	}

	public int getDashangnum() {
		return dashangnum;
	}


	public void setDashangnum(int dashangnum) {
		this.dashangnum = dashangnum;
	}


	public int getUrestnum() {
		return urestnum;
	}


	public void setUrestnum(int urestnum) {
		this.urestnum = urestnum;
	}


	public int getVip() {
		return vip;
	}


	public void setVip(int vip) {
		this.vip = vip;
	}


	public String getmOldTime() {
		return mOldTime;
	}


	public void setmOldTime(String mOldTime) {
		this.mOldTime = mOldTime;
	}


	public int getLvScore() {
		return lvScore;
	}


	public void setLvScore(int lvScore) {
		this.lvScore = lvScore;
	}


	public int getScoreNum() {
		return scoreNum;
	}


	public void setScoreNum(int scoreNum) {
		this.scoreNum = scoreNum;
	}


	public LvModelItem getLvModelItem() {
		return lvModelItem;
	}


	public void setLvModelItem(LvModelItem lvModelItem) {
		this.lvModelItem = lvModelItem;
	}


	public int getLv() {
		return Lv;
	}


	public void setLv(int lv) {
		Lv = lv;
	}


	public int getChatNum() {
		return chatNum;
	}


	public void setChatNum(int chatNum) {
		this.chatNum = chatNum;
	}


	public int getLvProgress() {
		return lvProgress;
	}


	public void setLvProgress(int lvProgress) {
		this.lvProgress = lvProgress;
	}


	public int getNoteNum() {
		return noteNum;
	}


	public void setNoteNum(int noteNum) {
		this.noteNum = noteNum;
	}


	public int getNewfans() {
		return newfans;
	}


	public void setNewfans(int newfans) {
		this.newfans = newfans;
	}


	public String getvDesc() {
		return vDesc;
	}


	public void setvDesc(String vDesc) {
		this.vDesc = vDesc;
	}


	public String getImg() {
		return img;
	}


	public void setImg(String img) {
		this.img = img;
	}


	public OtherUserModelItem(JSONObject json) {
		try {
			// A JSONException raised during parsing stops it partway and is only printed; fields
			// not yet read keep their defaults.
			parseJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}	
	
	@Override
	public boolean parseJson(JSONObject json) throws JSONException {
		
		super.parseJson(json);
		
		// Missing keys read as "" for strings and 0 for ints, so no key is required.
		uId = json.optString("uid");
		
		uName = json.optString("uname");
		
		uHeader = json.optString("header");		
		
		uGender = json.optString("gender");
		
		uLocation = json.optString("location");		
		
		uDesc = json.optString("desc");
   
		uConcern = json.optInt("concern");
		
		mOldTime = json.optString("endtime");
		
		newfans = json.optInt("newfansnum");

		// The "v" key is stored as an int in vip.
		vip = json.optInt("v");

		vDesc = json.optString("vdesc");

		uFans = json.optInt("fans");
		
		isFans = json.optString("isFans");
		
		chatNum = json.optInt("chatnum");
		
		noteNum = json.optInt("notenum");
		
		Lv = json.optInt("level");
		
		lvScore = json.optInt("levelscore");
		
		scoreNum = json.optInt("scorenum");
		
		// "score" feeds lvProgress while "levelscore" feeds lvScore; keep the two apart when
		// mapping them into lvModelItem below.
		lvProgress = json.optInt("score");
		
		urestnum = json.optInt("urestnum");

		img = json.optString("img");

		dashangnum = json.optInt("dashangnum");

		JSONArray list = json.optJSONArray("notelist");
		
		
		if (list != null){
			for(int i = 0; i < list.length(); i++){
				JSONObject jo = (JSONObject)list.get(i);
				// Entries typed "note" or "notev2" become PersonNoteModelItem and "urest" entries
				// become WholeRestModelItem, so notes holds both kinds under the JsonModelItem
				// type; entries of any other type are skipped.
				if(jo.optString("type").equals("note") || jo.optString("type").equals("notev2")){
					notes.add(new PersonNoteModelItem(jo));
				}else if(jo.optString("type").equals("urest")){
					notes.add(new WholeRestModelItem(jo));
				}
			}
		}
		if (json.has("label")){
			JSONArray data = json.optJSONArray("label");
			// optJSONArray returns null when "label" is not an array, so that case and an empty
			// array both add nothing.
			if(data != null && data.length() != 0){
				for (int i = 0; i < data.length(); i++) {
					JSONObject tempjosn = (JSONObject) data.opt(i); 
					labelList.add(new UserLableModelItem(tempjosn));
				}
			}
		}
		
		
		// Must run after the scalar reads above so the copied header, level and score values are
		// the freshly parsed ones; lvScore goes to setLvScoreNum and lvProgress goes to setScore.
		lvModelItem.setHeader(getuHeader());
		lvModelItem.setLv(getLv());
		lvModelItem.setLvScoreNum(getLvScore());
		lvModelItem.setScore(getLvProgress());
		lvModelItem.setScoreNum(getScoreNum());
		
		 JSONArray lvext = json.optJSONArray("lvext");
	        if (lvext != null){
	            for(int i = 0; i < lvext.length(); i++){
	                JSONObject jo = (JSONObject)lvext.get(i);
	                // Each "lvext" element is wrapped and handed to lvModelItem.addList in array
	                // order.
	                lvModelItem.addList(new LvExtModelItem(jo));
	            }
	        }
		return true;
	}  
	
	public void setuId(String uId) {
		this.uId = uId;
	}

	public void setuName(String uName) {
		this.uName = uName;
	}

	public void setuHeader(String uHeader) {
		this.uHeader = uHeader;
	}

	public void setuGender(String uGender) {
		this.uGender = uGender;
	}

	public void setuLocation(String uLocation) {
		this.uLocation = uLocation;
	}

	public void setuDesc(String uDesc) {
		this.uDesc = uDesc;
	}
	
	public void setuConcern(int uConcern) {
		this.uConcern = uConcern;
	}

	public void setuFans(int uFans) {
		this.uFans = uFans;
	}
	
	public void setIsFans(String isFans) {
		this.isFans = isFans;
	}

	public String getuId() {
		return uId;
	}

	public String getuName() {
		return uName;
	}

	public String getuHeader() {
		return uHeader;
	}

	public String getuGender() {
		return uGender;
	}

	public String getuLocation() {
		return uLocation;
	}

	public String getuDesc() {
		return uDesc;
	}
	
	public int getuConcern() {
		return uConcern;
	}
	
	public int getuFans() {
		return uFans;
	}
	
	public String getIsFans() {
		return isFans;
	}

	/**
	 * Declared here but initialised before any constructor body runs, so it is non-null inside
	 * parseJson.
	 */
	private ArrayList<JsonModelItem> notes = new ArrayList<JsonModelItem>();
	public ArrayList<JsonModelItem> getNotes() {
		return notes;
	}

	public void setNotes(ArrayList<JsonModelItem> notes) {
		this.notes = notes;
	}
}

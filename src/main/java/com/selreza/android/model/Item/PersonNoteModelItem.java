/*
 * Holds one note entry parsed from JSON, with every field stored as a string, counts included. The
 * JSON constructor runs parseJson, while the two-argument constructor sets only id and name and
 * leaves the rest null. OtherUserModelItem builds these from its "notelist" entries typed "note"
 * or "notev2".
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

/** 个人资料--笔记列表 */
public class PersonNoteModelItem extends JsonModelItem{

    private String id;
    private String readnum;
    private String name;
    private String rest;
    
    public String getLabelname() {
		return labelname;
	}

	public void setLabelname(String labelname) {
		this.labelname = labelname;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getTitle() {
		return title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	private String subtitle;
    private String title;
    private String labelname;
    public void setName(String name) {
		this.name = name;
	}

	public void setRest(String rest) {
		this.rest = rest;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setVote(String vote) {
		this.vote = vote;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setFrom(String from) {
		this.from = from;
	}


	public String getName() {
		return name;
	}

	public String getRest() {
		return rest;
	}

	public String getCover() {
		return cover;
	}

	public String getCity() {
		return city;
	}

	public String getVote() {
		return vote;
	}

	public String getFav() {
		return fav;
	}

	public String getFrom() {
		return from;
	}

	private String cover;
    private String city;
    private String url;
    private String vote;
    private String fav;
    private String from;

    public PersonNoteModelItem(JSONObject json) {
        try {
            // A JSONException is printed here, and the object keeps whatever fields were set
            // before it.
            parseJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public PersonNoteModelItem(String id, String name) {
        this.id = id; 
        this.name = name;
    }

    public void setFav(String fav) {
		this.fav = fav;
	}

	public void setDate(String date) {
		this.date = date;
	}

	private String date;
    private String plnum;
    private String shoucangnum;
    private String text;
    
    public String getPlnum() {
		return plnum;
	}

	public void setPlnum(String plnum) {
		this.plnum = plnum;
	}

	public String getShoucangnum() {
		return shoucangnum;
	}

	public void setShoucangnum(String shoucangnum) {
		this.shoucangnum = shoucangnum;
	}

	public String getReadnum() {
		return readnum;
	}

	public void setReadnum(String readnum) {
		this.readnum = readnum;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
    public boolean parseJson(JSONObject json) throws JSONException {

        // Returning false here leaves every field null, and the constructor ignores the result.
        if (json == null) {
            return false;
        }

        // super.parseJson is not called here, unlike in OtherUserModelItem and RecommendModelItem;
        // optString gives "" for a missing key, so after a successful parse no field below is
        // null.
        id = json.optString("id");
        name = json.optString("name");
        rest = json.optString("rest");
        text = json.optString("text");
        labelname = json.optString("labelname");
        city = json.optString("city");
        cover = json.optString("cover");
        url = json.optString("url");
        from = json.optString("from");
        vote = json.optString("vote");
        // "fav" and "shoucangnum" are separate keys kept in separate fields.
        fav = json.optString("fav");
        // The "time" key is stored in date as text, with no conversion.
        date = json.optString("time");
        plnum = json.optString("plnum");
        shoucangnum = json.optString("shoucangnum");
        // Counters stay strings, so callers must parse them before doing arithmetic, and a missing
        // key gives "".
        readnum = json.optString("readnum");
        return true;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public String getDate() {
        return date;
    }
}

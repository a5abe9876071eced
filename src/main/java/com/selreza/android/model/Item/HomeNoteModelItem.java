/*
 * Holds one note card for the home page: note fields come from the top level of a JSON object and
 * author fields from its nested "author" object. It can also be built from just an id and a name,
 * leaving everything else unset. Most values can be replaced through setters after construction,
 * and the isFirst flag is set only by callers.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeNoteModelItem extends JsonModelItem {
    private String id;
    private String name;
    private String rest;
    private String cover;
    private String city;
    private String url;
    private int level;
    /**
     * Subtitle and title are never filled by parseJson; only their setters set them.
     */
    private String subtitle;
    private String title;
    /**
     * vote and fav are kept as the raw strings from JSON, not converted to numbers.
     */
    private String from;
    private String vote;
    private String userheader;
    private String username;
    private String usergender;
    private String userid;
    private String fav;
    private String date;
    /**
     * Defaults to false and changes only through setIsFirst, never from JSON.
     */
    private Boolean isFirst = false;

    /**
     * Leaves every other field null, with level at 0 and isFirst false.
     */
    public HomeNoteModelItem(String id,String name){
        this.id =id;
        this.name =name;
    }

    public HomeNoteModelItem(JSONObject json){
        try {
            parseJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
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

    public void setIsFirst(Boolean isFirst) {
        this.isFirst = isFirst;
    }

    public Boolean getIsFirst() {
        return isFirst;
    }

    public void setUserheader(String userheader) {
        this.userheader = userheader;

    }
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

    public String getUserid() {
        return userid;
    }

    public String getFrom() {
        return from;
    }

    public String getUsername() {
        return username;
    }

    public String getUserheader() {
        return userheader;
    }

    public String getUsergender() {
        return usergender;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUsergender(String usergender) {
        this.usergender = usergender;
    }


    public void setDate(String date) {
        this.date = date;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Skips the base parseJson; a null object returns false and leaves all fields untouched.
     */
    @Override
    public boolean parseJson(JSONObject json) throws JSONException {
        if(json==null){
            return false;
        }
        // Each top-level field uses optString, so a missing key gives "" instead of throwing.
        id = json.optString("id");
        name = json.optString("name");
        rest = json.optString("rest");
        city = json.optString("city");
        cover = json.optString("cover");
        url = json.optString("url");
        from = json.optString("from");
        vote = json.optString("vote");
        fav = json.optString("fav");
        // The date field is read from the key "time".
        date =json.optString("time");

        JSONObject authorObj = null;
        // getJSONObject throws when "author" is missing or not an object; the catch keeps the note
        // fields already read, leaves the author fields null and level at 0, and the method still
        // returns true.
        try {
            authorObj = json.getJSONObject("author");
            if(authorObj != null) {
                userid = authorObj.optString("uid");
                usergender = authorObj.optString("gender");
                username = authorObj.optString("uname");
                userheader = authorObj.optString("header");
                // The author's level is read with optInt, so a missing value gives 0.
                level = authorObj.optInt("level");

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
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

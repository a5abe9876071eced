/*
 * Turns one JSON search hit into a set of string fields. parseJson always overwrites id, name and
 * url. Every other field is copied only when its key is present, so a missing key leaves that
 * field null on a fresh object, or at its earlier value on a reparse. Two keys are renamed on the
 * way: "summary" fills sum and "uname" fills author.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchDetailModelItem extends JsonModelItem {
    private String name;
    private String id;
    private String url;
    private String cover;
    private String city;
    private String desc;
    private String location;
    private String header;
    private String sum;
    private String rest;
    private String author;

    public String getTime() {
        return time;
    }

    /**
     * Set from the "time" key as a string, without conversion.
     */
    private String time;

    private String keyword;

    public SearchDetailModelItem(JSONObject jsonObj) {
        try {
            // A JSONException during parsing is only printed, leaving the object partly filled.
            this.parseJson(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean parseJson(JSONObject jsonObj) throws JSONException {
        super.parseJson(jsonObj);

        // optString turns an absent key into an empty string, so these three fields are never null
        // after a parse, unlike the guarded ones below.
        this.id = jsonObj.optString("id");
        this.name = jsonObj.optString("name");
        this.url = jsonObj.optString("url");

        if (jsonObj.has("keyword")) {
            this.keyword = jsonObj.optString("keyword");
        }
        if (jsonObj.has("time")) {
            this.time = jsonObj.optString("time");
        }

        if (jsonObj.has("cover")) {
            this.cover = jsonObj.optString("cover");
        }
        if (jsonObj.has("keyword")) {
            this.keyword = jsonObj.optString("keyword");
        }
        if (jsonObj.has("city")) {
            this.city = jsonObj.optString("city");
        }
        if (jsonObj.has("summary")) {
            this.sum = jsonObj.optString("summary");
        }
        if (jsonObj.has("rest")) {
            this.rest = jsonObj.optString("rest");
        }
        if (jsonObj.has("uname")) {
            this.author = jsonObj.optString("uname");
        }
        if (jsonObj.has("header")) {
            this.header = jsonObj.optString("header");
        }
        if (jsonObj.has("desc")) {
            this.desc = jsonObj.optString("desc");
        }
        if (jsonObj.has("location")) {
            this.location = jsonObj.optString("location");
        }
        return true;
    }

    /*
     * geters & seters
     */
    public String getKeyword() {
        return keyword;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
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

    public String getDesc() {
        return desc;
    }

    public String getLocation() {
        return location;
    }

    public String getHeader() {
        return header;
    }

    public String getSum() {
        return sum;
    }

    public String getAuthor() {
        return author;
    }

    public String getRest() {
        return rest;
    }

}

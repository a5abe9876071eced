/*
 * Holds one camera entry read from a JSON object. The constructor hands the object to parseJson,
 * which lets the base class read its part first and then copies title, id, counts, label, url and
 * cover into fields exposed by getters.
 */
package com.selreza.android.topic;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraDetaiModelItem extends JsonModelItem {

    private String url;
    private String id;
    private String cover;
    private String title;
    private String readnum;
    private String peoplenum;
    private int label;
    private ArrayList<CameraDetaiModelItem> data;


    /**
     * Any exception from parsing is printed and swallowed, so construction never fails; fields not
     * yet assigned keep their defaults (null strings, label 0).
     */
    public CameraDetaiModelItem(JSONObject json){
        try {
            parseJson(json);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getReadnum() {
        return readnum;
    }

    public String getPeoplenum() {
        return peoplenum;
    }

    public int getLabel() {
        return label;
    }
    public ArrayList<CameraDetaiModelItem> getData() {
        return data;
    }
    @Override
    public boolean parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        // optString gives an empty string and optInt gives 0 for absent keys, so a missing key
        // never throws here; for example {"title":"a"} leaves id "" and label 0.
        title = json.optString("title");
        id = json.optString("id");
        readnum = json.optString("readnum");
        peoplenum = json.optString("peoplenum");
        label = json.optInt("label");
        url = json.optString("url");
        cover = json.optString("cover");
        return true;
    }

    public void setReadnum(String readnum) {
        this.readnum = readnum;
    }
}

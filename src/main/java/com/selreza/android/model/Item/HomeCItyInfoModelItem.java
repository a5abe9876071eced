/*
 * Holds one city card parsed from JSON in the constructor: names, country, cover, link, a label
 * id, an in-China flag and a list of LabelModelItem built from "labellist". Setters let callers
 * overwrite any value after parsing. A JSONException, such as a missing "labellist", is printed,
 * keeping the fields already read.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeCItyInfoModelItem extends JsonModelItem {
    private String url;
    private String id;
    private String cover;
    private String name;
    private String country;
    private String labelid;
    private String name_en;
    private boolean in_china;
    /**
     * Initialized at declaration so it exists before the constructor runs parseJson, which adds to
     * it.
     */
    private ArrayList<LabelModelItem> labelList = new ArrayList<>();

    public HomeCItyInfoModelItem(JSONObject json){
        try {
            parseJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public String getUrl() {
        return url;

    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLabelid() {
        return labelid;
    }

    public void setLabelid(String labelid) {
        this.labelid = labelid;
    }

    public ArrayList<LabelModelItem> getLabelList() {
        return labelList;
    }

    public void setLabelList(ArrayList<LabelModelItem> labelList) {
        this.labelList = labelList;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    @Override
    public boolean parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        url = json.optString("url");
        id = json.optString("id");
        name = json.optString("name");
        country = json.optString("country");
        cover = json.optString("cover");
        labelid = json.optString("labelid");
        // The English name comes from the key "en".
        name_en = json.optString("en");
        // Only the value 1 sets the flag; a missing key, 0 or any other number gives false, e.g.
        // "in_china": 2 yields false.
        if( json.optInt("in_china") == 1) {
            in_china = true;
        }else
        {
            in_china = false;
        }
        // getJSONArray throws when "labellist" is absent or not an array, ending the parse after
        // every other field is already set.
        JSONArray mArry = json.getJSONArray("labellist");
        for(int index = 0;index < mArry.length();index++)
        {
            JSONObject objDetail = (JSONObject) mArry.opt(index);
            // Inserting at index keeps JSON order, e.g. three labels land at positions 0, 1 and 2
            // of an empty list.
            labelList.add(index,new LabelModelItem(objDetail));
        }
        return true;
    }

    public boolean isInChina() {
        return in_china;
    }

    public void setInChina(boolean  in_china) {
        this.in_china = in_china;
    }
}

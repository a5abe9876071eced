/*
 * Holds one user entry parsed from JSON in the constructor; a JSONException from the base parse is
 * swallowed without logging, so the object may be returned with every field unset.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

public class FanListModelItem extends JsonModelItem {
    private String uId;
    private String uName;
    private String uHeader;
    private String uGender;
    private int uConcern;
    private int uFans;
    private String uDesc;

    public FanListModelItem(JSONObject json){
        try {
            parseJson(json);
        } catch (JSONException e) {

        }
    }

    /**
     * Counts are read with optInt, so a missing or non-numeric "concern" or "fans" gives 0;
     * missing string keys give "".
     */
    @Override
    public boolean parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        uId = json.optString("uid");
        uName = json.optString("uname");
        uHeader = json.optString("header");
        uGender = json.optString("gender");
        uConcern = json.optInt("concern");
        uFans = json.optInt("fans");
        uDesc = json.optString("desc");

        return true;
    }

    public String getuId() {
        return uId;
    }

    public String getuDesc() {
        return uDesc;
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

    public int getuConcern() {
        return uConcern;
    }

    public int getuFans() {
        return uFans;
    }
}

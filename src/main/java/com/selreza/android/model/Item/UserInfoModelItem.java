/*
 * Holds a user's profile parsed from JSON: identity strings, follow counts, level, description,
 * two flags and a list of labels. parseJson assigns the plain fields from keys of the same name,
 * except vName, which comes from "vname". It changes isFans and isVIP only when their keys are
 * present, and appends one UserLableModelItem per "label" element. Setters let callers adjust
 * counts and flags afterwards without reparsing.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoModelItem extends JsonModelItem {

    private String uid;
    private String uname;
    private String header;
    private String gender;
    private int concern;
    private int fans;
    private String desc;
    private String vName;
    private String url;
    private int level;
    /**
     * Both flags default to false and stay false unless the JSON carries the key with value 1 or a
     * setter changes them.
     */
    private boolean isFans = false;
    private boolean isVIP = false;
    private ArrayList<UserLableModelItem> labelList = new ArrayList<UserLableModelItem>();

    public UserInfoModelItem(JSONObject jsonObj) {
        try {
            // Any exception is printed and swallowed, so a failure inside the label loop keeps the
            // labels added so far and all earlier fields.
            this.parseJson(jsonObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public boolean isFans() {
        return this.isFans;
    }

    public void setIsFans(boolean isFans) {
        this.isFans = isFans;
    }

    public boolean isVIP() {
        return this.isVIP;
    }

    public void setIsVIP(boolean isVIP) {
        this.isVIP = isVIP;
    }

    public ArrayList<UserLableModelItem> getLabelList() {
        return labelList;
    }

    public void setLabelList(ArrayList<UserLableModelItem> labelList) {
        this.labelList = labelList;
    }

    public void setConcern(int concern) {
        this.concern = concern;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getvName() {
        return vName;
    }

    public void setvName(String vName) {
        this.vName = vName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean parseJson(JSONObject jsonObj) throws JSONException {
        super.parseJson(jsonObj);
        this.uid = jsonObj.optString("uid");
        this.url = jsonObj.optString("url");
        this.uname = jsonObj.optString("uname");
        this.header = jsonObj.optString("header");
        // gender is read as a string, not a number.
        this.gender = jsonObj.optString("gender");
        // concern, fans and level become 0 when their keys are missing or not numeric.
        this.concern = jsonObj.optInt("concern");
        this.fans = jsonObj.optInt("fans");
        this.desc = jsonObj.optString("desc");
        this.level = jsonObj.optInt("level");
        this.vName = jsonObj.optString("vname");

        if (jsonObj.has("isFans")) {
            // An "isFans" value of 1 gives true; any other number, or a non-numeric value, gives
            // false.
            this.isFans = jsonObj.optInt("isFans") == 1 ? true : false;
        }
        if (jsonObj.has("v")) {
            // The "v" key drives isVIP the same way: 1 means true.
            this.isVIP = jsonObj.optInt("v") == 1 ? true : false;
        }

        if (jsonObj.has("label")) {
            JSONArray lable = jsonObj.optJSONArray("label");
            // A null or empty array adds nothing. Labels are appended, so parsing twice duplicates
            // them.
            if (lable != null && lable.length() != 0) {
                for (int i = 0; i < lable.length(); i++) {
                    // The cast expects each element to be an object. Another value throws
                    // ClassCastException, which the constructor's catch absorbs, ending the loop
                    // early.
                    JSONObject o = (JSONObject) lable.opt(i);
                    labelList.add(new UserLableModelItem(o));
                }


            }
        }
        return true;

    }

    /*
     * geters & seters
     */

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getHeader() {
        return header;
    }

    public String getGender() {
        return gender;
    }

    public int getConcern() {
        return concern;
    }

    public int getFans() {
        return fans;
    }

    public String getDesc() {
        return desc;
    }

}

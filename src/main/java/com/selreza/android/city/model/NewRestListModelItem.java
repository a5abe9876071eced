/*
 * Parses one city label with its restaurants: labelid, labelname and labelimg come from the top
 * level, and each object in restlist.list becomes a NewRestListDetailModelItem appended to
 * restlist, with the final one flagged as last. offset and hasmore are not read from JSON; only
 * their setters change them.
 */
package com.selreza.android.city.model;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewRestListModelItem extends JsonModelItem {

    private String labelid;
    private String labelname;
    private String labelimg;
    private String offset;
    private boolean hasmore;
    private ArrayList<JsonModelItem> restlist = new ArrayList<JsonModelItem>();

    
    public NewRestListModelItem(JSONObject jo) {
        try {
            this.parseJson(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public boolean parseJson(JSONObject jo) throws JSONException {
        super.parseJson(jo);
        // ret turns false only for a null object; a non-null object returns true even if the list
        // cannot be read.
        boolean ret = true;
        if(jo == null){
            ret = false;
        }else{
            try {
                this.labelid = jo.optString("labelid");
                this.labelimg = jo.optString("labelimg");
                this.labelname = jo.optString("labelname");
                JSONObject restlist_ = jo.optJSONObject("restlist");
                // A missing restlist object or a missing list key skips the loop and leaves
                // restlist empty.
                if (restlist_ != null && restlist_.has("list")) {
                    JSONArray restjarray = restlist_.getJSONArray("list");
                    // len is read once and drives the last-item test: three items fill indices 0
                    // to 2 and only index 2 is marked last, one item is marked last on its own,
                    // and an empty array marks nothing.
                    int len = restjarray.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject item = (JSONObject) restjarray.opt(i);
                        NewRestListDetailModelItem rest = new NewRestListDetailModelItem(item);
                        this.restlist.add(i, rest);
                        // mark the final entry of the list
                        if(i == len-1){
                            ((NewRestListDetailModelItem) this.restlist.get(i)).setLast(true);
                        }
                    }
                }

            } catch (JSONException e) {
                // getJSONArray throws when list is not an array; the exception is printed and any
                // items added so far stay in restlist.
                e.printStackTrace();
            }
        }

        return ret;
    }

    public String getLabelid() {
        return labelid;
    }

    public void setLabelid(String labelid) {
        this.labelid = labelid;
    }

    public String getLabelname() {
        return labelname;
    }

    public void setLabelname(String labelname) {
        this.labelname = labelname;
    }

    public String getLabelimg() {
        return labelimg;
    }

    public void setLabelimg(String labelimg) {
        this.labelimg = labelimg;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public boolean isHasmore() {
        return hasmore;
    }

    public void setHasmore(boolean hasmore) {
        this.hasmore = hasmore;
    }

    public ArrayList<JsonModelItem> getRestlist() {
        return restlist;
    }

    public void setRestlist(ArrayList<JsonModelItem> restlist) {
        this.restlist = restlist;
    }
}

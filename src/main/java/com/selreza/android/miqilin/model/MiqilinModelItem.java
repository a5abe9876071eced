/*
 * Holds one list entry built from a JSONObject. The constructor runs parseJson, which copies seven
 * string keys into fields, storing "cover" as img and "name" as title. BaseRequestModel finds this
 * class by name and calls the JSONObject constructor by reflection for each object in a response.
 */
package com.selreza.android.miqilin.model;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

public class MiqilinModelItem extends JsonModelItem {

    private String img;
    private String title;
    private String id;
    private String url;
    private String yuyueurl;
    private String yuyuetitle;

    /**
     * A JSONException is printed and swallowed, so a bad entry yields a partly filled item instead
     * of stopping the whole list.
     */
    public MiqilinModelItem(JSONObject json) {
        try {
            parseJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getTitle() {
        return this.title;
    }

    private String yuyuecover;
    public String getYuyuetitle() {
        return yuyuetitle;
    }

    public void setYuyuetitle(String yuyuetitle) {
        this.yuyuetitle = yuyuetitle;
    }


    @Override
    public boolean parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        // optString returns an empty string, not null, for absent keys, so the getters return ""
        // for fields the server leaves out.
        img = json.optString("cover");
        title = json.optString("name");
        url = json.optString("url");
        id = json.optString("id");
        yuyueurl = json.optString("yuyueurl");
        yuyuecover = json.optString("yuyuecover");
        yuyuetitle = json.optString("yuyuetitle");
        // Returns true whichever keys were present.
        return true;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public void setUrl(String url) {
        this.url = url;
    }

    public String getYuyueurl() {
        return yuyueurl;
    }

    public void setYuyueurl(String yuyueurl) {
        this.yuyueurl=yuyueurl;
    }

    public String getYuyuecover() {
        return yuyuecover;
    }

    public void setYuyuecover(String yuyuecover) {
        this.yuyuecover = yuyuecover;
    }
}

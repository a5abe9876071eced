/*
 * Holds one home-page activity entry (an id, a link, and start and end times) parsed from JSON in
 * the constructor, with a JSONException printed rather than thrown.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageActivityMoedlItem extends JsonModelItem {
    private Long startTime;
    private Long endTime;
    private String url;
    private String id;

    public Long getStartTime() {
        return startTime;
    }

    public String getUrl() {
        return url;
    }

    public Long getEndTime() {
        return endTime;
    }

    public HomePageActivityMoedlItem(JSONObject json){
        try {
            parseJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getId() {
        return id;
    }


    @Override
    public boolean parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
            id = json.optString("id");
            // optLong returns 0 for a missing or non-numeric value, and that 0 is boxed into the
            // Long field, so after a completed parse the times are not null.
            startTime = json.optLong("starttime");
            endTime =json.optLong("endtime");
            url =json.optString("url");

        return true;
    }
}

package com.selreza.android.msg;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条通知
 */
public class MsgListModelItem extends JsonModelItem {
    private String content;
    private long time;
    private boolean isRead;

    /**
     * Parse failures are dropped, so fields keep their defaults.
     */
    public MsgListModelItem(JSONObject json) {
        try {
            parseJson(json);
        } catch (JSONException e) {

        }
    }

    @Override
    public boolean parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        content = json.optString("content");
        // Server time in seconds.
        time = json.optLong("ctime");
        // Whether the notice had been read before this request.
        isRead = json.optInt("isread") == 1;
        return true;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public boolean isRead() {
        return isRead;
    }
}

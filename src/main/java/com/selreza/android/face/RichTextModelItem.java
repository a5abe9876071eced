/*
 * Wraps one JSON object as content, id, url and type strings, parsed once in the constructor. A
 * JSONException from the base parse is swallowed, leaving all four fields null.
 */
package com.selreza.android.face;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

public class RichTextModelItem extends JsonModelItem {

    private String id;
    private String url;
    private String content;
    private String type;

    public RichTextModelItem(JSONObject json) {
        try {
            parseJson(json);
        } catch (JSONException e) {
            // do nothing
        }
    }

    public String getContent() {
        return content;
    }

    @Override
    public boolean parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        // optString gives an empty string for a missing key, so after a completed parse these
        // fields are not null.
        content = json.optString("content");
        id = json.optString("id");
        url = json.optString("url");
        type = json.optString("type");
        return true;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }
}

/*
 * Base for JSON-backed models; getJson returns the text saved by parseJson, or null if nothing was
 * parsed.
 */
package com.selreza.android.selreza_sdk.base.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 由服务器返回的json解析出的实体对象
 *
 */
public abstract class JsonModelItem implements Serializable {

    private static final long serialVersionUID = 1L;

    protected String mJson;

    public JsonModelItem() {
    }

    /**
     * 解析json, 子类先调用super.parseJson保存原始json
     */
    public boolean parseJson(JSONObject json) throws JSONException {
        if (json == null) {
            return false;
        }
        // The JSON is kept as a String, so the Serializable model holds no JSONObject.
        mJson = json.toString();
        return true;
    }

    public String getJson() {
        return mJson;
    }
}

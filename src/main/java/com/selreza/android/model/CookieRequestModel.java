/*
 * Requests "api/cookie" and takes a single "cookies" string out of the response's "data" object,
 * which the caller reads through getCookies. It names no item class and handles the response
 * itself in parseJson.
 */
package com.selreza.android.model;

import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CookieRequestModel extends BaseRequestModel {

    private String cookies;

    @Override
    public HashMap<String, String> getJsonObject() {
        return super.getJsonObject();
    }

    @Override
    protected String getModelItemName() {
        return null;
    }

    @Override
    protected String getCategoryName() {
        return "api/cookie";
    }

    @Override
    protected String getRequestUrl() {
        return "https://www.api-host.example/" + getCategoryName();
    }

    @Override
    protected String getMd5Key() {
        return null;
    }

    @Override
    protected int getHttpMethod() {
        return 0;
    }

    @Override
    public void parseJson(String json, DataRequestTask task) {
        JSONObject jsonAllObject = null;
        try {
            jsonAllObject = new JSONObject(json);
            JSONObject jsonObject = jsonAllObject.optJSONObject("data");
            // When "data" is absent, cookies is left untouched (null on a fresh instance), unlike
            // CameraDeleteRequestModel, which falls back to "".
            if (jsonObject != null) {
                // optString gives "" when the "cookies" key is missing.
                cookies = jsonObject.optString("cookies");
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and cookies keeps its previous value.
            e.printStackTrace();
        }
    }

    public String getCookies() {
        return cookies;
    }
}

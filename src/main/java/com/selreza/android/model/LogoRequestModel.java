/*
 * Requests the splash image with only the base arguments and reads data.img and data.url straight
 * from the reply text. parseJson replaces the base parsing without calling it, and no item class
 * is named. getImg and getUrl are the only results, and they are null until a reply with data is
 * parsed.
 */
package com.selreza.android.model;

import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页图片。data.img 是图片地址，data.url 是点击后打开的链接。
 */
public class LogoRequestModel extends BaseRequestModel {
    private String img;
    private String url;

    @Override
    public HashMap<String, String> getJsonObject() {
        return super.getJsonObject();
    }

    @Override
    public void parseJson(String json, DataRequestTask task) {
        try {
            // A reply that is not a JSON object is printed and ignored. A missing data object
            // leaves img and url unchanged.
            JSONObject data = new JSONObject(json).optJSONObject("data");
            if (data != null) {
                img = data.optString("img");
                url = data.optString("url");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    @Override
    protected String getModelItemName() {
        return null;
    }

    @Override
    protected String getCategoryName() {
        return "api/app/logo";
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
}

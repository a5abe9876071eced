/*
 * Fetches an arbitrary URL supplied by the caller and keeps the whole response body, re-serialised
 * from JSON, in jsonStr for the caller. The category is empty because the URL comes entirely from
 * the constructor or setUrl.
 */
package com.selreza.android.model;

import com.selreza.android.model.Item.CountryModelItem;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CityLocationRequestModel extends BaseRequestModel {

    private String url;
    private String jsonStr;


    @Override
    public HashMap<String, String> getJsonObject() {
        return super.getJsonObject();
    }

    public CityLocationRequestModel(String url) {
        this.url = url;
    }

    @Override
    public void parseJson(String json, DataRequestTask task) {
        JSONObject jsonAllObject = null;
        try {
            // Does not look inside "data"; it parses the full body as a JSON object and stores its
            // compact toString form, so whitespace from the raw body is not kept.
            jsonAllObject = new JSONObject(json);
            jsonStr = jsonAllObject.toString();
        } catch (JSONException e) {
            // If the body is not a JSON object, jsonStr keeps its earlier value, which is null on
            // a fresh instance.
            e.printStackTrace();
        }
    }

    @Override
    protected String getModelItemName() {
        return CountryModelItem.class.getName();
    }

    @Override
    protected String getCategoryName() {
        return "";
    }

    @Override
    protected String getRequestUrl() {
        // Returned unchanged, so calling setUrl before the request is sent changes where it goes.
        return url;
    }

    @Override
    protected String getMd5Key() {
        return null;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    @Override
    protected int getHttpMethod() {
        return 0;
    }
}

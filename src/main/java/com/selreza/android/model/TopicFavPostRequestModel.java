/*
 * Sends a favourite toggle for a topic. Only the topic id goes in the request body, and the fav
 * flag picks the HTTP method code. parseJson reads "id" and "succ" from the response's "data"
 * object.
 */
package com.selreza.android.model;

import com.selreza.android.model.Item.CountryModelItem;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicFavPostRequestModel extends BaseRequestModel {
    private boolean isDel = false;
    private String id, succ;

    public TopicFavPostRequestModel(String topicId,boolean fav) {
        id = topicId;
        // fav is stored as isDel, so true makes getHttpMethod return 2 and false makes it return
        // 1.
        isDel = fav;
    }

    @Override
    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> json = super.getJsonObject();
        // The body holds only "id"; the favourite state travels through the method code alone.
        json.put("id", id);
        return json;
    }

    @Override
    public void parseJson(String res, DataRequestTask task) {
        try {
            JSONObject json = new JSONObject(res);
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                // The response id replaces the one sent. With no "data" object or with malformed
                // text, both fields stay as they were.
                id = data.optString("id");
                succ = data.optString("succ");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getId() {
        return id;
    }

    @Override
    protected String getModelItemName() {
        return CountryModelItem.class.getName();
    }

    @Override
    protected String getCategoryName() {
        return "api/foodcamera/favour";
    }

    @Override
    protected String getRequestUrl() {
        return "https://www.app-server.example/" + getCategoryName();
    }

    @Override
    protected String getMd5Key() {
        return null;
    }

    @Override
    protected int getHttpMethod() {
        return isDel ? 2 : 1;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSucc() {
        return succ;
    }

    public void setSucc(String succ) {
        this.succ = succ;
    }
}

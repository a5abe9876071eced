/*
 * Sends an id to "api/foodcamera" and reads a "succ" string back from the response's "data"
 * object. Callers build it with the id, let the request machinery send it and call parseJson, then
 * read getSucc; until parseJson runs, succ is null.
 */
package com.selreza.android.model;

import com.selreza.android.chat.model.ChatListModelItem;
import com.selreza.android.common.Common;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraDeleteRequestModel extends BaseRequestModel {

    private String id;
    private String succ;

    @Override
    public HashMap<String, String> getJsonObject() {
        // Starts from the base arguments and adds only "id"; a null id is stored as a null map
        // value.
        HashMap<String, String> args = super.getJsonObject();
        args.put("id", id);

        return args;
    }

    public CameraDeleteRequestModel(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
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

    @Override
    public void parseJson(String json, DataRequestTask task) {
        try {
            JSONObject jsonAllObject = new JSONObject(json);
            JSONObject jsonObject = jsonAllObject.optJSONObject("data");
            // A missing or non-object "data" leaves succ as an empty string rather than null, and
            // optString also yields "" when "succ" is absent.
            succ = jsonObject != null ? jsonObject.optString("succ") : "";
        } catch (JSONException e) {
            // Malformed JSON is only logged, so succ keeps its earlier value.
            e.printStackTrace();
        }
    }


    @Override
    protected String getCategoryName() {
        return "api/foodcamera";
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
    protected String getModelItemName() {
        return ChatListModelItem.class.getName();
    }

    @Override
    public String getCacheKey() {
        // The cache key is per account, for example "cameralist 7" for uid "7", and it reads
        // Common._AccountInfo directly.
        return "cameralist " + Common._AccountInfo.getUid();
    }

    @Override
    protected int getHttpMethod() {
        // Returns method code 2, the same as FavHttpDelRequestModel, while the fetch models here
        // return 0.
        return 2;
    }
}

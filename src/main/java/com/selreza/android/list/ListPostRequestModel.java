/*
 * Builds the api/inventory request, sending content and name plus invid when a non-empty id was
 * given. After the response is parsed, getListId returns the data.id value the server returned.
 */
package com.selreza.android.list;

import android.text.TextUtils;

import com.selreza.android.model.BaseRequestModel;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ListPostRequestModel extends BaseRequestModel {
    private String content;
    private String listName;
    private String listId;
    /**
     * Starts empty so that the two-argument constructor sends no invid.
     */
    private String id = "";


    public ListPostRequestModel(String content, String name) {
        this.content = content;
        this.listName = name;
    }

    public ListPostRequestModel(String content, String name, String id) {
        this.content = content;
        this.listName = name;
        this.id = id;
    }

    @Override
    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> params = super.getJsonObject();
        params.put("content", content);
        params.put("name", listName);
        // invid is added only for a non-empty id, so requests built without an id omit that key
        // entirely.
        if (!TextUtils.isEmpty(id)) {
            params.put("invid", id);
        }

        return params;
    }

    @Override
    protected String getModelItemName() {
        return ListRestModelItem.class.getName();
    }

    @Override
    protected String getCategoryName() {
        return "api/inventory";
    }

    @Override
    protected int getHttpMethod() {
        // POST
        return 1;
    }

    @Override
    protected String getRequestUrl() {
        // The URL is the fixed host followed by the category path.
        return "https://www.sample-host.example/" + getCategoryName();
    }

    @Override
    protected String getMd5Key() {
        return null;
    }

    @Override
    public void parseJson(String jsonString, DataRequestTask task) {
        try {
            JSONObject json = new JSONObject(jsonString);
            // optString gives an empty string when data has no id. A malformed body or a missing
            // data object throws JSONException, which is printed, and listId keeps its previous
            // value (null if nothing was parsed before).
            listId = json.getJSONObject("data").optString("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getListId() {
        return listId;
    }

}

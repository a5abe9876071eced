package com.selreza.android.model;

import com.selreza.android.model.Item.CountryModelItem;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除日志
 */

public class NoteDeleteRequestModel extends BaseRequestModel {
    private String noteid;


    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> args = super.getJsonObject();
        // Adds no parameters, because the note is named only by the URL path.
        return args;
    }

    public NoteDeleteRequestModel(String noteid) {
        this.noteid = noteid;
    }

    @Override
    public void parseJson(String jsonStr, DataRequestTask task) {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            JSONObject jsonObj = obj.optJSONObject("data");
            // Overwrites the constructor's id with the one in the response. optString yields ""
            // when id is absent.
            noteid = jsonObj.optString("id");
        } catch (JSONException e) {
            // A malformed body is only logged, and noteid keeps its value.
            e.printStackTrace();
        }
    }

    public String getNoteid() {
        return this.noteid;
    }

    @Override
    protected String getModelItemName() {
        return CountryModelItem.class.getName();
    }

    @Override
    protected String getCategoryName() {
        return "api/note";
    }

    @Override
    protected String getRequestUrl() {
        return "https://www.food-guide.example/" + getCategoryName() + "/" + noteid;
    }

    @Override
    protected String getMd5Key() {
        return null;
    }

    @Override
    protected int getHttpMethod() {
        return 2;
    }

}

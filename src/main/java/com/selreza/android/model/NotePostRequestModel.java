package com.selreza.android.model;

import com.selreza.android.model.Item.CountryModelItem;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a new note to api/note and reads back its id.
 */
public class NotePostRequestModel extends BaseRequestModel {
    private String noteid;

    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> args = super.getJsonObject();
        // content is declared below this method, but the constructor sets it before this method
        // can run.
        args.put("content", content);
        return args;
    }

    private String content;

    public NotePostRequestModel(String content) {
        this.content = content;
    }

    @Override
    public void parseJson(String jsonStr, DataRequestTask task) {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            JSONObject jsonObj = obj.optJSONObject("data");
            // Takes the new id from the response's data object, or "" when id is missing.
            noteid = jsonObj.optString("id");
        } catch (JSONException e) {
            // A malformed body is only logged, and noteid stays null.
            e.printStackTrace();
        }
    }

    /**
     * Returns null until a response has been parsed.
     */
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
        return "https://www.food-guide.example/" + getCategoryName();
    }

    @Override
    protected String getMd5Key() {
        return null;
    }

    @Override
    protected int getHttpMethod() {
        return 1;
    }

}

package com.selreza.android.model;

import com.selreza.android.model.Item.CountryModelItem;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除新日志之餐厅日志
 */

public class NewNoteDeleteRequestModel extends BaseRequestModel {
    private String noteid;
    private String type;

    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> args = super.getJsonObject();
        // The note kind is sent as "act", while the note itself is named by the URL path.
        args.put("act", type);
        return args;
    }

    public NewNoteDeleteRequestModel(String noteid, String type) {
        this.noteid = noteid;
        this.type = type;
    }

    @Override
    public void parseJson(String jsonStr, DataRequestTask task) {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            JSONObject jsonObj = obj.optJSONObject("data");
            // Replaces the id given to the constructor with the one in the response's data object.
            // optString yields "" when id is absent.
            noteid = jsonObj.optString("id");
        } catch (JSONException e) {
            // A malformed body is only logged, and noteid keeps its previous value.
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
        return "api/notev2";
    }

    @Override
    protected String getRequestUrl() {
        // Built from noteid each time it is called, so once parseJson has run the URL uses the id
        // from the response.
        return "https://www.food-guide.example/" + getCategoryName() + "/" + noteid;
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

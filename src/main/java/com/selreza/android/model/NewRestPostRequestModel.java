package com.selreza.android.model;

import com.selreza.android.model.Item.CountryModelItem;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表新日志之餐厅日志
 */

public class NewRestPostRequestModel extends BaseRequestModel {
    /**
     * content is sent unchanged. restid stays null until parseJson fills it.
     */
    private String content;
    private String restid;

    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> args = super.getJsonObject();
        args.put("content", content);
        // This list value is fixed for this post. The category is shared with other api/notev2
        // requests.
        args.put("list", "addrest");
        return args;
    }

    public NewRestPostRequestModel(String content) {
        this.content = content;
    }

    @Override
    public void parseJson(String jsonStr, DataRequestTask task) {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            JSONObject jsonObj = obj.optJSONObject("data");
            // Takes the new id from the response's data object. optString yields "" when id is
            // absent.
            restid = jsonObj.optString("id");
        } catch (JSONException e) {
            // A malformed body is only logged, and restid is left unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Returns restid, which is null until a response has been parsed.
     */
    public String getNoteid() {
        return this.restid;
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

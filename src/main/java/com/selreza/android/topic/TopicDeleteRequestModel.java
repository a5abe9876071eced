/*
 * Builds the request that deletes one topic by id and reads the server's verdict. getJsonObject
 * adds id and list=delete to the inherited arguments for the api/foodcamera endpoint, and
 * parseJson stores data.succ for the list screen to compare.
 */
package com.selreza.android.topic;

import com.selreza.android.chat.model.ChatListModelItem;
import com.selreza.android.model.BaseRequestModel;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicDeleteRequestModel extends BaseRequestModel {
    private String id;
    private String succ;

    /**
     * The id comes from the tapped TopicListModelItem and is sent unchanged as the id argument.
     */
    public TopicDeleteRequestModel(String id) {
        this.id = id;
    }

    @Override
    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> args = super.getJsonObject();
        args.put("id", id);
        args.put("list", "delete");
        return args;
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

    /**
     * Replaces the base parsing entirely and builds no item list. succ is written only when a data
     * object exists, so a missing data block or invalid JSON leaves the earlier value, which is
     * null for a new model.
     */
    @Override
    public void parseJson(String strJson, DataRequestTask dataRequestTask) {

        try {
            JSONObject object=new JSONObject(strJson);
            JSONObject data=object.optJSONObject("data");
            if (data != null) {
                succ=data.optString("succ");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getCategoryName() {
        return "api/foodcamera";
    }

    @Override
    protected String getRequestUrl() {
        return "https://www.cameraapp.example/" + getCategoryName();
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
    protected int getHttpMethod() {
        return 0;
    }
}

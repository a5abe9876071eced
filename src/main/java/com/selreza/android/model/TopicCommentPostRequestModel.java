/*
 * Builds a comment post for a topic. The constructor stores the topic id, the text and optional
 * parent and reply ids, and getJsonObject adds them to the base request parameters. parseJson
 * reads the server's "data" object back into id and succ. The URL is the fixed host joined with
 * getCategoryName.
 */
package com.selreza.android.model;

import android.text.TextUtils;

import com.selreza.android.model.Item.CountryModelItem;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicCommentPostRequestModel extends BaseRequestModel {
    private boolean isDel = false;
    private String id, content, succ, pid, replyid;

    public TopicCommentPostRequestModel(String topicId,String comment,String pid,String replyid) {
        id = topicId;
        content = comment;
        this.pid = pid;
        this.replyid = replyid;
    }
    /**
     * Empty pid and replyid make getJsonObject leave those keys out.
     */
    public TopicCommentPostRequestModel(String topicId,String comment) {
        id = topicId;
        content = comment;
        pid = "";
        replyid = "";
    }

    @Override
    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> json = super.getJsonObject();
        json.put("id", id);
        json.put("content", content);
        // Empty or null ids are omitted entirely rather than sent as blank values.
        if(!TextUtils.isEmpty(pid))
            json.put("pid", pid);
        if(!TextUtils.isEmpty(replyid))
            json.put("replyid", replyid);

        return json;
    }

    @Override
    public void parseJson(String res, DataRequestTask task) {
        try {
            JSONObject json = new JSONObject(res);
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                // Overwrites the topic id passed in with the id from the response. getId returns
                // the request id until parsing succeeds with a "data" object.
                id = data.optString("id");
                succ = data.optString("succ");
            }
        } catch (JSONException e) {
            // Malformed response text leaves id and succ unchanged.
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
        return "api/foodcamera/comment";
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
        // isDel is never set in this class, so this returns 1.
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

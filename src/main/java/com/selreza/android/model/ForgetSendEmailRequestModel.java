/*
 * Sends an email address with list=sendemail to the user API, then reads data.id from the reply
 * into id for getId. getId returns null until parseJson has run and found a data object.
 */
package com.selreza.android.model;

import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码第一步：给邮箱发送验证码。返回的 data.id 不为空表示已发送。
 */
public class ForgetSendEmailRequestModel extends BaseRequestModel {

    private String email;
    private String id;

    public ForgetSendEmailRequestModel(String email) {
        this.email = email;
    }

    @Override
    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> data = super.getJsonObject();
        // The address goes under the key username, the same key ForgetPasswordYzRequestModel uses
        // for its account value.
        data.put("username", email);
        data.put("list", "sendemail");
        return data;
    }

    @Override
    public void parseJson(String result, DataRequestTask task) {
        // the envelope first: an unregistered account (rc > 0) shows the server's message
        super.parseJson(result, task);
        try {
            JSONObject object = new JSONObject(result);
            JSONObject data = object.optJSONObject("data");
            if (data != null) {
                // optString yields an empty string when data exists but has no id, so a success
                // check should treat empty like null.
                id = data.optString("id");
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
        return null;
    }

    @Override
    protected String getCategoryName() {
        return "api/user";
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
        return 0;
    }
}

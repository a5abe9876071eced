/*
 * Sends the account value and the emailed code with list=checkcode to the user API. After the base
 * class has handled the reply envelope, it reads data.succ for the caller through getSucc. getSucc
 * returns null until parseJson has run and found a data object.
 */
package com.selreza.android.model;

import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码第二步：校验邮箱收到的验证码。返回的 data.succ 不为空表示通过（内容会提示给用户）。
 */
public class ForgetPasswordYzRequestModel extends BaseRequestModel {

    private String username;
    private String code;
    /**
     * Stays null when the reply has no data object or does not parse. optString turns a missing
     * succ key into an empty string, not null.
     */
    private String succ;

    public ForgetPasswordYzRequestModel(String username, String code) {
        this.username = username;
        this.code = code;
    }

    @Override
    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> data = super.getJsonObject();
        data.put("username", username);
        data.put("code", code);
        data.put("list", "checkcode");
        return data;
    }

    @Override
    public void parseJson(String result, DataRequestTask task) {
        // the envelope first: a wrong code (rc > 0) shows the server's message
        super.parseJson(result, task);
        try {
            // The reply text is parsed again here; a JSONException is only printed, and succ keeps
            // its previous value.
            JSONObject object = new JSONObject(result);
            JSONObject data = object.optJSONObject("data");
            if (data != null) {
                succ = data.optString("succ");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getSucc() {
        return succ;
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

/*
 * Sends a username and password with list "pwd" to "api/user" and reads the reply itself. Instead
 * of naming a model item class, it overrides parseJson to pull the "succ" value out of the reply's
 * "data" object and keep it for getSucc.
 */
package com.selreza.android.model.Item;

import com.selreza.android.model.BaseRequestModel;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  用户忘记密码时的请求
 */
public class ForgetPasswordRequestModel extends BaseRequestModel {

    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public HashMap<String, String> getJsonObject() {
        HashMap<String,String> data = super.getJsonObject();

        // The constant "pwd" goes out with every request of this class, next to the username and
        // password.
        data.put("username", username);
        data.put("list", "pwd");
        data.put("password", password);

        return data;
    }

    @Override
    protected String getModelItemName() {
        // Null here pairs with the parseJson override below, which reads the reply text directly.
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

    public ForgetPasswordRequestModel(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public void setSucc(String succ) {
        this.succ = succ;
    }

    /**
     * Replaces the base reply handling; succ stays as it was when the reply has no "data" object,
     * and when the text is not valid JSON the error is only printed.
     */
    @Override
    public void parseJson(String result, DataRequestTask task) {
        try {
            JSONObject object = new JSONObject(result);
            JSONObject data  = object.optJSONObject("data");
            if(data != null) {
                succ = data.optString("succ");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null until a reply with a "data" object is parsed or setSucc is called.
     */
    private String succ;

    public String getSucc() {
        return succ;
    }
}

/*
 * Sends the language codes and text with list=translate and parses the reply twice: first through
 * the base envelope handling, then here for data.result. No item class is named, so getResult is
 * the only output, and it is null until a reply containing a data object arrives.
 */
package com.selreza.android.model;

import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 翻译一段文字。from / to 是语言代码（zh, en, jp, kor ...），结果在 data.result。
 */
public class TranslateRequestModel extends BaseRequestModel {
    private String from;
    private String to;
    private String text;
    private String result;

    public TranslateRequestModel(String from, String to, String text) {
        this.from = from;
        this.to = to;
        this.text = text;
    }

    @Override
    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> args = super.getJsonObject();
        args.put("list", "translate");
        args.put("from", from);
        args.put("to", to);
        args.put("text", text);
        return args;
    }

    @Override
    public void parseJson(String json, DataRequestTask task) {
        // the envelope first: rc > 0 (no translation) shows rm as a toast
        super.parseJson(json, task);
        try {
            // The reply string is parsed again because the result sits outside any item list, and
            // malformed JSON is printed and leaves result as it was. Example:
            // {"data":{"result":"hello"}} gives "hello", and a data object without result gives
            // "".
            JSONObject data = new JSONObject(json).optJSONObject("data");
            if (data != null) {
                result = data.optString("result");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getResult() {
        return result;
    }

    @Override
    protected String getModelItemName() {
        return null;
    }

    @Override
    protected String getCategoryName() {
        return "api/translate";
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
        return 0;
    }
}

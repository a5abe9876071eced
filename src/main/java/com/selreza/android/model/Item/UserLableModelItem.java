/*
 * Reads the label's name and colour strings from the keys c_name and c_color through the
 * constructor, which prints any JSONException and carries on. Null input leaves both fields null,
 * while a missing key yields an empty string, so getC_color can return "" as well as a colour
 * value.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户身份标签：名称和颜色（不带 # 的十六进制）。
 */
public class UserLableModelItem extends JsonModelItem {
    private String c_name;
    private String c_color;

    public UserLableModelItem(JSONObject json) {
        try {
            parseJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean parseJson(JSONObject json) throws JSONException {
        if (json == null) {
            return false;
        }
        super.parseJson(json);
        c_name = json.optString("c_name");
        c_color = json.optString("c_color");
        return true;
    }

    public String getC_name() {
        return c_name;
    }

    public String getC_color() {
        return c_color;
    }
}

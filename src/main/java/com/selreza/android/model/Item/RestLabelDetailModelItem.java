/*
 * Keeps an option's id and name, built either from JSON or locally from an id, a name and a
 * starting isChoose value. The two flags are UI state kept beside the data: parseJson sets
 * neither, and local construction leaves isSelect false.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 餐厅的一个标签、设施、菜系或币种选项。isChoose 用于标签面板，isSelect 用于设施/菜系/币种选择。
 */
public class RestLabelDetailModelItem extends JsonModelItem {
    private String id;
    private String name;
    private boolean isChoose = false;
    private boolean isSelect = false;

    public RestLabelDetailModelItem(JSONObject json) {
        try {
            parseJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used where there is no server JSON. A custom label can pass an empty id, which makes
     * RestLableMoedlItem.delContent match it by name instead.
     */
    public RestLabelDetailModelItem(String id, String name, boolean isChoose) {
        this.id = id;
        this.name = name;
        this.isChoose = isChoose;
    }

    @Override
    public boolean parseJson(JSONObject json) throws JSONException {
        if (json == null) {
            return false;
        }
        super.parseJson(json);
        id = json.optString("id");
        name = json.optString("name");
        return true;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setIsChoose(boolean isChoose) {
        this.isChoose = isChoose;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}

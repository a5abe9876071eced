/*
 * Holds a label group parsed from JSON, with its options taken from the "content" array, or
 * created locally with an empty option list. Callers change the list through addContent and
 * delContent. getContent returns the same list object, so all three act on shared data.
 */
package com.selreza.android.model.Item;

import android.text.TextUtils;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一组餐厅标签：类型、标题和组内标签。本地的“已选标签”组用 ("yixuan", 标题) 构造。
 */
public class RestLableMoedlItem extends JsonModelItem {
    private String type;
    private String title;
    /**
     * Starts empty so local groups, and groups whose JSON has no "content" array, still have a
     * usable list.
     */
    private ArrayList<RestLabelDetailModelItem> content = new ArrayList<RestLabelDetailModelItem>();

    public RestLableMoedlItem(JSONObject json) {
        try {
            parseJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public RestLableMoedlItem(String type, String title) {
        this.type = type;
        this.title = title;
    }

    @Override
    public boolean parseJson(JSONObject json) throws JSONException {
        if (json == null) {
            return false;
        }
        super.parseJson(json);
        type = json.optString("type");
        title = json.optString("title");
        JSONArray array = json.optJSONArray("content");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject one = array.optJSONObject(i);
                if (one != null) {
                    content.add(new RestLabelDetailModelItem(one));
                }
            }
        }
        return true;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<RestLabelDetailModelItem> getContent() {
        return content;
    }

    public void addContent(RestLabelDetailModelItem item) {
        content.add(item);
    }

    /**
     * 调用方传入的是另一个 id 相同的对象，所以按 id 删除；自定义标签没有 id，按名称删除。
     */
    public void delContent(RestLabelDetailModelItem item) {
        for (int i = 0; i < content.size(); i++) {
            RestLabelDetailModelItem one = content.get(i);
            // Example: an item with id "" and name "Wifi" removes the first entry named "Wifi",
            // and an item with id "7" removes the first entry whose id equals "7". With an empty
            // id, item.getName() must not be null.
            boolean same = TextUtils.isEmpty(item.getId()) ? item.getName().equals(one.getName())
                    : item.getId().equals(one.getId());
            if (same) {
                content.remove(i);
                // Returning at once limits removal to one entry and avoids reading past the
                // element that shifted into index i.
                return;
            }
        }
    }
}

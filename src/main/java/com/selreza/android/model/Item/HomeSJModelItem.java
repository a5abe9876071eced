/*
 * Reads an author and five text fields of one card from a JSON object when constructed. The author
 * goes through UserInfoModelItem, and the rest come from optString, so missing keys become empty
 * strings. A null object leaves everything null, because parseJson returns false first.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页“食记”卡片，由整个 notev2 段落对象解析。
 */
public class HomeSJModelItem extends JsonModelItem {
    private UserInfoModelItem author;
    private String title;
    private String text;
    private String cover;
    private String label;
    private String url;

    public HomeSJModelItem(JSONObject json) {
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
        // A missing author passes null to UserInfoModelItem, so getAuthor returns an object even
        // when the reply has no author.
        author = new UserInfoModelItem(json.optJSONObject("author"));
        title = json.optString("title");
        text = json.optString("text");
        cover = json.optString("cover");
        label = json.optString("label");
        url = json.optString("url");
        return true;
    }

    public UserInfoModelItem getAuthor() {
        return author;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getCover() {
        return cover;
    }

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }
}

/*
 * Records one favourite entry: an id, a time and the author as an AccountModelItem, either parsed
 * from JSON or supplied directly. The JSON constructor prints and swallows any exception from
 * parseJson.
 */
package com.selreza.android.model.Item;

import com.selreza.android.personal.account.AccountModelItem;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicFavModelItem extends JsonModelItem {
    private String id;
    private long time;
    private AccountModelItem author;

    public TopicFavModelItem(JSONObject jsonObj) {
        try {
            this.parseJson(jsonObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates an entry without JSON; time stays 0.
     */
    public TopicFavModelItem(String cid, AccountModelItem user1) {
        super();
        this.id = cid;
        this.author = user1;
    }

    @Override
    public boolean parseJson(JSONObject jsonObj) throws JSONException {
        super.parseJson(jsonObj);

        this.id = jsonObj.optString("id");
        this.time = jsonObj.optLong("time");

        // The "author" object, or null when it is absent, is handed as is to the AccountModelItem
        // constructor, so every parse replaces the author with a new object.
        JSONObject auth = jsonObj.optJSONObject("author");

        this.author = new AccountModelItem(auth);
        return true;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public AccountModelItem getAuthor() {
        return author;
    }

    public void setAuthor(AccountModelItem author) {
        this.author = author;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}

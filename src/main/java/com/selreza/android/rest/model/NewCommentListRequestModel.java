/*
 * Request model for one page of comments on an item, chosen by id and a start position. The type
 * string picks which comment list the server returns, and results parse into CommentListModelItem
 * objects.
 */
package com.selreza.android.rest.model;

import com.selreza.android.model.BaseRequestModel;
import com.selreza.android.model.Item.CommentListModelItem;

import java.util.HashMap;

public class NewCommentListRequestModel extends BaseRequestModel {

    private String id, type;

    private int start;

    public NewCommentListRequestModel(String id, int start, String type) {
        this.start = start;
        this.id = id;
        this.type = type;
    }

    @Override
    protected String getModelItemName() {
        return CommentListModelItem.class.getName();
    }

    @Override
    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> hashMap = super.getJsonObject();
        // Only "note" and "rest" set a list name; any other type sends no list key, and a null
        // type throws on equals.
        if (type.equals("note")) {
            hashMap.put("list", "comlist");
        } else if(type.equals("rest")) {
            hashMap.put("list", "urestcommentlist");
        }

        hashMap.put("start", "" + start);
        hashMap.put("id", id);
        return hashMap;
    }

    @Override
    protected String getCategoryName() {
        return "api/notev2";
    }

    @Override
    protected String getRequestUrl() {
        // The category path has no leading slash, so the slash is written into the host string
        // here.
        return "https://www.app.example/" + getCategoryName();
    }

    @Override
    protected String getMd5Key() {
        return null;
    }

    @Override
    public String getCacheKey() {
        // The key uses id alone, so requests with a different start or type for the same id share
        // one cache key.
        return "note commentlist " + id;
    }

    @Override
    protected int getHttpMethod() {
        return 0;
    }
}

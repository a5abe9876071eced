/*
 * Sends the note id as "id" to the same api/vote path as LikeHttpRequestModel and reads the reply
 * as the same FavHttpModelItem. The two classes differ only in what getHttpMethod returns.
 */
package com.selreza.android.model;

import com.selreza.android.model.Item.FavHttpModelItem;

import java.util.HashMap;

/**
 * 取消游记点赞，参数与点赞相同，用 DELETE。
 */
public class LikeHttpDelRequestModel extends BaseRequestModel {
    private String id;

    public LikeHttpDelRequestModel(String noteId) {
        this.id = noteId;
    }

    @Override
    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> args = super.getJsonObject();
        args.put("id", id);
        return args;
    }

    @Override
    protected String getModelItemName() {
        return FavHttpModelItem.class.getName();
    }

    @Override
    protected String getCategoryName() {
        return "api/vote";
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
        // The value 2 here, against 1 in LikeHttpRequestModel, is the only thing that separates
        // removing a like from adding one.
        return 2;
    }
}

/*
 * Adds the note id under "id" to the base arguments, sends it to api/vote and reads the reply as
 * FavHttpModelItem. Path, arguments and reply type are the same as in LikeHttpDelRequestModel, so
 * a change to the vote arguments has to be made in both classes.
 */
package com.selreza.android.model;

import com.selreza.android.model.Item.FavHttpModelItem;

import java.util.HashMap;

/**
 * 给游记点赞。
 */
public class LikeHttpRequestModel extends BaseRequestModel {
    private String id;

    public LikeHttpRequestModel(String noteId) {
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
        return 1;
    }
}

/*
 * Pages through one note's comments from "api/note", sending list="comlist", a numeric start
 * offset and the note id. The cache key contains the id but not start.
 */
package com.selreza.android.model;

import com.selreza.android.model.Item.CommentListModelItem;

import java.util.HashMap;

/**
 * 评论列表请求
 */
public class CommentListRequestModel extends BaseRequestModel {
    /**
     * Sent as a decimal string; for example, 20 becomes "20".
     */
    private int start;
    private String id;//note的id

    public CommentListRequestModel(String id, int start) {
        this.start = start;
        this.id = id;
    }


    @Override
    protected String getModelItemName() {
        return CommentListModelItem.class.getName();
    }

    @Override
    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> args = super.getJsonObject();
        args.put("list", "comlist");
        args.put("start", "" + start);
        args.put("id", id);


        return args;
    }

    @Override
    protected String getCategoryName() {
        return "api/note";
    }

    @Override
    protected String getRequestUrl() {
        return "https://www.api-host.example/" + getCategoryName();
    }

    @Override
    protected String getMd5Key() {
        return null;
    }

    @Override
    public String getCacheKey() {
        // Every page of one note yields the same key, for example "note commentlist 7" for both
        // start 0 and start 20.
        return "note commentlist " + id;
    }

    @Override
    protected int getHttpMethod() {
        return 0;
    }
}

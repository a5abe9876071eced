/*
 * Sends a keyword topic search. Each instance carries one keyword and adds it with list=search to
 * the base arguments, at the same endpoint as the hot list. Results parse as TopicSearchModelItem.
 * TopicSearchActivity builds a new instance per text change and keeps only the newest instance's
 * response, by identity.
 */
package com.selreza.android.topic;

import com.selreza.android.model.BaseRequestModel;

import java.util.HashMap;

public class TopicSearchRequestModel extends BaseRequestModel {

    private String keyword;

    public TopicSearchRequestModel(String keyword){
        this.keyword = keyword;
    }
    public static final String CATEGORY = "api/foodcamera";

    @Override
    public HashMap<String, String> getJsonObject(){

        HashMap<String, String> args = super.getJsonObject();
        // The keyword is sent as given, so an empty or null keyword goes through unchanged.
        args.put("keyword", keyword);
        args.put("list", "search");
        return args;
    }

    @Override
    protected String getModelItemName() {
        return TopicSearchModelItem.class.getName();
    }

    @Override
    protected String getCategoryName() {
        return CATEGORY;
    }

    @Override
    protected String getRequestUrl() {
        return "https://www.foodtopics.example/"+CATEGORY;
    }

    @Override
    protected String getMd5Key() {
        return null;
    }

    @Override
    public String getCacheKey() {
        // Returns null, unlike the hot-list model's fixed key.
        return null;
    }

    @Override
    protected int getHttpMethod() {
        return 0;
    }
}

/*
 * Requests one topic by id, sending a list parameter with the value Topic alongside the id, and
 * caches the reply under a key built from that id.
 */
package com.selreza.android.topic;

import com.selreza.android.model.BaseRequestModel;

import java.util.HashMap;

public class TopicListRequestModel extends BaseRequestModel {

    private String topicid;

    public TopicListRequestModel(String topicid) {
        this.topicid = topicid;
    }

    @Override
    public HashMap<String, String> getJsonObject(){
        HashMap<String, String> jsonObj = super.getJsonObject();
        jsonObj.put("list","Topic");
        // HashMap accepts a null topicid, which is stored as a null value.
        jsonObj.put("id",topicid);
        return jsonObj;
    }

    @Override
    protected String getModelItemName() {
        return TopicListModelItem.class.getName();
    }

    @Override
    protected String getCategoryName() {
        return "api/foodcamera";
    }

    @Override
    protected String getRequestUrl() {
        return "https://www.topicapp.example/"+getCategoryName();
    }

    @Override
    protected String getMd5Key() {
        return null;
    }

    @Override
    public String getCacheKey() {
        // Joins the category name and topicid with no separator, so ids 1 and 12 give different
        // keys. A null id yields a key that ends in "null".
        return getCategoryName() + topicid;
    }

    @Override
    protected int getHttpMethod() {
        return 0;
    }

}

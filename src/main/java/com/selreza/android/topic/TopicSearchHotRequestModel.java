/*
 * Requests the hot-topic list. It uses the same category and URL as the keyword search, but sends
 * list=Hot, parses each item as SearchHotModelItem, and supplies the fixed cache key "topic hot
 * search". TopicSearchActivity sends it on create and again each time the search field is cleared.
 */
package com.selreza.android.topic;

import com.selreza.android.model.BaseRequestModel;
import com.selreza.android.search.SearchHotModelItem;

import java.util.HashMap;

public class TopicSearchHotRequestModel extends BaseRequestModel {

    public static final String CATEGORY = "api/foodcamera";

    @Override
    public HashMap<String, String> getJsonObject(){

        HashMap<String, String> args = super.getJsonObject();
        // Adds to the base arguments; the value "Hot" selects the hot list at the shared endpoint.
        args.put("list", "Hot");

        return args;
    }

    @Override
    protected String getModelItemName() {
        return SearchHotModelItem.class.getName();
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

    /**
     * A fixed key, unlike the keyword search model's null key.
     */
    @Override
    public String getCacheKey() {
        return "topic hot search";
    }

    @Override
    protected int getHttpMethod() {
        return 0;
    }
}

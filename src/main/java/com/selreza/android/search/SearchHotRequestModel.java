/*
 * Describes the request for the hot search keyword list on top of the base request model: its
 * endpoint path, item class, extra parameter and cache key.
 */
package com.selreza.android.search;

import com.selreza.android.model.BaseRequestModel;

import java.util.HashMap;

public class SearchHotRequestModel extends BaseRequestModel {

    @Override
    protected String getModelItemName() {
        return SearchHotModelItem.class.getName();
    }

    @Override
    protected String getCategoryName() {
        return "api/kword";
    }

    @Override
    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> hashMap = super.getJsonObject();
        // Adds the list parameter to whatever the base model already puts in the request map.
        hashMap.put("list", "list ");
        return hashMap;
    }

    @Override
    protected String getRequestUrl() {
        // The path comes from getCategoryName, so changing the category changes the endpoint.
        return "https://www.foodtrip.example/" + this.getCategoryName();
    }

    @Override
    protected String getMd5Key() {
        return null;
    }

    @Override
    public String getCacheKey() {
        // The key is fixed, so every instance shares one cache entry.
        return "search hot list";
    }

}

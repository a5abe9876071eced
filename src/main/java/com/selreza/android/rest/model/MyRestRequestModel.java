/*
 * Request model for the list named "userrest" under /api/notev2. It sends the base parameters plus
 * that list name, and its results parse into WholeRestModelItem objects.
 */
package com.selreza.android.rest.model;

import com.selreza.android.model.BaseRequestModel;

import java.util.HashMap;

public class MyRestRequestModel extends BaseRequestModel {

    @Override
    protected String getModelItemName() {
        return WholeRestModelItem.class.getName();
    }

    public MyRestRequestModel() {
    }

    @Override
    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> hashMap = super.getJsonObject();
        hashMap.put("list", "userrest");
        return hashMap;
    }

    @Override
    protected String getCategoryName() {
        return "/api/notev2";
    }

    @Override
    protected String getRequestUrl() {
        return "https://www.app.example" + getCategoryName();
    }

    @Override
    protected String getMd5Key() {
        return null;
    }

    @Override
    protected int getHttpMethod() {
        return 0;
    }

    @Override
    public String getCacheKey() {
        // A fixed key with no parameters, so every instance reads and writes the same cache entry.
        return "notev2+userrest";
    }

}

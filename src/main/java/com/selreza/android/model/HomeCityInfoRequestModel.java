/*
 * Requests list=homeinfo for one city id from the city API and names HomeCItyInfoModelItem as the
 * item class for the reply. The cache key joins category, list and id, so each city gets its own
 * cache entry.
 */
package com.selreza.android.model;

import com.selreza.android.model.Item.HomeCItyInfoModelItem;

import java.util.HashMap;

/**
 * 首页城市卡片信息（名称、封面、分类标签）。
 */
public class HomeCityInfoRequestModel extends BaseRequestModel {
    private String id;

    public HomeCityInfoRequestModel(String cityId) {
        this.id = cityId;
    }

    @Override
    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> args = super.getJsonObject();
        // The same id that goes into the request is also part of getCacheKey, so the two stay in
        // step.
        args.put("list", "homeinfo");
        args.put("id", id);
        return args;
    }

    @Override
    protected String getModelItemName() {
        return HomeCItyInfoModelItem.class.getName();
    }

    @Override
    protected String getCategoryName() {
        return "api/city";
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
    public String getCacheKey() {
        // Example: id 12 gives "api/city list=homeinfo 12"; a null id would put the text null into
        // the key.
        return getCategoryName() + " list=homeinfo " + id;
    }

    @Override
    protected int getHttpMethod() {
        return 0;
    }
}

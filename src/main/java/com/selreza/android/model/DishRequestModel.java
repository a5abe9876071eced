/*
 * Fetches one dish's details by putting its id in the URL path under "api/dish", parses them
 * through DishDetailModelItem and caches them per dish. Only the base arguments are sent.
 */
package com.selreza.android.model;

import com.selreza.android.model.Item.DishDetailModelItem;

import java.util.HashMap;

/**
 * 菜品详情
 */
public class DishRequestModel extends BaseRequestModel {
    public static final String CATEGORY = "api/dish";
    private String dishId;

    public DishRequestModel(String dishId) {
        this.dishId = dishId;
    }

    @Override
    public HashMap<String, String> getJsonObject() {
        return super.getJsonObject();
    }

    @Override
    protected String getModelItemName() {
        return DishDetailModelItem.class.getName();
    }

    @Override
    protected String getCategoryName() {
        return CATEGORY;
    }

    @Override
    protected String getRequestUrl() {
        // Example: dishId "42" gives the host prefix plus "api/dish/42", with the cache key
        // "dishcache_42".
        return "https://www.api-host.example/" + CATEGORY + "/" + dishId;
    }

    @Override
    protected String getMd5Key() {
        return null;
    }

    @Override
    public String getCacheKey() {
        return "dishcache_" + dishId;
    }

    @Override
    protected int getHttpMethod() {
        return 0;
    }
}

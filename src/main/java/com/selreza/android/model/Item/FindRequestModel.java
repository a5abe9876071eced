/*
 * Describes the find-page request: its endpoint, FindModelItem as the reply class, and a fixed
 * cache key.
 */
package com.selreza.android.model.Item;

import com.selreza.android.model.BaseRequestModel;

public class FindRequestModel extends BaseRequestModel {

    /**
     * Serves as both the URL path and the cache key, so every find request maps to one cached
     * entry.
     */
    public static final String CATEGORY = "api/find";


    @Override//返回一个类名String
    protected String getModelItemName() {
        return FindModelItem.class.getName();
    }

    @Override
    protected String getCategoryName() {
        return CATEGORY;
    }

    @Override//返回一个url String
    protected String getRequestUrl() {
        return "https://www.food-guide.example/" + getCategoryName();
    }

    @Override
    protected String getMd5Key() {
        return null;
    }

    @Override
    protected int getHttpMethod() {
        return 0;
    }

    @Override//作为本地缓存的键
    public String getCacheKey() {
        return CATEGORY;
    }
}

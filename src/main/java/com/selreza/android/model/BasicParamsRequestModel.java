/*
 * Requests app parameters from "api/app/params", sending only the inherited base arguments and
 * naming BasicParamsModelItem as the item class; the category string serves as both the URL path
 * and the cache key.
 */
package com.selreza.android.model;

import com.selreza.android.model.Item.BasicParamsModelItem;

import java.util.HashMap;

public class BasicParamsRequestModel extends BaseRequestModel {

    @Override
    protected String getModelItemName() {
        return BasicParamsModelItem.class.getName();
    }

    @Override
    public HashMap<String, String> getJsonObject() {
        return super.getJsonObject();
    }

    @Override
    protected String getCategoryName() {
        return "api/app/params";
    }

    @Override
    protected String getRequestUrl() {
        // The URL is the shared host prefix plus the category, so changing getCategoryName moves
        // both the endpoint and the cache key.
        return "https://www.api-host.example/" + getCategoryName();
    }

    @Override
    protected String getMd5Key() {
        return null;
    }

    @Override
    public String getCacheKey() {
        return getCategoryName();
    }

    @Override
    protected int getHttpMethod() {
        return 0;
    }
}

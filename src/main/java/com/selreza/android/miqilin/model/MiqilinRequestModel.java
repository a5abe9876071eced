/*
 * Requests the full list from the same category as the detail model, with no parameters beyond the
 * base ones, and parses each entry into MiqilinModelItem. Because the cache key is fixed, every
 * successful refresh overwrites one shared cached copy.
 */
package com.selreza.android.miqilin.model;

import com.selreza.android.model.BaseRequestModel;

import java.util.HashMap;

public class MiqilinRequestModel extends BaseRequestModel {

    public MiqilinRequestModel() {
        super();
    }

    @Override
    protected String getModelItemName() {
        return MiqilinModelItem.class.getName();
    }

    @Override
    public HashMap<String, String> getJsonObject() {
        return super.getJsonObject();
    }

    @Override
    protected String getCategoryName() {
        return "api/michelin";
    }

    @Override
    protected String getRequestUrl() {
        return "https://www.foodguide.example/" + getCategoryName();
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
        return "miqilin cache";
    }
}

/*
 * Builds the request for one scenery spot on the api/scenery path, adding only the id to the base
 * parameters, with the response parsed as SceneryModelItem.
 */
package com.selreza.android.city.model;

import com.selreza.android.model.BaseRequestModel;

import java.util.HashMap;

public class SceneryRequestModel extends BaseRequestModel {
    private String id;

    @Override
    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> params = super.getJsonObject();
        params.put("id", id);
        return params;
    }

    public SceneryRequestModel(String id) {
        this.id = id;
    }

    @Override
    protected String getModelItemName() {
        return SceneryModelItem.class.getName();
    }

    @Override
    protected String getCategoryName() {
        return "api/scenery";
    }

    @Override
    protected String getRequestUrl() {
        return "https://www.city-guide.example/" + getCategoryName();
    }

    @Override
    protected String getMd5Key() {
        return null;
    }

    @Override
    public String getCacheKey() {
        // No separator sits between path and id, so id 42 gives the key "api/scenery42".
        return getCategoryName() + id;
    }

    @Override
    protected int getCacheExpireTime() {
        // Overrides the cache expiry with 1800, six times the 300 that NewRestListRequestModel
        // uses.
        return 1800;
    }

    @Override
    protected int getHttpMethod() {
        return 0;
    }
}

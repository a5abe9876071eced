package com.selreza.android.city.model;

import com.selreza.android.model.BaseRequestModel;

import java.util.HashMap;

/**
 * Requests the info for one city id. The response is parsed as NewCityModelItem.
 */
public class NewCityRequestModel extends BaseRequestModel {
    private String id;

    @Override
    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> params = super.getJsonObject();
        params.put("list", "info");
        params.put("id", id);
        return params;
    }

    public NewCityRequestModel(String id) {
        this.id = id;
    }

    @Override
    protected String getModelItemName() {
        return NewCityModelItem.class.getName();
    }

    @Override
    protected String getCategoryName() {
        return "api/city";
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
        // The key combines the category, the list name and the id, so each city gets its own cache
        // entry.
        return getCategoryName() + " list=info " + id;
    }

    @Override
    protected int getHttpMethod() {
        return 0;
    }

    /**
     * Overrides the base flag with false for this request.
     */
    @Override
    public boolean getSingleList() {
        return false;
    }
}

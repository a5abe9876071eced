/*
 * Describes the request for the full city list on the api/city path: the base parameters plus
 * list=cityall, with the response parsed as CityChooseModelItem.
 */
package com.selreza.android.city.model;

import com.selreza.android.model.BaseRequestModel;

import java.util.HashMap;

public class CityChooseRequestModel extends BaseRequestModel {
    @Override
    protected String getModelItemName() {
        return CityChooseModelItem.class.getName();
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
    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> params = super.getJsonObject();
        params.put("list", "cityall");
        return params;
    }

    @Override
    protected String getMd5Key() {
        return null;
    }

    @Override
    public String getCacheKey() {
        // The key has no per-instance part, so every instance maps to the one entry "api/city
        // list=cityall".
        return getCategoryName() + " list=cityall";
    }

    @Override
    protected int getHttpMethod() {
        return 0;
    }
}

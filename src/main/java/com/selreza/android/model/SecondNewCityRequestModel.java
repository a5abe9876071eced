package com.selreza.android.model;

import com.selreza.android.model.Item.LocalCityModelItem;

import java.util.HashMap;

/**
 * 城市列表或者城市介绍
 */

public class SecondNewCityRequestModel extends BaseRequestModel {
    private String id;

    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> args = super.getJsonObject();
        // id is sent as a parameter, so the URL is the same for every city.
        args.put("id", id);
        return args;
    }

    public SecondNewCityRequestModel(String id) {
        this.id = id;
    }

    @Override
    protected String getModelItemName() {
        return LocalCityModelItem.class.getName();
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
        // For id "5" the key is "api/city type=newCity 5".
        return getCategoryName() + " type=newCity " + id;
    }

    @Override
    protected int getHttpMethod() {
        return 0;
    }
}

package com.selreza.android.model;

import com.selreza.android.model.Item.CountryListModelItem;

import java.util.HashMap;

/**
 * 目的地介绍或者目的地文章列表
 */

public class StateListRequestModel extends BaseRequestModel {
    private String listType;
    private String name;

    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> args = super.getJsonObject();
        // Both values come from the caller and are sent unchanged.
        args.put("list", listType);
        args.put("name", name);
        return args;
    }

    public StateListRequestModel(String listType, String name) {
        this.listType = listType;
        this.name = name;
    }

    @Override
    protected String getModelItemName() {
        return CountryListModelItem.class.getName();
    }

    @Override
    protected String getCategoryName() {
        return "api/find";
    }

    @Override
    protected String getRequestUrl() {
        return "https://www.food-guide.example/" + getCategoryName() ;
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
        // There is no separator between parts, so ("ab", "c") and ("a", "bc") both give
        // "api/findabc".
        return getCategoryName()+listType+ name;
    }
}

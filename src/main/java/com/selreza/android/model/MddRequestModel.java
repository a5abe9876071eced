package com.selreza.android.model;

import com.selreza.android.model.Item.MddModelItem;

import java.util.HashMap;

/**
 * 获取目的地
 */

public class MddRequestModel extends BaseRequestModel {
    /**
     * Adds nothing to the base parameters, because the country list takes no arguments.
     */
    public HashMap<String, String> getJsonObject() {
        return super.getJsonObject();
    }

    @Override
    protected String getModelItemName() {
        return MddModelItem.class.getName();
    }

    @Override
    protected String getCategoryName() {
        return "api/country";
    }

    @Override
    protected String getRequestUrl() {
        return "https://www.food-guide.example/" + getCategoryName() + "/List" ;
    }

    @Override
    protected String getMd5Key() {
        return null;
    }
    @Override
    public String getCacheKey() {
        // This is one fixed key, so only one country list is ever cached.
        return getCategoryName()+" countrylist ";
    }
    @Override
    protected int getHttpMethod() {
        return 0;
    }
}

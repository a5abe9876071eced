package com.selreza.android.model;

import com.selreza.android.model.Item.SearchModelItem;

import java.util.HashMap;

/**
 * 搜索接口
 */

public class SearchRequestModel extends BaseRequestModel {

    /**
     * Keyword search in category api/seach. getCacheKey below returns null.
     */
    protected String getModelItemName() {
        return SearchModelItem.class.getName();
    }

    private String keyword;

    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> args = super.getJsonObject();
        // keyword is the only parameter added.
        args.put("keyword", keyword);
        return args;
    }

    public SearchRequestModel(String keyword) {
        this.keyword = keyword;
    }

    public static final String CATEGORY = "api/seach";

    @Override
    protected String getCategoryName() {
        return CATEGORY;
    }

    @Override
    protected String getRequestUrl() {
        return "https://www.food-guide.example/" + CATEGORY;
    }

    @Override
    protected String getMd5Key() {
        return null;
    }

    @Override
    public String getCacheKey() {
        // Returns a null key, so search results get no key of their own.
        return null;
    }

    @Override
    protected int getHttpMethod() {
        return 0;
    }

}

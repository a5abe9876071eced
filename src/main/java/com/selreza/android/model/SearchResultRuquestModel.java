package com.selreza.android.model;

import com.selreza.android.model.Item.SearchDetailModelItem;

import java.util.HashMap;

/**
 * Same endpoint as SearchRequestModel, but this request also adds the list and type parameters.
 */
public class SearchResultRuquestModel extends BaseRequestModel {

    protected String getModelItemName() {
        return SearchDetailModelItem.class.getName();
    }

    private String keyword;
    private String type;//搜索种类

    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> args = super.getJsonObject();
        args.put("keyword", keyword);
        args.put("list", "list");
        // type is a string and is sent as given, with no check.
        args.put("type", type);
        return args;
    }

    public SearchResultRuquestModel(String keyword, String type) {
        this.type = type;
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
        // Returns a null key, so keyword and type never form a cache key here.
        return null;
    }

    @Override
    protected int getHttpMethod() {
        return 0;
    }
}

/*
 * Requests the recommended cities of one type under list=city and names RecommendModelItem as the
 * item class. The category comes from RecommendRequestModel.CATEGORY, so both models use the same
 * endpoint path. The cache key includes the type, which keeps each type's results in separate
 * cache entries.
 */
package com.selreza.android.model;

import com.selreza.android.model.Item.RecommendModelItem;

import java.util.HashMap;

/**
 * 城市列表页的推荐城市。type 0 为国内，1 为国外。
 */
public class HomeRecommendRequestModel extends BaseRequestModel {
    private int type;

    public HomeRecommendRequestModel(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> args = super.getJsonObject();
        args.put("list", "city");
        // Any int is sent as is. Example: type 1 is sent as "1" and gives the cache key CATEGORY +
        // " list=city type=1".
        args.put("type", "" + type);
        return args;
    }

    @Override
    protected String getModelItemName() {
        return RecommendModelItem.class.getName();
    }

    @Override
    protected String getCategoryName() {
        return RecommendRequestModel.CATEGORY;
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
        return getCategoryName() + " list=city type=" + type;
    }

    @Override
    protected int getHttpMethod() {
        return 0;
    }
}

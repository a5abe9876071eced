package com.selreza.android.model;

import com.selreza.android.model.Item.RestaurantDetailModelItem;

import java.util.HashMap;

/**
 * 餐厅数据接口
 */

public class RestaurantRequestModel extends BaseRequestModel {


    protected String getModelItemName() {
        return RestaurantDetailModelItem.class.getName();
    }

    private String restId;


    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> args = super.getJsonObject();
        args.put("list", "listofRest ");
        // "" + restId turns a null id into the text "null".
        args.put("restid", "" + restId);
        return args;
    }

    public RestaurantRequestModel(String restId) {
        this.restId = restId;
    }

    public static final String CATEGORY = "api/dish";

    @Override
    protected String getCategoryName() {
        return CATEGORY;
    }

    @Override
    protected String getRequestUrl() {
        // The URL is fixed, and the restaurant is chosen by the restid parameter.
        return "https://www.food-guide.example/" + CATEGORY;
    }

    @Override
    protected String getMd5Key() {
        return null;
    }

    @Override
    public String getCacheKey() {
        // There is one cache entry per restaurant, for example "restaurantcache_42".
        return "restaurantcache_" + restId;
    }

    @Override
    protected int getHttpMethod() {
        return 0;
    }

    @Override
    public boolean getSingleList() {
        return false;
    }
}

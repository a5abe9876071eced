/*
 * Requests a city's listing from "api/rest" with list="listofCity " and the id in "cityid", and
 * caches it per city. It is the only model here that also overrides the cache expiry and
 * getSingleList.
 */
package com.selreza.android.model;

import com.selreza.android.model.Item.CityListModelItem;

import java.util.HashMap;

/**
 * 城市列表请求
 */
public class CityListRequestModel extends BaseRequestModel {
    private String cityId;

    public static final String CATEGORY = "api/rest";

    @Override
    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> args = super.getJsonObject();
        args.put("list", "listofCity ");
        // A null cityId is sent as the text "null" because of the concatenation.
        args.put("cityid", "" + cityId);
        return args;
    }

    public CityListRequestModel(String cityId) {
        this.cityId = cityId;
    }

    @Override
    protected String getModelItemName() {
        return CityListModelItem.class.getName();
    }

    @Override
    protected String getCategoryName() {
        return CATEGORY;
    }

    @Override
    protected String getRequestUrl() {
        return "https://www.api-host.example/" + CATEGORY;
    }

    @Override
    protected String getMd5Key() {
        return null;
    }

    @Override
    public String getCacheKey() {
        // Example: id "12" gives "citycache12". This is distinct from CityDownLoadRequestModel's
        // "citycache_download12", so the two models never share an entry.
        return "citycache" + cityId;
    }

    @Override
    protected int getHttpMethod() {
        return 0;
    }

    @Override
    protected int getCacheExpireTime() {
        // Evaluates to 1800.
        return 30 * 60;
    }

    @Override
    public boolean getSingleList() {
        return false;
    }
}

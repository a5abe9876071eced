/*
 * Fetches one city's data by putting the city id in the URL path under "api/city". It adds a
 * "type" argument that is always "all", because nothing changes it after construction. The cache
 * key is also per city.
 */
package com.selreza.android.model;

import com.selreza.android.model.Item.CityListModelItem;

import java.util.HashMap;

/**
 * 下载城市数据
 */
public class CityDownLoadRequestModel extends BaseRequestModel {
    public static final String TYPE_ALL = "all";
    public static final String CATEGORY = "api/city";
    /**
     * The type field is never reassigned, so both getType and the "type" argument are always
     * TYPE_ALL.
     */
    private String type = TYPE_ALL;
    private String cityId;

    /**
     * With this constructor cityId stays null, so the URL ends in "/null" and the cache key is
     * "citycache_downloadnull".
     */
    public CityDownLoadRequestModel() {
    }

    public CityDownLoadRequestModel(String cityId) {
        this.cityId = cityId;
    }

    public String getCityId() {
        return cityId;
    }

    @Override
    protected String getModelItemName() {
        return CityListModelItem.class.getName();
    }

    @Override
    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> args = super.getJsonObject();
        args.put("type", "" + type);
        return args;
    }

    @Override
    protected String getCategoryName() {
        return CATEGORY;
    }

    @Override
    protected String getRequestUrl() {
        // Example: cityId "12" gives the host prefix plus "api/city/12"; the id is appended as-is,
        // with no encoding.
        return "https://www.api-host.example/" + CATEGORY + "/" + cityId;
    }

    @Override
    protected String getMd5Key() {
        return null;
    }

    @Override
    public String getCacheKey() {
        return "citycache_download" + cityId;
    }

    @Override
    protected int getHttpMethod() {
        return 0;
    }

    public String getType() {
        return type;
    }
}

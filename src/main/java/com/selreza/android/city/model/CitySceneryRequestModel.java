/*
 * Builds the api/city request for the scenery list of one city id. getJsonObject adds list=scenery
 * and the id to the base parameters, and when isLocal is true it also reads Common.LAT and
 * Common.LNG at the moment it is called and sends them as lat and lng. The response is parsed as
 * CitySceneryModelItem.
 */
package com.selreza.android.city.model;

import com.selreza.android.common.Common;
import com.selreza.android.model.BaseRequestModel;

import java.util.HashMap;

public class CitySceneryRequestModel extends BaseRequestModel {
    private double lat;
    private double lng;
    private String id;
    private boolean isLocal;

    @Override
    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> params = super.getJsonObject();
        params.put("list", "scenery");
        params.put("id", id);
        // The coordinates come from Common at call time, so building the parameters twice can send
        // different values if Common changed in between.
        if (isLocal) {
            params.put("lat", String.valueOf(Common.LAT));
            params.put("lng", String.valueOf(Common.LNG));
        }
        return params;
    }
    public CitySceneryRequestModel(String id,boolean isLocal) {
        this.id = id;
        this.isLocal = isLocal;
    }

    @Override
    protected String getModelItemName() {
        return CitySceneryModelItem.class.getName();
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
    protected String getMd5Key() {
        return null;
    }

    @Override
    public String getCacheKey() {
        // The key holds only the id, so requests for one id with and without isLocal share an
        // entry; id 42 gives "api/city list=scenery 42".
        return getCategoryName() + " list=scenery " + id;
    }

    @Override
    protected int getHttpMethod() {
        return 0;
    }

}

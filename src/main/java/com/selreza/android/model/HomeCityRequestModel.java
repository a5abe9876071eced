/*
 * Sends the raw reverse-geocoding JSON with latitude and longitude under list=location to the city
 * API. It then reads the matched city's id and name from the reply's data object. Both fields stay
 * null until parseJson runs. They also stay null when getAllDatas returns null or the reply has no
 * data object.
 */
package com.selreza.android.model;

import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 根据逆地理编码的结果和经纬度确定用户所在的城市，返回 data.id / data.name。
 */
public class HomeCityRequestModel extends BaseRequestModel {
    private String geo;
    private double lat;
    private double lng;
    private String id;
    private String name;

    /**
     * @param geo 逆地理编码接口返回的整段 json
     */
    public HomeCityRequestModel(String geo, double lat, double lng) {
        this.geo = geo;
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> args = super.getJsonObject();
        args.put("list", "location");
        args.put("geo", geo);
        // String.valueOf writes the double in Java's default form, e.g. 31.2304 becomes "31.2304".
        args.put("lat", String.valueOf(lat));
        args.put("lng", String.valueOf(lng));
        return args;
    }

    @Override
    public void parseJson(String json, DataRequestTask requestTask) {
        super.parseJson(json, requestTask);
        // The reply is taken through getAllDatas rather than parsed again here; a null result is
        // treated as having no data, so id and name are left untouched.
        JSONObject all = getAllDatas();
        JSONObject data = all == null ? null : all.optJSONObject("data");
        if (data != null) {
            // optString gives an empty string for a missing key, so an unmatched city can show up
            // as empty rather than null.
            id = data.optString("id");
            name = data.optString("name");
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    protected String getModelItemName() {
        return null;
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

    /**
     * 逆地理编码的 json 可能很长，放在请求体里。
     */
    @Override
    protected int getHttpMethod() {
        return 1;
    }
}

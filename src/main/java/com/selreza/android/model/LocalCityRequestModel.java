/*
 * Sends the city id, name and coordinates with list=local, plus choose=1 for a hand-picked city,
 * and parses the items as LocalCityModelItem. After the base class parses the reply, parseJson
 * reads the whole reply again through getAllDatas to set the out-of-service flag. isOutofService
 * therefore means something only after parseJson has run.
 */
package com.selreza.android.model;

import com.selreza.android.model.Item.LocalCityModelItem;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 本地页（所在城市或手动选择的城市）的分段内容，结构同 SecondNewCityRequestModel。
 * data.outofservice 为 1 表示该城市暂未开通服务。
 */
public class LocalCityRequestModel extends BaseRequestModel {
    private String id;
    private String name;
    private double lng;
    private double lat;
    private boolean chosen;
    private boolean outofService = false;

    public LocalCityRequestModel(String id, String name, double lng, double lat) {
        // Takes lng before lat, as the five-argument constructor does. Located cities use this
        // constructor, so no choose key is sent.
        this(id, name, lng, lat, false);
    }

    /**
     * @param chosen 用户手动选择的城市（不是定位得到的）
     */
    public LocalCityRequestModel(String id, String name, double lng, double lat, boolean chosen) {
        this.id = id;
        this.name = name;
        this.lng = lng;
        this.lat = lat;
        this.chosen = chosen;
    }

    @Override
    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> args = super.getJsonObject();
        args.put("list", "local");
        args.put("id", id);
        args.put("name", name);
        args.put("lat", String.valueOf(lat));
        args.put("lng", String.valueOf(lng));
        if (chosen) {
            args.put("choose", "1");
        }
        return args;
    }

    @Override
    public void parseJson(String json, DataRequestTask requestTask) {
        super.parseJson(json, requestTask);
        JSONObject all = getAllDatas();
        JSONObject data = all == null ? null : all.optJSONObject("data");
        // Example: {"data":{"outofservice":1}} sets the flag. A missing data object, a missing key
        // or another number such as 2 clears it, and each parse recomputes it.
        outofService = data != null && data.optInt("outofservice") == 1;
    }

    public boolean isOutofService() {
        return outofService;
    }

    @Override
    protected String getModelItemName() {
        return LocalCityModelItem.class.getName();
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

    @Override
    public String getCacheKey() {
        // Only the id goes into the key, so the same city fetched by location and by choice shares
        // one cached reply.
        return getCategoryName() + " type=localCity " + id;
    }

    @Override
    protected int getHttpMethod() {
        return 0;
    }
}

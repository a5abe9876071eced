/*
 * Builds the city list request: list=lbscity is always sent, and the coordinates are sent only
 * when haveLoc is true. The reply items are parsed as LbsCityListModelItem.
 */
package com.selreza.android.model;

import android.location.Location;

import com.selreza.android.model.Item.LbsCityListModelItem;

import java.util.HashMap;

/**
 * 城市选择页的城市列表（全部城市分组，以及有定位时的附近城市）。
 */
public class LbsCityRequestModel extends BaseRequestModel {
    private boolean haveLoc;
    private Location loc;

    /**
     * @param haveLoc 为 false 时 loc 可能为 null，不发送经纬度
     */
    public LbsCityRequestModel(boolean haveLoc, Location loc) {
        this.haveLoc = haveLoc;
        this.loc = loc;
    }

    @Override
    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> args = super.getJsonObject();
        args.put("list", "lbscity");
        if (haveLoc) {
            // loc must be non-null whenever haveLoc is true. Each coordinate is sent as Java's
            // decimal String form of the double.
            args.put("lat", String.valueOf(loc.getLatitude()));
            args.put("lng", String.valueOf(loc.getLongitude()));
        }
        return args;
    }

    @Override
    protected String getModelItemName() {
        return LbsCityListModelItem.class.getName();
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
        // Example: with a location the key is "api/city list=lbscity nearby", and without one it
        // is "api/city list=lbscity". The coordinates are not in the key, so replies for different
        // positions share one entry.
        return getCategoryName() + " list=lbscity" + (haveLoc ? " nearby" : "");
    }

    @Override
    protected int getHttpMethod() {
        return 0;
    }
}

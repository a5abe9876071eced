/*
 * Sends a numeric type code and a target id to "api/collect" to remove a favourite, using method
 * code 2 like CameraDeleteRequestModel. The response is parsed through FavHttpModelItem.
 */
package com.selreza.android.model;

import com.selreza.android.model.Item.FavHttpModelItem;

import java.util.HashMap;

/**
 * 取消收藏请求
 */
public class FavHttpDelRequestModel extends BaseRequestModel {
    /**
     * Codes 1 to 7 are sent as the decimal "type" argument; the constructor does not check that
     * the value is one of them.
     */
    public static final int TYPE_REST = 1;
    public static final int TYPE_CITY = 2;
    public static final int TYPE_DISH = 3;
    public static final int TYPE_NOTE = 4;
    public static final int TYPE_FANS = 5;
    public static final int TYPE_NOTEV2 = 6;
    public static final int TYPE_UREST = 7;

    private int type;
    private String tid;

    @Override
    protected String getModelItemName() {
        return FavHttpModelItem.class.getName();
    }

    public FavHttpDelRequestModel(int type, String tid) {
        this.type = type;
        this.tid = tid;
    }

    @Override
    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> args = super.getJsonObject();
        // For example, TYPE_DISH is sent as "3".
        args.put("type", "" + type);
        args.put("tid", tid);

        return args;
    }

    @Override
    protected String getCategoryName() {
        return "api/collect";
    }

    @Override
    protected String getRequestUrl() {
        return "https://www.api-host.example/" + getCategoryName();
    }

    @Override
    protected String getMd5Key() {
        return null;
    }

    @Override
    protected int getHttpMethod() {
        // Method code 2 is shared with CameraDeleteRequestModel; the fetch models here return 0.
        return 2;
    }
}

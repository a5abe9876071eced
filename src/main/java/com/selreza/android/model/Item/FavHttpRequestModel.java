/*
 * Builds the request for "api/collect": a target type code and a target id are sent as parameters,
 * and the reply is mapped to FavHttpModelItem, whose "succ" value reports the result.
 */
package com.selreza.android.model.Item;

import com.selreza.android.model.BaseRequestModel;

import java.util.HashMap;

public class FavHttpRequestModel extends BaseRequestModel {
    /**
     * Type codes sent as the "type" parameter; neither the constructor nor setType checks that a
     * value is one of them.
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

    public FavHttpRequestModel(int type,String tid){
        this.type = type;
        this.tid = tid;
    }

    @Override
    public HashMap<String, String> getJsonObject() {
        HashMap<String,String> data = super.getJsonObject();

        // Concatenation turns the int into text, e.g. TYPE_DISH is sent as "3".
        data.put("type",type + "");
        data.put("tid",tid);

        return data;
    }

    @Override
    protected String getCategoryName() {
        return "api/collect";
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
    protected int getHttpMethod() {
        return 1;
    }

    public String getTid() {
        return tid;
    }

    /**
     * The setters change what the next getJsonObject call returns, so one instance can be reused
     * for another target.
     */
    public void setTid(String tid) {
        this.tid = tid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

package com.selreza.android.model;

import com.selreza.android.model.Item.ThemeModelItem;

import java.util.HashMap;

/**
 * 主题列表
 */

public class ThemeRequestModel extends BaseRequestModel {
    private int type;

    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> args = super.getJsonObject();
        // type is the only parameter, and the URL is the same as ThemeDetailRequestModel's.
        args.put("type", "" + type);
        return args;
    }

    public ThemeRequestModel(int type) {
        this.type = type;
    }

    @Override
    protected String getModelItemName() {
        return ThemeModelItem.class.getName();
    }

    @Override
    protected String getCategoryName() {
        return "api/label";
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
        return 0;
    }
    @Override
    public String getCacheKey() {
        // For type 3 this gives "theme cache3". The prefix differs from the one the detail keys
        // use.
        return "theme cache"+type;
    }
}

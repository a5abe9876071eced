package com.selreza.android.model;

import com.selreza.android.model.Item.CountryModelItem;

import java.util.HashMap;

/**
 * 主题详情
 */

public class ThemeDetailRequestModel extends BaseRequestModel {
    /**
     * Same category as ThemeRequestModel. The id parameter selects one theme.
     */
    private int type;
    private String id;

    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> args = super.getJsonObject();
        args.put("list", "list");
        // type is sent as a decimal string, so 2 becomes "2".
        args.put("type", "" + type);
        args.put("id", id);
        return args;
    }

    public ThemeDetailRequestModel(int type, String id) {
        this.type = type;
        this.id = id;
    }

    @Override
    protected String getModelItemName() {
        return CountryModelItem.class.getName();
    }

    @Override
    protected String getCategoryName() {
        return "api/label";
    }

    @Override
    protected String getRequestUrl() {
        return "https://www.food-guide.example/" + getCategoryName() ;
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
        // For type 2 and id "7" the key is "theme detail cache2theme id:7".
        return "theme detail cache"+type+"theme id:"+id;
    }
}

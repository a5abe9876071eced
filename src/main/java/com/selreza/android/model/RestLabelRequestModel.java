package com.selreza.android.model;

import com.selreza.android.model.Item.RestRoundModelItem;

import java.util.HashMap;

/**
 * *日志详情 餐厅轮播图标签
 */

public class RestLabelRequestModel extends BaseRequestModel {


    protected String getModelItemName() {
        return RestRoundModelItem.class.getName();
    }

    private String restId;


    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> args = super.getJsonObject();
        // The list value is sent exactly as spelled here.
        args.put("list", "restlable");
        return args;
    }

    /**
     * Same category as the note post and delete models. The list parameter sets this request apart
     * from those other api/notev2 calls.
     */
    public static final String CATEGORY = "api/notev2";

    @Override
    protected String getCategoryName() {
        return CATEGORY;
    }

    @Override
    protected String getRequestUrl() {
        return "https://www.food-guide.example/" + CATEGORY;
    }

    @Override
    protected String getMd5Key() {
        return null;
    }

    @Override
    public String getCacheKey() {
        return "restLabelCache" + restId;
    }

    @Override
    protected int getHttpMethod() {
        return 0;
    }

    @Override
    public boolean getSingleList() {
        return false;
    }
}

package com.selreza.android.model;

import com.selreza.android.model.Item.MustDishModelItem;

import java.util.HashMap;

/**
 * * 美食点单列表
 */

public class MustDishRequestModel extends BaseRequestModel {

    private String id;

    @Override
    protected String getModelItemName() {
        return MustDishModelItem.class.getName();
    }

    /**
     * id goes into the URL path and the cache key, never into the parameters.
     */
    public MustDishRequestModel(String id) {
        this.id = id;
    }

    @Override
    public HashMap<String, String> getJsonObject() {
        return super.getJsonObject();
    }
    @Override
    protected String getCategoryName() {
        return "api/mustdish";
    }

    @Override
    protected String getRequestUrl() {
        return "https://www.food-guide.example/" + getCategoryName()+"/"+id ;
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
         // There is no separator, so id "12" gives the key "api/mustdish12".
         return getCategoryName()+ id;
    }
    @Override
    protected int getCacheExpireTime() {
        // 30 * 60 = 1800.
        return 30*60;
    }
    @Override
    public boolean getSingleList() {
        return false;
    }
}

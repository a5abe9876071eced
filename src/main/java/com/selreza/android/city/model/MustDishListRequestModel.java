/*
 * Builds the api/city request for one city's mustdish list: the base parameters plus list=mustdish
 * and the constructor's id, with the response parsed as MustDishListModelItem.
 */
package com.selreza.android.city.model;

import com.selreza.android.model.BaseRequestModel;

import java.util.HashMap;

public class MustDishListRequestModel extends BaseRequestModel {
    private String id;

    @Override
    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> params = super.getJsonObject();
        params.put("list", "mustdish");
        // HashMap accepts null values, so a null id is put into the map as null.
        params.put("id", id);
        return params;
    }

    public MustDishListRequestModel(String id) {
        this.id = id;
    }

    @Override
    protected String getModelItemName() {
        return MustDishListModelItem.class.getName();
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
        // The id is appended after a space, so id 7 gives the key "api/city list=mustdish 7" and
        // each city gets its own entry.
        return getCategoryName() + " list=mustdish " + id;
    }

    @Override
    protected int getHttpMethod() {
        return 0;
    }
}

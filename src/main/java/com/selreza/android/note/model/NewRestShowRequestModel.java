/*
 * Describes the request for one record by id. The parent's parameter map gets the id plus a fixed
 * list name, the URL is the base address joined with the category path, and the response item
 * class is named by its full class name.
 */
package com.selreza.android.note.model;

import com.selreza.android.model.BaseRequestModel;

import java.util.HashMap;

public class NewRestShowRequestModel extends BaseRequestModel {
    String id;
    @Override
    protected String getModelItemName() {
        return NewRestShowModelItem.class.getName();
    }

    public NewRestShowRequestModel(String id){
        this.id = id;
    }

    @Override
    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> map = super.getJsonObject();
        map.put("id",id);
        map.put("list","RecommendRest");
        return map;
    }

    @Override
    protected String getCategoryName() {
        return "api/notev2";
    }

    @Override
    protected String getRequestUrl() {
        return "https://www.travelnotes.example/" + getCategoryName();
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
        // A fixed prefix plus the id: id 42 gives notev2restcache42, so each record is cached
        // under its own key.
        return "notev2restcache"+id;
    }
}

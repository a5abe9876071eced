/*
 * Requests one entry by id from the same category as MiqilinRequestModel. It adds "list"="rest"
 * and the id to the base parameters and parses the result into MiqilinDetailModelItem.
 */
package com.selreza.android.miqilin.model;

import com.selreza.android.model.BaseRequestModel;

import java.util.HashMap;

public class MiqilinDetailRequestModel extends BaseRequestModel {

    private String id;

    public MiqilinDetailRequestModel(String id) {
        super();
        this.id = id;
    }

    @Override
    protected String getModelItemName() {
        return MiqilinDetailModelItem.class.getName();
    }

    @Override
    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> map = super.getJsonObject();
        map.put("list", "rest");
        map.put("id", id);
        return map;
    }

    @Override
    protected String getCategoryName() {
        return "api/michelin";
    }

    @Override
    protected String getRequestUrl() {
        return "https://www.foodguide.example/" + getCategoryName();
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
        // The id is appended so each entry gets its own cache slot: id "42" gives "miqilin detail
        // cache42", and a null id gives "miqilin detail cachenull".
        return "miqilin detail cache" + id;
    }
}

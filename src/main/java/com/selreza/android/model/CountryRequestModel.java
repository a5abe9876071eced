/*
 * Queries "api/city" with list="State " and a name, and parses into CountryModelItem. It mirrors
 * CitiesRequestModel except for the list value, and it sets no cache key.
 */
package com.selreza.android.model;

import com.selreza.android.model.Item.CountryModelItem;

import java.util.HashMap;

public class CountryRequestModel extends BaseRequestModel {

    private String name;

    @Override
    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> args = super.getJsonObject();
        // The trailing space in "State " is sent as part of the value.
        args.put("list", "State ");
        // A null name is sent as the text "null".
        args.put("name", "" + name);

        return args;
    }

    public CountryRequestModel(String name) {
        this.name = name;
    }

    @Override
    protected String getModelItemName() {
        return CountryModelItem.class.getName();
    }

    @Override
    protected String getCategoryName() {
        return "api/city";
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
        return 0;
    }
}

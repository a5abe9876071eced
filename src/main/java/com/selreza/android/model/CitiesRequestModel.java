/*
 * Queries "api/city" with list="Country " and a name, and names CountryModelItem as the item
 * class. CountryRequestModel hits the same category and item with list="State ". It sets no cache
 * key of its own.
 */
package com.selreza.android.model;

import com.selreza.android.model.Item.CountryModelItem;

import java.util.HashMap;

public class CitiesRequestModel extends BaseRequestModel {

    private String name;

    @Override
    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> args = super.getJsonObject();
        // The trailing space in "Country " is part of the value that is sent.
        args.put("list", "Country ");
        // Concatenating with "" turns a null name into the text "null" instead of a null value.
        args.put("name", "" + name);

        return args;
    }

    public CitiesRequestModel(String name) {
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

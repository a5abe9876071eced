/*
 * Builds the country-list request for "api/country": the list type, plus a name when one is given,
 * go into the base parameters, and the reply is mapped to CountryListModelItem.
 */
package com.selreza.android.model.Item;

import android.text.TextUtils;

import com.selreza.android.model.BaseRequestModel;

import java.util.HashMap;

public class CountryListRequestModel extends BaseRequestModel  {

    private String listType;

    public CountryListRequestModel(String listType){
        this.listType = listType;
    }

    public CountryListRequestModel(String listType , String name){
        this.listType = listType;
        this.name = name;
    }


    /**
     * The initializer runs before either constructor body, so it is only the default for the
     * one-argument constructor.
     */
    private String name = "" ;

    @Override
    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> data = super.getJsonObject();
        data.put("list", listType);
        if(!TextUtils.isEmpty(name))
            data.put("name", name);

        return data;
    }

    @Override
    protected String getModelItemName() {
        return CountryListModelItem.class.getName();
    }

    @Override
    protected String getCategoryName() {
        return "api/country";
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
        // Joins the parts with no separator, e.g. listType "hot" and name "a" give
        // "api/countryhota", while the one-argument constructor keeps name "" and gives
        // "api/countryhot".
        return getCategoryName() + listType + name;
    }
}

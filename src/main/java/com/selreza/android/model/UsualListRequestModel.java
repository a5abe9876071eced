/*
 * Requests a list of the given type from "api/translate", sending the type as a string parameter
 * and parsing the result as UsualListModelItem.
 */
package com.selreza.android.model;

import com.selreza.android.model.Item.UsualListModelItem;

import java.util.HashMap;

public class UsualListRequestModel extends BaseRequestModel{

    private int type;

    public UsualListRequestModel(int oftenType) {
        this.type = oftenType;
    }



    @Override
    protected String getModelItemName() {
        return UsualListModelItem.class.getName();
    }

    @Override
    protected String getCategoryName() {
        return "api/translate";
    }

    @Override
    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> json = super.getJsonObject();
        // type + "" turns the int into its decimal text, so 3 becomes "3".
        json.put("type", type + "");
        return json;
    }

    @Override
    protected String getRequestUrl() {
        return "https://www.app-server.example/" + getCategoryName();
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
        // Appending the type keeps each type's entries apart: type 2 gives "api/translate2".
        return getCategoryName() + type;
    }
}

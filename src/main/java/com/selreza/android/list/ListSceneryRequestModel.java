/*
 * Builds the parameters of the scenery list request to the api/inventory endpoint and names
 * ListSceneryModelItem as the type each result entry is parsed into.
 */
package com.selreza.android.list;

import android.text.TextUtils;

import com.selreza.android.model.BaseRequestModel;

import java.util.HashMap;

public class ListSceneryRequestModel extends BaseRequestModel {
    private String id = "";
    private String invid = "";

    public ListSceneryRequestModel(String id) {
        this.id = id;
    }

    public ListSceneryRequestModel(String id, String invid) {
        this.id = id;
        this.invid = invid;
    }

    @Override
    public HashMap<String, String> getJsonObject() {
        // "list" is always "SceneryList"; id and invid are sent only when non-empty, so a null or
        // "" invid is left out.
        HashMap<String, String> jsonObject = super.getJsonObject();
        jsonObject.put("list", "SceneryList");
        if (!TextUtils.isEmpty(id)) {
            jsonObject.put("id", id);
        }
        if (!TextUtils.isEmpty(invid)) {
            jsonObject.put("invid", invid);
        }
        return jsonObject;
    }

    @Override
    protected String getModelItemName() {
        return ListSceneryModelItem.class.getName();
    }


    @Override
    protected String getCategoryName() {
        return "api/inventory";
    }

    @Override
    protected String getRequestUrl() {
        return "https://www.travelapp.example/" + getCategoryName();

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
        // The key ignores invid, e.g. id "12" gives "api/inventorySceneryList12" whether or not an
        // invid was set.
        return getCategoryName() + "SceneryList" + id;
    }

}

/*
 * Request model for a search by keyword k against the "mddsearch" list under /api/notev2. Each
 * result parses into an LbsCityListModelItem.LbsCityItem.
 */
package com.selreza.android.rest.model;

import com.selreza.android.model.BaseRequestModel;
import com.selreza.android.model.Item.LbsCityListModelItem;

import java.util.HashMap;

public class SearchMddRequestModel extends BaseRequestModel {
 
    private String k;
    @Override
    protected String getModelItemName() {
        return LbsCityListModelItem.LbsCityItem.class.getName();
    }

    public SearchMddRequestModel(String k) {
        this.k = k;
    }

    @Override
    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> hashMap = super.getJsonObject();
        hashMap.put("list", "mddsearch");
        // k is sent as given, with no trimming or null check.
        hashMap.put("k", k);
        return hashMap;
    }

    @Override
    protected String getCategoryName() {
        return "/api/notev2";
    }
    @Override
    protected String getRequestUrl() {
        return "https://www.app.example" + getCategoryName();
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
        // The keyword is part of the key, so each search term gets its own cache entry; for
        // example, "a" and "ab" are cached apart.
        return "notev2cityselect+keyword:" + k;
    }

}

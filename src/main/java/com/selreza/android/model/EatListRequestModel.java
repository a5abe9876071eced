/*
 * Requests "api/inventory" with list="list", parses the result into EatListModelItem and caches it
 * under a key tied to the signed-in account.
 */
package com.selreza.android.model;

import com.selreza.android.common.Common;
import com.selreza.android.model.Item.EatListModelItem;

import java.util.HashMap;

public class EatListRequestModel extends BaseRequestModel {
    public static final String CATEGORY = "api/inventory";

    @Override
    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> args = super.getJsonObject();

        //获取列表
        args.put("list", "list");

        return args;
    }

    @Override
    protected String getModelItemName() {
        return EatListModelItem.class.getName();
    }

    @Override
    protected String getCategoryName() {
        return CATEGORY;
    }

    @Override
    protected String getRequestUrl() {
        return "https://www.api-host.example/" + CATEGORY;
    }

    @Override
    protected String getMd5Key() {
        return null;
    }

    @Override
    public String getCacheKey() {
        String cachekey = "eatList_";
        // With no account info the key is just "eatList_", so all such requests share one entry;
        // with uid "7" the key is "eatList_7".
        if (Common._AccountInfo != null)
            cachekey += Common._AccountInfo.getUid();
        return cachekey;
    }

    @Override
    protected int getHttpMethod() {
        return 0;
    }
}

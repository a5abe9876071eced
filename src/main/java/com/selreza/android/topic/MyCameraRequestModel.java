/*
 * Describes the request for the current account's own camera list. It adds list=Mycamera to the
 * inherited arguments, targets api/foodcamera and names TopicListModelItem, the type the list
 * screen casts items to.
 */
package com.selreza.android.topic;

import com.selreza.android.common.Common;
import com.selreza.android.model.BaseRequestModel;

import java.util.HashMap;

public class MyCameraRequestModel extends BaseRequestModel {

    @Override
    protected String getModelItemName() {
        return TopicListModelItem.class.getName();
    }

    @Override
    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> args = super.getJsonObject();
        args.put("list", "Mycamera");
        return args;
    }

    @Override
    protected String getCategoryName() {
        return "api/foodcamera";
    }

    @Override
    protected String getRequestUrl() {
        return "https://www.cameraapp.example/" + getCategoryName();
    }
    @Override
    protected String getMd5Key() {
        return null;
    }

    @Override
    protected int getHttpMethod() {
        return 0;
    }

    /**
     * Appends the account uid, so each signed-in account keeps its own cache entry;
     * Common._AccountInfo must be set before this runs.
     */
    @Override
    public String getCacheKey() {
        return this.getCategoryName() + "My Camera" + Common._AccountInfo.getUid();
    }


}

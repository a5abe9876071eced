/*
 * Fetches from "api/foodcamera" with no extra arguments, which is the same category
 * CameraDeleteRequestModel uses, and parses through CameraModelItem. Its cache key is just the
 * category name, so every account shares it, unlike the delete model's per-uid key.
 */
package com.selreza.android.model;

import com.selreza.android.model.Item.CameraModelItem;

import java.util.HashMap;

/**
 * 相机
 */
public class CameraRequestModel extends BaseRequestModel {

    @Override
    protected String getModelItemName() {
        return CameraModelItem.class.getName();
    }

    @Override
    public HashMap<String, String> getJsonObject() {
        return super.getJsonObject();
    }

    @Override
    protected String getCategoryName() {
        return "api/foodcamera";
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
    public String getCacheKey() {
        return getCategoryName();
    }

    @Override
    protected int getHttpMethod() {
        return 0;
    }
}

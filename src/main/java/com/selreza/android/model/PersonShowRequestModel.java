package com.selreza.android.model;

import com.selreza.android.model.Item.OtherUserModelItem;

import java.util.HashMap;

/**
 * 个人信息
 */

public class PersonShowRequestModel extends BaseRequestModel {
    private String id;
    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> args = super.getJsonObject();
        // Unlike OtherUserRequestModel, this request names the user by parameters rather than by
        // the path.
        args.put("list", "user");
        args.put("id",id );
        return args;
    }

    public PersonShowRequestModel(String id) {
        this.id = id;
    }

    @Override
    protected String getModelItemName() {
        return OtherUserModelItem.class.getName();
    }

    @Override
    protected String getCategoryName() {
        return "api/user";
    }

    @Override
    protected String getRequestUrl() {
        return "https://www.food-guide.example/" + getCategoryName() ;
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
        // Keyed by id with the prefix "user show cache", which differs from the "user cache"
        // prefix used by OtherUserRequestModel.
        return "user show cache" + id;
    }

    @Override
    public boolean getSingleList() {
        return false;
    }
}

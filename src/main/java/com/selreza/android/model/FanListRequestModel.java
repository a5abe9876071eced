/*
 * Lists either the fans or the concern list of one user from "api/user", chosen by type. Each
 * combination of type and uid is cached separately.
 */
package com.selreza.android.model;

import com.selreza.android.model.Item.FanListModelItem;

import java.util.HashMap;

/**
 * 粉丝、关注列表请求
 */
public class FanListRequestModel extends BaseRequestModel {
    public static final int TYPE_FANS = 0;
    public static final int TYPE_CONCERN = 1;
    private int type;
    private String uid;

    public FanListRequestModel(String uid, int type) {
        this.uid = uid;
        this.type = type;
    }

    @Override
    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> args = super.getJsonObject();
        // A type other than TYPE_FANS or TYPE_CONCERN adds no "list" argument, though "id" is
        // still sent.
        if (type == TYPE_FANS)
            args.put("list", "fans");
        else if (type == TYPE_CONCERN)
            args.put("list", "concern");
        args.put("id", uid);

        return args;
    }

    @Override
    protected String getModelItemName() {
        return FanListModelItem.class.getName();
    }

    @Override
    protected String getCategoryName() {
        return "api/user";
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

    @Override
    public String getCacheKey() {
        // The parts are joined with no separator; for example, type 1 and uid "9" give
        // "api/user19". Type 1 with uid "23" and type 12 with uid "3" would both give
        // "api/user123".
        return getCategoryName() + type + uid;
    }
}

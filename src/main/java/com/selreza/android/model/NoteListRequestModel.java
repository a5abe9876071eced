package com.selreza.android.model;

import com.selreza.android.model.Item.NoteInfoModelItem;

import java.util.HashMap;

/**
 * Note list request in category api/note. type selects which list is asked for and how it is
 * cached.
 */
public class NoteListRequestModel extends BaseRequestModel {
    public static final int TYPE_USER = 0;
    public static final int TYPE_MINE = 1;
    public static final int TYPE_HOT = 2;
    public static final int TYPE_NEW = 3;
    private String uid;

    private int type = 0;//请求日志的种类

    public NoteListRequestModel(int type, String uid) {
        this.uid = uid;
        this.type = type;
    }

    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> args = super.getJsonObject();
        String paramType = "list";
        switch (type) {
            case TYPE_HOT:
                paramType = "hotlist";
                break;
            case TYPE_NEW:
                paramType = "newlist";
                break;
            // Both types map to "list". Only TYPE_USER adds authorid below, so the uid given with
            // TYPE_MINE is never sent.
            case TYPE_MINE:
            case TYPE_USER:
                paramType = "list";
                break;
            default:
                // Unknown types keep the default "list" and send no authorid.
                break;
        }
        args.put("list", paramType);
        if (type == TYPE_USER) {
            args.put("authorid", uid);
        }
        return args;
    }

    @Override
    protected String getModelItemName() {
        return NoteInfoModelItem.class.getName();
    }

    public static final String CATEGORY = "api/note";

    @Override
    protected String getCategoryName() {
        return CATEGORY;
    }

    @Override
    protected String getRequestUrl() {
        return "https://www.food-guide.example/" + CATEGORY;
    }

    @Override
    protected String getMd5Key() {
        return null;
    }

    @Override
    public String getCacheKey() {
        // TYPE_USER and unknown types return null. uid is in no key, so TYPE_MINE shares one key
        // for every uid.
        String cache = null;
        switch (type) {
            case TYPE_HOT:
                cache = CATEGORY + "hotlist";
                break;
            case TYPE_NEW:
                cache = CATEGORY + "newlist";
                break;
            case TYPE_MINE:
                cache = CATEGORY + "minelist";
                break;
            case TYPE_USER:
                break;
            default:
                break;
        }
        return cache;
    }

    @Override
    protected int getHttpMethod() {
        return 0;
    }

    public int getType() {
        return type;
    }

}

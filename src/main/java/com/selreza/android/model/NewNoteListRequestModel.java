package com.selreza.android.model;

import com.selreza.android.model.Item.NewNoteListModelItem;

import java.util.HashMap;

/**
 * Note list request. type picks both the list name sent and the cache key used.
 */
public class NewNoteListRequestModel extends BaseRequestModel {
    public static final int TYPE_NICE = 0;          //精华
    public static final int TYPE_LIKE = 1;          //喜欢用户订阅
    public static final int TYPE_LIKE_UNLOGIN = 2;  //喜欢
    private String uid;
    private int type = 0;//请求日志的种类
    private int start = 0;
    public static final String CATEGORY = "api/note";

    public NewNoteListRequestModel(int type, String uid) {
        this.uid = uid;
        this.type = type;
    }

    public NewNoteListRequestModel(int type, String uid, int start) {
        this.uid = uid;
        this.type = type;
        this.start = start;
    }

    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> args = super.getJsonObject();
        // Types other than the three constants keep "list".
        String paramType = "list";
        switch (type) {
            case TYPE_NICE:
                paramType = "RefinedList";
                break;
            case TYPE_LIKE:
                paramType = "FollowNoteList";
                break;
            case TYPE_LIKE_UNLOGIN:
                paramType = "FollowList";
                break;
            default:
                break;
        }
        args.put("list", paramType);
        // start is sent as a decimal string, so 20 becomes "20".
        args.put("start", "" + start);
        return args;
    }

    @Override
    protected String getModelItemName() {
        return NewNoteListModelItem.class.getName();
    }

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
        // start is not part of the key, so every page of one type shares a key. An unknown type
        // gets null.
        String cache = null;
        switch (type) {
            case TYPE_NICE:
                cache = CATEGORY + "RefinedList";
                break;
            case TYPE_LIKE:
                cache = CATEGORY + "FollowNoteList";
                break;
            case TYPE_LIKE_UNLOGIN:
                cache = CATEGORY + "FollowList";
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

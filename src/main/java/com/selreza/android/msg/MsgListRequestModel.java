/*
 * Adds read=1 or read=0 to the base arguments and parses notices as MsgListModelItem. The notice
 * page passes true, while MsgRequestController's background count passes false so that counting
 * marks nothing read. getUnreadNum reads the count from the stored reply, not from the items.
 */
package com.selreza.android.msg;

import com.selreza.android.model.BaseRequestModel;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 通知列表请求。markRead为true时服务器同时把当前用户的通知全部标为已读。
 * 回复的data里除list外还带unread：处理完本次请求后仍未读的通知数。
 */
public class MsgListRequestModel extends BaseRequestModel {
    private boolean markRead;

    public MsgListRequestModel(boolean markRead) {
        this.markRead = markRead;
    }

    @Override
    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> args = super.getJsonObject();
        args.put("read", markRead ? "1" : "0");
        return args;
    }

    /**
     * Only meaningful after parseJson; 0 when the reply has no data or no "unread".
     */
    public int getUnreadNum() {
        JSONObject all = getAllDatas();
        if (all == null || all.optJSONObject("data") == null) {
            return 0;
        }
        // Example: {"data":{"unread":3}} gives 3. optInt also converts a string such as "3", and a
        // non-numeric value gives 0.
        return all.optJSONObject("data").optInt("unread");
    }

    @Override
    protected String getModelItemName() {
        return MsgListModelItem.class.getName();
    }

    @Override
    protected String getCategoryName() {
        return "api/msg";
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
}

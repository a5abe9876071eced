/*
 * Builds a comment submission for a note and parses any returned items into CommentModelItem. The
 * two-argument constructor makes a top-level comment, and the four-argument one also carries uid
 * and mid so the comment goes out as a reply. It uses HTTP method code 1 where the read models
 * here use 0. It keeps the inherited null cache key, so handleCache never stores its responses.
 */
package com.selreza.android.model;

import android.text.TextUtils;

import com.selreza.android.note.model.CommentModelItem;

import java.util.HashMap;

public class AddCommentRequestModel extends BaseRequestModel {

    private String noteid;
    private String content;
    private String uid;
    private String mid;

    public AddCommentRequestModel(String noteid, String content) {
        super();
        this.noteid = noteid;
        this.content = content;
    }
    public AddCommentRequestModel(String noteid,String uid, String mid, String content) {
        super();
        this.noteid = noteid;
        this.uid = uid;
        this.mid = mid;
        this.content = content;
    }

    @Override
    protected String getModelItemName() {
        return CommentModelItem.class.getName();
    }

    @Override
    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> map = super.getJsonObject();
        map.put("list", "comment");
        map.put("noteid", noteid);
        map.put("content", content);
        // The reply fields are sent only when both are non-empty, uid as "pid" and mid as
        // "replyid". If either is missing, the request is a plain comment.
        if (!TextUtils.isEmpty(uid)&&!TextUtils.isEmpty(mid)){
            map.put("pid", uid);
            map.put("replyid", mid);
        }

        return map;
    }

    @Override
    protected String getCategoryName() {
        return "api/note";
    }

    @Override
    protected String getRequestUrl() {
        return "https://www.foodguide.example/" + getCategoryName();
    }

    @Override
    protected String getMd5Key() {
        return null;
    }

    @Override
    protected int getHttpMethod() {
        return 1;
    }

}

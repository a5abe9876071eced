/*
 * Represents one comment with its author and, for replies, the user it answers. It is filled
 * either by parseJson from a JSON object with nested "author" and "to_user" objects, or directly
 * by the six-argument constructor and the setters. Getters return the stored values without
 * conversion.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentListModelItem extends JsonModelItem {
    private String id;

    /**
     * Starts as "", so a comment built by the direct constructor still has a non-null author id.
     */
    private String authorId = "";
    private String authorName;
    private String authorHeader;
    private int authorGender;
    private String toId;
    private String toName;
    private String toHeader;
    private int toGender;
    private String count;
    /**
     * Boxed Long: parseJson always stores a value, 0 when "time" is absent, but the direct
     * constructor can pass null.
     */
    private Long time;


    /**
     * The comment text argument is stored in count, the same field parseJson fills from the
     * "count" key. Author id, both genders, and the to_user id and header stay at their defaults.
     */
    public CommentListModelItem(
            String commentId, String authorHeader, String commentConent, Long time, String authorName, String toName) {
        this.id = commentId;
        this.count = commentConent;
        this.time = time;
        this.toName = toName;
        this.authorName = authorName;
        this.authorHeader = authorHeader;
    }

    public CommentListModelItem(JSONObject json) {
        try {
            parseJson(json);
        } catch (JSONException e) {
        }
    }

    @Override
    public boolean parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        id = json.optString("id");
        count = json.optString("count");
        time = json.optLong("time");
        JSONObject author = json.optJSONObject("author");
        // Swapping in an empty object means a missing author yields empty strings and gender 0
        // instead of a NullPointerException on the reads below.
        if (author == null) author = new JSONObject();
        authorId = author.optString("uid");
        authorName = author.optString("uname");
        authorHeader = author.optString("header");
        authorGender = author.optInt("gender");
        JSONObject toUser = json.optJSONObject("to_user");
        // Without "to_user" the to fields keep their prior values, which for a fresh object are
        // null strings and gender 0.
        if (toUser != null) {
            toId = toUser.optString("uid");
            toName = toUser.optString("uname");
            toHeader = toUser.optString("header");
            toGender = toUser.optInt("gender");
        }
        return true;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setAuthorHeader(String authorHeader) {
        this.authorHeader = authorHeader;
    }

    public void setAuthorGender(int authorGender) {
        this.authorGender = authorGender;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public void setToHeader(String toHeader) {
        this.toHeader = toHeader;
    }

    public void setToGender(int toGender) {
        this.toGender = toGender;
    }

    public String getId() {
        return id;
    }

    public String getCount() {
        return count;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorHeader() {
        return authorHeader;
    }

    public int getAuthorGender() {
        return authorGender;
    }

    public String getToId() {
        return toId;
    }

    public String getToName() {
        return toName;
    }

    public String getToHeader() {
        return toHeader;
    }

    public int getToGender() {
        return toGender;
    }

    public Long getTime() {
        return time;
    }
}

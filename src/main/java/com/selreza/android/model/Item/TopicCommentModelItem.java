/*
 * Represents one comment with its author and an optional reply target, built either directly from
 * ids and names or from a JSON object. The string fields start as empty strings and the genders
 * and time at 0, so anything a constructor or parse does not set keeps those values. parseJson
 * reads id, time and count from the top level, the author from an "author" object and the reply
 * target from an optional "to_user" object.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicCommentModelItem extends JsonModelItem {

    private String id = "";
    private String count = "";
    private String authorId = "";
    private String authorName = "";
    private String authorHeader = "";
    private int authorGender;
    private String toId = "";
    private String toName = "";
    private String toHeader = "";
    private int toGender;
    private long time;

    /**
     * Builds a comment with no reply target; headers, genders and time keep their defaults.
     */
    public TopicCommentModelItem(String id, String count, String author_name, String author_id) {
        super();
        this.id = id;
        this.count = count;
        this.authorName = author_name;
        this.authorId = author_id;
    }

    /**
     * Same as the four-argument constructor, but also records the reply target's id and name.
     */
    public TopicCommentModelItem(String id, String count, String author_name, String author_id, String to_id, String to_name) {
        super();
        this.id = id;
        this.count = count;
        this.authorName = author_name;
        this.authorId = author_id;
        this.toId = to_id;
        this.toName = to_name;
    }

    public TopicCommentModelItem(JSONObject jsonObj) {
        try {
            // Catches every exception, not only JSONException, and just prints it.
            this.parseJson(jsonObj);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    @Override
    public boolean parseJson(JSONObject jsonObj) throws JSONException {
        super.parseJson(jsonObj);

        this.id = jsonObj.optString("id");
        // optLong yields 0 when "time" is absent.
        this.time = jsonObj.optLong("time");
        this.count = jsonObj.optString("count");

        // There is no null check. Without an "author" object the next line throws
        // NullPointerException, so a direct call to parseJson fails. Through the JSON constructor,
        // the object keeps id, time and count, and the author fields stay at their defaults.
        JSONObject auth = jsonObj.optJSONObject("author");

        this.authorId = auth.optString("uid");
        this.authorName = auth.optString("uname");
        this.authorHeader = auth.optString("header");
        this.authorGender = auth.optInt("gender");

        JSONObject toUser = jsonObj.optJSONObject("to_user");
        // Without "to_user", the reply fields keep their empty-string and zero defaults, or their
        // previous values on a reparse.
        if (toUser != null) {
            this.toId = toUser.optString("uid");
            this.toName = toUser.optString("uname");
            this.toHeader = toUser.optString("header");
            this.toGender = toUser.optInt("gender");
        }

        return true;

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorHeader() {
        return authorHeader;
    }

    public void setAuthorHeader(String authorHeader) {
        this.authorHeader = authorHeader;
    }

    public int getAuthorGender() {
        return authorGender;
    }

    public void setAuthorGender(int authorGender) {
        this.authorGender = authorGender;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public String getToHeader() {
        return toHeader;
    }

    public void setToHeader(String toHeader) {
        this.toHeader = toHeader;
    }

    public int getToGender() {
        return toGender;
    }

    public void setToGender(int toGender) {
        this.toGender = toGender;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}

/*
 * Turns one topic JSON object into a model item and keeps it as in-memory state that a screen can
 * change. The constructor hands the object to parseJson. parseJson fills the scalar fields, builds
 * the author, and builds the fav and comment lists one element at a time. Any exception during
 * parsing is printed and swallowed, so a bad object yields a partly filled item. After parsing,
 * the lists are edited in place through the add and del methods, and the fav flag changes only
 * through its setter.
 */
package com.selreza.android.topic;

import com.selreza.android.model.Item.TopicCommentModelItem;
import com.selreza.android.model.Item.TopicFavModelItem;
import com.selreza.android.model.Item.UserInfoModelItem;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题信息类
 */
public class TopicListModelItem extends JsonModelItem {
 
    private String id;//话题图文 id
    private UserInfoModelItem author;//话题发起人
    private String title; //话题标题
    private String img;//话题图片地址
    /**
     * Read from the ctime key, and 0 when that key is absent because optLong falls back to 0.
     */
    private Long time;//话题时间
    private String yuantu;
    /**
     * -1 means there is no usable ratio, and parseJson also falls back to -1 when the value cannot
     * be parsed.
     */
    private float ratio = -1;

    /**
     * parseJson never sets this, so it stays false until setIsFav is called.
     */
    private boolean isFav = false;  //是否点赞
    private ArrayList<TopicFavModelItem> topicFavModelItems = new ArrayList<>();
    private ArrayList<TopicCommentModelItem> topicCommentModelItems= new ArrayList<>();

    /**
     * Every exception from parseJson is caught here, including a ClassCastException from a
     * non-object array element. Fields parsed before the failure keep their values, and the rest
     * keep their defaults.
     */
    public TopicListModelItem(JSONObject jsonObject){
        try {
            this.parseJson(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public UserInfoModelItem getAuthor() {
        return author;
    }

    public void setAuthor(UserInfoModelItem author) {
        this.author = author;
    }

    public String getYuantu() {
        return yuantu;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean parseJson(JSONObject jsonObject) throws JSONException {
        super.parseJson(jsonObject);

        // optString with no default returns an empty string for a missing key, so id, img, title
        // and yuantu are not null after parsing.
        id =jsonObject.optString("id");
        img =jsonObject.optString("img");
        title = jsonObject.optString("title");
        time =jsonObject.optLong("ctime");
        yuantu = jsonObject.optString("yuantu");
        try {
            // A missing key gives an empty string, which Float.valueOf rejects, so ratio becomes
            // -1. A value of "0.75" gives 0.75f.
            ratio = Float.valueOf(jsonObject.optString("ratio"));
        } catch (NumberFormatException e) {
            ratio = -1;
        }

        // optJSONObject returns null when author is missing or is not an object, and that null is
        // passed as is to UserInfoModelItem.
        JSONObject authorObject = jsonObject.optJSONObject("author");
        UserInfoModelItem _author = new UserInfoModelItem(authorObject);
        author=_author;


        //fav
        JSONArray favObjects = jsonObject.optJSONArray("fav");
        // The null check in the loop condition skips a missing or non-array fav value. On a newly
        // constructed item the list is empty, so inserting at index i appends each element in
        // array order.
        for(int i = 0; favObjects != null && i < favObjects.length(); i++){
            // opt(i) is cast directly, so an element that is not an object throws
            // ClassCastException out of parseJson.
            JSONObject favObject = (JSONObject) favObjects.opt(i);
            TopicFavModelItem _fav = new TopicFavModelItem(favObject);
            topicFavModelItems.add(i,_fav);
        }

        //comment
        JSONArray commentObjects = jsonObject.optJSONArray("commentlist");
        // Same pattern as the fav loop, reading the commentlist key into the comment list.
        for(int i = 0; commentObjects != null && i < commentObjects.length(); i++){
            JSONObject commentobj = (JSONObject) commentObjects.opt(i);
            TopicCommentModelItem _comment = new TopicCommentModelItem(commentobj);
            topicCommentModelItems.add(i,_comment);
        }

        // Returns true whenever it reaches this point, so failures show up only as exceptions.
        return true;
    }

    public void setYuantu(String yuantu) {
        this.yuantu = yuantu;
    }

    /**
     * Returns the live list, so changes a caller makes appear in this item.
     */
    public ArrayList<TopicFavModelItem> getTopicFavModelItems() {
        return topicFavModelItems;
    }

    /**
     * Replaces the list reference, so later add and del calls act on the list passed in.
     */
    public void setTopicFavModelItems(ArrayList<TopicFavModelItem> topicFavModelItems) {
        this.topicFavModelItems = topicFavModelItems;
    }

    public ArrayList<TopicCommentModelItem> getTopicCommentModelItems() {
        return topicCommentModelItems;
    }

    public void setTopicCommentModelItems(ArrayList<TopicCommentModelItem> topicCommentModelItems) {
        this.topicCommentModelItems = topicCommentModelItems;
    }

    public boolean isFav() {
        return isFav;
    }

    public void setIsFav(boolean fav) {
        isFav = fav;
    }

    /**
     * Removes by index, so position must be in the range 0 to size - 1, otherwise ArrayList throws
     * IndexOutOfBoundsException.
     */
    public void delFavModelItems(int position){
        this.topicFavModelItems.remove(position);
    }

    public void delCommentModelItems(int position){
        this.topicCommentModelItems.remove(position);
    }

    public void addFavModelItems(TopicFavModelItem topicFavModelItem){
        this.topicFavModelItems.add(topicFavModelItem);
    }

    public void addCommentModelItems(TopicCommentModelItem topicCommentModelItem){
        this.topicCommentModelItems.add(topicCommentModelItem);
    }

}

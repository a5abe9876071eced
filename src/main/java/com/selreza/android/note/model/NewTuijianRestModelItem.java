/*
 * Parses one restaurant of the city page's recommendation section: id, name, category,
 * description, price, count, author, pictures and labels. The constructor calls parseJson and
 * prints any JSONException. Pictures become NewNoteRestModelItem objects that count as uploaded,
 * and labels become RestLabelDetailModelItem objects. title, isFirst and isLast are not part of
 * the JSON and keep null or false until their setters are called.
 */
package com.selreza.android.note.model;

import com.selreza.android.model.Item.RestLabelDetailModelItem;
import com.selreza.android.model.Item.UserInfoModelItem;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市首页“推荐”段落中的一家餐厅分享。段落标题和首尾标记由 LocalCityModelItem 设置。
 */
public class NewTuijianRestModelItem extends JsonModelItem {
    /**
     * Section heading, null until setTitle is called.
     */
    private String title;
    private boolean isFirst = false;
    private boolean isLast = false;
    private String id;
    private String name;
    private String class1;
    private String desc;
    /**
     * price and num are kept as the strings the server sent; a missing key gives "" rather than 0.
     */
    private String price;
    private String num;
    private UserInfoModelItem author;
    private ArrayList<NewNoteRestModelItem> imgList = new ArrayList<NewNoteRestModelItem>();
    private ArrayList<RestLabelDetailModelItem> labelList = new ArrayList<RestLabelDetailModelItem>();

    public NewTuijianRestModelItem(JSONObject json) {
        try {
            parseJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean parseJson(JSONObject json) throws JSONException {
        if (json == null) {
            return false;
        }
        super.parseJson(json);
        id = json.optString("id");
        name = json.optString("name");
        // The JSON key "class" is kept in class1, because class cannot be a Java field name.
        class1 = json.optString("class");
        desc = json.optString("desc");
        price = json.optString("price");
        num = json.optString("num");
        // Created even when "author" is absent, in which case UserInfoModelItem receives null.
        author = new UserInfoModelItem(json.optJSONObject("author"));
        JSONArray imgs = json.optJSONArray("imgs");
        // A missing "imgs" array leaves imgList empty; a missing "label" array does the same for
        // labelList.
        if (imgs != null) {
            for (int i = 0; i < imgs.length(); i++) {
                // Every index adds an item, so a non-object element yields an item built from null
                // whose parse returns false.
                imgList.add(new NewNoteRestModelItem(imgs.optJSONObject(i)));
            }
        }
        // Labels are read from the key "label", not "labels".
        JSONArray labels = json.optJSONArray("label");
        if (labels != null) {
            for (int i = 0; i < labels.length(); i++) {
                // As with pictures, each index adds one label object, and a non-object element
                // passes null to its constructor.
                labelList.add(new RestLabelDetailModelItem(labels.optJSONObject(i)));
            }
        }
        return true;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setIsFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setIsLast(boolean isLast) {
        this.isLast = isLast;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getClass1() {
        return class1;
    }

    public String getDesc() {
        return desc;
    }

    public String getPrice() {
        return price;
    }

    public String getNum() {
        return num;
    }

    public UserInfoModelItem getAuthor() {
        return author;
    }

    public ArrayList<NewNoteRestModelItem> getImgList() {
        return imgList;
    }

    public ArrayList<RestLabelDetailModelItem> getLabelList() {
        return labelList;
    }
}

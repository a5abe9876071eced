/*
 * Parses one section of a city home page: type, title and restnum first, then either a single city
 * info object or an array of elements. Each array element becomes a different item class depending
 * on type. Items in the rest, note, tuijian and tucao sections also get position flags, and for
 * rest the last flag follows the REST_SHOW_NUM cap. Unknown types and non-object elements are
 * skipped, leaving content shorter or empty.
 */
package com.selreza.android.model.Item;

import com.selreza.android.city.model.MustDishListModelItem;
import com.selreza.android.city.model.NewCityLabelModelItem;
import com.selreza.android.city.model.NewRestListDetailModelItem;
import com.selreza.android.note.model.NewTucaoRestModelItem;
import com.selreza.android.note.model.NewTuijianRestModelItem;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市首页的一个段落。type 决定 content 中元素的类型：
 * city → HomeCItyInfoModelItem（content 为对象），strategy → NewCityLabelModelItem，
 * dish → MustDishListModelItem，rest / map → NewRestListDetailModelItem，note → NoteInfoModelItem，
 * tuijian → NewTuijianRestModelItem，tucao → NewTucaoRestModelItem，editor → CountryModelItem。
 */
public class LocalCityModelItem extends JsonModelItem {
    /** 城市首页只展示前 5 家餐厅，第 5 家（或最后一家）带“查看全部”。 */
    private static final int REST_SHOW_NUM = 5;

    /**
     * Set from optString, so it is an empty string rather than null when the key is missing, and
     * the equals calls below rely on that.
     */
    private String type;
    private String title;
    /**
     * optInt gives 0 when restnum is missing or not a number.
     */
    private int restNum;
    private HomeCItyInfoModelItem homeCItyInfoModelItem;
    private ArrayList<JsonModelItem> content = new ArrayList<JsonModelItem>();

    public LocalCityModelItem(JSONObject json) {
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
        type = json.optString("type");
        title = json.optString("title");
        restNum = json.optInt("restnum");
        // The city section returns here, so its content list stays empty and only
        // getHomeCItyInfoModelItem carries data.
        if (type.equals("city")) {
            homeCItyInfoModelItem = new HomeCItyInfoModelItem(json.optJSONObject("content"));
            return true;
        }
        JSONArray array = json.optJSONArray("content");
        // A missing content key, or one that is not an array, leaves the section with an empty
        // content list.
        if (array == null) {
            return true;
        }
        int length = array.length();
        // Index of the rest item that gets the last flag. Example: 8 restaurants give min(8, 5) -
        // 1 = 4, the fifth; 3 give 2, the last one; an empty array gives -1, which no index
        // matches.
        int restLast = Math.min(length, REST_SHOW_NUM) - 1;
        for (int i = 0; i < length; i++) {
            JSONObject one = array.optJSONObject(i);
            // Skipped positions still count. The first and last flags follow array positions, so
            // if element 0 is not an object, no item gets the first flag.
            if (one == null) {
                continue;
            }
            boolean isFirst = i == 0;
            if (type.equals("strategy")) {
                content.add(new NewCityLabelModelItem(one));
            } else if (type.equals("dish")) {
                content.add(new MustDishListModelItem(one));
            } else if (type.equals("rest")) {
                // Every rest element is still added, even past the fifth; only the last flag is
                // tied to REST_SHOW_NUM.
                content.add(new NewRestListDetailModelItem(one, isFirst, i == restLast));
            } else if (type.equals("map")) {
                // Map items use the one-argument constructor, so they carry no first or last
                // flags.
                content.add(new NewRestListDetailModelItem(one));
            } else if (type.equals("note")) {
                content.add(new NoteInfoModelItem(one, isFirst));
            } else if (type.equals("tuijian")) {
                NewTuijianRestModelItem item = new NewTuijianRestModelItem(one);
                // Tuijian and tucao items copy the section title. Unlike rest, they are marked
                // last only at the true end of the array.
                item.setTitle(title);
                item.setIsFirst(isFirst);
                item.setIsLast(i == length - 1);
                content.add(item);
            } else if (type.equals("tucao")) {
                NewTucaoRestModelItem item = new NewTucaoRestModelItem(one);
                item.setTitle(title);
                item.setIsFirst(isFirst);
                item.setIsLast(i == length - 1);
                content.add(item);
            } else if (type.equals("editor")) {
                // A type that matches none of these branches adds nothing, so the section ends up
                // with an empty content list.
                content.add(new CountryModelItem(one));
            }
        }
        return true;
    }

    public String getType() {
        return type;
    }

    public ArrayList<JsonModelItem> getContent() {
        return content;
    }

    public int getRestNum() {
        return restNum;
    }

    public HomeCItyInfoModelItem getHomeCItyInfoModelItem() {
        return homeCItyInfoModelItem;
    }
}

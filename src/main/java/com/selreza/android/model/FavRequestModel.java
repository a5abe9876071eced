/*
 * Keeps four favourite lists (cities, restaurants, dishes, notes) and one restaurant history in
 * memory. Each list is mirrored as a JSON array string under its own key in a single private
 * SharedPreferences file. The singleton's constructor loads all five lists once. After that, each
 * add or delete edits the in-memory list and then rewrites that list's whole array. The getters
 * hand out the live list objects, so callers see later changes without reloading.
 */
package com.selreza.android.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.selreza.android.model.Item.FavModelItem;
import com.selreza.android.selreza_sdk.base.YWBaseApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地收藏夹和餐厅浏览历史（不是网络请求）。城市、餐厅、菜、游记各一个列表，新加的排在最前；
 * 条目按 url 判断是否相同。每次修改后把该列表的 json 写入 SharedPreferences，重启后仍在。
 * 与服务器的同步由调用方另外发 FavHttpRequestModel / FavHttpDelRequestModel。
 */
public class FavRequestModel {
    /**
     * All five lists share this one preferences file; each KEY_ constant below names the slot that
     * holds one list's JSON array.
     */
    private static final String PREF_NAME = "SelrezaFav";
    private static final String KEY_CITY = "fav_city";
    private static final String KEY_REST = "fav_rest";
    private static final String KEY_DISH = "fav_dish";
    private static final String KEY_NOTE = "fav_note";
    private static final String KEY_HISTORY_REST = "history_rest";

    /**
     * Created lazily inside the synchronized getInstance; the list methods below take no lock of
     * their own.
     */
    private static FavRequestModel instance;

    /**
     * These fields are assigned only in the constructor and then changed in place, because the
     * getters return these exact objects to callers.
     */
    private ArrayList<FavModelItem> cityList;
    private ArrayList<FavModelItem> restList;
    private ArrayList<FavModelItem> dishList;
    private ArrayList<FavModelItem> noteList;
    private ArrayList<FavModelItem> historyRestList;

    public static synchronized FavRequestModel getInstance() {
        if (instance == null) {
            instance = new FavRequestModel();
        }
        return instance;
    }

    /**
     * Runs on the first getInstance call and reads all five lists; YWBaseApplication.getInstance()
     * must already be available, since getPreferences goes through it.
     */
    private FavRequestModel() {
        cityList = load(KEY_CITY);
        restList = load(KEY_REST);
        dishList = load(KEY_DISH);
        noteList = load(KEY_NOTE);
        historyRestList = load(KEY_HISTORY_REST);
    }

    private SharedPreferences getPreferences() {
        return YWBaseApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns an empty list when the key was never saved, or when the stored text does not parse
     * as a JSON array. Elements that are not JSON objects are skipped rather than failing the
     * whole list.
     */
    private ArrayList<FavModelItem> load(String key) {
        ArrayList<FavModelItem> list = new ArrayList<FavModelItem>();
        String json = getPreferences().getString(key, null);
        if (json == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject one = array.optJSONObject(i);
                if (one != null) {
                    list.add(new FavModelItem(one));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Only url, cover and title are written, so those are the only fields a reloaded item is built
     * from. commit() writes synchronously on the calling thread before this returns.
     */
    private void save(String key, ArrayList<FavModelItem> list) {
        JSONArray array = new JSONArray();
        for (FavModelItem item : list) {
            JSONObject one = new JSONObject();
            try {
                one.put("url", item.getUrl());
                one.put("cover", item.getCover());
                one.put("title", item.getTitle());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(one);
        }
        getPreferences().edit().putString(key, array.toString()).commit();
    }

    /**
     * Linear search comparing urls. An entry whose url is null never matches, and an item with a
     * null url matches nothing, so add always prepends such an item. Example: urls [a, b, c] and
     * item url b give 1.
     */
    private int indexOf(ArrayList<FavModelItem> list, FavModelItem item) {
        for (int i = 0; i < list.size(); i++) {
            String url = list.get(i).getUrl();
            if (url != null && url.equals(item.getUrl())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 已有相同 url 的条目时先去掉旧的，再把新的放到最前。
     */
    private void add(String key, ArrayList<FavModelItem> list, FavModelItem item) {
        // Example: urls [a, b, c] and adding b removes index 1 and then inserts at 0, giving [b,
        // a, c] with no duplicate.
        int index = indexOf(list, item);
        if (index >= 0) {
            list.remove(index);
        }
        list.add(0, item);
        save(key, list);
    }

    /**
     * When no entry has the item's url, nothing is removed and the preferences write is skipped.
     */
    private void delete(String key, ArrayList<FavModelItem> list, FavModelItem item) {
        int index = indexOf(list, item);
        if (index >= 0) {
            list.remove(index);
            save(key, list);
        }
    }

    /**
     * The check looks only at the in-memory list loaded at startup; it does not read preferences
     * again.
     */
    public boolean isInFavCity(FavModelItem item) {
        return indexOf(cityList, item) >= 0;
    }

    public boolean isInFavRest(FavModelItem item) {
        return indexOf(restList, item) >= 0;
    }

    public boolean isInFavNote(FavModelItem item) {
        return indexOf(noteList, item) >= 0;
    }

    public boolean isInFavDish(FavModelItem item) {
        return indexOf(dishList, item) >= 0;
    }

    public void addCityFav(FavModelItem item) {
        // Each add or delete persists at once through add or delete; calls are not batched.
        add(KEY_CITY, cityList, item);
    }

    public void addRestFav(FavModelItem item) {
        add(KEY_REST, restList, item);
    }

    public void addNoteFav(FavModelItem item) {
        add(KEY_NOTE, noteList, item);
    }

    public void addDishFav(FavModelItem item) {
        add(KEY_DISH, dishList, item);
    }

    public void deleteCityFav(FavModelItem item) {
        delete(KEY_CITY, cityList, item);
    }

    public void deleteRestFav(FavModelItem item) {
        delete(KEY_REST, restList, item);
    }

    public void deleteNoteFav(FavModelItem item) {
        delete(KEY_NOTE, noteList, item);
    }

    public void deleteDishFav(FavModelItem item) {
        delete(KEY_DISH, dishList, item);
    }

    /**
     * 每次打开餐厅页时调用，最近看过的排在最前。
     */
    public void addHistoryRest(FavModelItem item) {
        // The history has no size limit in this class; revisiting the same url only moves its
        // entry back to the front.
        add(KEY_HISTORY_REST, historyRestList, item);
    }

    /**
     * 返回的是内部列表本身，收藏页的 adapter 持有它，之后的增删会直接反映出来。
     */
    public ArrayList<FavModelItem> getFavCityList() {
        return cityList;
    }

    public ArrayList<FavModelItem> getFavRestList() {
        return restList;
    }

    public ArrayList<FavModelItem> getFavDishList() {
        return dishList;
    }

    public ArrayList<FavModelItem> getFavNoteList() {
        return noteList;
    }
}

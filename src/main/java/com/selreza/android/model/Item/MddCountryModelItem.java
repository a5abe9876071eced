/*
 * Turns one country object into a name and a list of city items read from its "citylist" array,
 * and carries a selection flag that parsing never sets. The constructor calls parseJson and only
 * prints a JSONException, so bad input leaves the fields at their defaults.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 目的地选择页中的一个国家及其城市；isChoose 记录左侧列表当前选中的国家。
 */
public class MddCountryModelItem extends JsonModelItem {
    private String countryName;
    /**
     * Starts empty so getCityList never returns null. parseJson appends to it, so a second parse
     * adds the cities again after the first set.
     */
    private ArrayList<MddCityModelItem> cityList = new ArrayList<MddCityModelItem>();
    private boolean isChoose = false;

    public MddCountryModelItem(JSONObject json) {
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
        countryName = json.optString("countryname");
        JSONArray array = json.optJSONArray("citylist");
        // A missing or non-array "citylist" leaves the list empty, and elements that are not
        // objects are skipped.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject one = array.optJSONObject(i);
                if (one != null) {
                    cityList.add(new MddCityModelItem(one));
                }
            }
        }
        return true;
    }

    public String getCountryName() {
        return countryName;
    }

    public ArrayList<MddCityModelItem> getCityList() {
        return cityList;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setIsChoose(boolean isChoose) {
        this.isChoose = isChoose;
    }
}

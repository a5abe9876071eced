/*
 * Groups several CityDishModelItem entries into one unit with first and last flags.
 * CityListModelItem builds these in pairs from its "dishlist" array and marks the first and last
 * groups.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

public class CityDishModelItemAll extends JsonModelItem {
    ArrayList<CityDishModelItem> list = new ArrayList<CityDishModelItem>();
    private boolean isFirst = false;
    private boolean isLast = false;

    public void setFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    public void setLast(boolean isFirst) {
        this.isLast = isFirst;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public boolean isLast() {
        return isLast;
    }

    public ArrayList<CityDishModelItem> getList() {
        return list;
    }

    public void setList(ArrayList<CityDishModelItem> list) {
        this.list = list;
    }

    /**
     * The given list is kept by reference and replaces the empty list from the field initializer.
     */
    public CityDishModelItemAll(ArrayList<CityDishModelItem> list) {
        super();
        this.list = list;
    }

}

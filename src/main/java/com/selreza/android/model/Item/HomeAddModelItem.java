/*
 * Carries a single title given to the constructor and reads nothing from JSON.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

public class HomeAddModelItem extends JsonModelItem {
    private String title;

    public HomeAddModelItem(String title){
        this.title = title;
    }


    public String getTitle() {
        return title;
    }
}

/*
 * Holds four lists parsed from one JSON object. The "label" array becomes RestLableMoedlItem
 * entries, and the "server", "kind" and "unit" arrays become RestLabelDetailModelItem entries, the
 * last one stored as the money list. The constructor runs parseJson once and discards any
 * JSONException without a trace, so a failed parse leaves the lists holding whatever was added
 * before the failure. Setters replace a list outright, while parseJson only appends to the current
 * ones.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestRoundModelItem extends JsonModelItem {

    /**
     * Every list starts empty, so a getter returns null only if a setter has passed null in.
     */
    private ArrayList<RestLableMoedlItem> lableList = new ArrayList<RestLableMoedlItem>();
    private ArrayList<RestLabelDetailModelItem> serverList = new ArrayList<RestLabelDetailModelItem>();
    private ArrayList<RestLabelDetailModelItem> kindList = new ArrayList<RestLabelDetailModelItem>();
    private ArrayList<RestLabelDetailModelItem> moneyList = new ArrayList<RestLabelDetailModelItem>();

    public RestRoundModelItem(JSONObject jsonObj) {
        try {
            this.parseJson(jsonObj);
        } catch (JSONException e) {
        }
    }

    public ArrayList<RestLabelDetailModelItem> getMoneyList() {
        return moneyList;
    }


    public void setMoneyList(ArrayList<RestLabelDetailModelItem> moneyList) {
        this.moneyList = moneyList;
    }


    @Override
    public boolean parseJson(JSONObject jsonObj) throws JSONException {
        // The base class's parsing runs before the four arrays are read.
        super.parseJson(jsonObj);

        // A missing or non-array key yields null from optJSONArray, and that list is left as it
        // is. Calling parseJson twice on the same object appends each array's entries a second
        // time.
        JSONArray data1 = jsonObj.optJSONArray("label");
        if (data1 != null) {
            for (int i = 0; i < data1.length(); i++) {
                // optJSONObject gives null for an element that is not an object, and that null is
                // still passed to the item constructor.
                JSONObject item = data1.optJSONObject(i);
                lableList.add(new RestLableMoedlItem(item));
            }
        }
        JSONArray data2 = jsonObj.optJSONArray("server");
        if (data2 != null) {
            for (int i = 0; i < data2.length(); i++) {
                JSONObject item = data2.optJSONObject(i);
                serverList.add(new RestLabelDetailModelItem(item));
            }
        }
        JSONArray data3 = jsonObj.optJSONArray("kind");
        if (data3 != null) {
            for (int i = 0; i < data3.length(); i++) {
                JSONObject item = data3.optJSONObject(i);
                kindList.add(new RestLabelDetailModelItem(item));
            }
        }
        // The key read here is "unit", but its entries go into moneyList.
        JSONArray data4 = jsonObj.optJSONArray("unit");
        if (data4 != null) {
            for (int i = 0; i < data4.length(); i++) {
                JSONObject item = data4.optJSONObject(i);
                moneyList.add(new RestLabelDetailModelItem(item));
            }
        }
        return true;
    }

    /*
     * geters & seters
     */

    public ArrayList<RestLableMoedlItem> getLableList() {
        return lableList;
    }

    public void setLableList(ArrayList<RestLableMoedlItem> lableList) {
        this.lableList = lableList;
    }

    public ArrayList<RestLabelDetailModelItem> getServerList() {
        return serverList;
    }

    public void setServerList(ArrayList<RestLabelDetailModelItem> serverList) {
        this.serverList = serverList;
    }

    public ArrayList<RestLabelDetailModelItem> getKindList() {
        return kindList;
    }

    public void setKindList(ArrayList<RestLabelDetailModelItem> kindList) {
        this.kindList = kindList;
    }

}

/*
 * Parses one scenery spot from a flat JSON object into text fields plus the inherited lat and lng.
 * The class declares its own private id and name, which hide the PoiModelItem fields of the same
 * names; parseJson writes these copies, and the overridden getId and getName return them. The
 * constructor parses at once and prints any JSONException.
 */
package com.selreza.android.city.model;

import com.selreza.android.model.Item.PoiModelItem;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SceneryModelItem extends PoiModelItem {
    private String id;
    private String name;
    private String sum;
    private String reason;
    private String cost;
    private String label;
    private String cover;
    private String km;
    private String sort;
    private ArrayList<JsonModelItem> restlist = new ArrayList<JsonModelItem>();

    public SceneryModelItem(JSONObject jo) {
        try {
            this.parseJson(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        // Returns this class's own name field, the one parseJson fills, not the hidden inherited
        // one.
        return name;
    }

    public String getSum() {
        return sum;
    }

    public String getReason() {
        return reason;
    }

    public String getCost() {
        return cost;
    }

    public String getLabel() {
        return label;
    }

    public String getCover() {
        return cover;
    }

    public String getKm() {
        return km;
    }

    public String getSort() {
        return sort;
    }

    @Override
    public boolean parseJson(JSONObject jo) throws JSONException {
        super.parseJson(jo);
        // ret turns false only for a null object; a non-null one always returns true, with "" in
        // each absent text field.
        boolean ret = true;
        if (jo == null) {
            ret = false;
        } else {
            this.id = jo.optString("id");
            this.name = jo.optString("name");
            this.sum = jo.optString("sum");
            this.cover = jo.optString("cover");
            this.cost = jo.optString("cost");
            // optDouble leaves NaN in lng or lat when the key is absent or not numeric.
            this.lng = jo.optDouble("lng");
            this.lat = jo.optDouble("lat");
            this.label = jo.optString("label");
            // km and sort are kept as the raw text, for example "2.3", and are not converted to
            // numbers.
            this.km = jo.optString("km");
            this.sort = jo.optString("sort");
            this.reason = jo.optString("reason");
        }

        return ret;
    }
}

/*
 * Reads a titled, typed group of CameraDetaiModelItem entries from JSON. The constructor calls
 * parseJson, which fills title and type and builds one detail item per element of the "data"
 * array. Each item is appended to the list created when the field is initialized.
 */
package com.selreza.android.model.Item;

import com.selreza.android.topic.CameraDetaiModelItem;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraModelItem extends JsonModelItem {
    private String title;
    private String type;
   private ArrayList<CameraDetaiModelItem> data = new ArrayList<>();
   public CameraModelItem(JSONObject json) {
    try {
        parseJson(json);
    } catch (Exception e) {
        e.printStackTrace();
    }
}

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }




    @Override
    public boolean parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        this.title = json.optString("title");
        this.type = json.optString("type");
        // A missing "data" key gives null here, so the loop throws and only title and type
        // survive.
        JSONArray datalist = json.optJSONArray("data");
        for (int i = 0; i < datalist.length(); i++) {
            JSONObject object  = datalist.optJSONObject(i);
            CameraDetaiModelItem item = new CameraDetaiModelItem(object);
            this.data.add(item);
        }
        return true;
    }

    public String getType() {
        return type;
    }

    public ArrayList<CameraDetaiModelItem> getData() {
        return data;
    }
}

/*
 * Holds the full detail of one dish parsed from a JSON object, including a list of image URLs
 * whose first entry doubles as the main image. Parsing happens in the constructor; the override
 * skips the base parse and catches its own JSONException, so bad image data does not reach the
 * caller.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DishDetailModelItem extends JsonModelItem {
    private String dishId;
    private String dishName;
    private String dishNameE;
    private String dishSummary;
    private String dishDesc;
    private String dishCover;
    private String dishMaterial;
    private String dishTaste;
    private String dishCook;
    private String restid;
    private String dishReason;
    private String imgUrl;
    /**
     * Filled in JSON order from "imgs"; stays empty when that array is absent.
     */
    private ArrayList<String> imgList;

    public String getDishNameE() {
        return dishNameE;
    }

    public DishDetailModelItem(JSONObject json){
        parseJson(json);
    }

    public String getDishId() {
        return dishId;
    }

    public String getDishName() {
        return dishName;
    }

    public String getDishSummary() {
        return dishSummary;
    }



    public String getDishDesc() {
        return dishDesc;
    }

    public String getDishCover() {
        return dishCover;
    }

    public String getImgUrl() {return imgUrl;}
    public String getDishMaterial() {return dishMaterial;}
    public String getDishTaste() { return dishTaste; }
    public String getDishCook() { return  dishCook; }
    public String getRestid() { return restid; }
    public ArrayList<String> getImgList(){return imgList;}
    /**
     * Returns false only for a null object; otherwise true, even when the image array is missing.
     */
    @Override
    public boolean parseJson(JSONObject json) {
        if(json==null){
            return false;
        }
        try {
            // Text fields are read first through optString, so they are already set before the
            // image lookup can throw and skip the rest.
            dishId = json.optString("id");
            dishName = json.optString("name");
            dishNameE =json.optString("name_origin");
            dishSummary = json.optString("summary");
            dishDesc = json.optString("desc");
            dishTaste = json.optString("taste");
            dishCook = json.optString("cook");
            dishCover = json.optString("cover");
            dishMaterial =json.optString("material");
            restid = json.optString("restid");
            dishReason =json.optString("reason");
            // getJSONArray throws when "imgs" is missing, leaving imgList empty and imgUrl "".
            imgList = new ArrayList<String>();
            imgUrl = "";
            JSONArray imgArry = json.getJSONArray("imgs");
            for (int i=0;i<imgArry.length();i++){
                imgList.add(imgArry.optString(i));
            }
            // Reading index 0 after the loop keeps imgUrl equal to the list's first entry; for an
            // empty array optString gives "", so imgs [] leaves both empty.
            imgUrl = imgArry.optString(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return true;
    }

    public String getDishReason() {
        return dishReason;
    }
}

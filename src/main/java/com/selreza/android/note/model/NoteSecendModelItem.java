/*
 * Child element of a note, built by NoteModelItem from each entry of its "module" array. parseJson
 * always sets id and type, then branches on type: "img" fills url, caption, ratio and upload flag,
 * "text" fills text, and "rest" puts the value into restName. Any other type leaves the remaining
 * fields at their defaults. getImgRatio converts the stored ratio string on each call, returning
 * -1 when it cannot.
 */
package com.selreza.android.note.model;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteSecendModelItem extends JsonModelItem {

    private String type;
    private String imgUrl;
    private String text;
    private String id;
    private String imgRatio;
    private String restName;
    private String restCost;
    private int restStar;
    /**
     * Click, previous-click and delete markers are never set by parseJson; callers read and write
     * them only through the accessors.
     */
    private boolean isClick = false;
    private boolean isClickBefore = false;
    private String del = "";
    private Boolean isUpload = false;

    public void setIsUpload(Boolean isUpload) {
        this.isUpload = isUpload;
    }

    public Boolean getIsUpload() {
        return isUpload;
    }


    public boolean parseJson(JSONObject json) throws JSONException {

        super.parseJson(json);
        id = json.optString("id");
        type = json.optString("type");

        // Because optString gives an empty string for a missing key, type is never null here, and
        // a missing type matches none of the branches.
        if (type.equals("img")) {
            imgUrl = json.optString("value");
            JSONObject ext = json.optJSONObject("ext");
            // Without an ext object, text and imgRatio stay null, so getImgRatio returns -1 and
            // getText returns null.
            if (ext != null) {
                text = ext.optString("desc");
                imgRatio = ext.optString("ratio");
            }
            isUpload = json.optBoolean("isupload");
        } else if (type.equals("text")) {
            text = json.optString("value");
            imgUrl = null;
        } else if (type.equals("rest")) {
            restName = json.optString("value");
            imgUrl = null;
        }

        return true;
    }

    public void setIsClick(boolean isClick) {
        this.isClick = isClick;
    }

    public NoteSecendModelItem(String type, String imgUrl, String text) {
        this.type = type;
        this.imgUrl = imgUrl;
        this.text = text;
    }

    public NoteSecendModelItem(String type, String restName, String restCost, int restStar) {
        this.type = type;
        this.restName = restName;
        this.restStar = restStar;
        this.restCost = restCost;
    }

    /**
     * Parse errors are swallowed, so an item whose parse threw keeps the fields set before the
     * failure.
     */
    public NoteSecendModelItem(JSONObject json) {
        try {
            parseJson(json);
        } catch (JSONException e) {

        }
    }

    public boolean isClickBefore() {
        return isClickBefore;
    }

    public void setIsClickBefore(boolean isClickBefore) {
        this.isClickBefore = isClickBefore;
    }

    public boolean isClick() {
        return isClick;
    }

    public String getType() {
        return type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getText() {
        return text;
    }

    public String getId() {
        return id;
    }

    public String getDel() {
        return del;
    }

    public void setDel(String del) {
        this.del = del;
    }

    public void setImgRatio(String imgRatio) {
        this.imgRatio = imgRatio;
    }

    /**
     * For example, a ratio string of "1.33" returns 1.33f, while null or "n/a" makes Float.valueOf
     * throw, and -1 is returned.
     */
    public float getImgRatio() {
        float ret = -1f;
        try {
            ret = Float.valueOf(imgRatio);
        } catch (Exception ex) {

        }
        return ret;
    }


    public int getRestStar() {
        return restStar;
    }

    public void setRestStar(int restStar) {
        this.restStar = restStar;
    }

    public String getRestCost() {
        return restCost;
    }

    public void setRestCost(String restCost) {
        this.restCost = restCost;
    }

    public String getRestName() {
        return restName;
    }

    public void setRestName(String restName) {
        this.restName = restName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setText(String text) {
        this.text = text;
    }
}

/*
 * Holds one note block parsed from JSON. parseJson reads id and type, turns each entry of the
 * "module" array into a NoteSecendModelItem, and then fills either image fields (url, caption,
 * ratio, upload flag) or text, depending on whether type is "img". Restaurant fields and the click
 * and delete flags are never read from JSON. They come only from the four-argument constructor or
 * the setters.
 */
package com.selreza.android.note.model;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteModelItem extends JsonModelItem {

	private String type;
	private String imgUrl;
	private String text;
	private String id;
	private String imgRatio;
	private String restName;
	private String restCost;
	private int restStar;
	/**
	 * These flags and del are UI-side state reached only through the accessors; parseJson never
	 * touches them.
	 */
	private boolean isClick = false;
	private boolean isClickBefore = false;
	private String del = "";
	private Boolean isUpload = false;

	private ArrayList<NoteSecendModelItem> items = new ArrayList<NoteSecendModelItem>();

	public void setIsUpload(Boolean isUpload) {
		this.isUpload = isUpload;
	}

	public Boolean getIsUpload() {
		return isUpload;
	}

	/**
	 * Child items are appended to the existing list without clearing it, so calling parseJson
	 * twice on one instance repeats them. optString returns an empty string rather than null for a
	 * missing key, so the equals check on type is always reachable, and a missing type falls into
	 * the text branch.
	 */
	public boolean parseJson(JSONObject json) throws JSONException {

		super.parseJson(json);
		id = json.optString("id");
		type = json.optString("type");
		JSONArray items_object = json.optJSONArray("module");
		if (items_object != null) {
			for (int i = 0; i < items_object.length(); i++) {
				JSONObject item = items_object.optJSONObject(i);
				NoteSecendModelItem model = new NoteSecendModelItem(item);
				items.add(model);
			}
		}

		if (type.equals("img")) {
			imgUrl = json.optString("value");
			JSONObject ext = json.optJSONObject("ext");
			if (ext != null) {
				text = ext.optString("desc");
				imgRatio = ext.optString("ratio");
			}
			// optBoolean yields false when the key is absent.
			isUpload = json.optBoolean("isupload");
		} else {
			text = json.optString("value");
			imgUrl = null;
		}

		return true;
	}

	public void setIsClick(boolean isClick) {
		this.isClick = isClick;
	}

	public NoteModelItem(String type, String imgUrl, String text) {
		this.type = type;
		this.imgUrl = imgUrl;
		this.text = text;
	}

	public NoteModelItem(String type, String restName, String restCost,
			int restStar) {
		this.type = type;
		this.restName = restName;
		this.restStar = restStar;
		this.restCost = restCost;
	}

	/**
	 * A JSONException is swallowed, so the item keeps whatever fields were set before the failure.
	 */
	public NoteModelItem(JSONObject json) {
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
	 * Parses the stored string on every call and returns -1 when it cannot. For example, "1.5"
	 * gives 1.5f, while null (no ext object, or never set) or "wide" makes Float.valueOf throw,
	 * and the catch keeps the default.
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

	public ArrayList<NoteSecendModelItem> getItems() {
		return items;
	}

	/**
	 * Stores the given list reference itself, so later changes through either reference affect
	 * both.
	 */
	public void setItems(ArrayList<NoteSecendModelItem> items) {
		this.items = items;
	}
}

/*
 * Display-oriented note block that converts the image ratio to a float once, inside parseJson,
 * instead of on each read. For type "img" it takes the url from "value" and the caption and ratio
 * from "ext"; any other type keeps "value" as text.
 */
package com.selreza.android.note.model;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展示的Item
 * 
 */
public class NoteModelItemForShow extends JsonModelItem {

	private String type;
	private String imgUrl;
	private String text;
	private String id;
	/**
	 * -1 marks that no usable ratio is known; non-image items keep this default.
	 */
	private float imgRatio = -1.0f;

	public boolean parseJson(JSONObject json) throws JSONException {

		super.parseJson(json);
		id = json.optString("id");
		type = json.optString("type");

		if (type.equals("img")) {
			imgUrl = json.optString("value");
			JSONObject descObject = json.optJSONObject("ext");
			// Substituting an empty object lets a missing ext take the same path: the caption
			// becomes empty, and ratio parsing throws, so the catch sets -1.
			if (descObject == null) descObject = new JSONObject();
			text = descObject.optString("desc");
			try {
				imgRatio = Float.valueOf(descObject.optString("ratio"));
			} catch (NumberFormatException e) {
				imgRatio = -1.0f;
			}
		} else {
			text = json.optString("value");
			imgUrl = null;
		}

		return true;
	}

	public NoteModelItemForShow(String type, String imgUrl, String text) {
		this.type = type;
		this.imgUrl = imgUrl;
		this.text = text;
	}

	public NoteModelItemForShow(JSONObject json) {
		try {
			parseJson(json);
		} catch (JSONException e) {

		}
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

	public void setType(String type) {
		this.type = type;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public float getImgRatio() {
		return imgRatio;
	}

}

/*
 * Minimal note block whose parseJson only delegates to the base class, so the JSON constructor
 * fills none of the fields declared here. They are set only through the three-argument constructor
 * or the setters.
 */
package com.selreza.android.note.model;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteRestModelItem extends JsonModelItem {

	private String type;
	private String imgUrl;
	private String text;
	private String id;
	private String imgRatio;

	public boolean parseJson(JSONObject json) throws JSONException {

		super.parseJson(json);
		return true;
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

	public void setImgRatio(String imgRatio) {
		this.imgRatio = imgRatio;
	}

	/**
	 * Returns -1 until setImgRatio stores a parseable number. For example, "0.75" gives 0.75f,
	 * while a null or non-numeric string throws inside Float.valueOf, is caught, and yields -1.
	 */
	public float getImgRatio() {
		float ret = -1f;
		try {
			ret = Float.valueOf(imgRatio);
		} catch (Exception ex) {

		}
		return ret;
	}

	public NoteRestModelItem(JSONObject json) {
		try {
			parseJson(json);
		} catch (JSONException e) {
		}
	}

	public NoteRestModelItem(String type, String imgUrl, String text) {
		this.type = type;
		this.imgUrl = imgUrl;
		this.text = text;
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

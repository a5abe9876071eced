/*
 * Request that submits a note: the caller passes the JSON string built by
 * NewNoteDetailModelItemForShow, getJsonObject adds it as the "content" parameter, and parseJson
 * reads the new note's id from the reply's "data" object.
 */
package com.selreza.android.note.model;

import com.selreza.android.model.BaseRequestModel;
import com.selreza.android.model.Item.CountryModelItem;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游记提交的时候用到
 *
 */
public class NewNotePostRequestModel extends BaseRequestModel {

	/**
	 * Takes the base parameters and adds "content", so a null content is put into the map as null.
	 */
	@Override
	public HashMap<String, String> getJsonObject() {
		HashMap<String, String> object = super.getJsonObject();
		object.put("content", content);
		return object;
	}

	private String content;
	private String noteid;

	public NewNotePostRequestModel(String content) {
		super();
		this.content = content;
	}

	/**
	 * Reads data.id from the reply; a malformed reply only prints a stack trace and leaves noteid
	 * null.
	 */
	@Override
	public void parseJson(String json, DataRequestTask requestTask) {
		try {
			JSONObject object = new JSONObject(json);
			JSONObject jsonObject = object.optJSONObject("data");
			noteid = jsonObject.optString("id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getNoteid() {
		return noteid;
	}

	@Override
	protected String getModelItemName() {
		return CountryModelItem.class.getName();
	}

	@Override
	protected String getCategoryName() {
		return "api/notev2";
	}

	@Override
	protected String getRequestUrl() {
		return "https://www.travelnotes.example/" + getCategoryName();
	}

	@Override
	protected String getMd5Key() {
		return null;
	}

	@Override
	protected int getHttpMethod() {
		// Returns 1 where the show request returns 0; the base class interprets the value.
		return 1;
	}
}

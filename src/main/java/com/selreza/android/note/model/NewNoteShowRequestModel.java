/*
 * Request that loads one note by id; the base class builds NewNoteDetailModelItemForShow from the
 * reply, and the id also names the cache entry.
 */
package com.selreza.android.note.model;

import com.selreza.android.model.BaseRequestModel;

import java.util.HashMap;

public class NewNoteShowRequestModel extends BaseRequestModel {

	@Override
	protected String getModelItemName() {
		return NewNoteDetailModelItemForShow.class.getName();
	}

	String id;

	public NewNoteShowRequestModel(String id) {
		super();
		this.id = id;
	}

	@Override
	public HashMap<String, String> getJsonObject() {
		return super.getJsonObject();
	}

	@Override
	protected String getCategoryName() {
		return "/api/notev2";
	}

	@Override
	protected String getRequestUrl() {
		// The category already starts with a slash, so id "42" ends the path with /api/notev2/42.
		return "https://www.travelnotes.example" + getCategoryName() + "/" + id;
	}

	@Override
	protected String getMd5Key() {
		return null;
	}

	@Override
	protected int getHttpMethod() {
		return 0;
	}

	@Override
	public String getCacheKey() {
		// For example id "42" gives the key "notev2cache42".
		return "notev2cache" + id;
	}
}

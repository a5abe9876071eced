/*
 * Describes the request that fetches a single note by id; the response is mapped to
 * NoteDetailModelItemForShow and cached per note.
 */
package com.selreza.android.note.model;

import com.selreza.android.model.BaseRequestModel;

import java.util.HashMap;

public class NoteShowRequestModel extends BaseRequestModel {

	String id ;
	
	@Override
	protected String getModelItemName() {
		return NoteDetailModelItemForShow.class.getName();
	}
	
	public NoteShowRequestModel(String id){
		this.id = id ;
	}

	@Override
	public HashMap<String, String> getJsonObject() {

		return super.getJsonObject();
	}

	@Override
	protected String getCategoryName() {
		return "/api/note";
	}

	/**
	 * Appends the id as the last path segment, so id "42" ends the URL with "/api/note/42".
	 */
	@Override
	protected String getRequestUrl() {
		
		return "https://www.api.example" +getCategoryName() + "/" + id;
	}

	@Override
	protected String getMd5Key() {
		return null;
	}

	@Override
	protected int getHttpMethod() {
		return 0;
	}

	/**
	 * The key is made per id, e.g. "notecache42", so different notes never share a cache entry.
	 */
	@Override
	public String getCacheKey() {
		return "notecache" + id;
	}

}

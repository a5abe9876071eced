/*
 * Describes the request for the whole inventory of one id: it adds list=all and id to the base
 * parameters, uses the same category as the city request, parses the reply into
 * ListDownLoadModelItem, and caches it under "listcache" plus the id.
 */
package com.selreza.android.list;

import com.selreza.android.model.BaseRequestModel;

import java.util.HashMap;

public class ListDownLoadRequestModel extends BaseRequestModel {

	public static final String CATEGORY = "api/inventory";

	private String Id;

	public ListDownLoadRequestModel(String Id) {
		this.Id = Id;
	}

	@Override
	public HashMap<String, String> getJsonObject() {
		HashMap<String, String> paramCollection = super.getJsonObject();
		paramCollection.put("list", "all");
		// Concatenating with "" turns a null Id into the text "null" rather than failing.
		paramCollection.put("id", Id + "");
		return paramCollection;
	}

	@Override
	protected String getModelItemName() {
		return ListDownLoadModelItem.class.getName();
	}

	@Override
	protected String getCategoryName() {
		return CATEGORY;
	}

	@Override
	protected String getRequestUrl() {
		return "https://www.appserver.example/" + CATEGORY;
	}

	@Override
	protected String getMd5Key() {
		return null;
	}

	@Override
	public String getCacheKey() {
		// Example: Id "7" gives the key "listcache7"; unlike the city request, the key has no
		// category prefix.
		return "listcache" + Id;
	}

	@Override
	protected int getHttpMethod() {
		return 0;
	}

	@Override
	public boolean getSingleList() {
		return false;
	}
}

/*
 * Request model for a single inventory entry by id. It adds the id to the parameters from the base
 * class and builds the URL and cache key from the category. It switches the HTTP method code once
 * setDeleteMode is called.
 */
package com.selreza.android.list;

import com.selreza.android.model.BaseRequestModel;

import java.util.HashMap;

public class ListFinishRequestModel extends BaseRequestModel {

	public ListFinishRequestModel(String id){
		this.id = id;
	}

	@Override
	public HashMap<String, String> getJsonObject() {
		HashMap<String, String> postParams = super.getJsonObject();
		postParams.put("id", id);

		return postParams;
	}

	@Override
	protected String getRequestUrl() {
		return "https://www.travel-list.example/" + getCategoryName();
	}

	@Override
	protected String getCategoryName() {
		return "api/inventory";
	}

	@Override
	protected String getMd5Key() {
		return null;
	}

	@Override
	public String getCacheKey() {
		// For id "42" the key is "api/inventoryinventoryDetail42", so each id has its own cache
		// entry.
		return getCategoryName() + "inventoryDetail"+ id;
	}

	@Override
	protected String getModelItemName() {
		return ListRestModelItem.class.getName();
	}

	private String id = "";
	private boolean deleteMode = false;

	@Override
	protected int getHttpMethod() {
		// Returns method code 0 until setDeleteMode has been called, then code 2; the mode can't
		// be turned off again.
		return deleteMode ? 2 : 0;
	}

	public void setDeleteMode() {
		this.deleteMode = true;
	}
}

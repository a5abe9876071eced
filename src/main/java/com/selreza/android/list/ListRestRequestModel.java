/*
 * Builds the parameters of the restaurant list request to the api/inventory endpoint and names
 * ListRestModelItem as the type the response is parsed into.
 */
package com.selreza.android.list;

import android.text.TextUtils;

import com.selreza.android.model.BaseRequestModel;

import java.util.HashMap;

public class ListRestRequestModel extends BaseRequestModel {

	private String id = "";
	private String invid = "";
	private String restid = "";

	public ListRestRequestModel(String id) {
		this.id = id;
	}

	public ListRestRequestModel(String id, String invid, String restid) {
		this.id = id;
		this.invid = invid;
		this.restid = restid;
	}

	@Override
	public HashMap<String, String> getJsonObject() {
		// "list" is always "secnery"; id, invid and restid are added only when non-empty, so the
		// one-argument constructor sends just id.
		HashMap<String, String> jsonObject = super.getJsonObject();
		jsonObject.put("list", "secnery");
		if (!TextUtils.isEmpty(id)) {
			jsonObject.put("id", id);
		}
		if (!TextUtils.isEmpty(invid)) {
			jsonObject.put("invid", invid);
		}
		if (!TextUtils.isEmpty(restid)) {
			jsonObject.put("restid", restid);
		}
		return jsonObject;
	}

	@Override
	protected String getModelItemName() {
		return ListRestModelItem.class.getName();
	}

	@Override
	protected String getCategoryName() {
		return "api/inventory";
	}

	@Override
	protected String getRequestUrl() {
		return "https://www.travelapp.example/" + getCategoryName();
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
	 * Only id goes into the key, e.g. id "5" gives "api/inventorysecnery5", so requests that
	 * differ only in invid or restid share one cache entry.
	 */
	@Override
	public String getCacheKey() {
		return getCategoryName() + "secnery" + id;
	}

}

/*
 * Builds the parameters for the city-list request: adds list=city to the base parameters, plus id
 * and invid when they are non-empty. The reply is parsed into CountryListModelItem entries, and
 * the cache key is made from the category, "city" and the id.
 */
package com.selreza.android.list;

import android.text.TextUtils;

import com.selreza.android.model.BaseRequestModel;
import com.selreza.android.model.Item.CountryListModelItem;

import java.util.HashMap;

public class ListCountryRequestModel extends BaseRequestModel {
	private String id = "";
	private String invid = "";

	public ListCountryRequestModel(String id) {
		super();
		this.id = id;
	}

	public ListCountryRequestModel(String id, String invid) {
		this.id = id;
		this.invid = invid;
	}

	@Override
	public HashMap<String, String> getJsonObject() {
		HashMap<String, String> paramCollection = super.getJsonObject();
		paramCollection.put("list", "city");
		if (!TextUtils.isEmpty(id)) {
			paramCollection.put("id", id);
		}
		if (!TextUtils.isEmpty(invid)) {
			paramCollection.put("invid", invid);
		}
		return paramCollection;
	}

	@Override
	protected String getModelItemName() {
		return CountryListModelItem.class.getName();
	}

	@Override
	protected String getCategoryName() {
		return "api/inventory";
	}

	@Override
	protected String getRequestUrl() {
		return "https://www.appserver.example/" + getCategoryName();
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
		// invid is not part of the key, so two requests with the same id share a cache key; for
		// example id "5" gives "api/inventorycity5".
		return getCategoryName() + "city" + id;
	}

}

/*
 * Describes the inventory query that the search screen sends: a list type, plus a name for text
 * searches.
 */
package com.selreza.android.list;

import android.text.TextUtils;

import com.selreza.android.model.BaseRequestModel;

import java.util.HashMap;

public class ListSearchRequestModel extends BaseRequestModel {
	private String name = "";
	private String type;

	public ListSearchRequestModel(String name, String type) {
		this.name = name;
		this.type = type;
	}

	@Override
	public HashMap<String, String> getJsonObject() {
		HashMap<String, String> args = super.getJsonObject();
		args.put("list", type);
		// The "list" argument is always sent, but the name only when it is non-empty. A hot
		// request therefore carries list=hot and the base arguments.
		if(!TextUtils.isEmpty(name)){
			args.put("name", name);
		}
		return args;
	}

	@Override
	protected String getModelItemName() {
		return ListSearchModelItem.class.getName();
	}

	@Override
	protected String getCategoryName() {
		return "api/inventory";
	}

	@Override
	protected String getRequestUrl() {
		return "https://www.sample-maker.example/" + getCategoryName();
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
		// The type is not part of the key. A name of "abc" gives "api/inventorysearchabc", and the
		// empty-name hot request gives "api/inventorysearch".
		return getCategoryName() +  "search" + name;
	}
}

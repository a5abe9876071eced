/*
 * Describes the app update check: a request with no extra parameters to a fixed URL, method code
 * 0, whose result is parsed as UpdateModelItem.
 */
package com.selreza.android.model;

import com.selreza.android.model.Item.UpdateModelItem;

public class UpdateRequestModel extends BaseRequestModel {
	@Override
	protected String getModelItemName() {
		return UpdateModelItem.class.getName();
	}

	@Override
	protected String getCategoryName() {
		return "app/update";
	}

	@Override
	protected String getRequestUrl() {
		// The URL is written out in full and does not use getCategoryName.
		return "http://www.app-server.example/api/app/update";
	}

	@Override
	protected String getMd5Key() {
		return null;
	}

	@Override
	protected int getHttpMethod() {
		return 0;
	}

}

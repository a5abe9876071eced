/*
 * Describes a session cookie request to BaseRequestModel through overrides: HTTP method code 0, no
 * response item class name, a fixed address and category name, and a fixed key.
 */
package com.selreza.android.personal.account;

import com.selreza.android.model.BaseRequestModel;

public class CookieRequestModel extends BaseRequestModel{

	@Override
	protected int getHttpMethod() {
		return 0;
	}

	@Override
	protected String getModelItemName() {
		return null;
	}

	@Override
	protected String getRequestUrl() {
		return "http://m.mafengwo.cn/public/session.php/login";
	}

	@Override
	protected String getCategoryName() {
		return "requestCookie";
	}

	@Override
	protected String getMd5Key() {
		return "d41d8cd98f00b204e9800998ecf8427e";
	}

}

/*
 * Requests one page of the current account's chat list, starting at the given offset, and adds a
 * list=chatList marker to the base parameters.
 */
package com.selreza.android.chat.model;

import com.selreza.android.common.Common;
import com.selreza.android.model.BaseRequestModel;

import java.util.HashMap;

public class ChatListRequestModel extends BaseRequestModel {

	private int start;

	public ChatListRequestModel(int _start) {

		this.start = _start;
	}

	@Override
	protected String getModelItemName() {
		return ChatListModelItem.class.getName();
	}

	@Override
	public HashMap<String, String> getJsonObject() {
		HashMap<String, String> params = super.getJsonObject();
		params.put("list", "chatList");
		params.put("start", start + "");
		return params;
	}

	@Override
	protected String getCategoryName() {
		return "api/chat";
	}

	@Override
	protected String getRequestUrl() {
		return "https://www.chat-service.example/" + getCategoryName();
	}

	@Override
	protected String getMd5Key() {

		return null;
	}

	@Override
	public String getCacheKey() {
		// Falls back to "chatlist " with a trailing space when no account is loaded; with uid 42
		// it gives "chatlist 42".
		return Common._AccountInfo != null ? "chatlist " + Common._AccountInfo.getUid() : "chatlist ";
	}

	@Override
	protected int getHttpMethod() {

		return 0;
	}

}

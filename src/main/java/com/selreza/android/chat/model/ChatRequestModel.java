/*
 * Requests one page of the chat conversation with a given user, sending list=detailsList, the peer
 * as touid and the page offset as start.
 */
package com.selreza.android.chat.model;

import com.selreza.android.common.Common;
import com.selreza.android.model.BaseRequestModel;

import java.util.HashMap;

public class ChatRequestModel extends BaseRequestModel {
	private int start;
	private String id;

	public ChatRequestModel(int _start, String _id) {

		this.start = _start;
		this.id = _id;
	}

	@Override
	protected String getModelItemName() {
		return ChatListModelItem.class.getName();
	}

	@Override
	public HashMap<String, String> getJsonObject() {
		HashMap<String, String> params = super.getJsonObject();
		params.put("list", "detailsList");
		params.put("touid", id);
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
		// The peer id and start are not in the key, so every conversation and page maps to the
		// same "chatlist <uid>" string as the chat list request.
		return "chatlist " + Common._AccountInfo.getUid();
	}

	@Override
	protected int getHttpMethod() {

		return 0;
	}

}

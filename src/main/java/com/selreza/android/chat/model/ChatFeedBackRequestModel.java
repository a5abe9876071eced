/*
 * Requests a page of feedback details, paged by start and filtered by type and an optional rest
 * id. getJsonObject layers these parameters on the base set. The cache key is scoped by type and
 * the current account.
 */
package com.selreza.android.chat.model;

import com.selreza.android.common.Common;
import com.selreza.android.model.BaseRequestModel;

import java.util.HashMap;

public class ChatFeedBackRequestModel extends BaseRequestModel {
	private int start;
	private int type;

	public ChatFeedBackRequestModel(int _start, int _type) {
		this.start = _start;
		this.type = _type;
	}

	/**
	 * Empty by default, so the two-argument constructor still sends urestid, just with no value.
	 */
	private String restId = "";

	public ChatFeedBackRequestModel(int _start, int _type, String _restid) {
		this.start = _start;
		this.type = _type;
		this.restId = _restid;
	}

	@Override
	protected String getModelItemName() {
		return ChatListModelItem.class.getName();
	}

	@Override
	public HashMap<String, String> getJsonObject() {
		HashMap<String, String> params = super.getJsonObject();
		params.put("list", "detailsList");
		params.put("start", start + "");
		params.put("type", type + "");
		params.put("urestid", restId);

		return params;
	}

	@Override
	protected String getCategoryName() {
		return "api/feedback";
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
		// Only type and uid shape the key, e.g. type 1 for uid 42 gives "feedbacklist 1:42"; start
		// and restId do not, so different pages or rest ids share one key.
		return "feedbacklist " + type + ":" + Common._AccountInfo.getUid();
	}

	@Override
	protected int getHttpMethod() {

		return 0;
	}
}

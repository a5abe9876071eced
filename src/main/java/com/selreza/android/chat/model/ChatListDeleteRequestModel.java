/*
 * Deletes a chat list entry by id and reads back a success flag. getJsonObject adds only the id to
 * the base parameters, and parseJson stores data.succ into succ. The id comes from the
 * constructor, though setId can replace it before the request is built.
 */
package com.selreza.android.chat.model;

import com.selreza.android.common.Common;
import com.selreza.android.model.BaseRequestModel;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatListDeleteRequestModel extends BaseRequestModel {

	private String id;
	private int succ;

	public ChatListDeleteRequestModel(String _id) {
		this.id = _id;
	}

	@Override
	public HashMap<String, String> getJsonObject() {
		HashMap<String, String> params = super.getJsonObject();
		params.put("id", id);
		return params;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getSucc() {
		return succ;
	}

	public void setSucc(int succ) {
		this.succ = succ;
	}

	@Override
	public void parseJson(String data, DataRequestTask task) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			JSONObject data2 = jsonObject.optJSONObject("data");
			// This uses optJSONObject rather than getJSONObject, so a missing data object raises
			// no exception and simply leaves succ unchanged.
			if (data2 != null) {
				succ = data2.optInt("succ");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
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
	protected String getModelItemName() {

		return ChatListModelItem.class.getName();
	}

	@Override
	public String getCacheKey() {
		// For a given account this yields the same string as ChatListRequestModel and
		// ChatRequestModel, e.g. "chatlist 42".
		return "chatlist " + Common._AccountInfo.getUid();
	}

	@Override
	protected int getHttpMethod() {
		return 2;
	}
}

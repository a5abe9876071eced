/*
 * Builds a blacklist request for one peer in the chat category and reads back a numeric success
 * flag. The constructor supplies the target id. getJsonObject sends it as touid, with a
 * list=blacklist marker, on top of the base parameters. After the response, parseJson stores
 * data.succ into succ for the caller to read.
 */
package com.selreza.android.chat.model;

import com.selreza.android.common.Common;
import com.selreza.android.model.BaseRequestModel;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatBlackRequestModel extends BaseRequestModel {

	private String id;
	private int succ;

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

	public ChatBlackRequestModel(String id) {
		this.id = id;
	}

	@Override
	public void parseJson(String data, DataRequestTask task) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			// getJSONObject throws when "data" is absent, so the catch leaves succ at its previous
			// value (0 if never set); optInt also yields 0 for a missing or non-numeric succ.
			succ = jsonObject.getJSONObject("data").optInt("succ");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getModelItemName() {
		return ChatListModelItem.class.getName();
	}

	@Override
	public HashMap<String, String> getJsonObject() {
		HashMap<String, String> params = super.getJsonObject();
		params.put("list", "blacklist");
		params.put("touid", id);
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
		return "blacklist " + Common._AccountInfo.getUid();
	}

	@Override
	protected int getHttpMethod() {
		return 0;
	}

}

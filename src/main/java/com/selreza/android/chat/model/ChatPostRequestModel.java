/*
 * Sends a chat message to one user and captures the server's reply. content and touid go out as
 * parameters on top of the base set. The time given to the constructor stays on the object for the
 * caller and is not sent. parseJson then stores the returned message id and succ, both as strings,
 * for getId and getSucc.
 */
package com.selreza.android.chat.model;

import com.selreza.android.model.BaseRequestModel;
import com.selreza.android.model.Item.CountryModelItem;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatPostRequestModel extends BaseRequestModel {

	private String id;
	private String touid;
	private String content;
	private String succ;
	private Long time;

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	@Override
	public HashMap<String, String> getJsonObject() {

		HashMap<String, String> params = super.getJsonObject();
		params.put("content", content);
		params.put("touid", touid);
		return params;

	}

	public ChatPostRequestModel(String _content, String _toUid, Long _time) {

		this.touid = _toUid;
		this.content = _content;
		this.time = _time;

	}

	@Override
	public void parseJson(String data, DataRequestTask task) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			// getJSONObject throws when data is absent; the catch then leaves id and succ
			// unchanged.
			JSONObject data2 = jsonObject.getJSONObject("data");
			this.id = data2.optString("id");
			// succ is kept as text here, so a numeric 1 is read as "1" and a missing key as an
			// empty string.
			this.succ = data2.optString("succ");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getId() {
		return id;
	}

	@Override
	protected String getModelItemName() {
		return CountryModelItem.class.getName();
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
	protected int getHttpMethod() {

		return 1;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSucc() {
		return succ;
	}

	public void setSucc(String succ) {
		this.succ = succ;
	}

}

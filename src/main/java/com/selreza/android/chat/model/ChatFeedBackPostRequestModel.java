/*
 * Posts a feedback message and captures the id the server assigns to it. content, type and urestid
 * are sent as parameters. The time passed to either constructor is kept on the object for the
 * caller but is not part of the request. Once the response arrives, parseJson fills id, which
 * getId returns.
 */
package com.selreza.android.chat.model;

import com.selreza.android.model.BaseRequestModel;
import com.selreza.android.model.Item.CountryModelItem;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatFeedBackPostRequestModel extends BaseRequestModel {

	private String id;
	private String content;
	/**
	 * Defaults used by the two-argument constructor: type 0 and an empty urestid, so both
	 * parameters are still present in the request.
	 */
	private int type = 0;
	private String urestid = "";
	private String succ;
	private Long time;

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public ChatFeedBackPostRequestModel(String _content, Long _time) {

		this.content = _content;
		this.time = _time;

	}

	public ChatFeedBackPostRequestModel(String _content, Long _time, int _type,
			String _urestid) {

		this.content = _content;
		this.type = _type;
		this.urestid = _urestid;
		this.time = _time;
	}

	@Override
	public HashMap<String, String> getJsonObject() {

		HashMap<String, String> params = super.getJsonObject();
		params.put("content", content);
		// Concatenating with an empty string turns the int into its decimal text, e.g. type 3
		// becomes "3".
		params.put("type", type + "");
		params.put("urestid", urestid);

		return params;

	}

	@Override
	public void parseJson(String data, DataRequestTask task) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			JSONObject data2 = jsonObject.optJSONObject("data");
			// A response without a data object leaves id untouched, so it stays null unless it was
			// set earlier.
			if (data2 != null) {
				id = data2.optString("id");
			}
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
	protected int getHttpMethod() {

		return 1;
	}

}

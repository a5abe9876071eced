/*
 * Files a report about another user with a free-text reason and reads back a numeric success flag.
 * The constructor takes content and the target uid, and getJsonObject sends both on top of the
 * base parameters. Setters can change either value before the request is built. After the
 * response, parseJson stores data.succ into succ.
 */
package com.selreza.android.chat.model;

import com.selreza.android.model.BaseRequestModel;
import com.selreza.android.model.Item.CountryModelItem;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatReportRequestModel extends BaseRequestModel {

	private String id;
	private String touid;
	private String content;
	private int succ;

	@Override
	public HashMap<String, String> getJsonObject() {

		HashMap<String, String> params = super.getJsonObject();
		params.put("content", content);
		params.put("touid", touid);
		return params;

	}

	public ChatReportRequestModel(String _content, String _toUid) {

		this.touid = _toUid;
		this.content = _content;

	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getSucc() {
		return succ;
	}

	public void setSucc(int succ) {
		this.succ = succ;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTouid() {
		return touid;
	}

	public void setTouid(String touid) {
		this.touid = touid;
	}

	@Override
	public void parseJson(String data, DataRequestTask task) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			JSONObject data2 = jsonObject.optJSONObject("data");
			// Unlike the blacklist and delete models, a missing data object resets succ to 0
			// instead of keeping its old value; optInt also gives 0 for a missing or non-numeric
			// succ.
			succ = data2 != null ? data2.optInt("succ") : 0;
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
		return "api/report";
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

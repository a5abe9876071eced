/*
 * Holds one chat entry, either parsed from a JSON object or built locally from message fields,
 * plus flags for send and failure state. parseJson reads the top-level id, touid, num, ctime and
 * content. It then reads the sender's uid, name, header and gender from the nested author object.
 * Parsing never fills the recipient fields toId, toName, toHeader and toGender; only the setters
 * assign them, plus the first constructor for toName.
 */
package com.selreza.android.chat.model;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatListModelItem extends JsonModelItem {

	private String id;
	private String touid;
	private String content;
	private int num;
	private String authorId;
	private String authorName;
	private String authorHeader;
	private int authorGender;
	private String toId;
	private String toName;
	private String toHeader;
	private int toGender;
	private Long time;
	/**
	 * An item counts as sent and not failed until setIsSend or setIsFail says otherwise; the
	 * second constructor overrides isSend with its flag.
	 */
	private boolean isSend = true;
	private boolean isFail = false;
	private boolean tag;

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	/**
	 * Maps _tohead into authorHeader and _username into authorName, while _touname goes to toName;
	 * content and num stay at their defaults.
	 */
	public ChatListModelItem(String _id, String _tohead, String _touid,
			Long _time, String _touname, String _username) {

		this.id = _id;
		this.touid = _touid;
		this.time = _time;
		this.toName = _touname;
		this.authorName = _username;
		this.authorHeader = _tohead;

	}

	/**
	 * Here _id is stored as touid, not id, so getId returns null for items made this way.
	 */
	public ChatListModelItem(String _id, String _content, boolean _sbool,
			Long _time) {
		this.touid = _id;
		this.content = _content;
		this.isSend = _sbool;
		this.time = _time;
	}

	/**
	 * A JSONException from parseJson is swallowed, leaving whatever fields were assigned before it
	 * was thrown.
	 */
	public ChatListModelItem(JSONObject jsonObject) {
		try {
			parseJson(jsonObject);
		} catch (JSONException e) {
		}
	}

	public boolean isFail() {
		return isFail;
	}

	public void setIsFail(boolean isFail) {
		this.isFail = isFail;
	}

	public boolean isSend() {
		return isSend;
	}

	public void setIsSend(boolean isSend) {
		this.isSend = isSend;
	}

	public boolean isTag() {
		return tag;
	}

	public void setTag(boolean tag) {
		this.tag = tag;
	}

	@Override
	public boolean parseJson(JSONObject json) throws JSONException {
		super.parseJson(json);
		this.id = json.optString("id");
		this.touid = json.optString("touid");
		this.num = json.optInt("num");
		// optLong gives 0 when ctime is missing, so time then holds a boxed 0 rather than null.
		this.time = json.optLong("ctime");
		this.content = json.optString("content");

		JSONObject author = json.optJSONObject("author");

		this.authorId = author.optString("uid");
		this.authorName = author.optString("uname");
		this.authorHeader = author.optString("header");
		this.authorGender = author.optInt("gender");

		return true;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public void setAuthorHeader(String authorHeader) {
		this.authorHeader = authorHeader;
	}

	public void setAuthorGender(int authorGender) {
		this.authorGender = authorGender;
	}

	public void setToId(String toId) {
		this.toId = toId;
	}

	public void setToName(String toName) {
		this.toName = toName;
	}

	public void setToHeader(String toHeader) {
		this.toHeader = toHeader;
	}

	public void setToGender(int toGender) {
		this.toGender = toGender;
	}

	public String getId() {
		return id;
	}

	public String getTouid() {
		return touid;
	}

	public void setTouid(String touid) {
		this.touid = touid;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAuthorId() {
		return authorId;
	}

	public String getAuthorName() {
		return authorName;
	}

	public String getAuthorHeader() {
		return authorHeader;
	}

	public int getAuthorGender() {
		return authorGender;
	}

	public String getToId() {
		return toId;
	}

	public String getToName() {
		return toName;
	}

	public String getToHeader() {
		return toHeader;
	}

	public int getToGender() {
		return toGender;
	}

	public Long getTime() {
		return time;
	}

}

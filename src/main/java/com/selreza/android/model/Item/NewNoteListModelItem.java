/*
 * Wraps one entry of a mixed feed, where the "type" field picks which single field is built from
 * the whole JSON object. "user", "vip", "vip1" and "urest" each fill their own field. Both "note"
 * and "notev2" fill note. Any other type leaves every field null while parseJson still returns
 * true. The type string itself is kept for callers to choose which getter to use.
 */
package com.selreza.android.model.Item;

import com.selreza.android.model.NoteDarenModelItem;
import com.selreza.android.rest.model.WholeRestModelItem;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

public class NewNoteListModelItem extends JsonModelItem {
	private String type;
	private NoteInfoModelItem note;
	private UserInfoModelItem user;
	private WholeRestModelItem rest;
	/**
	 * Filled only for type "vip1", while daren is filled for type "vip".
	 */
	private NoteDarenModelItem vip1;

	public NoteDarenModelItem getDaren() {
		return daren;
	}

	public void setDaren(NoteDarenModelItem daren) {
		this.daren = daren;
	}

	private NoteDarenModelItem daren;

	public NewNoteListModelItem(JSONObject json) {
		try {
			parseJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public WholeRestModelItem getRest() {
		return rest;
	}

	public void setRest(WholeRestModelItem rest) {
		this.rest = rest;
	}

	public NoteDarenModelItem getVip1() {
		return vip1;
	}

	public void setVip1(NoteDarenModelItem vip1) {
		this.vip1 = vip1;
	}

	/**
	 * The istag argument is not read, so this behaves exactly like the one-argument constructor.
	 */
	public NewNoteListModelItem(JSONObject json, boolean istag) {
		try {
			parseJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean parseJson(JSONObject json) throws JSONException {
		super.parseJson(json);
		// optString returns "" for a missing "type", so the equals checks below are never made on
		// null.
		type = json.optString("type");
		if (type.equals("user")) {
			user = new UserInfoModelItem(json);
		} else if (type.equals("note")) {
			note = new NoteInfoModelItem(json);
		} else if (type.equals("notev2")) {
			note = new NoteInfoModelItem(json);
		} else if (type.equals("vip")) {
			daren = new NoteDarenModelItem(json);
		} else if (type.equals("vip1")) {
			vip1 = new NoteDarenModelItem(json);
		} else if (type.equals("urest")) {
			rest = new WholeRestModelItem(json);
		}
		return true;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public NoteInfoModelItem getNote() {
		return note;
	}

	public void setNote(NoteInfoModelItem note) {
		this.note = note;
	}

	public UserInfoModelItem getUser() {
		return user;
	}

	public void setUser(UserInfoModelItem user) {
		this.user = user;
	}
}

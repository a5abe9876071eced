/*
 * Builds the POST request that adds a comment to a note or rest entry, or a reply when both uid
 * and mid are given. getJsonObject adds to the base arguments, and the URL joins the fixed host
 * with the category path.
 */
package com.selreza.android.rest;

import android.text.TextUtils;

import com.selreza.android.model.BaseRequestModel;
import com.selreza.android.note.model.CommentModelItem;

import java.util.HashMap;

public class NewAddCommentRequestModel extends BaseRequestModel {

	private String content;
	private String type;
	private String noteid;
	private String uid;
	private String mid;

	public NewAddCommentRequestModel(String noteid, String content, String type) {
		super();
		this.noteid = noteid;
		this.content = content;
		this.type = type;
	}
	
	public NewAddCommentRequestModel(String noteid,String uid,String mid,String content, String type) {
		super();
		this.noteid = noteid;
		this.uid = uid;
		this.mid = mid;
		this.content = content;
		this.type = type;
	}

	@Override
	protected String getModelItemName() {
		return CommentModelItem.class.getName();
	}

	@Override
	public HashMap<String, String> getJsonObject() {
		HashMap<String, String> args = super.getJsonObject();
		// A type of "note" maps to list=comment and "rest" maps to list=urestcomment; any other
		// type adds no list key.
		if (type.equals("note")) {
			args.put("list", "comment");
		} else if (type.equals("rest")) {
			args.put("list", "urestcomment");
		}
		args.put("noteid", noteid);
		args.put("content", content);
		// Both values must be non-empty; the three-argument constructor leaves them null, so its
		// requests never carry pid or replyid.
		if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(mid)) {
			args.put("pid", uid);
			args.put("replyid", mid);
		}
		return args;
	}

	@Override
	protected String getCategoryName() {
		return "api/notev2";
	}

	@Override
	protected String getRequestUrl() {
		return "https://www.host.example/" + getCategoryName();
	}

	@Override
	protected String getMd5Key() {
		return null;
	}

	// POST
	@Override
	protected int getHttpMethod() {
		return 1;
	}

}

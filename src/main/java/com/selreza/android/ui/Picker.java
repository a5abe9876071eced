/*
 * A serializable value that holds display content, a display id and a separate id, with getters,
 * setters and three constructors. The two-argument constructor leaves the id null, and the
 * no-argument one leaves all three fields null.
 */
package com.selreza.android.ui;

import java.io.Serializable;

public class Picker implements Serializable {

	private static final long serialVersionUID = 1L;
	private String showConetnt;
	private String showId;
	private String Id;

	
	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public void setShowId(String showId) {
		this.showId = showId;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public void setShowConetnt(String showConetnt) {
		this.showConetnt = showConetnt;
	}

	public String getShowConetnt() {
		return showConetnt;
	}


	public String getShowId() {
		return showId;
	}


	public Picker(String showConetnt, String showId) {
		this.showConetnt = showConetnt;
		this.showId = showId;
	}
	
	public Picker(String showConetnt, String showId, String id) {
		this.showConetnt = showConetnt;
		this.showId = showId;
		this.Id = id;
	}
	
	public Picker() {
	}


}

/*
 * Holds one restaurant entry, with display strings for sum, cover, cost, km, state and address,
 * plus the name, id, type and coordinates kept in PoiModelItem fields. An entry is filled from
 * JSON through parseJson, copied field by field from another entry, or built as a bare placeholder
 * that carries only the isAdd flag, or only an address, name and sum. parseJson sets isSelected
 * from the "state" value, clears isAdd and sets type to "2" on every call.
 */
package com.selreza.android.list;

import com.selreza.android.model.Item.PoiModelItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 餐厅model
 */
public class ListRestDetailModelItem extends PoiModelItem {

	private String sum = "";
	private String cover = "";
	private String cost = "";
	private String km = "";
	private String state = "";
	private boolean isAdd = false;
	private boolean isChoose;
	private boolean isSelected;
	private String cityAddr;
	private double kmToMe;

	/**
	 * Copies fields one by one from model, including the inherited name, id, type and coordinates;
	 * strings are shared references, and a null model throws a NullPointerException at the first
	 * getter.
	 */
	public ListRestDetailModelItem(ListRestDetailModelItem model) {
		this.name = model.getName();
		this.km = model.getKm();
		this.isAdd = model.isAdd();
		this.cost = model.getCost();
		this.cover = model.getCover();
		this.state = model.getState();
		this.id = model.getId();
		this.sum = model.getSum();
		this.isSelected = model.isSelected();
		this.isChoose = model.isChoose();
		this.cityAddr = model.getCityAddr();
		this.lat = model.getLat();
		this.lng = model.getLng();
		this.lng = model.getLng();
		this.type = model.getType();
		this.kmToMe = model.getKmToMe();
	}

	public ListRestDetailModelItem(String cityAddr, String name, String sum) {
		this.cityAddr = cityAddr;
		this.name = name;
		this.sum = sum;
	}

	/**
	 * A JSONException is printed and swallowed, so a failed parse leaves the fields set before the
	 * failure and the declared defaults for the rest ("" for most strings, null for cityAddr).
	 */
	public ListRestDetailModelItem(JSONObject jsonObject) {
		try {
			parseJson(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Placeholder entry: only isAdd is set, and name, id and the position fields are left at
	 * whatever PoiModelItem gives them.
	 */
	public ListRestDetailModelItem(boolean isAdd) {
		this.isAdd = isAdd;
	}

	public String getCityAddr() {
		return cityAddr;
	}

	public void setCityAddr(String cityAddr) {
		this.cityAddr = cityAddr;
	}

	public boolean isChoose() {
		return isChoose;
	}

	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setAdd(boolean isAdd) {
		this.isAdd = isAdd;
	}

	public boolean isAdd() {
		return isAdd;
	}

	public double getKmToMe() {
		return kmToMe;
	}

	public void setKmToMe(double kmToMe) {
		this.kmToMe = kmToMe;
	}

	@Override
	public String getName() {
		return name;
	}

	public String getCost() {
		return cost;
	}

	public String getKm() {
		return km;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public boolean isSelected() {
		return isSelected;
	}

	@Override
	public boolean parseJson(JSONObject jsonObject) throws JSONException {
		super.parseJson(jsonObject);
		this.name = jsonObject.optString("name");
		this.id = jsonObject.optString("id");
		// The type is fixed here rather than read from the JSON, so every parsed entry reports
		// type "2".
		this.type = "2";
		this.sum = jsonObject.optString("sum");
		this.cover = jsonObject.optString("cover");
		this.km = jsonObject.optString("km");
		this.cost = jsonObject.optString("cost");
		this.state = jsonObject.optString("state");
		this.cityAddr = jsonObject.optString("addr");
		// optDouble yields NaN when "lat" or "lng" is missing or not numeric, so callers must
		// allow for NaN coordinates.
		this.lat = jsonObject.optDouble("lat");
		this.lng = jsonObject.optDouble("lng");
		isAdd = false;
		// Only the exact string "1" marks the entry selected; "0", any other value or a missing
		// key (optString gives "") leaves it unselected.
		if (jsonObject.optString("state").equals("1")) {
			isSelected = true;
		} else {
			isSelected = false;
		}

		return true;
	}

	@Override
	public String getId() {
		return id;
	}

	public String getSum() {
		return sum;
	}

	public String getCover() {
		return cover;
	}

}

/*
 * Groups the restaurants of one place, read from a JSON object whose "listrest" array becomes a
 * list of ListRestDetailModelItem children. parseJson fills the place fields and appends each
 * array entry to restList. The copy constructor wraps each child in a new ListRestDetailModelItem,
 * so the copy holds its own item objects, not the source's. getState and setState read and write
 * the same del field as getDel and setDel, and getRestList hands out the live list that the add,
 * delete and clear helpers change.
 */
package com.selreza.android.list;

import com.selreza.android.model.Item.PoiModelItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有餐厅
 */
public class ListRestModelItem extends PoiModelItem {

	private String cityid;
	private String city;
	private String del;
	private String countryid;
	private String country;
	private String tag;
	/**
	 * Created at declaration so parseJson and the copy constructor can append at once; setRestList
	 * swaps in the caller's list, which later helpers then change directly.
	 */
	private ArrayList<ListRestDetailModelItem> restList = new ArrayList<ListRestDetailModelItem>();
	private String invid;


	public ListRestModelItem(ListRestModelItem model) {
		this.name = model.getName();
		this.id = model.getId();
		this.city = model.getCity();
		this.cityid = model.getCityid();
		// getState returns the source's del value, so this copies del under another name.
		this.del = model.getState();
		this.countryid = model.getCountryid();
		this.invid = model.getInvid();
		this.country = model.getCountry();
		this.lat = model.getLat();
		this.lng = model.getLng();
		this.tag = model.getTag();
		this.type = model.getType();
		// Builds new child objects rather than sharing them, so changing a child in the copy
		// leaves the source's child unchanged.
		for (ListRestDetailModelItem listRestDetailModelItem : model.getRestList()) {
			restList.add(new ListRestDetailModelItem(listRestDetailModelItem));
		}
	}

	public ListRestModelItem(JSONObject jsonObject) {
		try {
			parseJson(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public void setCountryid(String countryid) {
		this.countryid = countryid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public void setDel(String del) {
		this.del = del;
	}

	public void setCity(String city) {
		this.city = city;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setInvid(String invid) {
		this.invid = invid;
	}

	public String getCityid() {
		return cityid;
	}

	public String getCountryid() {
		return countryid;
	}

	@Override
	public String getName() {
		return name;
	}

	public String getCity() {
		return city;
	}

	public ArrayList<ListRestDetailModelItem> getRestList() {
		return restList;
	}

	/**
	 * Removes by position; an index outside 0..size-1 throws IndexOutOfBoundsException.
	 */
	public void deleteRestList(int index) {
		restList.remove(index);
	}
	/**
	 * Removes the first entry that equals item and leaves the list unchanged when none does.
	 */
	public void deleteRestList1(ListRestDetailModelItem item) {
		restList.remove(item);
	}
	/**
	 * Appends a placeholder child that carries only the isAdd flag.
	 */
	public void addRestList(boolean isAdd) {
		restList.add(new ListRestDetailModelItem(isAdd));
	}

    public void addRestListItem(ListRestDetailModelItem item) {
        restList.add(item);
    }

	public void setState(String del) {
		this.del = del;
	}

	public String getState() {
		return del;
	}

	public void setRestList(ArrayList<ListRestDetailModelItem> restList) {
		this.restList = restList;
	}

	public void setRestListClear() {
		this.restList.clear();
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	@Override
	public boolean parseJson(JSONObject jsonObject) throws JSONException {
		super.parseJson(jsonObject);
		this.name = jsonObject.optString("name");
		this.id = jsonObject.optString("id");
		this.city = jsonObject.optString("city");
		del = jsonObject.optString("del");
		this.countryid = jsonObject.optString("countryid");
		this.country = jsonObject.optString("country");
		this.cityid = jsonObject.optString("cityid");
		this.invid = jsonObject.optString("invid");
		this.lat = jsonObject.optDouble("lat");
		this.lng = jsonObject.optDouble("lng");
		// type is read from the "tag" key, while the tag field itself is not set by parseJson and
		// stays null unless setTag is called.
		this.type = jsonObject.optString("tag");

		// A missing or non-array "listrest" gives null and adds nothing; entries are appended, not
		// replaced, so parsing into the same object twice adds them twice.
		JSONArray listRest = jsonObject.optJSONArray("listrest");

		if (null != listRest) {
			int restCount = listRest.length();
			for (int j = 0; j < restCount; j++) {

				// optJSONObject gives null for elements that are not objects, and those elements
				// are skipped.
				JSONObject restItem = listRest.optJSONObject(j);

				if (null != restItem) {
					ListRestDetailModelItem detailModelItem = new ListRestDetailModelItem(
							restItem);

					restList.add(detailModelItem);
				}
			}
		}

		return true;
	}

	@Override
	public String getId() {
		return id;
	}

	public String getDel() {
		return del;
	}

	public String getInvid() {
		return invid;
	}

}

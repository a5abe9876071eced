/*
 * Parses a city page response: city details come from the nested "cityinfo" object, while
 * restaurants, notes and dishes come from top-level arrays of the same JSON. parseJson fills the
 * lists, and the getters hand those lists out directly. getImageListSize later walks the parsed
 * restaurants and dishes to collect image URLs. Items in some lists are flagged first or last for
 * display.
 */
package com.selreza.android.model.Item;

import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityListModelItem  extends JsonModelItem {
	private String cityId, cityName, citySummary, imgUrl, cityDesc, language = "",
			h5Url;
	private ArrayList<String> cityimgs;
	private boolean inChina;
	private ArrayList<RestaurantDetailModelItem> restList = new ArrayList<RestaurantDetailModelItem>();
	private ArrayList<CityNoteModelItem> noteList = new ArrayList<CityNoteModelItem>();

	public CityListModelItem(JSONObject json) {
		try {
			parseJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCitySummary() {
        return citySummary;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getCityDesc() {
        return cityDesc;
    }

    public ArrayList<RestaurantDetailModelItem> getResList() {
        return restList;
    }

    public boolean isInChina() {
        return inChina;
    }

    public ArrayList<String> getCityimgs() {
        return cityimgs;
    }

	/**
	 * Appends the city image, then each restaurant's image and its cover when the two differ, then
	 * the same for each of that restaurant's dishes, and returns the list size. imgList is not
	 * cleared first, so a second call appends the same URLs again. Example: one restaurant whose
	 * cover differs from its image, holding one dish whose cover equals its image, gives 1 + 2 + 1
	 * = 4.
	 */
	public int getImageListSize() {
		imgList.add(getImgUrl());
		for (RestaurantDetailModelItem restItem : getResList()) {
			imgList.add(restItem.getImgUrl());
			if (!restItem.getRestCover().equals(restItem.getImgUrl())) {
				imgList.add(restItem.getRestCover());
			}
			for (DishDetailModelItem dishItem : restItem.getDishList()) {
				imgList.add(dishItem.getImgUrl());
				if (!dishItem.getDishCover().equals(dishItem.getImgUrl())) {
					imgList.add(dishItem.getDishCover());
				}
			}
		}
		return imgList.size();
	}

	public String getLanguage() {
		return language;
	}

	public String getH5Url() {
		return h5Url;
	}

	public ArrayList<String> getImgList() {
		return imgList;
	}

	public ArrayList<CityDishModelItemAll> getDishAllList() {
		return dishAllList;
	}

	private ArrayList<String> imgList = new ArrayList<String>();

	private ArrayList<CityDishModelItemAll> dishAllList = new ArrayList<>();

	@Override
	public boolean parseJson(JSONObject json) throws JSONException {
		super.parseJson(json);
		JSONObject object = null;

		// A null JSON object skips all parsing and returns false. Otherwise true is returned even
		// when a JSONException cut parsing short.
		if (json != null) {
			try {
				object = json.optJSONObject("cityinfo");
				cityId = object.optString("id");
				cityName = object.optString("name");
				citySummary = object.optString("summary");
				cityDesc = object.optString("desc");
				// Only an "in_china" value of 1 counts as true; a missing key reads as 0, so
				// false.
				inChina = object.optInt("in_china") == 1 ? true : false;
				language = object.optString("language");
				h5Url = object.optString("h5url");

				// getJSONArray throws when "imgs" is absent, which jumps to the catch and leaves
				// every later list empty.
				JSONArray imgs = object.getJSONArray("imgs");
				cityimgs = new ArrayList<String>();
				for (int i = 0; i < imgs.length(); i++) {
					cityimgs.add(imgs.optString(i));
				}
				// optString returns an empty string for an empty array, so imgUrl becomes ""
				// rather than null.
				imgUrl = imgs.optString(0);
				// First and last flags are set only in the "list" branch; restaurants from
				// "restlist" are not flagged here.
				if (json.has("restlist")) {
					JSONArray list = json.getJSONArray("restlist");

					for (int i = 0; i < list.length(); i++) {
						JSONObject jsonItem = (JSONObject) list.opt(i);
						restList.add(i, new RestaurantDetailModelItem(jsonItem));
					}
				} else {
					JSONArray list = json.getJSONArray("list");

					for (int i = 0; i < list.length(); i++) {
						JSONObject jsonItem = (JSONObject) list.opt(i);
						restList.add(i, new RestaurantDetailModelItem(jsonItem));

						// This runs on every pass but always marks element 0. The last element is
						// marked once after the loop.
						restList.get(0).setFirst(true);
					}
					if (!restList.isEmpty())
						restList.get(restList.size() - 1).setLast(true);

				}

				// 处理攻略
				if (json.has("notelist")) {
					JSONArray list = json.getJSONArray("notelist");

					for (int i = 0; i < list.length(); i++) {
						JSONObject jsonItem = (JSONObject) list.opt(i);
						noteList.add(i, new CityNoteModelItem(jsonItem));
						// Notes only get the first flag; no note is marked last.
						noteList.get(0).setFirst(true);
					}
				}

				if (json.has("dishlist")) {

					// 原始数据
					JSONArray dishlist = json.getJSONArray("dishlist");
					if (dishlist.length() > 0) {
						ArrayList<CityDishModelItem> dishList;
						// dishes are grouped in pairs; an odd last one is dropped
						int length = dishlist.length() % 2 == 0 ? dishlist
								.length() : dishlist.length() - 1;
						// With 5 entries, length is 4, so j takes 0 and 2 and builds groups of
						// indices 0–1 and 2–3.
						for (int j = 0; j < length; j += 2) {
							dishList = new ArrayList<>();
							for (int i = j; i < (j + 2); i++) {
								JSONObject jsonItem = (JSONObject) dishlist
										.opt(i);
								CityDishModelItem item = new CityDishModelItem(
										jsonItem);
								dishList.add(item);
							}
							CityDishModelItemAll dishItem = new CityDishModelItemAll(
									dishList);
							dishAllList.add(dishItem);
							dishAllList.get(0).setFirst(true);
						}
						if (!dishAllList.isEmpty())
							dishAllList.get(dishAllList.size() - 1).setLast(true);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return true;
		}

		return false;
	}

	public ArrayList<RestaurantDetailModelItem> getRestList() {
		return restList;
	}

	public ArrayList<CityNoteModelItem> getNoteList() {
		return noteList;
	}

	public ArrayList<CityDishModelItemAll> getDishAll() {
		return dishAllList;
	}

}

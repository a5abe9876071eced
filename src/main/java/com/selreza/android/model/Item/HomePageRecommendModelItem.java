/*
 * Parses one home-page section object into a single model whose "type" string decides which fields
 * get filled. Every other field keeps its default, which is a null list, a null object or a zero
 * count. parseJson reads "type" first and then follows exactly one branch. Most branches walk a
 * "content" array and append each non-null element through the add helpers, which create their
 * list on first use. The "hot" branch builds child instances of this same class through the
 * four-argument constructor, collects them in homeItems and marks the first child through
 * setIsFirst.
 */
package com.selreza.android.model.Item;

import com.selreza.android.model.BaodianModelItem;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePageRecommendModelItem extends JsonModelItem {

	private String	type;

	private String	title;

	private String	subtitle;

	/**
	 * Filled only by the constructors and the addSubItems/addAllSubItems helpers, never by
	 * parseJson, so a section parsed from JSON has null here unless it was built as a "hot" child.
	 */
	private ArrayList<NewRecommendModelItem>	subItems;
	private ArrayList<ADModelItem>	adItems;
	private ArrayList<RecommendModelItem>	shotItems;
	private ArrayList<HomeNoteModelItem>	noteItems;

	/**
	 * Child sections built by the "hot" branch; it stays null for every other type.
	 */
	private ArrayList<HomePageRecommendModelItem> homeItems;

	private String itemType;

	private ArrayList<HomeDTRestModelItem> dongtaiItems;
	private ArrayList<HomeHDModelItem> huodontItems;
	private HomeTJModelItem tuijianItem;
	private HomeSJModelItem shijiItem;
	private HomeGLModelItem gonglueItem;
	/**
	 * Unlike the other lists this one starts empty, so getBaodianModelItems returns an empty list
	 * rather than null for non-"baodian" sections.
	 */
	private ArrayList<BaodianModelItem> baodianModelItems = new ArrayList<>();
	private HomePageDailyModelItem dailyModelItem;
	private String mddNum;
	private String	url;

	/**
	 * These five counts are set only by the "themes" branch when its "content" is an object;
	 * optInt yields 0 for a missing key, so an absent "yz" reads as 0.
	 */
	private int yzNum;
	private int ozNum;
	private int fzNum;
	private int dyzNum;
	private int mzNum;

	public String getUrl() {
		return url;
	}

	public ArrayList<HomePageRecommendModelItem> getHomeItems() {
		return homeItems;
	}

	private boolean hasMore = true;

	/**
	 * Set to true by a parent "hot" section on its first child, by setFirst on the first note, or
	 * by the five-argument constructor.
	 */
	private boolean isFirst = false;

	public boolean isFirst() {
		return isFirst;
	}

	public void setIsFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}
	public void setNoteItems(ArrayList<HomeNoteModelItem> noteItems) {
		this.noteItems = noteItems;
	}
	public void setShotItems(ArrayList<RecommendModelItem> shotItems) {
		this.shotItems = shotItems;
	}
	public void setSubItems(ArrayList<NewRecommendModelItem> subItems) {
		this.subItems = subItems;
	}
	public void setAdItems(ArrayList<ADModelItem> adItems) {
		this.adItems = adItems;
	}
	public String getItemType() {
		return itemType;
	}
	public ArrayList<HomeNoteModelItem> getNoteItems() {
		return noteItems;
	}

	public HomePageDailyModelItem getDailyModelItem() {
		return dailyModelItem;
	}

	public void setDailyModelItem(HomePageDailyModelItem dailyModelItem) {
		this.dailyModelItem = dailyModelItem;
	}

	public String getMddNum() {
		return mddNum;
	}

	public void setMddNum(String mddNum) {
		this.mddNum = mddNum;
	}

	public ArrayList<HomeDTRestModelItem> getDongtaiItems() {
		return dongtaiItems;
	}

	public void setDongtaiItems(ArrayList<HomeDTRestModelItem> dongtaiItems) {
		this.dongtaiItems = dongtaiItems;
	}

	public ArrayList<HomeHDModelItem> getHuodontItems() {
		return huodontItems;
	}

	public void setHuodontItems(ArrayList<HomeHDModelItem> huodontItems) {
		this.huodontItems = huodontItems;
	}

	public HomeTJModelItem getTuijianItem() {
		return tuijianItem;
	}

	public void setTuijianItem(HomeTJModelItem tuijianItem) {
		this.tuijianItem = tuijianItem;
	}

	public HomeSJModelItem getShijiItem() {
		return shijiItem;
	}

	public void setShijiItem(HomeSJModelItem shijiItem) {
		this.shijiItem = shijiItem;
	}

	public HomeGLModelItem getGonglueItem() {
		return gonglueItem;
	}

	public void setGonglueItem(HomeGLModelItem gonglueItem) {
		this.gonglueItem = gonglueItem;
	}

	public ArrayList<BaodianModelItem> getBaodianModelItems() {
		return baodianModelItems;
	}

	public void setBaodianModelItems(ArrayList<BaodianModelItem> baodianModelItems) {
		this.baodianModelItems = baodianModelItems;
	}

	/**
	 * subItems is still null here, so addAllSubItems creates a new list and copies the element
	 * references into it; the caller's list object itself is not stored.
	 */
	public HomePageRecommendModelItem(String type, String title, String subtitle, ArrayList<NewRecommendModelItem> subItems) {
		this.type = type;
		this.title = title;
		this.subtitle = subtitle;
		addAllSubItems(subItems);
	}
	public HomePageRecommendModelItem(String type, String title, String subtitle, ArrayList<NewRecommendModelItem> subItems , boolean isfirst) {
		this.type = type;
		this.title = title;
		this.subtitle = subtitle;
		this.isFirst = isfirst;
		addAllSubItems(subItems);
	}

	/**
	 * All work is in parseJson; a null json returns false there, so every field keeps its default.
	 */
	public HomePageRecommendModelItem(JSONObject json) {
		parseJson(json);
	}

	@Override
	public boolean parseJson(JSONObject json) {
		if (json == null) {
			return false;
		} else {
			// optString returns "" when "type" is absent, so the equals checks below never see
			// null; a missing or unknown type matches no branch and the method still returns true.
			type = json.optString("type");
			if (type.equals("themes")) {
				// "themes" accepts either shape: an array of ads is tried first, and only when
				// "content" is not an array is it read as an object of counts.
				JSONArray items = json.optJSONArray("content");
				if (items != null) {
					int length = items.length();
					for (int i = 0; i < length; i++) {
						JSONObject itemJson = items.optJSONObject(i);
						if (itemJson != null) {
							addADItems(new ADModelItem(itemJson));
						}
					}
				} else if (json.optJSONObject("content") != null) {
					JSONObject itemJson = json.optJSONObject("content");
					// Each count is read from a key of the same stem, e.g. {"yz":3,"fz":1} gives
					// yzNum 3, fzNum 1 and the other three 0.
					yzNum = itemJson.optInt("yz");
					ozNum = itemJson.optInt("oz");
					fzNum = itemJson.optInt("fz");
					dyzNum = itemJson.optInt("dyz");
					mzNum = itemJson.optInt("mz");
				}
			} else if (type.equals("shot")) {
				 
					JSONArray shotarrayJsonArray = json.optJSONArray("content");
				    if (shotarrayJsonArray != null) {
				    	int length = shotarrayJsonArray.length();
						for (int i = 0; i < length; i++) {
							JSONObject itemJson = shotarrayJsonArray.optJSONObject(i);
							if (itemJson != null) {
								// Each shot element becomes a RecommendModelItem built with a null
								// second argument.
								RecommendModelItem item = new RecommendModelItem(itemJson, null);
								addShotItems(item);
							}
						} 
					}
				
			} else if (type.equals("baodian")) {

					JSONArray baodianArrayJson = json.optJSONArray("content");
					if (baodianArrayJson != null) {
						int length = baodianArrayJson.length();
						for (int i = 0; i < length; i++) {
							JSONObject itemJson = baodianArrayJson.optJSONObject(i);
							if (itemJson != null) {
								addBaodianItems(new BaodianModelItem(itemJson));
							}
						}
					}

			} else if (type.equals("dongtai")) {
				JSONArray dongtaiarrayJsonArray = json.optJSONArray("content");
				// The dongtai, huodong, tuijian and note branches take title and subtitle from the
				// section object itself; the other branches, except "hot", leave them null.
				title = json.optString("title");
				subtitle = json.optString("subtitle");
				if (dongtaiarrayJsonArray != null) {
					int length = dongtaiarrayJsonArray.length();
					for (int i = 0; i < length; i++) {
						JSONObject itemJson = dongtaiarrayJsonArray.optJSONObject(i);
						if (itemJson != null) {
							HomeDTRestModelItem model = new HomeDTRestModelItem(itemJson);
							addDTItems(model);
						}
					}
				}

			} else if (type.equals("huodong")) {
				JSONArray huodongarrayJsonArray = json.optJSONArray("content");
				title = json.optString("title");
				subtitle = json.optString("subtitle");
				if (huodongarrayJsonArray != null) {
					int length = huodongarrayJsonArray.length();
					for (int i = 0; i < length; i++) {
						JSONObject itemJson = huodongarrayJsonArray.optJSONObject(i);
						if (itemJson != null) {
							HomeHDModelItem model = new HomeHDModelItem(itemJson);
							addHDItems(model);
						}
					}
				}

			} else if (type.equals("tuijian")) {
				// Unlike its siblings, "tuijian" expects "content" to be a single object, and
				// builds one tuijianItem from it.
				JSONObject tuijianJson = json.optJSONObject("content");
				title = json.optString("title");
				subtitle = json.optString("subtitle");
				if (tuijianJson != null) {
					tuijianItem = new HomeTJModelItem(tuijianJson);
				}
			} else if (type.equals("notev2")) {
				// "notev2" and "article" pass the whole section object, not its "content", to the
				// child model.
				shijiItem = new HomeSJModelItem(json);
			} else if (type.equals("article")) {
				gonglueItem = new HomeGLModelItem(json);
			}  else if (type.equals("note")) {

				title = json.optString("title");
				subtitle = json.optString("subtitle");

				JSONArray items = json.optJSONArray("content");

				if (items != null) {
					int length = items.length();
					for (int i = 0; i < length; i++) {
						JSONObject itemJson = items.optJSONObject(i);
						if (itemJson != null) {
							HomeNoteModelItem item = new HomeNoteModelItem(itemJson);
							// Every note copies the section's title and subtitle, so each note
							// carries its section header on its own.
							item.setTitle(json.optString("title"));
							item.setSubtitle(json.optString("subtitle"));
							addNotesItems(item);
							// Runs after each add and so marks element 0 again on every pass; the
							// list cannot be empty here because addNotesItems has just appended to
							// it.
							setFirst(noteItems);
						}
					}
				}

			} else if (type.equals("banner")) {
				// A banner section carries only a url; no content is read.
				url = json.optString("url");
			} else if (type.equals("daily")) {
				dailyModelItem = new HomePageDailyModelItem(json);
			} else if (type.equals("hot")) {
				// "num" is kept as a string; each tag in "content" becomes one child section whose
				// type, title, subtitle and sub items come from that tag.
				mddNum = json.optString("num");
				JSONArray tagJsonArray = json.optJSONArray("content");
				if (tagJsonArray != null) {
					int len = tagJsonArray.length();

					for (int i = 0; i < len; i++) {
						JSONObject tagJson = tagJsonArray.optJSONObject(i);
						if (tagJson == null) continue;
						// This parent's own title and subtitle are overwritten per tag, so after
						// the loop they hold the last non-null tag's values; with tags A then B
						// the parent's title is B's.
						title = tagJson.optString("title");
						subtitle = tagJson.optString("subtitle");
						JSONArray contentJsonArray = tagJson.optJSONArray("content");
						ArrayList<NewRecommendModelItem> items = new ArrayList<NewRecommendModelItem>();
						// A tag with no nested "content" array still yields a child, with an empty
						// subItems list.
						int itemLength = contentJsonArray == null ? 0 : contentJsonArray.length();
						for (int j = 0; j < itemLength; j++) {
							JSONObject itemJson = contentJsonArray.optJSONObject(j);
							if (itemJson != null) {
								NewRecommendModelItem item = new NewRecommendModelItem(itemJson);
								items.add(item);
							}
						}
						addHomeItems(new HomePageRecommendModelItem(tagJson.optString("type"), title, subtitle, items));
						setFirstHome(homeItems);
					}
				}
			}
			return true;
		}
	}

	/**
	 * Needs a non-empty list; on an empty one get(0) throws IndexOutOfBoundsException.
	 */
	public void setFirst(ArrayList<HomeNoteModelItem> datas) {
		datas.get(0).setIsFirst(true);
	}
	public void setFirstHome(ArrayList<HomePageRecommendModelItem> datas) {
		datas.get(0).setIsFirst(true);
	}

	public ArrayList<ADModelItem> getAdItems() {
		return adItems;
	}

	public ArrayList<RecommendModelItem> getShotItems() {
		return shotItems;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public ArrayList<NewRecommendModelItem> getSubItems() {
		return subItems;
	}

	/**
	 * Each add helper creates its list lazily on first call and then appends.
	 */
	public void addSubItems(NewRecommendModelItem items) {
		if (subItems == null) {
			subItems = new ArrayList<>();
		}
		subItems.add(items);
	}

	/**
	 * Appends rather than replaces, so a second call keeps the items already held.
	 */
	public void addAllSubItems(ArrayList<NewRecommendModelItem> items) {
		if (subItems == null) {
			subItems = new ArrayList<>();
		}
		subItems.addAll(items);
	}

	public void addShotItems(RecommendModelItem items) {
		if (shotItems == null) {
			shotItems = new ArrayList<>();
		}
		shotItems.add(items);
	}

	public void addHomeItems(HomePageRecommendModelItem items) {
		if (homeItems == null) {
			homeItems = new ArrayList<>();
		}
		homeItems.add(items);
	}

	public void addADItems(ADModelItem items) {
		if (adItems == null) {
			adItems = new ArrayList<>();
		}
		adItems.add(items);
	}
	public void addDTItems(HomeDTRestModelItem items) {
		if (dongtaiItems == null) {
			dongtaiItems = new ArrayList<>();
		}
		dongtaiItems.add(items);
	}

	public void addHDItems(HomeHDModelItem items) {
		if (huodontItems == null) {
			huodontItems = new ArrayList<>();
		}
		huodontItems.add(items);
	}

	public void addNotesItems(HomeNoteModelItem items) {
		if (noteItems == null) {
			noteItems = new ArrayList<>();
		}
		noteItems.add(items);
	}

	public void addBaodianItems(BaodianModelItem items) {
		if (baodianModelItems == null) {
			baodianModelItems = new ArrayList<>();
		}
		baodianModelItems.add(items);
	}

	public int getYzNum() {
		return yzNum;
	}

	public int getMzNum() {
		return mzNum;
	}

	public int getFzNum() {
		return fzNum;
	}

	public int getOzNum() {
		return ozNum;
	}

	public int getDyzNum() { return dyzNum; }
}

/*
 * Represents one content block of a note: a text paragraph, an image, or a place record with
 * details and its own list of images. The type field decides which fields are meaningful;
 * parseJson reads a different key set for each type, and other code looks at type before using the
 * fields. Place blocks keep their images in restModelItems. Every constructor creates that list,
 * so add, clear and replace calls need no null check. createPostContent serializes the block as a
 * place record with its images.
 */
package com.selreza.android.note.model;

import android.text.TextUtils;

import com.selreza.android.model.Item.RestLabelDetailModelItem;
import com.selreza.android.model.Item.TagModelItem;
import com.selreza.android.upload.UploadController;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示的游记数据 for 游记详情
 *
 */
public class NewNoteModelItemForShow extends JsonModelItem {

	private String type;
	private String imgUrl;
	private String text;
	/**
	 * Set only for image blocks in parseJson; text and place blocks keep -1.
	 */
	private float imgRatio = -1.0F;// 图片的长宽比例,如果是其它类型赋值为-1
	/**
	 * Images attached to a place block; created in every constructor and changed in place by
	 * addRestItems, setRestModelItems and clearRest.
	 */
	private ArrayList<NewNoteRestModelItem> restModelItems;

	/**
	 * Not set by parsing or serialization here; it changes only through setIsUpload.
	 */
	private boolean isUpload = false;

	public boolean isUpload() {
		return isUpload;
	}

	private String id;
	private String num;
	private String name;
	private String price;
	/**
	 * Default score of 4 holds for blocks built by hand; parseJson on a place block replaces it
	 * with 0 when "score" is missing.
	 */
	private int score = 4;
	private String url;
	/**
	 * These place fields default to "" rather than null, so unset ones still serialize as empty
	 * strings.
	 */
	private String del = "";
	private String restId = "";
	private String cityId = "";
	private String cityName = "";
	private String restAdd = "";
	private String tags = "";
    /**
     * labels 的标签集合
     */
    private ArrayList<TagModelItem> tagList = new ArrayList<>();
    private ArrayList<RestLabelDetailModelItem> serverList = new ArrayList<>();
	private String desc = "";
	private String tel = "";
	private String time = "";
	private String sheshi = "";
	private String bizhong = "";
	private String caizhong = "";
	private String w;
	private String h;

	public String getDel() {
		return del;
	}

	public void setDel(String del) {
		this.del = del;
	}

	public boolean getIsUpload() {
		return isUpload;
	}

	public void setIsUpload(boolean isUpload) {
		this.isUpload = isUpload;
	}

	/**
	 * Defaults to "1" for new blocks; parsing a place block overwrites it with "" when
	 * "isrecommend" is absent.
	 */
	private String isRecommend = "1";

	public String getIsRecommend() {
		return isRecommend;
	}

	public void setIsRecommend(String isRecommend) {
		this.isRecommend = isRecommend;
	}

	/**
	 * Builds a text or image block; name, price and the place fields keep their defaults.
	 */
	public NewNoteModelItemForShow(String type2, String imgUrl2, String text2) {
		this.type = type2;
		this.imgUrl = imgUrl2;
		this.text = text2;
		restModelItems = new ArrayList<>();
	}

	/**
	 * Builds a place block; imgUrl and text stay null.
	 */
	public NewNoteModelItemForShow(String type2, String strName, String strPrice, int strScore) {
		type = type2;
		name = strName;
		score = strScore;
		price = strPrice;
		restModelItems = new ArrayList<>();
	}

	/**
	 * The image list is created before parsing because the place branch of parseJson appends to
	 * it; a JSONException is swallowed.
	 */
	public NewNoteModelItemForShow(JSONObject jsonObject) {
		restModelItems = new ArrayList<>();
		try {
			parseJson(jsonObject);
		} catch (JSONException e) {

		}
	}

    public ArrayList<TagModelItem> getTagList() {
        return tagList;
    }

    public void setTagList(ArrayList<TagModelItem> tagList) {
        this.tagList = tagList;
    }

    public ArrayList<RestLabelDetailModelItem> getServerList() {
        return serverList;
    }

    public void setServerList(ArrayList<RestLabelDetailModelItem> serverList) {
        this.serverList = serverList;
    }

    public String getRestId() {
		return restId;
	}

	public void setRestId(String restId) {
		this.restId = restId;
	}

	public String getW() {
		return w;
	}

	public void setW(String w) {
		this.w = w;
	}

	public String getH() {
		return h;
	}

	public void setH(String h) {
		this.h = h;
	}

	public String getBizhong() {
		return bizhong;
	}

	public void setBizhong(String bizhong) {
		this.bizhong = bizhong;
	}

	public String getCaizhong() {
		return caizhong;
	}

	public void setCaizhong(String caizhong) {
		this.caizhong = caizhong;
	}

	public String getSheshi() {
		return sheshi;
	}

	public void setSheshi(String sheshi) {
		this.sheshi = sheshi;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getRestAdd() {
		return restAdd;
	}

	public void setRestAdd(String restAdd) {
		this.restAdd = restAdd;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	/**
	 * id and type come first, and type then picks the branch: "img" reads value, desc, w and h;
	 * "text" reads value and num; anything else reads place fields and images.
	 */
	@Override
	public boolean parseJson(JSONObject jsonObject) throws JSONException {
		super.parseJson(jsonObject);
		id = jsonObject.optString("id");
		type = jsonObject.optString("type");
		// optString yields "" for a missing type, so such a block falls through to the place
		// branch.
		if (type.equals("img")) {
			imgUrl = jsonObject.optString("value");
			text = jsonObject.optString("desc");
			w = jsonObject.optString("w");
			h = jsonObject.optString("h");
			try {
				// For example w "800" and h "600" give about 1.333; a non-numeric or empty value
				// throws NumberFormatException and leaves -1, while h "0" gives an infinite ratio.
				imgRatio = Float.valueOf(jsonObject.optString("w")) / Float.valueOf(jsonObject.optString("h"));
			} catch (NumberFormatException e) {
				imgRatio = -1;
			}
		} else if (type.equals("text")) {
			text = jsonObject.optString("value");
			// Text blocks clear imgUrl so it cannot hold an image reference.
			imgUrl = null;
			num = jsonObject.optString("num");
		} else {
			text = jsonObject.optString("desc");
			name = jsonObject.optString("name");
			// optInt returns 0 when "score" is missing or not numeric, replacing the default of 4.
			score = jsonObject.optInt("score");
			url = jsonObject.optString("url");
			restId = jsonObject.optString("restid");
			price = jsonObject.optString("price");
            isRecommend = jsonObject.optString("isrecommend");

			// Each entry of "imgs" becomes one NewNoteRestModelItem added in array order to the
			// list made by the constructor.
			JSONArray array = jsonObject.optJSONArray("imgs");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
				    // optJSONObject gives null for an entry that is not an object, and that null
				    // is what the item constructor receives.
				    JSONObject contentObject = array.optJSONObject(i);
					restModelItems.add(new NewNoteRestModelItem(contentObject));
				}
			}
		}
		return true;
	}

	public String getType() {
		return type;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getText() {
		return text;
	}

	public void addRestItems(NewNoteRestModelItem item) {
		restModelItems.add(item);
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public float getImgRatio() {
		return imgRatio;
	}

	public ArrayList<NewNoteRestModelItem> getRestModelItems() {
		return restModelItems;
	}

	/**
	 * Copies the given entries into the existing list instead of keeping the caller's list, so
	 * later changes to the argument do not reach this block.
	 */
	public void setRestModelItems(ArrayList<NewNoteRestModelItem> items) {
		restModelItems.clear();
		restModelItems.addAll(items);
	}

	public void clearRest() {
		restModelItems.clear();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImgRatio(float imgRatio) {
		this.imgRatio = imgRatio;
	}

    /**
     * Writes this block alone as a place record, with the same renamed keys that
     * NewNoteDetailModelItemForShow uses, whatever its type.
     */
    public String createPostContent() {
        JSONObject object = new JSONObject();
        try {
            object.put("id",  id == null ? "" : id);

            object.put("type", type == null ? "" : type);

            object.put("name", name == null ? "" : name);
            object.put("price", price == null ? "" : price);
            object.put("city", cityName == null ? "" : cityName);
            object.put("cityId", cityId == null ? "" : cityId);
            object.put("address", restAdd == null ? "" : restAdd);
            object.put("desc", desc == null ? "" : desc);
            object.put("phone", tel == null ? "" : tel);
            object.put("shops", time == null ? "" : time);
            object.put("labelid", tags == null ? "" : tags);
            object.put("serverid", sheshi == null ? "" : sheshi);
            object.put("classesid", caizhong == null ? "" : caizhong);
            object.put("moneyid", bizhong == null ? "" : bizhong);
            object.put("restid", restId == null ? "" : restId);
            object.put("score", String.valueOf(score) == null ? "" : String.valueOf(score));
            object.put("isrecommend", isRecommend == null ? "" : isRecommend);

            JSONArray array = new JSONArray();

			if (restModelItems != null) {
				for (int i = 0; i < restModelItems.size(); i++) {
					NewNoteRestModelItem item = restModelItems.get(i);
					JSONObject arrayobj = new JSONObject();
					// An image with an empty id has its value passed through getKeyofFile; images
					// that already have an id send their value unchanged.
					arrayobj.put("value",TextUtils.isEmpty(item.getId()) ? UploadController.getKeyofFile(item.getValue()) : item.getValue());
					arrayobj.put("id", item.getId());
					arrayobj.put("del", item.getDel());
					arrayobj.put("desc", item.getDesc());
					arrayobj.put("w", item.getW());
					arrayobj.put("h", item.getH());
					array.put(arrayobj);
				}
			}
            object.put("imgs", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}

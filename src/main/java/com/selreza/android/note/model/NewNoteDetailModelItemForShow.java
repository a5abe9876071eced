/*
 * Holds one note's header fields and its ordered list of content blocks, and converts between that
 * and JSON. The JSON constructor runs parseJson, which fills the header and builds one
 * NewNoteModelItemForShow per entry of the "content" array. Setters let an editor change the note,
 * and then createPostContent or createJson turns it back into a JSON string. Both write the header
 * first and then each block, with keys chosen by its type and its list position as "sort". They
 * differ in which keys they send and in when a file reference goes through
 * UploadController.getKeyofFile.
 */
package com.selreza.android.note.model;

import android.text.TextUtils;

import com.selreza.android.model.Item.UserInfoModelItem;
import com.selreza.android.upload.UploadController;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示的游记数据 for 游记详情
 */
public class NewNoteDetailModelItemForShow extends JsonModelItem{

    /**
     * Cover width and height stay strings exactly as read, and are written back unchanged.
     */
    private String cover_w;
    private String cover_h;
    private String firstText;

    private UserInfoModelItem author;
    private String id;
    private String dbId;
    private String title;
    private String city;
    /**
     * Starts empty rather than null; the JSON constructor replaces it with the "cover" value, or
     * "" when that key is missing.
     */
    private String cover = "";
    private String time;
    private String fav;//点赞数
    private String vote;
    private String isFavour;
    private String number;
    private String cost;
    private String rest;
    private String lastText;
    /**
     * Comment count, read as an int with 0 when the key is absent.
     */
    private int comment;
    /**
     * Content blocks in display order; each block's index becomes its "sort" value when
     * serialized, so reordering this list reorders the note.
     */
    private ArrayList<NewNoteModelItemForShow> items = new ArrayList<>();
    /**
     * Read only by createPostContent: when true the cover goes through
     * UploadController.getKeyofFile, otherwise it is sent as is.
     */
    private boolean isChangeCover = false;

    public void setId(String id) {
        this.id = id;
    }

    public boolean isChangeCover() {
        return isChangeCover;
    }

    public void setIsChangeCover(boolean isChangeCover) {
        this.isChangeCover = isChangeCover;
    }

    /**
     * The third argument is stored in cover, not in fav; id takes the fourth.
     */
    public NewNoteDetailModelItemForShow(String strTitle, String strCity,
                                         String strFav, String no) {
        title = strTitle;
        city = strCity;
        cover = strFav;
        id = no;
    }

    /**
     * A JSONException inside parseJson is swallowed, so the object keeps whatever fields were set
     * before the failure.
     */
    public NewNoteDetailModelItemForShow(JSONObject jsonObject) {
        try {
            parseJson(jsonObject);
        } catch (JSONException e) {

        }
    }

    public void setTitle(String strTitle) {
        title = strTitle;
    }

    /**
     * Replaces the list reference instead of copying it; both serializers skip the content array
     * when it is null.
     */
    public void setItems(ArrayList<NewNoteModelItemForShow> strItems) {
        items = strItems;
    }

    public void setCover(String strFav) {
        cover = strFav;
    }

    public void setCity(String strCity) {
        city = strCity;
    }

    public String getId() {
        return id;
    }

    public String getLastText() {
        return lastText;
    }

    public void setLastText(String strLastText) {
        lastText = strLastText;
    }

    public ArrayList<NewNoteModelItemForShow> getItems() {
        return items;
    }

    public String getTime() {
        return time;
    }

    public String getIsFavour() {
        return isFavour;
    }

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String strFirstText) {
        firstText = strFirstText;
    }

    public void setIsFavour(String fav) {
        isFavour = fav;
    }

    public void setRest(String s) {
        rest = s;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setNumber(String num) {
        number = num;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }

    public void setVote(String vote) {
        this.vote = vote;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setAuthor(UserInfoModelItem author) {
        this.author = author;
    }

    /**
     * Every field read with optString becomes "" when its key is missing, never null. vote, time
     * and dbId are not read here and are only set through setters.
     */
    @Override
    public boolean parseJson(JSONObject jsonObject) throws JSONException {
        super.parseJson(jsonObject);
        id = jsonObject.optString("id");
        title = jsonObject.optString("title");
        city = jsonObject.optString("city");
        cover = jsonObject.optString("cover");
        cover_w = jsonObject.optString("cover_w");
        cover_h = jsonObject.optString("cover_h");
        firstText = jsonObject.optString("firsttext");
        lastText = jsonObject.optString("lasttext");
        fav = jsonObject.optString("fav");
        number = jsonObject.optString("number");
        cost = jsonObject.optString("cost");
        rest = jsonObject.optString("rest");
        comment = jsonObject.optInt("comment",0);//评论数
        isFavour = jsonObject.optString("isFavour");
        // An author is always built, even when "author" is absent; in that case optJSONObject
        // hands it null.
        author = new UserInfoModelItem(jsonObject.optJSONObject("author"));
        // A missing or non-array "content" leaves items unchanged.
        JSONArray jsonArray = jsonObject.optJSONArray("content");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each array element must be a JSON object for this cast to succeed.
                JSONObject contentObject = (JSONObject) jsonArray.get(i);
                NewNoteModelItemForShow itemModel = new NewNoteModelItemForShow(
                        contentObject);
                // When called from the constructor the list starts empty, so inserting at index i
                // appends in server order; for example, three entries land at 0, 1 and 2.
                items.add(i, itemModel);
            }
        }
        return true;
    }

    public String getVote() {
        return vote;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }
    public int getComment() {
        return comment;
    }

    public String getRest() {
        return rest;
    }

    public String getNumber() {
        return number;
    }

    public String getFav() {
        return fav;
    }

    public String getCost() {
        return cost;
    }

    public String getTitle() {
        return title;
    }

    public String getCity() {
        return city;
    }

    public String getCover() {
        return cover;
    }

    public UserInfoModelItem getAuthor() {
        return author;
    }

    public String getCover_h() {
        return cover_h;
    }

    public void setCover_h(String cover_h) {
        this.cover_h = cover_h;
    }

    public String getCover_w() {
        return cover_w;
    }

    public void setCover_w(String cover_w) {
        this.cover_w = cover_w;
    }

    /**
     * Builds the upload body: header keys, then a "content" array with one object per block, each
     * carrying id, type, del and sort plus keys for its type.
     */
    public String createPostContent(){
        JSONObject object = new JSONObject();
        try {
            // Null header strings become "" so every key is present in the output.
            object.put("id",  id == null ? "" : id);
            object.put("title", title == null ? "" : title);
            // cover is not null-checked here; the isChangeCover flag alone decides whether it is
            // converted.
            object.put("cover", isChangeCover ? UploadController.getKeyofFile(cover) : cover);
            object.put("cover_w", cover_w == null ? "" : cover_w);
            object.put("cover_h", cover_h == null ? "" : cover_h);
            object.put("firsttext", firstText == null ? "" : firstText);
            object.put("lasttext", lastText == null ? "" : lastText);
            JSONArray array = new JSONArray();
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    NewNoteModelItemForShow item = items.get(i);
                    JSONObject arrayobj = new JSONObject();
                    arrayobj.put("id", item.getId() == null ? "" : item.getId());
                    arrayobj.put("type", item.getType());
                    arrayobj.put("del", item.getDel());
                    // Text, image and any other type each get their own key set; any type other
                    // than "text" or "img" is written as a place record.
                    if (item.getType().equals("text")) {
                        arrayobj.put("value", item.getText() == null ? "" : item.getText());
                        // "num" is the text length as a string, e.g. "hello" gives "5", and a null
                        // text gives "0".
                        arrayobj.put("num", String.valueOf(item.getText() == null ? 0 : item.getText().length()));
                    } else if (item.getType().equals("img")) {
                        arrayobj.put("h", item.getH() == null ? "" : item.getH());
                        arrayobj.put("w", item.getW() == null ? "" : item.getW());
                        // A block with no id yet has its image reference passed through
                        // getKeyofFile; a block with an id sends its stored URL unchanged.
                        arrayobj.put("value", TextUtils.isEmpty(item.getId()) ? UploadController.getKeyofFile(item.getImgUrl()) : item.getImgUrl());
                        arrayobj.put("desc", item.getText() == null ? "" : item.getText());
                    } else {
                        arrayobj.put("name", item.getName() == null ? "" : item.getName());
                        arrayobj.put("price", item.getPrice() == null ? "" : item.getPrice());
                        arrayobj.put("city", item.getCityName() == null ? "" : item.getCityName());
                        arrayobj.put("cityId", item.getCityId() == null ? "" : item.getCityId());
                        arrayobj.put("address", item.getRestAdd() == null ? "" : item.getRestAdd());
                        arrayobj.put("desc", item.getDesc() == null ? "" : item.getDesc());
                        arrayobj.put("phone", item.getTel() == null ? "" : item.getTel());
                        arrayobj.put("shops", item.getTime() == null ? "" : item.getTime());
                        arrayobj.put("labelid", item.getTags() == null ? "" : item.getTags());
                        arrayobj.put("serverid", item.getSheshi() == null ? "" : item.getSheshi());
                        arrayobj.put("classesid", item.getCaizhong() == null ? "" : item.getCaizhong());
                        arrayobj.put("moneyid", item.getBizhong() == null ? "" : item.getBizhong());
                        arrayobj.put("restid", item.getRestId() == null ? "" : item.getRestId());
                        // score is an int, so it is always sent as its decimal string, e.g. 4
                        // gives "4".
                        arrayobj.put("score", String.valueOf(item.getScore()) == null ? "" : String.valueOf(item.getScore()));
                        arrayobj.put("isrecommend", item.getIsRecommend() == null ? "" : item.getIsRecommend());

                        JSONArray array1 = new JSONArray();

                        // Each attached image of a place block is written with value, id, del,
                        // desc, w and h; the value is converted only when the image has no id.
                        if (item.getRestModelItems() != null) {
                            for (int j = 0; j < item.getRestModelItems().size(); j++) {

                                NewNoteRestModelItem item1 = item.getRestModelItems().get(j);
                                JSONObject arrayobj1 = new JSONObject();
                                arrayobj1.put("value",TextUtils.isEmpty(item1.getId()) ? UploadController.getKeyofFile(item1.getValue()) : item1.getValue());
                                arrayobj1.put("id", item1.getId());
                                arrayobj1.put("del", item1.getDel());
                                arrayobj1.put("desc", item1.getDesc());
                                arrayobj1.put("w", item1.getW());
                                arrayobj1.put("h", item1.getH());
                                array1.put(arrayobj1);
                            }
                        }
                        arrayobj.put("imgs", array1);
                    }
                    // sort is the zero-based list index, so the first block is sent with 0.
                    arrayobj.put("sort", i);
                    array.put(arrayobj);
                }
            }
            object.put("content", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public String getDbId() {
        return dbId;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    /**
     * 得到原始的Json发送
     *
     * @return String
     */
    public String createJson() {
        // Unlike createPostContent this omits title, del, restid and the per-image id and del, but
        // adds "dbid". Its result is stored in mJson before it is returned.
        JSONObject object = new JSONObject();
        try {
            object.put("id",  id == null ? "" : id);
            object.put("dbid",  dbId == null ? "" : dbId);
            object.put("cover",cover == null ? "" : cover);
            // This second put replaces the "cover" value from the line above: an empty or null
            // cover is passed through unchanged, and any other value goes through getKeyofFile
            // whatever isChangeCover says.
            object.put("cover",TextUtils.isEmpty(cover) ? cover : UploadController.getKeyofFile(cover));
            object.put("cover_w", cover_w == null ? "" : cover_w);
            object.put("cover_h", cover_h == null ? "" : cover_h);
            object.put("firsttext", firstText == null ? "" : firstText);
            object.put("lasttext", lastText == null ? "" : lastText);
            JSONArray array = new JSONArray();
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    NewNoteModelItemForShow item = items.get(i);
                    JSONObject arrayobj = new JSONObject();
                    arrayobj.put("id", item.getId() == null ? "" : item.getId());
                    arrayobj.put("type", item.getType());
                    if (item.getType().equals("text")) {
                        arrayobj.put("value", item.getText() == null ? "" : item.getText());
                        arrayobj.put("num", String.valueOf(item.getText() == null ? 0 : item.getText().length()));
                    } else if (item.getType().equals("img")) {
                        arrayobj.put("h", item.getH() == null ? "" : item.getH());
                        arrayobj.put("w", item.getW() == null ? "" : item.getW());

                        // As in createPostContent, only a block with an empty id has its image
                        // reference converted.
                        arrayobj.put("value",TextUtils.isEmpty(item.getId()) ? UploadController.getKeyofFile(item.getImgUrl()) : item.getImgUrl());
                        arrayobj.put("desc", item.getText() == null ? "" : item.getText());
                    } else {
                        arrayobj.put("name", item.getName() == null ? "" : item.getName());
                        arrayobj.put("price", item.getPrice() == null ? "" : item.getPrice());
                        arrayobj.put("city", item.getCityName() == null ? "" : item.getCityName());
                        arrayobj.put("cityId", item.getCityId() == null ? "" : item.getCityId());
                        arrayobj.put("address", item.getRestAdd() == null ? "" : item.getRestAdd());
                        arrayobj.put("desc", item.getDesc() == null ? "" : item.getDesc());
                        arrayobj.put("phone", item.getTel() == null ? "" : item.getTel());
                        arrayobj.put("shops", item.getTime() == null ? "" : item.getTime());
                        arrayobj.put("labelid", item.getTags() == null ? "" : item.getTags());
                        arrayobj.put("serverid", item.getSheshi() == null ? "" : item.getSheshi());
                        arrayobj.put("classesid", item.getCaizhong() == null ? "" : item.getCaizhong());
                        arrayobj.put("moneyid", item.getBizhong() == null ? "" : item.getBizhong());
                        arrayobj.put("score", String.valueOf(item.getScore()) == null ? "" : String.valueOf(item.getScore()));
                        arrayobj.put("isrecommend", item.getIsRecommend() == null ? "" : item.getIsRecommend());

                        JSONArray array1 = new JSONArray();

                        if (item.getRestModelItems() != null) {
                            for (int j = 0; j < item.getRestModelItems().size(); j++) {

                                NewNoteRestModelItem item1 = item.getRestModelItems().get(j);
                                JSONObject arrayobj1 = new JSONObject();
                                // Nested images keep only value, desc, w and h here; their id and
                                // del are left out.
                                arrayobj1.put("value",TextUtils.isEmpty(item1.getId()) ? UploadController.getKeyofFile(item1.getValue()) : item1.getValue());
                                arrayobj1.put("desc", item1.getDesc());
                                arrayobj1.put("w", item1.getW());
                                arrayobj1.put("h", item1.getH());
                                array1.put(arrayobj1);
                            }
                        }
                        arrayobj.put("imgs", array1);
                    }
                    arrayobj.put("sort", i);
                    array.put(arrayobj);
                }
            }
            object.put("content", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // mJson is inherited from JsonModelItem, so the last built string stays on the object
        // after this returns.
        mJson = object.toString();
        return mJson;
    }
}

/*
 * Holds an editable note, a header plus an ordered list of NoteModelItem blocks, and converts it
 * to and from JSON. parseJson reads the header fields, the author and the content array.
 * createJson writes all of it back, including dbid and each image block's isupload flag, and also
 * keeps the string in the inherited mJson field. createPostContent builds the body to send without
 * dbid or isupload, and puts an upload key in place of the URL for image blocks that have no id
 * yet. Both writers turn null strings into empty ones and number blocks by their position in the
 * list.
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

public class NoteDetailModelItem extends JsonModelItem{

    public UserInfoModelItem getAuthor() {
        return author;
    }

    /**
     * Public, and also returned by getAuthor; each parseJson call replaces it with a new
     * UserInfoModelItem.
     */
    public UserInfoModelItem author;
    private String id;
    private String title;
    private String city;
    private String cover;
    private String dbId;
    private String number;
    private String cost;
    private String rest;
    /**
     * Null until parseJson runs or setItems is called; the four-string constructor leaves it null,
     * and both writers then emit an empty content array.
     */
    private ArrayList<NoteModelItem> items;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(ArrayList<NoteModelItem> items) {
        this.items = items;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getId() {

        return id;
    }

    public ArrayList<NoteModelItem> getItems() {
        return items;
    }

    @Override
    public boolean parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        id = json.optString("id");
        title = json.optString("title");
        city = json.optString("city");
        dbId = json.optString("dbid");
        cover = json.optString("cover");
        dbId = json.optString("dbid");

        number = json.optString("number");
        cost = json.optString("cost");
        rest = json.optString("rest");
        author = new UserInfoModelItem(json.optJSONObject("author"));
        JSONArray array = json.optJSONArray("content");
        // A new list on each parse, so parsing again replaces the earlier blocks instead of adding
        // to them.
        items = new ArrayList<>();
        if(array!=null) {
            for (int i = 0; i < array.length(); i++) {
                // Each content entry must be a JSON object; any other value makes this cast throw
                // ClassCastException, which the constructor's catch block does not handle.
                JSONObject object = (JSONObject) array.get(i);
                items.add(new NoteModelItem(object));
            }
        }
        return true;
    }

    public String getCost() {
        return cost;
    }

    public String getNumber() {
        return number;
    }

    public String getRest() {
        return rest;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setRest(String rest) {
        this.rest = rest;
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

    public String getDbId() {
        return dbId;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    /**
     * A JSONException from parseJson is dropped, leaving whatever fields were set before the
     * throw.
     */
    public NoteDetailModelItem(JSONObject json){
        try {
            parseJson(json);
        } catch (JSONException e) {
        }
    }
    /**
     * Builds a header-only note with no parsed data; dbId, number, cost, rest and items stay null
     * until set.
     */
    public NoteDetailModelItem(String title, String city, String cover, String id){
        this.title = title;
        this.city = city;
        this.cover = cover;
        this.id = id;
    }

    public String createJson(){
        JSONObject json = new JSONObject();
        try {
            json.put("id",id == null?"":id);
            json.put("dbid",dbId == null?"":dbId);
            json.put("title",title==null?"":title);
            json.put("city",city==null?"":city);
            json.put("cover",cover == null?"":cover);

            json.put("number",number == null?"":number);
            json.put("cost",cost == null?"":cost);
            json.put("rest",rest == null?"":rest);

            JSONArray jsonArray = new JSONArray();
            if(items!=null){
                for(int i = 0;i<items.size();i++){
                    NoteModelItem item = items.get(i);
                    JSONObject object = new JSONObject();

                    // A null id is written as an empty string, so the id key is present on every
                    // block.
                    object.put("id",item.getId()==null?"":item.getId());
                    object.put("type",item.getType());
                    // ratio is written only when it is positive, so a ratio of 0 or a negative one
                    // leaves the key out.
                    if(item.getImgRatio()>0) {
                        object.put("ratio", item.getImgRatio());
                    }
                    object.put("del",item.getDel());

                    // getType must not be null here; any type other than "text" is written as an
                    // image block, with the block's text moved into ext.desc.
                    if(item.getType().equals("text")){
                        object.put("value",item.getText()==null?"":item.getText());
                    }
                    else{
                        object.put("value",item.getImgUrl());
                        JSONObject extJson = new JSONObject();
                        extJson.put("desc",item.getText()==null?"":item.getText());
                        object.put("ext",extJson);
                        object.put("isupload",item.getIsUpload());
                    }

                    // sort is the list index, so moving an item changes what is sent; for example,
                    // the third block gets 2.
                    object.put("sort",i);

                    jsonArray.put(object);
                }
            }
            json.put("content",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mJson = json.toString();
        return mJson;
    }
    public String createPostContent(){
        JSONObject json = new JSONObject();
        try {
            json.put("id",id == null?"":id);
            json.put("title",title==null?"":title);
            json.put("city",city==null?"":city);
            json.put("cover",cover == null?"":cover);
            json.put("number",number == null?"":number);
            json.put("cost",cost == null?"":cost);
            json.put("rest",rest == null?"":rest);

            JSONArray jsonArray = new JSONArray();
            if(items!=null){
                for(int i = 0;i<items.size();i++){
                    NoteModelItem item = items.get(i);
                    JSONObject object = new JSONObject();

                    object.put("id",item.getId()==null?"":item.getId());
                    object.put("type",item.getType());
                    object.put("del",item.getDel());
                    if(item.getImgRatio()>0) {
                        object.put("ratio", item.getImgRatio());
                    }
                    if(item.getType().equals("text")){
                        object.put("value",item.getText()==null?"":item.getText());
                    }
                    else{
                        // images without an id are not uploaded yet, so send the upload key
                        object.put("value",TextUtils.isEmpty(item.getId())? UploadController.getKeyofFile(item.getImgUrl()) :item.getImgUrl());
                        JSONObject extJson = new JSONObject();
                        extJson.put("desc",item.getText()==null?"":item.getText());
                        object.put("ext",extJson);
                    }

                    object.put("sort",i);

                    jsonArray.put(object);
                }
            }
            json.put("content",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}

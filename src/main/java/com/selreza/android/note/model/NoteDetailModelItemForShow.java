/*
 * Holds a note for display, read from JSON: header fields, counters, the author and the content
 * blocks as NoteModelItemForShow items. The JSON constructor calls parseJson and drops any
 * JSONException. The four-string constructor fills only title, city, cover and id and leaves the
 * item list empty. Nothing here writes JSON back.
 */
package com.selreza.android.note.model;

import com.selreza.android.model.Item.UserInfoModelItem;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteDetailModelItemForShow extends JsonModelItem{
    private String time;
    private UserInfoModelItem author;
    private String id;
    private String title;
    private String city;
    private String cover;
    /**
     * Starts empty; parseJson adds to it and never clears it.
     */
    private ArrayList<NoteModelItemForShow> items=new ArrayList<>();
    private String isFavour;
    private String fav;
    private String vote;
    private String number;
    private String cost;
    private int comment;
    private String rest;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(ArrayList<NoteModelItemForShow> items) {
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

    public ArrayList<NoteModelItemForShow> getItems() {
        return items;
    }

    public String getTime() {
        return time;
    }

    public String getIsFavour() {
        return isFavour;
    }

    @Override
    public boolean parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        id = json.optString("id");
        title = json.optString("title");
        city = json.optString("city");
        cover = json.optString("cover");
        // The creation time comes from the ctime key and is kept as the raw string.
        time =json.optString("ctime");
        vote = json.optString("vote");
        fav = json.optString("fav");
        number = json.optString("number");
        cost = json.optString("cost");
        rest = json.optString("rest");
        // A missing or non-numeric comment count reads as 0.
        comment = json.optInt("comment",0);
        isFavour = json.optString("isFavour");
        author = new UserInfoModelItem(json.optJSONObject("author"));
        JSONArray array = json.optJSONArray("content");
        if(array!=null) {
            for(int i =0;i<array.length();i++){
                // Entries must be JSON objects, or the cast throws ClassCastException, which the
                // constructor does not catch.
                JSONObject object = (JSONObject) array.get(i);
                // Inserting at index i into a list that started empty is the same as appending. If
                // the list already held entries from setItems or an earlier parse, the new items
                // go in front of them.
                items.add(i,new NoteModelItemForShow(object));
            }
        }
        return true;
    }
    public NoteDetailModelItemForShow(String title, String city, String cover, String id){
        this.title = title;
        this.city = city;
        this.cover = cover;
        this.id = id;
    }
    public NoteDetailModelItemForShow(JSONObject json){
        try {
            parseJson(json);
        } catch (JSONException e) {
        }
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
}

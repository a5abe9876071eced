/*
 * Carries a note's content string to the note endpoint. The constructor stores the string, and
 * getJsonObject adds it as the content parameter on top of the parent's map. The URL joins the
 * host with the category path, and getModelItemName returns null, so no response item class is
 * named.
 */
package com.selreza.android.note.model;

import com.selreza.android.model.BaseRequestModel;

import java.util.HashMap;

public class NoteEditRequestModel extends BaseRequestModel{
    String content;

    public NoteEditRequestModel(String content){
        this.content = content;

    }
    @Override
    protected String getModelItemName() {
        return null;
    }

    @Override
    public HashMap<String, String> getJsonObject() {
        HashMap<String,String> map = super.getJsonObject();
        map.put("content",this.content);


        return map;
    }

    @Override
    protected String getCategoryName() {
        return "/api/note";
    }

    @Override
    protected String getRequestUrl() {
        // The category starts with "/", so the base URL carries no trailing slash.
        return "https://www.travelnotes.example" + getCategoryName();
    }

    @Override
    protected String getMd5Key() {
        return null;
    }

    @Override
    protected int getHttpMethod() {
        return 1;
    }
}

/*
 * Sends a new topic's title, text, image and ratio, then reads an id and a succ field back from
 * the reply. The constructor fixes the four values, and getJsonObject adds them to the base
 * parameter map. parseJson fills id and succ from the reply's data object, so getId and getSucc
 * return null until a reply with that object has been parsed.
 */
package com.selreza.android.topic;

import com.selreza.android.model.BaseRequestModel;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicListPostRequestModel extends BaseRequestModel {

    private String title;
    private String text;
    private String img;
    private String succ;
    private float ratio;
    private String id;

    public TopicListPostRequestModel(String title, String text, String img, float ratio) {
        this.title = title;
        this.text = text;
        this.img = img;
        this.ratio = ratio;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImg() {
        return img;
    }

    public String getSucc() {
        return succ;
    }

    public float getRatio() {
        return ratio;
    }

    public String getId() {return id;}

    @Override
    protected String getModelItemName() {
        // Names the topic item class as its model item, the same as the list request does.
        return TopicListModelItem.class.getName();
    }

    @Override
    protected String getCategoryName() {
        return "api/foodcamera";
    }

    @Override
    protected String getRequestUrl() {
        // The path comes from getCategoryName, so this request uses the same endpoint as the list
        // request.
        return "https://www.topicapp.example/" + getCategoryName();
    }

    @Override
    protected String getMd5Key() {
        return null;
    }

    @Override
    protected int getHttpMethod() {
        return 1;
    }

    @Override
    public HashMap<String, String> getJsonObject(){
        HashMap<String, String> jsonObj = super.getJsonObject();
        jsonObj.put("title",title);
        jsonObj.put("text",text);
        jsonObj.put("img",img);
        // Sent as text through String.valueOf, so 0.75f goes out as "0.75" and -1 as "-1.0".
        jsonObj.put("ratio",String.valueOf(ratio));
        return jsonObj;
    }
    @Override
    public void parseJson(String result, DataRequestTask dataRequestTask) {

        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject dataObj = jsonObject.optJSONObject("data");
            // Without a data object, id and succ keep their earlier values. Malformed JSON is
            // printed and also leaves them unchanged.
            if (dataObj != null) {
                this.id = dataObj.optString("id");
                this.succ = dataObj.optString("succ");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}

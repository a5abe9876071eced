/*
 * Holds one record parsed from a JSON object: id fields, a from and a to uid, a shared rest id,
 * trade fields, fee, status and two time strings, plus a nested "fromuser" object wrapped in
 * UserInfoModelItem. The constructor runs parseJson at once and swallows any JSONException, so a
 * failed parse still yields an item holding only the fields set before the error. Each string
 * comes from optString, so a missing key gives an empty string rather than null. The getters and
 * setters read and write the fields directly.
 */
package com.selreza.android.rest.model;

import com.selreza.android.model.Item.UserInfoModelItem;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import org.json.JSONException;
import org.json.JSONObject;

public class NewRestDSModelItem extends JsonModelItem {
    
    private String toUid;
    
    private String share_restid;
    
    private String trade_type;
    
    private String fee;
    
    private String trade_id;
    
    private String status;
    
    private String ctime;
    
    private String utime;
    
    private UserInfoModelItem fromUser;
    
    private String id;
    
    private String fromUid;
    
    private String orderId;

    @Override
    public boolean parseJson(JSONObject json) throws JSONException {
        // Base-class parsing runs first; the fields below are then read from the same object.
        super.parseJson(json);
        id = json.optString("id");
        fromUid = json.optString("from_uid");
        
        toUid = json.optString("to_uid");
        share_restid = json.optString("share_restid");
        trade_type = json.optString("trade_type");
        trade_id = json.optString("trade_id");
        fee = json.optString("fee");
        status = json.optString("status");
        ctime = json.optString("ctime");
        utime = json.optString("utime");
        // optJSONObject gives null when "fromuser" is absent or is not an object, and that null is
        // passed on to UserInfoModelItem.
        fromUser = new UserInfoModelItem(json.optJSONObject("fromuser"));
        
        // Returns true no matter which keys were missing.
        return true;
    }
    
    public String getToUid() {
        return toUid;
    }
    public void setToUid(String toUid) {
        this.toUid = toUid;
    }
    public String getShare_restid() {
        return share_restid;
    }
    public void setShare_restid(String share_restid) {
        this.share_restid = share_restid;
    }
    public String getTrade_type() {
        return trade_type;
    }
    public void setTrade_type(String trade_type) {
        this.trade_type = trade_type;
    }
    public String getFee() {
        return fee;
    }
    public void setFee(String fee) {
        this.fee = fee;
    }
    public String getTrade_id() {
        return trade_id;
    }
    public void setTrade_id(String trade_id) {
        this.trade_id = trade_id;
    }
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getCtime() {
        return ctime;
    }
    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
    public String getUtime() {
        return utime;
    }
    public void setUtime(String utime) {
        this.utime = utime;
    }
    public UserInfoModelItem getFromUser() {
        return fromUser;
    }
    public void setFromUser(UserInfoModelItem fromUser) {
        this.fromUser = fromUser;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getFromUid() {
        return fromUid;
    }
    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }
    
    public NewRestDSModelItem(JSONObject json){
        try {
            parseJson(json);
        } catch (JSONException e) {
           
        }
    }
    
}

/*
 * Runs one of three payment steps on "api/dashang", chosen by act. The newpay step sends fee, type
 * and the fromuid, touid and srid ids; the payed step sends type and a response string; the
 * checkpayed step sends an order id. Each constructor fills only the fields its step needs, and
 * getJsonObject sends only those fields. The response's "data" value is kept as text in result.
 */
package com.selreza.android.model;

import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 打赏请求
 */
public class DashangRequestModel extends BaseRequestModel {

    private String result;
    private String act;//动作
    private double fee;//费用
    private String type;
    private String fromuid;
    private String touid;
    private String srid;
    private String response;
    private String orderid;//订单号


    public static final String ACT_NEWPAY = "newpay";

    public static final String ACT_PAYED = "payed";

    public static final String ACT_CHECKPAYED = "checkpayed";

    @Override
    public HashMap<String, String> getJsonObject() {
        // act must be non-null, because act.equals is called on it.
        HashMap<String, String> args = super.getJsonObject();
        // An act that matches none of the three constants adds no "act" or other field, so only
        // the base arguments are sent.
        if (act.equals(ACT_NEWPAY)) {
            args.put("act", act);
            // fee is formatted as a Java double, so 5 becomes "5.0" and 0.1 stays "0.1".
            args.put("fee", "" + fee);
            args.put("type", type);
            args.put("fromuid", fromuid);
            args.put("touid", touid);
            args.put("srid", srid);
        } else if (act.equals(ACT_PAYED)) {
            args.put("act", act);
            args.put("type", type);
            args.put("response", response);
        } else if (act.equals(ACT_CHECKPAYED)) {
            args.put("act", act);
            args.put("orderid", orderid);
        }


        return args;
    }

    /**
     * Used for ACT_NEWPAY; response and orderid stay null.
     */
    public DashangRequestModel(String act, double fee, String fromuid, String touid, String srid, String type) {
        this.act = act;
        this.fee = fee;
        this.fromuid = fromuid;
        this.touid = touid;
        this.srid = srid;
        this.type = type;
    }

    /**
     * Used for ACT_PAYED; this carries the response text that is forwarded unchanged.
     */
    public DashangRequestModel(String act, String response, String type) {
        this.act = act;
        this.response = response;
        this.type = type;
    }

    /**
     * Used for ACT_CHECKPAYED; type stays null here, so getType returns null.
     */
    public DashangRequestModel(String act, String oderid) {
        this.act = act;
        this.orderid = oderid;
    }

    @Override
    protected String getModelItemName() {
        return null;
    }

    @Override
    public void parseJson(String json, DataRequestTask task) {
        try {
            JSONObject jsonAllObject = new JSONObject(json);
            // Keeps "data" as text whatever its JSON type: optString turns a number or object into
            // its string form and yields "" when the key is absent.
            result = jsonAllObject.optString("data");
        } catch (Exception e) {
            // Any parse failure is logged and result keeps its earlier value.
            e.printStackTrace();
        }
    }

    @Override
    protected String getCategoryName() {
        return "api/dashang";
    }

    @Override
    protected String getRequestUrl() {
        return "https://www.api-host.example/" + getCategoryName();
    }

    @Override
    protected String getMd5Key() {
        return null;
    }

    @Override
    protected int getHttpMethod() {
        return 0;
    }

    public String getResult() {
        return result;
    }


    public String getAct() {
        return act;
    }

    public String getType() {
        return type;
    }
}

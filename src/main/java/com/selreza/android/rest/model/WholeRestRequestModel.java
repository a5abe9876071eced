/*
 * Request model for the "urestofcity" list of one city, set by type and by desc. The activity uses
 * desc to tell its two lists apart, and results parse into WholeRestModelItem objects.
 */
package com.selreza.android.rest.model;

import com.selreza.android.model.BaseRequestModel;

import java.util.HashMap;

public class WholeRestRequestModel extends BaseRequestModel {
 
    @Override
    protected String getModelItemName() {
        return WholeRestModelItem.class.getName();
    }
    
    private String cityId;
    
    private int type;
    //0：最新 ，1：精品
    private int desc;

	/**
	 * Read back by the activity after parsing to decide which list receives the items.
	 */
	public int getDesc() {
		return desc;
	}

	public void setDesc(int desc) {
		this.desc = desc;
	}


    
    
    /**
     * The arguments run cityId, desc, type, which differs from the field order, so swapping the
     * two ints quietly requests the other list.
     */
    public WholeRestRequestModel(String cityId, int desc, int type) {
        this.cityId = cityId;
        this.desc = desc;
        this.type = type;
    }



    @Override
    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> hashMap = super.getJsonObject();
        hashMap.put("list", "urestofcity");
        hashMap.put("cityid", cityId);
        hashMap.put("type", type+"");
        hashMap.put("desc", desc+"");
        return hashMap;
    }

    @Override
    protected String getCategoryName() {
        return "/api/notev2";
    }
    @Override
    protected String getRequestUrl() {
        return "https://www.app.example" + getCategoryName();
    }
    @Override
    protected String getMd5Key() {
        return null;
    }
    @Override
    protected int getHttpMethod() {
        return 0;
    }

    @Override
    public String getCacheKey() {
        // All three parameters go into the key. For example, cityId "12", type 0 and desc 1 give
        // "notev2rest12&type:0&desc1", so each list for each city and type is cached on its own.
        return "notev2rest" + cityId + "&type:"+type+"&desc"+desc;
    }

}

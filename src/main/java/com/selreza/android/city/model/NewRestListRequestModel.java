/*
 * Builds the request for a city's restaurant labels on the api/rest path, sending
 * list=ListOfCityLabel and the constructor's id under the cityid key, with the response parsed as
 * NewRestListWholeModelItem.
 */
package com.selreza.android.city.model;

import com.selreza.android.model.BaseRequestModel;
import com.selreza.android.model.Item.NewRestListWholeModelItem;

import java.util.HashMap;

public class NewRestListRequestModel extends BaseRequestModel {
    private String id;

    @Override
    public HashMap<String, String> getJsonObject() {
        HashMap<String, String> params = super.getJsonObject();
        params.put("list", "ListOfCityLabel");
        // The id travels under cityid here, while the api/city requests send it as id.
        params.put("cityid", id);
        return params;
    }

    public NewRestListRequestModel(String id) {
        this.id = id;
    }

    @Override
    protected String getModelItemName() {
        return NewRestListWholeModelItem.class.getName();
    }

    @Override
    protected String getCategoryName() {
        return "api/rest";
    }

    @Override
    protected String getRequestUrl() {
        return "https://www.city-guide.example/" + getCategoryName();
    }

    @Override
    protected String getMd5Key() {
        return null;
    }

    @Override
    public String getCacheKey() {
        // The key uses the lowercase "listofcitylabel", not the sent parameter value, plus the id;
        // city 12 gives "api/rest list=listofcitylabel 12".
        return getCategoryName() + " list=listofcitylabel " + id;
    }

    @Override
    protected int getCacheExpireTime() {
        // Overrides the cache expiry with 300, a sixth of the 1800 that SceneryRequestModel uses.
        return 300;
    }

    @Override
    protected int getHttpMethod() {
        return 0;
    }

    @Override
    public boolean getSingleList() {
        return false;
    }
}

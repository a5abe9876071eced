/*
 * Describes the request that fetches an upload token: it hands the base request model a category
 * name and request URL, and returns null for the item name and MD5 key.
 */
package com.selreza.android.upload;

import com.selreza.android.model.BaseRequestModel;

public class TokenRequestModel extends BaseRequestModel {

    @Override
    protected String getModelItemName() {
        return null;
    }

    @Override
    protected String getCategoryName() {
        return "qiniu_token";
    }

    @Override
    protected String getRequestUrl() {
        return "https://api.example/token/qiniu_uploadtoken.php";
    }

    @Override
    protected String getMd5Key() {
        return null;
    }

    @Override
    protected int getHttpMethod() {
        return 0;
    }
}

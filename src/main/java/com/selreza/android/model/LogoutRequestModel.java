/*
 * Sends a logout request with only the base arguments and ignores the reply. The category begins
 * with a slash because the host string before it has none at its end.
 */
package com.selreza.android.model;

/**
 * 退出登录，返回内容不处理。
 */
public class LogoutRequestModel extends BaseRequestModel {

    @Override
    protected String getModelItemName() {
        return null;
    }

    @Override
    protected String getRequestUrl() {
        return "https://www.foodapp.example" + getCategoryName();
    }

    @Override
    protected String getCategoryName() {
        return "/api/user/logout";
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

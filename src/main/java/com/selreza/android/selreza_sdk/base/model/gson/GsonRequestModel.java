package com.selreza.android.selreza_sdk.base.model.gson;

/**
 * 标示请求参数取自字段, 返回数据由Gson解析
 */
public interface GsonRequestModel {
}

package com.selreza.android.model.Item;

/**
 * 首页城市浏览历史的一条记录（目前只作为列表元素类型）。
 */
public class History_city_model_item {
}

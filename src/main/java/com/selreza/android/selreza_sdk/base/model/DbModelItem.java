package com.selreza.android.selreza_sdk.base.model;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * 标示需要与数据库进行映射的实体对象
 *
 */
public abstract class DbModelItem {
    
    
    /**
     * 
     * 将实体对象转换成ContentValues(等价于数据库中的一行)
     */
    public abstract ContentValues getContentValues();
    
    /**
     * 数据库游标转换为实体对象模型
     * @param cursor
     */
    public abstract boolean parseCursor(Cursor cursor);
    
}

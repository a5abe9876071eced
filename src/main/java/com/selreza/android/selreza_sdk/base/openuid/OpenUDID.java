/*
 * Device identifier held in a static field. syncContext fills it once per process, either from
 * SharedPreferences or by deriving and saving a new value. getOpenUDIDInContext only reads it.
 */
package com.selreza.android.selreza_sdk.base.openuid;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备唯一标识。第一次使用时生成（优先ANDROID_ID，否则随机UUID）并保存在SharedPreferences中，
 * 之后一直返回同一个值。
 */
public class OpenUDID {
    private static final String PREFS_NAME = "openudid_prefs";
    private static final String PREF_KEY = "openudid";
    // 部分设备所有机器都返回这个ANDROID_ID，不能作为唯一标识
    private static final String BAD_ANDROID_ID = "9774d56d682e549c";

    private static String sOpenUDID = null;

    /**
     * 读取已保存的标识，没有则生成并保存
     */
    public static void syncContext(Context context) {
        // Later calls return at once, so the first call fixes the value for the process.
        if (sOpenUDID != null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(PREF_KEY, null);
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Values shorter than 15 characters are also rejected, and the fallback is a
            // 32-character hex UUID with its dashes removed.
            if (TextUtils.isEmpty(id) || BAD_ANDROID_ID.equals(id) || id.length() < 15) {
                id = UUID.randomUUID().toString().replace("-", "");
            }
            // commit writes synchronously, so the value is stored before this call returns.
            prefs.edit().putString(PREF_KEY, id).commit();
        }
        sOpenUDID = id;
    }

    /**
     * syncContext之前调用返回null
     */
    public static String getOpenUDIDInContext() {
        return sOpenUDID;
    }
}

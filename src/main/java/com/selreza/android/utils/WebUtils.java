/*
 * Builds a user-agent string. It has an app code and version tag, a fixed SDK tag, then a
 * browser-style Mozilla section with the Android system version. Empty Common values are skipped,
 * but their prefixes remain.
 */
package com.selreza.android.utils;

import android.text.TextUtils;

import com.selreza.android.common.Common;

public class WebUtils {
    public static String getUA() {
        String UA = "";
        UA += "ywappcode/com.selreza.android ";
        UA += "ywappver/";
        if (!TextUtils.isEmpty(Common._AppVerName)) {
            UA += Common._AppVerName;
        }
        UA += " ywsdk/201507024 ";
        UA += "Mozilla/5.0 (Android ";
        if (!TextUtils.isEmpty(Common._SysVer)) {
            UA += Common._SysVer;
        }
        UA += "; CPU Android) AppleWebKit/536.26 (KHTML, like Gecko) Mobile/10B141";
        return UA;
    }
}

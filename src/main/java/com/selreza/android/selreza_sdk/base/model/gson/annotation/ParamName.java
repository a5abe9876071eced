/*
 * Kept at runtime and allowed only on fields, so reflection can read it; value() has no default.
 */
package com.selreza.android.selreza_sdk.base.model.gson.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段作为请求参数时使用的参数名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ParamName {
    String value();
}

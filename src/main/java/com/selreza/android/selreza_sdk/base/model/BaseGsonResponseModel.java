/*
 * Marker interface with no members, so implementing it adds no methods to a type.
 */
package com.selreza.android.selreza_sdk.base.model;

public interface BaseGsonResponseModel {
    
}

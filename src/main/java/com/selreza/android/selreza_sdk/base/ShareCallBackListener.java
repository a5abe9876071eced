/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package com.selreza.android.selreza_sdk.base;

public interface ShareCallBackListener {

}

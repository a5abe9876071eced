/*
 * Callback pair through which the Alipay and WeChat helpers report an outcome, tagged with the
 * payment type constant.
 */
package com.selreza.android.pay;

public interface PayListenser {

    void paySuccess(Object result, String type);

    void payFailed(String msg, String type);

}

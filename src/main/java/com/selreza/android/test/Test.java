/*
 * Routes finished HTTP request tasks posted to mHandler by the model each task carries.
 * Registration and login replies are decoded, parsed into their model, and the first parsed item
 * is read as an AccountModelItem. testRequest has an empty body.
 */
package com.selreza.android.test;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.selreza.android.personal.account.AccountModelItem;
import com.selreza.android.personal.account.LoginRequestModel;
import com.selreza.android.personal.account.RegRequestModel;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.HttpRequestTask;

public class Test {

    /**
     * Expects msg.obj to be an HttpRequestTask; only msg.arg1 equal to 2 is acted on, and every
     * other value passes through with no effect.
     */
    public  Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            HttpRequestTask dataRequestTask = (HttpRequestTask)msg.obj;
            if(dataRequestTask.getModel() instanceof RegRequestModel) {
                RegRequestModel model= (RegRequestModel)dataRequestTask.getModel();
                switch (msg.arg1) {
                    case 2:
                        String strResponse = new String(dataRequestTask.getResponse());
                        model.parseJson(strResponse, dataRequestTask);
                        // get(0) needs at least one parsed item; an empty item list throws
                        // IndexOutOfBoundsException on the handler's thread.
                        AccountModelItem accountModelItem= (AccountModelItem)model.getModelItemList().get(0);
                        Log.e("sdfasdf","sdfsf");
                        break;
                }

            }
            else if(dataRequestTask.getModel() instanceof LoginRequestModel) {
                LoginRequestModel model= (LoginRequestModel)dataRequestTask.getModel();
                switch (msg.arg1) {
                    case 2:
                        // Decodes the response bytes with the platform default charset, the same
                        // way the registration branch does.
                        String strResponse = new String(dataRequestTask.getResponse());
                        model.parseJson(strResponse, dataRequestTask);
                        AccountModelItem accountModelItem= (AccountModelItem)model.getModelItemList().get(0);
                        Log.e("sdfasdf","sdfsf");
                        break;
                }

            }
        };
    };

    public void testRequest(Context context){

    }

}

/*
 * A lazily created singleton keeps the last known count. getUnreadMessageNum returns it at once
 * and, when the user is logged in and no request is pending, starts a read=0 request through
 * RequestController. mHandler stores the parsed count on success and clears the pending flag on 2,
 * 3 or 4. MsgListActivity may overwrite the count directly.
 */
package com.selreza.android.msg;

import android.os.Handler;
import android.os.Message;

import com.selreza.android.common.Common;
import com.selreza.android.request.RequestController;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;

/**
 * 通知未读数。每次读取都返回已知的数，并在登录状态下向服务器刷新一次（同一时间只发一个请求），
 * 新的数在下次读取时生效。未登录时为0。
 */
public class MsgRequestController {

    private static MsgRequestController mInstance = null;

    private int unreadNum = 0;

    /**
     * Set before sending and cleared only in mHandler, so at most one count request is in flight.
     */
    private boolean requesting = false;

    /**
     * First call must be on the UI thread, where the reply handler is created.
     */
    public static MsgRequestController getInstance() {
        if (mInstance == null) {
            mInstance = new MsgRequestController();
        }
        return mInstance;
    }

    public int getUnreadMessageNum() {
        if (!Common.getLoginState()) {
            // While logged out, the count is reset on every read and no request is sent.
            unreadNum = 0;
        } else if (!requesting) {
            requesting = true;
            RequestController.requestData(new MsgListRequestModel(false), RequestController.REQUESTTYPE_HTTP, mHandler);
        }
        return unreadNum;
    }

    /**
     * Set by MsgListActivity from its own reply, which has marked the notices read.
     */
    void setUnreadMessageNum(int num) {
        unreadNum = num;
    }

    /**
     * A Handler made with no arguments binds to the looper of the thread creating it, which is the
     * thread of the first getInstance call.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!(msg.obj instanceof DataRequestTask)) {
                return;
            }
            DataRequestTask task = (DataRequestTask) msg.obj;
            // 2 成功, 3 异常, 4 取消; other values are progress and are ignored.
            switch (msg.what) {
                case 2: {
                    MsgListRequestModel model = (MsgListRequestModel) task.getModel();
                    model.parseJson(new String(task.getResponse()), task);
                    if (!model.hasError()) {
                        unreadNum = model.getUnreadNum();
                    }
                    // Cleared even after an error reply, so the next read starts a new request.
                    requesting = false;
                    break;
                }
                case 3:
                case 4:
                    requesting = false;
                    break;
            }
        }
    };
}

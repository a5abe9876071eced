/*
 * A plain Dialog whose only addition is a constructor that takes its theme from the caller.
 */
package com.selreza.android.chat;

import android.app.Dialog;
import android.content.Context;

/**
 * 私信页使用的对话框，样式由调用方传入
 */
public class MyChatDialog extends Dialog {

    public MyChatDialog(Context context, int theme) {
        super(context, theme);
    }
}

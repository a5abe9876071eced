package com.selreza.android.personal;

import com.selreza.android.activity.SelrezaBaseActivity;

/**
 * Declares no members; all behaviour comes from SelrezaBaseActivity.
 */
public class LogAcitvity extends SelrezaBaseActivity {
}

package com.selreza.android.eatlist;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.selreza.android.R;
import com.selreza.android.personal.account.AccountActivity;

/** Logs in on the login screen a gate opened, as a user does. */
final class LoginSteps {
    private LoginSteps() {
    }

    static void logIn(AccountActivity a, String account, String password) {
        a.findViewById(R.id.loginBtnLayout).performClick();
        ViewPager vp = (ViewPager) a.findViewById(R.id.viewpager);
        View page = null;
        for (int i = 0; i < vp.getChildCount(); i++) {
            if (vp.getChildAt(i).findViewById(R.id.login) != null) {
                page = vp.getChildAt(i);
            }
        }
        ((TextView) page.findViewById(R.id.nameEdit)).setText(account);
        ((TextView) page.findViewById(R.id.passwordEdit)).setText(password);
        page.findViewById(R.id.login).performClick();
    }
}

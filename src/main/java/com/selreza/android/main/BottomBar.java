/*
 * Bottom navigation fragment with five tab layouts, each holding a RadioButton as its first child.
 * A click checks that tab's button and disables its layout, re-enables the one checked before,
 * logs an "ho_ts" analytics event with a type code, and replaces the main content with that tab's
 * fragment instance. check(index) triggers the same path by performing a click on the tab at that
 * index. onResume shows or hides the message dot from the login state and the unread counters.
 */
package com.selreza.android.main;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.MainActivity;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseFragment;
import com.selreza.android.common.Common;
import com.selreza.android.msg.MsgRequestController;
import com.selreza.android.ui.RadioButton;
import com.selreza.android.selreza_sdk.base.YWBaseFragment;
import com.selreza.android.selreza_sdk.base.utils.MobClickEventUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class BottomBar extends YWBaseFragment implements View.OnClickListener {
    private RelativeLayout bottomTabMineLayout;
    private RelativeLayout bottomTabHomeLayout;
    private RelativeLayout bottomTabNoteLayout;
    private RelativeLayout bottomTabSearchLayout;
    private RelativeLayout bottomTabNewnoteLayout;

    private static BottomBar bottomBar;

    private int mCheckedId = -1;
    /**
     * Filled in init in the order Home, Search, Camera, Note, Mine, so check(0) selects Home and
     * check(4) selects Mine; the analytics type codes 0 to 4 follow the same order.
     */
    private ArrayList<RelativeLayout> bottomTabs = new ArrayList<RelativeLayout>();

    private RelativeLayout checkedButton = null;

    public int getCurCheckedId() {
        // Returns the checked layout's view id, not its list index, and 0 when no tab has been
        // clicked yet.
        return checkedButton == null ? 0 : checkedButton.getId();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    protected void init() {
        // The static field keeps the most recently initialized instance.
        bottomBar = this;
        bottomTabMineLayout = (RelativeLayout) view.findViewById(R.id.bottomTabMineLayout);
        bottomTabHomeLayout = (RelativeLayout) view.findViewById(R.id.bottomTabHomeLayout);
        bottomTabSearchLayout = (RelativeLayout) view.findViewById(R.id.bottomTabSearchLayout);
        bottomTabNoteLayout = (RelativeLayout) view.findViewById(R.id.bottomTabNoteLayout);
        bottomTabNewnoteLayout = (RelativeLayout) view.findViewById(R.id.bottomTabCameraLayout);
        bottomTabMineLayout.setOnClickListener(this);
        bottomTabHomeLayout.setOnClickListener(this);
        bottomTabSearchLayout.setOnClickListener(this);
        bottomTabNoteLayout.setOnClickListener(this);
        bottomTabNewnoteLayout.setOnClickListener(this);
        bottomTabs.add(bottomTabHomeLayout);
        bottomTabs.add(bottomTabSearchLayout);
        bottomTabs.add(bottomTabNewnoteLayout);
        bottomTabs.add(bottomTabNoteLayout);
        bottomTabs.add(bottomTabMineLayout);
    }

    public interface TabChangeListener {
        public void onClickBack(View view);
    }

    @Override
    @Instrumented
    public void onClick(View check) {
        VdsAgent.onClick(this, check);
        // The cast assumes the clicked view is one of the RelativeLayout tabs, and the next line
        // assumes its first child is a RadioButton.
        RelativeLayout view = (RelativeLayout) check;
        if (view != null) {
            RadioButton v = (RadioButton) view.getChildAt(0);
            // The previous tab is unchecked and re-enabled before the new one is disabled, so at
            // most one tab stays disabled.
            if (checkedButton != null && checkedButton != view) {
                RadioButton preButton = (RadioButton) checkedButton.getChildAt(0);
                preButton.setChecked(false);
                checkedButton.setEnabled(true);
            }
            // Clicking the tab that is already checked leaves the check state as it is but still
            // runs the fragment switch below.
            if (checkedButton != view) {
                v.setChecked(true);
                view.setEnabled(false);
                checkedButton = view;
            }

        }

        if (check == bottomTabMineLayout) {
            SelrezaBaseFragment fragment = MineFragment.getInstance();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "4");
            MobClickEventUtils.addEvent(activity, "ho_ts", map);
            replaceAndCommit(fragment);
        } else if (check == bottomTabHomeLayout) {
            SelrezaBaseFragment fragment = HomeFragment.getInstance();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "0");
            MobClickEventUtils.addEvent(activity, "ho_ts", map);
            replaceAndCommit(fragment);
        } else if (check == bottomTabSearchLayout) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "1");
            MobClickEventUtils.addEvent(activity, "ho_ts", map);
            SelrezaBaseFragment fragment = LocalFragment.getInstance();
            replaceAndCommit(fragment);
        } else if (check == bottomTabNoteLayout) {
            SelrezaBaseFragment fragment = NoteListFragment.getInstance();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "3");
            MobClickEventUtils.addEvent(activity, "ho_ts", map);
            // The refresh flag is set before the note list is shown.
            Common.isRefresh = true;
            replaceAndCommit(fragment);
        } else if (check == bottomTabNewnoteLayout) {
            SelrezaBaseFragment fragment = CameraFragment.getInstance();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "2");
            MobClickEventUtils.addEvent(activity, "ho_ts", map);
            replaceAndCommit(fragment);
        }
    }

    public void check(int checkId) {
        // checkId must be 0 to 4; any other value throws IndexOutOfBoundsException from
        // ArrayList.get.
        RelativeLayout view = bottomTabs.get(checkId);
        view.performClick();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bottom_bar;
    }

    @Override
    public void onResume() {
        if (!Common.getLoginState()) {
            view.findViewById(R.id.msg_pot).setVisibility(View.GONE);
        } else {
            // The dot is hidden only when new fans, chat count and unread messages are all zero.
            if (Common._AccountInfo.getNewFans() == 0 && Common._AccountInfo.getChatNum() == 0 && MsgRequestController.getInstance().getUnreadMessageNum() == 0) {
                view.findViewById(R.id.msg_pot).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.msg_pot).setVisibility(View.VISIBLE);
            }
        }
        super.onResume();
    }

    private void replaceAndCommit(SelrezaBaseFragment fragment) {
        // Does nothing while the fragment has no activity.
        if (activity != null) {
            FragmentManager manager = activity.getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            // Every tab switch is added to the back stack, so Back returns to the previous tab's
            // fragment.
            ft.addToBackStack(null);
            ft.replace(MainActivity.getContentViewID(), fragment);
            // Commits even after the activity's state has been saved, in which case the change can
            // be lost on restore.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public boolean needRemove() {
        return false;
    }

}

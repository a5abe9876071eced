/*
 * Drives the profile page: it shows the signed-in account's name, avatar, gender, level, counters
 * and badges, and opens the related screens. On each resume it first fills the header from the
 * shared account object in Common, then asks for fresh user data using a per-user stamp kept in
 * shared preferences. handleDataRequestTaskMessage receives the reply, copies it into
 * Common._AccountInfo and redraws the page. Tapping the fans counter saves the stamp from the last
 * reply under the same preference key, which the next request then sends. Most click targets go
 * through checkLogin, which opens the account screen and stops the action when no one is signed
 * in.
 */
package com.selreza.android.main;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseFragment;
import com.selreza.android.chat.ChatActivity;
import com.selreza.android.chat.ChatListActivity;
import com.selreza.android.common.Common;
import com.selreza.android.database.DbManager;
import com.selreza.android.model.Item.FavModelItem;
import com.selreza.android.model.Item.OtherUserModelItem;
import com.selreza.android.model.OtherUserRequestModel;
import com.selreza.android.msg.MsgListActivity;
import com.selreza.android.msg.MsgRequestController;
import com.selreza.android.note.NoteListActivity;
import com.selreza.android.note.NoteListView;
import com.selreza.android.personal.FanListActivity;
import com.selreza.android.personal.FavListActivity;
import com.selreza.android.personal.account.AccountActivity;
import com.selreza.android.rest.MyRestListActivity;
import com.selreza.android.ui.TextView;
import com.selreza.android.utils.UrlConnect;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.utils.MobClickEventUtils;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.util.ArrayList;

/**
 * Also acts as a click listener for favourite rows: updateItem stores a FavModelItem in a row's
 * tag, and onClick reads it back to open its URL.
 */
public class MineFragment extends SelrezaBaseFragment implements View.OnClickListener {
    private static MineFragment mFragment = null;
    private View msgBtn;
    private int fans;
    private RelativeLayout mineInfoLayout;
    private RelativeLayout mineEatListLayout;
    private ArrayList<JsonModelItem> notelist;
    private NoteListView notelistView;
    /**
     * Old-time value parsed from the latest user reply; the fans click writes it to preferences
     * under "userTimeStamp" plus the uid.
     */
    private int mUserStamp;

    /**
     * Creates the fragment on the first call and then hands back that same instance, so every
     * caller shares its fields and its view.
     */
    public static MineFragment getInstance() {
        if (mFragment == null) {
            mFragment = new MineFragment();
        }
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_page;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    /**
     * Runs each time the page comes back into view, so the message badge, the header and the draft
     * count are rebuilt from current data rather than from what was drawn last time.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Zero or a negative count leaves num empty, which hides the badge below. For example, 5
        // makes num "5" and shows it, while 0 keeps num "" and sets the badge to GONE.
        int count = MsgRequestController.getInstance().getUnreadMessageNum();
        String num = "";
        if (count > 0) {
            num = "" + count;
        }

        if (!TextUtils.isEmpty(num)) {
            view.findViewById(R.id.myTongzhiNum).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.myTongzhiNum)).setText("" + num);
        } else {
            view.findViewById(R.id.myTongzhiNum).setVisibility(View.GONE);
        }

        // The header is drawn before the draft badge; updateHeaderView also starts the network
        // request whose reply arrives later in handleDataRequestTaskMessage.
        updateHeaderView();
        updateNoteList();

    }

    /**
     * Callback for request tasks. Only OtherUserRequestModel tasks are handled and any other model
     * is ignored. Message type 2 parses the response and applies it; types 3 and 4 only redraw
     * from the cached account; any other type does nothing.
     */
    @Override
    protected void handleDataRequestTaskMessage(int msgType, DataRequestTask task) {
        if (task.getModel() instanceof OtherUserRequestModel) {
            switch (msgType) {
                case 2: {

                    // The response bytes become a String through the platform default charset, and
                    // the parsed items are added to the model's item list.
                    task.getModel().parseJson(new String(task.getResponse()),
                            task);
                    // An empty item list skips the whole update, so the page keeps the values that
                    // refreshLocal drew from the cache.
                    if (task.getModel().getModelItemList().size() != 0) {
                        OtherUserModelItem item = (OtherUserModelItem) task.getModel().getModelItemList().get(0);
                        // Integer.valueOf throws NumberFormatException if the old-time text is not
                        // a whole number, and in that case neither the stamp nor the page is
                        // updated.
                        int oldTimesStamp = Integer.valueOf(item.getmOldTime());
                        mUserStamp = oldTimesStamp;
                        if (Common.getLoginState()) {
                            if (Common._AccountInfo != null) {
                                Common._AccountInfo.getUid();
                            }
                        }
                        // Only the first item of the list is used as the user's data.
                        refreshSuceed(item);

                    }
                    break;
                }

                case 3: {
                    refreshLocal();
                    break;
                }

                case 4: {

                    refreshLocal();

                    break;
                }

                default:
                    break;
            }
        }
    }

    /**
     * Copies every profile field from the reply into the shared Common._AccountInfo, then redraws
     * each widget from that object. The header therefore reflects the server's values, and later
     * refreshLocal calls redraw these same values. If the account or the reply is null, nothing
     * happens.
     */
    private void refreshSuceed(OtherUserModelItem userInfo) {
        if (Common._AccountInfo != null) {
            if (userInfo != null) {
                Common._AccountInfo.setDesc(userInfo.getuDesc());
                // An empty gender string stores 3, which the display checks below treat like any
                // value other than 1 or 2 and hide the gender icon. Non-numeric text throws
                // NumberFormatException.
                if (!TextUtils.isEmpty(userInfo.getuGender())) {
                    Common._AccountInfo.setGender(Integer.valueOf(userInfo.getuGender()));
                } else Common._AccountInfo.setGender(3);
                Common._AccountInfo.setmConcern(userInfo.getuConcern());
                Common._AccountInfo.setmFans(userInfo.getuFans());
                Common._AccountInfo.setmHeader(userInfo.getuHeader());
                Common._AccountInfo.setLocation(userInfo.getuLocation());
                Common._AccountInfo.setLvModelItem(userInfo.getLvModelItem());
                Common._AccountInfo.setmUname(userInfo.getuName());
                Common._AccountInfo.setChatNum(userInfo.getChatNum());
                Common._AccountInfo.setNoteNum(userInfo.getNoteNum());
                Common._AccountInfo.setLv(userInfo.getLv());
                Common._AccountInfo.setNewFans(userInfo.getNewfans());
                Common._AccountInfo.setUrestnum(userInfo.getUrestnum());
                Common._AccountInfo.setDashangnum(userInfo.getDashangnum());
                Common._AccountInfo.setLvProgress(userInfo.getLvProgress());
                //设置menu上面的等级象限条
                view.findViewById(R.id.lv_progress_detail).setBackgroundResource(R.color.orange);
                view.findViewById(R.id.lv_progress_detail).setVisibility(View.VISIBLE);
                // Bar width is the screen width scaled by a percentage, computed in integer
                // arithmetic. For example, a 1080 px screen at progress 45 gives 1080 * 45 / 100 =
                // 486 px. The product is formed before dividing, so fractions are truncated only
                // once.
                int progress = Common._ScreenWidth * Common._AccountInfo.getLvProgress() / 100;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(progress, RelativeLayout.LayoutParams.MATCH_PARENT);
                view.findViewById(R.id.lv_progress_detail).setLayoutParams(params);
                ((TextView) view.findViewById(R.id.mine_name_tv)).setText(Common._AccountInfo.getUname());
                ((WebImageView) view.findViewById(R.id.mine_header_view)).setDefaultBitmap(R.drawable.default_header);
                ((WebImageView) view.findViewById(R.id.mine_header_view)).setImageUrl(Common._AccountInfo.getHeader());
                // Gender 1 shows one icon and 2 shows the other; any other value hides the view
                // instead of leaving an earlier icon visible.
                if (Common._AccountInfo.getGender() == 1) {
                    view.findViewById(R.id.mine_sex_tv).setVisibility(View.VISIBLE);
                    ((ImageView) view.findViewById(R.id.mine_sex_tv)).setImageResource(R.drawable.sex_man);
                } else if (Common._AccountInfo.getGender() == 2) {
                    view.findViewById(R.id.mine_sex_tv).setVisibility(View.VISIBLE);
                    ((ImageView) view.findViewById(R.id.mine_sex_tv)).setImageResource(R.drawable.sex_woman);
                } else {
                    view.findViewById(R.id.mine_sex_tv).setVisibility(View.GONE);
                }

                // Each counter badge is hidden at zero and shows the plain number otherwise.
                if (Common._AccountInfo.getChatNum() == 0) {
                    view.findViewById(R.id.mySixinNum).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.mySixinNum).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.mySixinNum)).setText(String.valueOf(Common._AccountInfo.getChatNum()));
                }

                if (Common._AccountInfo.getUrestnum() == 0) {
                    view.findViewById(R.id.mine_rest_nums).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.mine_rest_nums).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.mine_rest_nums)).setText(String.valueOf(Common._AccountInfo.getUrestnum()));
                }

                if (Common._AccountInfo.getDashangnum() == 0) {
                    view.findViewById(R.id.mine_zanshang_nums).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.mine_zanshang_nums).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.mine_zanshang_nums)).setText(String.valueOf(Common._AccountInfo.getDashangnum()));
                }

                // The new-fan badge is capped for display: 7 shows "+7", 99 shows "+99", and 100
                // or more also shows "+99".
                if (Common._AccountInfo.getNewFans() == 0) {
                    view.findViewById(R.id.mine_unread_fans).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.mine_unread_fans).setVisibility(View.VISIBLE);
                    if (Common._AccountInfo.getNewFans() < 100) {
                        ((TextView) view.findViewById(R.id.mine_unread_fans)).setText("+" + String.valueOf(Common._AccountInfo.getNewFans()));
                    } else {
                        ((TextView) view.findViewById(R.id.mine_unread_fans)).setText("+99");
                    }
                }


                // The notes, fans and follow counters are capped at three digits: 999 shows "999",
                // and 1000 shows "999+".
                if (Common._AccountInfo.getNoteNum() > 999) {
                    ((TextView) view.findViewById(R.id.mine_notes_tv_num)).setText("999+");
                } else {
                    ((TextView) view.findViewById(R.id.mine_notes_tv_num)).setText(String.valueOf(Common._AccountInfo.getNoteNum()));
                }
                if (Common._AccountInfo.getmFans() > 999) {
                    ((TextView) view.findViewById(R.id.mine_fans_tv_num)).setText("999+");
                } else {
                    ((TextView) view.findViewById(R.id.mine_fans_tv_num)).setText(String.valueOf(Common._AccountInfo.getmFans()));
                }

                if (Common._AccountInfo.getmConcern() > 999) {
                    ((TextView) view.findViewById(R.id.mine_concern_tv_num)).setText("999+");
                } else {
                    ((TextView) view.findViewById(R.id.mine_concern_tv_num)).setText(String.valueOf(Common._AccountInfo.getmConcern()));
                }

                ((TextView) view.findViewById(R.id.my_lv_num)).setText(String.valueOf(Common._AccountInfo.getLv()));
                ((TextView) view.findViewById(R.id.mine_subtitle)).setText(Common._AccountInfo.getDesc());

            }
        }
    }


    /**
     * Redraws the header from the cached Common._AccountInfo without a network call. Unlike
     * refreshSuceed, it does not change the level bar or the stored fields, and it shows notes,
     * fans and follow counts without the 999+ cap, so 1500 appears as "1500" until a reply redraws
     * it. It reads Common._AccountInfo directly, so that object must already be set.
     */
    private void refreshLocal() {
        if (Common._AccountInfo.getGender() == 1) {
            view.findViewById(R.id.mine_sex_tv).setVisibility(View.VISIBLE);
            ((ImageView) view.findViewById(R.id.mine_sex_tv)).setImageResource(R.drawable.sex_man);
        } else if (Common._AccountInfo.getGender() == 2) {
            view.findViewById(R.id.mine_sex_tv).setVisibility(View.VISIBLE);
            ((ImageView) view.findViewById(R.id.mine_sex_tv)).setImageResource(R.drawable.sex_woman);
        } else {
            view.findViewById(R.id.mine_sex_tv).setVisibility(View.GONE);
        }

        // The same zero-hides rule as in refreshSuceed applies here and to the rest, new-fan,
        // reward and other badges below, so both paths draw them the same way.
        if (Common._AccountInfo.getChatNum() == 0) {
            view.findViewById(R.id.mySixinNum).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.mySixinNum).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.mySixinNum)).setText(String.valueOf(Common._AccountInfo.getChatNum()));
        }

        ((TextView) view.findViewById(R.id.mine_notes_tv_num)).setText(String.valueOf(Common._AccountInfo.getNoteNum()));
        ((TextView) view.findViewById(R.id.my_lv_num)).setText(String.valueOf(Common._AccountInfo.getLv()));

        ((TextView) view.findViewById(R.id.mine_name_tv)).setText(Common._AccountInfo.getUname());
        ((WebImageView) view.findViewById(R.id.mine_header_view)).setDefaultBitmap(R.drawable.default_header);
        ((WebImageView) view.findViewById(R.id.mine_header_view_1)).setBackgroundColor(getResources().getColor(R.color.white));
        ((WebImageView) view.findViewById(R.id.mine_header_view)).setImageUrl(Common._AccountInfo.getHeader());

        if (Common._AccountInfo.getNewFans() == 0) {
            view.findViewById(R.id.mine_unread_fans).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.mine_unread_fans).setVisibility(View.VISIBLE);
            if (Common._AccountInfo.getNewFans() < 100) {
                ((TextView) view.findViewById(R.id.mine_unread_fans)).setText("+" + String.valueOf(Common._AccountInfo.getNewFans()));
            } else {
                ((TextView) view.findViewById(R.id.mine_unread_fans)).setText("+99");
            }
        }

        if (Common._AccountInfo.getUrestnum() == 0) {
            view.findViewById(R.id.mine_rest_nums).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.mine_rest_nums).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.mine_rest_nums)).setText(String.valueOf(Common._AccountInfo.getUrestnum()));
        }

        if (Common._AccountInfo.getDashangnum() == 0) {
            view.findViewById(R.id.mine_zanshang_nums).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.mine_zanshang_nums).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.mine_zanshang_nums)).setText(String.valueOf(Common._AccountInfo.getDashangnum()));
        }

        ((TextView) view.findViewById(R.id.mine_subtitle)).setText(Common._AccountInfo.getDesc());
        ((TextView) view.findViewById(R.id.mine_fans_tv_num)).setText(String.valueOf(Common._AccountInfo.getmFans()));

        ((TextView) view.findViewById(R.id.mine_concern_tv_num)).setText(String.valueOf(Common._AccountInfo.getmConcern()));
    }

    /**
     * Called from onResume, so the header click listener is set again on every resume. Signed in,
     * it shows the detail widgets, draws cached data at once and then requests fresh data. Signed
     * out, it hides the logged-in widgets and badges.
     */
    private void updateHeaderView() {
        // Tapping the header records "mi_ic" and opens the user's own profile, but only after
        // checkLogin passes.
        view.findViewById(R.id.mine_info_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!checkLogin()) {
                    return;
                }

                MobClickEventUtils.addEvent(activity, "mi_ic", null);
                PersonShowActivity.open(activity, Common._AccountInfo.getUid());
            }
        });

        // The visibility changes come first, so the logged-in layout is visible before any data is
        // drawn into it.
        if (Common.getLoginState()) {
            view.findViewById(R.id.divider5).setVisibility(View.VISIBLE);
            view.findViewById(R.id.loginBtn).setVisibility(View.GONE);
            view.findViewById(R.id.mine_detail_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.fans_layout).setVisibility(View.VISIBLE);
            // Any exception from the cached redraw, the preference read or the request start ends
            // in another cached redraw instead of reaching the fragment lifecycle.
            try {
                refreshLocal();

                // The stamp is read from a private preference file, keyed by the uid, so each
                // account keeps its own value. It defaults to 0 when no stamp has been saved yet.
                SharedPreferences sd = activity.getSharedPreferences("SelrezaPre", Context.MODE_PRIVATE);
                int timeStamp = sd.getInt("userTimeStamp" + Common._AccountInfo.getUid(), 0);
                request(new OtherUserRequestModel(Common._AccountInfo.getUid(), timeStamp));
            } catch (Exception e) {
                refreshLocal();
            }
        } else {

            ((WebImageView) view.findViewById(R.id.mine_header_view)).setImageUrl("");

            view.findViewById(R.id.loginBtn).setVisibility(View.VISIBLE);
            view.findViewById(R.id.mine_detail_layout).setVisibility(View.GONE);
            view.findViewById(R.id.divider5).setVisibility(View.GONE);
            view.findViewById(R.id.fans_layout).setVisibility(View.GONE);
            view.findViewById(R.id.lv_progress_detail).setVisibility(View.GONE);
            view.findViewById(R.id.mySixinNum).setVisibility(View.GONE);

        }
    }

    /**
     * Shows the number of locally stored notes on the draft badge while signed in; an empty list
     * or a signed-out user hides it.
     */
    private void updateNoteList() {
        if (Common.getLoginState()) {
            if (DbManager.getInstance().getNoteList().size() > 0) {
                view.findViewById(R.id.myCaogaoNum).setVisibility(View.VISIBLE);
                view.findViewById(R.id.myCaogaoNum).setClickable(true);
                ((TextView) view.findViewById(R.id.myCaogaoNum)).setText(String.valueOf(DbManager.getInstance().getNoteList().size()));
            } else {
                view.findViewById(R.id.myCaogaoNum).setVisibility(View.GONE);
            }
        } else {
            view.findViewById(R.id.myCaogaoNum).setVisibility(View.GONE);
        }
    }

    /**
     * Makes a row visible and attaches its item, which onClick later reads back through getTag.
     */
    private void updateItem(ViewGroup view, final FavModelItem item) {
        view.setVisibility(View.VISIBLE);
        view.setTag(item);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Sets the click listeners for the page's entry points. Each listener first reports the click
     * to VdsAgent, then usually records an analytics event and opens a screen.
     */
    @Override
    protected void init() {
        view.findViewById(R.id.feedbackLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The event is recorded before the login check, so it is logged even when the user
                // is sent to sign in instead.
                MobClickEventUtils.addEvent(activity, "mi_fbc", null);
                if (!checkLogin()) {
                    return;
                }
                ChatActivity.open(activity, "", "反馈助手", true);
            }
        });

        // Opening the fans list clears the new-fan count in memory and hides its badge. It then
        // saves mUserStamp as the stamp that updateHeaderView sends with the next request. commit
        // writes the preference synchronously on the UI thread.
        view.findViewById(R.id.mine_fans_tv_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobClickEventUtils.addEvent(activity, "mi_fac", null);
                view.findViewById(R.id.mine_unread_fans).setVisibility(View.GONE);
                Common._AccountInfo.setNewFans(0);
                SharedPreferences sd = activity.getSharedPreferences("SelrezaPre", Context.MODE_PRIVATE);
                sd.edit().putInt("userTimeStamp" + Common._AccountInfo.getmUid(), mUserStamp).commit();

                FanListActivity.open(activity, 0, Common._AccountInfo.getmUid());
            }
        });

        // Opens the same list screen as the fans handler with mode 1 instead of 0, and leaves the
        // new-fan count and the stored stamp unchanged.
        view.findViewById(R.id.mine_concern_tv_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobClickEventUtils.addEvent(activity, "mi_foc", null);
                FanListActivity.open(activity, 1, Common._AccountInfo.getmUid());
            }
        });


        view.findViewById(R.id.mine_fav_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobClickEventUtils.addEvent(activity, "mi_cc", null);
                FavListActivity.open(activity);
            }
        });


        // Nothing opens until a reply has filled in the level item, because the launch below is
        // skipped while it is null.
        view.findViewById(R.id.myLvLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!checkLogin()) {
                    return;
                }

                if (Common._AccountInfo.getLvModelItem() != null)
                    LvActivity.open(activity, Common._AccountInfo.getLvModelItem());
            }
        });


        // The message badge is hidden on tap; the next onResume shows it again if the controller
        // still reports unread messages.
        view.findViewById(R.id.tongzhiLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobClickEventUtils.addEvent(activity, "mi_mc", null);
                // isShown is true only when the badge and all its ancestors are visible, so an
                // already hidden badge is left as it is.
                if (view.findViewById(R.id.myTongzhiNum).isShown()) {
                    view.findViewById(R.id.myTongzhiNum).setVisibility(View.GONE);
                }
                MsgListActivity.open(activity);
            }
        });


        // The event is recorded before the login check, as in the feedback handler.
        view.findViewById(R.id.sixinLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobClickEventUtils.addEvent(activity, "mi_smsc", null);
                if (!checkLogin()) {
                    return;
                }
                ChatListActivity.open(activity);
            }
        });


        view.findViewById(R.id.mine_fenxiang_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!checkLogin()) {
                    return;
                }
                MyRestListActivity.open(activity);
            }
        });

        // Here the event is recorded only after the login check passes, unlike the feedback and
        // chat handlers.
        view.findViewById(R.id.mine_caogao_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!checkLogin()) {
                    return;
                }
                MobClickEventUtils.addEvent(activity, "mi_wnc", null);
                MyUnfinishedNoteListActivity.open(activity);
            }
        });

        view.findViewById(R.id.mine_notes_tv_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!checkLogin()) {
                    return;
                }
                MobClickEventUtils.addEvent(activity, "mi_nc", null);
                NoteListActivity.open(activity, null, 1, Common._AccountInfo.getUid());
            }
        });

        view.findViewById(R.id.mine_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MoreAcitivity.open(activity);
            }
        });

        // Opens a fixed web address through UrlConnect once the user is signed in.
        view.findViewById(R.id.mine_zanshang_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!checkLogin()) {
                    return;
                }
                UrlConnect.parseUrl(activity, "https://app.example/user/dsprofile");
            }
        });
    }

    /**
     * Returns true when signed in. Otherwise it records "mi_lc", opens the account screen and
     * returns false, and callers then drop the click. The listener passed in does nothing on
     * success or failure, so the page is refreshed only by the next onResume.
     */
    public boolean checkLogin() {
        if (!Common.getLoginState()) {

            MobClickEventUtils.addEvent(activity, "mi_lc", null);
            AccountActivity.open(activity, new AccountActivity.LoginListener() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailed(String msg) {
                }
            });

            return false;
        }

        return true;
    }

    /**
     * Handles clicks on views whose tag holds a FavModelItem set by updateItem, and opens that
     * item's URL. A view without such a tag fails here: a null tag throws NullPointerException on
     * getUrl, and a tag of another type throws ClassCastException.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        FavModelItem item = (FavModelItem) v.getTag();
        UrlConnect.parseUrl(activity, item.getUrl());
    }

}

/*
 * Shows a pull-to-refresh list of groups, each row holding a vertical strip of detail entries, and
 * shows or hides a floating camera button as the list scrolls. init wires up the list, the mask
 * and the button, then getFindGroup sends a cache request and a live request for the same model.
 * Both replies arrive in handleDataRequestTaskMessage, which drops groups with no entries and
 * passes the rest to initContents. initContents copies them into the shared cameraList, which the
 * single BeanAdapter reads by position. Long-pressing a "mytopic" entry opens a context menu whose
 * delete action sends a delete request; a successful delete triggers a fresh list request.
 */
package com.selreza.android.main;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseFragment;
import com.selreza.android.adapter.BeanAdapter;
import com.selreza.android.common.Common;
import com.selreza.android.model.CameraDeleteRequestModel;
import com.selreza.android.model.CameraRequestModel;
import com.selreza.android.model.Item.CameraModelItem;
import com.selreza.android.personal.account.AccountActivity;
import com.selreza.android.photo.PhotoController;
import com.selreza.android.request.CacheRequestTask;
import com.selreza.android.topic.CameraDetaiModelItem;
import com.selreza.android.ui.XListView;
import com.selreza.android.utils.UrlConnect;
import com.selreza.android.selreza_sdk.base.common.YWCommon;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.utils.YWLog;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.util.ArrayList;

public class CameraFragment extends SelrezaBaseFragment {
    private boolean scrollFlag = false;// 标记是否滑动
    private int lastVisibleItemPosition = 0;// 标记上次滑动位置
    private XListView cameraPageContents;

    private View cameraBtn;
    private View contextMenu;

    /**
     * Shared instance returned by getInstance; releaseResource sets it back to null, so the next
     * getInstance call builds a new fragment.
     */
    private static CameraFragment mCameraFragment;

    public static final int TOPIC_LIST_CODE = 1;

    private BeanAdapter cameraAdapter;

    private ArrayList<JsonModelItem> cameraList = new ArrayList<JsonModelItem>();

    /**
     * Item index and on-screen Y of the first visible child from the previous onScroll call, which
     * each new call compares against to tell scroll direction. The index starts at 1, so a first
     * callback with item 0 counts as a smaller index and shows the button.
     */
    private int mListViewFirstItem = 1;
    private int mScreenY = 0;
    private boolean mIsScrollToUp = false;


    /**
     * Creates the instance on the first call and returns the same object afterwards until
     * releaseResource clears it.
     */
    public static CameraFragment getInstance() {
        if (mCameraFragment == null) {
            mCameraFragment = new CameraFragment();
        }
        return mCameraFragment;
    }


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * Must run after this.view is inflated, since every lookup here reads from it. cameraList is
     * cleared first so a rerun starts empty before the cache and live replies refill it.
     * Pull-to-refresh is on and load-more is off, so only onRefresh does any work.
     */
    protected void init() {
        this.cameraList.clear();
        this.cameraPageContents = (XListView) this.view.findViewById(R.id.camera_list_view);
        this.contextMenu = this.view.findViewById(R.id.contextMenu);
        this.cameraPageContents.setHandleMeasure(true);
        this.cameraPageContents.setPullRefreshEnable(true);
        this.cameraPageContents.setPullLoadEnable(false);

        // Tapping the dim mask outside the context menu closes the menu.
        this.view.findViewById(R.id.maskView).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hideChoose();
            }
        });

        cameraPageContents.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // A pull sends the live list request again; requestBack stops the refresh spinner
                // once the reply or error code is handled.
                refreshData();

            }

            @Override
            public void onLoadMore() {
            }
        });

        cameraPageContents.setXScrollListener(new XListView.OnXScrollListener() {

            @Override
            public void onXScrolling(View view) {
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // scrollFlag is true only while the user drags with a finger; idle and fling both
                // reset it to false.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        scrollFlag = false;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        scrollFlag = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        scrollFlag = false;
                        break;
                }

            }

            // Hides the camera button while scrolling down and shows it while scrolling up.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The scroll callback returns early when there is no adapter, no child views, or
                // no first child view, so it never reads a location from a missing
                // view.
                if (CameraFragment.this.cameraPageContents.getAdapter() == null) {
                    return;
                }
                if (CameraFragment.this.cameraPageContents.getChildCount() == 0) {
                    return;
                }
                View v = CameraFragment.this.cameraPageContents.getChildAt(0);
                if (v == null) {
                    return;
                }
                // Screen Y of the first child. Example: firstVisibleItem stays the same and Y
                // falls from 300 to 250, so the content moved up and the button hides; a rising Y
                // shows it, and an equal Y leaves it unchanged.
                int location[] = new int[2];
                v.getLocationOnScreen(location);
                // When the first visible index changes, the index alone decides: a larger index
                // hides the button and a smaller one shows it.
                if (firstVisibleItem != mListViewFirstItem) {
                    if (firstVisibleItem > mListViewFirstItem)
                        CameraFragment.this.view.findViewById(R.id.topic_camera).setVisibility(View.GONE);
                    else {
                        CameraFragment.this.view.findViewById(R.id.topic_camera).setVisibility(View.VISIBLE);
                    }
                } else if (mScreenY > location[1]) {
                    CameraFragment.this.view.findViewById(R.id.topic_camera).setVisibility(View.GONE);
                } else if (mScreenY < location[1]) {
                    CameraFragment.this.view.findViewById(R.id.topic_camera).setVisibility(View.VISIBLE);
                }
                // Both values are updated on every callback that gets this far, so the next
                // comparison starts from the current position.
                mListViewFirstItem = firstVisibleItem;
                mScreenY = location[1];
            }
        });
        getFindGroup();
        // The same view that the scroll listener hides and shows by the id topic_camera.
        this.cameraBtn = view.findViewById(R.id.topic_camera);

        this.cameraBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                // Logged-in users go straight to the picture picker, while others are sent to
                // login and reach the same picker only on success. Common.isCreateNew is cleared
                // on both paths, and onResume reads it to decide whether to reload.
                if (Common.getLoginState()) {
                    PhotoController.getInstance().getPicture(CameraFragment.this.activity, false);
                    Common.isCreateNew = false;
                } else {
                    AccountActivity.open(CameraFragment.this.activity, new AccountActivity.LoginListener() {

                        @Override
                        public void onSuccess() {
                            PhotoController.getInstance().getPicture(CameraFragment.this.activity, false);
                            Common.isCreateNew = false;
                        }

                        @Override
                        public void onFailed(String msg) {
                            // A failed login only shows a short toast and does not open the
                            // picker.
                            Toast toast = Toast.makeText(CameraFragment.this.activity, "抱歉，登录失败，请稍后重试", Toast.LENGTH_SHORT);
                            if (toast instanceof Toast) {
                                VdsAgent.showToast(toast);
                            } else {
                                toast.show();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * notifyDataSetChanged only redraws the current rows; new data appears later through
     * initContents once the reply is handled.
     */
    private void refreshData() {
        request(new CameraRequestModel());
        if (cameraAdapter != null) {
            cameraAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows topic_camera for an upward scroll and hides it otherwise, changing visibility only
     * when isShown disagrees with the wanted state.
     */
    private void onScrollDirectionChanged(boolean isScrollToUp) {
        if (isScrollToUp) {
            if (!view.findViewById(R.id.topic_camera).isShown()) {
                view.findViewById(R.id.topic_camera).setVisibility(View.VISIBLE);
            }
        } else {
            if (view.findViewById(R.id.topic_camera).isShown()) {
                view.findViewById(R.id.topic_camera).setVisibility(View.GONE);
            }
        }
    }

    /**
     * The cache request is sent before the live one. Each reply that carries a non-empty result
     * replaces cameraList through handleDataRequestTaskMessage.
     */
    private void getFindGroup() {

        requestCache(new CameraRequestModel());
        request(new CameraRequestModel());
    }

    /**
     * The menu is made visible before the enter animation starts, and the mask is raised when that
     * animation begins.
     */
    private void showChoose() {
        view.findViewById(R.id.contextMenu).setVisibility(View.VISIBLE);
        final Animation animation = AnimationUtils.loadAnimation(activity, R.anim.popup_enter);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setMaskBackground(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        view.findViewById(R.id.contextMenu).startAnimation(animation);
    }


    /**
     * The mask drops at once, but the menu stays visible until the exit animation ends, when
     * onAnimationEnd sets it to GONE so the animation can be seen.
     */
    private void hideChoose() {
        setMaskBackground(false);
        final Animation animation = AnimationUtils.loadAnimation(activity, R.anim.popup_exit);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.findViewById(R.id.contextMenu).setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.findViewById(R.id.contextMenu).startAnimation(animation);
    }

    /**
     * Visibility is set before each fade starts, so on hide the mask is already GONE while
     * fade_out_exit runs.
     */
    private void setMaskBackground(boolean maskOn) {
        if (maskOn) {
            view.findViewById(R.id.maskView).setVisibility(View.VISIBLE);
            final Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
            view.findViewById(R.id.maskView).startAnimation(animation);
        } else {
            view.findViewById(R.id.maskView).setVisibility(View.GONE);
            final Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_out_exit);
            view.findViewById(R.id.maskView).startAnimation(animation);
        }
    }

    /**
     * A null or empty result is ignored, which keeps the rows already shown. Otherwise cameraList
     * is refilled in place, and because the adapter holds this same list object it sees the new
     * contents without being rebuilt.
     */
    private void initContents(ArrayList<JsonModelItem> result) {
        if (result != null && result.size() > 0) {
            this.cameraList.clear();
            this.cameraList.addAll(result);
            if (cameraAdapter == null) {
                // Built only once. The empty key and id arrays mean the base adapter binds no
                // fields itself, so the getView override fills each row by hand.
                cameraAdapter = new BeanAdapter(this.activity, this.cameraList, R.layout.camera_list_item,
                        new String[]{}, new int[]{}) {

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {

                        View view = super.getView(position, convertView, parent);

                        // Every element of cameraList is cast to CameraModelItem, so the list must
                        // hold only that type.
                        final CameraModelItem cameraModelItem = (CameraModelItem) CameraFragment.this.cameraList.get(position);
                        ((TextView) view.findViewById(R.id.title_text)).setText(cameraModelItem.getTitle());
                        final String type = cameraModelItem.getType();
                        LinearLayout cameraPageLayout = (LinearLayout) view.findViewById(R.id.camera_list);

                        final ArrayList<CameraDetaiModelItem> datalist = cameraModelItem.getData();
                        // Row views are recycled, so the strip's old entries are removed before
                        // this group's entries are added.
                        cameraPageLayout.removeAllViewsInLayout();

                        for (int i = 0; i < datalist.size(); i++) {

                            final CameraDetaiModelItem detaiModelItem = datalist.get(i);
                            final RelativeLayout layout = (RelativeLayout) View.inflate(CameraFragment.this.activity, R.layout.camera_list_detail, null);
                            ((WebImageView) layout.findViewById(R.id.detailImage)).setImageUrl(detaiModelItem.getCover());
                            ((com.selreza.android.ui.TextView) layout.findViewById(R.id.detailTitle)).setText(detaiModelItem.getTitle());
                            // Label 1 shows only the today badge. Otherwise a "mytopic" group
                            // shows an unread count and any other group shows a participant count.
                            if (detaiModelItem.getLabel() == 1) {
                                layout.findViewById(R.id.todayLabel).setVisibility(View.VISIBLE);
                                layout.findViewById(R.id.peopleNum).setVisibility(View.GONE);
                                layout.findViewById(R.id.unreadNum).setVisibility(View.GONE);

                            } else {
                                layout.findViewById(R.id.todayLabel).setVisibility(View.GONE);
                                if (type.equals("mytopic")) {
                                    // getReadnum must hold a number, since Integer.valueOf throws
                                    // on anything else. Example: "0" hides the badge, "5" shows 5,
                                    // and "120" shows 99+.
                                    if (Integer.valueOf(detaiModelItem.getReadnum()).intValue() == 0) {
                                        layout.findViewById(R.id.unreadNum).setVisibility(View.GONE);
                                    } else {
                                        layout.findViewById(R.id.unreadNum).setVisibility(View.VISIBLE);
                                        if (Integer.valueOf(detaiModelItem.getReadnum()).intValue() > 99) {
                                            ((com.selreza.android.ui.TextView) layout.findViewById(R.id.unreadNum)).setText("99+");
                                        } else {
                                            ((com.selreza.android.ui.TextView) layout.findViewById(R.id.unreadNum)).setText(detaiModelItem.getReadnum());
                                        }
                                    }
                                    layout.findViewById(R.id.peopleNum).setVisibility(View.GONE);
                                } else {
                                    layout.findViewById(R.id.peopleNum).setVisibility(View.VISIBLE);
                                    ((com.selreza.android.ui.TextView) layout.findViewById(R.id.peopleNum)).setText(detaiModelItem.getPeoplenum() + "人参与");
                                    layout.findViewById(R.id.unreadNum).setVisibility(View.GONE);
                                }

                            }

                            // The last entry of the group hides its divider.
                            if (i == datalist.size() - 1) {
                                layout.findViewById(R.id.divider).setVisibility(View.GONE);

                            } else {
                                layout.findViewById(R.id.divider).setVisibility(View.VISIBLE);
                            }

                            layout.setOnClickListener(new View.OnClickListener() {

                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    // A tap sets the local unread count to zero and hides the
                                    // badge before opening the entry's URL through UrlConnect.
                                    Common.isCreateNew = false;
                                    detaiModelItem.setReadnum("0");
                                    layout.findViewById(R.id.unreadNum).setVisibility(View.GONE);
                                    UrlConnect.parseUrl(CameraFragment.this.activity, detaiModelItem.getUrl());
                                }
                            });
                            if (type.equals("mytopic")) {
                                // Only "mytopic" entries get the delete menu. Each long press
                                // rebinds the one shared delete button to this entry, so the most
                                // recent long press decides what gets deleted.
                                layout.setOnLongClickListener(new View.OnLongClickListener() {

                                    public boolean onLongClick(View v) {
                                        showChoose();
                                        int menuPosition = ((Integer) v.getTag()).intValue();
                                        contextMenu.findViewById(R.id.contextMenuDel).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            @Instrumented
                                            public void onClick(View v) {
                                                VdsAgent.onClick(this, v);
                                                // Sends the delete and at once removes the entry
                                                // from the group's local list; notifyDataSetChanged
                                                // then redraws the row from that list.
                                                CameraFragment.this.request(new CameraDeleteRequestModel(detaiModelItem.getId()));
                                                datalist.remove(detaiModelItem);
                                                cameraAdapter.notifyDataSetChanged();
                                                hideChoose();
                                            }
                                        });
                                        return true;
                                    }
                                });
                            }
                            // The entry's index within its group, which the long-press handler
                            // reads back from the tag.
                            layout.setTag(Integer.valueOf(i));
                            cameraPageLayout.addView(layout);
                        }
                        return view;
                    }
                };
                // setAdapter runs on both branches, so the list is bound to the adapter again each
                // time new data arrives.
                cameraAdapter.notifyDataSetChanged();
                cameraPageContents.setAdapter(cameraAdapter);
            } else {
                cameraAdapter.notifyDataSetChanged();
                cameraPageContents.setAdapter(cameraAdapter);
            }
        }
    }

    /**
     * Looks up a view id by its resource name in this app's package; getIdentifier returns 0 when
     * no id has that name.
     */
    private int getIdentifier(String identifier) {
        return this.activity.getResources().getIdentifier(identifier, "id", this.activity.getPackageName());
    }

    @Override
    protected void handleDataRequestTaskMessage(int msgCode, DataRequestTask taskObj) {
        ArrayList<JsonModelItem> data;
        // List replies use code 2 for a response to parse and code 3 to end the refresh. Delete
        // replies use 2 for a response, and 3 and 4 switch off load-more.
        if (taskObj.getModel() instanceof CameraRequestModel) {
            switch (msgCode) {
                case 2: {
                    if (YWCommon.DEBUG) {
                        YWLog.d("dd", "CameraRequestModel -->>getResponse = " + new String(taskObj.getResponse()));
                    }
                    CameraRequestModel model = (CameraRequestModel) taskObj.getModel();
                    try {
                        // The response is decoded as UTF-8. Any exception thrown while parsing or
                        // casting is printed and skips initContents, which leaves the current rows
                        // in place.
                        model.parseJson(new String(taskObj.getResponse(), "UTF-8"), taskObj);
                        data = new ArrayList<JsonModelItem>();
                        data.addAll(model.getModelItemList());
                        // Walks backward so that removing index i does not shift items that are
                        // still to be checked. Example: groups with entry counts [2,0,0] lose
                        // index 2 and then index 1, leaving one group.
                        for (int i = data.size() - 1; i >= 0; i--) {
                            CameraModelItem item = (CameraModelItem) data.get(i);
                            if (item.getData().size() == 0) {
                                data.remove(i);
                            }
                        }
                        initContents(data);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    // Replies from the cache leave the refresh spinner running; only the live
                    // reply stops it.
                    if (!(taskObj instanceof CacheRequestTask)) {
                        requestBack();
                    }
                    break;

                }
                case 3:
                    if (!(taskObj instanceof CacheRequestTask)) {
                        requestBack();
                    }
                    break;
                default:
                    break;
            }
        } else if (taskObj.getModel() instanceof CameraDeleteRequestModel) {
            Toast toast;
            switch (msgCode) {
                case 2: {
                    CameraDeleteRequestModel model = (CameraDeleteRequestModel) taskObj.getModel();
                    model.parseJson(new String(taskObj.getResponse()), taskObj);
                    // Success means getSucc equals a fixed string. A match reloads the list from
                    // the server and shows a toast; any other value does nothing.
                    if (model.getSucc().equals("成功")) {
                        request(new CameraRequestModel());
                        toast = Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT);
                        if (toast instanceof Toast) {
                            VdsAgent.showToast(toast);
                        } else {
                            toast.show();
                        }
                    }
                    break;

                }
                case 3:
                    // A failed delete switches off load-more and stops its footer, but does not
                    // reload the list.
                    cameraPageContents.setPullLoadEnable(false);
                    cameraPageContents.stopLoadMore();
                    break;
                case 4:
                    cameraPageContents.setPullLoadEnable(false);
                    cameraPageContents.stopLoadMore();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onBackPress() {
        // While the mask is showing, back closes the menu and returns false instead of passing the
        // press to the base class.
        if (view.findViewById(R.id.maskView).isShown()) {
            hideChoose();
            return false;
        }
        return super.onBackPress();
    }

    private void requestBack() {
        this.cameraPageContents.stopRefresh();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the flag is set and the adapter has already been built. The camera
        // button is made visible again on every resume.
        if (Common.isCreateNew&&cameraAdapter!=null) {
            request(new CameraRequestModel());
        }
        view.findViewById(R.id.topic_camera).setVisibility(View.VISIBLE);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.camera_layout;
    }


    @Override
    public void releaseResource() {
        // Clears the shared instance so that getInstance builds a new fragment next time.
        mCameraFragment = null;
    }

}

/*
 * Shows two swipeable note feeds in a two-page ViewPager (a type-0 list and a type-1 list) and a
 * slide-up panel of creation choices opened by the add_note button. init wires the views and
 * listeners, then calls makeRequest, which sends a cache request and a network request for each
 * type. Responses arrive in handleDataRequestTaskMessage, which parses them and passes non-empty
 * item lists to parseCityListData. That method rebuilds niceList or likeList, pushes it into the
 * matching NewNoteListView and installs touch listeners that show or hide add_note while
 * scrolling. offset and isGetMore carry paging state from a type-1 load-more request to its
 * response.
 */
package com.selreza.android.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseFragment;
import com.selreza.android.common.Common;
import com.selreza.android.model.BaseRequestModel;
import com.selreza.android.model.Item.NewNoteListModelItem;
import com.selreza.android.model.Item.UserInfoModelItem;
import com.selreza.android.model.NewNoteListRequestModel;
import com.selreza.android.note.AddRestActivity;
import com.selreza.android.note.NewNoteEditActivity;
import com.selreza.android.note.NewNoteListView;
import com.selreza.android.note.VipUserActivity;
import com.selreza.android.note.model.NewNoteDetailModelItemForShow;
import com.selreza.android.personal.account.AccountActivity;
import com.selreza.android.request.RequestController;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.XListView;
import com.selreza.android.utils.UrlConnect;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.utils.ConfigUtility;
import com.selreza.android.selreza_sdk.base.utils.DateTimeUtils;

import java.util.ArrayList;

/**
 * Fragment on SelrezaBaseFragment that uses the base class's view and activity fields. Those
 * fields must be set before init runs.
 */
public class NoteListFragment extends SelrezaBaseFragment {

    /**
     * niceHeader tops the type-0 list until its note_x is tapped. likeHeader tops the type-1 list
     * when that list starts with a user. likeFooter ends the type-1 list when it holds notes and
     * the server reports no more.
     */
    private View niceHeader ,likeHeader, likeFooter;
    private NewNoteListView niceView;
    private NewNoteListView likeView;
    /**
     * Either USER_TYPE or NOTE_TYPE, chosen by parseCityListData from the first item of likeList.
     * onPageSelected reads it to decide add_note visibility on page 1. While it is still 0,
     * neither branch there runs.
     */
    private int likeViewType;
    private LinearLayout backgroundEdit;
	private RelativeLayout chooseEdit;
    private LinearLayout maskView;
    /**
     * Set to true whenever the panel or a VIP header or footer opens another activity.
     */
    private boolean isBack = false;
    /**
     * Paging offset taken from the last non-empty type-1 response and sent with the next load-more
     * request.
     */
    private int offset = 0;
    /**
     * True from a type-1 load-more request until its response is handled. While set,
     * parseCityListData appends to likeList instead of clearing it and keeps the scroll position.
     */
    private boolean isGetMore = false;
    /**
     * Stays 0 until the first response reaches the end of the parse block in case 2. onResume
     * reloads only after that.
     */
    private int isFirst = 0;
    /**
     * Counts likeHeader insertions so the header is added once per run of user-type responses. The
     * note branch resets it to 0.
     */
    private int isFirstLike = 0;
    private boolean isRefresh;
    private int lvIndext1;
    private int lvIndext2;

    /**
     * Shared instance handed out by getInstance.
     */
    private static NoteListFragment mFragment;

    /**
     * Each page is inflated once and kept here, so the adapter always hands the pager the same two
     * views.
     */
    private View likePage ,nicePage;
    private ViewPager viewPager;

    private TextView jingpinText,guanzhuText;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads both feeds only after a successful parse and only when Common.isRefresh is set.
        // parseCityListData clears that flag, so each set leads to one reload.
        if(isFirst !=0 && Common.isRefresh){
            request(new NewNoteListRequestModel(0,""));
            request(new NewNoteListRequestModel(1,""));
        }
    }

    @Override
    protected String getTitleText() {
        return super.getTitleText();
    }

    @Override
    protected DataRequestTask request(BaseRequestModel request) {
        return super.request(request);
    }

    @Override
    protected DataRequestTask requestCache(BaseRequestModel request) {
        return super.requestCache(request);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.notelist_page;
    }

    /**
     * Created lazily on first call; every later call returns the same object.
     */
    public static NoteListFragment getInstance(){
        if(mFragment == null){
            mFragment = new NoteListFragment();
        }
        return  mFragment;
    }

    /**
     * Constant values compared against likeViewType.
     */
    private static int USER_TYPE = 1;
    private static int NOTE_TYPE = 2;

    /**
     * Builds both pages and the creation panel, attaches all listeners, then starts loading.
     */
    @Override
    protected void init() {

        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        jingpinText = (TextView) view.findViewById(R.id.jingpin);
        guanzhuText = (TextView) view.findViewById(R.id.guanzhu);
        // Switches pages only from page 0, so tapping the tab of the page already shown does
        // nothing. The jingpinLayout listener mirrors this for page 1.
        view.findViewById(R.id.guanzhuLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(NoteListFragment.this.viewPager.getCurrentItem() == 0){
                    NoteListFragment.this.viewPager.setCurrentItem(1);
                }
            }
        });
        view.findViewById(R.id.jingpinLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(NoteListFragment.this.viewPager.getCurrentItem() == 1){
                    NoteListFragment.this.viewPager.setCurrentItem(0);
                }
            }
        });

        // Colours are set for page 0 up front, because the pager starts there and the listener
        // below reacts only to later page changes.
        jingpinText.setTextColor(getResources().getColor(R.color.orange));
        guanzhuText.setTextColor(getResources().getColor(R.color.white));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page 0 always shows add_note. On page 1, visibility follows likeViewType, since
                // user-type lists hide the button.
                if(i == 0){
                    jingpinText.setTextColor(getResources().getColor(R.color.orange));
                    guanzhuText.setTextColor(getResources().getColor(R.color.white));
                    view.findViewById(R.id.add_note).setVisibility(View.VISIBLE);
                }else if(i == 1){
                    if(likeViewType == USER_TYPE){
                        view.findViewById(R.id.add_note).setVisibility(View.GONE);
                    }else if(likeViewType == NOTE_TYPE){
                        view.findViewById(R.id.add_note).setVisibility(View.VISIBLE);
                    }
                    jingpinText.setTextColor(getResources().getColor(R.color.white));
                    guanzhuText.setTextColor(getResources().getColor(R.color.orange));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The adapter reads nicePage and likePage only inside instantiateItem and destroyItem.
        viewPager.setAdapter(viewPagerAdapter);

        // Inflated with no parent, so each view can be attached later as a list header or footer.
        niceHeader = activity.getLayoutInflater().inflate(R.layout.nice_header, null);
        likeHeader = activity.getLayoutInflater().inflate(R.layout.user_header, null);
        likeFooter = activity.getLayoutInflater().inflate(R.layout.note_footer,null);
        niceHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UrlConnect.parseUrl(activity,"http://www.noteapp.example/note/vrule");
            }
        });
        nicePage = View.inflate(activity, R.layout.note_page_item, null);
        niceView = (NewNoteListView) nicePage.findViewById(R.id.note_listview);
        // The header is shown again once it has been closed for more than 24 units of dateDifference
        long lastTime = ConfigUtility.getLong("notex_time",0);
        // A stored time of 0 means the header was never closed, so it is added.
        if(lastTime == 0 || DateTimeUtils.dateDifference(lastTime, System.currentTimeMillis()) > 24){
            niceView.addHeaderView(niceHeader);
        }
        niceHeader.findViewById(R.id.note_x).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the header for now and records the close time under notex_time. The
                // check above reads that time on the next init.
                niceView.removeHeaderView(niceHeader);
                ConfigUtility.putLong("notex_time",System.currentTimeMillis());
            }
        });
        // The first list supports pull-to-refresh only. It never loads more pages.
        niceView.setPullLoadEnable(false);
        niceView.setPullRefreshEnable(true);
        niceView.setType(0);

        chooseEdit = (RelativeLayout) view.findViewById(R.id.userinfo_choose_edit);
        maskView = (LinearLayout)view.findViewById(R.id.personal_bottom_mask_layout);
        maskView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A mask tap closes the panel only while it is shown.
                if (backgroundEdit.isShown()) {
                    hideBackgroundChoose();
                }
            }
        });

        view.findViewById(R.id.background_canting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddRestActivity.open(activity,"","");
                hideBackgroundChoose();
            }
        });
        view.findViewById(R.id.background_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideBackgroundChoose();
            }
        });

        view.findViewById(R.id.background_shiji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Four empty strings make a blank item, which the edit screen receives as a new
                // note.
                final NewNoteDetailModelItemForShow item = new NewNoteDetailModelItemForShow("","","","");
                // A logged-in user goes straight to the editor. Otherwise AccountActivity runs a
                // login first, opening the editor on success and showing a short toast on failure.
                if (Common.getLoginState()) {
                    NewNoteEditActivity.open(activity,item,null);
                }else {
                    AccountActivity.open(activity, new AccountActivity.LoginListener() {

                        @Override
                        public void onSuccess() {
                            NewNoteEditActivity.open(activity,item,null);
                        }

                        @Override
                        public void onFailed(String failureReason) {
                            Toast.makeText(activity, "请重新登录", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // Runs at once, without waiting for the login result.
                isBack = true;
                hideBackgroundChoose();
            }
        });

        // The mask listener above reads this field only when tapped, by which time this assignment
        // has run.
        backgroundEdit = (LinearLayout)view.findViewById(R.id.background_edit);

        // Pull-to-refresh on page 0 sends only a network request, with no cache request.
        niceView.setXListViewListener(new XListView.IXListViewListener(){
            @Override
            public void onRefresh() {
                    request(new NewNoteListRequestModel(0,""));
            }
            @Override
            public void onLoadMore() {

            }
        });

        likePage = View.inflate(activity, R.layout.note_page_item, null);
        likeView = (NewNoteListView) likePage.findViewById(R.id.note_listview);
        // Closing likeHeader does not reset isFirstLike, so the header stays away until a
        // note-type response resets the counter.
        likeHeader.findViewById(R.id.note_x).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                likeView.removeHeaderView(likeHeader);
            }
        });
        likeHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VipUserActivity.open(activity);
                isBack = true;
            }
        });
        likeFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VipUserActivity.open(activity);
                isBack = true;
            }
        });
        // Load-more starts off; parseCityListData turns it on or off from hasMore when the
        // response carries that key.
        likeView.setPullLoadEnable(false);
        likeView.setPullRefreshEnable(true);
        likeView.setType(1);
        likeView.setXListViewListener(new XListView.IXListViewListener(){
            @Override
            public void onRefresh() {
                    request(new NewNoteListRequestModel(1,""));
            }

            @Override
            public void onLoadMore() {
                // Set before sending so the response appends instead of replacing. The request
                // goes through RequestController with the GETMORE type and the offset from the
                // last response, and replies to mDataRequestHandler.
                isGetMore = true;
                NewNoteListRequestModel model = new NewNoteListRequestModel(1,"",offset);
                RequestController.requestData(model,RequestController.REQUESTTYPE_HTTP_GETMORE,mDataRequestHandler);
            }
        });

        // Called last because responses touch niceView, likeView and their headers, which must
        // exist by then.
        makeRequest();
        view.findViewById(R.id.add_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBackgroundChoose();
            }
        });
    }

    /**
     * Decodes the response bytes as UTF-8 and lets the model parse them. A null or empty item list
     * skips parseCityListData but still sets isFirst.
     */
    @Override
    protected void handleDataRequestTaskMessage(int w, DataRequestTask dataRequestTask) {
        // Code 2 parses the response and code 3 stops both refresh spinners. Both end a type-1
        // load-more. Any other code is ignored. A non-list model is ignored as well.
        if (dataRequestTask.getModel() instanceof NewNoteListRequestModel) {
            switch (w) {
                case 2:
                    NewNoteListRequestModel model = (NewNoteListRequestModel)dataRequestTask.getModel();
                    try {
                        // Any exception from decoding or parsing stops both spinners and leaves
                        // isFirst unchanged.
                        model.parseJson(new String(dataRequestTask.getResponse(),"UTF-8"),dataRequestTask);
                        ArrayList<JsonModelItem> list = model.getModelItemList();
                        if(list != null && list.size() > 0){
                            parseCityListData(model, list);
                        }
                        isFirst = 1;
                    } catch (Exception e) {
                        e.printStackTrace();
                        niceView.stopRefresh();
                        likeView.stopRefresh();
                    }
                    // Runs after the try block on both paths, so a failed load-more also clears
                    // isGetMore.
                    if(model.getType() == 1){
                        isGetMore = false;
                    }
                    break;
                case 3:
                    niceView.stopRefresh();
                    likeView.stopRefresh();
                    if(((NewNoteListRequestModel)dataRequestTask.getModel()).getType() == 1){
                        isGetMore = false;
                    }
                    break;
            }

        }
    }

    /**
     * The mask fades out at once. The panel is set to GONE only when the slide-out ends, so it
     * stays visible while it slides.
     */
    private void hideBackgroundChoose() {
        setMaskBackground(false);
        Animation animation = AnimationUtils.loadAnimation(activity,
                R.anim.slide_out_to_bottom);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                backgroundEdit.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        backgroundEdit.startAnimation(animation);
    }

    /**
     * Visibility is set before the fade starts, in both directions.
     */
    private void setMaskBackground(boolean show) {
        if (show) {
            maskView.setVisibility(View.VISIBLE);
            maskView.startAnimation(AnimationUtils.loadAnimation(activity,
                    R.anim.fade_in));
        } else {
            maskView.setVisibility(View.GONE);
            maskView.startAnimation(AnimationUtils.loadAnimation(activity,
                    R.anim.fade_out_exit));
        }
    }

    /**
     * chooseEdit and the panel are made visible before the slide-in starts so the animation can be
     * seen. The mask fades in as the slide begins.
     */
    private void showBackgroundChoose() {
        chooseEdit.setVisibility(View.VISIBLE);
        backgroundEdit.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(activity,
                R.anim.slide_in_from_bottom);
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
        backgroundEdit.startAnimation(animation);
    }

    /**
     * For each feed type, a cache request is sent first and then a network request.
     */
    public void makeRequest(){
        requestCache(new NewNoteListRequestModel(0,""));
        request(new NewNoteListRequestModel(0,""));
        requestCache(new NewNoteListRequestModel(1,""));
        request(new NewNoteListRequestModel(1,""));
    }

    /**
     * Clears Common.isRefresh first, so onResume will not reload again until the flag is set
     * elsewhere.
     */
    public void parseCityListData(NewNoteListRequestModel model,ArrayList<JsonModelItem> list) {
        int type = model.getType();
        Common.isRefresh = false;
        switch (type){
            case 0:
                // Type 0 always replaces the whole list. Items typed note or notev2 add getNote
                // and urest adds getRest. Any other type, or a null payload, is dropped. Example:
                // items typed note, notev2 and urest, where the urest rest is null, give a list of
                // two.
                niceList.clear();
                for (JsonModelItem modelItem : list) {
                    NewNoteListModelItem newModelItem = (NewNoteListModelItem)modelItem;
                    if(newModelItem.getType().equals("note")){
                        if(newModelItem.getNote() != null){
                            niceList.add(newModelItem.getNote());
                        }

                    }else if(newModelItem.getType().equals("notev2")){
                        if(newModelItem.getNote() != null){
                            niceList.add(newModelItem.getNote());
                        }
                    }else if(newModelItem.getType().equals("urest")){
                        if(newModelItem.getRest() != null){
                            niceList.add(newModelItem.getRest());
                        }

                    }
                }
                niceView.stopRefresh();
                niceView.setNotelist(niceList);
                niceView.update();
                // Every type-0 refresh scrolls back to the top.
                niceView.setSelection(0);
                // Hides the add button when scrolling down, shows it when scrolling up
                niceView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent motionEvent) {
                        if(isFirstClick){
                            lastY = motionEvent.getY();
                            isFirstClick = false;
                        }
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_MOVE:
                                float y = motionEvent.getY();
                                if (y < lastY -100){
                                    NoteListFragment.this.view.findViewById(R.id.add_note).setVisibility(View.GONE);
                                } else if (y > lastY +100){
                                    NoteListFragment.this.view.findViewById(R.id.add_note).setVisibility(View.VISIBLE);
                                }
                                lastY = y;
                            // MOVE falls through to the shared break. Returning false leaves the
                            // list free to handle the scroll.
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_DOWN:
                            case MotionEvent.ACTION_CANCEL:
                            default:
                                break;
                        }
                        return false;
                    }
                });
                break;
            case 1:
                // A load-more response appends to likeList. Any other response replaces it.
                if(!isGetMore){
                    likeList.clear();
                }
                likeView.stopRefresh();
                // offset and load-more state change only when the response has items.
                if(list.size() > 0){
                    offset = model.getOffset();
                    // Without a hasMore key, the previous load-more setting is kept.
                    if(model.containsHasMoreKey()){
                        likeView.setPullLoadEnable(model.hasMore());
                    }
                    for (JsonModelItem modelItem : list) {
                        NewNoteListModelItem newModelItem = (NewNoteListModelItem)modelItem;
                        // user adds getUser, note and notev2 add getNote, vip adds getDaren, vip1
                        // adds getVip1 and urest adds getRest. Other types and null payloads are
                        // skipped.
                        if(newModelItem.getType().equals("user")){
                            if(newModelItem.getUser() != null){
                                likeList.add(newModelItem.getUser());
                            }

                        }else if(newModelItem.getType().equals("note")) {
                            if (newModelItem.getNote() != null){
                                likeList.add(newModelItem.getNote());
                            }

                        }else if(newModelItem.getType().equals("vip")){
                            if(newModelItem.getDaren() != null){
                                likeList.add(newModelItem.getDaren());
                            }

                        }else if(newModelItem.getType().equals("vip1")){
                            if(newModelItem.getVip1() != null){
                                likeList.add(newModelItem.getVip1());
                            }

                        }else if(newModelItem.getType().equals("notev2")){
                            if(newModelItem.getNote() != null){
                                likeList.add(newModelItem.getNote());
                            }
                        }else if(newModelItem.getType().equals("urest")){
                            if(newModelItem.getRest() != null){
                                likeList.add(newModelItem.getRest());
                            }

                        }
                    }
                    // The first element sets the mode of the whole type-1 list: user suggestions
                    // or a note feed.
                    if (likeList.get(0) instanceof UserInfoModelItem) {
                        likeView.removeFooterView(likeFooter);
                        // The header is added only for logged-in users, and isFirstLike keeps it
                        // from being added twice during consecutive user-type responses.
                        if(Common.getLoginState()){
                            if(isFirstLike == 0){
                                likeView.addHeaderView(likeHeader);
                                isFirstLike++;
                            }
                        }

                        likeViewType = USER_TYPE;
                        // A no-op listener replaces any hiding listener left from note mode, so
                        // add_note no longer reacts to touches.
                        likeView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                return false;
                            }
                        });
                    }else {
                        // Both views are removed first, so the footer is attached at most once. It
                        // is re-added only when the server says there is nothing more.
                        likeView.removeHeaderView(likeHeader);
                        likeView.removeFooterView(likeFooter);
                        if(!model.hasMore()){
                            likeView.addFooterView(likeFooter);
                        }
                        likeViewType = NOTE_TYPE;
                        isFirstLike = 0;
                        // Unlike page 0 there is no threshold. Example: with lastY_1 at 300, a
                        // move to 299 hides add_note and a move to 300 shows it.
                        likeView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent motionEvent) {
                                if(isFirstClick_1){
                                    lastY_1 = motionEvent.getY();
                                    isFirstClick_1 = false;
                                }
                                switch (motionEvent.getAction()) {
                                    case MotionEvent.ACTION_MOVE:
                                        float y = motionEvent.getY();
                                        if (y < lastY_1 ){
                                            NoteListFragment.this.view.findViewById(R.id.add_note).setVisibility(View.GONE);
                                        } else {
                                            NoteListFragment.this.view.findViewById(R.id.add_note).setVisibility(View.VISIBLE);
                                        }
                                        lastY_1 = y;
                                    case MotionEvent.ACTION_UP:
                                    case MotionEvent.ACTION_DOWN:
                                    case MotionEvent.ACTION_CANCEL:
                                    default:
                                        break;
                                }
                                return false;
                            }
                        });
                    }
                    likeView.setNotelist(likeList);
                    likeView.update();
                    // A load-more keeps the current scroll position and clears isGetMore here,
                    // before handleDataRequestTaskMessage clears it too.
                    if(!isGetMore){
                        likeView.setSelection(0);
                    }else {
                        isGetMore = false;
                    }

                }
                break;
        }
    }
    private ArrayList<View> mPoiContents = new ArrayList<View>();
    /**
     * Always reports two pages and reuses the same two views.
     */
    private PagerAdapter viewPagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the view itself as the
            // page key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            if (position == 0) {
                view = nicePage;
            } else {
                view = likePage;
            }
            // addView throws if the view already has a parent, so a view still in the container is
            // removed before it is added again.
            if (container.indexOfChild(view) >= 0) {
                container.removeView(view);
            }
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view;
            if (position == 0) {
                view = nicePage;
            } else {
                view = likePage;
            }
            // Removes the page only if it is still in the container, so repeated destroy calls do
            // no harm.
            if (container.indexOfChild(view) >= 0) {
                container.removeView(view);
            }
        }
    };

    /**
     * Touch state for the page-0 listener. It persists across the listener replacements made on
     * each refresh.
     */
    private float lastY;
    private boolean isFirstClick = true;

    /**
     * Same touch state for the page-1 note-mode listener, kept apart from page 0.
     */
    private float lastY_1;
    private boolean isFirstClick_1 = true;

    /**
     * Backing lists rebuilt by parseCityListData and handed to each view through setNotelist.
     */
    private ArrayList<JsonModelItem> niceList = new ArrayList<JsonModelItem>();
    private ArrayList<JsonModelItem> likeList = new ArrayList<JsonModelItem>();
    private ArrayList<JsonModelItem> likeUserList = new ArrayList<JsonModelItem>();
}

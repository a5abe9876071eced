/*
 * Shows a screen built from one request: its MiqilinModelItem entries fill a list whose first
 * entry also fills a header (cover image, title and a yuyueurl link), while the adapter lays every
 * entry out three to a row as fixed-ratio image tiles. onCreate builds the views through initView,
 * calls makeRequest(0) and shows a progress dialog. handleDataRequestTaskMessage later parses the
 * response, hands the items to parseData and dismisses the dialog. The list, miqilinModelItem and
 * isShared fields are shared by the header, the adapter and every tile listener. A tap on a tile
 * or on the yuyuezhinan view either opens that item's url or, when isShared is false, shows a
 * dialog offering doWeixinShare; the header's share button goes through the inherited openShare.
 */
package com.selreza.android.miqilin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.selreza.android.MainActivity;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.common.Common;
import com.selreza.android.miqilin.model.MiqilinModelItem;
import com.selreza.android.miqilin.model.MiqilinRequestModel;
import com.selreza.android.request.RequestController;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.XListView;
import com.selreza.android.utils.UrlConnect;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.utils.DPIUtil;
import com.selreza.android.selreza_sdk.base.utils.MobClickEventUtils;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * onCreate must run initView before any response arrives, because handleDataRequestTaskMessage
 * dismisses progressDialog and parseData writes to imageView, title and homeHeader, and these
 * fields stay null until initView assigns them.
 */
public class MiqilinActivity extends SelrezaBaseActivity{
    /**
     * First entry of the latest parsed list, cast to MiqilinModelItem. It is null until parseData
     * runs, which is why the share button ignores taps before data arrives. Its yuyuecover,
     * yuyuetitle and yuyueurl fill the header.
     */
    private MiqilinModelItem miqilinModelItem;
    /**
     * List view holding homeHeader as its header and the adapter's three-tile rows. Pull-to-load
     * and pull-to-refresh are switched off in initView, so nothing in this class asks for a
     * further page.
     */
    private XListView gridView;
    /**
     * Backing data for the adapter and every tile listener, indexed as row*3 + column. parseData
     * clears and refills it, so after each call it holds only the latest batch. Entries are cast
     * to MiqilinModelItem wherever they are read.
     */
    private ArrayList<JsonModelItem> list = new ArrayList<JsonModelItem>();
    /**
     * Starts this screen with only a from extra. No type extra is added, so for screens opened
     * this way initView reads type as 0 and the analytics type value becomes -1.
     */
    public static void open(Context context, String from) {
        Intent intent = new Intent(context, MiqilinActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Header row, inflated in initView without a parent and added to gridView. It owns the share
     * button, the themeImage cover, the back button, the title and the yuyuezhinan view, and each
     * of these is looked up from it rather than from the content view.
     */
    private View homeHeader;

    /**
     * Created in initView, shown at the end of onCreate, and dismissed in
     * handleDataRequestTaskMessage on codes 2, 3 and 4 for MiqilinRequestModel tasks.
     */
    private ProgressDialog progressDialog;

    /**
     * Header title. parseData sets it to yuyuetitle, or to a fixed fallback text when that is
     * empty.
     */
    private TextView title;
    /**
     * Header cover image. getView declares locals with the same name that shadow this field inside
     * the adapter, so the focus calls in parseData act on this header view and not on a tile.
     */
    private WebImageView imageView;
    private int openNum;
    /**
     * Value of the from extra, read in initView. The back button compares it with a fixed string
     * to decide whether to start MainActivity before finishing.
     */
    private String from;

    /**
     * Sets the share state, builds the views, starts the first load, and only then shows the
     * progress dialog that the response handler later dismisses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isShared selects the branch of every tile tap and yuyuezhinan tap. When it is true the
        // item's url opens directly; when it is false the share prompt dialog is shown instead.
        isShared=true;
        // Listener passed to postShare in doWeixinShare, so it has to be assigned before any share
        // can be posted. Both callbacks are empty, so the outcome of a share changes nothing on
        // this screen, isShared included.
        snsPostListener=new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {

            }
        };
        // Must come before makeRequest(0): the response handler dismisses progressDialog, and
        // parseData updates header views and the adapter, all of which initView creates.
        initView();
        // A start of 0 selects RequestController.REQUESTTYPE_HTTP rather than the get-more request
        // type.
        makeRequest(0);
        // After initView, progressDialog is a non-null ProgressDialog, so this test is false and
        // the else branch hands the dialog to VdsAgent.showDialog.
        if (!(progressDialog instanceof ProgressDialog)) {
            progressDialog.show();
        } else {
            VdsAgent.showDialog(progressDialog);
        }
    }

    /**
     * Uses two MiqilinRequestModel instances. One goes to the inherited requestCache. A separate
     * new one is sent through RequestController.requestData with the inherited
     * mDataRequestHandler. start only chooses the request type (0 for a first load, any other
     * value for get-more); no offset is placed on the model.
     */
    public void makeRequest(int start) {
        MiqilinRequestModel modelForDownload = new MiqilinRequestModel();
        requestCache(modelForDownload);
        modelForDownload = new MiqilinRequestModel();
        RequestController.requestData(modelForDownload, start == 0 ? RequestController.REQUESTTYPE_HTTP : RequestController.REQUESTTYPE_HTTP_GETMORE, mDataRequestHandler);
    }

    /**
     * Only defers to the default back handling. Unlike the header's back button, it never starts
     * MainActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Header share button. Its listener calls openShare only once miqilinModelItem has been set.
     */
    private ImageView shareBtn;
    /**
     * Builds the whole view tree once. setContentView must come first so that findViewById can
     * find themeContents. The header is inflated on its own and attached with addHeaderView before
     * setAdapter, which is the order ListView needs for headers on older platform versions.
     */
    private void initView() {
        setContentView(R.layout.miqilin_layout);
        // The dialog is only created here; onCreate shows it once this method returns.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载");
        // inflate homeHeader
        homeHeader = getLayoutInflater().inflate(R.layout.miqilin_header, null);
        shareBtn=(ImageView)homeHeader.findViewById(R.id.share_button);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Before the first parseData this field is null, so taps are ignored until data
                // arrives.
                if (miqilinModelItem!=null){
                    // Decodes the app icon resource and passes it through drawBg4Bitmap, which
                    // paints it over a white background of the same size, so any transparent
                    // pixels come out white in the shared image.
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.selreza_icon);
                    Bitmap b123 = drawBg4Bitmap(Color.WHITE, bmp);
                    // openShare is inherited. It receives two fixed share texts, the prepared
                    // bitmap, null as its fourth argument, and a download link as the target.
                    openShare(
                            "余味APP最新推出了全球米其林专业中文宝典，快来下载余味APP尽享全球美食吧：）",
                            "余味APP最新推出了全球米其林专业中文宝典，更有预约指南，快来下载吧", b123,null,"http://a.app.qq.com/o/simple.jsp?pkgname=com.selreza.android");
                }
            }
        });
        // Cover image for the header. parseData sets its url from yuyuecover and later gives it
        // focus.
        imageView=(WebImageView)homeHeader.findViewById(R.id.themeImage);

        // Overwrites the field initializer of 1 with the type extra, or with 0 when the extra is
        // absent. Tile analytics send this value minus one.
        type = getIntent().getIntExtra("type", 0);
        // Read once here. open() always supplies it, and the back button below calls equals on it.
        from=getIntent().getStringExtra("from");
        // Back button. For one specific from value it first starts MainActivity; in every case it
        // then calls finish.
        homeHeader.findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (from.equals("baidu")){
                    startActivity(new Intent(MiqilinActivity.this, MainActivity.class));
                }
                finish();
            }
        });
        // Looked up in the header rather than the content view, because the title lives in
        // miqilin_header.
        title = (TextView) homeHeader.findViewById(R.id.titleTv);

        // themeContents is in the activity layout, so this lookup relies on setContentView having
        // run.
        gridView = (XListView) findViewById(R.id.themeContents);
        gridView.addHeaderView(homeHeader);
        // Both pull gestures are disabled, so the list shows only what parseData supplies.
        gridView.setPullLoadEnable(false);
        gridView.setPullRefreshEnable(false);
        // The adapter field is initialised when the activity is constructed, so it already exists
        // here. Its getCount reads list, which is empty until parseData, giving zero rows at
        // first.
        gridView.setAdapter(adapter);
    }
    /**
     * Field initializers run before onCreate, so this 1 is replaced by initView's read of the type
     * extra before any tile can be tapped.
     */
    private int type = 1;

    /**
     * Handles finished request tasks. Only tasks whose model is a MiqilinRequestModel are acted
     * on; tasks for other models leave the dialog and the list untouched.
     */
    @Override
    protected void handleDataRequestTaskMessage(int which, DataRequestTask task) {
        switch (which) {
            case 2:
                if (task.getModel() instanceof MiqilinRequestModel) {
                    // The raw response bytes are decoded with the platform default charset, which
                    // is UTF-8 on Android, and parsed into the task's model, which then exposes
                    // the item list.
                    task.getModel().parseJson(new String(task.getResponse()), task);
                    // An empty result skips parseData, which reads element 0 and needs at least
                    // one item; the list already on screen stays as it was.
                    if (task.getModel().getModelItemList().size()!=0){
                        parseData(task.getModel().getModelItemList());
                    }
                    // Dismissed after parsing, whether or not any items came back.
                    progressDialog.dismiss();
                }
                break;
            // Codes 3 and 4 share one path that only dismisses the dialog, leaving the list and
            // the header as they were.
            case 3:
            case 4:
                if (task.getModel() instanceof MiqilinRequestModel) {
                    progressDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the adapter data with items and fills the header from the first item. Callers must
     * pass a non-empty list whose first element is a MiqilinModelItem, because list.get(0) is cast
     * unchecked; handleDataRequestTaskMessage checks the size first. The first item serves both as
     * the header source and as the first tile.
     */
    public void parseData(ArrayList<JsonModelItem> items) {
            // Clearing before adding means a second response replaces the data instead of
            // appending to it. With 7 items followed by a batch of 4, the grid ends up showing 4
            // tiles in 2 rows.
            list.clear();
        list.addAll(items);

        miqilinModelItem=(MiqilinModelItem)list.get(0);
        // When yuyuecover is empty the cover keeps whatever image it already had.
        if (!TextUtils.isEmpty(miqilinModelItem.getYuyuecover())){
            imageView.setImageUrl(miqilinModelItem.getYuyuecover());
        }
        // An empty yuyuetitle falls back to a fixed title string, so both branches replace the
        // title text.
        if (!TextUtils.isEmpty(miqilinModelItem.getYuyuetitle())){
            title.setText(miqilinModelItem.getYuyuetitle());
        }else {
            title.setText("全球米其林专业中文宝典");
        }
        // The yuyuezhinan view gets a click listener here only when yuyueurl is non-empty.
        if (!TextUtils.isEmpty(miqilinModelItem.getYuyueurl())){
            homeHeader.findViewById(R.id.yuyuezhinan).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // When isShared is false the user gets a share prompt instead of the link; the
                    // link opens only when isShared is true.
                    if (!isShared){

                        // The two-argument AlertDialog.Builder that takes
                        // THEME_DEVICE_DEFAULT_LIGHT exists from HONEYCOMB on, so older devices
                        // take the one-argument constructor below. Both paths build the same empty
                        // title, message and buttons.
                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
                            AlertDialog.Builder builder=
                                            new AlertDialog.Builder(MiqilinActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("")
                                                    .setMessage("全球米其林宝典限时免费中，分享一次就可免费获得全部内容，快向朋友们推荐这款吃米其林神器吧")
                                                    .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        @Instrumented
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            // The positive button posts the share through
                                                            // doWeixinShare. The negative button has a null
                                                            // listener, so it only closes the dialog.
                                                            VdsAgent.onClick(this, dialogInterface, i);
                                                            doWeixinShare();
                                                        }
                                                    })
                                                    .setNegativeButton("取消", null);
                                            // builder is a non-null AlertDialog.Builder, so this
                                            // test is false and the builder is handed to
                                            // VdsAgent.showAlertDialogBuilder.
                                            if (!(builder instanceof AlertDialog.Builder)){
                                                builder.show();
                                            }else {
                                                VdsAgent.showAlertDialogBuilder(builder);
                                            }

                        }else {
                            // Pre-HONEYCOMB path: the same dialog, built with the default theme.
                            AlertDialog.Builder builder= new AlertDialog.Builder(MiqilinActivity.this).setTitle("")
                                            .setMessage("全球米其林宝典限时免费中，分享一次就可免费获得全部内容，快向朋友们推荐这款吃米其林神器吧")
                                            .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                                                @Override
                                                @Instrumented
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    VdsAgent.onClick(this, dialogInterface, i);
                                                    doWeixinShare();
                                                }
                                            })
                                            .setNegativeButton("取消", null);
                                            if (!(builder instanceof AlertDialog.Builder)){
                                                builder.show();
                                            }else {
                                                VdsAgent.showAlertDialogBuilder(builder);
                                            }

                        }
                    }else {
                        // Opens the header item's yuyueurl through UrlConnect.parseUrl.
                        // miqilinModelItem is read at tap time, so a later parseData changes which
                        // url opens.
                        UrlConnect.parseUrl(MiqilinActivity.this, miqilinModelItem.getYuyueurl());
                    }

                }
            });
        }
        // Makes the list re-query getCount and rebuild its rows from the new list contents.
        adapter.notifyDataSetChanged();
        //添加最后失去焦点
        imageView.setFocusable(true);
        imageView.setFocusableInTouchMode(true);
        imageView.requestFocus();
    }
    /**
     * Shared by the yuyuezhinan listener and every tile listener, and read afresh on each tap. In
     * this class it is written only by this initializer and in onCreate.
     */
    private boolean isShared=false;
    /**
     * Adapter that packs list into rows of up to three tiles. Each row uses the miqilin_item
     * layout, whose three RelativeLayout tiles are sized, bound and given listeners on every
     * getView call; when the last row has leftover items, the unused tiles are hidden. A row
     * view's tag records how many tiles it shows (1, 2 or 3), so recycling only reuses a view that
     * shows the same tiles.
     */
    private BaseAdapter adapter = new BaseAdapter() {

        @Override
        public int getCount() {
            // The row count is size/3 rounded up: 7 items give (7+2)/3 = 3 rows, 6 give 8/3 = 2,
            // and an empty list gives 0.
            return list == null ? 0 : (list.size() + 2) / 3;
        }

        @Override
        public Object getItem(int position) {
            // No item object is exposed. Tiles look their data up in list by index, so getItem
            // returns null.
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, and the adapter does not override hasStableIds.
            return 0;
        }

        // Builds the row at position, choosing by size % 3. A remainder of 0 means every row is
        // full; remainders 1 and 2 leave the last row with one or two tiles, and every other row
        // is full. Every branch rebinds all shown tiles, which replaces the listeners the view
        // kept from its previous position.
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A null convertView is inflated fresh and has no tag. The checks below treat that as
            // reusable for any tile count, because all three tiles start out visible.
            if (convertView == null) {
                convertView = View.inflate(MiqilinActivity.this, R.layout.miqilin_item, null);
            }
            // Tile width is the screen width, less two 11dp and two 13dp margins, split three
            // ways. If dip2px gives 33 and 39 on a 1080-pixel screen, width is (1080 - 66 - 78) /
            // 3 = 312, and each tile's height below becomes (int)(312 / 0.78) = 400.
            int width = (Common._ScreenWidth - DPIUtil.dip2px(11) * 2 - DPIUtil.dip2px(13) * 2) / 3;
            // Remainder 0. For example, 6 items make rows 0 and 1, each with three tiles.
            if (list.size() % 3 == 0) {
                // A full row keeps only an untagged view or one tagged 3, since hidden tiles stay
                // GONE.
                if (convertView.getTag() == null || (convertView.getTag() != null && ((Integer) convertView.getTag()) == 3)) {
                } else {
                    convertView = View.inflate(MiqilinActivity.this, R.layout.miqilin_item, null);
                }
                // Row p binds items 3p, 3p+1 and 3p+2. With 6 items, row 1 shows items 3, 4 and 5,
                // and 3p+2 is in range for every row because the count is a multiple of three.
                final MiqilinModelItem modelItem1 = (MiqilinModelItem) list.get(position * 3);
                final MiqilinModelItem modelItem2 = (MiqilinModelItem) list.get(position * 3 + 1);
                final MiqilinModelItem modelItem3 = (MiqilinModelItem) list.get(position * 3 + 2);
                RelativeLayout itemImage = (RelativeLayout) convertView.findViewById(R.id.themeItemLayout);
                // This listener reads list at click time through the captured position rather than
                // through modelItem1, so it acts on the list as it stands when tapped.
                itemImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Same gate as the yuyuezhinan tap: the prompt when isShared is false, the
                        // item's link otherwise.
                        if (!isShared){

                            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
                                AlertDialog.Builder builder=
                                        new AlertDialog.Builder(MiqilinActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("")
                                                .setMessage("全球米其林宝典限时免费中，分享一次就可免费获得全部内容，快向朋友们推荐这款吃米其林神器吧")
                                                .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    @Instrumented
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        VdsAgent.onClick(this, dialogInterface, i);
                                                        doWeixinShare();
                                                    }
                                                })
                                                .setNegativeButton("取消", null);
                                        if (!(builder instanceof AlertDialog.Builder)){
                                            builder.show();
                                        }else {
                                            VdsAgent.showAlertDialogBuilder(builder);
                                        }

                            }else {
                                AlertDialog.Builder builder= new AlertDialog.Builder(MiqilinActivity.this).setTitle("")
                                                .setMessage("全球米其林宝典限时免费中，分享一次就可免费获得全部内容，快向朋友们推荐这款吃米其林神器吧")
                                                .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    @Instrumented
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        VdsAgent.onClick(this, dialogInterface, i);
                                                        doWeixinShare();
                                                    }
                                                })
                                                .setNegativeButton("取消", null);
                                        if (!(builder instanceof AlertDialog.Builder)){
                                            builder.show();
                                        }else {
                                            VdsAgent.showAlertDialogBuilder(builder);
                                        }

                            }
                        }else {
                            // Analytics for a tile tap. The map gets type minus one (-1 when no
                            // type extra was given) and the tapped item's title, and is sent as
                            // event co_cc before the item's url is handed to UrlConnect.parseUrl.
                            HashMap<String,String> hashMap=new HashMap<String,String>();
                            hashMap.put("type",type-1+"");
                            hashMap.put("name",((MiqilinModelItem)list.get(position*3)).getTitle());
                            MobClickEventUtils.addEvent(MiqilinActivity.this, "co_cc",hashMap);
                            UrlConnect.parseUrl(MiqilinActivity.this, ((MiqilinModelItem) list.get(position * 3)).getUrl());
                        }
                    }
                });
                RelativeLayout itemImage1 = (RelativeLayout) convertView.findViewById(R.id.themeItemLayout1);
                // Second tile of a full row, item 3p+1, with the same gate, event and link
                // handling as the first.
                itemImage1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (!isShared){

                            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
                                AlertDialog.Builder builder=
                                        new AlertDialog.Builder(MiqilinActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("")
                                                .setMessage("全球米其林宝典限时免费中，分享一次就可免费获得全部内容，快向朋友们推荐这款吃米其林神器吧")
                                                .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    @Instrumented
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        VdsAgent.onClick(this, dialogInterface, i);
                                                        doWeixinShare();
                                                    }
                                                })
                                                .setNegativeButton("取消", null);
                                        if (!(builder instanceof AlertDialog.Builder)){
                                            builder.show();
                                        }else {
                                            VdsAgent.showAlertDialogBuilder(builder);
                                        }

                            }else {
                                AlertDialog.Builder builder= new AlertDialog.Builder(MiqilinActivity.this).setTitle("")
                                                .setMessage("全球米其林宝典限时免费中，分享一次就可免费获得全部内容，快向朋友们推荐这款吃米其林神器吧")
                                                .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    @Instrumented
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        VdsAgent.onClick(this, dialogInterface, i);
                                                        doWeixinShare();
                                                    }
                                                })
                                                .setNegativeButton("取消", null);
                                        if (!(builder instanceof AlertDialog.Builder)){
                                            builder.show();
                                        }else {
                                            VdsAgent.showAlertDialogBuilder(builder);
                                        }

                            }
                        }else {
                            HashMap<String,String> hashMap=new HashMap<String,String>();
                            hashMap.put("type",type-1+"");
                            hashMap.put("name",((MiqilinModelItem)list.get(position*3+1)).getTitle());
                            MobClickEventUtils.addEvent(MiqilinActivity.this, "co_cc",hashMap);
                            UrlConnect.parseUrl(MiqilinActivity.this, ((MiqilinModelItem) list.get(position * 3 + 1)).getUrl());
                        }
                    }
                });
                RelativeLayout itemImage2 = (RelativeLayout) convertView.findViewById(R.id.themeItemLayout2);
                // Third tile, item 3p+2. With 6 items, row 0 gives item 2.
                itemImage2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (!isShared){

                            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
                                AlertDialog.Builder builder=
                                        new AlertDialog.Builder(MiqilinActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("")
                                                .setMessage("全球米其林宝典限时免费中，分享一次就可免费获得全部内容，快向朋友们推荐这款吃米其林神器吧")
                                                .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    @Instrumented
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        VdsAgent.onClick(this, dialogInterface, i);
                                                        doWeixinShare();
                                                    }
                                                })
                                                .setNegativeButton("取消", null);
                                        if (!(builder instanceof AlertDialog.Builder)){
                                            builder.show();
                                        }else {
                                            VdsAgent.showAlertDialogBuilder(builder);
                                        }

                            }else {
                                AlertDialog.Builder builder= new AlertDialog.Builder(MiqilinActivity.this).setTitle("")
                                                .setMessage("全球米其林宝典限时免费中，分享一次就可免费获得全部内容，快向朋友们推荐这款吃米其林神器吧")
                                                .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    @Instrumented
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        VdsAgent.onClick(this, dialogInterface, i);
                                                        doWeixinShare();
                                                    }
                                                })
                                                .setNegativeButton("取消", null);
                                        if (!(builder instanceof AlertDialog.Builder)){
                                            builder.show();
                                        }else {
                                            VdsAgent.showAlertDialogBuilder(builder);
                                        }

                            }
                        }else {
                            HashMap<String,String> hashMap=new HashMap<String,String>();
                            hashMap.put("type",type-1+"");
                            hashMap.put("name",((MiqilinModelItem)list.get(position*3+2)).getTitle());
                            MobClickEventUtils.addEvent(MiqilinActivity.this, "co_cc",hashMap);
                            UrlConnect.parseUrl(MiqilinActivity.this, ((MiqilinModelItem) list.get(position * 3 + 2)).getUrl());
                        }
                    }
                });
                // Each tile's existing layout params are resized in place to width by width/0.78,
                // keeping a width-to-height ratio of 0.78.
                RelativeLayout.LayoutParams itemps = (RelativeLayout.LayoutParams) itemImage.getLayoutParams();
                itemps.width = width;
                itemps.height = (int) (width/0.78);

                RelativeLayout.LayoutParams itemps1 = (RelativeLayout.LayoutParams) itemImage1.getLayoutParams();
                itemps1.width = width;
                itemps1.height =  (int) (width/0.78);

                RelativeLayout.LayoutParams itemps2 = (RelativeLayout.LayoutParams) itemImage2.getLayoutParams();
                itemps2.width = width;
                itemps2.height =  (int) (width/0.78);

                // This local imageView shadows the header field of the same name for the rest of
                // this branch.
                WebImageView imageView = (WebImageView) convertView.findViewById(R.id.themeItemImage);
                // Image urls come from the models captured at bind time, unlike the listeners,
                // which read list when tapped.
                imageView.setImageUrl(modelItem1.getImg());

                WebImageView imageView1 = (WebImageView) convertView.findViewById(R.id.themeItemImage1);
                imageView1.setImageUrl(modelItem2.getImg());

                WebImageView imageView2 = (WebImageView) convertView.findViewById(R.id.themeItemImage2);
                imageView2.setImageUrl(modelItem3.getImg());



                // Tag 3 marks a row that shows all three tiles, the only kind of view full rows
                // will reuse.
                convertView.setTag(3);
            } else if (list.size() % 3 == 1) {

                // Remainder 1: only the last row, at index (size-1)/3, holds a single item. With 7
                // items that is row 2, holding item 6; rows 0 and 1 go to the full-row branch
                // below.
                if (position == (list.size() - 1) / 3) {

                    // Reuses only an untagged view or one already showing a single tile. Any other
                    // recycled view is replaced by a fresh inflate, because this branch hides
                    // tiles but never makes them visible again.
                    if (convertView.getTag() == null || (convertView.getTag() != null && ((Integer) convertView.getTag()) == 1)) {
                    } else {
                        convertView = View.inflate(MiqilinActivity.this, R.layout.miqilin_item, null);
                    }

                    // The lone item sits at 3p, which equals size-1; 3p+1 is out of range and is
                    // never read.
                    final MiqilinModelItem modelItem1 = (MiqilinModelItem) list.get(position * 3);
                    RelativeLayout itemImage = (RelativeLayout) convertView.findViewById(R.id.themeItemLayout);
                    // Tap on the single tile of the last row: item 3p, with the same prompt or
                    // link as any other tile. With 4 items that is item 3.
                    itemImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (!isShared){

                                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
                                    AlertDialog.Builder builder=
                                            new AlertDialog.Builder(MiqilinActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("")
                                                    .setMessage("全球米其林宝典限时免费中，分享一次就可免费获得全部内容，快向朋友们推荐这款吃米其林神器吧")
                                                    .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        @Instrumented
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            VdsAgent.onClick(this, dialogInterface, i);
                                                            doWeixinShare();
                                                        }
                                                    })
                                                    .setNegativeButton("取消", null);
                                            if (!(builder instanceof AlertDialog.Builder)){
                                                builder.show();
                                            }else {
                                                VdsAgent.showAlertDialogBuilder(builder);
                                            }

                                }else {
                                    AlertDialog.Builder builder= new AlertDialog.Builder(MiqilinActivity.this).setTitle("")
                                                    .setMessage("全球米其林宝典限时免费中，分享一次就可免费获得全部内容，快向朋友们推荐这款吃米其林神器吧")
                                                    .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        @Instrumented
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            VdsAgent.onClick(this, dialogInterface, i);
                                                            doWeixinShare();
                                                        }
                                                    })
                                                    .setNegativeButton("取消", null);
                                            if (!(builder instanceof AlertDialog.Builder)){
                                                builder.show();
                                            }else {
                                                VdsAgent.showAlertDialogBuilder(builder);
                                            }

                                }
                            }else {
                                HashMap<String,String> hashMap=new HashMap<String,String>();
                                hashMap.put("type",type-1+"");
                                hashMap.put("name",((MiqilinModelItem)list.get(position*3)).getTitle());
                                MobClickEventUtils.addEvent(MiqilinActivity.this, "co_cc",hashMap);
                                UrlConnect.parseUrl(MiqilinActivity.this, ((MiqilinModelItem) list.get(position * 3)).getUrl());
                            }
                        }
                    });
                    RelativeLayout itemImage1 = (RelativeLayout) convertView.findViewById(R.id.themeItemLayout1);
                    RelativeLayout itemImage2 = (RelativeLayout) convertView.findViewById(R.id.themeItemLayout2);
                    // The second and third tiles are hidden with GONE. They get no listener and no
                    // image in this branch.
                    itemImage1.setVisibility(View.GONE);
                    itemImage2.setVisibility(View.GONE);


                    RelativeLayout.LayoutParams itemps = (RelativeLayout.LayoutParams) itemImage.getLayoutParams();
                    itemps.width = width;
                    itemps.height =  (int) (width/0.78);


                    WebImageView imageView = (WebImageView) convertView.findViewById(R.id.themeItemImage);
                    imageView.setImageUrl(modelItem1.getImg());

                    // Tag 1 lets a later one-tile row reuse this view; rows of any other kind
                    // inflate a new one instead.
                    convertView.setTag(1);
                } else {
                    // Remainder 1, every row before the last: all three tiles are present. With 4
                    // items, row 0 comes here and shows items 0, 1 and 2, while row 1 takes the
                    // single-tile branch above.
                    if (convertView.getTag() == null || (convertView.getTag() != null && ((Integer) convertView.getTag()) == 3)) {
                    } else {
                        convertView = View.inflate(MiqilinActivity.this, R.layout.miqilin_item, null);
                    }
                    // Rows before the last satisfy 3p+2 < size-1, so all three indices are in
                    // range. With 7 items, row 1 reads items 3, 4 and 5.
                    final MiqilinModelItem modelItem1 = (MiqilinModelItem) list.get(position * 3);
                    final MiqilinModelItem modelItem2 = (MiqilinModelItem) list.get(position * 3 + 1);
                    final MiqilinModelItem modelItem3 = (MiqilinModelItem) list.get(position * 3 + 2);
                    RelativeLayout itemImage = (RelativeLayout) convertView.findViewById(R.id.themeItemLayout);
                    // Listener for item 3p. position is final and captured, so when this view is
                    // reused for another row, the next bind replaces this listener.
                    itemImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (!isShared){

                                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
                                    AlertDialog.Builder builder=
                                            new AlertDialog.Builder(MiqilinActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("")
                                                    .setMessage("全球米其林宝典限时免费中，分享一次就可免费获得全部内容，快向朋友们推荐这款吃米其林神器吧")
                                                    .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        @Instrumented
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            VdsAgent.onClick(this, dialogInterface, i);
                                                            doWeixinShare();
                                                        }
                                                    })
                                                    .setNegativeButton("取消", null);
                                            if (!(builder instanceof AlertDialog.Builder)){
                                                builder.show();
                                            }else {
                                                VdsAgent.showAlertDialogBuilder(builder);
                                            }

                                }else {
                                    AlertDialog.Builder builder= new AlertDialog.Builder(MiqilinActivity.this).setTitle("")
                                                    .setMessage("全球米其林宝典限时免费中，分享一次就可免费获得全部内容，快向朋友们推荐这款吃米其林神器吧")
                                                    .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        @Instrumented
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            VdsAgent.onClick(this, dialogInterface, i);
                                                            doWeixinShare();
                                                        }
                                                    })
                                                    .setNegativeButton("取消", null);
                                            if (!(builder instanceof AlertDialog.Builder)){
                                                builder.show();
                                            }else {
                                                VdsAgent.showAlertDialogBuilder(builder);
                                            }

                                }
                            }else {
                                HashMap<String,String> hashMap=new HashMap<String,String>();
                                hashMap.put("type",type-1+"");
                                hashMap.put("name",((MiqilinModelItem)list.get(position*3)).getTitle());
                                MobClickEventUtils.addEvent(MiqilinActivity.this, "co_cc",hashMap);
                                UrlConnect.parseUrl(MiqilinActivity.this, ((MiqilinModelItem) list.get(position * 3)).getUrl());
                            }
                        }
                    });
                    // Middle tile, item 3p+1. With 4 items, row 0 gives item 1.
                    RelativeLayout itemImage1 = (RelativeLayout) convertView.findViewById(R.id.themeItemLayout1);
                    itemImage1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (!isShared){

                                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
                                    AlertDialog.Builder builder=
                                            new AlertDialog.Builder(MiqilinActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("")
                                                    .setMessage("全球米其林宝典限时免费中，分享一次就可免费获得全部内容，快向朋友们推荐这款吃米其林神器吧")
                                                    .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        @Instrumented
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            VdsAgent.onClick(this, dialogInterface, i);
                                                            doWeixinShare();
                                                        }
                                                    })
                                                    .setNegativeButton("取消", null);
                                            if (!(builder instanceof AlertDialog.Builder)){
                                                builder.show();
                                            }else {
                                                VdsAgent.showAlertDialogBuilder(builder);
                                            }

                                }else {
                                    AlertDialog.Builder builder= new AlertDialog.Builder(MiqilinActivity.this).setTitle("")
                                                    .setMessage("全球米其林宝典限时免费中，分享一次就可免费获得全部内容，快向朋友们推荐这款吃米其林神器吧")
                                                    .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        @Instrumented
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            VdsAgent.onClick(this, dialogInterface, i);
                                                            doWeixinShare();
                                                        }
                                                    })
                                                    .setNegativeButton("取消", null);
                                            if (!(builder instanceof AlertDialog.Builder)){
                                                builder.show();
                                            }else {
                                                VdsAgent.showAlertDialogBuilder(builder);
                                            }

                                }
                            }else {
                                HashMap<String,String> hashMap=new HashMap<String,String>();
                                hashMap.put("type",type-1+"");
                                hashMap.put("name",((MiqilinModelItem)list.get(position*3+1)).getTitle());
                                MobClickEventUtils.addEvent(MiqilinActivity.this, "co_cc",hashMap);
                                UrlConnect.parseUrl(MiqilinActivity.this, ((MiqilinModelItem) list.get(position * 3 + 1)).getUrl());
                            }
                        }
                    });
                    // Last tile, item 3p+2. With 7 items, row 1 gives item 5.
                    RelativeLayout itemImage2 = (RelativeLayout) convertView.findViewById(R.id.themeItemLayout2);
                    itemImage2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (!isShared){

                                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
                                    AlertDialog.Builder builder=
                                            new AlertDialog.Builder(MiqilinActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("")
                                                    .setMessage("全球米其林宝典限时免费中，分享一次就可免费获得全部内容，快向朋友们推荐这款吃米其林神器吧")
                                                    .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        @Instrumented
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            VdsAgent.onClick(this, dialogInterface, i);
                                                            doWeixinShare();
                                                        }
                                                    })
                                                    .setNegativeButton("取消", null);
                                            if (!(builder instanceof AlertDialog.Builder)){
                                                builder.show();
                                            }else {
                                                VdsAgent.showAlertDialogBuilder(builder);
                                            }

                                }else {
                                    AlertDialog.Builder builder= new AlertDialog.Builder(MiqilinActivity.this).setTitle("")
                                                    .setMessage("全球米其林宝典限时免费中，分享一次就可免费获得全部内容，快向朋友们推荐这款吃米其林神器吧")
                                                    .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        @Instrumented
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            VdsAgent.onClick(this, dialogInterface, i);
                                                            doWeixinShare();
                                                        }
                                                    })
                                                    .setNegativeButton("取消", null);
                                            if (!(builder instanceof AlertDialog.Builder)){
                                                builder.show();
                                            }else {
                                                VdsAgent.showAlertDialogBuilder(builder);
                                            }

                                }
                            }else {
                                HashMap<String,String> hashMap=new HashMap<String,String>();
                                hashMap.put("type",type-1+"");
                                hashMap.put("name",((MiqilinModelItem)list.get(position*3+2)).getTitle());
                                MobClickEventUtils.addEvent(MiqilinActivity.this, "co_cc",hashMap);
                                UrlConnect.parseUrl(MiqilinActivity.this, ((MiqilinModelItem) list.get(position * 3 + 2)).getUrl());
                            }
                        }
                    });
                    // All three tiles are resized on every bind, so a recycled view always leaves
                    // here with the width computed for the current screen.
                    RelativeLayout.LayoutParams itemps = (RelativeLayout.LayoutParams) itemImage.getLayoutParams();
                    itemps.width = width;
                    itemps.height =  (int) (width/0.78);

                    RelativeLayout.LayoutParams itemps1 = (RelativeLayout.LayoutParams) itemImage1.getLayoutParams();
                    itemps1.width = width;
                    itemps1.height = (int) (width/0.78);

                    RelativeLayout.LayoutParams itemps2 = (RelativeLayout.LayoutParams) itemImage2.getLayoutParams();
                    itemps2.width = width;
                    itemps2.height =  (int) (width/0.78);

                    WebImageView imageView = (WebImageView) convertView.findViewById(R.id.themeItemImage);
                    imageView.setImageUrl(modelItem1.getImg());

                    WebImageView imageView1 = (WebImageView) convertView.findViewById(R.id.themeItemImage1);
                    imageView1.setImageUrl(modelItem2.getImg());

                    WebImageView imageView2 = (WebImageView) convertView.findViewById(R.id.themeItemImage2);
                    imageView2.setImageUrl(modelItem3.getImg());


                    // Tagged 3 so that a full row in any branch can reuse it.
                    convertView.setTag(3);
                }

            } else {
                // Remaining case, remainder 2: the last row, at index (size-2)/3, holds two items.
                // With 8 items that is (8-2)/3 = 2, so row 2 shows items 6 and 7.
                if (position == (list.size() - 2) / 3) {
                    // Accepts only an untagged view or a two-tile one. A full row's view would
                    // still show a third tile, and a one-tile view would keep its second tile
                    // hidden.
                    if (convertView.getTag() == null || (convertView.getTag() != null && ((Integer) convertView.getTag()) == 2)) {
                    } else {
                        convertView = View.inflate(MiqilinActivity.this, R.layout.miqilin_item, null);
                    }

                    // Here the indices 3p and 3p+1 equal size-2 and size-1.
                    final MiqilinModelItem modelItem1 = (MiqilinModelItem) list.get(position * 3);
                    final MiqilinModelItem modelItem2 = (MiqilinModelItem) list.get(position * 3 + 1);
                    RelativeLayout itemImage = (RelativeLayout) convertView.findViewById(R.id.themeItemLayout);
                    // First of the two tiles. With 5 items, a tap on row 1 concerns item 3.
                    itemImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (!isShared){

                                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
                                    AlertDialog.Builder builder=
                                            new AlertDialog.Builder(MiqilinActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("")
                                                    .setMessage("全球米其林宝典限时免费中，分享一次就可免费获得全部内容，快向朋友们推荐这款吃米其林神器吧")
                                                    .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        @Instrumented
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            VdsAgent.onClick(this, dialogInterface, i);
                                                            doWeixinShare();
                                                        }
                                                    })
                                                    .setNegativeButton("取消", null);
                                            if (!(builder instanceof AlertDialog.Builder)){
                                                builder.show();
                                            }else {
                                                VdsAgent.showAlertDialogBuilder(builder);
                                            }

                                }else {
                                    AlertDialog.Builder builder= new AlertDialog.Builder(MiqilinActivity.this).setTitle("")
                                                    .setMessage("全球米其林宝典限时免费中，分享一次就可免费获得全部内容，快向朋友们推荐这款吃米其林神器吧")
                                                    .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        @Instrumented
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            VdsAgent.onClick(this, dialogInterface, i);
                                                            doWeixinShare();
                                                        }
                                                    })
                                                    .setNegativeButton("取消", null);
                                            if (!(builder instanceof AlertDialog.Builder)){
                                                builder.show();
                                            }else {
                                                VdsAgent.showAlertDialogBuilder(builder);
                                            }

                                }
                            }else {
                                HashMap<String,String> hashMap=new HashMap<String,String>();
                                hashMap.put("type",type-1+"");
                                hashMap.put("name",((MiqilinModelItem)list.get(position*3)).getTitle());
                                MobClickEventUtils.addEvent(MiqilinActivity.this, "co_cc",hashMap);
                                UrlConnect.parseUrl(MiqilinActivity.this, ((MiqilinModelItem) list.get(position * 3)).getUrl());
                            }
                        }
                    });
                    RelativeLayout itemImage1 = (RelativeLayout) convertView.findViewById(R.id.themeItemLayout1);
                    // Second tile, item 3p+1, which is the list's last element. With 5 items that
                    // is item 4.
                    itemImage1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (!isShared){

                                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
                                    AlertDialog.Builder builder=
                                            new AlertDialog.Builder(MiqilinActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("")
                                                    .setMessage("全球米其林宝典限时免费中，分享一次就可免费获得全部内容，快向朋友们推荐这款吃米其林神器吧")
                                                    .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        @Instrumented
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            VdsAgent.onClick(this, dialogInterface, i);
                                                            doWeixinShare();
                                                        }
                                                    })
                                                    .setNegativeButton("取消", null);
                                            if (!(builder instanceof AlertDialog.Builder)){
                                                builder.show();
                                            }else {
                                                VdsAgent.showAlertDialogBuilder(builder);
                                            }

                                }else {
                                    AlertDialog.Builder builder= new AlertDialog.Builder(MiqilinActivity.this).setTitle("")
                                                    .setMessage("全球米其林宝典限时免费中，分享一次就可免费获得全部内容，快向朋友们推荐这款吃米其林神器吧")
                                                    .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        @Instrumented
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            VdsAgent.onClick(this, dialogInterface, i);
                                                            doWeixinShare();
                                                        }
                                                    })
                                                    .setNegativeButton("取消", null);
                                            if (!(builder instanceof AlertDialog.Builder)){
                                                builder.show();
                                            }else {
                                                VdsAgent.showAlertDialogBuilder(builder);
                                            }

                                }
                            }else {
                                HashMap<String,String> hashMap=new HashMap<String,String>();
                                hashMap.put("type",type-1+"");
                                hashMap.put("name",((MiqilinModelItem)list.get(position*3+1)).getTitle());
                                MobClickEventUtils.addEvent(MiqilinActivity.this, "co_cc",hashMap);
                                UrlConnect.parseUrl(MiqilinActivity.this, ((MiqilinModelItem) list.get(position * 3 + 1)).getUrl());
                            }
                        }
                    });
                    // Only the third tile is hidden; it gets no listener or image.
                    RelativeLayout itemImage2 = (RelativeLayout) convertView.findViewById(R.id.themeItemLayout2);
                    itemImage2.setVisibility(View.GONE);


                    // Only the two shown tiles are resized.
                    RelativeLayout.LayoutParams itemps = (RelativeLayout.LayoutParams) itemImage.getLayoutParams();
                    itemps.width = width;
                    itemps.height = (int) (width / 0.78);

                    RelativeLayout.LayoutParams itemps1 = (RelativeLayout.LayoutParams) itemImage1.getLayoutParams();
                    itemps1.width = width;
                    itemps1.height = (int) (width / 0.78);


                    WebImageView imageView = (WebImageView) convertView.findViewById(R.id.themeItemImage);
                    imageView.setImageUrl(modelItem1.getImg());

                    WebImageView imageView1 = (WebImageView) convertView.findViewById(R.id.themeItemImage1);
                    imageView1.setImageUrl(modelItem2.getImg());
                    // Tag 2 restricts reuse of this view to another two-tile row.
                    convertView.setTag(2);
                } else {
                    // Remainder 2, rows before the last: full three-tile rows, reusable only from
                    // untagged or tag-3 views.
                    if (convertView.getTag() == null || (convertView.getTag() != null && ((Integer) convertView.getTag()) == 3)) {
                    } else {
                        convertView = View.inflate(MiqilinActivity.this, R.layout.miqilin_item, null);
                    }

                    // With 5 items, row 0 reads items 0, 1 and 2 here.
                    final MiqilinModelItem modelItem1 = (MiqilinModelItem) list.get(position * 3);
                    final MiqilinModelItem modelItem2 = (MiqilinModelItem) list.get(position * 3 + 1);
                    final MiqilinModelItem modelItem3 = (MiqilinModelItem) list.get(position * 3 + 2);
                    RelativeLayout itemImage = (RelativeLayout) convertView.findViewById(R.id.themeItemLayout);
                    itemImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (!isShared){

                                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
                                    AlertDialog.Builder builder=
                                            new AlertDialog.Builder(MiqilinActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("")
                                                    .setMessage("全球米其林宝典限时免费中，分享一次就可免费获得全部内容，快向朋友们推荐这款吃米其林神器吧")
                                                    .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        @Instrumented
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            VdsAgent.onClick(this, dialogInterface, i);
                                                            doWeixinShare();
                                                        }
                                                    })
                                                    .setNegativeButton("取消", null);
                                            if (!(builder instanceof AlertDialog.Builder)){
                                                builder.show();
                                            }else {
                                                VdsAgent.showAlertDialogBuilder(builder);
                                            }

                                }else {
                                    AlertDialog.Builder builder= new AlertDialog.Builder(MiqilinActivity.this).setTitle("")
                                                    .setMessage("全球米其林宝典限时免费中，分享一次就可免费获得全部内容，快向朋友们推荐这款吃米其林神器吧")
                                                    .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        @Instrumented
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            VdsAgent.onClick(this, dialogInterface, i);
                                                            doWeixinShare();
                                                        }
                                                    })
                                                    .setNegativeButton("取消", null);
                                            if (!(builder instanceof AlertDialog.Builder)){
                                                builder.show();
                                            }else {
                                                VdsAgent.showAlertDialogBuilder(builder);
                                            }

                                }
                            }else {
                                // name uses the title of the item at 3p, the same index as the url
                                // that follows, so the logged title and the opened link refer to
                                // one item.
                                HashMap<String,String> hashMap=new HashMap<String,String>();
                                hashMap.put("type",type-1+"");
                                hashMap.put("name",((MiqilinModelItem)list.get(position*3)).getTitle());
                                MobClickEventUtils.addEvent(MiqilinActivity.this, "co_cc",hashMap);
                                UrlConnect.parseUrl(MiqilinActivity.this, ((MiqilinModelItem) list.get(position * 3)).getUrl());
                            }
                        }
                    });
                    RelativeLayout itemImage1 = (RelativeLayout) convertView.findViewById(R.id.themeItemLayout1);
                    // Middle tile, item 3p+1.
                    itemImage1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (!isShared){

                                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
                                    AlertDialog.Builder builder=
                                            new AlertDialog.Builder(MiqilinActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("")
                                                    .setMessage("全球米其林宝典限时免费中，分享一次就可免费获得全部内容，快向朋友们推荐这款吃米其林神器吧")
                                                    .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        @Instrumented
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            VdsAgent.onClick(this, dialogInterface, i);
                                                            doWeixinShare();
                                                        }
                                                    })
                                                    .setNegativeButton("取消", null);
                                            if (!(builder instanceof AlertDialog.Builder)){
                                                builder.show();
                                            }else {
                                                VdsAgent.showAlertDialogBuilder(builder);
                                            }

                                }else {
                                    AlertDialog.Builder builder= new AlertDialog.Builder(MiqilinActivity.this).setTitle("")
                                                    .setMessage("全球米其林宝典限时免费中，分享一次就可免费获得全部内容，快向朋友们推荐这款吃米其林神器吧")
                                                    .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        @Instrumented
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            VdsAgent.onClick(this, dialogInterface, i);
                                                            doWeixinShare();
                                                        }
                                                    })
                                                    .setNegativeButton("取消", null);
                                            if (!(builder instanceof AlertDialog.Builder)){
                                                builder.show();
                                            }else {
                                                VdsAgent.showAlertDialogBuilder(builder);
                                            }

                                }
                            }else {
                                // Event and link both use index 3p+1. With 8 items, row 1 gives
                                // item 4.
                                HashMap<String,String> hashMap=new HashMap<String,String>();
                                hashMap.put("type",type-1+"");
                                hashMap.put("name",((MiqilinModelItem)list.get(position*3+1)).getTitle());
                                MobClickEventUtils.addEvent(MiqilinActivity.this, "co_cc",hashMap);
                                UrlConnect.parseUrl(MiqilinActivity.this, ((MiqilinModelItem) list.get(position * 3 + 1)).getUrl());
                            }
                        }
                    });
                    RelativeLayout itemImage2 = (RelativeLayout) convertView.findViewById(R.id.themeItemLayout2);
                    // Third tile, item 3p+2. For a row before the last in this branch, 3p+2 is at
                    // most size-3, so it is in range; with 8 items, row 1 gives item 5.
                    itemImage2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (!isShared){

                                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
                                    AlertDialog.Builder builder=
                                            new AlertDialog.Builder(MiqilinActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("")
                                                    .setMessage("全球米其林宝典限时免费中，分享一次就可免费获得全部内容，快向朋友们推荐这款吃米其林神器吧")
                                                    .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        @Instrumented
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            VdsAgent.onClick(this, dialogInterface, i);
                                                            doWeixinShare();
                                                        }
                                                    })
                                                    .setNegativeButton("取消", null);
                                            if (!(builder instanceof AlertDialog.Builder)){
                                                builder.show();
                                            }else {
                                                VdsAgent.showAlertDialogBuilder(builder);
                                            }

                                }else {
                                    AlertDialog.Builder builder= new AlertDialog.Builder(MiqilinActivity.this).setTitle("")
                                                    .setMessage("全球米其林宝典限时免费中，分享一次就可免费获得全部内容，快向朋友们推荐这款吃米其林神器吧")
                                                    .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        @Instrumented
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            VdsAgent.onClick(this, dialogInterface, i);
                                                            doWeixinShare();
                                                        }
                                                    })
                                                    .setNegativeButton("取消", null);
                                            if (!(builder instanceof AlertDialog.Builder)){
                                                builder.show();
                                            }else {
                                                VdsAgent.showAlertDialogBuilder(builder);
                                            }

                                }
                            }else{
                                HashMap<String,String> hashMap=new HashMap<String,String>();
                                hashMap.put("type",type-1+"");
                                hashMap.put("name",((MiqilinModelItem)list.get(position*3+2)).getTitle());
                                MobClickEventUtils.addEvent(MiqilinActivity.this, "co_cc",hashMap);
                                UrlConnect.parseUrl(MiqilinActivity.this, ((MiqilinModelItem) list.get(position * 3 + 2)).getUrl());
                            }

                        }
                    });
                    // Each of the three tiles gets the same width and the derived height.
                    RelativeLayout.LayoutParams itemps = (RelativeLayout.LayoutParams) itemImage.getLayoutParams();
                    itemps.width = width;
                    itemps.height = (int) (width / 0.78);

                    RelativeLayout.LayoutParams itemps1 = (RelativeLayout.LayoutParams) itemImage1.getLayoutParams();
                    itemps1.width = width;
                    itemps1.height = (int) (width / 0.78);

                    RelativeLayout.LayoutParams itemps2 = (RelativeLayout.LayoutParams) itemImage2.getLayoutParams();
                    itemps2.width = width;
                    itemps2.height = (int) (width / 0.78);

                    WebImageView imageView = (WebImageView) convertView.findViewById(R.id.themeItemImage);
                    imageView.setImageUrl(modelItem1.getImg());

                    WebImageView imageView1= (WebImageView) convertView.findViewById(R.id.themeItemImage1);
                    imageView1.setImageUrl(modelItem2.getImg());

                    WebImageView imageView2 = (WebImageView) convertView.findViewById(R.id.themeItemImage2);
                    imageView2.setImageUrl(modelItem3.getImg());
                    // Tagged 3, like every full row.
                    convertView.setTag(3);
                }
            }
            // The returned view is either the recycled one or a fresh inflate. When a fresh one
            // replaces it, this call does not use the rejected recycled view again.
            return convertView;
        }
    };

    /**
     * Returns a new bitmap with the size and config of orginBitmap, filled with color and with
     * orginBitmap drawn on top at the origin; the input is only read. A 64×64 icon with a
     * transparent corner yields a 64×64 bitmap whose corner is color. drawBitmap also uses the
     * paint's alpha, which is opaque for the Color.WHITE both callers pass.
     */
    public static Bitmap drawBg4Bitmap(int color, Bitmap orginBitmap) {
        Paint paint = new Paint();
        paint.setColor(color);
        // The source's getConfig decides the pixel format of the copy.
        Bitmap bitmap = Bitmap.createBitmap(orginBitmap.getWidth(), orginBitmap.getHeight(), orginBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(0, 0, orginBitmap.getWidth(), orginBitmap.getHeight(), paint);
        // Drawing the original after the filled rectangle is what leaves color showing only where
        // the original is transparent.
        canvas.drawBitmap(orginBitmap, 0, 0, paint);
        return bitmap;
    }
    /**
     * Assigned in onCreate and passed to every postShare, so doWeixinShare relies on onCreate
     * having run.
     */
    private SocializeListeners.SnsPostListener snsPostListener;
    /**
     * Posts a share to the WEIXIN_CIRCLE target through the inherited mController. The app icon on
     * white becomes the share image, and one fixed text serves as both content and title, with a
     * download link as the target. It is called from the positive button of every share prompt
     * dialog.
     */
    public void doWeixinShare() {
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.selreza_icon);
        Bitmap b123 = MiqilinActivity.drawBg4Bitmap(Color.WHITE, bmp);
        // UMImage wraps the prepared bitmap, with this activity as context.
        UMImage image = new UMImage(MiqilinActivity.this, b123);
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent("余味APP最新推出了全球米其林专业中文宝典，快来下载尽享全球美食吧：）");
        circleMedia.setShareImage(image);
        circleMedia.setTitle("余味APP最新推出了全球米其林专业中文宝典，快来下载尽享全球美食吧：）");
        circleMedia.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.selreza.android");
        // setShareMedia comes before postShare so that the post carries this content.
        mController.setShareMedia(circleMedia);
        // The result is reported to snsPostListener, whose callbacks do nothing.
        mController.postShare(MiqilinActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, snsPostListener);
    }

}

/*
 * Shows a pull-to-refresh list of users for the uid and list type passed in through open, and
 * opens a tapped user's profile. initView reads the intent extras and wires the views, after which
 * makeRequest calls requestCache and then RequestController.requestData with models built from the
 * same uId and type. Results, including CacheRequestTask ones, arrive in
 * handleDataRequestTaskMessage, which replaces fanList and redraws the adapter. The adapter and
 * the item click handler both read fanList, so it is the state that request results and the UI
 * share. The progress dialog is shown in onCreate and dismissed by a success or by a failed
 * non-cache task.
 */
package com.selreza.android.personal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.common.Common;
import com.selreza.android.main.PersonShowActivity;
import com.selreza.android.model.FanListRequestModel;
import com.selreza.android.model.Item.FanListModelItem;
import com.selreza.android.request.CacheRequestTask;
import com.selreza.android.request.RequestController;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.XListView;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.utils.MobClickEventUtils;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class FanListActivity extends SelrezaBaseActivity {

    private int type;  //0 粉丝 1 关注
    private String  uId;
    private XListView listView;
    /**
     * Each successful response replaces this list rather than adding to it; it starts empty so the
     * adapter reports zero rows before the first result.
     */
    private ArrayList<JsonModelItem> fanList = new ArrayList<JsonModelItem>();
    private TextView title;
    private TextView emptyView;
    private ProgressDialog progressDialog;
    /**
     * Requests on every resume, and onResume follows onCreate, so a first launch makes two
     * requests: one from onCreate and one from here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        makeRequest(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first: it reads type and uId from the intent and creates
        // progressDialog, and the next two lines use all three.
        initView();
        makeRequest(0);
        progressDialog.show();
    }

    /**
     * The extra keys "type" and "uid" must match the ones read in initView; a missing type falls
     * back to 0 there.
     */
    public static void open(Context context, int type, String uId) {
        Intent intent = new Intent(context, FanListActivity.class);

        intent.putExtra("type", type);
        intent.putExtra("uid", uId);

        context.startActivity(intent);
    }

    private String  FirstID;
    /**
     * An actionType of 0 selects the plain HTTP request type and any other value selects the
     * get-more type; every call in this class passes 0.
     */
    public void makeRequest( int actionType ) {

        // The cache lookup and the network request each get their own model, built from the same
        // uId and type.
        requestCache(new FanListRequestModel(uId, type));

        FanListRequestModel model = new FanListRequestModel(uId, type);

        RequestController.requestData(model, actionType == 0 ? RequestController.REQUESTTYPE_HTTP : RequestController.REQUESTTYPE_HTTP_GETMORE,
                mDataRequestHandler);
    }

    private BaseAdapter adapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return (fanList == null) ? 0 : fanList.size();
        }

        @Override
        public Object getItem( int position ) {
            return null;
        }

        @Override
        public long getItemId( int position ) {
            return 0;
        }
        @Override
        public View getView( int position, View convertView, ViewGroup parent ) {
            // The cast is unchecked, so every element that a response puts into fanList must be a
            // FanListModelItem.
            FanListModelItem item = (FanListModelItem) fanList.get(position);
            // Rows are recycled: a reused convertView already holds the fans_item views, and the
            // description, image and name are all set below, so nothing from the previous row
            // stays visible.
            if( convertView == null ) {
                convertView = View.inflate(FanListActivity.this, R.layout.fans_item, null);
            }
            TextView descTv = (TextView) convertView.findViewById(R.id.descTv);
            descTv.setText(item.getuDesc());
            // A user with no header URL gets the bundled default image; otherwise the image is
            // loaded from the URL.
            if( TextUtils.isEmpty(item.getuHeader()) ) {
                ((WebImageView) convertView.findViewById(R.id.fanHeader)).setImageResource(R.drawable.default_header);
            } else {
                ((WebImageView) convertView.findViewById(R.id.fanHeader)).setImageUrl(item.getuHeader());
            }
            ((TextView) convertView.findViewById(R.id.fanName)).setText(item.getuName());

            return convertView;
        }
    };

    private void initView() {
        setContentView(R.layout.fans_layout);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载");
        // type and uId must be read before updateTitle and before any request, because both use
        // them.
        type = getIntent().getIntExtra("type", 0);
        uId = getIntent().getStringExtra("uid");

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                finish();
            }
        });

        title = (TextView) findViewById(R.id.titleTv);
        emptyView = (TextView) findViewById(R.id.emptyView);
        updateTitle();
        listView = (XListView) findViewById(R.id.fans_list_view);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh goes through the inherited request method with a new model
                // instead of makeRequest, so requestCache is not called for a refresh.
                request(new FanListRequestModel(uId, type));
            }

            @Override
            public void onLoadMore() {
            }
        });

        listView.setPullRefreshEnable(true);
        // Pulling to load more is turned off, so only the refresh gesture is active.
        listView.setPullLoadEnable(false);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    AdapterView<?> parent, View view, int position, long id ) {
                // The position is shifted by one, so the handler treats position 1 as fanList
                // index 0.
                FanListModelItem item = (FanListModelItem) fanList.get(position - 1);

                // The analytics event "frl_uc" is logged before the early return below, with the
                // viewer uid, the tapped uid and the list type, so taps on one's own entry are
                // counted too.
                HashMap<String, String> attachmentKV = new HashMap<String, String>();
                attachmentKV.put("yw_uid", uId);
                attachmentKV.put("yw_tuid", item.getuId());
                attachmentKV.put("type", String.valueOf(type));
                MobClickEventUtils.addEvent(FanListActivity.this, "frl_uc",
                        attachmentKV);

                //我进入自己 ，点击无效
                if( Common._AccountInfo != null ) {
                    // Tapping the signed-in user's own entry does nothing; when there is no
                    // account info, every tap opens a profile.
                    if( item.getuId().equals(Common._AccountInfo.getUid()) ) {
                        return ;
                    }
                }

                PersonShowActivity.open(FanListActivity.this, item.getuId());
            }
        });
    }

    /**
     * Picks the title and empty-list message from type and from whether uId equals the signed-in
     * uid. With no account info, or a different uid, the third-person texts are used. A type other
     * than 0 or 1 leaves both views as the layout set them.
     */
    public void updateTitle() {
        if( type == 0 ) {
            if( Common._AccountInfo != null ) {
                if( uId.equals(Common._AccountInfo.getUid()) ) {
                    title.setText("我的粉丝");
                    emptyView.setText("你还没有粉丝哦~快去认识更多朋友吧");
                } else {
                    title.setText("Ta的粉丝");
                    emptyView.setText("Ta还没有粉丝~");
                }
            } else {
                title.setText("Ta的粉丝");
                emptyView.setText("Ta还没有粉丝~");
            }
        } else if( type == 1 ) {
            if( Common._AccountInfo != null ) {
                if( uId.equals(Common._AccountInfo.getUid()) ) {
                    title.setText("我的关注");
                    emptyView.setText("你还没有关注别人哦~快去认识更多朋友吧");
                } else {
                    title.setText("Ta的关注");
                    emptyView.setText("Ta还没有关注别人~");
                }
            } else {
                title.setText("Ta的关注");
                emptyView.setText("Ta还没有关注别人~");
            }
        }
    }

    private void refreshFailed() {
        listView.stopRefresh();
    }

    public void refreshSucceed() {
        listView.stopRefresh();
    }

    @Override
    protected void handleDataRequestTaskMessage( int wsrsp, DataRequestTask datarequestTask ) {
        switch( wsrsp ) {
            case 2:
                // Parses the raw response bytes into the task's model and takes its item list as
                // the new fanList. Cache tasks and network tasks are handled alike here, so
                // whichever arrives later stays on screen.
                datarequestTask.getModel().parseJson(new String(datarequestTask.getResponse()), datarequestTask);
                fanList = datarequestTask.getModel().getModelItemList();
                adapter.notifyDataSetChanged();
                refreshSucceed();
                progressDialog.dismiss();
                // The empty view is shown only after a successful response with no items; failures
                // leave its visibility unchanged.
                if( fanList.size() == 0 ) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                break;
            // Codes 3 and 4 end the pull-to-refresh and, for the network request, hide the
            // progress dialog; the list shown so far is kept.
            case 3:
            case 4:
                refreshFailed();
                // Only a failed non-cache task hides the dialog; a failed CacheRequestTask leaves
                // it showing.
                if (!(datarequestTask instanceof CacheRequestTask)) {
                    progressDialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}

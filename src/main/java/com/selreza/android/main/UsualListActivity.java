/*
 * Lists the items of one category, chosen by the integer type passed through the intent, and opens
 * FullScreenActivity with an item's English text when the item is tapped. onCreate reads the
 * extras, builds the views, shows a progress dialog and starts a request. The response comes back
 * through handleDataRequestTaskMessage, which parses it into the model, makes the model's item
 * list the adapter's backing list, and ends the progress and refresh states. Pull-to-refresh
 * reruns the same request, and load-more is switched off.
 */
package com.selreza.android.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.model.Item.UsualListModelItem;
import com.selreza.android.model.UsualListRequestModel;
import com.selreza.android.request.RequestController;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.XListView;
import com.selreza.android.ui.YWProgressDialog;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

public class UsualListActivity extends SelrezaBaseActivity {

    private YWProgressDialog progressDialog;
    private XListView listView;
    private ArrayList<JsonModelItem> list = new ArrayList<JsonModelItem>();
    private int type;
    private String title;

    /**
     * The keys "type" and "name" must match the ones onCreate reads back.
     */
    public static void open(Context mContext, int type, String name) {
        Intent intent = new Intent(mContext, UsualListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("name", name);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before init() because init() puts the title into the header. A
        // missing type falls back to 0.
        title = getIntent().getStringExtra("name");
        type = getIntent().getIntExtra("type", 0);
        init();
        // progressDialog is created inside init(), so show() has to come after that call.
        progressDialog.show("正在加载……");
        makeRequest(0);
    }

    public void init() {

        setContentView(R.layout.usual_list_layout);
        ((TextView) findViewById(R.id.usualTitleTv)).setText(title);
        progressDialog = new YWProgressDialog(this);
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        listView = (XListView) findViewById(R.id.usualEnList);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                makeRequest(0);
            }

            @Override
            public void onLoadMore() {
            }
        });
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setAdapter(adapter);
    }


    /**
     * The start argument is folded to 0 or 1 before RequestController gets it: 0 stays 0 and 5
     * becomes 1. requestCache and requestData each get their own UsualListRequestModel, built from
     * the same type.
     */
    public void makeRequest(int start) {

        requestCache(new UsualListRequestModel(type));
        UsualListRequestModel Model = new UsualListRequestModel(type);
        start = start == 0 ? 0 : 1;
        RequestController.requestData(Model, start, mDataRequestHandler);

    }

    /**
     * The adapter reads the list field, which handleDataRequestTaskMessage replaces with the
     * model's item list. getCount treats a null list as empty.
     */
    private BaseAdapter adapter = new BaseAdapter() {


        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every element is cast to UsualListModelItem, so the model's item class must be that
            // type. A recycled row gets new listeners on each bind, tied to the item at this
            // position, so it never opens the item it showed before.
            final UsualListModelItem item = (UsualListModelItem) list.get(position);
            if (convertView == null) {
                convertView = View.inflate(UsualListActivity.this, R.layout.usual_list_item, null);
            }
            TextView textV = (TextView) convertView.findViewById(R.id.chineseTv);
            textV.setText(item.getTitle());
            ((TextView) convertView.findViewById(R.id.englishTv)).setText(item.getEnglish());
            convertView.findViewById(R.id.fullBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    FullScreenActivity.open(UsualListActivity.this, item.getEnglish());
                }
            });
            // The whole click area and fullBtn both open the same full-screen view of the English
            // text.
            convertView.findViewById(R.id.click_area).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    FullScreenActivity.open(UsualListActivity.this, item.getEnglish());
                }
            });
            return convertView;
        }
    };

    private void refreshFailed() {
        listView.stopRefresh();
    }

    public void refreshSucceed() {
        listView.stopRefresh();
    }

    @Override
    protected void handleDataRequestTaskMessage(int msg, DataRequestTask requestTask) {
        // Message 2 carries a response body: it is parsed into the task's model, and the parsed
        // items become the list on screen. Messages 3 and 4 only end the progress dialog and the
        // refresh. Any other value is ignored.
        switch (msg) {
            case 2:
                // The response bytes are decoded with the platform default charset.
                requestTask.getModel().parseJson(new String(requestTask.getResponse()), requestTask);
                list = requestTask.getModel().getModelItemList();
                adapter.notifyDataSetChanged();
                refreshSucceed();
                progressDialog.dismiss();
                break;
            case 3:
            case 4:
                progressDialog.dismiss();
                refreshFailed();
                break;
            default:
                break;
        }
    }
}

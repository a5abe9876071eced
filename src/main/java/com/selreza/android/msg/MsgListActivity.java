/*
 * Shows the notice list. onCreate and every pull-to-refresh send a read=1 request. Each reply
 * handled under 2 replaces the shown list, passes its unread count to MsgRequestController unless
 * the model reports an error, and shows the empty view when the list is empty. Load-more is
 * switched off and its callback is empty, so the list holds only what one reply returns. Under 3
 * and 4 only the refresh animation ends.
 */
package com.selreza.android.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.XListView;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.utils.DateTimeUtils;

import java.util.ArrayList;

/**
 * 通知列表。每次加载都让服务器把通知标为已读，并用回复里的未读数更新MsgRequestController。
 */
public class MsgListActivity extends SelrezaBaseActivity {

    private XListView listView;
    /**
     * Replaced rather than appended on each reply. The adapter reads this field on every call, so
     * reassigning it and calling notifyDataSetChanged is enough.
     */
    private ArrayList<JsonModelItem> msgList = new ArrayList<JsonModelItem>();
    private TextView emptyView;

    public static void open(Context context) {
        Intent intent = new Intent(context, MsgListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_list_activity);

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        emptyView = (TextView) findViewById(R.id.emptyView);
        listView = (XListView) findViewById(R.id.msg_list_view);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                request(new MsgListRequestModel(true));
            }

            @Override
            public void onLoadMore() {
            }
        });
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        // The adapter field is initialised during construction, before onCreate runs, so it is
        // ready to attach here.
        listView.setAdapter(adapter);

        request(new MsgListRequestModel(true));
    }

    private BaseAdapter adapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return msgList.size();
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
            // Assumes each entry is a MsgListModelItem, the item class MsgListRequestModel names.
            // Rows are inflated once and reused, and every reused row has its text and colour
            // rewritten.
            MsgListModelItem item = (MsgListModelItem) msgList.get(position);
            if (convertView == null) {
                convertView = View.inflate(MsgListActivity.this, R.layout.msg_list_item, null);
            }
            // getTime is in seconds, so it is multiplied by 1000 before formatting; for example,
            // 1,000 seconds becomes 1,000,000 ms.
            TextView contentTv = (TextView) convertView.findViewById(R.id.descTv);
            contentTv.setText(item.getContent());
            // Notices that were new when this list was loaded stay dark; older ones are grey.
            contentTv.setTextColor(getResources().getColor(item.isRead() ? R.color.grey : R.color.black));
            ((TextView) convertView.findViewById(R.id.time_tv)).setText(DateTimeUtils.getChatListTime(item.getTime() * 1000));
            return convertView;
        }
    };

    @Override
    protected void handleDataRequestTaskMessage(int what, DataRequestTask task) {
        switch (what) {
            case 2: {
                MsgListRequestModel model = (MsgListRequestModel) task.getModel();
                // The response bytes are decoded with the platform default charset, while
                // AddCommentActivity names UTF-8.
                model.parseJson(new String(task.getResponse()), task);
                // An error reply leaves the controller's count alone but still replaces the list
                // below with whatever the model holds.
                if (!model.hasError()) {
                    MsgRequestController.getInstance().setUnreadMessageNum(model.getUnreadNum());
                }
                msgList = model.getModelItemList();
                adapter.notifyDataSetChanged();
                listView.stopRefresh();
                emptyView.setVisibility(msgList.size() == 0 ? View.VISIBLE : View.GONE);
                break;
            }
            // The list and empty view keep their previous state, and only the refresh indicator is
            // stopped.
            case 3:
            case 4:
                listView.stopRefresh();
                break;
        }
    }
}

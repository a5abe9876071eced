/*
 * Lists the cities for a name passed in through open, fetches them with CitiesRequestModel and
 * shows them in a pull-to-refresh list. onCreate builds the views, reads the name from the intent,
 * sends the request and shows a progress dialog. handleDataRequestTaskMessage swaps in the parsed
 * list and closes the dialog, and tapping a row opens CityActivity with that item's id.
 */
package com.selreza.android.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.model.CitiesRequestModel;
import com.selreza.android.model.Item.CountryModelItem;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.XListView;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.utils.MobClickEventUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CitiesActivity extends SelrezaBaseActivity {
    private XListView listView;
    private TextView title;
    private ProgressDialog progressDialog;
    private String name;
    private ArrayList<JsonModelItem> list;
    /**
     * Reads the list field on every call, so assigning a new list and calling notifyDataSetChanged
     * is enough to redraw. getView reuses the recycled view when one is given and inflates a new
     * one only when it is null.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // The list is null until the first reply, which shows as an empty list.
            if (list == null) {
                return 0;
            }
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            CountryModelItem item = (CountryModelItem) list.get(i);
            if (view == null) {
                view = View.inflate(CitiesActivity.this, R.layout.country_item, null);

            }
            ((com.selreza.android.ui.TextView) view.findViewById(R.id.titleTv)).setText(item.getTitle());
            return view;
        }
    };

    /**
     * The name travels in the "name" extra, which initView reads as both the title and the request
     * key.
     */
    public static void open(Context context, String name) {
        Intent intent = new Intent(context, CitiesActivity.class);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView has to run first, because it sets name and creates progressDialog, and both are
        // used on the next lines.
        initView();
        request(new CitiesRequestModel(name));
        if (progressDialog instanceof ProgressDialog) {
            VdsAgent.showDialog(progressDialog);
        } else {
            progressDialog.show();
        }
    }

    private void initView() {
        setContentView(R.layout.country_layout);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载");
        name = getIntent().getStringExtra("name");

        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                finish();
            }
        });
        title = (com.selreza.android.ui.TextView) findViewById(R.id.titleTv);
        title.setText(name);
        listView = (XListView) findViewById(R.id.counteyList);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                request(new CitiesRequestModel(name));
            }

            @Override
            public void onLoadMore() {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                HashMap<String, String> map = new HashMap<String, String>();
                // Click position i is one higher than the matching list index, so item i - 1 is
                // read; its id is sent with the event and passed to CityActivity.
                map.put("yw_id", ((CountryModelItem) list.get(i - 1)).getId());
                MobClickEventUtils.addEvent(CitiesActivity.this, "cl_cic", map);
                CityActivity.open(CitiesActivity.this, ((CountryModelItem) list.get(i - 1)).getId());
            }
        });

    }

    /**
     * On failure, closes the dialog and ends the pull-refresh.
     */
    private void refreshFailed() {
        progressDialog.dismiss();
        listView.stopRefresh();
    }

    /**
     * Only ends the pull-refresh; on success the caller closes the dialog itself.
     */
    public void refreshSucceed() {
        listView.stopRefresh();
    }

    @Override
    protected void handleDataRequestTaskMessage(int msgCode, DataRequestTask taskObj) {
        switch (msgCode) {

            // Code 2 carries a response to parse. The list is replaced with the model's list, and
            // the dialog is dismissed.
            case 2:
                // The response bytes are decoded with the platform default charset.
                taskObj.getModel().parseJson(new String(taskObj.getResponse()), taskObj);
                list = taskObj.getModel().getModelItemList();
                adapter.notifyDataSetChanged();
                progressDialog.dismiss();
                refreshSucceed();
                break;
            // Codes 3 and 4 end the pull-refresh and dismiss the dialog.
            case 3:
                refreshFailed();
                break;
            case 4:
                refreshFailed();
                break;
        }
    }
}

/*
 * Shows a pull-to-refresh list of scenery spots, lets the user tick spots, and passes the chosen
 * ids on to ListRestActivity. onCreate reads the intent extras and sends a
 * ListSceneryRequestModel, and handleDataRequestTaskMessage stores the parsed items in list and
 * builds selectedItem, a parallel list of row states (1 already chosen, 2 selected, 3 unselected).
 * The adapter reads that list to draw each row and changes it on taps. With an invid, the starting
 * states come from the listForLocal entries passed in, and invid and listForLocal go on to the
 * next screen; without one, they come from each item's own state.
 */
package com.selreza.android.list;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.common.Common;
import com.selreza.android.request.RequestController;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.XListView;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.util.ArrayList;

public class ListSceneryActivity extends SelrezaBaseActivity {

    private XListView listView;
    private TextView title;
    /**
     * Filled from the parsed response; each entry is read as a ListSceneryModelItem wherever it is
     * used.
     */
    private ArrayList<JsonModelItem> list;
    private ProgressDialog progressDialog;
    private String id;
    private String invid;
    /**
     * "1" only when the screen was opened from ListSearchActivity, which makes the title show the
     * first spot's city.
     */
    private String iscity = "";
    private StringBuffer idForNext = new StringBuffer();
    /**
     * Restaurant groups handed in by the four-argument open; null when the screen is opened with
     * just an id.
     */
    private ArrayList<ListRestModelItem> listForLocal;

    private BaseAdapter adapter = new BaseAdapter() {

        @Override
        public int getCount() {
            // Reports no rows until the first response arrives and list is set.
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
        public View getView(final int i, View view, ViewGroup p3) {

            // Rows are read straight from list by position, and selectedItem must hold an entry
            // for the same i; handleDataRequestTaskMessage fills both in the same pass.
            final ListSceneryModelItem sceneryModelItem = (ListSceneryModelItem) list
                    .get(i);
            // Recycled row views keep the old row's state, which is why every visibility and image
            // is set again below for the new position.
            if (view == null) {
                view = View.inflate(ListSceneryActivity.this,
                        R.layout.list_scenery_item, null);
            }

            TextView title = ((TextView) view.findViewById(R.id.titleTv));
            title.setText(sceneryModelItem.getName());
            TextView cityTv = ((TextView) view.findViewById(R.id.cityTv));
            cityTv.setText(sceneryModelItem.getCity());
            TextView typeTv = ((TextView) view.findViewById(R.id.typeTv));
            typeTv.setText(sceneryModelItem.getTag());
            ((WebImageView) view.findViewById(R.id.sceneryImage))
                    .setImageUrl(sceneryModelItem.getCover());

            // 1: already chosen, 2: selected, 3: unselected
            if (selectedItem.get(i) == 1) {
                ((ImageView) view.findViewById(R.id.selectedFlag)).setVisibility(View.GONE);
                view.findViewById(R.id.selectedWord).setVisibility(View.VISIBLE);
            } else if (selectedItem.get(i) == 2) {
                ((ImageView) view.findViewById(R.id.selectedFlag)).setVisibility(View.VISIBLE);
                view.findViewById(R.id.selectedWord).setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.selectedFlag)).setImageResource(R.drawable.list_selected);
            } else if (selectedItem.get(i) == 3) {
                ((ImageView) view.findViewById(R.id.selectedFlag)).setVisibility(View.VISIBLE);
                view.findViewById(R.id.selectedWord).setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.selectedFlag)).setImageResource(R.drawable.list_unselected);
            }

            if (selectedItem.get(i) == 1) {
                view.setClickable(false);
            } else {
                view.setClickable(true);
            }


            // A new listener is set on each bind so that it captures this row's position i, not
            // the position of the row that last used this recycled view.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // A tap toggles a selected item (2) to unselected (3). An unselected item (3)
                    // becomes selected (2). An already chosen item (1) is left as it is.
                    if (selectedItem.get(i) == 1) {
                        return;
                    }
                    if (selectedItem.get(i) == 2) {
                        selectedItem.set(i, 3);
                        ((ImageView) v.findViewById(R.id.selectedFlag)).setImageResource(R.drawable.list_unselected);
                    } else {
                        selectedItem.set(i, 2);
                        ((ImageView) v.findViewById(R.id.selectedFlag)).setImageResource(R.drawable.list_selected);
                    }
                }
            });

            return view;
        }
    };

    /**
     * Marks iscity "1" only when the caller is ListSearchActivity and "0" for any other context.
     */
    public static void open(Context c, String id) {
        Intent intent = new Intent(c, ListSceneryActivity.class);
        if (c instanceof ListSearchActivity) {
            intent.putExtra("iscity", "1");
        } else {
            intent.putExtra("iscity", "0");
        }
        intent.putExtra("id", id);
        c.startActivity(intent);
    }

    /**
     * Opens with an invid and the restaurant groups as a serializable extra; iscity is always "0"
     * on this path.
     */
    public static void open(Context c, String id, String invid,
                            ArrayList<ListRestModelItem> listforlocal) {
        Intent intent = new Intent(c, ListSceneryActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("invid", invid);
        intent.putExtra("listforlocal", listforlocal);
        intent.putExtra("iscity", "0");
        c.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // TextUtils.isEmpty treats the null invid from the two-argument open as empty, so that
        // path sends the request without invid.
        if (TextUtils.isEmpty(invid)) {
            request(new ListSceneryRequestModel(id));
        } else {
            request(new ListSceneryRequestModel(id, invid));
        }
        // The dialog is shown after the request is sent and is dismissed in
        // handleDataRequestTaskMessage on both success and failure.
        VdsAgent.showDialog(progressDialog);
    }
    /**
     * Parallel to list: selectedItem.get(i) is the state of row i and is rebuilt on each
     * successful response.
     */
    private ArrayList<Integer> selectedItem = new ArrayList<Integer>();

    /**
     * Asks for the cached result and then for fresh data; a delayTime of 0 picks the plain HTTP
     * request type and any other value the get-more type, and invid is not sent on this path.
     */
    public void makeRequest(int delayTime) {
        requestCache(new ListSceneryRequestModel(id));
        ListSceneryRequestModel model = new ListSceneryRequestModel(id);
        RequestController.requestData(model, delayTime == 0 ? RequestController.REQUESTTYPE_HTTP : RequestController.REQUESTTYPE_HTTP_GETMORE,
                mDataRequestHandler);
    }

    private void initView() {
        setContentView(R.layout.list_country_layout);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载");
        id = getIntent().getStringExtra("id");
        invid = getIntent().getStringExtra("invid");
        iscity = getIntent().getStringExtra("iscity");
        // Unchecked cast of the serializable extra; the value is null when the extra is absent.
        listForLocal = (ArrayList<ListRestModelItem>) getIntent()
                .getSerializableExtra("listforlocal");
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View p1) {
                VdsAgent.onClick(this, p1);
                finish();
            }
        });
        findViewById(R.id.nextTv).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View p1) {
                VdsAgent.onClick(this, p1);
                // A fresh buffer on each tap keeps ids from earlier taps from piling up.
                idForNext = new StringBuffer();
                for (int i = 0; i < selectedItem.size(); i++) {
                    ListSceneryModelItem sceneryModelItem = (ListSceneryModelItem) list
                            .get(i);
                    if (selectedItem.get(i) == 1 || selectedItem.get(i) == 2) {
                        // Rows in state 1 or 2 count as chosen; e.g. ids 3 (state 1), 5 (state 3)
                        // and 7 (state 2) give "3,7," and the trailing comma is cut below to leave
                        // "3,7".
                        idForNext.append(sceneryModelItem.getId() + ",");
                    }
                }
                if (!TextUtils.isEmpty(idForNext)) {
                    idForNext.deleteCharAt(idForNext.length() - 1);
                    // Without an invid only the ids go forward; with one, invid and listForLocal
                    // are passed on as well.
                    if (TextUtils.isEmpty(invid)) {
                        ListRestActivity.open(ListSceneryActivity.this,
                                idForNext.toString());
                    } else {
                        ListRestActivity.open(ListSceneryActivity.this,
                                idForNext.toString(), invid, listForLocal);
                    }
                } else {
                    Toast toast = Toast.makeText(ListSceneryActivity.this, "请至少选择一个景点",
                            Toast.LENGTH_LONG);
                    VdsAgent.showToast(toast);
                }
            }
        });
        title = (TextView) findViewById(R.id.titleTv);
        listView = ((XListView) findViewById(R.id.counteyList));
        listView.setPullRefreshEnable(true);
        // Loading more is turned off, so onLoadMore has no work to do.
        listView.setPullLoadEnable(false);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh resends the request with id alone, without invid, even on the
                // invid path.
                ListSceneryActivity.this
                        .request(new ListSceneryRequestModel(id));
            }

            @Override
            public void onLoadMore() {
                // do nothing
            }

        });

    }

    private void refreshFailed() {
        listView.stopRefresh();

    }

    public void refreshSucceed() {
        listView.stopRefresh();
    }

    public void changeSelectStatus(int index) {

    }

    @Override
    protected void handleDataRequestTaskMessage(int type, DataRequestTask task) {
        switch (type) {
            // Type 2 carries a response to parse; types 3 and 4, and a type 2 result with no
            // items, end in refreshFailed.
            case 2:
                task.getModel().parseJson(new String(task.getResponse()), task);
                list = task.getModel().getModelItemList();
                // The progress dialog is dismissed on this non-empty path and on the failure path below.
                if (list.size() != 0) {
                    final ListSceneryModelItem sceneryModelItem = (ListSceneryModelItem) list.get(0);
                    selectedItem.clear();

                    // The title and Common.finalname take the city of the first item only.
                    if (iscity.equals("1")) {
                        title.setText(sceneryModelItem.getCity() + "必去景点");
                        Common.finalname = sceneryModelItem.getCity();
                    } else {
                        title.setText("必去景点");
                    }
                    if (!TextUtils.isEmpty(invid)) {
                        // With an invid, an item is marked 1 when some listForLocal entry has the
                        // same id and state "0", and 2 otherwise.
                        for (int i = 0; i < list.size(); i++) {
                            ListSceneryModelItem sceneryModelItem1 = (ListSceneryModelItem) list.get(i);
                            int state = 2;
                            // Example: list ids [a, b] with a listForLocal entry of id a and state
                            // "0" gives selectedItem [1, 2].
                            for (int j = 0; j < listForLocal.size(); j++) {
                                if (listForLocal.get(j).getId()
                                        .equals(sceneryModelItem1.getId())
                                        && listForLocal.get(j).getState().equals("0")) {
                                    state = 1;
                                    break;
                                }
                            }
                            selectedItem.add(state);
                        }
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            ListSceneryModelItem sceneryModelItem1 = (ListSceneryModelItem) list.get(i);
                            // Without an invid, state "1" fixes a row as already chosen, and every
                            // other row starts as selected (2), not unselected.
                            if (sceneryModelItem1.getState().equals("1")) {
                                selectedItem.add(1);
                            } else {
                                selectedItem.add(2);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    progressDialog.dismiss();
                    refreshSucceed();
                    break;
                }
                // an empty result is handled like a failed refresh
                selectedItem.clear();
                adapter.notifyDataSetChanged();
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

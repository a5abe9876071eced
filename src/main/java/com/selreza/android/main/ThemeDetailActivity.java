/*
 * Shows the items for one type and id, fetched by a cache request followed by a network request,
 * and lets the user filter them by city through a popup menu. The launch intent supplies type, id,
 * title and source; onCreate reads them in initView, starts makeRequest and shows a progress
 * dialog. Each reply reaches handleDataRequestTaskMessage, which replaces `list`, rebuilds the
 * city entries in `datalist` and copies every item into `listForShow`, the list the adapter
 * renders. Picking a menu entry refills `listForShow` from `list`, and tapping a row logs an event
 * and opens that row's URL.
 */
package com.selreza.android.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import com.selreza.android.MainActivity;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.model.Item.CountryModelItem;
import com.selreza.android.model.ThemeDetailRequestModel;
import com.selreza.android.model.ThemeRequestModel;
import com.selreza.android.request.CacheRequestTask;
import com.selreza.android.request.RequestController;
import com.selreza.android.ui.AbstractSpinerAdapter;
import com.selreza.android.ui.SpinerPopWindow;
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
import java.util.List;

public class ThemeDetailActivity extends SelrezaBaseActivity implements View.OnClickListener,
        AbstractSpinerAdapter.IOnItemSelectListener {
    /**
     * Integer extra that defaults to 0. The value 1 turns on star icons in rows, and every
     * analytics event logs it minus one.
     */
    private int type;
    private String id;
    private TextView title;
    private ImageView selectArrow;
    private XListView listView;
    private Spinner spinner;
    private TextView city;
    private String from;
    private ProgressDialog progressDialog;
    /**
     * Full result of the latest reply. It is the source that each city filter copies from.
     */
    private ArrayList<JsonModelItem> list = new ArrayList<JsonModelItem>();
    /**
     * The subset the adapter renders. Row positions index into it, so it must change only together
     * with adapter.notifyDataSetChanged().
     */
    private ArrayList<JsonModelItem> listForShow = new ArrayList<JsonModelItem>();
    public static ArrayList<String> list1 = new ArrayList<String>();
    private SpinnerAdapter1 mAdapter;
    private ArrayAdapter<String> arr_adapter;
    private List<String> data_list;
    private SpinerPopWindow mSpinerPopWindow;
    /**
     * Popup entries. Until a non-empty reply arrives it holds a single empty string. After that,
     * index 0 is "全部", the show-all entry, followed by each distinct city.
     */
    private ArrayList<String> datalist = new ArrayList<String>();

    /**
     * The shorter overloads fill the title with "" and the source with "local".
     */
    public static void open(Context context, int type, String id) {
        open(context, type, id, "");
    }

    public static void open(Context context, int type, String id, String title) {
        open(context, type, id, title, "local");
    }

    /**
     * The extra keys written here must match the keys that initView reads back.
     */
    public static void open(Context context, int type, String id, String title, String from) {
        Intent theme = new Intent(context, ThemeDetailActivity.class);

        theme.putExtra("type", type);
        theme.putExtra("id", id);
        theme.putExtra("title", title);
        theme.putExtra("from", from);
        context.startActivity(theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before the request and the show call, because it creates
        // progressDialog and reads the intent extras.
        init();
        initView();
        makeRequest(0);
        // The dialog is dismissed when a response or a failure arrives.
        progressDialog.show();
    }


    public void init() {
        list1.add("");
    }

    /**
     * A cache request is issued first, with its own model, so stored data can fill the list before
     * the network reply. Both replies go through handleDataRequestTaskMessage, and the later one
     * replaces the earlier list. A pageflag of 0 selects a plain HTTP request; any other value
     * selects the get-more type.
     */
    public void makeRequest(int pageflag) {
        requestCache(new ThemeDetailRequestModel(type,id));
        ThemeDetailRequestModel model = new ThemeDetailRequestModel(type,id);
        RequestController.requestData(model, pageflag == 0 ? RequestController.REQUESTTYPE_HTTP : RequestController.REQUESTTYPE_HTTP_GETMORE, mDataRequestHandler);
    }


    private void initView() {
        setContentView(R.layout.theme_detail_layout);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载");
        type = getIntent().getIntExtra("type", 0);
        id = getIntent().getStringExtra("id");
        from = getIntent().getStringExtra("from");
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For the one source value compared here, the main activity is started before this
                // screen finishes. For any other source the screen only finishes.
                if(from.equals("baidu")){
                    Intent in=new Intent(ThemeDetailActivity.this,MainActivity.class);
                    startActivity(in);
                }
                finish();
            }
        });
        // Placeholder entry that gives the popup one row before any data is loaded.
        datalist.add("");
        title = (TextView) findViewById(R.id.titleTv);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            title.setText(getIntent().getStringExtra("title"));
        }
        selectArrow = (ImageView) findViewById(R.id.arrowTv);
        selectArrow.setOnClickListener(this);
        city = (TextView) findViewById(R.id.selectText);
        city.setOnClickListener(this);
        mSpinerPopWindow = new SpinerPopWindow(this);
        mSpinerPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.spinner_background));
        mSpinerPopWindow.refreshData(datalist, 0);
        mSpinerPopWindow.setItemListener(this);
        listView = (XListView) findViewById(R.id.theme_detail_listview);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                ThemeRequestModel model = new ThemeRequestModel(type);
                request(model);
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Both pull gestures are turned off, so replies to makeRequest are the only thing that
        // fills the list.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // positions are shifted by one for the list header
                HashMap<String, String> clickEvent = new HashMap<String, String>();
                // The logged type is shifted down by one; for example, type 1 is sent as "0".
                clickEvent.put("type",String.valueOf(type-1));
                // The list header takes position 0, so position 1 maps to listForShow index 0.
                clickEvent.put("yw_id", ((CountryModelItem) listForShow.get(i - 1)).getId());
                MobClickEventUtils.addEvent(ThemeDetailActivity.this, "co_rc", clickEvent);
                UrlConnect.parseUrl(ThemeDetailActivity.this, ((CountryModelItem) listForShow.get(i - 1)).getUrl());
            }
        });

    }




    /**
     * Called from the popup with an index into datalist. Index 0 copies every item back. Any other
     * index keeps only the items whose city equals that entry exactly. For example, with
     * ["全部","A","B"], pos 2 keeps the items whose city is "B".
     */
    @Override
    public void onItemClick(int pos) {
        setCity(pos);
        HashMap<String, String> clickEvent = new HashMap<String, String>();
        clickEvent.put("type", String.valueOf(type - 1));
        clickEvent.put("name", datalist.get(pos));
        MobClickEventUtils.addEvent(ThemeDetailActivity.this, "co_cs", clickEvent);
        listForShow.clear();
        if (pos == 0) {
            for (JsonModelItem m : list) {
                listForShow.add(m);
            }
        } else {
            for (JsonModelItem m : list) {
                CountryModelItem cm = (CountryModelItem) m;
                if (cm.getCity().equals(datalist.get(pos)))
                    listForShow.add(cm);
            }
        }

        // Without this call the list view would still show rows for the old contents.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arrowTv:
                showSpinWindow();
                break;
            case R.id.selectText:
                showSpinWindow();
                break;
        }
    }

    /**
     * Writes the chosen entry into the selector label above the list.
     */
    private void setCity(int pos) {
        if (pos >= 0 && pos <= datalist.size()) {
            String value = datalist.get(pos);
            city.setText(value);
        }
    }

    /**
     * Sizes the popup at 35dp per entry when there are fewer than six entries; for example, 4
     * entries give 140dp. Six or more are capped at 214dp, and the width is fixed at 89dp. The
     * popup is anchored below the city label.
     */
    private void showSpinWindow() {
        if (datalist.size() < 6) {
            mSpinerPopWindow.setHeight(DPIUtil.dip2px(datalist.size() * 35));
        } else {
            mSpinerPopWindow.setHeight(DPIUtil.dip2px(214));
        }

        mSpinerPopWindow.setWidth(DPIUtil.dip2px(89));
        mSpinerPopWindow.showAsDropDown(city);
    }

    /**
     * Both outcomes only stop the list's refresh indicator.
     */
    private void refreshFailed() {
        listView.stopRefresh();
    }

    public void refreshSucceed() {
        listView.stopRefresh();
    }

    /**
     * Code 2 carries a response body to parse. Codes 3 and 4 stop the refresh indicator, and
     * close the dialog unless they come from the cache.
     */
    @Override
    protected void handleDataRequestTaskMessage(int what, DataRequestTask task) {
        switch (what) {
            case 2:
                progressDialog.dismiss();
                // parseJson fills the model's item list. The body is decoded with the platform
                // default charset.
                task.getModel().parseJson(new String(task.getResponse()), task);
                list.clear();
                listForShow.clear();
                // From here on, `list` refers to the model's own item list.
                list = task.getModel().getModelItemList();
                // An empty result leaves the title and the city entries as they were.
                if (list.size() != 0) {
                    datalist.clear();
                    // Reinserts the show-all entry at index 0, which onItemClick treats specially.
                    datalist.add(0, "全部");
                    CountryModelItem cmodel = (CountryModelItem) list.get(0);
                    if (cmodel != null) {
                        // The header title is replaced by the first item's country only when that
                        // country is non-empty.
                        if (!TextUtils.isEmpty(cmodel.getCountry())) {
                            title.setText(cmodel.getCountry());
                        }
                        // Cities are added in order of first appearance and duplicates are
                        // skipped. For example, items in cities A, B, A give ["全部","A","B"].
                        for (JsonModelItem m : list) {
                            CountryModelItem cm = (CountryModelItem) m;
                            if (!datalist.contains(cm.getCity()))
                                datalist.add(cm.getCity());
                        }

                        // a single result opens directly
                        if (list.size() == 1) {
                            // The activity closes after opening the URL, so no list is shown, and
                            // the break skips the code that fills listForShow.
                            UrlConnect.parseUrl(this, ((CountryModelItem) list.get(0)).getUrl());
                            finish();
                            break;
                        }
                        for (JsonModelItem m : list) {
                            listForShow.add(m);
                        }

                        adapter.notifyDataSetChanged();
                        refreshSucceed();
                    }

                }
                break;
            case 3:
            case 4:
                refreshFailed();
                // A cache miss also arrives as code 3; the dialog stays for the network reply.
                if (!(task instanceof CacheRequestTask)) {
                    progressDialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    class SpinnerXMLSelectedListener implements AdapterView.OnItemSelectedListener {


        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view,
                                   int position, long id) {
            listForShow.clear();
            for (JsonModelItem m : list) {
                CountryModelItem cm = (CountryModelItem) m;
                if (cm.getCity().equals(datalist.get(position)))
                    listForShow.add(cm);
            }
            adapter.notifyDataSetChanged();
        }

    }

    public class SpinnerAdapter1 extends BaseAdapter {
        private ArrayList<String> list1 = new ArrayList<String>();


        @Override
        public int getCount() {
            return 1;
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

            TextView text = new TextView(spinner.getContext());
            text.setText(list1.get(position));
            text.setTextColor(getResources().getColor(R.color.fontColor));
            text.setTextSize(12);

            return text;
        }

        public SpinnerAdapter1(ArrayList<String> list) {
            list1 = list;
        }
    }

    /**
     * Renders listForShow. getItem returns null and every id is 0, so click handlers look rows up
     * by position.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {

            // A null list is counted as zero rows.
            return listForShow == null ? 0 : listForShow.size();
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
            CountryModelItem item = (CountryModelItem) listForShow.get(position);
            // A recycled row is reused as is, so every field below must be set on each call to
            // clear old values.
            if (convertView == null) {
                convertView = View.inflate(ThemeDetailActivity.this, R.layout.theme_detail_item, null);
            }
            // Star icons appear only for type 1, where key 1, 2 or 3 picks the image. Any other
            // key leaves the image the recycled row already had. For other types the icon is
            // hidden.
            if (type == 1) {
                ((ImageView) convertView.findViewById(R.id.star_tv)).setVisibility(View.VISIBLE);
                switch (item.getKey()) {
                    case 1:
                        ((ImageView) convertView.findViewById(R.id.star_tv)).setImageResource(R.drawable.one_star);
                        break;
                    case 2:
                        ((ImageView) convertView.findViewById(R.id.star_tv)).setImageResource(R.drawable.two_star);
                        break;
                    case 3:
                        ((ImageView) convertView.findViewById(R.id.star_tv)).setImageResource(R.drawable.three_star);
                        break;
                }
            } else {
                ((ImageView) convertView.findViewById(R.id.star_tv)).setVisibility(View.GONE);
            }
            ((TextView) convertView.findViewById(R.id.starText)).setText(item.getName());
            ((TextView) convertView.findViewById(R.id.starTextCity)).setText(item.getCity());
            ((WebImageView) convertView.findViewById(R.id.theme_detail_image)).setImageUrl(item.getCover());
            ((TextView) convertView.findViewById(R.id.theme_detail_text)).setText(item.getDesc());
            return convertView;
        }
    };

}

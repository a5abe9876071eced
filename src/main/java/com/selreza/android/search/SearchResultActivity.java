/*
 * Shows the results of a keyword search within one category, chosen by the type extra, and opens
 * an item's URL when its row is tapped. open packs the keyword, type and heading text into the
 * intent. onCreate builds the views from them, then requests the results while a progress dialog
 * shows. handleDataRequestTaskMessage stores the parsed items in the shared list field and
 * refreshes the adapter, whose getView picks a row layout per type. The click listener and the
 * adapter both read that same list field.
 */
package com.selreza.android.search;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.model.Item.SearchDetailModelItem;
import com.selreza.android.model.SearchResultRuquestModel;
import com.selreza.android.request.RequestController;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.XListView;
import com.selreza.android.utils.UrlConnect;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.util.ArrayList;

public class SearchResultActivity extends SelrezaBaseActivity  {

    /**
     * Search keyword from the name extra; it is sent with each request and shown in the heading.
     */
    private String name;
    private String title;
    /**
     * Result category from the type extra; it goes into the request and picks the row layout in
     * getView.
     */
    private String type;
    private ProgressDialog progressDialog;
    private SearchResultAdapter adapter;
    private XListView listView;
    /**
     * Null until the first successful response; getCount treats null as an empty list.
     */
    private ArrayList<JsonModelItem> list;

    /**
     * Stores the three arguments as intent extras under the keys that initView reads back.
     */
    public static void open(Context mContext,String name,String type,String title) {
        Intent intent = new Intent(mContext, SearchResultActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because it reads name and type from the intent and creates the
        // dialog and adapter that the request and its callback use.
        initView();

        makeRequest(0);
        // initView has just assigned a ProgressDialog, so the instanceof test holds and the dialog
        // is shown through VdsAgent.showDialog.
        if(!(progressDialog instanceof ProgressDialog)) {
            progressDialog.show();
        }else {
            VdsAgent.showDialog(progressDialog);
        }
    }

    public void makeRequest(int direction) {
        // A cache lookup with its own model instance is issued before the network request, and
        // both models are built from the same name and type.
        requestCache(new SearchResultRuquestModel(name,type));
        SearchResultRuquestModel emotionModel = new SearchResultRuquestModel(name,type);


        // Direction 0 asks for a fresh HTTP load and any other value for a get-more load; in this
        // class only onCreate calls it, with 0.
        RequestController.requestData(emotionModel, direction == 0 ? RequestController.REQUESTTYPE_HTTP : RequestController.REQUESTTYPE_HTTP_GETMORE, mDataRequestHandler);
    }

    private void initView() {
        setContentView(R.layout.search_result_activity);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载");
        name = getIntent().getStringExtra("name");
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");

        findViewById(R.id.result_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                finish();
            }
        });

        adapter = new SearchResultAdapter(this);
        ((TextView) findViewById(R.id.searchResultTitle)).setText("在"+title+"里搜索"+name);
        listView = (XListView) findViewById(R.id.resultList);
        // Both pull gestures are off, so no gesture triggers another makeRequest.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this,parent, view, position, id);
                // the list view's header takes position 0
                SearchDetailModelItem item =  (SearchDetailModelItem)list.get(position-1);
                // The row's URL is handed to UrlConnect with this activity as the context.
                UrlConnect.parseUrl(SearchResultActivity.this,item.getUrl());
            }
        });
    }


    private void refreshFailed() {
        listView.stopRefresh();
    }

    public void refreshSucceed(){
        listView.stopRefresh();
    }

    /**
     * Only type 2 parses the response; types 3 and 4 stop the refresh indicator. Type 2 and a
     * failed network request dismiss the progress dialog; a cache miss, also type 3, does not.
     */
    @Override
    protected void handleDataRequestTaskMessage(int msgType,DataRequestTask requestTask) {
        switch (msgType) {
            case 2:
                // The raw response bytes become a String in the platform default charset before
                // the model parses them.
                requestTask.getModel().parseJson(new String(requestTask.getResponse()), requestTask);
                // The list field is replaced, not appended to; the adapter reads this field, so
                // notifyDataSetChanged makes the new rows appear.
                list = requestTask.getModel().getModelItemList();
                adapter.notifyDataSetChanged();
                refreshSucceed();
                progressDialog.dismiss();
                break;
            case 3:
            case 4:
                refreshFailed();
                // makeRequest also issued a network request, so a failed cache lookup leaves the
                // dialog for that request's answer to dismiss.
                if (requestTask.getRequestType() != RequestController.REQUESTTYPE_CACHE) {
                    progressDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }


    private int getIdentifier(String name) {
        return getResources().getIdentifier(name, "id", getPackageName());
    }

    /**
     * Inner class that reads the activity's list and type fields directly instead of holding its
     * own copy of the data.
     */
    public class SearchResultAdapter extends BaseAdapter{
        private LayoutInflater mInflater;
        private Context mContext;
        public SearchResultAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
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
            View contentView = null;

            // Every item is cast to SearchDetailModelItem, so the model's item list must hold only
            // that class.
            SearchDetailModelItem item = (SearchDetailModelItem) list.get(i);
            // type is fixed for the whole activity, so every row uses the same layout and a
            // recycled view passed in always matches the branch taken.
            if(type.equals("city")){
                if(view == null) contentView = mInflater.inflate(R.layout.search_result_city_item,null);
                else contentView = view;
                WebImageView imageView = (WebImageView) contentView.findViewById(R.id.searchResultCityImage);
                imageView.setImageUrl(item.getCover());
                ((TextView) contentView.findViewById(R.id.searchResultCityName)).setText(item.getName());
                ((TextView) contentView.findViewById(R.id.searchResultCityDesc)).setText(item.getKeyword());
            }else if(type.equals("rest")){
                if(view == null) contentView = mInflater.inflate(R.layout.search_result_rest_item,null);
                else contentView = view;
                WebImageView imageView = (WebImageView) contentView.findViewById(R.id.searchResultRestImage);
                imageView.setImageUrl(item.getCover());
                ((TextView) contentView.findViewById(R.id.searchResultRestName)).setText(item.getName());
                ((TextView) contentView.findViewById(R.id.searchResultRestDesc)).setText(item.getSum());
                // Visibility is set in both branches because a recycled row may still be GONE from
                // an earlier item that had no city.
                if(TextUtils.isEmpty(item.getCity())) contentView.findViewById(R.id.searchResultRestLocation).setVisibility(View.GONE);
                else {
                    contentView.findViewById(R.id.searchResultRestLocation).setVisibility(View.VISIBLE);
                    ((TextView) contentView.findViewById(R.id.searchResultRestLocation)).setText(item.getCity());
                }
            }else if(type.equals("dish")){
                // Dish rows reuse the restaurant layout and fill its location slot with the
                // restaurant from getRest instead of the city.
                if(view == null) contentView = mInflater.inflate(R.layout.search_result_rest_item,null);
                else contentView = view;
                WebImageView imageView = (WebImageView) contentView.findViewById(R.id.searchResultRestImage);
                imageView.setImageUrl(item.getCover());
                ((TextView) contentView.findViewById(R.id.searchResultRestName)).setText(item.getName());
                ((TextView) contentView.findViewById(R.id.searchResultRestDesc)).setText(item.getSum());
                if(TextUtils.isEmpty(item.getRest())) contentView.findViewById(R.id.searchResultRestLocation).setVisibility(View.GONE);
                else {
                    contentView.findViewById(R.id.searchResultRestLocation).setVisibility(View.VISIBLE);
                    ((TextView) contentView.findViewById(R.id.searchResultRestLocation)).setText(item.getRest());
                }
            }else if(type.equals("note")){
                // Note rows show name, time and author, and hide the location view when
                // getLocation is empty.
                if(view == null) contentView = mInflater.inflate(R.layout.search_result_note_item,null);
                else contentView = view;
                WebImageView imageView = (WebImageView) contentView.findViewById(R.id.searchResultNoteImage);
                imageView.setImageUrl(item.getCover());
                ((TextView) contentView.findViewById(R.id.searchResultNoteName)).setText(item.getName());
                ((TextView) contentView.findViewById(R.id.searchResultNoteDate)).setText(item.getTime());
                ((TextView) contentView.findViewById(R.id.searchResultNoteAuthor)).setText(item.getAuthor());
                if(TextUtils.isEmpty(item.getLocation())) contentView.findViewById(R.id.searchResultNoteLocation).setVisibility(View.GONE);
                else {
                    contentView.findViewById(R.id.searchResultNoteLocation).setVisibility(View.VISIBLE);
                    ((TextView) contentView.findViewById(R.id.searchResultNoteLocation)).setText(item.getLocation());
                }
            }else if(type.equals("user")){
                if(view == null) contentView = mInflater.inflate(R.layout.search_result_user_item,null);
                else contentView = view;
                WebImageView imageView = (WebImageView) contentView.findViewById(R.id.searchResultUserImage);
                // Users with no header URL get the bundled default_header drawable; setting an
                // image in both cases also replaces one left on a recycled row.
                if (TextUtils.isEmpty(item.getHeader())) {
                    imageView.setImageResource(R.drawable.default_header);
                } else {
                    imageView.setImageUrl(item.getHeader());
                }
                ((TextView) contentView.findViewById(R.id.searchResultUserName)).setText(item.getName());
                ((TextView) contentView.findViewById(R.id.searchResultUserDesc)).setText(item.getDesc());
            }
            return contentView;
        }
    }
}

/*
 * Shows a grid of places of one kind (state, city or a third fixed type), with the title and items
 * filled from a list request. open or open2NewTask pass type, name and from as intent extras.
 * onCreate reads them in initView, builds the grid adapter over cityDataList, then calls
 * makeRequest(0), which issues a cached read and an HTTP read. Replies reach
 * handleDataRequestTaskMessage, which parses them into the request model and hands a non-empty
 * item list to parseCityListData; that method refills the shared list, retitles the screen from
 * the first item and notifies the adapter. Tapping an item logs an event and forwards its URL to
 * UrlConnect.
 */
package com.selreza.android.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.MainActivity;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.adapter.BeanAdapter;
import com.selreza.android.model.Item.CountryListModelItem;
import com.selreza.android.model.Item.CountryListRequestModel;
import com.selreza.android.model.StateListRequestModel;
import com.selreza.android.request.RequestController;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.YWGridView;
import com.selreza.android.utils.UrlConnect;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.utils.MobClickEventUtils;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class CityListActivity extends SelrezaBaseActivity {

    private TextView cityListTitle;

    /**
     * Holds the offset reported by the most recently parsed response; makeRequest takes its own
     * offset argument and does not read this field.
     */
    private int offset;
    
    /**
     * These are the three type values makeRequest recognises; any other type sends no request at
     * all.
     */
    private static String TYPE_STATE = "StateV1";
    private static String TYPE_COUNTRY = "city";
    private static String TYPE_LIYI = "Eatrite";
    
    private String type;
    private String name;
    /**
     * Records where the screen was opened from: "baidu" makes the back button open MainActivity
     * before finishing, open(context, type, name) sets "local", and open2NewTask leaves it null.
     */
    private String from;
    
    /**
     * Backing list shared with cityListAdapter; it is filled in place and never reassigned, so the
     * adapter keeps seeing the current items.
     */
    private ArrayList<JsonModelItem> cityDataList;

    private YWGridView cityList;

    private BeanAdapter cityListAdapter;
    
    private ImageView backButton;
    private String cityId;
    
	public CityListActivity() {
		super();
		// Created here, before onCreate, so that initView can hand a non-null list to the adapter.
		cityDataList = new ArrayList<JsonModelItem>();
	}

	public static void open(Context context, String type, String name) {
		// Defaults from to "local", so the back button only finishes the screen.
		open(context, type, name, "local");
	}

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();

        makeRequest(0);
	}
	
	public static void open(Context context, String type, String name,String from) {
        Intent mIntent = new Intent(context, CityListActivity.class);
        mIntent.putExtra("type", type);
        mIntent.putExtra("name", name);
        mIntent.putExtra("from", from);
        context.startActivity(mIntent);
    }
	
    public static void open2NewTask(Context context, String type, String name) {
        Intent mIntent = new Intent(context, CityListActivity.class);
        mIntent.putExtra("type", type);
        mIntent.putExtra("name", name);
        // Android will not start an activity from a non-Activity context without a new task, so
        // this flag is needed there. No from extra is set, so from reads as null.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
    }

    public void initView() {
        setContentView(R.layout.city_list_layout);
        // The extras must be read before makeRequest, which compares type against the constants;
        // name seeds the title until the first reply replaces it.
        type = getIntent().getStringExtra("type");
        name = getIntent().getStringExtra("name");
        from = getIntent().getStringExtra("from");
        cityListTitle = (TextView)findViewById(R.id.cityListTitle);
        cityListTitle.setText(name);
        cityList = (YWGridView)findViewById(R.id.cityListContents);
        backButton = (ImageView)findViewById(R.id.list_back_button);
        
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The constant comes first, so a null from (as with open2NewTask) is simply false.
                if ("baidu".equals(from)) {
                    startActivity(new Intent(CityListActivity.this,MainActivity.class));
                }
                finish();
            }
        });
        
        // With empty key and id arrays the base adapter binds no fields itself; getView below
        // fills the image and title from each item.
        cityListAdapter = new BeanAdapter(CityListActivity.this,cityDataList, R.layout.city_list_layout_item, new String[] {
                }, new int[] {}) {
                            
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View convertV = super.getView(position, convertView, parent);
                
                // Items are cast to CountryListModelItem for every type, including state lists.
                final CountryListModelItem item = (CountryListModelItem) cityDataList.get(position);
                
                WebImageView CityListImage = (WebImageView)convertV.findViewById(R.id.cityListImage);
                CityListImage.setImageUrl(item.getCover());
                
                TextView CityListTitle = (TextView)convertV.findViewById(R.id.cityListTitle);
                CityListTitle.setText(item.getName());
                
                convertV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        HashMap<String, String> params = new HashMap<String, String>();
                        // Logs the tap with an empty parameter map, then lets UrlConnect route the
                        // item's URL.
                        MobClickEventUtils.addEvent(CityListActivity.this, "cop_cic", params);
                        UrlConnect.parseUrl(CityListActivity.this, item.getUrl());
                    }
                   
                });
                
                return convertV;
                
            }
        
        };
        
        cityList.setAdapter(cityListAdapter);
        
    }

    public void makeRequest(int offset) {
        
        // type.equals is called on the extra itself, so type has to be present when onCreate runs.
        if (type.equals(TYPE_STATE)) {
            StateListRequestModel cityModel = new StateListRequestModel(type,name);
            // The cache read uses one model instance and the network request a new one, so the two
            // replies are parsed into separate objects. An offset of 0 selects REQUESTTYPE_HTTP
            // and any other value REQUESTTYPE_HTTP_GETMORE; onCreate passes 0.
            requestCache(cityModel);
            cityModel = new StateListRequestModel(type,name);
            RequestController.requestData(cityModel, offset == 0 ? RequestController.REQUESTTYPE_HTTP : RequestController.REQUESTTYPE_HTTP_GETMORE, mDataRequestHandler);
        }else if(type.equals(TYPE_COUNTRY)){
            CountryListRequestModel cityModel = new CountryListRequestModel(type,name);
            requestCache(cityModel);
            cityModel = new CountryListRequestModel(type,name);
            RequestController.requestData(cityModel, offset == 0 ? RequestController.REQUESTTYPE_HTTP : RequestController.REQUESTTYPE_HTTP_GETMORE, mDataRequestHandler);
        }else if(type.equals(TYPE_LIYI)){
            // This type builds its model from the type alone, without name.
            CountryListRequestModel cityModel = new CountryListRequestModel(type);
            requestCache(cityModel);
            cityModel = new CountryListRequestModel(type);
            RequestController.requestData(cityModel, offset == 0 ? RequestController.REQUESTTYPE_HTTP : RequestController.REQUESTTYPE_HTTP_GETMORE, mDataRequestHandler);
        }
        
    }

    @Override
    protected void handleDataRequestTaskMessage(int what, DataRequestTask task) {
        // Dispatch is by the reply's model class, and both branches do the same work.
        if (task.getModel() instanceof StateListRequestModel) {
            switch (what) {
                // Code 2 is the only handled value: the body is decoded as UTF-8, parsed into the
                // model, and the model's offset is kept.
                case 2:
                    StateListRequestModel requestModel = (StateListRequestModel) task.getModel();
                    try {
                        String data = new String(task.getResponse(), "UTF-8");
                        requestModel.parseJson(data, task);
                        offset = requestModel.getOffset();
                        ArrayList<JsonModelItem> modelItemList = requestModel.getModelItemList();
                        // A null or empty item list leaves the previous items and title on screen.
                        if (modelItemList != null && modelItemList.size() > 0) {
                            parseCityListData(modelItemList);
                        }
                    } catch (Exception ex) {
                        // Decoding or parsing errors are printed and dropped, leaving the screen
                        // unchanged.
                        ex.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }else if(task.getModel() instanceof CountryListRequestModel){
            switch (what) {
                case 2:
                    CountryListRequestModel requestModel1 = (CountryListRequestModel) task.getModel();
                    try {
                        String data = new String(task.getResponse(), "UTF-8");
                        requestModel1.parseJson(data, task);
                        offset = requestModel1.getOffset();
                        ArrayList<JsonModelItem> modelItemList = requestModel1.getModelItemList();
                        if (modelItemList != null && modelItemList.size() > 0) {
                            parseCityListData(modelItemList);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    public void parseCityListData(ArrayList<JsonModelItem> data) {
        // Replaces the items in place; when a cache reply is followed by a network reply, the
        // second simply overwrites the first.
        cityDataList.clear();
        cityDataList.addAll(data);
        // Callers pass only non-empty lists, so index 0 exists. The title becomes that item's
        // country rather than the name passed in.
        CountryListModelItem item = (CountryListModelItem) cityDataList.get(0);
        name = item.getCountry();
        cityListTitle.setText(name);
        cityListAdapter.notifyDataSetChanged();
    }


}

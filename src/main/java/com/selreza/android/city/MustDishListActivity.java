/*
 * Shows a city's must-eat dishes, each row opening the restaurant list for that dish. onCreate
 * reads the "id" extra and calls makeRequest. The response reaches handleDataRequestTaskMessage,
 * which parses it into a MustDishListRequestModel and passes a non-empty item list to initLabel.
 * initLabel copies the items into the list field, sets the screen title from the first item and
 * builds the adapter that binds each row. Pull-to-refresh sends the same request again through
 * request.
 */
package com.selreza.android.city;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.adapter.BeanAdapter;
import com.selreza.android.city.model.CityChooseModelItem;
import com.selreza.android.city.model.MustDishListModelItem;
import com.selreza.android.city.model.MustDishListRequestModel;
import com.selreza.android.city.model.NewCityModelItem;
import com.selreza.android.request.RequestController;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.UserDefineScrollView;
import com.selreza.android.ui.XListView;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.util.ArrayList;

public class MustDishListActivity  extends SelrezaBaseActivity {
	
	private WebImageView background;
	private XListView listView;
	
	private  String id;
	
	private ImageView new_city_up;
	private RelativeLayout layout;
	private TextView newCityName;
	private TextView newCtiyNameEn;
	
	/**
	 * Backing list for the adapter; initLabel replaces its contents in place and getView reads it
	 * by position.
	 */
	private ArrayList<JsonModelItem> list = new ArrayList<JsonModelItem>();
	private BaseAdapter adapter;
	private float DownY;
	private float DownX;
	private int nameTop;
	private boolean isMove=false;
	private CityChooseModelItem cityList;//城市列表
	private NewCityModelItem newCityModelItem;
	private AnimationDrawable upDrawable;
	
	private UserDefineScrollView userDefineScrollView;
	/**
	 * Handed on to SingleRestListActivity when a row is clicked.
	 */
	private boolean isLocal;
	
	public static void open(Context context,String id,boolean islocal) {
		Intent taggedArticlesIntent = new Intent(context,
				MustDishListActivity.class);
		taggedArticlesIntent.putExtra("id", id);
		taggedArticlesIntent.putExtra("islocal", islocal);
		context.startActivity(taggedArticlesIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.must_dish_list_layout);
		 
		findViewById(R.id.rest_back_button).setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
				
			}
		});
		
		 listView = (XListView)findViewById(R.id.listview);
		 listView.setPullLoadEnable(false);
		 listView.setPullRefreshEnable(true);
		
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			  // id is read when the refresh fires, after onCreate has assigned it.
			  request(new MustDishListRequestModel(id));
			}

			@Override
			public void onLoadMore() {
			}
			
		});
		
		// Must be set before makeRequest below, which builds its request models from it.
		id =this.getIntent().getStringExtra("id");
		
		makeRequest(0);
	
	}
	@Override
	protected void handleDataRequestTaskMessage(int what,DataRequestTask task)
	{
		if(task.getModel() instanceof MustDishListRequestModel)
		{    
				switch(what)
		        {
		           // Only message code 2 is parsed; every message still goes to the base class
		           // afterwards.
		           case 2:
			           MustDishListRequestModel requestModel = (MustDishListRequestModel)task.getModel();
			           try {
						requestModel.parseJson(new String(task.getResponse(),"UTF-8"),task);
					
						// An empty result keeps the dishes already shown.
						if(requestModel.getModelItemList().size()!=0)
						{
							initLabel(requestModel.getModelItemList());
						}
						listView.stopRefresh();
					} catch (Exception e) {
						e.printStackTrace();
						// Stopped on failure too, so the refresh header is not left spinning.
						listView.stopRefresh();
					}
	                   break;
			}	
		}
		super.handleDataRequestTaskMessage(what, task);
		
	}
	
	/**
	 * Replaces the shown dishes and rebuilds the adapter; an empty argument changes nothing. Items
	 * must be MustDishListModelItem instances, since both the title step and getView cast to that
	 * type.
	 */
	public void initLabel(ArrayList<JsonModelItem> list)
	{
		if(list.size()!=0)
		{
			this.list.clear();
			this.list.addAll(list);
			
			// The title takes the city name from the first item only, followed by "必吃美食".
			MustDishListModelItem item = (MustDishListModelItem) this.list.get(0);
			((TextView)findViewById(R.id.titleTv)).setText(item.getCityname()+"必吃美食");
			
			// The empty from/to arrays leave all row binding to the overridden getView.
			adapter = new BeanAdapter(this, this.list, R.layout.must_dish_item,
					new String[] {}, new int[] {}) {

				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View view = super.getView(position, convertView, parent);
					
					// Final so the click listener below can capture it.
					final MustDishListModelItem item = (MustDishListModelItem) MustDishListActivity.this.list
							.get(position);
					

					((TextView)view.findViewById(R.id.name)).setText(item.getName());

					((TextView)view.findViewById(R.id.sum)).setText(item.getSum());

					((WebImageView)view.findViewById(R.id.cover)).setImageUrl(item.getCover());
					view.setOnClickListener(new View.OnClickListener() {
			
						@Override
						@Instrumented
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							// Opens the restaurant list with the "bc" tag, the dish's name and id,
							// and this screen's isLocal value.
							SingleRestListActivity.open(MustDishListActivity.this, "bc", item.getName(), item.getId(), isLocal);
							
						}
					});
					
					
					return view;

				}

			};
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}
	public void makeRequest(int model) {
		// A separate model with the same id goes to requestCache before the live request is sent.
		requestCache(new MustDishListRequestModel(id));
		int requestMode=0;
		// 0 selects request mode 0; any other value, such as 2, selects mode 1.
		if(model==0)
		{
			requestMode=0;
		}else{
			requestMode=1;
		}
		MustDishListRequestModel requestModel = new MustDishListRequestModel(id);
		RequestController.requestData(requestModel, requestMode, mDataRequestHandler);
	
	}
	
	/**
	 * Moves view vertically by y pixels through layout, keeping its height with the left edge at 0
	 * and ignoring x. A top of 40, bottom of 90 and y of 10 give top 50, bottom 100 and nameTop
	 * 50.
	 */
	private void moveViewByLayout(View view, int x, int y) {
		// 获取手指移动view的新top
		int top = view.getTop() + y;
		// 获取手指移动view的新bottom
		int bottom = view.getBottom() + y;
		// 设置好后，调用layout直接移动
		view.layout(0, top, view.getWidth(), bottom);
		nameTop = view.getTop();
		Log.d("nameTop", String.valueOf(nameTop));
		
	}
	
	  
	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

}

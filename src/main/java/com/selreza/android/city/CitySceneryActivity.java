/*
 * Lists the scenic spots of one city, each row opening the restaurant list for that spot. onCreate
 * reads the "id" and "islocal" extras, starts a location lookup when islocal is set, and calls
 * makeRequest. Each response arrives in handleDataRequestTaskMessage, which parses it and hands
 * the items to initLabel. The location callback and the response may arrive in either order, and
 * both feed initLabel. Whichever comes last sees the coordinates and the items together and sorts
 * the rows by distance. The lat, lng, isLocate and list fields are the state shared between these
 * paths.
 */
package com.selreza.android.city;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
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
import com.selreza.android.city.model.CitySceneryModelItem;
import com.selreza.android.city.model.CitySceneryRequestModel;
import com.selreza.android.city.model.NewCityModelItem;
import com.selreza.android.common.Common;
import com.selreza.android.request.RequestController;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.UserDefineScrollView;
import com.selreza.android.ui.XListView;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.utils.GpsUtils;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;
import com.selreza.widget.map.location.LocListener;
import com.selreza.widget.map.location.LocManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CitySceneryActivity extends SelrezaBaseActivity {

	private WebImageView background;
	private XListView listView;

	private String id;

	private ImageView new_city_up;
	private RelativeLayout layout;
	private TextView newCityName;
	private TextView newCtiyNameEn;

	/**
	 * Backing list for the adapter; initLabel replaces its contents in place, and getView and the
	 * location callback read it.
	 */
	private ArrayList<JsonModelItem> list = new ArrayList<JsonModelItem>();
	private BaseAdapter adapter;
	private float DownY;
	private float DownX;
	private int nameTop;
	private boolean isMove = false;
	private CityChooseModelItem cityList;
	private NewCityModelItem newCityModelItem;
	private AnimationDrawable upDrawable;

	private UserDefineScrollView userDefineScrollView;
	/**
	 * Copied from the "islocal" extra; distances are computed, sorted and shown only when it is
	 * true.
	 */
	private boolean isLocal;
	private double lat;// 纬度
	private double lng;// 经度
	private boolean isLocate;//是否定位上

	public static void open(Context context, String id, boolean islocal) {
		Intent taggedArticlesIntent = new Intent(context,
				CitySceneryActivity.class);
		taggedArticlesIntent.putExtra("id", id);
		taggedArticlesIntent.putExtra("islocal", islocal);
		context.startActivity(taggedArticlesIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_scenery_layout);

		findViewById(R.id.rest_back_button).setOnClickListener(
				new View.OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						finish();

					}
				});

		// Defaults to false when the extra is missing, so then no location lookup is started.
		isLocal = this.getIntent().getBooleanExtra("islocal", false);
		if (isLocal) {
			//定位
			LocManager.getInstance().getLocation(this,new LocListener() {
				
				@Override
				public void onSuccess(double latitude, double longitude, Location location) {
					lat = latitude;
					lng =longitude;
					isLocate = true;
					// If the items already arrived, initLabel is re-run so they get sorted and
					// show distances. A copy is passed because initLabel clears this.list before
					// adding the argument's items, so passing the list itself would leave it
					// empty.
					if (list.size() != 0) {
						initLabel(new ArrayList<JsonModelItem>(list));
					}
				}
				
				@Override
				public void onFail() {
					// Rows then hide the distance, and initLabel skips sorting.
					isLocate = false;
				}
			}, false, true);
		}

		listView = (XListView) findViewById(R.id.listview);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);

		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// id is read when the refresh fires, so it sees the value assigned further down in
				// onCreate.
				request(new CitySceneryRequestModel(id,Common.isLocate));
			}

			@Override
			public void onLoadMore() {
			}

		});

		// Must be set before makeRequest below, which builds its request models from it.
		id = this.getIntent().getStringExtra("id");

		makeRequest(0);

	}

	@Override
	protected void handleDataRequestTaskMessage(int what, DataRequestTask task) {
		if (task.getModel() instanceof CitySceneryRequestModel) {
			CitySceneryRequestModel requestModel = (CitySceneryRequestModel) task
					.getModel();
			switch (what) {
			// Only message code 2 is handled; every message still reaches the base class
			// afterwards.
			case 2:
				try {
					requestModel.parseJson(
							new String(task.getResponse(), "UTF-8"), task);

					// An empty result leaves the rows already shown untouched.
					if (requestModel.getModelItemList().size() != 0) {
						initLabel(requestModel.getModelItemList());
					}
					listView.stopRefresh();
					
					
				} catch (Exception e) {
					e.printStackTrace();
					// Also stopped on a parse failure so the pull-to-refresh header does not stay
					// spinning.
					listView.stopRefresh();
				}

				break;
			}
		}
		super.handleDataRequestTaskMessage(what, task);

	}

	/**
	 * Replaces the shown items, sorts them by distance when the screen was opened with islocal and
	 * a location was found, and installs a new BeanAdapter. An empty argument is ignored. Each
	 * item must be a CitySceneryModelItem, since both the distance step and getView cast to it.
	 */
	public void initLabel(ArrayList<JsonModelItem> list) {
		if (list.size() != 0) {
			this.list.clear();
			this.list.addAll(list);
			
			//按照距离排序
			if(isLocal&&isLocate)//如果页面跳转得时候是定位的话，就按照定位来排序
			{
				// Each item's raw getDistance result, taking longitude before latitude, is stored
				// with setKm so SortByKm can order the items ascending.
				for(JsonModelItem jsonModelItem :this.list)
				{
					CitySceneryModelItem citySceneryModelItem = (CitySceneryModelItem) jsonModelItem;
					citySceneryModelItem.setKm(GpsUtils.getDistance(lng, lat, citySceneryModelItem.getLng(), citySceneryModelItem.getLat()));
					
				}
				
				Collections.sort(this.list, new SortByKm());
			}

			// The empty from/to arrays leave all row binding to the overridden getView.
			adapter = new BeanAdapter(this, this.list,
					R.layout.city_scenery_item, new String[] {}, new int[] {}) {

				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View view = super.getView(position, convertView, parent);

					final CitySceneryModelItem item = (CitySceneryModelItem) CitySceneryActivity.this.list
							.get(position);

					//设置距离
					String distanceText = "";
					//定位成功显示距离，没有成功不显示距离
					if(isLocal)
					{
						if(isLocate)
						{
							view.findViewById(R.id.city_scenery_km_num).setVisibility(View.VISIBLE);
							// Recomputed per row rather than read from getKm, then divided by 1000
							// for display; for example, 12340 becomes 12.34, which is formatted as
							// "12.3km".
							double distance = GpsUtils.getDistance(lng, lat, item.getLng(), item.getLat())/1000;
							DecimalFormat decimalFormat = new DecimalFormat("0.0");
							distanceText =decimalFormat.format(distance);
							// The text is capped above 999: a value of 1000.5 shows as ">999km",
							// while exactly 999.0 still shows as "999.0km".
							if(distance>999)
							{
								 ((TextView)view.findViewById(R.id.city_scenery_km_num)).setText(">999km"); 
							}else
							{
								((TextView)view.findViewById(R.id.city_scenery_km_num)).setText(distanceText + "km");
							}
						}else{
							view.findViewById(R.id.city_scenery_km_num).setVisibility(View.GONE);
						}
					}else{
						view.findViewById(R.id.city_scenery_km_num).setVisibility(View.GONE);
					}
				
					((TextView)view.findViewById(R.id.city_scenery_text)).setText(item.getName());

					((TextView)view.findViewById(R.id.city_scenery_text_num)).setText(item.getNum()+"家餐厅");

					((WebImageView) view.findViewById(R.id.city_scenery_iamge))
							.setImageUrl(item.getCover());

					view.setOnClickListener(new View.OnClickListener() {

						@Override
						@Instrumented
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							// Opens the restaurant list with the "jd" tag and the spot's name and
							// id, passing false as the last flag.
							SingleRestListActivity.open(CitySceneryActivity.this, "jd", item.getName(), item.getId(), false);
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
		// A separate model with the same id and Common.isLocate goes to requestCache before the
		// live request is sent.
		requestCache(new CitySceneryRequestModel(id,Common.isLocate));
		int requestMode = 0;
		// model 0 picks request mode 0; any other value, such as 1 or 7, picks mode 1.
		if (model == 0) {
			requestMode = 0;
		} else {
			requestMode = 1;
		}
		CitySceneryRequestModel requestModel = new CitySceneryRequestModel(id,Common.isLocate);
		RequestController.requestData(requestModel, requestMode,
				mDataRequestHandler);
		
	}

	/**
	 * Shifts view vertically by y pixels through layout, keeping its height and pinning its left
	 * edge at 0; x is not used. For a view with top 100, bottom 150 and y of -20, the view is laid
	 * out at top 80 and bottom 130, and nameTop becomes 80.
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
	
	/**
	 * Orders CitySceneryModelItem objects by their stored km value, smallest first; any other
	 * element type throws ClassCastException.
	 */
	class SortByKm implements Comparator
	{
		 public int compare(Object o1, Object o2) {
			    CitySceneryModelItem s1 = (CitySceneryModelItem) o1;
			    CitySceneryModelItem s2 = (CitySceneryModelItem) o2;
			    // Double.compareTo sorts NaN after every number, and equal distances keep their
			    // order because Collections.sort is stable.
			    return Double.valueOf(s1.getKm()).compareTo(Double.valueOf(s2.getKm()));
			   }

	}

}

/*
 * Shows a city's restaurants grouped into label tabs, either as swipeable lists or as a map with a
 * card pager, and switches between the two behind a rotation animation. onCreate reads the launch
 * extras, builds three reusable list pages and three reusable POI cards, then asks for the data
 * from cache after a half-second delay. The response handler parses it and initTabView fills the
 * tab strip, tablist and poiList. Selecting a tab rebuilds poiList from that tab's restaurants,
 * plus a trailing "self" entry when a location is known, and the map markers and the card pager
 * both read that list by index.
 */
package com.selreza.android.city;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.city.model.NewRestListDetailModelItem;
import com.selreza.android.city.model.NewRestListModelItem;
import com.selreza.android.city.model.NewRestListRequestModel;
import com.selreza.android.common.Common;
import com.selreza.android.model.Item.NewRestListWholeModelItem;
import com.selreza.android.model.Item.PoiModelItem;
import com.selreza.android.ui.PoiMapView;
import com.selreza.android.ui.RestListView;
import com.selreza.android.ui.RotateAnimationNew;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.ViewPagerIndicator;
import com.selreza.android.ui.YWProgressDialog;
import com.selreza.android.utils.UrlConnect;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.utils.DPIUtil;
import com.selreza.android.selreza_sdk.base.utils.GpsUtils;
import com.selreza.android.selreza_sdk.base.utils.OpenMapUtils;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;
import com.selreza.widget.map.BaseInfoWindowAdapter;
import com.selreza.widget.map.callback.OnCameraChangeListener;
import com.selreza.widget.map.location.LocListener;
import com.selreza.widget.map.location.LocManager;
import com.selreza.widget.map.model.BaseMarker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as the tab indicator's page listener, as the rotation animation's progress listener (used
 * to swap views mid-turn), and as the callback for location requests made from the locate button.
 */
public class NewRestListActivity extends SelrezaBaseActivity implements
		ViewPagerIndicator.PageChangeListener,RotateAnimationNew.InterpolatedTimeListener,LocListener{
	
	private ViewPager mViewPager;
	private List<View> mPoiContents = new ArrayList<View>();
	private ViewPagerIndicator mIndicator;
	private LinearLayout llLayout;
	private HorizontalScrollView horizontalScrollView;
	private String cityid;
	/**
	 * Width given to each tab in the indicator: screen width minus 20dp, split five ways. At 1080
	 * px wide and 3x density, 20dp is 60 px, so (1080 - 60) / 5 = 204 px.
	 */
	private int tabWidth;
	/**
	 * Three inflated list pages shared by every tab and picked by position modulo 3 in mAdapter.
	 */
	private View listView1,listView2,listView3;
	/**
	 * Tab pager adapter whose page count follows tablist; each page is one of the three shared
	 * list views, rebound to that tab's restaurants.
	 */
	private PagerAdapter mAdapter = new PagerAdapter(){

		@Override
		public int getCount() {
			return tablist.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}
		
		// POSITION_NONE makes the pager re-instantiate every page on notifyDataSetChanged, so the
		// shared views are bound again.
		public int getItemPosition(Object object) {
			return PagerAdapter.POSITION_NONE;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			
			View view = null;
			// The pager keeps at most the current page and one on each side alive. Three
			// consecutive positions always differ modulo 3, so neighbours never share a view:
			// positions 4, 5 and 6 use views 1, 2 and 0.
			switch(position%3){
			case 0:
				view = listView1;
				break;
			case 1:
				view = listView2;
				break;
			case 2:
				view = listView3;
				break;
			}
			NewRestListModelItem listModelItem = (NewRestListModelItem) tablist.get(position);
			RestListView listView = (RestListView) view.findViewById(R.id.rest_listview);
			listView.setrestlist(listModelItem.getRestlist());
			listView.setIsLocal(isLocal);
			// Tells the list whether a device location is known at bind time.
			listView.setIsLocate(location != null);
			listView.update();
			
			// A shared view may still be attached from an earlier position, and addView rejects a
			// child that already has a parent, so it is detached first.
			if(container.indexOfChild(view) >= 0){
				container.removeView(view);
			}
			container.addView(view);
			return view;
		}

		// Left empty so pages stay attached; a view is only detached when instantiateItem reuses
		// it.
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
		
	};
	private NewRestListWholeModelItem restListWholeModelItem;
	private YWProgressDialog dialog;
	private boolean isBottom;
	private boolean isLocal;
	private String labelid;
	private boolean enablefresh;
	private ViewPager poiViewPager;
	/**
	 * Card pager adapter over poiList; card i and map marker i refer to the same entry.
	 */
	private PagerAdapter poiAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			// Leaves out a trailing "self" entry, so there are cards only for restaurants while
			// the map still draws the location. Five restaurants plus self gives six entries and
			// five cards.
			if(poiList.size() == 0){
				return 0;
			}else if(poiList.get(poiList.size()-1).getType().equals("self")){
				return poiList.size()-1;
			}else
				return poiList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		public int getItemPosition(Object object) {
			return PagerAdapter.POSITION_NONE;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Positions stay below getCount, so the self entry, a plain PoiModelItem, is never
			// cast here.
			NewRestListDetailModelItem item = (NewRestListDetailModelItem) poiList.get(position);
			View view = null;
			switch(position%3){
			case 0:
				view = poiView1;
				break;
			case 1:
				view = poiView2;
				break;
			case 2:
				view = poiView3;
				break;
			}
			
			((TextView) view.findViewById(R.id.poi_name)).setText(item.getName());
			String cost = "";
			// The cost line stays blank when the cost is empty or "0"; otherwise it gets a
			// per-person suffix.
			if(!TextUtils.isEmpty(item.getCost()) && !(item.getCost().equals("0"))) {
				cost = item.getCost() + "元/人";
			}
			((TextView) view.findViewById(R.id.poi_cost)).setText(cost);
			((TextView) view.findViewById(R.id.poi_sum)).setText(item.getRestSummary());
			((WebImageView) view.findViewById(R.id.poi_image)).setImageUrl(item.getRestCover());
			if(container.indexOfChild(view) >= 0){
				container.removeView(view);
			}
			// The tags are read back by poiItemClickListener and guideItemClickListener, which is
			// how the shared card views know their restaurant.
			view.setTag(item);
			view.findViewById(R.id.poi_guide).setTag(item);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
	};
	/**
	 * True while the map layout is shown instead of the tab pager; set from the extra and flipped
	 * by setHint.
	 */
	private boolean isMap;
	private ImageView mapIcon;
	private PoiMapView mapView;
	private BaseInfoWindowAdapter infoAdapter;
	
	/**
	 * Shared order for map markers and cards: restaurants of the current tab first, then an
	 * optional "self" entry at the end.
	 */
	private ArrayList<PoiModelItem> poiList = new ArrayList<PoiModelItem>();

	/**
	 * One NewRestListModelItem per tab, in the order the tabs are added to llLayout.
	 */
	private ArrayList<JsonModelItem> tablist = new ArrayList<JsonModelItem>();
	
	/**
	 * Same as the six-argument form with islocal set to false.
	 */
	public static void open(Context context,String cityid,String labelid,boolean isbottom,boolean ismap) {
		open(context, cityid, labelid, isbottom, ismap,false);
	}
	
	/**
	 * The extras are read back in onCreate under the same keys.
	 */
	public static void open(Context context,String cityid,String labelid,boolean isbottom,boolean ismap, boolean islocal){
		Intent intent = new Intent(context, NewRestListActivity.class);
		intent.putExtra("cityid", cityid);
		intent.putExtra("labelid", labelid);
		intent.putExtra("isbottom", isbottom);
		intent.putExtra("ismap", ismap);
		intent.putExtra("islocal", islocal);
		context.startActivity(intent);
	}
	
	/**
	 * Listeners are attached once; which restaurant they act on comes from the tag set in
	 * instantiateItem.
	 */
	private View initMapPoiView(){
		View poiView = getLayoutInflater().inflate(R.layout.poi_item, null);
		poiView.setOnClickListener(poiItemClickListener);
		poiView.findViewById(R.id.poi_guide).setOnClickListener(guideItemClickListener);
		return poiView;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The map view needs the activity lifecycle forwarded to it; onPause, onDestroy and
		// onLowMemory below do the same.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mapView.onLowMemory();
	}
	
	/**
	 * Container that is rotated when the list/map button is pressed.
	 */
	private LinearLayout rotateLayout;
	/**
	 * Read in onCreate only in local mode. When set, initTabView computes distances and sorts by
	 * them, and tab changes add a self marker.
	 */
	private Location location;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog = new YWProgressDialog(this);
		setContentView(R.layout.new_rest_list_layout);
		
		cityid = getIntent().getStringExtra("cityid");
		labelid = getIntent().getStringExtra("labelid");
		isBottom = getIntent().getBooleanExtra("isbottom", false);
		isMap = getIntent().getBooleanExtra("ismap", false);
		isLocal = getIntent().getBooleanExtra("islocal", false);
		rotateLayout = (LinearLayout) findViewById(R.id.rotateLayout);
		mapIcon = (ImageView) findViewById(R.id.rest_map_button);
		
		// The button shows the icon of the mode it switches to, matching what setHint sets after
		// each toggle.
		if(isMap){
			mapIcon.setImageResource(R.drawable.rest_list_icon);
		}else{
			mapIcon.setImageResource(R.drawable.dingwei);
		}
		mViewPager = (ViewPager) findViewById(R.id.vp);
		
		poiViewPager = (ViewPager) findViewById(R.id.poiPager);

		findViewById(R.id.locate_layout).setOnClickListener(new OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Requests a fix; the result arrives in onSuccess or onFail.
				LocManager.getInstance().getLocation(NewRestListActivity.this,NewRestListActivity.this, false, false);
			}
		});
		
		if(isBottom){
			
			((ImageView)findViewById(R.id.rest_back_button)).setImageResource(R.drawable.new_city_down);
		}else{
			((ImageView)findViewById(R.id.rest_back_button)).setImageResource(R.drawable.top_back_1);
		}
		mapIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Arms interpolatedTime so that this rotation swaps the views exactly once.
				enablefresh = true;
				RotateAnimationNew rotateAnim = new RotateAnimationNew(rotateLayout.getWidth() / 2.0f, rotateLayout.getHeight() / 2.0f, false);
				if(rotateAnim != null){
					rotateAnim.setInterpolatedTimeListener(NewRestListActivity.this);
					rotateAnim.setFillAfter(true);
					rotateLayout.startAnimation(rotateAnim);
				}
			}
		});
		mIndicator = (ViewPagerIndicator) findViewById(R.id.indicator);
		llLayout = (LinearLayout)findViewById(R.id.ll1);
		horizontalScrollView = (HorizontalScrollView)findViewById(R.id.hsv);
		
		tabWidth = (Common._ScreenWidth - DPIUtil.dip2px(20f)) / 5;
		
		mapView = (PoiMapView) findViewById(R.id.mapView);
		mapView.setLargeMode(true);
		// The map view must receive the saved state before it is used.
		mapView.onCreate(savedInstanceState);
		
		View v = getLayoutInflater().inflate(R.layout.poi_map_info_window_layout1, null);
		// The info window view is hidden and reported as handled, so marker taps show no bubble;
		// the card pager shows the details.
		infoAdapter = new BaseInfoWindowAdapter(v, null) {
			
			@Override
			protected boolean renderInfoWindow(BaseMarker marker, View view) {
				view.setVisibility(View.GONE);
				return true;
			}
		};
		mapView.setOnCameraPositionChangeListener(new OnCameraChangeListener() {
			
			@Override
			public void onCameraChange(float zoom) {
				NewRestListActivity.this.zoom = zoom;
			}
		});
		// Marker taps scroll the card pager to the same index, relying on the shared poiList
		// order.
		mapView.setOnMarkerClickListener(new PoiMapView.OnMarkerClickListener() {

			@Override
			public void onMarkerClick(int index, BaseMarker marker) {
				poiViewPager.setCurrentItem(index, false);
			}
		});
		poiListView = (ListView) findViewById(R.id.poilistview);
		
		// All six shared views exist before any data arrives, so the adapters never see a null
		// view.
		listView1 = initListView();
		listView2 = initListView();
		listView3 = initListView();
		poiView1 = initMapPoiView();
		poiView2 = initMapPoiView();
		poiView3 = initMapPoiView();
		// In local mode the last known location is taken at once, without waiting for a new fix.
		if(isLocal){
			location = LocManager.getInstance().getLocation();
		}
		findViewById(R.id.rest_back_button).setOnClickListener(new OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				NewRestListActivity.this.onBackPressed();
			}
		});
		
		findViewById(R.id.rest_share_button).setOnClickListener(new OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Sharing does nothing until the city data has loaded.
				if (restListWholeModelItem != null) {
					openShare(
							"我在【食光】里发现了" + restListWholeModelItem.getCityname()
									+ "有很多不错的餐厅。下载食光app，尽览全球热门城市精选美食。",
							null, 
							restListWholeModelItem.getCover(),
							"http://www.cityfood.example/city/"+ restListWholeModelItem.getCityid());
				}
			}
		});
		// Starts loading; the page argument is not used by makeRequest.
		makeRequest(0);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	@Instrumented
	public boolean onOptionsItemSelected(MenuItem item) {
		VdsAgent.onOptionsItemSelected(this, item);
		boolean handled;
		if(item.getItemId() == R.id.action_settings){
			handled = true;
		}else{
			handled = super.onOptionsItemSelected(item);
		}
		VdsAgent.handleClickResult(Boolean.valueOf(handled));
		return handled;
	}
	
	/**
	 * *****************************************
	 * POI
	 * ****************************************
	 */

	private ListView poiListView;
	
	/**
	 * Reused like the list pages: card position modulo 3 picks one.
	 */
	private View poiView1,poiView2,poiView3;
	/**
	 * Index of the tab whose label id matches the launch extra, read later by the delayed
	 * runnable.
	 */
	private int initIndex;
	
	/**
	 * Stays -1 until the map reports its first camera change.
	 */
	private float zoom = -1;
	/**
	 * Expects the row's tag to be a NewRestListDetailModelItem and opens it through an app-scheme
	 * rest URI built from its id.
	 */
	private OnItemClickListener restItemClickListener = new OnItemClickListener() {

		@Override
		@Instrumented
		public void onItemClick(AdapterView<?> parent, final View view,
				int position, long id) {
			VdsAgent.onItemClick(this, parent, view, position, id);
			JsonModelItem item = (JsonModelItem) view.getTag();
			final NewRestListDetailModelItem restItem = (NewRestListDetailModelItem) item;
			
			UrlConnect.parseUrl(NewRestListActivity.this, "selreza://rest/" + restItem.getId());
			
		}
	};
	
	private OnClickListener poiItemClickListener = new OnClickListener() {
		
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			JsonModelItem item = (JsonModelItem) v.getTag();
			final NewRestListDetailModelItem restItem = (NewRestListDetailModelItem) item;
			UrlConnect.parseUrl(NewRestListActivity.this, "selreza://rest/" + restItem.getId());
		}
	};
	
	private OnClickListener guideItemClickListener = new OnClickListener() {

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			NewRestListDetailModelItem restItem = (NewRestListDetailModelItem) v.getTag();
			// Opens an external map app at the restaurant's coordinates, passing the loaded city's
			// isChina flag.
			OpenMapUtils.openMapApp(NewRestListActivity.this, restItem.getName(), restItem.getLat(), restItem.getLng(),
					restListWholeModelItem.isChina());
		}
	};
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	/**
	 * Rebuilds the map and cards for the chosen tab. The map and list are cleared before the new
	 * items are added, and the pager is reset to 0 once its adapter is notified, so no stale index
	 * survives.
	 */
	@Override
	public void onPageSelected(int position) {
		mapView.clear();
		poiList.clear();
		
		NewRestListModelItem listModelItem = (NewRestListModelItem) tablist.get(position);
		for (JsonModelItem item : listModelItem.getRestlist()) {
			NewRestListDetailModelItem item1 = (NewRestListDetailModelItem) item;
			poiList.add(item1);
			// Type "2" marks restaurant entries, as opposed to the "self" location entry.
			item1.setType("2");
		}
		// With a known location, the self entry goes last, so the card pager's count drops it
		// while the map still draws it.
		if(location != null){
			PoiModelItem poiModelItem = new PoiModelItem();
			poiModelItem.setId("self");
			poiModelItem.setLat(location.getLatitude());
			poiModelItem.setLng(location.getLongitude());
			poiModelItem.setName("当前位置");
			poiModelItem.setType("self");
			if(!poiList.isEmpty() && poiList.get(poiList.size()-1).getType().equals("self")){
				poiList.remove(poiList.size()-1);
				poiList.add(poiModelItem);
			}else{

				poiList.add(poiModelItem);
			}

			mapView.initMapView(poiList, 0, infoAdapter,restListWholeModelItem.isChina());
			
		}else{
		
		mapView.initMapView(poiList, 0, infoAdapter,restListWholeModelItem.isChina());
		}
		// Starts on the first POI, matching the card pager reset below.
		if(!poiList.isEmpty()){
			mapView.onPoiSelected(poiList.get(0), 0);
		}
		poiAdapter.notifyDataSetChanged();
		poiViewPager.setCurrentItem(0, false);
		
		// Colors the selected tab's label orange and every other label in the default font color.
		for (int i = 0; i < llLayout.getChildCount(); i++) {
			View view = llLayout.getChildAt(i);
			if(i == position){
				((TextView)view.findViewById(R.id.rest_tab_view)).setTextColor(getResources().getColor(R.color.orange));
			}else{
				((TextView)view.findViewById(R.id.rest_tab_view)).setTextColor(getResources().getColor(R.color.fontColor));
			}
		}
		
		// Reapplies the current list/map mode after the rebuild.
		if(isMap){
			findViewById(R.id.mapLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.vp).setVisibility(View.GONE);
		}else{
			findViewById(R.id.mapLayout).setVisibility(View.GONE);
			findViewById(R.id.vp).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void handleDataRequestTaskMessage(int what, DataRequestTask task) {
		// Only responses for this screen's request model are handled.
		if (task.getModel() instanceof NewRestListRequestModel) {
			switch (what) {
			// On code 2 the body is decoded as UTF-8 and parsed; the first parsed item describes
			// the whole city, and initTabView builds everything from it. A parse error is only
			// printed, so the dialog closes and the screen stays empty.
			case 2:
				dialog.dismiss();
				NewRestListRequestModel model = (NewRestListRequestModel) task.getModel();
				try {
					model.parseJson(new String(task.getResponse(), "UTF-8"), task);
					restListWholeModelItem = (NewRestListWholeModelItem) model.getModelItemList().get(0);
					
					//设置tab
					initTabView();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3:
				// a failed cache read falls back to a network request
				if (task.getRequestType()==DataRequestTask.REQUESTTYPE_CACHE) {
					request( new NewRestListRequestModel(cityid));
				} else {
					dialog.dismiss();
				}
				break;
			// Code 4 just closes the progress dialog.
			case 4:
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * The dialog shows at once, while the cache request is posted 500 ms later on a Handler bound
	 * to the calling thread's looper.
	 */
	public void makeRequest(int page){
		new Handler().postDelayed(new Runnable() {
			public void run() {
				
				requestCache(new NewRestListRequestModel(cityid));
			}
		}, 500);
		dialog.show("正在获取餐厅列表...");
	}
	
	/**
	 * Orders restaurants nearest first by comparing their km values as Double; 0.8 sorts before
	 * 2.5.
	 */
	class SortByKm implements Comparator{

		@Override
		public int compare(Object lhs, Object rhs) {
			NewRestListDetailModelItem s1 = (NewRestListDetailModelItem) lhs;
			NewRestListDetailModelItem s2 = (NewRestListDetailModelItem) rhs;
			return Double.valueOf(s1.getKm()).compareTo(Double.valueOf(s2.getKm()));
		}
		
	}
	
	/**
	 * Pull-to-load and pull-to-refresh are turned off because all rows come from one response.
	 */
	public View initListView(){
		View view = getLayoutInflater().inflate(R.layout.test_view, null);
		RestListView list = (RestListView) view.findViewById(R.id.rest_listview);
		list.setOnItemClickListener(restItemClickListener);
		list.setPullLoadEnable(false);
		list.setPullRefreshEnable(false);
		list.stopRefresh();
		return view;
	}
	
	/**
	 * Runs after a successful parse; does nothing until restListWholeModelItem is set.
	 */
	public void initTabView(){
		if (restListWholeModelItem != null){
			((TextView)findViewById(R.id.titleTv)).setText(restListWholeModelItem.getCityname() + "餐厅");
			// Old tabs are removed and tablist is refilled so both stay index-aligned.
			llLayout.removeAllViews();
			tablist.clear();
			tablist.addAll(restListWholeModelItem.getmList());
			
			for (int i = 0; i < tablist.size(); i++) {
				NewRestListModelItem modelItem = (NewRestListModelItem) tablist.get(i);
				// In local mode with a fix, each restaurant gets its distance from the device and
				// the list is sorted in place, so the pages and the map see the nearest first.
				if(isLocal && location != null){
					ArrayList<JsonModelItem> restList = modelItem.getRestlist();
					for (JsonModelItem item : restList) {
						if (item instanceof NewRestListDetailModelItem) {
							((NewRestListDetailModelItem)item).setKm(GpsUtils.getDistance(location.getLongitude(), location.getLatitude(),
									((NewRestListDetailModelItem) item).getLng(),
									((NewRestListDetailModelItem) item).getLat()));
						}
					}
					Collections.sort(restList, new SortByKm());
				}
				View tabView = getLayoutInflater().inflate(R.layout.rest_tab_view, null);
				android.widget.TextView textView = (android.widget.TextView) tabView.findViewById(R.id.rest_tab_view);
				String labelname = modelItem.getLabelname();
				textView.setText(labelname);
				// Only the first tab may be renamed, when local mode has a fix and its label is
				// the catch-all label; it also gets no left margin, while later tabs get 14dp.
				if (i == 0) {
					if(isLocal && location != null && labelname.equals("全部")){
						labelname = "附近";
					}
					textView.setText(labelname);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -1);
					llLayout.addView(tabView,layoutParams);
				} else{
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -1);
					layoutParams.setMargins(DPIUtil.dip2px(14), 0, 0, 0);
					llLayout.addView(tabView,layoutParams);
				}
			}
			mIndicator.setChildViewWidth(tabWidth);
			mIndicator.setOnPageChangerListener(this);
			mIndicator.setHorizontalScrollView(horizontalScrollView);
			mIndicator.setItemClickEvent();
			mViewPager.setAdapter(mAdapter);
			// A limit of 1 keeps at most three live pages, matching the three shared views in each
			// pager.
			mViewPager.setOffscreenPageLimit(1);
			
			poiViewPager.setAdapter(poiAdapter);
			poiViewPager.setOffscreenPageLimit(1);
			poiViewPager.setPageMargin(DPIUtil.dip2px(11.0f));
			
			// Touches anywhere on the card area are forwarded, so a swipe there moves the card
			// pager.
			findViewById(R.id.poiLayout).setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return poiViewPager.dispatchTouchEvent(event);
				}
			});
			
			poiViewPager.setOnPageChangeListener(new OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int i) {
					// Swiping to a card selects the marker with the same index.
					NewRestListActivity.this.mapView.onPoiSelected(poiList.get(i), i);
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
			mIndicator.setViewPager(mViewPager,-1);
			
			// With a label id, the first tab whose id matches is selected after 500 ms and its
			// label colored; without one, tab 0 is selected at once.
			if (!TextUtils.isEmpty(labelid)) {
				for (int i = 0; i < tablist.size(); i++) {
					NewRestListModelItem modelItem = (NewRestListModelItem) tablist.get(i);
					if (modelItem.getLabelid().equals(labelid)) {
						initIndex = i;
						new Handler().postDelayed(new Runnable() {
							public void run() {
								
								mViewPager.setCurrentItem(initIndex,false);
								View view = llLayout.getChildAt(initIndex);
								horizontalScrollView.invalidate();
								((TextView)view.findViewById(R.id.rest_tab_view)).setTextColor(getResources().getColor(R.color.orange));
							}
						}, 500);
						
						break;
					}
				}
			} else {
				mViewPager.setCurrentItem(0,false);
				View view = llLayout.getChildAt(0);
				((TextView)view.findViewById(R.id.rest_tab_view)).setTextColor(getResources().getColor(R.color.orange));
			}
			/**
			 * POI初始化
			 */
			NewRestListModelItem listModelItem = (NewRestListModelItem) tablist.get(0);
			// Fills poiList from the first tab the same way onPageSelected does for a chosen tab.
			for (JsonModelItem item : listModelItem.getRestlist()) {
				NewRestListDetailModelItem item1 = (NewRestListDetailModelItem) item;
				poiList.add(item1);
				item1.setType("2");
			}
			if(location != null){
				PoiModelItem poiModelItem = new PoiModelItem();
				poiModelItem.setId("self");
				poiModelItem.setLat(location.getLatitude());
				poiModelItem.setLng(location.getLongitude());
				poiModelItem.setName("当前位置");
				poiModelItem.setType("self");
				if(!poiList.isEmpty() && poiList.get(poiList.size()-1).getType().equals("self")){
					poiList.remove(poiList.size()-1);
					poiList.add(poiModelItem);
				}else{

					poiList.add(poiModelItem);
				}

				mapView.initMapView(poiList, 0, infoAdapter,restListWholeModelItem.isChina());
				
			}else{
			
			mapView.initMapView(poiList, 0, infoAdapter,restListWholeModelItem.isChina());
			}
			// Starts on the first entry; the card pager is at position 0 after its adapter is set.
			if(!poiList.isEmpty()){
				mapView.onPoiSelected(poiList.get(0), 0);
			}
			poiAdapter.notifyDataSetChanged();
			if(isMap){
				findViewById(R.id.mapLayout).setVisibility(View.VISIBLE);
				findViewById(R.id.vp).setVisibility(View.GONE);
			}else{
				findViewById(R.id.mapLayout).setVisibility(View.GONE);
				findViewById(R.id.vp).setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Screens opened from the bottom close with finishFromBottom; others use the normal back
		// behavior.
		if(isBottom){
			finishFromBottom();
		}else{
			super.onBackPressed();
		}
	}
	@Override
	public void onSuccess(double latitude, double longitude, Location location) {
		if(poiList.size() != 0){
			PoiModelItem poiModelItem = new PoiModelItem();
			poiModelItem.setId("self");
			poiModelItem.setLat(location.getLatitude());
			poiModelItem.setLng(location.getLongitude());
			poiModelItem.setName("当前位置");
			poiModelItem.setType("self");
			if(poiList.get(poiList.size()-1).getType().equals("self")){
				poiList.remove(poiList.size()-1);
				poiList.add(poiModelItem);
			}else{

				poiList.add(poiModelItem);
			}
			mapView.clear();
			mapView.initMapView(poiList, 0, infoAdapter,restListWholeModelItem.isChina());
			if(poiList.get(poiList.size()-1).getType().equals("self")){
				mapView.onPoiSelected(poiList.get(poiList.size()-1), poiList.size()-1);
			}
			
		}
	}
	/**
	 * A failed location request changes nothing.
	 */
	@Override
	public void onFail() {
		
	}
	@Override
	public void interpolatedTime(float interpolatedTime) {
		if(enablefresh){
			// The views are swapped on the first frame past the halfway point of the rotation, and
			// the flag is cleared so later frames of the same turn do nothing.
			if(interpolatedTime > 0.5f && interpolatedTime < 1){
				setHint();
				enablefresh = false;
			}
			
		}
	}
	
	/**
	 * Flips between the tab pager and the map layout, updates the button icon and isMap.
	 */
	private void setHint(){
		if (isMap) {
			findViewById(R.id.mapLayout).setVisibility(View.GONE);
			findViewById(R.id.vp).setVisibility(View.VISIBLE);
			mapIcon.setImageResource(R.drawable.dingwei);
			isMap = false;
		} else {
			findViewById(R.id.mapLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.vp).setVisibility(View.GONE);
			mapIcon.setImageResource(R.drawable.rest_list_icon);
			isMap = true;
		}
	}
}

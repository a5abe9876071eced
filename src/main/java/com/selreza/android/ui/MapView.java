/*
 * Shows a POI map above a list of places, both fed from the same list. init inflates the layout,
 * keeps the latest camera distance in zoom and sends list taps to the map. The host must forward
 * onCreate to the map, then call setList and setInChina, and then call update. update builds the
 * marker info window, passes the list to the map and refreshes the rows. The info window, the rows
 * and the tap handler all cast list entries to NewRestListDetailModelItem, so the list must hold
 * only that type.
 */
package com.selreza.android.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.city.model.NewRestListDetailModelItem;
import com.selreza.android.model.Item.RestaurantDetailModelItem;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.utils.OpenMapUtils;
import com.selreza.widget.map.BaseInfoWindowAdapter;
import com.selreza.widget.map.callback.OnCameraChangeListener;
import com.selreza.widget.map.model.BaseMarker;

import java.util.ArrayList;

public class MapView extends RelativeLayout {

	private Context context;
	public MapView(Context context, AttributeSet attrs) {
		// Both shorter constructors end here, so init runs once per instance.
		this(context, attrs, 0);
	}
	
	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}
	
	public interface ItemListener
	{
		public void onClickBack(String data);
	}
	private ItemListener mlistener;
	public void setItemlistener(ItemListener mlistener)
	{
		this.mlistener = mlistener;
	}

	public MapView(Context context) {
		this(context, null);
	}
	
	private View rootView;
	private PoiMapView mapView;
	private ListView poiListView;
	
	// 地图缩放比例 
	private float zoom = -1;
	
	// 用于显示地点名称的tv
	private TextView titleTv;
	private View contentView;
	private View backBtn;
	
	private String title;
	private ArrayList<JsonModelItem> list;
	
	public void onCreate(Bundle bundle)
	{
		// The map view gets this lifecycle call, with the host's saved state, only through this
		// method.
		mapView.onCreate(bundle);
	}
	
	public void init()
	{
		rootView = inflate(context, R.layout.map_view, null);
		this.addView(rootView);
		findViewById(R.id.poilistview).setVisibility(VISIBLE);
		mapView = (PoiMapView)findViewById(R.id.mapView);
		mapView.setLargeMode(true);
		mapView.setOnCameraPositionChangeListener(new OnCameraChangeListener() {
			
			@Override
			public void onCameraChange(float distance) {
				// Keeps the latest camera distance reported by the map.
				MapView.this.zoom = distance;
			}
		});
		
		mapView.setOnMarkerClickListener(new PoiMapView.OnMarkerClickListener() {
			
			@Override
			public void onMarkerClick(int position, BaseMarker marker) {
			}
		});
		
		poiListView = (ListView)findViewById(R.id.poilistview);
		// Field initialisers run before the constructor body calls init, so the adapter is already
		// non-null here even though list is still null.
		poiListView.setAdapter(poiListAdapter);
		poiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				VdsAgent.onItemClick(this, parent, itemView, position, id);
				// Passes the tapped item and its row position to the map.
				mapView.onPoiSelected((NewRestListDetailModelItem) list.get(position), position);
			}
		});
	}
	
	public void update()
	{
		// 初始化infowindow
		View v = inflate(context, R.layout.poi_map_info_window_layout1, null);
		// The guide button reads its place from the view tag that renderInfoWindow sets.
		View guideBtn = v.findViewById(R.id.poi_guide_tv); 
		guideBtn.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View clicked) {
				VdsAgent.onClick(this, clicked);
				try {
					// A missing tag or a context that is not an Activity throws inside this try
					// and is only printed.
					RestaurantDetailModelItem item = (RestaurantDetailModelItem) clicked.getTag();
					OpenMapUtils.openMapApp((Activity) context, item.getName(), item.getLat(), item.getLng(),
							inChina);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		BaseInfoWindowAdapter infoWindowAdapter = new BaseInfoWindowAdapter(v, null) {

			@Override
			protected boolean renderInfoWindow(BaseMarker marker, View data) {
				TextView poiNameTv = (TextView)data.findViewById(R.id.poi_name_tv);
				TextView poiNameForeignTv = (TextView)data.findViewById(R.id.poi_name_foreign_tv);
				// marker.getIndex() serves as the position into list.
				NewRestListDetailModelItem item = (NewRestListDetailModelItem) list.get(marker.getIndex());
				// Tagging the guide button hands this item to its click listener.
				data.findViewById(R.id.poi_guide_tv).setTag(item);
				poiNameTv.setText(item.getName());
				String foreignName = item.getNameOrigin();
				// GONE removes the foreign-name line from the layout when there is no original
				// name.
				if(TextUtils.isEmpty(foreignName)){
					poiNameForeignTv.setVisibility(View.GONE);
				}else{
					poiNameForeignTv.setVisibility(View.VISIBLE);
					poiNameForeignTv.setText(foreignName);
				}
				return true;
			}
		};
		// This reads list and inChina as they stand, so setList and setInChina must come first.
		mapView.initMapView(list, 0, infoWindowAdapter, inChina);
		// Refreshes the rows so getCount picks up the list.
		poiListAdapter.notifyDataSetChanged();
	}
	
	private BaseAdapter poiListAdapter = new BaseAdapter() {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Reuses a recycled row view and inflates a new one only when none is given.
			if(null==view){
				view = inflate(context, R.layout.poi_map_list_item, null);
			}
			NewRestListDetailModelItem item = (NewRestListDetailModelItem) list.get(position);
			TextView nameTv = (TextView)view.findViewById(R.id.nameTv);
			nameTv.setText(item.getName());
			return view;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}
		
		@Override
		public int getCount() {
			// Reports no rows until setList is called.
			return list == null ? 0 : list.size();
		}
	};

	/**
	 * initMapView reads this when update runs, and the guide button reads it at tap time.
	 */
	private boolean inChina;

	public ArrayList<JsonModelItem> getList() {
		return list;
	}

	public void setList(ArrayList<JsonModelItem> list) {
		this.list = list;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isInChina() {
		return inChina;
	}

	public void setInChina(boolean inChina) {
		this.inChina= inChina;
	}

}

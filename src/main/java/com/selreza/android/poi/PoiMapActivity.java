/*
 * Shows one place on a map, with a button that opens it in an external map app and a locate button
 * that adds the user's own position as a second marker. onCreate puts the place from the Intent at
 * index 0 of list, then initView wires the buttons and assigns mapView, and initMap, which needs
 * that mapView, creates the map and draws the markers from list. Each locate tap redraws all
 * markers from list, replacing an earlier own-location entry rather than stacking another.
 * Lifecycle and saved-state callbacks are forwarded to the map view.
 */
package com.selreza.android.poi;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.model.Item.PoiModelItem;
import com.selreza.android.ui.PoiMapView;
import com.selreza.android.ui.TextView;
import com.selreza.android.selreza_sdk.base.utils.GpsUtils;
import com.selreza.android.selreza_sdk.base.utils.OpenMapUtils;
import com.selreza.widget.map.BaseInfoWindowAdapter;
import com.selreza.widget.map.location.LocListener;
import com.selreza.widget.map.location.LocManager;
import com.selreza.widget.map.model.BaseMarker;

import java.util.ArrayList;

public class PoiMapActivity extends SelrezaBaseActivity {

	private PoiModelItem item;

	private PoiMapView mapView;

	private View backBtn;

	private View guideBtn;

	private TextView titleTv;

	private boolean inChina;

	private double latitude;

	private double longitude;

	private BaseInfoWindowAdapter adapter;

	/**
	 * Markers are drawn from this list; index 0 is the place from the Intent, and a "self" entry
	 * may follow it.
	 */
	private ArrayList<PoiModelItem> list = new ArrayList<>();

	public static void open(Context context, PoiModelItem poiModelItem,boolean inchina) {
		Intent intent = new Intent(context, PoiMapActivity.class);
		intent.putExtra("poiItem", poiModelItem);
		intent.putExtra("inchina", inchina);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		item = (PoiModelItem) getIntent().getSerializableExtra("poiItem");
		// Added first so the place is marker 0.
		list.add(item);
		inChina = getIntent().getBooleanExtra("inchina", true);
		setContentView(R.layout.poi_map_page);
		// initView must run first: it assigns mapView, which initMap uses.
		initView();
		initMap(savedInstanceState);
	}

	private void initView() {
		// With no place in the Intent, none of the views are wired.
		if (item != null) {
			mapView = (PoiMapView) findViewById(R.id.mapView);
			findViewById(R.id.locate_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.locate_layout).setOnClickListener(new View.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View view) {
					VdsAgent.onClick(this, view);
					initLocation();
				}
			});

			backBtn = findViewById(R.id.back_button);
			backBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					finish();
				}
			});
			titleTv = (TextView) findViewById(R.id.poiMapTitle);
			titleTv.setText(item.getName());

			guideBtn = findViewById(R.id.poiMap_guideBtn);
			guideBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View view) {
					VdsAgent.onClick(this, view);
					openMapApp();
				}
			});

		}
	}

	private void initMap(Bundle savedInstanceState) {
		mapView.onCreate(savedInstanceState);
		View v = getLayoutInflater().inflate(R.layout.poi_map_info_window_layout, null);
		adapter = new BaseInfoWindowAdapter(v, null) {

			@Override
			protected boolean renderInfoWindow(BaseMarker baseMarker, View view) {
				final TextView poiNameTv = (TextView) view.findViewById(R.id.poi_name_tv);
				final TextView poiNameForeignTv = (TextView) view.findViewById(R.id.poi_name_foreign_tv);
				// The marker index is the position in list, which initMapView was given.
				PoiModelItem item = list.get(baseMarker.getIndex());
				poiNameTv.setText(item.getName());
				String foreignName = item.getNameOrigin();
				if (TextUtils.isEmpty(foreignName)) {
					poiNameForeignTv.setVisibility(View.GONE);
				} else {
					poiNameForeignTv.setVisibility(View.VISIBLE);
					poiNameForeignTv.setText(foreignName);
				}
				return true;
			}
		};
		mapView.initMapView(list, 0, adapter, inChina);
		// The map's own location display is off; the user's position appears only as the "self"
		// marker that initLocation adds.
		mapView.setMyLocationEnable(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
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

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Forwarded so the map view can store its state in the bundle that onCreate later passes
		// back to it.
		mapView.onSaveInstanceState(outState);
	}

	private void openMapApp() {
		OpenMapUtils.openMapApp(PoiMapActivity.this, item.getName(), item.getLat(), item.getLng(), inChina);
	}

	public void initLocation() {
		LocManager.getInstance().getLocation(this, new LocListener() {
			@Override
			public void onSuccess(double _latitude, double _longitude, Location location) {
				// transform returns the converted latitude at index 0 and longitude at index 1;
				// both are kept in fields.
				double[] latLongs = GpsUtils.transform(_latitude, _longitude);
				latitude = latLongs[0];
				longitude = latLongs[1];
				PoiModelItem item = new PoiModelItem();
				item.setId("self");
				item.setLat(latitude);
				item.setLng(longitude);
				item.setName("当前位置");
				item.setType("self");
				// Replace the previous own-location marker instead of adding another one
				if (list.get(list.size() - 1).getType().equals("self")) {
					list.remove(list.size() - 1);
					list.add(item);
				} else {
					list.add(item);
				}
				// All markers are cleared and redrawn from list so the map matches it; the first
				// tap turns [place] into [place, self], and each later tap replaces index 1.
				mapView.clear();
				mapView.initMapView(list, 0, adapter, inChina);
				if (list.get(list.size() - 1).getType().equals("self")) {
					// Selects the own-location marker at the last index once the markers are
					// redrawn.
					mapView.onPoiSelected(list.get(list.size() - 1),list.size()-1);
				}
			}

			@Override
			public void onFail() {
			}
		});
	}

}

/*
 * Shows a list of restaurants both as map markers and as a scrolling list, with one shared info
 * window whose guide button hands the shown place to an external map app. open packs the list,
 * title and inChina flag into the Intent, and onCreate reads them back before initView builds the
 * map, info window, list and listeners. Markers and list rows both index the same list field, so a
 * row tap selects the marker at the same position. Activity lifecycle calls are passed on to
 * PoiMapView.
 */
package com.selreza.android.poi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.model.Item.PoiModelItem;
import com.selreza.android.model.Item.RestaurantDetailModelItem;
import com.selreza.android.ui.PoiMapView;
import com.selreza.android.ui.TextView;
import com.selreza.android.selreza_sdk.base.utils.OpenMapUtils;
import com.selreza.widget.map.BaseInfoWindowAdapter;
import com.selreza.widget.map.callback.OnCameraChangeListener;
import com.selreza.widget.map.model.BaseMarker;

import java.util.ArrayList;

public class PoiListMapActivity extends SelrezaBaseActivity {

	private PoiMapView mapView;

	private View backBtn;

	private TextView titleTv;

	private String title;

	private BaseAdapter poiListAdapter;

	private ListView poiListView;

	private ArrayList<RestaurantDetailModelItem> list;

	private boolean inChina;

	/**
	 * Latest zoom level reported by the map; -1 until the first camera change.
	 */
	private float zoom = -1;

	/**
	 * The list travels as a Serializable extra, so its items must be serializable.
	 */
	public static void open(Context context, ArrayList<RestaurantDetailModelItem> list, String title, boolean inchina) {
		Intent intent = new Intent(context, PoiListMapActivity.class);
		intent.putExtra("poiList", list);
		intent.putExtra("title", title);
		intent.putExtra("inchina", inchina);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			list = (ArrayList<RestaurantDetailModelItem>) intent.getSerializableExtra("poiList");
			title = intent.getStringExtra("title");
			// A missing flag counts as in China.
			inChina = intent.getBooleanExtra("inchina", true);
		}
		initView(savedInstanceState);
	}

	/**
	 * The map view keeps its own lifecycle, so each activity callback here is passed on to it.
	 */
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

	private void initView(Bundle bundle) {
		setContentView(R.layout.poi_list_map_page);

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
		titleTv.setText(title);
		findViewById(R.id.poilistview).setVisibility(View.VISIBLE);
		mapView = (PoiMapView) findViewById(R.id.mapView);
		mapView.setLargeMode(true);
		// The map gets onCreate with the saved state before initMapView places markers on it.
		mapView.onCreate(bundle);
		// One info window view is inflated and reused for every marker, so its guide button
		// listener is set once and reads the item from the tag that renderInfoWindow writes.
		View v = getLayoutInflater().inflate(R.layout.poi_map_info_window_layout1, null);
		View guideBtn = v.findViewById(R.id.poi_guide_tv);
		guideBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				// Any exception from the cast or from opening the map app is printed, and the tap
				// is otherwise ignored.
				try {
					RestaurantDetailModelItem item = (RestaurantDetailModelItem) view.getTag();
					OpenMapUtils.openMapApp(PoiListMapActivity.this, item.getName(), item.getLat(), item.getLng(), inChina);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		BaseInfoWindowAdapter adapter = new BaseInfoWindowAdapter(v, null) {

			@Override
			protected boolean renderInfoWindow(BaseMarker baseMarker, View view) {
				final TextView poiNameTv = (TextView) view.findViewById(R.id.poi_name_tv);
				final TextView poiNameForeignTv = (TextView) view.findViewById(R.id.poi_name_foreign_tv);
				// The marker index is used directly as a position in list, the same list handed to
				// initMapView.
				RestaurantDetailModelItem item = list.get(baseMarker.getIndex());
				final View guideTv = view.findViewById(R.id.poi_guide_tv);
				// Tagging the button with this marker's item is what lets the guide listener know
				// which place to open.
				guideTv.setTag(item);
				poiNameTv.setText(item.getName());
				String foreignName = item.getNameOrigin();
				// The original-language name row is hidden when that name is null or empty.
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
		mapView.setOnCameraPositionChangeListener(new OnCameraChangeListener() {

			@Override
			public void onCameraChange(float zoom) {
				PoiListMapActivity.this.zoom = zoom;
			}
		});
		mapView.setOnMarkerClickListener(new PoiMapView.OnMarkerClickListener() {

			@Override
			public void onMarkerClick(int index, BaseMarker marker) {
			}
		});
		poiListAdapter = new BaseAdapter() {

			@Override
			public int getCount() {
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
				// Reuses the recycled row when one is given; only the name is bound.
				if (view == null) {
					view = View.inflate(PoiListMapActivity.this, R.layout.poi_map_list_item, null);
				}
				RestaurantDetailModelItem item = list.get(i);
				TextView nameTv = (TextView) view.findViewById(R.id.nameTv);
				nameTv.setText(item.getName());
				return view;
			}
		};
		poiListView = (ListView) findViewById(R.id.poilistview);
		poiListView.setAdapter(poiListAdapter);
		poiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				// The row position doubles as the marker index; the cast holds only if the list
				// items are PoiModelItem instances.
				mapView.onPoiSelected((PoiModelItem) list.get(position),position);
			}
		});
	}

}

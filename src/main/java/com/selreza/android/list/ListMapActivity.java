/*
 * Shows a list of points of interest on a map screen. At start the last list entry is selected,
 * and when the first entry is a restaurant item its address and phone are shown with a copy
 * button. Callers start the screen through open, which packs the list and flags into the Intent;
 * onCreate unpacks them and initView builds the views, the info window and the map from that
 * shared list. A locate action adds or replaces a trailing "self" entry for the device position
 * and rebuilds the map. The map view's lifecycle is forwarded from the activity callbacks, so
 * initView must have run before onResume.
 */
package com.selreza.android.list;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.main.RestaurantActivity;
import com.selreza.android.model.Item.PoiModelItem;
import com.selreza.android.model.Item.RestaurantDetailModelItem;
import com.selreza.android.note.model.NewRestShowModelItem;
import com.selreza.android.ui.PoiMapView;
import com.selreza.android.ui.TextView;
import com.selreza.android.selreza_sdk.base.utils.GpsUtils;
import com.selreza.android.selreza_sdk.base.utils.OpenMapUtils;
import com.selreza.widget.map.BaseInfoWindowAdapter;
import com.selreza.widget.map.callback.OnCameraChangeListener;
import com.selreza.widget.map.location.LocListener;
import com.selreza.widget.map.location.LocManager;
import com.selreza.widget.map.model.BaseMarker;

import java.util.ArrayList;

public class ListMapActivity extends SelrezaBaseActivity {
    private View backBtn;
    private TextView titleTv;
    private double lat;
    private double latitude;
    private double longitude;
    private boolean isOne;
    private boolean inChina;

    private ArrayList<PoiModelItem> list;
    private String title;
    private PoiMapView mapView;
    private ListView poiListView;
    private BaseInfoWindowAdapter adapter;
    private boolean isNear;
    private float zoom = -1;
    private boolean isRest = false;

    /**
     * Same as the six-argument open, with isOne set to false.
     */
    public static void open(Context context, ArrayList<PoiModelItem> list,
                            String title, boolean inchina, boolean isNear) {
        ListMapActivity.open(context, list, title, inchina, isNear, false);
    }

    public static void open(Context context, ArrayList<PoiModelItem> list,
                            String title, boolean inchina, boolean isNear, boolean isOne) {
        Intent intent = new Intent(context, ListMapActivity.class);
        intent.putExtra("poiList", list);
        intent.putExtra("title", title);
        intent.putExtra("inchina", inchina);
        intent.putExtra("isNear", isNear);
        // isRest is decided by the caller's type: it is true only when launched from a
        // RestaurantActivity, and initView then hides the no-location banner.
        if (context instanceof RestaurantActivity) {
            intent.putExtra("isRest", true);
        } else {
            intent.putExtra("isRest", false);
        }
        intent.putExtra("isOne", isOne);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to true for isNear, inChina and isOne, and to false for
            // isRest. The list must be present and non-empty, because initView reads both its
            // first and its last entry.
            list = (ArrayList<PoiModelItem>) intent.getSerializableExtra("poiList");
            title = intent.getStringExtra("title");
            isRest = intent.getBooleanExtra("isRest",false);
            isNear = intent.getBooleanExtra("isNear", true);
            inChina = intent.getBooleanExtra("inchina", true);
            isOne = intent.getBooleanExtra("isOne", true);
        }

        initView(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mapView is assigned in initView, which onCreate calls, so these lifecycle forwards rely
        // on onCreate having completed.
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

    private void initView(Bundle savedInstanceState) {
        setContentView(R.layout.poi_list_map_page);
        backBtn = findViewById(R.id.back_button);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTv = (TextView) findViewById(R.id.poiMapTitle);
        titleTv.setText(title);
        // isOne picks which of the two locate layouts is visible. Only locate_layout and
        // rest_dingwei start a location request.
        if(isOne){
            findViewById(R.id.locate_layout_1).setVisibility(View.VISIBLE);
            findViewById(R.id.locate_layout).setVisibility(View.GONE);
        }else{
            findViewById(R.id.locate_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.locate_layout_1).setVisibility(View.GONE);
        }
        findViewById(R.id.rest_dingwei).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initLocation();
            }
        });
        findViewById(R.id.locate_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initLocation();
            }
        });




        // Outside restaurant mode, the no-location banner shows whenever the list does not already
        // end with a "self" entry, meaning no current position is on the map yet.
        if(isRest){
            findViewById(R.id.no_locate_layout).setVisibility(View.GONE);
        }else{
            if (!list.get(list.size() - 1).getType().equals("self")) {
                findViewById(R.id.no_locate_layout).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.no_locate_layout).setVisibility(View.GONE);
            }
        }

        mapView = (PoiMapView) findViewById(R.id.mapView);
        mapView.setLargeMode(true);
        // The map view receives the saved state here, before initMapView is called further down.
        mapView.onCreate(savedInstanceState);

        // This inflated view is the info window template handed to the adapter. Its guide button
        // opens navigation for whatever item renderInfoWindow last stored in its tag.
        View v = getLayoutInflater().inflate(R.layout.poi_map_info_window_layout1, null);
        View guideBtn = v.findViewById(R.id.poi_guide_tv);

        findViewById(R.id.rest_daohang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // This button always navigates to the first list entry and passes the inChina
                    // flag through. Any exception is printed rather than shown to the user.
                    PoiModelItem item = list.get(0);
                    OpenMapUtils.openMapApp(ListMapActivity.this, item.getName(),
                            item.getLat(), item.getLng(), ListMapActivity.this.inChina);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        guideBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PoiModelItem item = (PoiModelItem) v.getTag();
                    OpenMapUtils.openMapApp(ListMapActivity.this, item.getName(),
                            item.getLat(), item.getLng(), ListMapActivity.this.inChina);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        adapter = new BaseInfoWindowAdapter(v, null) {
            @Override
            protected boolean renderInfoWindow(BaseMarker marker, View rootView) {
                // With isOne the window is hidden, but true is still returned. Otherwise the
                // marker index picks the list item. A "self" entry hides the guide button and
                // divider, and the foreign-name line is hidden when that name is empty.
                if(isOne){
                    rootView.setVisibility(View.GONE);
                }else {
                    TextView poiNameTv = (TextView) rootView.findViewById(R.id.poi_name_tv);
                    TextView poiNameForeignTv = (TextView) rootView.findViewById(R.id.poi_name_foreign_tv);
                    PoiModelItem item = list.get(marker.getIndex());

                    rootView.findViewById(R.id.poi_guide_tv).setTag(item);

                    if (item.getType().equals("self")) {
                        rootView.findViewById(R.id.poi_guide_tv).setVisibility(View.GONE);
                        rootView.findViewById(R.id.poi_map_divider).setVisibility(View.GONE);
                    } else {
                        rootView.findViewById(R.id.poi_guide_tv).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.poi_map_divider).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.poi_guide_tv).setTag(item);
                    }

                    poiNameTv.setText(item.getName());
                    String foreignName = item.getNameOrigin();
                    if (TextUtils.isEmpty(foreignName)) {
                        poiNameForeignTv.setVisibility(View.GONE);
                    } else {
                        poiNameForeignTv.setVisibility(View.VISIBLE);
                        poiNameForeignTv.setText(foreignName);
                    }
                }
                return true;
            }
        };

        // The map starts with every entry and then selects the last one; for a list of 3 entries
        // that is index 2.
        mapView.initMapView(list, 0, adapter, inChina);
        mapView.onPoiSelected(list.get(list.size() - 1), list.size() - 1);

        mapView.setOnCameraPositionChangeListener(new OnCameraChangeListener() {
            @Override
            public void onCameraChange(float value) {
                // zoom starts at -1 and afterwards holds the last value reported by the camera.
                zoom = value;
            }
        });

        mapView.setOnMarkerClickListener(new PoiMapView.OnMarkerClickListener() {
            @Override
            public void onMarkerClick(int position, BaseMarker marker) {

            }
        });

        //不用定位时，默认跳12级
        if (!isNear) {
            mapView.moveCamera(list.get(0).getLat(), list.get(0).getLng(), 12, 300);
        }

        poiListView = (ListView) findViewById(R.id.poilistview);
        poiListView.setAdapter(poiListAdapter);

        poiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row click selects the entry at the same position, because rows map one-to-one
                // onto list.
                mapView.onPoiSelected(list.get(position),
                        position);
            }
        });
        // Address and phone are filled from the first entry only when it is one of these two model
        // types. Otherwise both fields keep their layout text.
        if (list.get(0) instanceof RestaurantDetailModelItem) {
            ((TextView) findViewById(R.id.address)).setText(
                    (CharSequence) ((RestaurantDetailModelItem) list.get(0)).getRestAddress());
            ((TextView) findViewById(R.id.tele)).setText(
                    (CharSequence) ((RestaurantDetailModelItem) list.get(0)).getRestPhone());
        }else if(list.get(0) instanceof NewRestShowModelItem){
            ((TextView) findViewById(R.id.address)).setText(
                    (CharSequence) ((NewRestShowModelItem) list.get(0)).getAddress());
            ((TextView) findViewById(R.id.tele)).setText(
                    (CharSequence) ((NewRestShowModelItem) list.get(0)).getPhone());
        }
        findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies whatever the address field currently shows, which is the layout text when
                // no address was filled in.
                cm.setText(((TextView) findViewById(R.id.address)).getText());
                Toast.makeText(ListMapActivity.this, "复制成功", Toast.LENGTH_LONG).show();
            }
        });

        // The list is built and wired up but left hidden.
        poiListView.setVisibility(View.GONE);

    }

    /**
     * Requests one location fix from LocManager and converts it with GpsUtils.transform before
     * use. On success, a new "self" entry replaces a trailing "self" entry or is appended, so each
     * fix replaces the previous position rather than adding another. The map is then cleared,
     * rebuilt from the whole list, and the new entry is selected. On failure, the no-location
     * banner is shown.
     */
    public void initLocation() {
        LocManager.getInstance().getLocation(ListMapActivity.this, new LocListener() {
            @Override
            public void onSuccess(double latitude, double longitude, Location loc) {
                double[] latlng = GpsUtils.transform(latitude, longitude);
                ListMapActivity.this.latitude = latlng[0];
                ListMapActivity.this.longitude = latlng[1];
                PoiModelItem poiModelItem = new PoiModelItem();
                poiModelItem.setId("self");
                poiModelItem.setLat(ListMapActivity.this.latitude);
                poiModelItem.setLng(ListMapActivity.this.longitude);
                poiModelItem.setName("当前位置");
                poiModelItem.setType("self");
                //去掉上一个定位
                if(list.get(list.size()-1).getType().equals("self")){
                    list.remove(list.size()-1);
                    list.add(poiModelItem);
                }else {
                    list.add(poiModelItem);
                }
                mapView.clear();
                mapView.initMapView(list, 0, adapter, inChina);
                if(list.get(list.size() - 1).getType().equals("self")){
                    mapView.onPoiSelected(list.get(list.size() - 1),
                            list.size() - 1);
                }
            }

            @Override
            public void onFail() {
                findViewById(R.id.no_locate_layout).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Row count follows list, but each row is the inflated item layout with no data bound to it.
     * getItem and getItemId return fixed values.
     */
    private BaseAdapter poiListAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return list.size();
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
            // Recycled rows are reused, and only missing ones are inflated.
            if (convertView == null) {
                convertView = View.inflate(ListMapActivity.this, R.layout.poi_map_list_item, null);
            }

            return convertView;
        }
    };

}

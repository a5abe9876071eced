/*
 * Shows one city's list of must-eat dishes, scenic spots or restaurants, picked by the "type"
 * extra, and lets the user flip between a pull-to-refresh list and a map with a swipeable card
 * pager. onCreate wires the views, then makeRequest asks for a cached copy after 500 ms.
 * handleDataRequestTaskMessage parses the reply, moves a cache request on to the network when
 * needed, and hands the items to parseCityListData, which fills poiList, the map markers, the
 * pager and the list. poiList is shared by the map, the pager adapter, the marker and page
 * listeners and the location callback, and may end with one extra "self" entry for the user's
 * position that the pager never shows. Location is requested in two places: once in initView for
 * distance sorting, and again from the locate button, which redraws the map around the fix.
 */
package com.selreza.android.city;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.adapter.BeanAdapter;
import com.selreza.android.city.model.SceneryModelItem;
import com.selreza.android.city.model.SceneryRequestModel;
import com.selreza.android.model.CityListRequestModel;
import com.selreza.android.model.Item.CityListModelItem;
import com.selreza.android.model.Item.MustDishModelItem;
import com.selreza.android.model.Item.PoiModelItem;
import com.selreza.android.model.Item.RestaurantDetailModelItem;
import com.selreza.android.model.MustDishRequestModel;
import com.selreza.android.ui.PoiMapView;
import com.selreza.android.ui.RestListView;
import com.selreza.android.ui.RotateAnimationNew;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.XListView;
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
 * Acts as the flip animation's listener, so it can swap views midway, and as the LocListener for
 * the locate button; the location request made in initView uses a separate anonymous listener.
 */
public class SingleRestListActivity extends SelrezaBaseActivity implements RotateAnimationNew.InterpolatedTimeListener, LocListener {

    /**
     * Set on each map-button click and cleared after the first swap, so one flip swaps the views
     * only once.
     */
    private boolean enablefresh;
    private RelativeLayout rotateLayout;
    private ImageView mapIcon;
    /**
     * The type extra is compared with these three codes to choose the request model; any other
     * value sends no request at all.
     */
    private static String TYPE_BICHI = "bc";
    private static String TYPE_JINGDIAN = "jd";
    private static String TYPE_CANTING = "ct";
    private String type;
    private String name;
    /**
     * Fix from initView's location request; meaningful only while isLocate is true, and used for
     * the self marker and for distance sorting.
     */
    private double lat;
    private double lng;
    private String from;
    private RestListView cityList;
    private BeanAdapter cityListAdapter;
    private String cityId;
    private TextView cityListTitle;
    private ImageView backButton;
    /**
     * True once the initial location request has succeeded; parseCityListData reads it at the
     * moment it runs.
     */
    private boolean isLocate = false;

    /**
     * Items from the latest successful reply; also the list handed to the list view.
     */
    private ArrayList<JsonModelItem> cityDataList = new ArrayList();
    private YWProgressDialog dialog;


    /**
     * Starts the screen for one city; islocal makes initView fetch a position so the list can be
     * sorted by distance.
     */
    public static void open(Context ctx, String typeName, String name, String cityId, boolean islocal) {
        Intent intent = new Intent(ctx, SingleRestListActivity.class);
        intent.putExtra("type", typeName);
        intent.putExtra("name", name);
        intent.putExtra("id", cityId);
        intent.putExtra("islocal", islocal);
        ctx.startActivity(intent);

    }

    /**
     * Adds no id or islocal extras, so cityId is read as null and isLocal stays false; the
     * new-task flag lets this start from a context that is not an activity.
     */
    public static void open2NewTask(Context ctx, String typeName, String name) {
        Intent intent = new Intent(ctx, SingleRestListActivity.class);
        intent.putExtra("type", typeName);
        intent.putExtra("name", name);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first: it sets the content view and reads type and cityId, which
        // makeRequest below needs.
        initView();
        dialog = new YWProgressDialog(this);
        mapView = (PoiMapView) findViewById(R.id.mapView);
        mapView.setLargeMode(true);
        // The map view gets the saved state here, and each later lifecycle callback is forwarded
        // to it below.
        mapView.onCreate(savedInstanceState);

        findViewById(R.id.locate_layout).setOnClickListener(new View.OnClickListener() {
            @Override @Instrumented public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Reports to this activity's onSuccess, which redraws the map with the user's
                // position as the selected marker.
                LocManager.getInstance().getLocation(SingleRestListActivity.this, SingleRestListActivity.this, false, false);
            }
        });
        poiViewPager = (ViewPager) findViewById(R.id.poiPager);
        //初使化默认ui
        View v = getLayoutInflater().inflate(R.layout.poi_map_info_window_layout1, null);
        // Marker details appear in the pager cards instead, since marker clicks below move the
        // pager to that position.
        infoAdapter = new BaseInfoWindowAdapter(v, null) {
            /**覆盖里面的实现，隐藏信息窗口**/
            @Override protected boolean renderInfoWindow(BaseMarker marker, View view) {
                view.setVisibility(View.GONE);
                return true;
            }
        };
        mapView.setOnCameraPositionChangeListener(new OnCameraChangeListener() {
            @Override public void onCameraChange(float zoom) {
                SingleRestListActivity.this.zoom = zoom;
            }
        });
        mapView.setOnMarkerClickListener(new PoiMapView.OnMarkerClickListener() {
            @Override public void onMarkerClick(int position, BaseMarker baseMarker) {
                // Jumps without smooth scrolling; the page listener then selects the same POI on
                // the map.
                poiViewPager.setCurrentItem(position, false);
            }
        });
        // Three reusable card views shared by every pager position; instantiateItem fills them.
        poiView1 = initMapPoiView();
        poiView2 = initMapPoiView();
        poiView3 = initMapPoiView();
        // isMap starts false, so the list is shown first.
        if (isMap == false) {
            findViewById(R.id.mapLayout).setVisibility(View.GONE);
            cityList.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.mapLayout).setVisibility(View.VISIBLE);
            cityList.setVisibility(View.GONE);
        }
        makeRequest(0);
    }

    @Override protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    public void initView() {
        setContentView(R.layout.single_rest_list);
        type = getIntent().getStringExtra("type");
        name = getIntent().getStringExtra("name");
        // Uses the field's current value, false at this point, as the default when the extra is
        // absent.
        isLocal = getIntent().getBooleanExtra("islocal", isLocal);
        isLocate = false;
        if (isLocal == true) {
            // The fix arrives asynchronously; if it comes after parseCityListData has run, that
            // list stays unsorted until the next refresh parses again.
            LocManager.getInstance().getLocation(this, new LocListener() {
                @Override public void onSuccess(double latitude, double longitude, Location location) {
                    lat = latitude;
                    lng = longitude;
                    isLocate = true;
                }

                @Override public void onFail() {
                    isLocate = false;
                }
            }, false, true);
        }

        mapIcon = (ImageView) findViewById(R.id.rest_map_button);
        rotateLayout = (RelativeLayout) findViewById(R.id.rotateLayout);
        findViewById(R.id.rest_map_button).setOnClickListener(new View.OnClickListener() {
            @Override @Instrumented public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Arms the one-time swap that interpolatedTime performs halfway through the
                // rotation.
                enablefresh = true;
                // The pivot is the center of the rotating layout: half its width and half its
                // height.
                RotateAnimationNew rotateAnim = new RotateAnimationNew(rotateLayout.getWidth() / 2.0f, rotateLayout.getHeight() / 2.0f, false);
                if (rotateAnim != null) {
                    rotateAnim.setInterpolatedTimeListener(SingleRestListActivity.this);
                    // Keeps the final transformation applied after the animation ends.
                    rotateAnim.setFillAfter(true);
                    rotateLayout.startAnimation(rotateAnim);
                }
            }
        });

        // Null when the screen was started through open2NewTask.
        cityId = getIntent().getStringExtra("id");
        cityListTitle = (TextView) findViewById(R.id.titleTv);
        cityListTitle.setText(name);
        cityList = (RestListView) findViewById(R.id.rest_listview);
        // Only pull-to-refresh is enabled; onLoadMore does nothing.
        cityList.setPullLoadEnable(false);
        cityList.setPullRefreshEnable(true);
        cityList.setXListViewListener(new XListView.IXListViewListener() {

            @Override public void onRefresh() {
                // Refresh goes straight to the network through request and skips the cache step
                // that makeRequest uses.
                if (type.equals(TYPE_BICHI)) {
                    request(new MustDishRequestModel(cityId));
                } else if (type.equals(TYPE_JINGDIAN)) {
                    request(new SceneryRequestModel(cityId));
                } else if (type.equals(TYPE_CANTING)) {
                    request(new CityListRequestModel(cityId));
                }
            }

            @Override public void onLoadMore() {

            }
        });

        backButton = (ImageView) findViewById(R.id.rest_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override @Instrumented public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }

    /**
     * Shows the progress dialog at once and, 500 ms later on a Handler bound to the calling
     * thread's looper, asks for the cached copy of this type's model. handleDataRequestTaskMessage
     * then goes to the network if the cache cannot serve it. An unknown type shows no dialog and
     * sends nothing.
     */
    public void makeRequest(int pageno) {

        if (type.equals(TYPE_BICHI)) {
            new Handler().postDelayed(new Runnable() {

                @Override public void run() {
                    requestCache(new MustDishRequestModel(cityId));

                }
            }, 500);
            dialog.show("正在获取餐厅列表...");
        } else if (type.equals(TYPE_JINGDIAN)) {
            new Handler().postDelayed(new Runnable() {

                @Override public void run() {
                    requestCache(new SceneryRequestModel(cityId));
                }
            }, 500);
            dialog.show("正在获取餐厅列表...");
        } else if (type.equals(TYPE_CANTING)) {
            new Handler().postDelayed(new Runnable() {

                @Override public void run() {
                    requestCache(new CityListRequestModel(cityId));
                }
            }, 500);
            dialog.show("正在获取餐厅列表...");
        }

    }

    /**
     * Dispatches first on the request model's class, then on status. Status 2 decodes the body as
     * UTF-8 and parses it, status 3 moves a cache request on to the network or otherwise ends the
     * wait, and status 4 only dismisses the dialog.
     */
    @Override protected void handleDataRequestTaskMessage(int status, DataRequestTask task) {
        if (task.getModel() instanceof MustDishRequestModel) {
            switch (status) {
            case 2: {
                MustDishRequestModel model = (MustDishRequestModel) task.getModel();
                String responseString;
                try {
                    responseString = new String(task.getResponse(), "UTF-8");
                    model.parseJson(responseString, task);
                    // The reply wraps the dishes in one MustDishModelItem whose resList holds the
                    // entries.
                    MustDishModelItem modelItem = (MustDishModelItem) model.getModelItemList().get(0);
                    dialog.dismiss();
                    cityList.stopRefresh();
                    // An empty or missing resList leaves the previous entries in place, while the
                    // dialog and refresh spinner have already been stopped above.
                    if (modelItem != null && modelItem.getResList() != null && modelItem.getResList().size() > 0) {
                        cityDataList.clear();
                        cityDataList.addAll(modelItem.getResList());
                        parseCityListData(cityDataList);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    cityList.stopRefresh();
                }
                break;
            }
            case 3:
                // a cache miss falls back to a network request
                if (task.getRequestType() == DataRequestTask.REQUESTTYPE_CACHE) {
                    request(new MustDishRequestModel(cityId));
                } else {
                    dialog.dismiss();
                }
                break;
            case 4:
                dialog.dismiss();
                break;
            }
        } else if (task.getModel() instanceof SceneryRequestModel) {
            switch (status) {
            case 2: {
                SceneryRequestModel model = (SceneryRequestModel) task.getModel();
                String responseString;
                try {
                    responseString = new String(task.getResponse(), "UTF-8");
                    model.parseJson(responseString, task);
                    this.offset = model.getOffset();
                    cityDataList.clear();
                    dialog.dismiss();
                    // Unlike the other two branches, the scenery items are the model's top-level
                    // item list, which replaces cityDataList rather than being copied into it.
                    cityDataList = model.getModelItemList();
                    cityList.stopRefresh();
                    if (cityDataList != null && cityDataList.size() > 0) {
                        parseCityListData(cityDataList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 3:
                if (task.getRequestType() == DataRequestTask.REQUESTTYPE_CACHE) {
                    request(new SceneryRequestModel(cityId));
                } else {
                    dialog.dismiss();
                }
                break;
            case 4:
                dialog.dismiss();
                break;
            }
        } else if (task.getModel() instanceof CityListRequestModel) {
            switch (status) {
            case 2: {
                CityListRequestModel model = (CityListRequestModel) task.getModel();
                String responseString;
                try {
                    responseString = new String(task.getResponse(), "UTF-8");
                    model.parseJson(responseString, task);
                    ArrayList<JsonModelItem> list = model.getModelItemList();
                    dialog.dismiss();
                    cityList.stopRefresh();
                    // The reply wraps the restaurants in one CityListModelItem whose resList holds
                    // the entries.
                    CityListModelItem modelItem = (CityListModelItem) list.get(0);
                    if (modelItem != null && modelItem.getResList() != null && modelItem.getResList().size() > 0) {
                        cityDataList.clear();
                        cityDataList.addAll(modelItem.getResList());
                        parseCityListData(cityDataList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 3:
                if (task.getRequestType() == DataRequestTask.REQUESTTYPE_CACHE) {
                    request(new CityListRequestModel(cityId));
                } else {
                    dialog.dismiss();
                }
                break;
            case 4:
                dialog.dismiss();
                break;
            }
        }

    }

    @Override public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Rebuilds poiList from cityDataList rather than from the argument, which every caller passes
     * as that same list. It then adds a self marker when a fix exists, redraws the map and pager,
     * and finally hands the list, sorted by distance when possible, to the list view.
     */
    public void parseCityListData(ArrayList<JsonModelItem> list) {
        // Cleared first so that a refresh does not duplicate markers or pages.
        poiList.clear();
        for (JsonModelItem item : cityDataList) {
            // Only restaurant and scenery items become POIs, and each gets type "2", so only an
            // appended position entry carries type "self"; other item classes still reach the list
            // view.
            if (item instanceof RestaurantDetailModelItem) {
                ((RestaurantDetailModelItem) item).setType("2");
                poiList.add((RestaurantDetailModelItem) item);
            } else if (item instanceof SceneryModelItem) {
                ((SceneryModelItem) item).setType("2");
                poiList.add((SceneryModelItem) item);
            }
        }
        // Builds one card view per POI into mPoiContents; the pager draws its pages from the three
        // recycled views instead.
        for (PoiModelItem poiItem : poiList) {
            if (poiItem instanceof RestaurantDetailModelItem) {
                View poiView = getLayoutInflater().inflate(R.layout.poi_item, null);
                ((TextView) poiView.findViewById(R.id.poi_name)).setText(((RestaurantDetailModelItem) poiItem).getName());
                ((TextView) poiView.findViewById(R.id.poi_cost)).setText(((RestaurantDetailModelItem) poiItem).getCost() + "元/人");
                ((TextView) poiView.findViewById(R.id.poi_sum)).setText(((RestaurantDetailModelItem) poiItem).getRestSummary());
                ((WebImageView) poiView.findViewById(R.id.poi_image)).setImageUrl(((RestaurantDetailModelItem) poiItem).getRestCover());
                mPoiContents.add(poiView);
            } else if (poiItem instanceof SceneryModelItem) {
                View poiView = getLayoutInflater().inflate(R.layout.poi_item, null);
                ((TextView) poiView.findViewById(R.id.poi_name)).setText(((SceneryModelItem) poiItem).getName());
                ((TextView) poiView.findViewById(R.id.poi_cost)).setText(((SceneryModelItem) poiItem).getCost() + "元/人");
                ((TextView) poiView.findViewById(R.id.poi_sum)).setText(((SceneryModelItem) poiItem).getSum());
                ((WebImageView) poiView.findViewById(R.id.poi_image)).setImageUrl(((SceneryModelItem) poiItem).getCover());
                mPoiContents.add(poiView);
            }
        }

        if (isLocate == true) {
            PoiModelItem poiModelItem = new PoiModelItem();
            poiModelItem.setId("self");
            poiModelItem.setLat(lat);
            poiModelItem.setLng(lng);
            poiModelItem.setName("当前位置");
            poiModelItem.setType("self");
            if (poiList.get(poiList.size() - 1).getType().equals("self")) {
                poiList.remove(poiList.size() - 1);
                poiList.add(poiModelItem);
            } else {
                poiList.add(poiModelItem);
            }
            // The last initMapView argument is true only when the first POI lies inside China
            // according to GpsUtils.outOfChina; the first POI decides this for the whole map.
            if (GpsUtils.outOfChina(poiList.get(0).getLat(), poiList.get(0).getLng())) {
                mapView.initMapView(poiList, 0, infoAdapter, false);
            } else {
                mapView.initMapView(poiList, 0, infoAdapter, true);
            }

        } else {
            if (GpsUtils.outOfChina(poiList.get(0).getLat(), poiList.get(0).getLng())) {
                mapView.initMapView(poiList, 0, infoAdapter, false);
            } else {
                mapView.initMapView(poiList, 0, infoAdapter, true);
            }
        }

        // Starts with the first POI selected, which matches the pager's first page.
        mapView.onPoiSelected(poiList.get(0), 0);
        // The adapter is set after poiList is filled, so getCount sees the new size; because
        // getItemPosition returns POSITION_NONE, notifyDataSetChanged below rebuilds every page.
        poiViewPager.setAdapter(poiAdapter);
        // With one page kept on each side, at most three positions are alive at once, and the
        // three recycled card views in instantiateItem cover exactly that many.
        poiViewPager.setOffscreenPageLimit(1);
        // Converts 11 dp to pixels for the current screen density.
        poiViewPager.setPageMargin(DPIUtil.dip2px(11));
        // Touches on the surrounding layout are passed to the pager, so swipes outside the card
        // area still turn pages.
        findViewById(R.id.poiLayout).setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                return poiViewPager.dispatchTouchEvent(event);
            }
        });
        poiAdapter.notifyDataSetChanged();
        poiViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrollStateChanged(int state) {
            }

            @Override public void onPageSelected(int position) {
                // Page positions equal poiList indexes, because a self entry, if present, is last
                // and excluded from the count.
                mapView.onPoiSelected(poiList.get(position), position);
            }

            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

        // Distances and sorting need both the islocal request and a successful fix. Only
        // restaurants get a stored km value, but SortByKm measures every item directly. The sort
        // runs after poiList was built, so the map and pager keep the reply's order while the list
        // view gets the sorted one.
        if (isLocal && isLocate) {
            for (JsonModelItem item : cityDataList) {
                if (item instanceof RestaurantDetailModelItem) {
                    ((RestaurantDetailModelItem) item).setKm(GpsUtils
                            .getDistance(lng, lat, ((RestaurantDetailModelItem) item).getLng(), ((RestaurantDetailModelItem) item).getLat()));
                }
            }
            // list is the same object as cityDataList for every caller, so this reorders what the
            // list view receives below.
            Collections.sort(list, new SortByKm());

        }
        cityList.setIsLocal(isLocal);
        cityList.setIsLocate(isLocate);
        cityList.setrestlist(cityDataList);
        cityList.update();

    }

    /**
     * Called on each animation frame; enablefresh limits the swap to one call per flip, on the
     * first frame past the midpoint.
     */
    @Override public void interpolatedTime(float interpolatedTime) {
        // swap list and map views halfway through the flip animation
        if (enablefresh && interpolatedTime > 0.5 && interpolatedTime < 1) {
            setHint();
            enablefresh = false;
        }
    }

    /**
     * Toggles isMap and the visibility of the map layout and the list, and switches the button
     * icon to match.
     */
    private void setHint() {
        if (isMap) {
            findViewById(R.id.mapLayout).setVisibility(View.GONE);
            cityList.setVisibility(View.VISIBLE);
            mapIcon.setImageResource(R.drawable.dingwei);
            isMap = false;
        } else {
            findViewById(R.id.mapLayout).setVisibility(View.VISIBLE);
            cityList.setVisibility(View.GONE);
            mapIcon.setImageResource(R.drawable.rest_list_icon);
            isMap = true;
        }
    }

    /**
     * Restaurants and spots alike are sorted ascending by their distance from the fix, e.g. 0.8 km
     * before 2.5 km.
     */
    class SortByKm implements Comparator {
        /**
         * Distances are computed again on every comparison from the current lat and lng, passed
         * longitude first as getDistance expects here.
         */
        @Override public int compare(Object o1, Object o2) {
            PoiModelItem s1 = (PoiModelItem) o1;
            PoiModelItem s2 = (PoiModelItem) o2;
            return Double.valueOf(GpsUtils.getDistance(lng, lat, s1.getLng(), s1.getLat()))
                    .compareTo(Double.valueOf(GpsUtils.getDistance(lng, lat, s2.getLng(), s2.getLat())));
        }
    }

    /**
     * Runs after the locate button's request. It does nothing before any POIs are loaded;
     * otherwise it makes the new position the single trailing self entry, clears and rebuilds the
     * map, and selects that entry. It reads coordinates from the Location object and does not
     * touch lat, lng or isLocate, so list sorting is unchanged.
     */
    @Override public void onSuccess(double latitude, double longitude, Location location) {

        if (poiList.size() != 0) {
            PoiModelItem poiModelItem = new PoiModelItem();
            poiModelItem.setId("self");
            poiModelItem.setLat(location.getLatitude());
            poiModelItem.setLng(location.getLongitude());
            poiModelItem.setName("当前位置");
            poiModelItem.setType("self");
            // Replacing an existing self entry keeps repeated presses from stacking markers, and
            // the pager's page count stays the same because getCount skips the trailing entry.
            if (poiList.get(poiList.size() - 1).getType().equals("self")) {
                poiList.remove(poiList.size() - 1);
                poiList.add(poiModelItem);
            } else {
                poiList.add(poiModelItem);
            }
            // Clearing before initMapView drops the markers drawn for the earlier list.
            mapView.clear();
            if (GpsUtils.outOfChina(poiList.get(0).getLat(), poiList.get(0).getLng())) {
                mapView.initMapView(poiList, 0, infoAdapter, false);
            } else {
                mapView.initMapView(poiList, 0, infoAdapter, true);
            }
            // Always true after the add above, so the map ends focused on the user's position
            // while the pager stays on its current page.
            if (poiList.get(poiList.size() - 1).getType().equals("self")) {
                mapView.onPoiSelected(poiList.get(poiList.size() - 1), poiList.size() - 1);
            }

        }

    }

    @Override public void onFail() {
    }

    /**
     * Each card view is made once with its listeners; the item they act on is read from the tags
     * that instantiateItem sets.
     */
    private View initMapPoiView() {
        View poiView = getLayoutInflater().inflate(R.layout.poi_item, null);
        poiView.setOnClickListener(poiItemClickListener);
        poiView.findViewById(R.id.poi_guide).setOnClickListener(guideItemClickListener);
        return poiView;
    }

    private View.OnClickListener poiItemClickListener = new View.OnClickListener() {
        @Override @Instrumented public void onClick(View v) {
            VdsAgent.onClick(this, v);
            JsonModelItem item = (JsonModelItem) v.getTag();
            // A card holds a restaurant or, for a scenic-spot list, a SceneryModelItem: both are POIs.
            PoiModelItem restItem = (PoiModelItem) item;
            UrlConnect.parseUrl(SingleRestListActivity.this, "selreza://rest/" + restItem.getId());
        }

    };
    private View.OnClickListener guideItemClickListener = new View.OnClickListener() {
        @Override @Instrumented public void onClick(View v) {
            VdsAgent.onClick(this, v);
            PoiModelItem restItem = (PoiModelItem) v.getTag();
            // The last argument is true when the first POI lies inside China, the same test that
            // chooses the map mode in parseCityListData.
            OpenMapUtils.openMapApp(SingleRestListActivity.this, restItem.getName(), restItem.getLat(), restItem.getLng(),
                                    !GpsUtils.outOfChina(poiList.get(0).getLat(), poiList.get(0).getLng()));
        }
    };

    /**
     * Recycled by instantiateItem for positions 0, 3, 6…, 1, 4, 7… and 2, 5, 8… respectively.
     */
    private View poiView1;
    private View poiView2;
    private View poiView3;

    private ViewPager poiViewPager;
    private PoiMapView mapView;
    private BaseInfoWindowAdapter infoAdapter;

    /**
     * Gets one card per POI added in parseCityListData.
     */
    private List<View> mPoiContents = new ArrayList<>();
    /**
     * Shared by the map, the pager and both location paths; its indexes match pager positions,
     * with an optional trailing self entry.
     */
    private ArrayList<PoiModelItem> poiList = new ArrayList<>();
    private PagerAdapter poiAdapter = new PagerAdapter() {
        @Override public int getCount() {
            // the trailing "self" location marker gets no page
            return poiList.size() == 0 ? 0 :
                    poiList.get(poiList.size() - 1).getType().equals("self") ? poiList.size() - 1 : poiList.size();
        }

        // Pages are the views themselves, so an identity comparison is enough.
        @Override public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        // Makes notifyDataSetChanged drop and re-instantiate every page, so reused views are
        // refilled with current data.
        @Override public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        // Fills one of the three shared views for this position; for example positions 4, 5 and 6
        // give remainders 1, 2 and 0 and so use poiView2, poiView3 and poiView1.
        @Override public Object instantiateItem(ViewGroup container, int position) {
            View view = null;

            // three page views are recycled across all positions
            switch (position % 3) {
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
            // The first POI's class decides how every position is read and displayed.
            if (poiList.get(0) instanceof RestaurantDetailModelItem) {
                RestaurantDetailModelItem item = (RestaurantDetailModelItem) poiList.get(position);
                ((TextView) view.findViewById(R.id.poi_name)).setText(item.getName());
                ((TextView) view.findViewById(R.id.poi_cost)).setText(item.getCost());
                ((TextView) view.findViewById(R.id.poi_sum)).setText(item.getRestSummary());
                ((WebImageView) view.findViewById(R.id.poi_image)).setImageUrl(item.getRestCover());

                // destroyItem leaves views attached, so a recycled view may still sit in the
                // container and is detached first; adding a view that already has a parent would
                // throw.
                if (container.indexOfChild(view) >= 0)
                    container.removeView(view);
                // Both tags point at the item, so the card and guide-button listeners can find it.
                view.setTag(item);

                view.findViewById(R.id.poi_guide).setTag(item);
                container.addView(view);
            } else if (poiList.get(0) instanceof SceneryModelItem) {
                SceneryModelItem item = (SceneryModelItem) poiList.get(position);
                ((TextView) view.findViewById(R.id.poi_name)).setText(item.getName());
                ((TextView) view.findViewById(R.id.poi_cost)).setText(item.getCost());
                ((TextView) view.findViewById(R.id.poi_sum)).setText(item.getSum());
                ((WebImageView) view.findViewById(R.id.poi_image)).setImageUrl(item.getCover());

                if (container.indexOfChild(view) >= 0)
                    container.removeView(view);
                view.setTag(item);

                view.findViewById(R.id.poi_guide).setTag(item);
                container.addView(view);
            }
            return view;
        }

        // Views stay in the container; instantiateItem detaches them when they are reused.
        @Override public void destroyItem(ViewGroup parent, int position, Object obj) {
        }

    };
    /**
     * True only when the islocal extra was set; it enables the initial location fetch and distance
     * sorting.
     */
    private boolean isLocal;
    /**
     * True while the map layout is shown; setHint toggles it.
     */
    private boolean isMap;

    private int offset;

    private float zoom = -1;//地图默认缩放因子

}

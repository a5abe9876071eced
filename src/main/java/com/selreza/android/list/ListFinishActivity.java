/*
 * Shows a finished restaurant list on two pager tabs: a before-trip tab and a local tab. The
 * before-trip tab is an expandable list grouped by place that keeps only the selected restaurants.
 * The local tab is a flat, de-duplicated list sorted by distance from the device. onCreate calls
 * initView, which reads the intent extras, and then requests cached and fresh list data plus
 * separate download info. handleDataRequestTaskMessage rebuilds the shared lists: list for editing
 * and posting, listForShow for the grouped view, poiModelItems for the map and restList for local
 * mode. A location fix from initLocation then fills in distances and re-sorts restList. The
 * download info is written to a file on a background thread.
 */
package com.selreza.android.list;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.selreza.android.MainActivity;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.adapter.BeanAdapter;
import com.selreza.android.common.Common;
import com.selreza.android.main.RestaurantActivity;
import com.selreza.android.model.Item.PoiModelItem;
import com.selreza.android.personal.MyEatListActivity;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.ViewPager;
import com.selreza.android.ui.XListView;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.utils.FileUtils;
import com.selreza.android.selreza_sdk.base.utils.GpsUtils;
import com.selreza.android.selreza_sdk.base.utils.ImageUtils;
import com.selreza.android.selreza_sdk.base.utils.MobClickEventUtils;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;
import com.selreza.widget.map.location.LocListener;
import com.selreza.widget.map.location.LocManager;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListFinishActivity extends SelrezaBaseActivity
{
    private String                            id;
    private String                            name;
    /**
     * "1" when opened from MyEatListActivity, otherwise "0"; the back button and onBackPressed use
     * it to choose between finishing and starting MainActivity.
     */
    private String                            isMine;
    /**
     * Directory for the cached download info; saveDownloadInfoToFile writes a file named by id
     * inside it.
     */
    private String                            filePath;
    private ListDownLoadModelItem             listDownLoadModelItem;
    private StringBuffer                      idForNext      = new StringBuffer();

    /**
     * Markers handed to the map screen: each group followed by its selected restaurants, plus a
     * "self" marker added when the map button is clicked.
     */
    private ArrayList<PoiModelItem>           poiModelItems  = new ArrayList<PoiModelItem>();
    private ArrayList<Boolean>                selectedItem   = new ArrayList<Boolean>();
    /**
     * Groups exactly as parsed, unselected restaurants included; passed to the edit screen and
     * serialised by createPostContent.
     */
    private ArrayList<ListRestModelItem>      list           = new ArrayList<ListRestModelItem>();
    /**
     * Groups shown on the before-trip tab; unselected restaurants are removed from these after
     * parsing, and the expandable adapter reads this list directly.
     */
    private ArrayList<ListRestModelItem>      listForShow    = new ArrayList<ListRestModelItem>();
    /**
     * Flat local-mode list holding each selected restaurant once by id; sorted nearest first once
     * a location fix arrives.
     */
    private ArrayList<ListRestDetailModelItem> restList       = new ArrayList<ListRestDetailModelItem>(); 
    /**
     * Device position after WGS84 to GCJ-02 conversion; stays 0 until a fix succeeds, and is used
     * for the "self" map marker.
     */
    private double                            latitude       = 0;
    private double                            longitude      = 0;

    /**
     * Parallel to listForShow with one flag per group; rebuilt on each data load and kept in step
     * by the adapter's expand and collapse callbacks.
     */
    private ArrayList<Boolean>                isExpand       = new ArrayList<Boolean>();
    /**
     * Taken from the first group and inserted into the share text.
     */
    private String                            country;
    private ExpandableListView                listView;
    private YWExpandableListAdapter           adapter;
    private TextView                          title;
    private ProgressDialog                    progressDialog;
    private BeanAdapter                       adapterAfter;
    private XListView                         listViewAfter;

    /**
     * Tab labels in pager order: index 0 is beforePage, index 1 is afterPage.
     */
    private String[]                          tabNames       = new String[] { "行前模式", "当地模式" };
    private ViewPager                         viewPager;
    private View                              beforePage, afterPage;
    /**
     * Set from the raw fix against the bounding box in outOfChina and passed to the map screen.
     */
    private boolean                           isChina;
    private final double                      EARTH_RADIUS   = 6378137.0;

    /**
     * The caller's class decides the ismine extra, so a list opened from MyEatListActivity returns
     * there by finishing, while any other caller leads back to MainActivity.
     */
    public static void open(Context context, String id, String name, boolean isBottom)
    {
        Intent intent = new Intent(context, ListFinishActivity.class);
        if ((context instanceof MyEatListActivity))
            intent.putExtra("ismine", "1");
        else
            intent.putExtra("ismine", "0");
        intent.putExtra("id", id);
        intent.putExtra("isbottom", isBottom);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // initView must run first because it reads id, name and isMine from the intent, and
        // filePath and both requests below need id.
        initView();
        filePath = Common.PATH_LISTINFO + id;
        // Every list-data result is handled by clearing and rebuilding all lists in
        // handleDataRequestTaskMessage, so a later response replaces an earlier one rather than
        // adding to it.
        requestCache(new ListFinishRequestModel(id));
        request(new ListFinishRequestModel(id));
        // Download info is fetched as a separate request; its result is parsed and written to a
        // file under filePath.
        request(new ListDownLoadRequestModel(id));
        // Dismissed only when a ListFinishRequestModel task with taskId 2 is handled.
        progressDialog.show();
    }

    /**
     * Serves the two pages built once in initView instead of inflating new ones; position 0 gives
     * beforePage and any other position gives afterPage.
     */
    private PagerAdapter viewPagerAdapter = new PagerAdapter() {
        public int getCount() {
            return 2;
        }

        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }

        public Object instantiateItem(ViewGroup container, int position) {
            View page;
            if (position == 0)
                page = beforePage;
            else
                page = afterPage;

            // A view can have only one parent, so a page still attached from an earlier
            // instantiate is removed before it is added again.
            if (container.indexOfChild(page) >= 0)
                container.removeView(page);

            container.addView(page);
            return page;
        }

        // Removes the page only if it is still a child of the container, so a second destroy of
        // the same position does nothing.
        public void destroyItem(ViewGroup container, int position, Object object) {
            View page;
            if (position == 0)
                page = beforePage;
            else
                page = afterPage;

            if (container.indexOfChild(page) >= 0)
                container.removeView(page);
        }
    };

    private void initView()
    {
        setContentView(R.layout.list_finish_layout);
        viewPager = (ViewPager) findViewById(R.id.finishViewPager);
        // Icons are given in the same order as tabNames.
        viewPager.init(tabNames, new int[] { R.drawable.before_unselect, R.drawable.after_unselect });
        viewPager.setAdapter(viewPagerAdapter);
        // Tab 1 (local mode) hides the edit and share buttons and shows the map button; tab 0 does
        // the reverse. Each switch logs an elp_tc event with type 2 or 1.
        viewPager.setOnTabChangedListener(new ViewPager.OnTabChangedListener() {
            @Override
            public void onTabChanged(int position) {
                if (position == 1) {
                    findViewById(R.id.listEdit).setVisibility(View.GONE);
                    findViewById(R.id.listShare).setVisibility(View.GONE);
                    findViewById(R.id.listMap).setVisibility(View.VISIBLE);
                    
                    HashMap<String, String> data = new HashMap<>();
                    data.put("type", "2");
                    // dis is the first restList entry's distance in metres; after sorting this is
                    // the nearest restaurant, and it is 0 before any fix.
                    if (restList.size() != 0)
                        data.put("dis", String.valueOf(restList.get(0).getKmToMe()));
                    
                    MobClickEventUtils.addEvent(ListFinishActivity.this, "elp_tc", data);
                }
                else {
                    findViewById(R.id.listEdit).setVisibility(View.VISIBLE);
                    findViewById(R.id.listShare).setVisibility(View.VISIBLE);
                    findViewById(R.id.listMap).setVisibility(View.GONE);
                    
                    HashMap<String, String> data = new HashMap<>();
                    data.put("type", "1");
                    MobClickEventUtils.addEvent(ListFinishActivity.this, "elp_tc", data);
                }
            }
        });

        // Local-mode rows are filled by hand in this override from restList by position, using the
        // same row layout as the expandable children.
        adapterAfter = new BeanAdapter(this, restList, R.layout.list_rest_detail_item, new String[] {}, new int[] {}) {
            public View getView(int position, View convertView, ViewGroup parent) {
                final View view = super.getView(position, convertView, parent);
                final ListRestDetailModelItem item = restList.get(position);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                // The selection mark in the shared row layout is hidden on this screen.
                view.findViewById(R.id.selectedFlag).setVisibility(View.GONE);

                WebImageView imageView = (WebImageView) view.findViewById(R.id.sceneryImage);
                imageView.setImageUrl(item.getCover());
                android.widget.TextView titleTv = (android.widget.TextView) view.findViewById(R.id.titleTv);
                titleTv.setText(item.getName());

                // Cost per person takes priority; the city address is shown only when cost is
                // empty.
                if (!TextUtils.isEmpty(item.getCost()))
                    ((android.widget.TextView) view.findViewById(R.id.costTv)).setText("￥" + item.getCost() + "/人");
                else if (!TextUtils.isEmpty(item.getCityAddr()))
                    ((android.widget.TextView) view.findViewById(R.id.costTv)).setText(item.getCityAddr());

                // A value of 0 means no location fix has set the distance yet, so the distance
                // text is left empty.
                if (item.getKmToMe() != 0)
                    ((android.widget.TextView) view.findViewById(R.id.kmTv)).setText("距我" + distance(item.getKmToMe()));
                else
                    ((android.widget.TextView) view.findViewById(R.id.kmTv)).setText("");

                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list id is passed alongside the restaurant id.
                        RestaurantActivity.open(ListFinishActivity.this, item.getId(),id);
                    }
                });

                android.widget.TextView recommTv = (android.widget.TextView) view.findViewById(R.id.sumTv);
                recommTv.setText(item.getSum());
                return view;
            }
        };

        // Both pages are inflated once here and reused by viewPagerAdapter for the life of the
        // activity.
        beforePage = View.inflate(this, R.layout.list_finish_before, null);
        afterPage = View.inflate(this, R.layout.list_finish_after, null);

        listViewAfter = (XListView) afterPage.findViewById(R.id.afterList);
        // Pull-to-refresh and load-more are both turned off, so the list shows restList in one
        // piece.
        listViewAfter.setPullRefreshEnable(false);
        listViewAfter.setPullLoadEnable(false);
        listViewAfter.setAdapter(adapterAfter);

        listView = (ExpandableListView) beforePage.findViewById(R.id.listRest);
        adapter = new YWExpandableListAdapter(this);
        listView.setAdapter(adapter);
        // The default indicator is removed because getGroupView draws its own open flag and
        // divider.
        listView.setGroupIndicator(null);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载");

        // The extras are read only after the views exist; onCreate relies on id being set here
        // before it builds filePath.
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        isMine = getIntent().getStringExtra("ismine");
        
        // Opens the system location settings so the user can turn on GPS for local mode.
        afterPage.findViewById(R.id.setGps).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(callGPSSettingIntent);
            }
        });
        findViewById(R.id.leftBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0)
            {
                if (isMine.equals("1")) finish();
                else 
                    startActivity(new Intent(ListFinishActivity.this, MainActivity.class));
            }
        });
        title = (TextView) findViewById(R.id.titleTv);
        title.setText(name);
        // Does nothing while restList is empty, which is the case until data has loaded with the
        // GPS provider enabled.
        findViewById(R.id.listMap).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (restList.size() == 0) return;
                PoiModelItem modelItem = new PoiModelItem();
                modelItem.setId("self");
                modelItem.setLat(latitude);
                modelItem.setLng(longitude);
                modelItem.setName("当前位置");
                modelItem.setType("self");
                // The "self" marker is added to the list shared with the data handler; that list
                // is cleared only when new list data arrives. An earlier "self" marker is replaced.
                for (int i = poiModelItems.size() - 1; i >= 0; i--)
                    if ("self".equals(poiModelItems.get(i).getId()))
                        poiModelItems.remove(i);
                poiModelItems.add(modelItem);
                // restList is sorted nearest first, so index 0 is the nearest restaurant. Beyond
                // 100000 m the last map argument is false, and otherwise it is true. For example,
                // a nearest distance of 150000 opens with false and 2000 opens with true; before
                // any fix the distance is 0, which gives true.
                if (restList.get(0).getKmToMe() > 100000 ) // 100公里
                    ListMapActivity.open(ListFinishActivity.this, poiModelItems, name, isChina, false);
                else
                    ListMapActivity.open(ListFinishActivity.this, poiModelItems, name, isChina, true);
            }
        });
        findViewById(R.id.listEdit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobClickEventUtils.addEvent(ListFinishActivity.this, "elp_ec", null);
                // Passes the full list, including unselected restaurants, so the edit screen can
                // change the selection.
                ListEditActivity.open(ListFinishActivity.this, list, id, name);
            }
        });
        findViewById(R.id.listShare).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobClickEventUtils.addEvent(ListFinishActivity.this, "elp_sc", null);
                // country comes from the first group, so it is null in the text if no data has
                // loaded yet.
                openShare(
                        "我用【食单】创建了去" + country + "玩的美食清单。再也不用愁出去玩吃什么，去哪吃了！",
                        ImageUtils.decodeSampledBitmapFromResource(getResources(), R.drawable.logo_op, 72, 72), null,
                        "http://www.share-host.example/eatlist/" + id);
            }
        });
    }
   
    public void changeSelectStatus(int position)
    {
    }

    /**
     * Either finishes or starts MainActivity, and then runs the base back handling as well.
     */
    @Override
    public void onBackPressed()
    {
        if(isMine.equals("1")) finish();
        else
            startActivity(new Intent(this, MainActivity.class));
        super.onBackPressed();
    }

    /**
     * Only taskId 2 is acted on for either model type; all other ids fall through to default and
     * are ignored.
     */
    @Override
    protected void handleDataRequestTaskMessage(int taskId, DataRequestTask task)
    {
        if (task.getModel() instanceof ListFinishRequestModel) {
            switch (taskId) {
            case 2:
                // parseJson fills the model's item list, which is read right below.
                task.getModel().parseJson(new String(task.getResponse()), task);
                
                // All four lists are cleared before parsing results are copied in, so each
                // response replaces the previous contents.
                list.clear();
                listForShow.clear();
                restList.clear();
                poiModelItems.clear();
                // On an empty result the lists stay cleared and nothing is redrawn.
                if (task.getModel().getModelItemList().size() != 0) {
                    for (JsonModelItem object : task.getModel().getModelItemList()) {
                        // Two separate ListRestModelItem objects are built per parsed item, one
                        // for each list.
                        listForShow.add(new ListRestModelItem((ListRestModelItem) object));
                        list.add(new ListRestModelItem((ListRestModelItem) object));
                    }
                    country = list.get(0).getCountry();
                    
                    // 去掉未选中的节点
                    for (int i = 0; i < listForShow.size(); i++) {
                        ListRestModelItem groupItem = listForShow.get(i);
                        for (int j = groupItem.getRestList().size() - 1; j >= 0; j--) {
                            if (!groupItem.getRestList().get(j).isSelected())
                                groupItem.deleteRestList(j);
                        }
                    }
                    
                    // 该组是否展开，条件：当前组有子孙节点
                    isExpand.clear();
                    // isExpand is rebuilt to match listForShow before any redraw, because
                    // getGroupView indexes it by group position.
                    for (int i = 0; i < listForShow.size(); i++) {
                        if (listForShow.get(i).getRestList().size() != 0)
                            isExpand.add(true);
                        else
                            isExpand.add(false);
                            
                    }

                    // 先展开再加数据
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        if (listForShow.get(i).getRestList().size() != 0)
                            listView.expandGroup(i); 
                    }

                    // Map markers are ordered as each group followed by its filtered restaurants.
                    for (ListRestModelItem modelItem : listForShow) {
                        poiModelItems.add(modelItem);
                        for (ListRestDetailModelItem poiModelItem : modelItem.getRestList()){
                                poiModelItems.add(poiModelItem);
                        }
                    }
                    adapter.notifyDataSetChanged();

                    // Local mode needs the GPS provider. Without it the list and map button are
                    // hidden, a settings prompt is shown, and restList stays empty.
                    if (checkGPSEnable()) {
                        afterPage.findViewById(R.id.no_gps_layout).setVisibility(View.GONE);
                        afterPage.findViewById(R.id.afterList).setVisibility(View.VISIBLE);

                        // A restaurant in several groups is added only once: the inner loop breaks
                        // on a matching id and adds the entry only after reaching the last index
                        // with no match. For example, ids A, B, A give restList A, B.
                        for (ListRestModelItem listModelItem : listForShow) {
                            for (ListRestDetailModelItem poiModelItem : listModelItem.getRestList()) {
                                if (restList.size() == 0)
                                    restList.add(poiModelItem);
                                else
                                    for (int i = 0; i < restList.size(); i++) {
                                        if (restList.get(i).getId().equals(poiModelItem.getId()))
                                            break;
                                        if (i == restList.size() - 1)
                                            restList.add(poiModelItem);
                                    }
                            }
                        }
                        adapterAfter.notifyDataSetChanged();
                        // Distances arrive asynchronously through initLocation; until then every
                        // kmToMe is 0 and rows show no distance.
                        initLocation();
                    }
                    else {
                        afterPage.findViewById(R.id.no_gps_layout).setVisibility(View.VISIBLE);
                        afterPage.findViewById(R.id.setGps).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(callGPSSettingIntent);
                            }
                        });
                        afterPage.findViewById(R.id.afterList).setVisibility(View.GONE);
                        
                        findViewById(R.id.listMap).setVisibility(View.GONE);
                    }
                }
                // Dismissed whether or not the result had items.
                progressDialog.dismiss();
                break;
            default:
                break;
            }
        }
        else if (task.getModel() instanceof ListDownLoadRequestModel) {
            switch (taskId) {
            case 2: {
                // The response is decoded as UTF-8. A parse error, or an empty item list making
                // get(0) throw, is caught and logged, and then nothing is saved.
                ListDownLoadRequestModel model = (ListDownLoadRequestModel) task.getModel();
                try {
                    model.parseJson(new String(task.getResponse(), "UTF-8"), task);
                    listDownLoadModelItem = (ListDownLoadModelItem) model.getModelItemList().get(0);
                    saveDownloadInfoToFile();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
            }
        }
    }

    // 在后台线程中把下载信息写入缓存文件
    private void saveDownloadInfoToFile()
    {
        // The write happens on a new thread, which reads listDownLoadModelItem and filePath when
        // it runs; the target file is named by id inside the filePath directory, whose own name
        // already ends in id.
        try {
            new Thread() {
                @Override
                public void run() {
                    try {
                        FileUtils.writeTextToFile(new File(filePath, id), listDownLoadModelItem.getJson());
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serialises the full list as {"list":[{id,name,city,listrest:[...]}]}, unselected restaurants
     * included; a null group id becomes an empty string. On JSONException whatever was built so
     * far is returned.
     */
    public String createPostContent()
    {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();

            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    ListRestModelItem listItem = list.get(i);
                    JSONObject listObject = new JSONObject();

                    listObject.put("id", listItem.getId() == null ? "" : listItem.getId());
                    listObject.put("name", listItem.getName());
                    listObject.put("city", listItem.getCity());

                    JSONArray restArray = new JSONArray();
                    for (int j = 0; j < list.get(i).getRestList().size(); j++) {
                        ListRestDetailModelItem poiItem = list.get(i).getRestList().get(j);
                        JSONObject poiObject = new JSONObject();

                        poiObject.put("id", poiItem.getId());
                        poiObject.put("name", poiItem.getName());
                        poiObject.put("cover", poiItem.getCover());
                        poiObject.put("cost", poiItem.getCost());
                        poiObject.put("km", poiItem.getKm());
                        poiObject.put("sum", poiItem.getSum());

                        restArray.put(poiObject);
                    }
                    listObject.put("listrest", restArray);
                    jsonArray.put(listObject);
                }
            }
            jsonObject.put("list", jsonArray);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Only the GPS provider is checked, so network-based location alone leaves local mode
     * disabled.
     */
    private boolean checkGPSEnable()
    {// 检测是否开启定位功能
        boolean enable = false;
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            enable = true;
        return enable;
    }

    /**
     * On success, each restList entry gets its straight-line distance in metres from the converted
     * position and the list is re-sorted nearest first. isChina is judged on the raw WGS84 fix,
     * before conversion.
     */
    public void initLocation()
    {
        LocManager.getInstance().getLocation(this, new LocListener() {
            @Override
            public void onSuccess(double latitude, double longitude, Location location) {
                isChina = !outOfChina(latitude, longitude);
                // The converted result holds latitude at index 0 and longitude at index 1.
                double[] result = GpsUtils.transform(latitude, longitude); //WGS84-->GCJ02
                ListFinishActivity.this.latitude = result[0];
                ListFinishActivity.this.longitude = result[1];
                for (ListRestDetailModelItem poiModelItem : restList) {
                        double kmToMe = gps2m(ListFinishActivity.this.latitude, ListFinishActivity.this.longitude,
                                poiModelItem.getLat(), poiModelItem.getLng());
                        poiModelItem.setKmToMe(kmToMe);
                    }
                Collections.sort(restList, new SortByKm()); // 当前gps定位更新后restList排序
                adapterAfter.notifyDataSetChanged();
            }
            
            @Override
            public void onFail() {
                // A failed fix shows the same GPS prompt as a disabled provider and hides the
                // local list.
                afterPage.findViewById(R.id.no_gps_layout).setVisibility(View.VISIBLE);
                afterPage.findViewById(R.id.setGps).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(callGPSSettingIntent);
                    }
                });
                afterPage.findViewById(R.id.afterList).setVisibility(View.GONE);
                return;
            }
        });
    }

    /**
     * Haversine distance on a sphere of radius 6378137 m. The result is whole metres, because the
     * rounded long is divided by the long 10000 and the fraction is dropped. For example, two
     * points 0.01° of latitude apart on one meridian give about 1113.
     */
    private double gps2m(double lat_a, double lng_a, double lat_b, double lng_b)
    {// gps两点算距离
        double radLat1 = (lat_a * Math.PI / 180.0);
        double radLat2 = (lat_b * Math.PI / 180.0);
        double a = radLat1 - radLat2;
        double b = (lng_a - lng_b) * Math.PI / 180.0;
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * 6378137.0;// 取WGS84标准参考椭球中的地球长半径(单位:m)
        s = Math.round(s * 10000d) / 10000;
        return s;
    }
    
    // 判断是否在国内，不在国内则返回true,在国内返回false
    public boolean outOfChina(double lat, double lon)
    {
        // A plain rectangle of longitude 72.004–137.8347 and latitude 0.8293–55.8271. For example,
        // lat 48.85 and lon 2.35 give true, while lat 31.23 and lon 121.47 give false; any point
        // inside the rectangle counts as in China.
        if (lon < 72.004 || lon > 137.8347)
            return true;
        if (lat < 0.8293 || lat > 55.8271)
            return true;
        return false;
    }
    
    /**
     * Orders by kmToMe ascending, so entries with no distance yet (0) come first.
     */
    class SortByKm implements Comparator {
        public int compare(Object o1, Object o2) {
            ListRestDetailModelItem s1 = (ListRestDetailModelItem) o1;
            ListRestDetailModelItem s2 = (ListRestDetailModelItem) o2;
            return Double.valueOf(s1.getKmToMe()).compareTo(Double.valueOf(s2.getKmToMe()));
        }
    }
    
    /**
     * Formats metres for display. For example, 150000 gives "100公里外", 50 gives "不到100米", 450.7
     * gives "450米" and 2500 gives "2.50千米". Callers skip the value 0 before calling this.
     */
    public String distance(double kmTome)
    {
        String distance;
        if (kmTome > 100000) //100公里外
            distance = "100公里外";
        else if (kmTome < 100) 
            distance = "不到100米";
        else if (100 <= kmTome && kmTome < 1000) 
            distance = String.valueOf((int)kmTome) + "米";
        else {
            DecimalFormat df = new DecimalFormat("0.00");
            String num = df.format(kmTome/1000);
            distance = num + "千米";
        }
        return distance;
    }

    /**
     * Reads listForShow and isExpand from the activity directly rather than holding its own copy,
     * so both must stay the same length before notifyDataSetChanged.
     */
    public class YWExpandableListAdapter extends BaseExpandableListAdapter
    {
        private Context mContext = null;

        public YWExpandableListAdapter(Context pContext) {
            mContext = pContext;
        }

        /**
         * Tells the list that not every item is enabled.
         */
        public boolean areAllItemsEnabled() {
            return false;
        }

        public Object getChild(int groupPosition, int childPosition) {
            ListRestModelItem item = listForShow.get(groupPosition);
            return item.getRestList().get(childPosition);
        }

        /**
         * Child and group ids are plain positions, and hasStableIds reports false to match.
         */
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * Reuses the passed view when given one; otherwise inflates the same row layout as local
         * mode. Cost here ends in "元/人", and the distance line shows the server's distance from
         * the scenic spot instead of the device distance.
         */
        public View getChildView(final int groupPosition, final int childPosition, boolean paramBoolean, View view,
                ViewGroup paramViewGroup) {
            View child_view = view;
            if (child_view == null)
                child_view = View.inflate(ListFinishActivity.this, R.layout.list_rest_detail_item, null);

            child_view.findViewById(R.id.selectedFlag).setVisibility(View.GONE);
            ListRestModelItem item = listForShow.get(groupPosition);
            
            WebImageView imageView = (WebImageView) child_view.findViewById(R.id.sceneryImage);
            imageView.setImageUrl(item.getRestList().get(childPosition).getCover());
            android.widget.TextView titleTv = (android.widget.TextView) child_view.findViewById(R.id.titleTv);
            titleTv.setText(item.getRestList().get(childPosition).getName());
            if (!TextUtils.isEmpty(item.getRestList().get(childPosition).getCost()))
                ((android.widget.TextView) child_view.findViewById(R.id.costTv)).setText(item.getRestList()
                        .get(childPosition).getCost()
                        + "元/人");
            else if (!TextUtils.isEmpty(item.getRestList().get(childPosition).getCityAddr()))
                ((android.widget.TextView) child_view.findViewById(R.id.costTv)).setText(item.getRestList().get(childPosition).getCityAddr());
            
            if (!TextUtils.isEmpty(item.getRestList().get(childPosition).getKm())) //景区到本店距离
                ((android.widget.TextView) child_view.findViewById(R.id.kmTv)).setText("距景区"
                        + item.getRestList().get(childPosition).getKm());
            else
                ((android.widget.TextView) child_view.findViewById(R.id.kmTv)).setText("");
            
            android.widget.TextView recommTv = (android.widget.TextView) child_view.findViewById(R.id.sumTv);
            recommTv.setText(item.getRestList().get(childPosition).getSum());

            child_view.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                }
            });

            // The list id is passed with the restaurant id, as in the local-mode rows.
            child_view.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    RestaurantActivity.open(ListFinishActivity.this,item.getRestList().get(childPosition).getId(),id);
                }
            });
            return child_view;
        }

        public int getChildrenCount(int groupPosition) {
            ListRestModelItem item = listForShow.get(groupPosition);
            return item.getRestList().size();
        }

        public Object getGroup(int groupPosition) {
            return listForShow.get(groupPosition);
        }

        public int getGroupCount() {
            return listForShow.size();
        }

        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * The open flag image and the divider visibility both follow isExpand for this position.
         */
        public View getGroupView(final int groupPosition, boolean paramBoolean, View view, ViewGroup paramViewGroup) {
            View group_view = view;
            if (group_view == null)
                group_view = View.inflate(ListFinishActivity.this, R.layout.list_rest_group_item, null);

            final ListRestModelItem item = listForShow.get(groupPosition);

            if (isExpand.get(groupPosition)) {
                group_view.findViewById(R.id.divider).setVisibility(View.GONE);
                ((ImageView) group_view.findViewById(R.id.openFlag)).setImageResource(R.drawable.list_rest_open);
            }
            else {
                group_view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
                ((ImageView) group_view.findViewById(R.id.openFlag)).setImageResource(R.drawable.list_rest_group);
            }
            android.widget.TextView title = (android.widget.TextView) group_view.findViewById(R.id.cityTv);
            title.setText(item.getCity());
            title = (android.widget.TextView) group_view.findViewById(R.id.sceneryTv);
            title.setText(item.getName());
            
            // Toggles on click: a collapsed group expands only if it has children. expandGroup and
            // collapseGroup then call onGroupExpanded and onGroupCollapsed, which keep isExpand in
            // step.
            group_view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isExpand.get(groupPosition) == false) {
                        if (item.getRestList().size() != 0) {// 必须有子节点
                            v.findViewById(R.id.divider).setVisibility(View.GONE);
                            ((ImageView) v.findViewById(R.id.openFlag)).setImageResource(R.drawable.list_rest_open);
                            listView.expandGroup(groupPosition);                          
                        }
                    }
                    else {
                        v.findViewById(R.id.divider).setVisibility(View.VISIBLE);
                        listView.collapseGroup(groupPosition);
                        ((ImageView) v.findViewById(R.id.openFlag)).setImageResource(R.drawable.list_rest_group);
                    }
                }
            });
            return group_view;
        }

        /**
         * Reports non-empty even when listForShow has no groups.
         */
        public boolean isEmpty() {
            return false;
        }

        @Override
        public void onGroupCollapsed(int groupPosition)
        {
            // Keeps isExpand in step when a group collapses, so getGroupView draws the closed
            // flag.
            isExpand.set(groupPosition, false);
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            isExpand.set(groupPosition, true);
        }

        public boolean hasStableIds() {
            return false;
        }

        /**
         * Every child is reported selectable.
         */
        public boolean isChildSelectable(int paramInt1, int paramInt2) {
            return true;
        }
    }

}

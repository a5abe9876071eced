/*
 * Builds a city food home page inside a fragment. It finds the user's city, requests that city's
 * content, and turns the returned typed sections into a header (cover, label shortcuts, strategy
 * grid, map with nearby restaurants) and a list of mixed rows. init either replays the last stored
 * city through a cached request or starts locating; LbsController reports back through onSuccess
 * or onFail, and onSuccess sends a LocalCityRequestModel whose reply reaches
 * handleDataRequestTaskMessage. That handler fills localCityModelItems and cityModelItem, the
 * shared state that every builder method reads, and then runs either the in-service path
 * (initHeaderView, initContent) or the out-of-service path (initOutOfServiceView). A city picked
 * in the selector comes back through onActivityResult and sets flags that stop onResume from
 * relocating over it. The embedded map view receives each lifecycle call forwarded from the
 * fragment.
 */
package com.selreza.android.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseFragment;
import com.selreza.android.city.NewRestListActivity;
import com.selreza.android.city.SecondNewCityActivity;
import com.selreza.android.city.model.MustDishListModelItem;
import com.selreza.android.city.model.NewCityLabelModelItem;
import com.selreza.android.city.model.NewRestListDetailModelItem;
import com.selreza.android.common.Common;
import com.selreza.android.lbs.LbsCitySelectActivity;
import com.selreza.android.lbs.LbsController;
import com.selreza.android.model.CityLocationRequestModel;
import com.selreza.android.model.HomeCityInfoRequestModel;
import com.selreza.android.model.HomeCityRequestModel;
import com.selreza.android.model.Item.CountryModelItem;
import com.selreza.android.model.Item.HomeCItyInfoModelItem;
import com.selreza.android.model.Item.HomePageRecommendModelItem;
import com.selreza.android.model.Item.LabelModelItem;
import com.selreza.android.model.Item.LocalCityModelItem;
import com.selreza.android.model.Item.NoteInfoModelItem;
import com.selreza.android.model.Item.PoiModelItem;
import com.selreza.android.model.Item.RecommendModelItem;
import com.selreza.android.model.Item.RestLabelDetailModelItem;
import com.selreza.android.model.Item.UserLableModelItem;
import com.selreza.android.model.LocalCityRequestModel;
import com.selreza.android.note.AddPhotoActivity;
import com.selreza.android.note.AddRestActivity;
import com.selreza.android.note.NewRestShowActivity;
import com.selreza.android.note.model.NewNoteRestModelItem;
import com.selreza.android.note.model.NewTucaoRestModelItem;
import com.selreza.android.note.model.NewTuijianRestModelItem;
import com.selreza.android.rest.WholeRestActivity;
import com.selreza.android.search.SearchActivity;
import com.selreza.android.ui.MyHorizontalScrollView;
import com.selreza.android.ui.PoiMapView;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.XListView;
import com.selreza.android.ui.YWFlipperView;
import com.selreza.android.ui.YWFlowLayout;
import com.selreza.android.ui.YWGridLayout;
import com.selreza.android.ui.YWProgressDialog;
import com.selreza.android.utils.UrlConnect;
import com.selreza.android.selreza_sdk.base.common.YWCommon;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.utils.ConfigUtility;
import com.selreza.android.selreza_sdk.base.utils.DPIUtil;
import com.selreza.android.selreza_sdk.base.utils.DateTimeUtils;
import com.selreza.android.selreza_sdk.base.utils.FileUtils;
import com.selreza.android.selreza_sdk.base.utils.GpsUtils;
import com.selreza.android.selreza_sdk.base.utils.MobClickEventUtils;
import com.selreza.android.selreza_sdk.base.utils.StringUtils;
import com.selreza.android.selreza_sdk.base.utils.YWLog;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;
import com.selreza.widget.map.BaseInfoWindowAdapter;
import com.selreza.widget.map.model.BaseMarker;

import java.io.File;
import java.util.ArrayList;

public class LocalFragment extends SelrezaBaseFragment implements LbsController.GeoListener {

    /**
     * Counter shared by all instances. Each init takes its value modulo 5 as index and then
     * increments it, so successive inits cycle through the five entries of bgColors; for example,
     * the sixth init gets 5 % 5 = 0.
     */
    private static int _bgIndex = 0;

    /**
     * Position into bgColors chosen in init. Only initHomeTitleImage reads it.
     */
    private int index;
    private boolean once = true;
    /**
     * Set when a city is picked in the selector, so onResume does not start a new location lookup
     * over it. The LocalCityRequestModel reply clears it again, both on success and when parsing
     * fails.
     */
    private boolean isChooseCity =false;
    /**
     * True until the first location fix arrives. While it is true, initLocation shows the blocking
     * progress dialog; later lookups run without it.
     */
    private boolean isFirst = true;

    /**
     * Strategy entries for the header grid. initContent clears it once per build and appends every
     * "strategy" section, and the grid adapter reads it by index.
     */
    private ArrayList<JsonModelItem> hotList = new ArrayList<>();

    /**
     * Single instance handed out by getInstance. releaseResource drops it so the next call builds
     * a fresh fragment.
     */
    private static LocalFragment mHomeFragment;

    private ArrayList<View> mPoiContents = new ArrayList<>();

    private View homeHeader;
    private ViewPager themeView;

    /**
     * Typed sections from the last LocalCityRequestModel reply. The response handler replaces the
     * reference, and initContent, initMapView, initLableView and initHotWords each scan it by
     * section type.
     */
    private ArrayList<JsonModelItem> localCityModelItems = new ArrayList<JsonModelItem>();

    private YWProgressDialog dialog;

    private ViewPager poiViewPager;
    
    private TextView cityName;

    private View cityView1;
    private View cityView2;
    private View cityView3;
   
    /**
     * Points for the header map: restaurants from the "map" section plus one point for the current
     * position, unless a city was picked by hand.
     */
    private ArrayList<PoiModelItem> list = new ArrayList<PoiModelItem>();
   
    /**
     * Adapter over localList. initContent and initOutOfServiceView each replace it, and dish-block
     * clicks and onResume call notifyDataSetChanged on it.
     */
    private RecomendAdapter localAdapter;
    private int count = 1;
    private boolean isLoad = false;
    /**
     * Whether the shown city is the one found by location. initMapView shows per-restaurant
     * distances only while this is true, and onActivityResult clears it when the picked city
     * differs from Common.LocalId and Common.LocalName.
     */
    private boolean isLocal =true;
    /**
     * Last coordinates known to the fragment, seeded from Common.LAT and Common.LNG in init and
     * replaced by each location fix. They place the current-position point and are stored in
     * ConfigUtility together with the city.
     */
    private double latitude = 0;
    private double longitude = 0;

    /**
     * Set once a city is picked in the selector. While it is set, initMapView leaves out the
     * current-position point.
     */
    private boolean isChange = false;


    /**
     * Info from the "city" section of the last reply. The header, the map click, the rest footer
     * and the add-restaurant action read its id, name, cover and labels, so they need a reply that
     * contains such a section first.
     */
    private HomeCItyInfoModelItem cityModelItem;
    LinearLayout ovalLayout;
    
   
    
   
    /**
     * Grid in the header that shows the strategy entries held in hotList.
     */
    private YWGridLayout mFlowLayout;

    private YWFlowLayout mFlowLayout1;
    private RelativeLayout hotWordLayout;
    private MyHorizontalScrollView mHorizontalScrollView;
    private HorizontalScrollViewAdapter shotAdapter;
    private RelativeLayout cityNameLayout;
    private boolean showHomeScroll;


    /**
     * Rows of the main list in display order, rebuilt by initContent from the dish, rest, note,
     * tuijian and tucao sections.
     */
    private ArrayList<JsonModelItem> localList = new ArrayList<>();
    private ArrayList<RecommendModelItem> locList = new ArrayList<>();

    private ArrayList<JsonModelItem> lableList = new ArrayList<>();

    private int noteNum = 0;
    /**
     * Total restaurant count reported by the "rest" section. The list shows at most five
     * restaurants, and the last rest row offers a link to all of them when this count exceeds
     * five.
     */
    private int restNum =0;
    /**
     * Id of the shown city, taken from the "city" section and passed to the whole-restaurant and
     * add-restaurant screens.
     */
    private String cityId;
    /**
     * Mirrors the reply's out-of-service flag. While it is set, the scroll listener leaves the
     * title bar alone, and initMapView shows hot words when there is no map data.
     */
    private boolean isOutOfSer = false;
    private boolean isLocate = false;

    /**
     * Handler bound to the thread that creates the fragment. Message 0 rebuilds the label area
     * through initLableView; other codes are ignored.
     */
    private Handler loadFromLocalHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    initLableView();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Creates the shared instance on the first call. Later calls return the same object until
     * releaseResource clears it.
     */
    public static LocalFragment getInstance() {
        if (mHomeFragment == null) {
            mHomeFragment = new LocalFragment();
        }

        return mHomeFragment;
    }

    /**
     * Starts a lookup through LbsController with this fragment as listener, so the result arrives
     * in onSuccess or onFail. Common.isLocate is reset first, and the non-cancelable dialog
     * appears only before the first fix; onFail or the reply handler dismisses it.
     */
    public void initLocation(){
        Common.isLocate = false;
        if(isFirst) {
            dialog.show("正在定位...");
            dialog.setCancelable(false);
        }
        LbsController.getInstance().getLocation(activity, this, true);
    }


    /**
     * The list header is inflated here because the PoiMapView inside it must receive onCreate with
     * the saved state. init and onSaveInstanceState rely on homeHeader and mapView already
     * existing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater localInflater = activity.getLayoutInflater();
        homeHeader = localInflater.inflate(R.layout.local_city_header, null);
        mapView = (PoiMapView) homeHeader.findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);
    }



    /**
     * Forwards the saved state to the map view, which keeps its own state alongside the
     * fragment's.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Resets per-load state and wires the views. With a stored city id, it first requests that
     * city from cache and locates again only when the stored coordinates lie far from Common's
     * current ones; without a stored city it locates at once. The remaining steps attach the
     * search, city-choice and translate handlers and put homeHeader at the top of the list.
     */
    @Override
    protected void init() {
        once = true;
        index = _bgIndex % 5;
        _bgIndex++;
        dialog = new YWProgressDialog(activity);
        latitude = Common.LAT;
        longitude = Common.LNG;
        isLoad = false;
        isLocate =false;
        recommends.clear();
        // filePath names a directory called "lastcity". saveDownloadInfoToFile writes a file of
        // the same name inside it, giving Common.PATH_HOME_CITY + "lastcity/lastcity".
        filePath = Common.PATH_HOME_CITY + "lastcity";
        if (!TextUtils.isEmpty(ConfigUtility.getString("LocalID",""))){
            // Assumes LocalLng and LocalLat were stored along with LocalID, as the reply handler
            // writes all four together. A missing value would make parseDouble throw here.
            LocalCityRequestModel localRequestModel = new LocalCityRequestModel(ConfigUtility.getString("LocalID",""), ConfigUtility.getString("LocalName",""), Double.parseDouble(ConfigUtility.getString("LocalLng")), Double.parseDouble(ConfigUtility.getString("LocalLat")));
            requestCache(localRequestModel);
            //距离某地10公里外请求接口
            double distance = GpsUtils.getDistance(Double.parseDouble(ConfigUtility.getString("LocalLng")),Double.parseDouble(ConfigUtility.getString("LocalLat")),Common.LNG,Common.LAT);
            if (distance>10000){
                initLocation();
            }

        }else {
            initLocation();
        }
        // ovalLayout holds the centered label row used when a city has fewer than five labels;
        // mHorizontalScrollView takes over for five or more.
        ovalLayout = (LinearLayout) homeHeader.findViewById(R.id.lessLabelLayout);
        cityName = (TextView) view.findViewById(R.id.cityChooseText);

        view.findViewById(R.id.translateLayout).setVisibility(View.VISIBLE);
        view.findViewById(R.id.translateLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TranslateActivity.open(activity);
            }
        });
        mFlowLayout = (YWGridLayout) homeHeader.findViewById(R.id.flowlayout);
        mFlowLayout1 = (YWFlowLayout) homeHeader.findViewById(R.id.flowlayout1);
        hotWordLayout = (RelativeLayout) homeHeader.findViewById(R.id.hot_word_layout);
        
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp2.setMargins(0,0,0, DPIUtil.dip2px(39));
        lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        homeHeader.findViewById(R.id.home_image_view).setBackgroundResource(R.drawable.home_page_default);

        // Fixes the cover area at 209 dp high, whatever image is loaded into it.
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,DPIUtil.dip2px(209));
        homeHeader.findViewById(R.id.homeViewThemeFlipperLayout).setLayoutParams(rp);
       
       //搜索
        
        view.findViewById(R.id.search_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActivity.open(activity);
            }
        });
       
        view.findViewById(R.id.cityChooseLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onActivityResult reads the chosen city back under request code 101.
                LbsCitySelectActivity.open(activity, 101, true);
            }
        });

        // homePageContents is the single list holding homeHeader and every content row. Pull
        // refresh and load more are both disabled below.
        homePageContents = (XListView) view.findViewById(R.id.homePageContents);
        homePageContents.setHandleMeasure(true);
        homePageContents.setXScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            // Fades in the title bar: fully transparent while the header row is the first visible
            // item, alpha 220 once it scrolls off. When out of service, the bar stays as
            // initOutOfServiceView set it.
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!isOutOfSer) {
                    if (firstVisibleItem < 1) {
                        view.findViewById(R.id.findPageTitle).setBackgroundColor(Color.argb(0, 16, 16, 16));
                    } else {
                        view.findViewById(R.id.findPageTitle).setBackgroundColor(Color.argb(220, 16, 16, 16));
                    }
                }
            }
        });

        // 首页内容分类列表

        homePageContents.setPullRefreshEnable(false);
        // homeHeader becomes the header row ahead of all content rows, so the scroll listener's
        // position 0 is the header.
        homePageContents.addHeaderView(homeHeader);
        homePageContents.setPullLoadEnable(false);
        homePageContents.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {

            }
        });

        mHorizontalScrollView = (MyHorizontalScrollView) homeHeader.findViewById(R.id.id_horizontalScrollView);
        
        mHorizontalScrollView.setCurrentImageChangeListener(new MyHorizontalScrollView.CurrentImageChangeListener() {
            @Override
            public void onCurrentImgChanged(int position, View viewIndicator) {
            }
        });

        // Clicks in the scrolling label strip index into shots, the same list the strip's adapter
        // was built from, and open that label's URL.
        mHorizontalScrollView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
            @Override
            public void onClick(View view, final int position) {
                final LabelModelItem item = (LabelModelItem) shots.get(position);
                UrlConnect.parseUrl(activity, item.getUrl());
            }
        });

        view.findViewById(R.id.search_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the search-tap event before opening search. The search_layout handler above
                // opens search without logging.
                MobClickEventUtils.addEvent(activity, "re_sc",null);
                SearchActivity.open(activity);
            }
        });

    }

    private void refreshData() {

    }


    /**
     * Fills the geocoding URL template from Common._BasicParams, replacing {$1} with latitude and
     * {$2} with longitude; for example, 31.2 and 121.5 are placed at those two spots. The result
     * is sent as a CityLocationRequestModel.
     */
    private void getLocation() {
        String url = Common._BasicParams.getGeocoding_url();
        url = url.replace("{$1}", String.valueOf(latitude));
        url = url.replace("{$2}", String.valueOf(longitude));
        CityLocationRequestModel model = new CityLocationRequestModel(url);
        request(model);
    }




    
    /**
     * Turns the reply sections into list rows, in response order. A "dish" section with content
     * becomes one row (the whole section, drawn as the dish block). "rest" adds its first five
     * restaurants, and "note", "tuijian" and "tucao" add all their entries. "strategy" sections
     * fill the header grid instead. With no sections nothing happens, so the previous rows stay.
     */
    private void initContent() {
    	 if (localCityModelItems!= null&&localCityModelItems.size()>0){
         	localList.clear();
         	hotList.clear();
         	// Clears the previous grid cells before a new adapter is attached, since hotList was
         	// also emptied above.
         	mFlowLayout.removeAllViews();
         	view.findViewById(R.id.findPageTitle).setVisibility(View.VISIBLE);
             for (JsonModelItem item : localCityModelItems) {
               LocalCityModelItem localCityModelItem = (LocalCityModelItem) item;
                 if (localCityModelItem.getType().equals("dish")){
                     if (localCityModelItem.getContent().size()!=0){
                         localList.add(localCityModelItem);
                     }
                 }
                 
                 if (localCityModelItem.getType().equals("strategy")){
               	  hotList.addAll(localCityModelItem.getContent());
               	  // The row count is the ceiling of entries over three columns: 7 entries give 7/3
               	  // + 1 = 3 rows, and 6 entries give exactly 2.
               	  int rows;
               	  if (hotList.size()%3==0){
               		  rows = hotList.size()/3 ;
               	  }else {
               		  rows = hotList.size()/3 +1;
               	  }
               	  
               	  if(rows!=0){
               		  // Grid height is 30 dp per row plus 4 dp between rows. For 3 rows that is 90
               		  // + 8 = 98 dp, with 11 dp side margins and 10 dp above, placed below the
               		  // strategy title.
               		  RelativeLayout.LayoutParams lp0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DPIUtil.dip2px(30)*rows+DPIUtil.dip2px(4)*(rows-1));
               		 lp0.addRule(RelativeLayout.BELOW,R.id.strategyTitleLayout);
               		 lp0.setMargins(DPIUtil.dip2px(11), DPIUtil.dip2px(10), DPIUtil.dip2px(11), 0);
               		 mFlowLayout.setLayoutParams(lp0);
               		 
               		 mFlowLayout.setGridAdapter(new YWGridLayout.GridAdatper() {	
							@Override
							public View getView(int index) {
								View sview  = activity.getLayoutInflater().inflate(R.layout.loca_hot_item, null);
								
								// Three equal columns after 30 dp of horizontal margins. On a 1080
								// px screen at density 3, each cell is (1080 - 90) / 3 = 330 px
								// wide and 330 * 3 / 11 = 90 px high.
								int width = (Common._ScreenWidth -DPIUtil.dip2px(30))/3;
								
								final NewCityLabelModelItem hItem = (NewCityLabelModelItem) hotList.get(index);
								
								RelativeLayout layout1 = (RelativeLayout) sview.findViewById(R.id.local_whole_layout);
								// The background drawable is looked up by name from the entry's
								// type number, "str_" + typeNum. An unknown name resolves to 0.
								layout1.setBackgroundResource(getResouce("str_"+hItem.getTypeNum()));
								
								TextView textView = (TextView) sview.findViewById(R.id.local_hot_text);
								textView.setText(hItem.getTitle());
								textView.setTextColor(getResources().getColor(R.color.blackFont));
								textView.setGravity(Gravity.CENTER);
								
								RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(width, width*3/11);
								
								layout1.setLayoutParams(lp1);
								
							
								sview.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// A "self" entry opens the photo screen directly with
										// arguments 9 and 2; any other entry opens its URL.
										if(hItem.getType().equals("self")){
											AddPhotoActivity.open(activity,9, 2);
										}else {
											UrlConnect.parseUrl(activity, hItem.getUrl());
										}
										
									}
								});
								
								return sview;
							}

							@Override
							public int getCount() {
								return  hotList.size();
							}
						});
               	  }
               	  
                 }
                 
                 if (localCityModelItem.getType().equals("rest")){
                	 
                	 // restNum keeps the server's total even though at most five entries are added
                	 // below. The last rest row uses it for the "see all" link.
                	 restNum = localCityModelItem.getRestNum();
                	 int showNum;
                     // Caps the rows at five: 8 entries give showNum 5, and 3 entries give 3.
                     if (localCityModelItem.getContent().size()>5){
                          showNum = 5;
                     }else {
                         showNum = localCityModelItem.getContent().size();
                     }

                     for (int i=0;i<showNum;i++){
                    	 
                         localList.add(localCityModelItem.getContent().get(i));
                     }
                 }

                 if (localCityModelItem.getType().equals("note")){
                	 localList.addAll(localCityModelItem.getContent());
                	 noteNum = localCityModelItem.getContent().size();
                 }
                 
                 if (localCityModelItem.getType().equals("tuijian")){
                	 localList.addAll(localCityModelItem.getContent());
                 }

                 if (localCityModelItem.getType().equals("tucao")){
                	 localList.addAll(localCityModelItem.getContent());
                 }
             }
             

             
               // A new adapter is attached on every build, so recycled row views from the previous
               // build are not reused.
               localAdapter = new RecomendAdapter(activity,localList);
               localAdapter.notifyDataSetChanged();
               homePageContents.setAdapter(localAdapter);

         }
    	
    }
    
    
    
   
    
	/**
	 * Collects every "editor" item first and then every "daily" item into recommends, regardless
	 * of their order in data, and shows them through recommendAdapter. The adapter is created on
	 * the first call and reused afterwards. Null or empty data leaves the current list untouched.
	 */
	private void initContents(ArrayList<JsonModelItem> data) {
        if (data == null || data.size() <= 0) {
            return;
        }
        recommends.clear();
        
        for (int i=0;i<data.size();i++){
            HomePageRecommendModelItem recommend = (HomePageRecommendModelItem) data.get(i);
            if (recommend.getType().equals("editor")){
                recommends.addAll(recommend.getHomeItems());
            }
        }
        
        for (int i=0;i<data.size();i++){
            HomePageRecommendModelItem recommend = (HomePageRecommendModelItem) data.get(i);
            if (recommend.getType().equals("daily")){
                recommends.add(recommend.getDailyModelItem());
            }
        }


            if (recommendAdapter == null) {
                int i = (Common._ScreenWidth - DPIUtil.dip2px(10) * 3) / 2;
                if (YWCommon.DEBUG) {
                    YWLog.d("HomeFragmentNew", "initContents recommends = " + recommends.size());
                }
                recommendAdapter = new RecomendAdapter(activity,recommends);
                int[] location = new int[2];
                titleView.getLocationOnScreen(location);
                recommendAdapter.notifyDataSetChanged();
                homePageContents.setAdapter(recommendAdapter);
            } else {
                recommendAdapter.notifyDataSetChanged();
                homePageContents.setAdapter(recommendAdapter);
            }
        
    }
	
	/**
	 * Resolves a view id by name, for example "cover3". Resources.getIdentifier returns 0 when no
	 * such id exists.
	 */
	private int getIdentifier(String name){
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
		
	}

	/**
	 * Same lookup for drawables, used for strategy backgrounds named "str_" plus a type number.
	 */
	private int getResouce(String name){
		return activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());

	}

    /**
     * Ends the pull-refresh indicator on the list.
     */
    private void requestBack() {
        homePageContents.stopRefresh();
    }


    /**
     * Handles replies by model type, acting only on status 2; other statuses fall through
     * unchanged. A HomeCityRequestModel reply chains a HomeCityInfoRequestModel for its id, while
     * a LocalCityRequestModel reply drives the whole page rebuild.
     */
    @Override
    protected void handleDataRequestTaskMessage(int status, DataRequestTask task) {
        task.getRequestCategory();
        // The request type decides below whether the reply is stored as the last located city.
        int type = task.getRequestType();

        if (task.getModel() instanceof HomeCityRequestModel) {
            switch (status) {

                case 2:
                    if (YWCommon.DEBUG) {
                        YWLog.d("dd", "RecommendRequestModel -->>getResponse = " + new String(task.getResponse()));
                    }
                    HomeCityRequestModel model = (HomeCityRequestModel) task.getModel();
                    try {

                        // Response bytes are decoded as UTF-8. A parse failure is only printed,
                        // and no follow-up request is sent.
                        model.parseJson(new String(task.getResponse(), "UTF-8"), task);

                        if (model != null) {
                            request(new HomeCityInfoRequestModel(model.getId()));

                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    break;

                default:

                    break;
            }

        }else if (task.getModel() instanceof LocalCityRequestModel){
           
        	
        	switch (status) {

            case 2:
                if (YWCommon.DEBUG) {
                    YWLog.d("dd", "RecommendRequestModel -->>getResponse = " + new String(task.getResponse()));
                }
                LocalCityRequestModel model = (LocalCityRequestModel) task.getModel();
                try {

                    model.parseJson(new String(task.getResponse(), "UTF-8"), task);
                    
                    localCityModelItems.clear();
                    localCityModelItems = model.getModelItemList();
                    // The progress dialog closes as soon as the reply parses, even when the reply
                    // carries no sections.
                    dialog.dismiss();
                    if (localCityModelItems!= null&&localCityModelItems.size()!=0){
                        // Only the first "city" section is used. Its info becomes cityModelItem
                        // and its id becomes cityId for later screens.
                        for (JsonModelItem item : localCityModelItems) {
                            LocalCityModelItem localCityModelItem = (LocalCityModelItem) item;
                            if (localCityModelItem.getType().equals("city")){
                                cityModelItem = localCityModelItem.getHomeCItyInfoModelItem();
                                cityId = localCityModelItem.getHomeCItyInfoModelItem().getId();
                                break;
                            }
                        }


                        isOutOfSer = model.isOutofService();

                        // Out of service, the cover flipper is hidden and the out-of-service block
                        // is shown. Otherwise every in-service area is made visible again, undoing
                        // any earlier out-of-service or no-GPS state before the header and list
                        // are rebuilt.
                        if (model.isOutofService()){
                            homeHeader.findViewById(R.id.homeViewThemeFlipperLayout).setVisibility(View.GONE);
                            homeHeader.findViewById(R.id.outLayout).setVisibility(View.VISIBLE);
                            initOutOfServiceView();
                        }else {

                            homeHeader.findViewById(R.id.homeViewThemeFlipperLayout).setVisibility(View.VISIBLE);
                            homeHeader.findViewById(R.id.outLayout).setVisibility(View.GONE);
                            view.findViewById(R.id.no_service_layout).setVisibility(View.GONE);
                            homePageContents.setVisibility(View.VISIBLE);
                            view.findViewById(R.id.no_gps_layout).setVisibility(View.GONE);
                            view.findViewById(R.id.translateLayout).setVisibility(View.VISIBLE);
                            homeHeader.findViewById(R.id.strategyLayout).setVisibility(View.VISIBLE);
                            homeHeader.findViewById(R.id.mapLayout).setVisibility(View.VISIBLE);
                            // The header is built before the list; both read the cityModelItem and
                            // localCityModelItems set just above.
                            initHeaderView();
                            initContent();

                            // cached responses are not saved as the last located city
                            if (type != 2 ) {

                                ConfigUtility.putString("LocalID", cityModelItem.getId());
                                ConfigUtility.putString("LocalName", cityModelItem.getName());
                                ConfigUtility.putString("LocalLat", String.valueOf(latitude));
                                ConfigUtility.putString("LocalLng", String.valueOf(longitude));
                            }
                        }
                        
                    }
                    // Clearing the flag lets the next onResume start a fresh location lookup.
                    isChooseCity =false;

                } catch (Exception e) {
                	// On a parse failure the dialog still closes and the city-choice flag is
                	// cleared, so the page does not stay blocked.
                	dialog.dismiss();
                    isChooseCity =false;
                    e.printStackTrace();
                }

                break;

            default:

                break;
        	}
        }
        
        
    }
    

    /**
     * Rebuilds the header in two parts: first the label area with the cover, then the map and its
     * restaurant rows.
     */
    private void initHeaderView(){
    
    	initLableView();
    	initMapView();
    	
    }
    
    
    /**
     * Shows the page for a city without service. The title reads "无服务" and stays opaque, and the
     * translate and strategy areas are hidden. The map area is shown and then left to initMapView,
     * which may switch to hot words. The list is emptied by attaching a fresh adapter over the
     * cleared localList.
     */
    private void initOutOfServiceView(){
    		
    	homePageContents.setVisibility(View.VISIBLE);
    	view.findViewById(R.id.no_gps_layout).setVisibility(View.GONE);
    	cityName.setText("无服务");
    	view.findViewById(R.id.translateLayout).setVisibility(View.GONE);
    	view.findViewById(R.id.findPageTitle).setVisibility(View.VISIBLE);
    	view.findViewById(R.id.findPageTitle).setBackgroundColor(Color.argb(220, 16, 16, 16));
    	
        homeHeader.findViewById(R.id.homeViewThemeFlipperLayout).setVisibility(View.GONE);
        homeHeader.findViewById(R.id.strategyLayout).setVisibility(View.GONE);
        homeHeader.findViewById(R.id.mapLayout).setVisibility(View.VISIBLE);
        
        initMapView();
        
        localList.clear();
        localAdapter = new RecomendAdapter(activity,localList);
        localAdapter.notifyDataSetChanged();
        homePageContents.setAdapter(localAdapter);
    	
    }
    

    private String filePath;
   
    /**
     * Writes the current city's JSON to the lastcity file on a new background thread, so the
     * caller does not wait for the disk write. cityModelItem is read when the thread runs, and any
     * failure is only printed.
     */
    private void saveDownloadInfoToFile() {
        try {

            new Thread() {
                @Override
                public void run() {
                    try {
                        FileUtils.writeTextToFile(new File(filePath, "lastcity"), cityModelItem.getJson());
                       
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter for the mixed list. Each row type (dish block, note, restaurant, tuijian, tucao) has
     * its own layout. A recycled view is reused only when its tag holds the same model type, and
     * each branch sets the tag to its item at the end so this check works on the next bind. An
     * item of any other type leaves child null.
     */
    public class RecomendAdapter extends BaseAdapter {
        
    	private LayoutInflater mInflater;
        private Context mContext;
        private ArrayList<JsonModelItem> mDatas;

        public RecomendAdapter(Context context, ArrayList<JsonModelItem> mDatas) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
            this.mDatas = mDatas;
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View child = null;

            // Width of one of two image columns: the screen width minus 11 dp margins on both
            // sides and a 6 dp gap, halved. On a 1080 px screen at density 3 that is (1080 - 66 -
            // 18) / 2 = 498 px.
            final int imageWidth = (Common._ScreenWidth - DPIUtil.dip2px(11) * 2 - DPIUtil.dip2px(6)) / 2;

            JsonModelItem jsonModelItem = mDatas.get(position);


            if (jsonModelItem instanceof LocalCityModelItem) {
            	final LocalCityModelItem localCityModelItem = (LocalCityModelItem) jsonModelItem;
                if (convertView == null) {
                    child = mInflater.inflate(R.layout.local_dish_item, null);
                } else {
                    if (convertView.getTag() instanceof LocalCityModelItem) {
                        child = convertView;
                    } else {
                        child = mInflater.inflate(R.layout.local_dish_item, null);
                    }
                }
                
                LinearLayout localItemImages = (LinearLayout) child.findViewById(R.id.localItemImages);
                TextView textView = (TextView) child.findViewById(R.id.homePageItemTitle);
				textView.setText("必吃美食");
               
                // The image rows are rebuilt from scratch on every bind, so a recycled dish view
                // never keeps the rows of an earlier bind.
                localItemImages.removeAllViews();
                // Fills one inflated row per pair of dishes: i steps by 2, and k counts the slot,
                // 1 for the left cell and 2 for the right. With 5 dishes the rows hold (0,1),
                // (2,3) and (4). The last row keeps its right cell hidden because only slot 1 ran
                // for it.
                for (int i = 0;i<localCityModelItem.getContent().size();i+=2){
                    View view = View.inflate(activity,R.layout.local_dish_detail_item,null);
                    RelativeLayout layout1 = (RelativeLayout) view.findViewById(R.id.homePageItemImageLayout1);
                    WebImageView imageView1 = (WebImageView) view.findViewById(R.id.homePageItemImage1);
                    TextView title1 = (TextView) view.findViewById(R.id.HomeItemTitle1);
                    TextView subtitle1 = (TextView) view.findViewById(R.id.HomeItemSubTitle1);
                    RelativeLayout layout2 = (RelativeLayout) view.findViewById(R.id.homePageItemImageLayout2);
                    WebImageView imageView2 = (WebImageView) view.findViewById(R.id.homePageItemImage2);
                    TextView title2 = (TextView) view.findViewById(R.id.HomeItemTitle2);
                    TextView subtitle2 = (TextView) view.findViewById(R.id.HomeItemSubTitle2);
                    RelativeLayout.LayoutParams lp11 = (android.widget.RelativeLayout.LayoutParams) layout1.getLayoutParams();
                    lp11.width = imageWidth;
                    RelativeLayout.LayoutParams lp21 = (android.widget.RelativeLayout.LayoutParams) layout2.getLayoutParams();
                    lp21.width = imageWidth;
                    int k =1;
                    for (int j = i;j<i+2;j++){
                        if (j < localCityModelItem.getContent().size()){
                        	final MustDishListModelItem detailModelItem = (MustDishListModelItem) localCityModelItem.getContent().get(j);
                            if (k==1) {
                            	layout2.setVisibility(View.GONE);
                                imageView1.setImageUrl(detailModelItem.getCover());
                                title1.setText(detailModelItem.getName());
                                subtitle1.setText(detailModelItem.getSum());
                                layout1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        UrlConnect.parseUrl(activity, detailModelItem.getUrl());
                                    }
                                });
                            } else if(k ==2){
                            	layout2.setVisibility(View.VISIBLE);
                                imageView2.setImageUrl(detailModelItem.getCover());
                                title2.setText(detailModelItem.getName());
                                subtitle2.setText(detailModelItem.getSum());
                                layout2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        UrlConnect.parseUrl(activity, detailModelItem.getUrl());
                                    }
                                });
                            }

                            k++;
                        }

                    }
                    localItemImages.addView(view);

                }

                // isOpen is a fragment field, so expanding or collapsing applies on every bind of
                // the dish block. When collapsed, only the first pair stays visible.
                if (isOpen) {
                    for (int i = 0; i < localItemImages.getChildCount(); i++) {
                        localItemImages.getChildAt(i).setVisibility(View.VISIBLE);
                    }
                } else {
                    for (int i = 0; i < localItemImages.getChildCount(); i++) {
                        if (i == 0) {
                            localItemImages.getChildAt(i).setVisibility(View.VISIBLE);
                        } else {
                            localItemImages.getChildAt(i).setVisibility(View.GONE);
                        }
                    }
                }

                final TextView moreText = (TextView) child.findViewById(R.id.local_rest_more);

                // With a single row there is nothing to expand, so the link is hidden. Otherwise
                // it shows the total dish count, for example "展开全部5道特色菜" for five dishes.
                if (localItemImages.getChildCount() == 1) {
                    moreText.setVisibility(View.GONE);
                } else {
                    moreText.setText("展开全部"+localCityModelItem.getContent().size()+"道特色菜");
                }

                // Toggles isOpen and rebinds the list. On collapse it also scrolls to position 2.
                moreText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isOpen) {
                            isOpen = false;
                            localAdapter.notifyDataSetChanged();
                            homePageContents.smoothScrollToPosition(2);
                        }else {
                            isOpen = true;
                            localAdapter.notifyDataSetChanged();
                        }
                    }
                });
                
                
                
               
                child.setTag(localCityModelItem);
            } else if (jsonModelItem instanceof NoteInfoModelItem) {
                if (convertView == null) {
                    child = mInflater.inflate(R.layout.local_note_det_item, null);
                } else {
                    if (convertView.getTag() instanceof NoteInfoModelItem) {
                        child = convertView;
                    } else {
                        child = mInflater.inflate(R.layout.local_note_det_item, null);
                    }
                }

                final NoteInfoModelItem item = (NoteInfoModelItem) jsonModelItem;

                // Only the entry marked first carries the section header, so a run of notes reads
                // as one section.
                if (item.isFirst()){
                	 child.findViewById(R.id.homePageItemTitleLayoutWhole).setVisibility(View.VISIBLE);
                	 ((TextView)child.findViewById(R.id.homePageItemTitle)).setText("相关美食游记");
                } else {
                    child.findViewById(R.id.homePageItemTitleLayoutWhole).setVisibility(View.GONE);
                }
                
                
               
                final WebImageView cover = (WebImageView) child.findViewById(R.id.cover);
                final TextView name = (TextView) child.findViewById(R.id.name);
                final TextView time = (TextView) child.findViewById(R.id.time);
                WebImageView authorHeader = (WebImageView) child.findViewById(R.id.authorHeader);
                TextView authorName = (TextView) child.findViewById(R.id.authorName);
                
                

                cover.setImageUrl(item.getCover());
                name.setText(item.getName());
                
                time.setText(DateTimeUtils.getDate(Long.valueOf(item.getTime())));
               
                authorHeader.setImageUrl(item.getUser().getHeader());
                authorName.setText(item.getUser().getUname());
                

                child.setTag(item);
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UrlConnect.parseUrl(activity, item.getUrl());
                    }
                });
            } else if (jsonModelItem instanceof NewRestListDetailModelItem) {
                if (convertView == null) {
                    child = mInflater.inflate(R.layout.local_rest_detail_item, null);
                } else {
                    if (convertView.getTag() instanceof NewRestListDetailModelItem) {
                        child = convertView;
                    } else {
                        child = mInflater.inflate(R.layout.local_rest_detail_item, null);
                    }
                }

                final NewRestListDetailModelItem item = (NewRestListDetailModelItem) jsonModelItem;

                // The first restaurant row shows the "必去餐厅" header and no footer. The last row
                // shows the footer only when restNum is over five; for example, restNum 12 with
                // five rows shown gives "查看全部12家餐厅", linking to the full list. A row that is both
                // first and last takes the first branch and gets no footer.
                if (item.isFirst()){
                	 child.findViewById(R.id.homePageItemTitleLayoutWhole).setVisibility(View.VISIBLE);
                	 child.findViewById(R.id.moreLayout).setVisibility(View.GONE);
                	 ((TextView)child.findViewById(R.id.homePageItemTitle)).setText("必去餐厅");
                } else if (item.isLast()){
                    child.findViewById(R.id.homePageItemTitleLayoutWhole).setVisibility(View.GONE);
                    if (restNum >5) {
                        child.findViewById(R.id.moreLayout).setVisibility(View.VISIBLE);
                        child.findViewById(R.id.moreLayout).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NewRestListActivity.open(activity,cityModelItem.getId(),"",false,false);
                            }
                        });
                        TextView moreText = (TextView) child.findViewById(R.id.local_rest_more);
                        moreText.setText("查看全部"+restNum+"家餐厅");
                    }else {
                        child.findViewById(R.id.moreLayout).setVisibility(View.GONE);
                    }
                }  else {
                    child.findViewById(R.id.homePageItemTitleLayoutWhole).setVisibility(View.GONE);
                    child.findViewById(R.id.moreLayout).setVisibility(View.GONE);
                }

                final WebImageView cover = (WebImageView) child.findViewById(R.id.cover);
                final TextView name = (TextView) child.findViewById(R.id.name);
                final TextView price = (TextView) child.findViewById(R.id.price);
                final TextView label = (TextView) child.findViewById(R.id.label);
                final TextView sum = (TextView) child.findViewById(R.id.sum);

                cover.setImageUrl(item.getRestCover());
                name.setText(item.getName());

               
                // A cost of 0 hides the price instead of showing "0元/人".
                if (Integer.valueOf(item.getCost())!=0){
                	price.setVisibility(View.VISIBLE);
                	price.setText(item.getCost() + "元/人");
                }else {
                	price.setVisibility(View.GONE);
                }
                label.setText(item.getLabel());

                // The summary falls back to the reason when the summary is empty.
                if (TextUtils.isEmpty(item.getRestSummary())){
                    sum.setText(item.getReason());
                }else {
                    sum.setText(item.getRestSummary());
                }


                child.setTag(item);
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UrlConnect.parseUrl(activity, item.getUrl());
                    }
                });
            } else if (jsonModelItem instanceof NewTuijianRestModelItem) {
                if (convertView == null) {
                    child = mInflater.inflate(R.layout.local_rest_tuijian_item, null);
                } else {
                    if (convertView.getTag() instanceof NewTuijianRestModelItem) {
                        child = convertView;
                    } else {
                        child = mInflater.inflate(R.layout.local_rest_tuijian_item, null);
                    }
                }

                final NewTuijianRestModelItem item = (NewTuijianRestModelItem) jsonModelItem;

                // Header, spacer and footer follow the row's place in its section. First rows show
                // the header, last rows swap the bottom spacer for the footer, and a single-entry
                // section gets both header and footer.
                if (item.isFirst()){
                	 child.findViewById(R.id.homePageItemTitleLayoutWhole).setVisibility(View.VISIBLE);
                     if (item.isLast()){
                         child.findViewById(R.id.blankView2).setVisibility(View.GONE);
                         child.findViewById(R.id.moreLayout).setVisibility(View.VISIBLE);
                         child.findViewById(R.id.moreLayout).setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View view) {

                             }
                         });
                     }else {
                         child.findViewById(R.id.blankView2).setVisibility(View.VISIBLE);
                         child.findViewById(R.id.moreLayout).setVisibility(View.GONE);
                     }
                	 ((TextView)child.findViewById(R.id.homePageItemTitle)).setText(item.getTitle());
                } else if (item.isLast()){
                    child.findViewById(R.id.homePageItemTitleLayoutWhole).setVisibility(View.GONE);
                    child.findViewById(R.id.blankView2).setVisibility(View.GONE);
                    child.findViewById(R.id.moreLayout).setVisibility(View.VISIBLE);
                    child.findViewById(R.id.moreLayout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                }else {
                    child.findViewById(R.id.homePageItemTitleLayoutWhole).setVisibility(View.GONE);
                    child.findViewById(R.id.moreLayout).setVisibility(View.GONE);
                    child.findViewById(R.id.blankView2).setVisibility(View.VISIBLE);
                }

                final WebImageView cover = (WebImageView) child.findViewById(R.id.cover);
                final TextView name = (TextView) child.findViewById(R.id.name);
                final TextView price = (TextView) child.findViewById(R.id.price);
                final TextView label = (TextView) child.findViewById(R.id.label);
                final TextView sum = (TextView) child.findViewById(R.id.sum);
                // Picks the image mode: four or more images use the four-cover grid; otherwise one
                // cover shows the first image, when there is one.
                int size = 0;
                if (item.getImgList().size() >= 4) {
                    size = 3;
                } else {
                    size = 1;
                }

                if (size == 1) {
                	cover.setVisibility(View.VISIBLE);
                    child.findViewById(R.id.covers).setVisibility(View.GONE);
                    if (item.getImgList().size()!=0){
                        cover.setImageUrl(item.getImgList().get(0).getValue());
                    }
                }else {
                	child.findViewById(R.id.covers).setVisibility(View.VISIBLE);
                    cover.setVisibility(View.GONE);
                    // size is 3 here, so i runs from 0 to 3 and fills cover1 to cover4 from the
                    // first four images. This branch runs only with at least four images, so each
                    // index exists.
                    for (int i = 0; i <= size; i++){
                        int j = i+1;
                        WebImageView imageView = (WebImageView) child.findViewById(getIdentifier("cover"+j));
                        imageView.setImageUrl(item.getImgList().get(i).getValue());
                    }
                }
                
             //设置标签
                YWFlowLayout rFlowLayout = (YWFlowLayout) child.findViewById(R.id.flowlayout);
                
                // Tags are rebuilt from scratch on each bind, so a recycled row does not keep the
                // previous item's tags. An empty label list hides the flow layout.
                rFlowLayout.removeAllViews();
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                lp.leftMargin = 0;
                lp.rightMargin = DPIUtil.dip2px(6);
                lp.topMargin = DPIUtil.dip2px(4);
                lp.bottomMargin = DPIUtil.dip2px(4);
                if (item.getLabelList().size()==0){
                	child.findViewById(R.id.flowlayout).setVisibility(View.GONE);
               }else {
                    child.findViewById(R.id.flowlayout).setVisibility(View.VISIBLE);
                    for (int i=0;i<item.getLabelList().size();i++){
               		 
                   	 RelativeLayout layout =  (RelativeLayout)activity.getLayoutInflater().inflate(R.layout.tag_small_item, null);
                   	 
                   	 RelativeLayout tagLayout = (RelativeLayout) layout.findViewById(R.id.tagLayout);
                   	 
                        // The tag background is one of seven variants, picked by the integer
                        // StringUtils.getIntFromStr yields for the name, modulo 7. A negative
                        // value matches no case and keeps the inflated background, since Java's
                        // remainder takes the dividend's sign.
                        switch (StringUtils.getIntFromStr(item.getLabelList().get(i).getName()) % 7) {
        					case 0:
        						tagLayout.setBackgroundResource(R.drawable.tag1_small);
        						break;
        					case 1:
        						tagLayout.setBackgroundResource(R.drawable.tag2_small);
        						break;
        					case 2:
        						tagLayout.setBackgroundResource(R.drawable.tag3_small);
        						break;
        					case 3:
        						tagLayout.setBackgroundResource(R.drawable.tag4_small);
        						break;
        					case 4:
        						tagLayout.setBackgroundResource(R.drawable.tag5_small);
        						break;
        					case 5:
        						tagLayout.setBackgroundResource(R.drawable.tag6_small);
        						break;
        					case 6:
        						tagLayout.setBackgroundResource(R.drawable.tag7_small);
        						break;
        					default:
        						break;
        				}

                   	TextView view2 = (TextView) layout.findViewById(R.id.tag_text);
                   	view2.setText(item.getLabelList().get(i).getName());
   					view2.setTextColor(getResources().getColor(R.color.fontColor_1));
   					view2.setGravity(Gravity.CENTER);
   					
   					view2.setOnClickListener(new View.OnClickListener() {   						
   						@Override
   						public void onClick(View v) {
   							
   						}
   					});

                   	
                   	 ((YWFlowLayout) child.findViewById(R.id.flowlayout)).addView(layout, lp);
               	 }
             }
                                
                name.setText(item.getName());
                
                // The price row shows only for a non-empty price, for example "88/人".
                if (!TextUtils.isEmpty(item.getPrice())){
                    price.setVisibility(View.VISIBLE);
                    price.setText(item.getPrice() + "/人");
                }else {
                    price.setVisibility(View.GONE);
                }
                label.setText(item.getClass1());

                // An empty description clears the text the recycled row already held.
                if (!TextUtils.isEmpty(item.getDesc())){
                    sum.setText(item.getDesc());
                }else {
                    sum.setText("");
                }

                WebImageView authorHeader = (WebImageView) child.findViewById(R.id.authorHeader);
                authorHeader.setImageUrl(item.getAuthor().getHeader());
                ((TextView)child.findViewById(R.id.authorName)).setText(item.getAuthor().getUname());

                // The author line shows the author's first label name. When the author has no
                // labels it is blanked and hidden.
                if (item.getAuthor().getLabelList().size()!=0){
                    child.findViewById(R.id.authorDesc).setVisibility(View.VISIBLE);
                    ((TextView)child.findViewById(R.id.authorDesc)).setText(item.getAuthor().getLabelList().get(0).getC_name());
                }else {

                    ((TextView)child.findViewById(R.id.authorDesc)).setText("");
                    child.findViewById(R.id.authorDesc).setVisibility(View.GONE);
                }

                ((TextView)child.findViewById(R.id.daren_count_tv)).setText("等"+item.getNum()+"位达人");
             
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NewRestShowActivity.open(activity,item.getId());
                    }
                });
                
                
                
                // Opens the city's full restaurant screen. Tuijian rows pass 1 as the last
                // argument and tucao rows pass 0.
                child.findViewById(R.id.quanbuLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WholeRestActivity.open(activity,cityId,1);
                    }
                });

                child.findViewById(R.id.fenxiangLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the city name from cityModelItem at click time, so a city must
                        // have been loaded by then.
                        AddRestActivity.open(activity,cityId,cityModelItem.getName());
                    }
                });
                        
                child.setTag(item);
            } else if (jsonModelItem instanceof NewTucaoRestModelItem) {
                if (convertView == null) {
                    child = mInflater.inflate(R.layout.loca_rest_tucao_item, null);
                } else {
                    if (convertView.getTag() instanceof NewTucaoRestModelItem) {
                        child = convertView;
                    } else {
                        child = mInflater.inflate(R.layout.loca_rest_tucao_item, null);
                    }
                }

                final NewTucaoRestModelItem item = (NewTucaoRestModelItem) jsonModelItem;

                // Applies the same first and last rules as the tuijian rows to the tucao layout.
                if (item.isFirst()){
                    child.findViewById(R.id.homePageItemTitleLayoutWhole).setVisibility(View.VISIBLE);
                    if (item.isLast()){
                        child.findViewById(R.id.blankView2).setVisibility(View.GONE);
                        child.findViewById(R.id.moreLayout).setVisibility(View.VISIBLE);
                    }else {
                        child.findViewById(R.id.blankView2).setVisibility(View.VISIBLE);
                        child.findViewById(R.id.moreLayout).setVisibility(View.GONE);
                    }
                    ((TextView)child.findViewById(R.id.homePageItemTitle)).setText(item.getTitle());
                } else if (item.isLast()){
                    child.findViewById(R.id.homePageItemTitleLayoutWhole).setVisibility(View.GONE);
                    child.findViewById(R.id.blankView2).setVisibility(View.GONE);
                    child.findViewById(R.id.moreLayout).setVisibility(View.VISIBLE);
                }else {
                    child.findViewById(R.id.homePageItemTitleLayoutWhole).setVisibility(View.GONE);
                    child.findViewById(R.id.moreLayout).setVisibility(View.GONE);
                    child.findViewById(R.id.blankView2).setVisibility(View.VISIBLE);
                }

                final WebImageView cover = (WebImageView) child.findViewById(R.id.cover);
                final TextView name = (TextView) child.findViewById(R.id.name);
                final TextView price = (TextView) child.findViewById(R.id.price);
                final TextView label = (TextView) child.findViewById(R.id.label);
                final TextView sum = (TextView) child.findViewById(R.id.sum);
                int size = 0;
                // Same image rule as the tuijian rows: four or more images fill cover1 to cover4,
                // and fewer images show a single cover.
                if (item.getImgList().size() >= 4) {
                    size = 3;
                } else {
                    size = 1;
                }

                if (size == 1) {
                    cover.setVisibility(View.VISIBLE);
                    child.findViewById(R.id.covers).setVisibility(View.GONE);
                    if (item.getImgList().size()!=0){
                        cover.setImageUrl(item.getImgList().get(0).getValue());
                    }
                }else {
                    child.findViewById(R.id.covers).setVisibility(View.VISIBLE);
                    cover.setVisibility(View.GONE);
                    for (int i = 0; i <= size; i++){
                        int j = i+1;
                        WebImageView imageView = (WebImageView) child.findViewById(getIdentifier("cover"+j));
                        imageView.setImageUrl(item.getImgList().get(i).getValue());
                    }
                }

                //设置标签
                YWFlowLayout rFlowLayout = (YWFlowLayout) child.findViewById(R.id.flowlayout);

                rFlowLayout.removeAllViews();
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                lp.leftMargin = 0;
                lp.rightMargin = DPIUtil.dip2px(6);
                lp.topMargin = DPIUtil.dip2px(4);
                lp.bottomMargin = DPIUtil.dip2px(4);
                if (item.getLabelList().size()==0){
                    child.findViewById(R.id.flowlayout).setVisibility(View.GONE);
                }else {
                    child.findViewById(R.id.flowlayout).setVisibility(View.VISIBLE);
                    for (int i=0;i<item.getLabelList().size();i++){

                        RelativeLayout layout =  (RelativeLayout)activity.getLayoutInflater().inflate(R.layout.tag_small_item, null);

                        RelativeLayout tagLayout = (RelativeLayout) layout.findViewById(R.id.tagLayout);

                        // Tucao tags use the seven "t" drawable variants, chosen by the same
                        // name-derived number modulo 7.
                        switch (StringUtils.getIntFromStr(item.getLabelList().get(i).getName()) % 7) {
                            case 0:
                                tagLayout.setBackgroundResource(R.drawable.tag1t_small);
                                break;
                            case 1:
                                tagLayout.setBackgroundResource(R.drawable.tag2t_small);
                                break;
                            case 2:
                                tagLayout.setBackgroundResource(R.drawable.tag3t_small);
                                break;
                            case 3:
                                tagLayout.setBackgroundResource(R.drawable.tag4t_small);
                                break;
                            case 4:
                                tagLayout.setBackgroundResource(R.drawable.tag5t_small);
                                break;
                            case 5:
                                tagLayout.setBackgroundResource(R.drawable.tag6t_small);
                                break;
                            case 6:
                                tagLayout.setBackgroundResource(R.drawable.tag7t_small);
                                break;
                            default:
                                break;
                        }

                        TextView view2 = (TextView) layout.findViewById(R.id.tag_text);
                        view2.setText(item.getLabelList().get(i).getName());
                        view2.setTextColor(getResources().getColor(R.color.fontColor_1));
                        view2.setGravity(Gravity.CENTER);

                        view2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });


                        ((YWFlowLayout) child.findViewById(R.id.flowlayout)).addView(layout, lp);
                    }
                }

                name.setText(item.getName());
                label.setText(item.getClass1());

                // An empty description clears the text already in a recycled row.
                if (!TextUtils.isEmpty(item.getDesc())){
                    sum.setText(item.getDesc());
                }else {
                    sum.setText("");
                }

                WebImageView authorHeader = (WebImageView) child.findViewById(R.id.authorHeader);
                authorHeader.setImageUrl(item.getAuthor().getHeader());
                ((TextView)child.findViewById(R.id.authorName)).setText(item.getAuthor().getUname());

                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NewRestShowActivity.open(activity,item.getId());
                    }
                });
                child.findViewById(R.id.quanbuLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WholeRestActivity.open(activity,cityId,0);
                    }
                });
                child.setTag(item);
            }

            return child;
        }
    }


    
    
    
    /**
     * Feeds the label strip used for five or more labels. Each cell is one fifth of the screen
     * wide, for example 216 px on a 1080 px screen, so five cells fill the width.
     */
    public class HorizontalScrollViewAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context mContext;
        private ArrayList<JsonModelItem> mDatas;

        public HorizontalScrollViewAdapter(Context context, ArrayList<JsonModelItem> mDatas) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
            this.mDatas = mDatas;
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Positions past the end return no view.
            if (position >= mDatas.size()) {
                return null;
            }

            View view;

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.shot_item, parent,
                        false);
            }

			WebImageView iv = (WebImageView) convertView
                    .findViewById(R.id.shotItemImage1);
            TextView tv = (TextView) convertView.findViewById(R.id.shot_title);

            final LabelModelItem item = (LabelModelItem) mDatas.get(position);
            // Built-in label ids get a bundled icon; other labels load their image URL.
            updateImageIcon(item.getLabelid(),iv,item.getLabelimg());
            tv.setText(item.getLabelname());

            int width = Common._ScreenWidth / 5;
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                    width, ViewGroup.LayoutParams.WRAP_CONTENT);

            convertView.setLayoutParams(param);
            view = convertView;
            return view;
        }
    }

   
    @Override
    protected int getLayoutId() {

        return R.layout.loc_home_page;
    }


    /**
     * Drops the shared instance so getInstance creates a new fragment next time.
     */
    @Override
    public void releaseResource() {
        mHomeFragment = null;
    }


    /**
     * Reports only whether the GPS provider is enabled; network-based location is not checked.
     */
    private boolean checkGPSEnable() {
        boolean state = false;
        LocationManager locationManager = ((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));

        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            state = true;
        }
        return state;
    }



    /**
     * Location failed. The list is hidden behind the no-GPS layout, the city title reads "未定位",
     * the title bar is made opaque, and the setGps button opens the system location settings.
     */
    @Override
    public void onFail() {
        homePageContents.setVisibility(View.GONE);
        dialog.dismiss();
        view.findViewById(R.id.no_gps_layout).setVisibility(View.VISIBLE);
        cityName.setText("未定位");
        view.findViewById(R.id.translateLayout).setVisibility(View.GONE);
        view.findViewById(R.id.findPageTitle).setBackgroundColor(Color.argb(220, 16, 16, 16));
        view.findViewById(R.id.setGps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(callGPSSettingIntent);
            }
        });
    }

    /**
     * Stores the fix, requests the located city's content, and records its id and name in Common
     * so a later city choice can be compared against them. Clearing isFirst means later lookups no
     * longer show the blocking dialog.
     */
    @Override
    public void onSuccess(HomeCityRequestModel model, double lat, double lon) {
        longitude = lon;
        latitude = lat;
        // Lookups based on a location fix pass longitude before latitude to this constructor. The
        // cached request in init does the same with the stored values.
        request(new LocalCityRequestModel(model.getId(), model.getName(), lon, lat));

        Common.LocalId = model.getId();
        Common.LocalName = model.getName();
        isLocal = true;
        isFirst = false;
    }
    
    /**
     * Fills the header map from the first "map" section. Without restaurants the map is hidden,
     * and when out of service the hot-word area takes its place. Otherwise the first three
     * restaurants are typed loc_1 to loc_3 and the rest "2". A current-position point is added
     * unless a city was picked, the map is drawn, and up to three restaurant rows are listed under
     * it.
     */
    public void initMapView(){
    	if (localCityModelItems!= null||localCityModelItems.size()!=0) {
    	
    	// list is cleared first so repeated calls do not duplicate points.
    	list.clear();
    	for (JsonModelItem item : localCityModelItems) {
            LocalCityModelItem localCityModelItem = (LocalCityModelItem) item;
              if (localCityModelItem.getType().equals("map")){
                  for (final JsonModelItem jsonModelItem : localCityModelItem.getContent()){
                	  NewRestListDetailModelItem newRestListDetailModelItem = (NewRestListDetailModelItem) jsonModelItem;
                	  list.add(newRestListDetailModelItem);
                  }
                  break;
              }
          }
    
         if (list.size()==0){
         	homeHeader.findViewById(R.id.mapLayout).setVisibility(View.GONE);
         	if(isOutOfSer){
         		homeHeader.findViewById(R.id.hot_word_layout).setVisibility(View.VISIBLE);
         		homeHeader.findViewById(R.id.fujinyibaiText).setVisibility(View.GONE);
         		initHotWords();
         	}else {
         		homeHeader.findViewById(R.id.hot_word_layout).setVisibility(View.GONE);
         		homeHeader.findViewById(R.id.fujinyibaiText).setVisibility(View.VISIBLE);
         	}
         	
         }else {
        	 homeHeader.findViewById(R.id.mapLayout).setVisibility(View.VISIBLE);
         	 homeHeader.findViewById(R.id.hot_word_layout).setVisibility(View.GONE);
     	 	 homeHeader.findViewById(R.id.fujinyibaiText).setVisibility(View.VISIBLE);
             for ( int i = 0; i < list.size(); i++){
          	   NewRestListDetailModelItem newRestListDetailModelItem = (NewRestListDetailModelItem) list.get(i);
          	   if (i == 0){
          		   newRestListDetailModelItem.setType("loc_1");
          	   }else if (i == 1){
          		   newRestListDetailModelItem.setType("loc_2");
          	   }else if (i==2){
          			newRestListDetailModelItem.setType("loc_3");
          	   }else {
          		  newRestListDetailModelItem.setType("2");
          	   }
  	    	   
  	       }
             
             // The current-position point is appended after the restaurants, so their loc_1 to
             // loc_3 types and list positions stay unchanged. Its id "self" and type loc_4 set it
             // apart.
             if (!isChange){
            	 PoiModelItem poiModelItem = new PoiModelItem();
                poiModelItem.setId("self");
                poiModelItem.setLat(latitude);
                poiModelItem.setLng(longitude);
                poiModelItem.setName("当前位置");
                poiModelItem.setType("loc_4");
                list.add(poiModelItem);
             }
             
             
             // Info-window adapter whose renderer returns false for every marker.
             BaseInfoWindowAdapter adapter = new BaseInfoWindowAdapter(null, null) {
     			@Override
     			protected boolean renderInfoWindow(BaseMarker marker, View view) {
     				return false;
     			}
     		};
     		// Uses the city's own flag when a city is known. Before that, it falls back to testing
     		// the current coordinates with GpsUtils.outOfChina.
     		boolean isChina ;
     		if (cityModelItem != null){
                isChina = cityModelItem.isInChina();
            }else {
                if (GpsUtils.outOfChina(latitude,longitude)){
                    isChina = false;
                }else {
                    isChina = true;
                }
            }
             
              if (list.size()!=0){
             	mapView.initMapView(list,0,adapter,isChina,false);
              }
            
             // Tapping the map area opens the city's restaurant list with the last flag true. With
             // no city loaded, the tap does nothing.
             homeHeader.findViewById(R.id.click_area).setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                	if (cityModelItem!=null){
                		NewRestListActivity.open(activity, cityModelItem.getId(), "", false, true);
                	}
                     
                 }
             });

             final LinearLayout linearLayout = (LinearLayout) homeHeader.findViewById(R.id.rest_listview);
             int size;
             // Lists at most three rows; for example, 5 restaurants give 3 rows.
             if (list.size()>3){
                 size = 3;
             }else {
                 size = list.size();
             }
             linearLayout.removeAllViews();
             for (int i=0;i<size;i++){
                 // The "当前位置" point added above (with fewer than three restaurants) gets no row.
                 if (!(list.get(i) instanceof NewRestListDetailModelItem)) break;
                 final NewRestListDetailModelItem restListDetailModelItem = (NewRestListDetailModelItem) list.get(i);
                 View view = View.inflate(activity,R.layout.local_city_map_item,null);
                 view.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         UrlConnect.parseUrl(activity,restListDetailModelItem.getUrl());
                     }
                 });
                 ImageView restLabel = (ImageView) view.findViewById(R.id.city_label);
                 // Rows labelled "编辑精选" or "达人推荐" get the matching badge. Any other label leaves
                 // the badge image as inflated.
                 if (restListDetailModelItem.getLabelName().equals("编辑精选")){
                     // Resources.getDrawable with a theme argument exists from API 21; older
                     // releases use the one-argument form.
                     if (Build.VERSION.SDK_INT>=21){
                         restLabel.setImageDrawable(getResources().getDrawable(R.drawable.local_bianji,null));
                     }else {
                         restLabel.setImageDrawable(getResources().getDrawable(R.drawable.local_bianji));
                     }

                 }else if (restListDetailModelItem.getLabelName().equals("达人推荐")){
                     if (Build.VERSION.SDK_INT>=21){
                         restLabel.setImageDrawable(getResources().getDrawable(R.drawable.local_daren,null));
                     }else {
                         restLabel.setImageDrawable(getResources().getDrawable(R.drawable.local_daren));
                     }

                 }
                 // Rank badges 1, 2 and 3 follow row order, matching the loc_1 to loc_3 map types
                 // set above.
                 ImageView restMark = (ImageView) view.findViewById(R.id.city_map_mark);
                 if (i==0){
                     if (Build.VERSION.SDK_INT>=21){
                         restMark.setImageDrawable(getResources().getDrawable(R.drawable.citymap_1,null));
                     }else {
                         restMark.setImageDrawable(getResources().getDrawable(R.drawable.citymap_1));
                     }
                 }else if (i==1){
                     if (Build.VERSION.SDK_INT>=21){
                         restMark.setImageDrawable(getResources().getDrawable(R.drawable.citymap_2,null));
                     }else {
                         restMark.setImageDrawable(getResources().getDrawable(R.drawable.citymap_2));
                     }
                 }else {
                     if (Build.VERSION.SDK_INT>=21){
                         restMark.setImageDrawable(getResources().getDrawable(R.drawable.citymap_3,null));
                     }else {
                         restMark.setImageDrawable(getResources().getDrawable(R.drawable.citymap_3));
                     }
                 }
                 TextView restName = (TextView) view.findViewById(R.id.city_map_rest_name);
                 TextView restType = (TextView) view.findViewById(R.id.city_map_rest_type);
                 TextView restKm = (TextView) view.findViewById(R.id.city_map_rest_km);
                 TextView restCost = (TextView) view.findViewById(R.id.city_map_rest_cost);
                 WebImageView restImage = (WebImageView) view.findViewById(R.id.city_map_image);
                 
                 restName.setText(restListDetailModelItem.getName());
                 restType.setText(restListDetailModelItem.getRestType());
                 // Distances are shown only while the city is the located one; they are hidden for
                 // a picked city that differs from it.
                 if (isLocal){
                     restKm.setVisibility(View.VISIBLE);
                     restKm.setText(String.valueOf(restListDetailModelItem.getKmNum()));
                 }else {
                     restKm.setVisibility(View.GONE);
                 }

                 restCost.setText(restListDetailModelItem.getCost()+"元/人");
                 restImage.setImageUrl(restListDetailModelItem.getRestCover());
                 linearLayout.addView(view);
             }
         	
         }

    	}
    }
    
    /**
     * Fills the header's label area from cityModelItem. It sets the cover image and city name,
     * makes the cover open the city screen, and shows the labels either as a centered static row
     * or as the scrolling strip, depending on their count. cityModelItem must be set before this
     * runs.
     */
    public void initLableView(){

    	if (localCityModelItems!= null||localCityModelItems.size()!=0){
			// Marks that the label area has been filled at least once.
			isLoad = true;
			((WebImageView)homeHeader.findViewById(R.id.home_image_view)).setImageUrl(cityModelItem.getCover());//设置封面
			mHorizontalScrollView.setVisibility(View.VISIBLE);
			 ovalLayout.setVisibility(View.VISIBLE);
			 cityName.setText(cityModelItem.getName());
             homeHeader.findViewById(R.id.homeViewThemeFlipperLayout).setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     SecondNewCityActivity.open(activity,cityModelItem.getId());
                 }
             });
             if (cityModelItem.getLabelList().size() < 5) {// 标签个数小于5个，居中显示
                 
                 mHorizontalScrollView.setVisibility(View.GONE);
                 
                 // The static row is rebuilt from scratch and sits 143 dp from the top. Every
                 // label after the first is offset by a 33 dp left margin.
                 ovalLayout.removeAllViews();
                 
                 RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                 lp1.setMargins(0,DPIUtil.dip2px(143), 0, 0);
                 lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                 ovalLayout.setLayoutParams(lp1);
                 
                 ovalLayout.setVisibility(View.VISIBLE);
                 for (int i = 0; i < cityModelItem.getLabelList().size(); i++) {
                     View view = activity.getLayoutInflater().inflate(R.layout.shot_item, null);

                     WebImageView iv = (WebImageView) view.findViewById(R.id.shotItemImage1);
                     TextView tv = (TextView) view.findViewById(R.id.shot_title);
                     final LabelModelItem item = cityModelItem.getLabelList().get(i);
                     updateImageIcon(item.getLabelid(),iv,item.getLabelimg());
                     tv.setText(item.getLabelname());

                     if (i == 0) {
                         ovalLayout.addView(view);
                     } else {
                         android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                         lp.setMargins(DPIUtil.dip2px(33), 0, 0, 0);
                         view.setLayoutParams(lp);
                         ovalLayout.addView(view);
                     }

                     view.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             UrlConnect.parseUrl(activity, item.getUrl());
                         }
                     });
                 }
             } else {

                 // shots is refilled in place so the adapter, which holds this same list, sees the
                 // new labels. The adapter is created once and rebound to the strip each time.
                 shots.clear();
                 RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                 lp2.setMargins(0,DPIUtil.dip2px(143), 0, 0);
                 lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                 mHorizontalScrollView.setLayoutParams(lp2);

                 mHorizontalScrollView.setVisibility(View.VISIBLE);
                 ovalLayout.setVisibility(View.GONE);
                 
                 shots.addAll(cityModelItem.getLabelList());
                 
                 
                 if (shotAdapter == null) {

                     if (YWCommon.DEBUG) {
                         YWLog.d("HomeFragmentNew", "initContents shots = " + shots.size());
                     }
                     shotAdapter = new HorizontalScrollViewAdapter(activity,
                             shots);

                     mHorizontalScrollView.initDatas(shotAdapter);
                 } else {
                     mHorizontalScrollView.initDatas(shotAdapter);
                 }
                 shotAdapter.notifyDataSetChanged();
             }
         }
    }
    
   

    /**
     * Applies the background at position index in bgColors to the cover view.
     */
    public void initHomeTitleImage() {
        homeHeader.findViewById(R.id.home_image_view).setBackgroundResource(bgColors[index]);
    }

    /**
     * Five entries, matching the modulo 5 used to pick index in init.
     */
    private int[] bgColors = {R.drawable.home_bg_title, R.drawable.home_bg_title_1, R.drawable.home_bg_title_2, R.drawable.home_bg_title_3, R.drawable.home_bg_title_4};

    /**
     * Handles results from the city screens. Code 100 requests info for the returned city id. Code
     * 101 comes from the city selector opened in init and acts only when the selector reports a
     * change. The picked city is then requested with the current Common coordinates, and flags are
     * set so the map drops the current-position point, distances show only for the located city,
     * and onResume does not relocate over the choice.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (activity.RESULT_OK == resultCode && data != null) {
            	request(new HomeCityInfoRequestModel(data.getStringExtra("cityId")));
            }
        }
        
        if (requestCode == 101) {
            if (activity.RESULT_OK == resultCode  &&  data != null) {
                boolean ischange = data.getBooleanExtra("ischange",false);
                if (ischange){
                    isChange = true;
                    // The pick counts as the located city only when both the id and the name match
                    // the ones stored by onSuccess.
                    if (data.getStringExtra("cityId").equals(Common.LocalId) && data.getStringExtra("cityName").equals(Common.LocalName)){
                        isLocal = true;
                    }else {
                        isLocal = false;
                    }

                    isChooseCity = true;
                    request(new LocalCityRequestModel(data.getStringExtra("cityId"), data.getStringExtra("cityName"), Common.LNG, Common.LAT,true));
                }
            }
        }
    }

    /**
     * Maps fixed label ids to bundled icons, for example "1000" to fujin and "10007" to kafei. Any
     * other id loads imgUrl, which needs the view to be a WebImageView; both callers in this class
     * pass one.
     */
    public void updateImageIcon(String id,ImageView imageView,String imgUrl){
        if (id.equals("1000")) {
            if (Build.VERSION.SDK_INT>=21){
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.fujin,null));
            }else {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.fujin));
            }

        } else if(id.equals("10000")){
            if (Build.VERSION.SDK_INT>=21){
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.qinglv,null));
            }else {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.qinglv));
            }

        } else if(id.equals("10001")){
            if (Build.VERSION.SDK_INT>=21){
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.pengyou,null));
            }else {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.pengyou));
            }

        }else if (id.equals("10002")) {
        	if (Build.VERSION.SDK_INT>=21){
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.jiatingjucan,null));
            }else {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.jiatingjucan));
            }

        } else if (id.equals("10003")) {
        	if (Build.VERSION.SDK_INT>=21){
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.shangwu,null));
            }else {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.shangwu));
            }

        } else if (id.equals("10004")) {
        	if (Build.VERSION.SDK_INT>=21){
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.yirenmeishi,null));
            }else {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.yirenmeishi));
            }

        } else if (id.equals("10005")) {
        	if (Build.VERSION.SDK_INT>=21){
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.xiaochikuaican,null));
            }else {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.xiaochikuaican));
            }

        } else if (id.equals("10008")) {
        	if (Build.VERSION.SDK_INT>=21){
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.xican,null));
            }else {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.xican));
            }

        } else if (id.equals("10105")) {
        	if (Build.VERSION.SDK_INT>=21){
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.dangdicai,null));
            }else {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.dangdicai));
            }
        } else if (id.equals("10101")) {
        	if (Build.VERSION.SDK_INT>=21){
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.mql,null));
            }else {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.mql));
            }

        } else if (id.equals("10102")) {
        	if (Build.VERSION.SDK_INT>=21){
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.zc,null));
            }else {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.zc));
            }

        } else if (id.equals("10007")) {
        	if (Build.VERSION.SDK_INT>=21){
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.kafei,null));
            }else {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.kafei));
            }

        }else {
        	 WebImageView webImageView = (WebImageView) imageView;
        	 webImageView.setImageUrl(imgUrl);
        }
    }

    
    @Override
    public boolean onBackPress() {

        return super.onBackPress();
    }
   

    /**
     * Builds clickable hot-word chips from remenList into the second flow layout, each opening its
     * URL. The margins here are raw pixels, 30 on the right and bottom, not dp.
     */
    private void initChildViews( ) {
    	
    	
    	mFlowLayout1.removeAllViews();
    	mFlowLayout1.setVisibility(View.VISIBLE);
         ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
         lp.leftMargin = 0;
         lp.rightMargin = 30;
         lp.topMargin = 0;
         lp.bottomMargin = 30;
         
         for (int i=0;i<remenList.size();i++){
        	 
        	 final CountryModelItem hItem = (CountryModelItem) remenList.get(i);
        	 RelativeLayout layout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.search_hot_item, null);
        	 TextView view  = (TextView) layout.findViewById(R.id.search_hot_text);
        	 
        	 view.setText(hItem.getName());
         	 view.setTextColor(getResources().getColor(R.color.fontColor));
         	 view.setGravity(Gravity.CENTER);
         	 view.setOnClickListener(new View.OnClickListener() {				
 				@Override
 				public void onClick(View v) {
 					UrlConnect.parseUrl(activity, hItem.getUrl());					
 				}
 			});
         	mFlowLayout1.addView(layout, lp);
         }
     
     }

    /**
     * When the page comes back, it rebinds the list, refreshes the static label row, rebinds the
     * label strip, resumes the flipper and the map, and starts a new lookup unless a picked city
     * is still pending.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (localAdapter!=null){
            localAdapter.notifyDataSetChanged();
        }

        showHomeScroll = false;
        
        // The static row is refreshed only when it already holds labels and a city is known.
        if(ovalLayout.getChildCount()!=0){
        	if(cityModelItem!=null){
        		 ovalLayout.removeAllViews();
                 for (int i = 0; i < cityModelItem.getLabelList().size(); i++) {
                     View view = activity.getLayoutInflater().inflate(R.layout.shot_item, null);

                     WebImageView iv = (WebImageView) view.findViewById(R.id.shotItemImage1);
                     TextView tv = (TextView) view.findViewById(R.id.shot_title);
                     final LabelModelItem item = cityModelItem.getLabelList().get(i);
                     updateImageIcon(item.getLabelid(),iv,item.getLabelimg());
                     tv.setText(item.getLabelname());

                     if (i == 0) {
                         ovalLayout.addView(view);
                     } else {
                         android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                         lp.setMargins(DPIUtil.dip2px(33), 0, 0, 0);
                         view.setLayoutParams(lp);
                         ovalLayout.addView(view);
                     }

                     view.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             UrlConnect.parseUrl(activity, item.getUrl());
                         }
                     });
                 }
        	}
        }
        
        if (shotAdapter != null) {
              mHorizontalScrollView.initDatas(shotAdapter);
        }

        if (ywFlipperView != null) {
            ywFlipperView.onResume();
        }
        // The map view resumes with the fragment, as its lifecycle requires; onPause, onLowMemory
        // and onDestroy below forward the matching calls.
        mapView.onResume();
        
        if (!isChooseCity){
            initLocation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
     
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    /**
     * Stops the flipper and destroys the map view along with the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ywFlipperView != null) {
            ywFlipperView.stop();
        }
           mapView.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (ywFlipperView != null) {
            ywFlipperView.pause();
        }

    }

    private ImageView mapIcon;
    /**
     * Expanded state of the dish block, toggled by its "more" link and read on each bind.
     */
    private boolean isOpen = false;
    private XListView homePageContents;
    private RecomendAdapter recommendAdapter;
    /**
     * Hot-word entries from the "editor" section, rebuilt by initHotWords and drawn by
     * initChildViews.
     */
    private ArrayList<JsonModelItem> remenList = new ArrayList<>();
    /**
     * Recommendation rows: all editor items followed by daily items, rebuilt by initContents.
     */
    private ArrayList<JsonModelItem> recommends = new ArrayList<>();
    private Location loc;
    private LocationManager locationManager;
    private PoiMapView mapView;

    /**
     * Labels behind the scrolling strip. The strip's adapter and its click handler both index into
     * this list.
     */
    private ArrayList<JsonModelItem> shots = new ArrayList<JsonModelItem>();


    private View searchBtn;


    private YWFlipperView ywFlipperView;
    private boolean isSet = false;
    private boolean isScaled = false;

    /**
     * Loads hot words from the first "editor" section and draws them, or hides the hot-word area
     * when that section is missing or empty. With no sections at all, nothing changes.
     */
    public void initHotWords(){
    	remenList.clear();
    	if (localCityModelItems!= null&&localCityModelItems.size()!=0){
    		for (JsonModelItem item : localCityModelItems) {
                LocalCityModelItem localCityModelItem = (LocalCityModelItem) item;
                  if (localCityModelItem.getType().equals("editor")){
                	  remenList.addAll(localCityModelItem.getContent());
                	  break;
                  }
              }
    		
    		 if (remenList!=null&&remenList.size()!=0){
         		initChildViews();
         	}else {
         		hotWordLayout.setVisibility(View.GONE);
         	}
    	}
    }
    
    
   
}

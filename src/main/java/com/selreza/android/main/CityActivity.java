/*
 * Shows one city's page: a header with a cover image and map, guide and translate entries, then a
 * list that mixes dish groups, restaurants and travel notes, plus favourite, share and
 * offline-download buttons. onCreate reads the city id, and initView sets downState from the
 * database before getCityInfo uses it to choose between network requests and a background read of
 * the saved file at filePath. The local route posts to loadFromLocalHandler, and the network route
 * goes through handleDataRequestTaskMessage; both end in parsePoiData, which fills cityItem,
 * favItem, the list and the header. Download progress comes from the CityDownLoadController
 * singleton, which posts to downloadHandler between initView and onDestroy.
 */
package com.selreza.android.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selreza.android.MainActivity;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.common.Common;
import com.selreza.android.database.DbManager;
import com.selreza.android.database.model.CityDataModelItem;
import com.selreza.android.model.CityDownLoadRequestModel;
import com.selreza.android.model.CityListRequestModel;
import com.selreza.android.model.FavHttpDelRequestModel;
import com.selreza.android.model.FavRequestModel;
import com.selreza.android.model.Item.CityDishModelItem;
import com.selreza.android.model.Item.CityDishModelItemAll;
import com.selreza.android.model.Item.CityListModelItem;
import com.selreza.android.model.Item.CityNoteModelItem;
import com.selreza.android.model.Item.FavHttpModelItem;
import com.selreza.android.model.Item.FavHttpRequestModel;
import com.selreza.android.model.Item.FavModelItem;
import com.selreza.android.model.Item.RestaurantDetailModelItem;
import com.selreza.android.note.NoteShowActivity;
import com.selreza.android.poi.PoiListMapActivity;
import com.selreza.android.request.CityDownLoadController;
import com.selreza.android.request.CityDownloadRequestTask;
import com.selreza.android.request.RequestController;
import com.selreza.android.ui.InfoPopupWindow;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.XListView;
import com.selreza.android.ui.YWSliderView;
import com.selreza.android.utils.UrlConnect;
import com.selreza.android.selreza_sdk.base.common.YWCommon;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.utils.DPIUtil;
import com.selreza.android.selreza_sdk.base.utils.DateTimeUtils;
import com.selreza.android.selreza_sdk.base.utils.FileUtils;
import com.selreza.android.selreza_sdk.base.utils.MobClickEventUtils;
import com.selreza.android.selreza_sdk.base.utils.StringUtils;
import com.selreza.android.selreza_sdk.base.utils.WifiUtil;
import com.selreza.android.selreza_sdk.base.utils.YWLog;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CityActivity extends SelrezaBaseActivity{
	private XListView listView;
	private ImageView backButton;
	private ImageView favBtn;
	private ImageView shareBtn;
	private ImageView downloadBtn;
	private ProgressDialog dialog;
	private View headerView;
	private AnimationDrawable downloadDrawable;
	private ViewPager themeView;

	/**
	 * Taken from the "cityid" intent extra. It keys the download observer, the stored download
	 * state, the on-disk paths and every analytics event.
	 */
	private String cityId;
	private String CityName;
	/**
	 * Cached copy of the stored download state, refreshed only by updateDownBtnState. It decides
	 * network or local loading, where images come from, and where a restaurant click leads.
	 */
	private int downState;
	/**
	 * Built in parsePoiData and null until city data has been shown. The click handlers test it as
	 * a "data is loaded" guard before touching cityItem.
	 */
	private FavModelItem favItem;
	private boolean isFav;
	/**
	 * "local" when opened through open(Context,String) and null through open2NewTask; the value
	 * "baidu" makes the back button start MainActivity.
	 */
	private String from;

	private YWSliderView ywFlipperView;
	private Context context;
	/**
	 * Per-city file holding the download JSON. saveDownloadInfoToFile writes it and
	 * getCityFromDownload reads it back.
	 */
	private String filePath;
	/**
	 * The city being displayed. It is set either by the network reply or by the background file
	 * read, and parsePoiData reads this field as well as its argument.
	 */
	private CityListModelItem cityItem;
	/**
	 * Filled only by the CityDownLoadRequestModel reply. startDownload and resumeDownload pass
	 * whatever it holds at click time to the controller.
	 */
	private CityListModelItem cityItemForDownload;	
	
	private TextView cityTitle;
	
	private ArrayList<RestaurantDetailModelItem> resList = new ArrayList<RestaurantDetailModelItem>();
	private InfoPopupWindow popup;
	private boolean isBaidu = false;

	private CityAdapter adapter;

	/**
	 * Backing list shared with the adapter; parsePoiData clears and refills it, in the order
	 * dishes, restaurants, notes.
	 */
	private ArrayList<JsonModelItem> list2 = new ArrayList<JsonModelItem>();
  private View mapGuideBtn;
	
	/**
	 * Receives progress messages from CityDownLoadController for this cityId. Each handled code
	 * re-reads the stored state, so the button follows the controller rather than the click. Code
	 * 2 also logs an event, and codes 3 and 4 also dismiss the dialog that pauseDownload shows.
	 */
	private Handler downloadHandler = new Handler(){
		public void handleMessage(Message msg){
			CityDownloadRequestTask task = (CityDownloadRequestTask)msg.obj;
			switch(msg.what){
			case 1:
				updateDownBtnState();
				break;
			case 2:
				HashMap<String, String> event = new HashMap<String, String>();
				event.put("yw_id", cityId);
				MobClickEventUtils.addEvent(CityActivity.this,
						"ci_dfe", event);
				updateDownBtnState();
				break;
			case 3:
			case 4:
				updateDownBtnState();
				dialog.dismiss();
				break;
			case 6:
				int arg1 = msg.arg1;
				int arg2 = msg.arg2;
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Lets the file-reading thread in getCityFromDownload hand the loaded city back to the main
	 * thread. This handler is created with the activity, so it runs on the main thread; code 0 is
	 * the only message and means cityItem is ready.
	 */
	private Handler loadFromLocalHandler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case 0:
				parsePoiData(cityItem);
				updateDownBtnState();
				dialog.dismiss();
				break;
			}
		}
	};
	
	/**
	 * Defaults the origin to "local".
	 */
	public static void open(Context context,String cityId){
		open(context, cityId, "local");
	}
	
	public static void open(Context context,String cityId,String from){
		Intent intent = new Intent(context,CityActivity.class);
		intent.putExtra("cityid", cityId);
		intent.putExtra("from", from);
		context.startActivity(intent);
	}
	
	/**
	 * FLAG_ACTIVITY_NEW_TASK allows starting from a context that is not an activity. No "from"
	 * extra is set, so from stays null.
	 */
	public static void open2NewTask(Context context,String cityId){
		Intent intent = new Intent(context,CityActivity.class);
		intent.putExtra("cityid", cityId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	/**
	 * The order matters here: filePath needs cityId, and initView must run before getCityInfo
	 * because it creates the dialog and loads downState, which getCityInfo branches on.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cityId = getIntent().getStringExtra("cityid");
		from = getIntent().getStringExtra("from");
		filePath = Common.PATH_CITYINFO + cityId + "/info";
		initView();
		getCityInfo();
	}
	
	/**
	 * Builds the views and wires every click handler. Most handlers do nothing until favItem is
	 * set, because they read cityItem.
	 */
	public void initView(){
		setContentView(R.layout.city_layout);
		context = this;
		headerView = View.inflate(this, R.layout.city_layout_header, null);
		cityTitle = (TextView)findViewById(R.id.cityTitle);
		downloadDrawable = (AnimationDrawable) this.getResources().getDrawable(R.drawable.city_download_animation);
		dialog = new ProgressDialog(context);
		adapter = new CityAdapter(this, list2);		
		listView = (XListView)findViewById(R.id.listview);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		
		listView.setXScrollListener(new XListView.OnXScrollListener() {
			
			@Override
			public void onXScrolling(View view) {
				
			}
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// title bar fades in as the header scrolls away
					if (firstVisibleItem == 0) {
						findViewById(R.id.cityPageTitle).setBackgroundColor(Color.argb(0, 16, 16, 16));
					} else if (firstVisibleItem == 1) {
						// Alpha is 230 * scrolledY / dip2px(213). For example, if dip2px(213)
						// returns 639 and the row has scrolled 320 px, alpha is (int)(73600 /
						// 639f) = 115, about half of the final 230.
						int scrolledY = -view.getChildAt(0).getTop();
						findViewById(R.id.cityPageTitle).setBackgroundColor(Color.argb((int) (230 * scrolledY / Float.valueOf(DPIUtil.dip2px(213)).floatValue()), 16, 16, 16));
					} else if (firstVisibleItem > 1) {
						findViewById(R.id.cityPageTitle).setBackgroundColor(
								Color.argb(230, 16, 16, 16));
					}
			}
		});
		
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);
		
		backButton = (ImageView) findViewById(R.id.city_back_button);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Starts MainActivity before finishing, so backing out of a page opened with from
				// "baidu" lands on the main screen.
				if("baidu".equals(from)){
				startActivity(new Intent(CityActivity.this,MainActivity.class));
				}
				finish();

			}
		});
		this.favBtn = (ImageView)findViewById(R.id.fav_button);
		// At this point cityItem is still null, so this call only loads downState and leaves the
		// button image alone. The observer registered next is keyed by cityId.
		updateDownBtnState(); 
		CityDownLoadController.getInstance().addObserver(cityId,downloadHandler);
		this.updateFavBtnState();
		this.favBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {				
				// The favourite flag flips right after the local change and the request are sent;
				// the server's reply only produces a toast in handleDataRequestTaskMessage.
				if(favItem != null){
					if(isFav){
						HashMap<String, String> event = new HashMap<String, String>();
						event.put("yw_id", cityId);
						event.put("type", "1");
						MobClickEventUtils.addEvent(CityActivity.this,
								"ci_fac", event);
					FavRequestModel.getInstance().deleteCityFav(favItem);
					// This relies on cityItem being set whenever favItem is, which holds because
					// favItem is only built in parsePoiData after cityItem has been assigned.
					request(new FavHttpDelRequestModel(FavHttpDelRequestModel.TYPE_CITY, cityItem.getCityId()));
					}else{
						HashMap<String, String> event = new HashMap<String, String>();
						event.put("yw_id", cityId);
						event.put("type", "0");
						MobClickEventUtils.addEvent(CityActivity.this,
								"ci_fac", event);
					FavRequestModel.getInstance().addCityFav(favItem);
					request(new FavHttpRequestModel(FavHttpRequestModel.TYPE_CITY, cityItem.getCityId()));
					}
					isFav = !isFav;
					updateFavBtnState();
				}
			}
		});
		
		shareBtn = (ImageView) findViewById(R.id.share_button);
		shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				HashMap<String, String> event = new HashMap<String, String>();
				event.put("yw_id", cityId);
				MobClickEventUtils.addEvent(CityActivity.this,
						"ci_shc", event);
				if(favItem != null){
					// The share text and cover come from favItem, and the link is built from
					// cityId.
					openShare("我在【余味】里发现了"+favItem.getTitle()+"有很多不错的餐厅。下载余味app，尽览全球热门城市精选美食。",null,favItem.getCover(),"http://www.share.example/city/"+cityId);
				}
			}
		});
		// cityMap1 and cityMap2 run the same action: log "ci_guc", then open the map with the
		// city's restaurant list.
		headerView.findViewById(R.id.cityMap1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HashMap<String, String> event = new HashMap<String, String>();
				event.put("yw_id", cityId);				
				MobClickEventUtils.addEvent(CityActivity.this,
						"ci_guc", event);

				if (favItem != null) {
					PoiListMapActivity.open(CityActivity.this, cityItem.getResList(),cityItem.getCityName(),cityItem.isInChina());
				}
			}
		});
		headerView.findViewById(R.id.cityMap2).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HashMap<String, String> event = new HashMap<String, String>();
				event.put("yw_id", cityId);
				MobClickEventUtils.addEvent(CityActivity.this,
						"ci_guc", event);
				if (favItem != null) {
					PoiListMapActivity.open(CityActivity.this, cityItem.getResList(),cityItem.getCityName(),cityItem.isInChina());
				}
			}
		});
		// Both guide entries open the city's H5 URL through UrlConnect.
		headerView.findViewById(R.id.cityManner1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (favItem != null) {
					UrlConnect.parseUrl(CityActivity.this,cityItem.getH5Url());
				}
			}
		});
		headerView.findViewById(R.id.cityManner2).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (favItem != null) {
					UrlConnect.parseUrl(CityActivity.this,cityItem.getH5Url());
				}
			}
		});
		headerView.findViewById(R.id.cityTrans1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (favItem != null) {
					TranslateActivity.open(CityActivity.this, cityItem.getLanguage());
				}
			}
		});
		// downState was already loaded by updateDownBtnState above, so a finished download hides
		// the button from the start.
		downloadBtn = (ImageView)findViewById(R.id.download_button);
		downloadBtn.setVisibility(View.VISIBLE);
		
		if(downState == CityDataModelItem.DOWN_STATE_COMPLETE){
			downloadBtn.setVisibility(View.GONE);
		}
		
		downloadBtn.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View arg0) {		
				// Starting or resuming goes through the network check first, while pausing skips
				// it. A finished download falls through to the default branch of
				// doDownloadBtnClick and does nothing.
				if(cityItem != null){
					if(downState ==CityDataModelItem.DOWN_STATE_PAUSE || downState == CityDataModelItem.DOWN_STATE_NO) {
						checkDownloadNetWork();
					} else {
						doDownloadBtnClick();
					}
				}
			}
		});
	}
		
	/**
	 * With no network it shows a toast and stops. Off Wi-Fi, both start and resume ask for
	 * confirmation because of mobile data use; on Wi-Fi only a fresh start asks, and a resume goes
	 * straight on. The themed Builder constructor needs API 11 (HONEYCOMB), so older devices get
	 * the plain builder with the same text.
	 */
	public void checkDownloadNetWork() {
		boolean isWifi = WifiUtil.isWifiConnect(this); // 检查是否是WIFI
		boolean hasNetwork = WifiUtil.hasNetwork(this); // 检查是否有网路连接
		if (!hasNetwork) {
			Toast.makeText(this, "您没有连接到网络", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!isWifi) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {				
				new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
						.setTitle("提醒您")
						.setMessage("当前设备没有连上Wifi，下载会耗费流量。是否仍下载"+CityName+"的全部信息，下载完成后可离线观看").setPositiveButton("我要下载",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										doDownloadBtnClick();
									}
								}).setNegativeButton("取消", null).show();	
			} else {
				new AlertDialog.Builder(this)
				.setTitle("提醒您")
				.setMessage("当前设备没有连上Wifi，下载会耗费流量。是否仍下载"+CityName+"的全部信息，下载完成后可离线观看").setPositiveButton("我要下载",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								doDownloadBtnClick();
							}
						}).setNegativeButton("取消", null).show();	
			}
			
		} else {
			if (downState == CityDataModelItem.DOWN_STATE_NO) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {				
					new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
							.setTitle("提醒您")
							.setMessage("是否下载"+CityName+"的全部信息，下载完成后可离线观看").setPositiveButton("我要下载",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											doDownloadBtnClick();
										}
									}).setNegativeButton("取消", null).show();	
				} else {
					new AlertDialog.Builder(this)
					.setTitle("提醒您")
					.setMessage("是否下载"+CityName+"的全部信息，下载完成后可离线观看").setPositiveButton("我要下载",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									doDownloadBtnClick();
								}
							}).setNegativeButton("取消", null).show();	
				}
			} else {
				doDownloadBtnClick();
			}
			
		}
	}
	
	/**
	 * Acts on the current downState: NO starts, PAUSE resumes, DOWNLOADING pauses, and any other
	 * state is ignored. The icon does not change here; it changes when the controller's messages
	 * reach downloadHandler.
	 */
	public void doDownloadBtnClick() {
		HashMap<String, String> event = new HashMap<String, String>();
		event.put("yw_id", cityId);
		
		switch (downState) {
		case CityDataModelItem.DOWN_STATE_NO:
		MobClickEventUtils.addEvent(CityActivity.this,
				"ci_dbe", event);
			startDownload();
			break;
		case CityDataModelItem.DOWN_STATE_PAUSE:
			resumeDownload();
			break;
		case CityDataModelItem.DOWN_STATE_DOWNLOADING:
		MobClickEventUtils.addEvent(CityActivity.this,
						"ci_dpe", event);
			pauseDownload();
			break;
		default:
			break;
		}
	}
	
	public void updateFavBtnState() {
		favBtn.setImageResource(isFav ? R.drawable.top_fav_1: R.drawable.top_fav_1_un);
	}
	
	/**
	 * Estimates the scroll distance as how far the first visible row sits above the top, plus
	 * earlier rows counted at that row's height, plus the list height once past position 0. For
	 * example, position 2 with top -30, row height 200 and list height 1000 gives 30 + 400 + 1000
	 * = 1430.
	 */
	public int getScrollY() {
		int scrollY = 0;
		View c = listView.getChildAt(0);
		if (c == null) {
			return 0;
		}
		int firstVisiblePosition = listView.getFirstVisiblePosition();
		int top = c.getTop();
		 int adjust = 0;
		 if(firstVisiblePosition >= 1){
			 adjust = listView.getHeight();
		 }
		scrollY = -top + firstVisiblePosition * c.getHeight() + adjust;
		return scrollY;
	}

	/**
	 * One model is handed to requestCache, and a separate new instance goes to the HTTP request.
	 * Code 0 selects REQUESTTYPE_HTTP and any other code selects REQUESTTYPE_HTTP_GETMORE; results
	 * return through mDataRequestHandler.
	 */
	public void makeRequest(int code) {
		CityListRequestModel model = new CityListRequestModel(this.cityId);
		requestCache(model);
		model = new CityListRequestModel(this.cityId);
		RequestController.requestData(model,
				code == 0 ? RequestController.REQUESTTYPE_HTTP : RequestController.REQUESTTYPE_HTTP_GETMORE, mDataRequestHandler);
	}
	
	/**
	 * Same pattern as makeRequest, for the download payload stored in cityItemForDownload.
	 */
	public void makeDownLoadRequest(int code) {
		CityDownLoadRequestModel model = new CityDownLoadRequestModel(this.cityId);
		requestCache(model);
		model = new CityDownLoadRequestModel(this.cityId);
		RequestController.requestData(model,
				code == 0 ? RequestController.REQUESTTYPE_HTTP : RequestController.REQUESTTYPE_HTTP_GETMORE, mDataRequestHandler);
	}
	
		/**
		 * Dispatches on the request model's type and handles only what == 2, parsing the response
		 * body as UTF-8 and taking the first item. Any failure, including an empty item list at
		 * get(0), is printed and dropped, so the screen keeps its previous state.
		 */
		@Override
	protected void handleDataRequestTaskMessage(int what, DataRequestTask request) {	
			if(request.getModel() instanceof CityListRequestModel){
		switch (what) {
		case 2: {
			CityListRequestModel model = (CityListRequestModel) request.getModel();
			try {
				model.parseJson(new String(request.getResponse(), "UTF-8"),request);
				CityListModelItem modelItem = (CityListModelItem) model.getModelItemList().get(0);
				// The field is set before parsePoiData because parsePoiData saves and renders from
				// the field, not only from its argument.
				this.cityItem = modelItem;
				CityActivity.this.parsePoiData(modelItem);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		default:
			break;
		}
			}else if(request.getModel() instanceof CityDownLoadRequestModel) {
				switch (what) {
				case 2: {
					CityDownLoadRequestModel model = (CityDownLoadRequestModel) request.getModel();
					try {
						model.parseJson(new String(request.getResponse(), "UTF-8"),request);
						CityListModelItem modelItem = (CityListModelItem) model.getModelItemList().get(0);
						// Only stored here; nothing is shown, since this payload serves the
						// download and the saved file.
						this.cityItemForDownload = modelItem;
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				default:
					break;
				}
			}else if (request.getModel() instanceof FavHttpRequestModel) {
				switch (what) {
				case 2: {
					FavHttpRequestModel model = (FavHttpRequestModel) request
							.getModel();
					try {
						model.parseJson(new String(request.getResponse(), "UTF-8"),
								request);
						FavHttpModelItem modelItem = (FavHttpModelItem) model
								.getModelItemList().get(0);
						// A null success flag throws, and the catch below swallows it, so no toast
						// appears.
						if(modelItem.getIsSucess().equals("1")){
							Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				default:
					break;
				}
			}else if (request.getModel() instanceof FavHttpDelRequestModel) {
				switch (what) {
				case 2: {
					FavHttpDelRequestModel model = (FavHttpDelRequestModel) request
							.getModel();
					try {
						model.parseJson(new String(request.getResponse(), "UTF-8"),
								request);
						FavHttpModelItem modelItem = (FavHttpModelItem) model
								.getModelItemList().get(0);
						if(modelItem.getIsSucess().equals("1")){
							Toast.makeText(this, "取消成功", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				default:
					break;
				}
			}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void parsePoiData(CityListModelItem cityItem2) {
		if (cityItem2 != null) {
			listView.setVisibility(View.VISIBLE);
			JSONObject favjson = new JSONObject();
			try {
				favjson.put("cover", cityItem2.getImgUrl());
				favjson.put("url", "selreza://city/detail/"+cityItem2.getCityId());
				favjson.put("title", cityItem2.getCityName());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			DbManager.getInstance().saveCityInfo(cityId, cityItem, cityItem.getImageListSize());
			favItem = new FavModelItem(favjson);
				this.isFav = FavRequestModel.getInstance().isInFavCity(favItem);
				updateFavBtnState();
			CityName = cityItem2.getCityName();
			dialog.dismiss();
			cityTitle.setText(cityItem2.getCityName());
			// The list is rebuilt only when at least one section has content; otherwise the
			// previous rows stay. For example, 0 restaurants, 3 notes and a null dish group leave
			// list2 holding just the 3 notes.
			if (cityItem2.getResList().size() != 0 || cityItem2.getNoteList().size() != 0 ||cityItem2.getDishAll() != null) {		
				list2.clear();
				if (cityItem2.getDishAll() != null) {
					list2.addAll(cityItem2.getDishAll());
				}
				list2.addAll(cityItem2.getResList());
				list2.addAll(cityItem2.getNoteList());
				adapter.notifyDataSetChanged();
			}
			// Reads the cityItem field, which both callers assign before calling this method.
			updateHeaderView();
		}
	}
	
	/**
	 * Makes the same controller call as startDownload; it only skips rewriting the info file.
	 */
	private void resumeDownload() {
		Toast.makeText(this, "继续下载", Toast.LENGTH_SHORT).show();
		CityDownLoadController.getInstance().downloadTravelNote(cityId,cityItemForDownload);
	}
	
	/**
	 * Saving the JSON to filePath is what lets getCityFromDownload load this city without the
	 * network later.
	 */
	private void startDownload() {
		Toast.makeText(this, "开始下载", Toast.LENGTH_SHORT).show();
		CityDownLoadController.getInstance().downloadTravelNote(cityId,cityItemForDownload);
		saveDownloadInfoToFile();
	}
	
	/**
	 * The dialog shown here stays up until downloadHandler receives code 3 or 4 after the
	 * controller removes the task.
	 */
	private void pauseDownload() {
		dialog.setMessage("正在暂停下载，请稍候...");
		dialog.show();
		CityDownLoadController.getInstance().removeTask(cityId);		
	}
	
	/**
	 * Writes the download JSON as text on a background thread. A failure inside run, including a
	 * null cityItemForDownload, is caught and printed there; the outer try only covers creating
	 * and starting the thread.
	 */
	private void saveDownloadInfoToFile() {	
		try {		
			new Thread() {
				public void run() {
					try {
						FileUtils.writeTextToFile(new File(filePath), cityItemForDownload.getJson());
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateTransBtnState() {
	}
	
	private void downloadStarted() {
	}
	private void downloadFailed() {
	}	

	/**
	 * downState is refreshed even while cityItem is null, but the button is only changed once city
	 * data exists. The animation is stopped first so an earlier DOWNLOADING animation does not
	 * keep running under a static icon.
	 */
	private void updateDownBtnState() {
		downState = DbManager.getInstance().getCityInfoDownState(cityId);
		if (cityItem != null) {
			downloadBtn.setVisibility(View.VISIBLE);
			downloadDrawable.stop();
			switch (downState) {
			case CityDataModelItem.DOWN_STATE_NO:
				downloadBtn.setImageResource(R.drawable.icon_download);
				break;
			case CityDataModelItem.DOWN_STATE_PAUSE:
				downloadBtn.setImageResource(R.drawable.icon_download_pause);
				break;
			case CityDataModelItem.DOWN_STATE_DOWNLOADING:
				downloadBtn.setImageDrawable(downloadDrawable);
				downloadDrawable.start();
				break;
			case CityDataModelItem.DOWN_STATE_COMPLETE:
				downloadBtn.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * With nothing downloaded, it asks the network for both the page data and the download
	 * payload; an empty cityId requests nothing. Any other state loads from the saved file
	 * instead. The "type" event value records which route was taken: "1" for network and "0" for
	 * local.
	 */
	public void getCityInfo() {

		if (downState == CityDataModelItem.DOWN_STATE_NO) {
			if (!TextUtils.isEmpty(cityId)) {
				HashMap<String, String> event = new HashMap<String, String>();
				event.put("yw_id", cityId);
				event.put("type", "1");
				MobClickEventUtils.addEvent(CityActivity.this,
						"ci_ine", event);
				makeRequest(0);
				makeDownLoadRequest(0);
			}
		} else {
			HashMap<String, String> event = new HashMap<String, String>();
			event.put("yw_id", cityId);
			event.put("type", "0");
			MobClickEventUtils.addEvent(CityActivity.this,
					"ci_ine", event);
			getCityFromDownload();
		}
	}
	
	/**
	 * Shows the dialog on the calling thread and then reads on a new thread. It first tries the
	 * file as a serialized object; if that throws, for example on a class cast, it parses the file
	 * as text JSON, which is the format saveDownloadInfoToFile writes. If nothing can be loaded,
	 * the dialog stays until a later parsePoiData dismisses it.
	 */
	public void getCityFromDownload() {
			dialog.setMessage("正在加载已加载内容……");
			dialog.show();		
		new Thread() {
			public void run() {
				try {
					if (cityItem == null) {
						try {
							cityItem = (CityListModelItem) FileUtils
									.readObjectFromFile(new File(filePath));
						} catch (Exception e) {
							if (cityItem == null) {
								JSONObject json = null;
								try {
									json = new JSONObject(
											FileUtils
													.readTextFromFile(new File(
															filePath)));

								} catch (Exception ee) {
									json = null;
								}
								// json is null when either the read or the parse failed, and
								// cityItem then stays null.
								if (json != null) {
									cityItem = new CityListModelItem(json);
								}

							}
						}
					}
					// Views are only touched on the main thread, through loadFromLocalHandler. If
					// nothing could be loaded, no message is sent and the city is requested from
					// the network instead.
					if (cityItem != null) {
						loadFromLocalHandler.sendEmptyMessage(0);
					} else if (!TextUtils.isEmpty(cityId)) {
						request(new CityListRequestModel(cityId));
					}
				} catch (Exception e) {
					// Falls back to a network request when something outside the two reads
					// threw and there is still no cityItem.
					if (cityItem == null) {
						if(!TextUtils.isEmpty(cityId)){
							request(new CityListRequestModel(cityId));
						}
					}
				}
			}
		}.start();
	}		
	
	/**
	 * For any state other than DOWN_STATE_NO, it passes a local path (the city folder plus the MD5
	 * of the URL) together with the URL. Otherwise it loads from the URL only.
	 */
	private void showImage(WebImageView iv,String imgUrl){
		if(downState != CityDataModelItem.DOWN_STATE_NO){
			String fileName = Common.PATH_CITYINFO + cityId + "/"
					+ StringUtils.md5(imgUrl);
			iv.setImagePath(fileName, imgUrl, true);
		}else{			
			iv.setImageUrl(imgUrl);
		}	
	}


	/**
	 * Forwards resume and pause to the slider only when one exists.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (ywFlipperView != null) {
			ywFlipperView.onResume();
		}
	}
	
	

	@Override
	protected void onPause() {
		super.onPause();

		if (ywFlipperView != null) {
			ywFlipperView.pause();
		}
	}



	/**
	 * Removing the observer stops the controller from posting to this activity's handler after it
	 * is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		CityDownLoadController.getInstance().removeObserver(downloadHandler);

		if (ywFlipperView != null) {
			ywFlipperView.stop();
		}
	}
	
	/**
	 * Exactly one of the two detail layouts is visible: layout 2 for cities in China and layout 1
	 * for the rest.
	 */
	private void updateHeaderView(){
		((WebImageView)headerView.findViewById(R.id.cityImage)).setImageUrl(cityItem.getImgUrl());
		if(cityItem.isInChina()){
			findViewById(R.id.cityDetailLayout2).setVisibility(View.VISIBLE);	
			findViewById(R.id.cityDetailLayout1).setVisibility(View.GONE);
		}else{
			findViewById(R.id.cityDetailLayout1).setVisibility(View.VISIBLE);	
			findViewById(R.id.cityDetailLayout2).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Looks up a view id by its name at run time, so rows can address numbered views such as
	 * cityItemImage1 and cityItemImage2. Resources.getIdentifier returns 0 when no id has that
	 * name.
	 */
	private int getIdentifier(String idName) {
		return getResources().getIdentifier(idName, "id", getPackageName());
	}
	
	/**
	 * Chooses the row layout from each item's run-time type. A recycled view is reused only when
	 * its tag holds an item of the same type; otherwise a new layout is inflated.
	 */
	public class CityAdapter extends BaseAdapter {
		public CityAdapter(Context context,
				ArrayList<JsonModelItem> cityItemList2) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
			this.mDatas = cityItemList2;
		}

		@Override
		public int getCount() {
			return mDatas == null ? 0 : mDatas.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Width of one of two side-by-side tiles, after 11dp margins on both sides and a 7dp
			// gap. At density 3 on a 1080 px screen: (1080 - 33*2 - 21) / 2 = 993 / 2 = 496 px.
			int defaultLayoutWidth = (Common._ScreenWidth
					- DPIUtil.dip2px(11) * 2 - DPIUtil.dip2px(7)) / 2;
			final int width = defaultLayoutWidth;
			View view = null;
			// 当地必吃美食item
			if (mDatas.get(position) instanceof CityDishModelItemAll) {
				// 初始化
				if (convertView == null) {
					view = mInflater.inflate(
							R.layout.city_dish_item, null);
				} else {
					if (convertView.getTag() instanceof CityDishModelItemAll) {
						view = convertView;
					} else {
						view = mInflater.inflate(
								R.layout.city_dish_item, null);
					}
				}
				
				final CityDishModelItemAll recommend = (CityDishModelItemAll)mDatas.get(position);
				final RelativeLayout homePageItemImages = (RelativeLayout) view
						.findViewById(R.id.cityItemImages);
				View cityItemTitleLayout =  view
						.findViewById(R.id.cityItemTitleLayout);
				TextView cityItemTitle = (TextView) view
						.findViewById(R.id.cityItemTitle);
				TextView cityItemSubTitle = (TextView) view
						.findViewById(R.id.cityItemSubTitle);
				
				if(recommend.isFirst()){
					cityItemTitleLayout.setVisibility(View.VISIBLE);
				cityItemSubTitle.setText("绝不能错过的美味");
				cityItemTitle.setText("当地必吃");
				}else{
					cityItemTitleLayout.setVisibility(View.GONE);
				}
				if(recommend.isLast()){
					view.findViewById(R.id.dividerDish).setVisibility(View.VISIBLE);
				}else{
					view.findViewById(R.id.dividerDish).setVisibility(View.GONE);
				}
				if(YWCommon.DEBUG){
					YWLog.d("CityActivity","getView  = "+position);
				}					
				// A null dish list throws here and is treated as zero dishes, which hides every
				// slot.
				int itemCount = 0;

				try {
					itemCount = recommend.getList().size();
				} catch (Exception e) {
					itemCount = 0;
				}
				if(YWCommon.DEBUG){
					YWLog.d("CityActivity","initContents itemCount = "+itemCount);
				}
				// Walks every slot in cityItemImages, assuming numbered ids from 1 up to the child
				// count exist, and hides the slots past the number of dishes. For example, with 3
				// slots and 2 dishes, slot 3 is hidden.
				int count = homePageItemImages.getChildCount();
				for (int i = 0; i < count; i++) {
					RelativeLayout homePageItemImageLayout = (RelativeLayout) view
							.findViewById(getIdentifier("cityItemImageLayout" + (i + 1)));
					
					WebImageView homePageItemImage = (WebImageView) view
							.findViewById(getIdentifier("cityItemImage" + (i + 1)));
					if (itemCount <= i) {
						homePageItemImageLayout.setVisibility(View.GONE);
					} else {
						homePageItemImageLayout.setVisibility(View.VISIBLE);
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) homePageItemImageLayout.getLayoutParams();
						lp.width = width;
						// Captured as final so each slot's click opens its own dish.
						final CityDishModelItem item = (CityDishModelItem) recommend
								.getList().get(i);
						RelativeLayout homeImageTextLayout = (RelativeLayout) view
								.findViewById(getIdentifier("HomeImageText" + (i + 1)));
						
						TextView homeItemTitle = (TextView) homeImageTextLayout
								.findViewById(getIdentifier("HomeItemTitle" + (i + 1)));
						homeItemTitle.setText(item.getName());
						TextView homeItemSubTitle = (TextView) homeImageTextLayout
								.findViewById(getIdentifier("HomeItemSubTitle" + (i + 1)));
						homeItemSubTitle.setText(item.getSum());
						
						homePageItemImage.setImageUrl(item.getCover());
					
						homePageItemImageLayout
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										MustDishActivity.open(CityActivity.this,item.getId());
									}
								});
					}
				}

				// The tag is what the convertView check above compares on the next reuse.
				view.setTag(recommend);
				
			} else if (mDatas.get(position) instanceof CityNoteModelItem) {
				if (convertView == null) {
					view = mInflater.inflate(
							R.layout.home_note_item, null);
				} else {
					if (convertView.getTag() instanceof CityNoteModelItem) {
						view = convertView;
					} else {
						view = mInflater.inflate(
								R.layout.home_note_item, null);
					}

				}
				
				final RelativeLayout titleLayout = (RelativeLayout) view.findViewById(R.id.homeNoteItemTitleLayout);
				
				final CityNoteModelItem  note = (CityNoteModelItem) mDatas.get(position);			
				
				view.setOnClickListener(new View.OnClickListener() {		

					@Override
					public void onClick(View v) {						
						NoteShowActivity.open(CityActivity.this,	note.getId());					
					}
				});
				
				// Only the first note carries the section heading and the divider; the subtitle
				// uses CityName from parsePoiData.
				if(note.isFirst()){					
					TextView notetitle = (TextView)titleLayout.findViewById(R.id.homePageNoteTitle);
					TextView subnotetitle = (TextView)titleLayout.findViewById(R.id.homePageNoteSubtitle);
					notetitle.setText("他们去过");
					subnotetitle.setText(CityName+"精美食记");
					titleLayout.setVisibility(View.VISIBLE);
					view.findViewById(R.id.dividerNote).setVisibility(View.VISIBLE);
				}else{
					titleLayout.setVisibility(View.GONE);
					view.findViewById(R.id.dividerNote).setVisibility(View.GONE);
				}
				
				TextView NoteName = (TextView)view.findViewById(R.id.NoteName);
				TextView NoteRestName = (TextView)view.findViewById(R.id.NoteRestName);
				TextView NoteCityName = (TextView)view.findViewById(R.id.NoteCityName);
				TextView date = (TextView)view.findViewById(R.id.NoteDate);
				TextView NoteAruther = (TextView)view.findViewById(R.id.NoteAruther);
				TextView like = (TextView)view.findViewById(R.id.likeNum);
				TextView fav = (TextView)view.findViewById(R.id.favNum);
				WebImageView NoteImage = (WebImageView)view.findViewById(R.id.homeNoteItemImage);
				WebImageView AuthorHeader = (WebImageView)view.findViewById(R.id.authorHeader);
				
				NoteImage.setImageUrl(note.getCover());
				AuthorHeader.setImageUrl(note.getAuthor().getHeader());
				// getTime must be a numeric string, because Long.valueOf throws on anything else.
				date.setText(DateTimeUtils.getDate(Long.valueOf(note.getTime())));
				NoteName.setText(note.getName());
				// The restaurant name is hidden in note rows on this page.
				NoteRestName.setVisibility(View.GONE);
				NoteCityName.setText(note.getCity());
				NoteAruther.setText(note.getAuthor().getUname());
				fav.setText(note.getFav());
				like.setText(note.getVote());
				view.setTag(note);
				
			} else if (mDatas.get(position) instanceof RestaurantDetailModelItem) {
				if (convertView == null) {
					view = mInflater.inflate(
							R.layout.city_layout_item, null);
				} else {
					if (convertView.getTag() instanceof RestaurantDetailModelItem) {
						view = convertView;
					} else {
						view = mInflater.inflate(
								R.layout.city_layout_item, null);
					}
				}				
				final RestaurantDetailModelItem item = (RestaurantDetailModelItem) mDatas
						.get(position);
				if(item.isFirst()){
					view.findViewById(R.id.cityItemTitleLayout).setVisibility(View.VISIBLE);
					((TextView)view.findViewById(R.id.cityItemTitle)).setText("必去餐厅");
					((TextView)view.findViewById(R.id.cityItemSubTitle)).setText("念念不忘，留有余味");
				}else{
					view.findViewById(R.id.cityItemTitleLayout).setVisibility(View.GONE);
				}
				// showImage chooses between the local file and the URL based on the download
				// state.
				showImage((WebImageView)view.findViewById(R.id.coverIv), item.getRestCover());
				((TextView)view.findViewById(R.id.titleTv)).setText(item.getName()+" "+item.getNameOrigin());
				((TextView)view.findViewById(R.id.infoTv)).setText(item.getRestSummary());
				view.findViewById(R.id.pic_layout).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						HashMap<String , String> event = new HashMap<String , String>();
						event.put("yw_id", cityId);
						event.put("yw_rid", item.getId());
						MobClickEventUtils.addEvent(CityActivity.this, "ci_rec", event);
			    		if(downState == CityDataModelItem.DOWN_STATE_NO){			    			
			    			UrlConnect.parseUrl(CityActivity.this, "selreza://rest/"+item.getId());
			    		}else{
							RestaurantActivity.open(CityActivity.this, item,
									cityId,true);
			    		
			    		}		
					}
				});
			}
			return view;
		}

		private Context mContext;
		private ArrayList<JsonModelItem> mDatas;
		private LayoutInflater mInflater;
	}
}

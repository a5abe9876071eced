/*
 * Shows one restaurant's detail page: a header with photos, address, phone, hours, cost and guide
 * text above a list of its dishes, plus back, share, favourite, map and navigate actions. Static
 * open methods put a restaurant id or a whole RestaurantDetailModelItem into the Intent. onCreate
 * reads those extras, builds the views, and then getRestInfo picks the source. Online, makeRequest
 * fetches by id and handleDataRequestTaskMessage parses the reply; from a download, the item comes
 * from the Intent or from a saved list file read on a worker thread and handed back through
 * loadFromLocalHandler. Every source ends in parsePoiData, which sets restaurantDetailModelItem,
 * favItem and dishList and calls updateheaderView, while isConnected decides whether images, share
 * and favourite are shown.
 */
package com.selreza.android.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.MainActivity;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.city.SecondNewCityActivity;
import com.selreza.android.common.Common;
import com.selreza.android.list.ListDownLoadModelItem;
import com.selreza.android.list.ListDownLoadSceneryMoedlItem;
import com.selreza.android.list.ListMapActivity;
import com.selreza.android.model.FavHttpDelRequestModel;
import com.selreza.android.model.FavRequestModel;
import com.selreza.android.model.Item.DishDetailModelItem;
import com.selreza.android.model.Item.FavHttpModelItem;
import com.selreza.android.model.Item.FavHttpRequestModel;
import com.selreza.android.model.Item.FavModelItem;
import com.selreza.android.model.Item.PoiModelItem;
import com.selreza.android.model.Item.RestaurantDetailModelItem;
import com.selreza.android.model.RestaurantRequestModel;
import com.selreza.android.request.CacheRequestTask;
import com.selreza.android.request.RequestController;
import com.selreza.android.ui.InfoPopupWindow;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.XListView;
import com.selreza.android.ui.YWSliderView;
import com.selreza.android.utils.UrlConnect;
import com.selreza.android.selreza_sdk.base.YWBaseActivity;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.utils.DPIUtil;
import com.selreza.android.selreza_sdk.base.utils.FileUtils;
import com.selreza.android.selreza_sdk.base.utils.MobClickEventUtils;
import com.selreza.android.selreza_sdk.base.utils.StringUtils;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 餐厅信息Activity
 */
public class RestaurantActivity extends SelrezaBaseActivity {
	/**
	 * Shortcut for the four-argument open with from set to "local", so the back button only
	 * finishes this page.
	 */
	public static void open(Context context, String restId, String invid) {
		open(context, restId, "local", invid);
	}
	/**
	 * @param context
	 * @param restId
	 * @param from	baidu or local
	 */
	public static void open(Context context, String restId, String from ,String invid) {
		Intent intent = new Intent(context, RestaurantActivity.class);
		intent.putExtra("restid", restId);
		intent.putExtra("from", from);
		intent.putExtra("invid", invid);
		
		boolean fromCity = false;
		// fromCity is true when the caller is a CityActivity, MustDishActivity or any
		// YWBaseActivity. It keeps the navigate button hidden, because initView hides it and
		// parsePoiData shows it only when fromCity is false.
		if(	context instanceof CityActivity || context instanceof MustDishActivity || context instanceof YWBaseActivity){
			fromCity = true;
		}
		intent.putExtra("fromCity", fromCity);
		context.startActivity(intent);
	}
	
	/**
	 * Starts the page in a new task, which Android requires when the context is not an Activity.
	 * Only restid and fromCity are put in, so from and invid read as null: the back button just
	 * finishes and a failed request has no offline fallback.
	 */
	public static void open2NewTask(Context context, String restId){
		Intent intent = new Intent(context, RestaurantActivity.class);
		intent.putExtra("restid", restId);
		
		boolean fromCity = false;
		if(	context instanceof CityActivity ){
			fromCity = true;
		}
		intent.putExtra("fromCity", fromCity);
		
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		context.startActivity(intent);
	}
	
	/**
	 * Passes the whole restaurant as the serializable data extra, with no restid. getRestInfo
	 * shows this item only on the isDownload path, and cityid later builds the local image folder.
	 */
	public static void open(Context context, RestaurantDetailModelItem item, String cityId ,boolean isDownloadedIn){
		Intent intent = new Intent(context, RestaurantActivity.class);
		boolean fromCity = false;
		if(	context instanceof CityActivity || context instanceof MustDishActivity || context instanceof YWBaseActivity){
			fromCity = true;
		}
		intent.putExtra("fromCity",fromCity );
		intent.putExtra("isDownload", isDownloadedIn);
		intent.putExtra("data", item);
		intent.putExtra("cityid", cityId);
		context.startActivity(intent);
	}
	
	/**
	 * Id from the restid extra, used for the request, the analytics events and the offline lookup.
	 */
	private String restId; 
	private boolean fromCity;
	private boolean isDownload;
	private boolean isBaidu;
	/**
	 * Current restaurant: set from the data extra, replaced by a parsed reply or an offline match,
	 * and read by the header and button handlers.
	 */
	private RestaurantDetailModelItem restaurantDetailModelItem;
	
	private YWSliderView ywFlipperView;
	
    private ImageView backButton;
    private ImageView shareBtn;
    private ImageView favBtn;
    private String invid;
    private XListView listView;
    private View addrLayout;
    private InfoPopupWindow popup;
    
    private View headerView;
    
    private TextView restTitle;
    private TextView restTitleo;
    private TextView restPhone;
    private TextView restAddr;
    private TextView restAddrE;
    private TextView restCost;
    
    private ViewPager themeView;
    /**
     * Whether favItem is in the local favourites. It is set in parsePoiData and flipped at once on
     * each favourite tap.
     */
    private boolean isFav;
    /**
     * Built in parsePoiData and null until data is shown; the map, share and favourite taps do
     * nothing while it is null.
     */
    private FavModelItem favItem;
    private ListDownLoadModelItem listDownLoadModelItem;
    private String cityId;
    private String from;
    /**
     * Starts true and turns false only when the network request fails and the offline list is
     * used. From then on, cover images, photos, share, favourite, address taps and dish taps are
     * off.
     */
    private boolean isConnected=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		restId = getIntent().getStringExtra("restid");
		// Defaults to true when the extra is missing, which keeps the navigate button hidden.
		fromCity = getIntent().getBooleanExtra("fromCity", true);
		isDownload = getIntent().getBooleanExtra("isDownload", false);
		cityId = getIntent().getStringExtra("cityid");
		from  = getIntent().getStringExtra("from");
		invid = getIntent().getStringExtra("invid");
		restaurantDetailModelItem = (RestaurantDetailModelItem) getIntent().getSerializableExtra("data");
		// initView runs first because every result path renders into the views and the adapter it
		// sets up.
		initView();
		getRestInfo();
	}
	
	public void initView(){
		// The header is inflated separately and added to the list below. Header widgets are
		// therefore looked up on headerView, while the title, back, share, favourite and navigate
		// views come from the activity layout.
		setContentView(R.layout.restaurant_layout);
		headerView = View.inflate(this, R.layout.rest_layout_header, null);
				
		restTitle = (TextView) findViewById(R.id.titleTv);
		restTitleo = (TextView) findViewById(R.id.titleoTv);
		
		restCost = (TextView) headerView.findViewById(R.id.restCost);
		restAddr = (TextView) headerView.findViewById(R.id.restAddress);
		restAddrE = (TextView) headerView.findViewById(R.id.restAddressE);
		restPhone = (TextView) headerView.findViewById(R.id.restTele);
		
		addrLayout = headerView.findViewById(R.id.res_addr_layout2);
		addrLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				HashMap<String, String> map = new HashMap<String ,String>();
				map.put("yw_id", restId);
				MobClickEventUtils.addEvent(RestaurantActivity.this, "re_adc", map);
				
				// favItem is set together with restaurantDetailModelItem in parsePoiData, so this
				// check also guards the item used here. The item gets type "2" and is passed as
				// the only point shown on the map.
				if(favItem != null){
					ArrayList<PoiModelItem> listPoi = new ArrayList<PoiModelItem>();

					restaurantDetailModelItem.setType("2");
					listPoi.add(restaurantDetailModelItem);
					ListMapActivity.open(RestaurantActivity.this, listPoi, restaurantDetailModelItem.getName(),restaurantDetailModelItem.isInChina(),false,true);
				}
				
			}
		});
		backButton = (ImageView) findViewById(R.id.rest_back_button);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				
				// A page opened with from "baidu" starts MainActivity as it finishes.
				if("baidu".equals(from)){
					
					Intent i = new Intent(RestaurantActivity.this,MainActivity.class);
					startActivity(i);
					
				}
				finish();
			}
		});
		
		favBtn = (ImageView) findViewById(R.id.rest_fav_button);
		updateFavBtnState();
		favBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if(favItem != null){
					// Removal and addition both update the local store right away and send the
					// matching server request; the server reply only shows a toast. The analytics
					// type is "1" for removal and "0" for addition.
					if(isFav){ 
						
						HashMap<String, String> map = new HashMap<String ,String>();
						map.put("yw_id", restId);
						map.put("type", "1");
						MobClickEventUtils.addEvent(RestaurantActivity.this, "re_fac", map);
						
						FavRequestModel.getInstance().deleteRestFav(favItem);
						request(new FavHttpDelRequestModel(FavHttpDelRequestModel.TYPE_REST ,restaurantDetailModelItem.getId()));
						
					}else{ 
						
						HashMap<String, String> map = new HashMap<String ,String>();
						map.put("yw_id", restId);
						map.put("type", "0");
						MobClickEventUtils.addEvent(RestaurantActivity.this, "re_fac", map);
						
						FavRequestModel.getInstance().addRestFav(favItem);
						request(new FavHttpRequestModel(FavHttpRequestModel.TYPE_REST ,restaurantDetailModelItem.getId()));
					}
					// The icon flips at once; the reply handled in handleDataRequestTaskMessage
					// leaves isFav as this tap set it.
					isFav = !isFav;
					updateFavBtnState();
				}
			}
		});
		
		shareBtn = (ImageView) findViewById(R.id.rest_share_button);
		shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				HashMap<String, String> map = new HashMap<String ,String>();
				map.put("yw_id", restId);
				MobClickEventUtils.addEvent(RestaurantActivity.this, "re_shc", map);
				// The share link ends with the restaurant id, so id 123 gives .../rest/123. The
				// cover is the image URL stored in favItem.
				if(favItem != null){
					openShare("我在【食趣】里发现了一家很好的餐厅。下载食趣app，尽览全球热门城市精选美食。", null, favItem.getCover(),"http://www.food-guide.example/rest/"+restaurantDetailModelItem.getId());
				}
			}
		});
		
		listView = (XListView) findViewById(R.id.listview);
		// Pull-to-refresh and load-more are both off; the list only holds the dishes of one
		// restaurant.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setAdapter(adapter);
		listView.addHeaderView(headerView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				// Offline, dish taps are ignored.
				if(isConnected){
					int p = 0;
					// The list holds two header rows ahead of the dishes, so positions above 1 are
					// shifted by two to index dishList: position 2 maps to dish 0 and position 5
					// to dish 3. Taps on positions 0 and 1 are ignored.
					if (position > 1) {
						p = position - 2;
					} else {
						return;
					}
					DishDetailModelItem item = dishList.get(p);
					
					HashMap<String, String> map = new HashMap<String ,String>();
					map.put("yw_id", restId);
					map.put("yw_did",item.getDishId());
					MobClickEventUtils.addEvent(RestaurantActivity.this, "re_dic", map);
					
					if(!isDownload){
						
								UrlConnect.parseUrl(RestaurantActivity.this, "selreza://dish/" +  item.getDishId());
								
					}else{
								
								DishDetailActivity.open(RestaurantActivity.this, item,cityId,true);
								
					}
				}
				
			}
		});
		headerView.findViewById(R.id.rest_more_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				
				HashMap<String, String> map = new HashMap<String ,String>();
				map.put("yw_id", restId);
				MobClickEventUtils.addEvent(RestaurantActivity.this, "re_dec", map);
				
				// The popup is created on the first tap and reused. It shows restDesc anchored to
				// the list.
				if(popup == null){
					popup = new InfoPopupWindow(RestaurantActivity.this);
				}
				popup.show(restaurantDetailModelItem.getRestDesc(), listView);
			}
		});
		
		themeView = (ViewPager)headerView.findViewById(R.id.viewPager);
		LinearLayout cursorLayout = (LinearLayout) headerView.findViewById(R.id.flipperCursors);
		// Photo slider bound to the header's ViewPager and cursor dots; updateheaderView fills it.
		ywFlipperView = new YWSliderView(this, themeView, cursorLayout, 2.4f);	
	
		// This listener opens the city by deep link. parsePoiData replaces it with one that opens
		// SecondNewCityActivity whenever fromCity is false.
		if(fromCity){
			findViewById(R.id.navigate_btn).setVisibility(View.GONE);
		}
		findViewById(R.id.navigate_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				UrlConnect.parseUrl(RestaurantActivity.this, "selreza://city/"+restaurantDetailModelItem.getCityid());
			}
		});
	}
	
	/**
	 * Called after each change to isFav; it only swaps the icon.
	 */
	public void updateFavBtnState(){
		favBtn.setImageResource(isFav ? R.drawable.new_fav_yes : R.drawable.new_fav_no);
	}
	
	/**
	 * Asks both the cache and the network for the same restaurant id, and both replies come back
	 * through handleDataRequestTaskMessage. Type 0 picks a plain HTTP request and any other value
	 * the get-more kind; the only call passes 0.
	 */
	public void makeRequest(int type){
		requestCache(new RestaurantRequestModel(restId));
		RestaurantRequestModel model = new RestaurantRequestModel(restId);
		RequestController.requestData(model, type == 0 ? RequestController.REQUESTTYPE_HTTP : RequestController.REQUESTTYPE_HTTP_GETMORE, mDataRequestHandler);
	}
	
	@Override
	protected void handleDataRequestTaskMessage(int type, DataRequestTask task) {
		
		// Dispatches on the model class of the finished task. Type 2 carries a response body, and
		// type 3 is handled only for the restaurant request.
		if (task.getModel() instanceof RestaurantRequestModel) {
			
			switch (type) {
			case 2:
				RestaurantRequestModel requestModel = (RestaurantRequestModel) task.getModel();
				
				try {
					requestModel.parseJson(new String(task.getResponse(), "UTF-8"), task);
					// Only the first parsed item is used. An empty list or a bad body throws, is
					// printed, and leaves the page as it was.
					RestaurantDetailModelItem modelItem = (RestaurantDetailModelItem) requestModel.getModelItemList().get(0);
					if(modelItem != null){
						
						restaurantDetailModelItem = modelItem;
						parsePoiData(modelItem);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			// On type 3 of the network request (a cache miss also sends 3), and only when an invid
			// was passed in, the restaurant is looked up in the downloaded list. The page then
			// switches to offline mode, which hides images, share and favourite.
			case 3:

				// getCityFromDownload posts its result to the main thread, so isConnected is
				// already false when parsePoiData and updateheaderView run for the offline item.
				if(!TextUtils.isEmpty(invid) && !(task instanceof CacheRequestTask)){
					getCityFromDownload();
					isConnected = false;
				}
				
				break;
			}
			
			
		}else if (task.getModel() instanceof FavHttpRequestModel) {
			
			switch (type) {
			case 2:
				FavHttpRequestModel requestModel = (FavHttpRequestModel) task.getModel();
				
				try {
					requestModel.parseJson(new String(task.getResponse(), "UTF-8"), task);
					FavHttpModelItem modelItem = (FavHttpModelItem) requestModel.getModelItemList().get(0);
					// Only isSucess "1" shows a toast. Any other value or a parse error passes
					// silently, and isFav stays as the tap left it.
					if(modelItem.getIsSucess().equals("1")){
						
						Toast toast = Toast.makeText(this,"收藏成功", Toast.LENGTH_SHORT);
						VdsAgent.showToast(toast);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			
			
		}else if (task.getModel() instanceof FavHttpDelRequestModel) {
			
			switch (type) {
			case 2:
				FavHttpDelRequestModel requestModel = (FavHttpDelRequestModel) task.getModel();
				
				try {
					requestModel.parseJson(new String(task.getResponse(), "UTF-8"), task);
					FavHttpModelItem modelItem = (FavHttpModelItem) requestModel.getModelItemList().get(0);
					if(modelItem.getIsSucess().equals("1")){
						
						Toast toast = Toast.makeText(this,"取消成功", Toast.LENGTH_SHORT);
						VdsAgent.showToast(toast);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
	
	/**
	 * Runs on a worker thread because it reads the downloaded list from disk at
	 * Common.PATH_LISTINFO + invid + "/" + invid. It tries a serialized object first, then the
	 * same file as JSON text, and keeps the loaded list in listDownLoadModelItem for later calls.
	 * Any failure, including a missing file, is swallowed and nothing is shown.
	 */
	public void getCityFromDownload() {
		new Thread() {
			@Override
			public void run() {
				try {
					if (listDownLoadModelItem == null) {
						try {
							listDownLoadModelItem = (ListDownLoadModelItem) FileUtils.readObjectFromFile(new File(Common.PATH_LISTINFO
									+ invid + "/" + invid));
						} catch (Exception e1) {
							// Fall back to the JSON text form of the downloaded list
							if (listDownLoadModelItem == null) {
								JSONObject json = null;
								try {
									json = new JSONObject(FileUtils.readTextFromFile(new File(Common.PATH_LISTINFO + invid + "/" + invid)));
									
								} catch (Exception e) {
								}
								if (json != null) {
									listDownLoadModelItem = new ListDownLoadModelItem(json);
								}
							}
						}
					}
					
					// Searches the restaurant list of every scenery item for restId. The break
					// leaves only the inner loop, so the outer loop goes on through the remaining
					// scenery items.
					for (ListDownLoadSceneryMoedlItem item : listDownLoadModelItem.getSceneryList()) {
						
						for (RestaurantDetailModelItem restItem : item.getRestList()) {
							
							if(restId.equals(restItem.getId())){
								restaurantDetailModelItem = restItem;
								break;
							}
						}
						
					}
					
					// loadFromLocalHandler is created with the activity on the main thread, so
					// parsePoiData touches the views on the UI thread.
					if(restaurantDetailModelItem != null){
						loadFromLocalHandler.sendEmptyMessage(0);
					}
					
				} catch (Exception e) {
				}
			}
		}.start();
	}
	
	/**
	 * Handles message 0 like loadFromLocalHandler, by rendering restaurantDetailModelItem.
	 */
	private Handler loadListFromLocalHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 0:
				parsePoiData(restaurantDetailModelItem);
				break;

			default:
				break;
			}
			
		}
		
	};
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
	}
	
	/**
	 * Online, nothing is requested when restId is empty. For a download, the item from the data
	 * extra is shown.
	 */
	public void getRestInfo(){
		if(!isDownload){
			
			if(!TextUtils.isEmpty(restId)){
				makeRequest(0);
			}
		}else{
			getRestFromDownload();
		}
	}
	public void getRestFromDownload(){
		new Thread(){
			@Override
			public void run() {
				try {
					// Only the data extra can fill the item here. It is posted through the handler
					// so that rendering happens on the main thread.
					if(restaurantDetailModelItem != null){
						loadFromLocalHandler.sendEmptyMessage(0);
					}
				} catch (Exception e) {}
			}
		}.start();
	}
	
	private Handler loadFromLocalHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 0:
				parsePoiData(restaurantDetailModelItem);
				break;

			default:
				break;
			}
			
		}
		
	};
	
	private ArrayList<DishDetailModelItem> dishList = new ArrayList<DishDetailModelItem>();
	/**
	 * Renders a restaurant. It builds favItem from the cover, the deep link and the name, reads
	 * whether the restaurant is a favourite and records it in history, then fills the titles,
	 * dishes and header. A null item changes nothing.
	 */
	public void parsePoiData(RestaurantDetailModelItem item){
		if(item != null) {
			listView.setVisibility(View.VISIBLE);
			JSONObject favjson = new JSONObject();
			try {
				favjson.put("cover", item.getImgUrl());
				favjson.put("url", "selreza://rest/detail/"+item.getId());
				favjson.put("title", item.getName());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			favItem = new FavModelItem(favjson);
			isFav = FavRequestModel.getInstance().isInFavRest(favItem);
			updateFavBtnState();
			FavRequestModel.getInstance().addHistoryRest(favItem);
			
			restTitle.setText(item.getName());

			if(!TextUtils.isEmpty(item.getNameOrigin())){
				restTitleo.setText(item.getNameOrigin());
			}else {
				restTitleo.setVisibility(View.GONE);
			}
			

			// A missing or empty dish list keeps the dishes shown before.
			if(item.getdishList() == null || item.getDishList().size() == 0){
				
			}else{
				dishList.clear();
				dishList.addAll(item.getdishList());
				// The adapter reads dishList directly, so the list is changed in place and
				// followed by notifyDataSetChanged.
				adapter.notifyDataSetChanged();
			}
			
			if(!fromCity){
				View naviBtn = findViewById(R.id.navigate_btn);
				naviBtn.setVisibility(View.VISIBLE);
				naviBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						SecondNewCityActivity.open(RestaurantActivity.this, restaurantDetailModelItem.getCityid());
					}
				});
			}
			// updateheaderView reads the field restaurantDetailModelItem, not item; every caller
			// sets the field before this point.
			updateheaderView();
		}
	}
	/**
	 * Rows map one to one to dishList. getItem and getItemId return fixed values because the click
	 * listener indexes dishList itself.
	 */
	private BaseAdapter adapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return dishList == null ? 0 : dishList.size();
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
			// convertView is reused when given, so each row sets the cover visibility both ways to
			// clear what the previous dish left.
			if(convertView == null){
				convertView = View.inflate(RestaurantActivity.this, R.layout.rest_layout_item, null);
			}
			DishDetailModelItem item = dishList.get(position);
			if (isConnected) {
				
				convertView.findViewById(R.id.coverIv).setVisibility(View.VISIBLE);
				showImage((WebImageView)convertView.findViewById(R.id.coverIv), item.getDishCover());
			}else {
				convertView.findViewById(R.id.coverIv).setVisibility(View.GONE);
			}
			((TextView)convertView.findViewById(R.id.titleTv)).setText(item.getDishName());
			((TextView)convertView.findViewById(R.id.infoTv)).setText(item.getDishSummary());
			return convertView;
		}
		
	};
	

	private void updateheaderView() {
		// The guide section, its email row and the link handling apply only when guide text
		// exists; the email row also needs emailurl.
		if(TextUtils.isEmpty(restaurantDetailModelItem.getGuide())){
			headerView.findViewById(R.id.zhinanLayout).setVisibility(View.GONE);
			
		}else{
			headerView.findViewById(R.id.zhinanLayout).setVisibility(View.VISIBLE);
			
			if(TextUtils.isEmpty(restaurantDetailModelItem.getEmailurl())){
				
				headerView.findViewById(R.id.emailLayout).setVisibility(View.GONE);
			}else{
				headerView.findViewById(R.id.emailLayout).setVisibility(View.VISIBLE);
				headerView.findViewById(R.id.emailLayout).setOnClickListener(new View.OnClickListener() {
					
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						UrlConnect.parseUrl(RestaurantActivity.this, restaurantDetailModelItem.getEmailurl());
					}
				});
			}
			
			
			((TextView)headerView.findViewById(R.id.zhinanText)).setText(restaurantDetailModelItem.getGuide());
			CharSequence text = ((TextView)headerView.findViewById(R.id.zhinanText)).getText();
			// When the TextView holds a Spannable, each URLSpan is swapped for a MyURLSpan over
			// the same range, so taps go through UrlConnect.parseUrl. clearSpans drops every span
			// of the copy, so only the new link spans remain.
			if (text instanceof Spannable) {
				// Replace the URL spans with spans that open links inside the app
				int end = text.length();
				Spannable sp = (Spannable) text;
				URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
				SpannableStringBuilder style = new SpannableStringBuilder(text);
				style.clearSpans();
				for (URLSpan urlSpan : urls) {
					MyURLSpan myURLSpan = new MyURLSpan(urlSpan.getURL());
					style.setSpan(myURLSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				}
				((TextView)headerView.findViewById(R.id.zhinanText)).setText(style);
			}
		}
		
		// Cost is shown as 人均<cost>元, so a cost of 80 gives 人均80元.
		restCost.setText("人均"+restaurantDetailModelItem.getCost()+"元");
	
		if(isConnected){
			addrLayout.setClickable(true);
		}else {
			addrLayout.setClickable(false);
		}
		RelativeLayout.LayoutParams layoutParams = null;
		// The local address gets commentStyle3 over its full length. With no second address it is
		// centred vertically, because restAddrE is hidden further down.
		if(!TextUtils.isEmpty(restaurantDetailModelItem.getRestAddress())){
			SpannableStringBuilder sb = new SpannableStringBuilder();
			sb.append(restaurantDetailModelItem.getRestAddress());
			int nEnd = sb.length();
			sb.setSpan(new TextAppearanceSpan(this, R.style.commentStyle3), 0,
					nEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			restAddr.setText(sb);
			if(TextUtils.isEmpty(restaurantDetailModelItem.getRestAddressE())){
				restAddr.setGravity(Gravity.CENTER_VERTICAL);
			}
			
		}else {
			restAddr.setText("地址: 暂无");
		}
		if(!TextUtils.isEmpty(restaurantDetailModelItem.getRestPhone())){
			restPhone.setText(restaurantDetailModelItem.getRestPhone());
		}else {
			restPhone.setText("电话: 暂无");
		}
		
		layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT ,ViewGroup.LayoutParams.MATCH_PARENT );
		layoutParams.setMargins(0,DPIUtil.dip2px(10), 0, 0);
		if(!TextUtils.isEmpty(restaurantDetailModelItem.getRestAddressE())){
			SpannableStringBuilder sb = new SpannableStringBuilder();
			sb.append(restaurantDetailModelItem.getRestAddressE());
			int nEnd = sb.length();
			sb.setSpan(new TextAppearanceSpan(this, R.style.commentStyle3), 0,
					nEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			restAddrE.setText(sb);
		}else {
			restAddrE.setVisibility(View.GONE);
		}
		
		// Online, the slider shows the photos: from files under PATH_CITYINFO + cityId + "/" for a
		// download, otherwise from their URLs.
		if(isConnected){
			shareBtn.setVisibility(View.VISIBLE);
			favBtn.setVisibility(View.VISIBLE);
			headerView.findViewById(R.id.flipperLayout).setVisibility(View.VISIBLE);
			if(ywFlipperView != null){
				if(isDownload){
					ywFlipperView.updateLocal( restaurantDetailModelItem.getRestImgs(), Common.PATH_CITYINFO+cityId+"/");
				}else {
					ywFlipperView.updata(restaurantDetailModelItem.getRestImgs());
				}
			}
		}else {
			headerView.findViewById(R.id.flipperLayout).setVisibility(View.GONE);
			shareBtn.setVisibility(View.GONE);
			favBtn.setVisibility(View.GONE);
			
		}
		if(!TextUtils.isEmpty(restaurantDetailModelItem.getOpenTime())){
			((TextView)headerView.findViewById(R.id.rest_time_tv)).setText("营业时间: "+restaurantDetailModelItem.getOpenTime());
		}else {
			((TextView)headerView.findViewById(R.id.rest_time_tv)).setText("营业时间: 暂无");
		}
		// The reason text falls back to the summary when it is empty.
		String reason = restaurantDetailModelItem.getReason();
		if (TextUtils.isEmpty(reason)) {
			reason = restaurantDetailModelItem.getRestSummary();
		}
		((TextView)headerView.findViewById(R.id.reasonTv)).setText(reason);
	}
	/**
	 * A downloaded image is read from PATH_CITYINFO + cityId + "/" plus the md5 of its URL, and
	 * the URL is passed along as well. Otherwise the image loads from the URL.
	 */
	private void showImage(WebImageView iv, String s) {
		if(isDownload) {
			String path = Common.PATH_CITYINFO + cityId + "/" + StringUtils.md5(s);
			StringUtils.md5(s);
			BitmapFactory.decodeFile(path);
			iv.setImagePath(Common.PATH_CITYINFO + cityId + "/" + StringUtils.md5(s),s, true);
		} else {
			iv.setImageUrl(s);
		}
	}
	private class MyURLSpan extends ClickableSpan{
		private String url;

		public MyURLSpan(String url){
			super();
			this.url=url;
		}
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			UrlConnect.parseUrl(RestaurantActivity.this, url);
		}
	}
}

/*
 * Shows a list of restaurant entries for the id passed in the launch intent, letting the user
 * filter them by star count and sort them by response order, distance or per-person cost. onCreate
 * builds the views and asks for cached data and then network data, and
 * handleDataRequestTaskMessage parses each response into list, works out each entry's distance and
 * copies every entry into listForShow. The list adapter draws only listForShow. When the user
 * picks an option in one of two drop-down panels, setListOrder rebuilds listForShow from list
 * using typeNum, sorts it by orderNum, redraws it and closes the panel. The flags isShowType and
 * isShowOrder track which panel is open, and the back key and the dimming mask close it.
 */
package com.selreza.android.miqilin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.selreza.android.MainActivity;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.common.Common;
import com.selreza.android.miqilin.model.MiqilinDetailModelItem;
import com.selreza.android.miqilin.model.MiqilinDetailRequestModel;
import com.selreza.android.model.Item.CountryModelItem;
import com.selreza.android.request.CacheRequestTask;
import com.selreza.android.request.RequestController;
import com.selreza.android.ui.AbstractSpinerAdapter;
import com.selreza.android.ui.SpinerPopWindow;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.XListView;
import com.selreza.android.utils.UrlConnect;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.utils.DPIUtil;
import com.selreza.android.selreza_sdk.base.utils.MobClickEventUtils;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;
import com.selreza.widget.map.location.LocListener;
import com.selreza.widget.map.location.LocManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MiqilinDetailActivity extends SelrezaBaseActivity implements View.OnClickListener,AbstractSpinerAdapter.IOnItemSelectListener {
	private XListView listView;
	private TextView city,typeText,orderText,title;
	private List<String> data_list;
	/**
	 * Static, so it is shared by every instance of this activity; init appends one empty entry to
	 * it on each creation.
	 */
	public static ArrayList<String> list1 = new ArrayList<String>();
	private ArrayAdapter<String> arr_adapter;
	private ImageView typeImage,orderImage,selectArrow;
	private LinearLayout orderLayout,typeLayout,maskView;
	/**
	 * Read from the "type" extra, which defaults to 0; open() never puts that extra, so entries
	 * started through open() read 0, and the analytics events then log "-1".
	 */
	private int type;
	private String id,from;

	/**
	 * Convenience overloads fill in an empty title and the "local" origin, so the three extras are
	 * always present when started this way.
	 */
	public static void open(Context context, String id) {
		open(context, id, "");
	}

	public static void open(Context context, String id, String title) {
		open(context, id, title, "local");
	}

	public static void open(Context context, String id, String title, String from) {
		Intent intent = new Intent(context, MiqilinDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		intent.putExtra("from", from);
		context.startActivity(intent);
	}

	/**
	 * Reports a single row whatever the size of its list, so it only ever draws list1's first
	 * entry, as small text in the font colour.
	 */
	public class SpinnerAdapter1 extends BaseAdapter {
		private ArrayList<String> list1 = new ArrayList<String>();

		public SpinnerAdapter1(ArrayList<String> list1) {
			this.list1 = list1;
		}

		@Override
		public int getCount() {

			return 1;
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

			TextView text = new TextView(spinner.getContext());
			text.setText(list1.get(position));
			text.setTextColor(getResources().getColor(R.color.fontColor));
			text.setTextSize(12);
			return text;
		}
	}

	/**
	 * Highlights one row of the type panel. typeNum 0 is "all", 1 is three stars, 2 is two stars
	 * and 3 is one star; the chosen row turns orange with its tick visible, and the other three
	 * get the normal colour with their ticks hidden. Values outside 0–3 change nothing.
	 */
	public void setType(int typeNum) {
		TextView typeTextAll = (TextView)findViewById(R.id.typeTextAll);
		ImageView typeChoosenAll = (ImageView)findViewById(R.id.typeChoosenAll);
		TextView typeTextThree = (TextView)findViewById(R.id.typeTextThree);
		ImageView typeChoosenThree = (ImageView)findViewById(R.id.typeChoosenThree);
		TextView typeTextTwo = (TextView)findViewById(R.id.typeTextTwo);
		ImageView typeChoosenTwo = (ImageView)findViewById(R.id.typeChoosenTwo);
		TextView typeTextOne = (TextView)findViewById(R.id.typeTextOne);
		ImageView typeChoosenOne = (ImageView)findViewById(R.id.typeChoosenOne);
		switch (typeNum) {
			case 0:
				typeTextAll.setTextColor(getResources().getColor(R.color.orange));
				typeChoosenAll.setVisibility(View.VISIBLE);
				typeTextThree.setTextColor(getResources().getColor(R.color.fontColor_1));
				typeChoosenThree.setVisibility(View.GONE);
				typeTextTwo.setTextColor(getResources().getColor(R.color.fontColor_1));
				typeChoosenTwo.setVisibility(View.GONE);
				typeTextOne.setTextColor(getResources().getColor(R.color.fontColor_1));
				typeChoosenOne.setVisibility(View.GONE);
				break;
			case 1:
				typeTextAll.setTextColor(getResources().getColor(R.color.fontColor_1));
				typeChoosenAll.setVisibility(View.GONE);
				typeTextThree.setTextColor(getResources().getColor(R.color.orange));
				typeChoosenThree.setVisibility(View.VISIBLE);
				typeTextTwo.setTextColor(getResources().getColor(R.color.fontColor_1));
				typeChoosenTwo.setVisibility(View.GONE);
				typeTextOne.setTextColor(getResources().getColor(R.color.fontColor_1));
				typeChoosenOne.setVisibility(View.GONE);
				break;
			case 2:
				typeTextAll.setTextColor(getResources().getColor(R.color.fontColor_1));
				typeChoosenAll.setVisibility(View.GONE);
				typeTextThree.setTextColor(getResources().getColor(R.color.fontColor_1));
				typeChoosenThree.setVisibility(View.GONE);
				typeTextTwo.setTextColor(getResources().getColor(R.color.orange));
				typeChoosenTwo.setVisibility(View.VISIBLE);
				typeTextOne.setTextColor(getResources().getColor(R.color.fontColor_1));
				typeChoosenOne.setVisibility(View.GONE);
				break;
			case 3:
				typeTextAll.setTextColor(getResources().getColor(R.color.fontColor_1));
				typeChoosenAll.setVisibility(View.GONE);
				typeTextThree.setTextColor(getResources().getColor(R.color.fontColor_1));
				typeChoosenThree.setVisibility(View.GONE);
				typeTextTwo.setTextColor(getResources().getColor(R.color.fontColor_1));
				typeChoosenTwo.setVisibility(View.GONE);
				typeTextOne.setTextColor(getResources().getColor(R.color.orange));
				typeChoosenOne.setVisibility(View.VISIBLE);
				break;
		}
	}
	/**
	 * Same scheme as setType for the order panel: 0 is default order, 1 distance, 2 cost low to
	 * high, 3 cost high to low. Exactly one row is shown as chosen.
	 */
	public void setOrder(int orderNum) {
		TextView orderTextMoren = (TextView)findViewById(R.id.orderTextMoren);
		ImageView orderChoosenMoren = (ImageView)findViewById(R.id.orderChoosenMoren);
		TextView orderTextDisatance = (TextView)findViewById(R.id.orderTextDisatance);
		ImageView orderChoosenDisatance = (ImageView)findViewById(R.id.orderChoosenDisatance);
		TextView orderCostLow = (TextView)findViewById(R.id.orderTextCostLow);
		ImageView orderChoosenCostLow = (ImageView)findViewById(R.id.orderChoosenCostLow);
		TextView orderCostHigh = (TextView)findViewById(R.id.orderTextCostHigh);
		ImageView orderChoosenCostHigh = (ImageView)findViewById(R.id.orderChoosenCostHigh);
		switch (orderNum) {
			case 0:
				orderTextMoren.setTextColor(getResources().getColor(R.color.orange));
				orderChoosenMoren.setVisibility(View.VISIBLE);
				orderTextDisatance.setTextColor(getResources().getColor(R.color.fontColor_1));
				orderChoosenDisatance.setVisibility(View.GONE);
				orderCostLow.setTextColor(getResources().getColor(R.color.fontColor_1));
				orderChoosenCostLow.setVisibility(View.GONE);
				orderCostHigh.setTextColor(getResources().getColor(R.color.fontColor_1));
				orderChoosenCostHigh.setVisibility(View.GONE);
				break;
			case 1:
				orderTextMoren.setTextColor(getResources().getColor(R.color.fontColor_1));
				orderChoosenMoren.setVisibility(View.GONE);
				orderTextDisatance.setTextColor(getResources().getColor(R.color.orange));
				orderChoosenDisatance.setVisibility(View.VISIBLE);
				orderCostLow.setTextColor(getResources().getColor(R.color.fontColor_1));
				orderChoosenCostLow.setVisibility(View.GONE);
				orderCostHigh.setTextColor(getResources().getColor(R.color.fontColor_1));
				orderChoosenCostHigh.setVisibility(View.GONE);
				break;
			case 2:
				orderTextMoren.setTextColor(getResources().getColor(R.color.fontColor_1));
				orderChoosenMoren.setVisibility(View.GONE);
				orderTextDisatance.setTextColor(getResources().getColor(R.color.fontColor_1));
				orderChoosenDisatance.setVisibility(View.GONE);
				orderCostLow.setTextColor(getResources().getColor(R.color.orange));
				orderChoosenCostLow.setVisibility(View.VISIBLE);
				orderCostHigh.setTextColor(getResources().getColor(R.color.fontColor_1));
				orderChoosenCostHigh.setVisibility(View.GONE);
				break;
			case 3:
				orderTextMoren.setTextColor(getResources().getColor(R.color.fontColor_1));
				orderChoosenMoren.setVisibility(View.GONE);
				orderTextDisatance.setTextColor(getResources().getColor(R.color.fontColor_1));
				orderChoosenDisatance.setVisibility(View.GONE);
				orderCostLow.setTextColor(getResources().getColor(R.color.fontColor_1));
				orderChoosenCostLow.setVisibility(View.GONE);
				orderCostHigh.setTextColor(getResources().getColor(R.color.orange));
				orderChoosenCostHigh.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * Every entry from the latest response, in server order. listForShow is always rebuilt from
	 * it, so filtering never loses entries.
	 */
	private ArrayList<JsonModelItem> list = new ArrayList<JsonModelItem>();
	/**
	 * The filtered and sorted subset that the adapter draws; each redraw reads it directly.
	 */
	private ArrayList<JsonModelItem> listForShow = new ArrayList<JsonModelItem>();
	private SpinnerAdapter1 mAdapter;
	private Spinner spinner;
	/**
	 * Filter labels for the first popup, in the same order as typeNum 0–3. Both item listeners
	 * look up the chosen label by the popup position.
	 */
	private ArrayList<String> datalist = new ArrayList<String>(){{
		add("全部");
		add("三星");
		add("两星");
		add("一星");
	}};;
	/**
	 * Sort labels fed to the second popup.
	 */
	private ArrayList<String> datalist1 = new ArrayList<String>(){{
		add("按距离排序");
		add("按人均从高到低");
		add("按人均从低到高");
	}};;
	private RelativeLayout chooseTypeLayout;
	private RelativeLayout chooseOrderLayout;
	/**
	 * True only while the distance order is chosen; getView shows the distance text only when this
	 * is set.
	 */
	private boolean isShowDistance = false;
	private ProgressDialog progressDialog;
	/**
	 * Set while a panel slide animation runs and cleared when it ends.
	 */
	private boolean animating = false;
	/**
	 * Logical open state of the two panels; the header click handlers use these to choose between
	 * opening, closing or swapping panels.
	 */
	private boolean isShowType = false;
	private boolean isShowOrder = false;
	/**
	 * Current filter and sort indexes, both 0–3. A new response does not reset them.
	 */
	private int typeNum = 0;
	private int orderNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before makeRequest and progressDialog.show(), because it reads the id
		// extra and creates the dialog.
		init();
		initView();
		makeRequest(0);
		progressDialog.show();
	}

	public void init(){
		list1.add("");
	}

	public void makeRequest(int refreshOrLoadmore) {
		// Asks for the cached copy first and then the network copy. Both replies reach
		// handleDataRequestTaskMessage, so the list can be filled twice, with the network data
		// replacing the cached data.
		requestCache(new MiqilinDetailRequestModel(id));
		MiqilinDetailRequestModel modelForDownload = new MiqilinDetailRequestModel(id);
		// 0 selects a plain HTTP request; any other value selects the get-more request type.
		RequestController.requestData(modelForDownload, refreshOrLoadmore == 0 ? RequestController.REQUESTTYPE_HTTP : RequestController.REQUESTTYPE_HTTP_GETMORE, mDataRequestHandler);
	}

	/**
	 * Fades the dimming layer behind the panels in or out. When hiding, visibility goes to GONE
	 * before the fade-out starts.
	 */
	private void setMaskBackground(boolean isShow) {
		if (isShow) {
			maskView.setVisibility(View.VISIBLE);
			maskView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
		} else {
			maskView.setVisibility(View.GONE);
			maskView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out_exit));
		}
	}

	private void showTypeChoose(){
		// The panel must be visible before its slide-in animation starts, or nothing would be
		// drawn. setType re-marks the current filter every time the panel opens.
		typeLayout.setVisibility(View.VISIBLE);
		isShowType = true;
		setType(typeNum);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top_fast);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// The mask fades in together with the slide, from the animation's start callback.
				setMaskBackground(true);
				animating = true;
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animating = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		typeLayout.startAnimation(animation);
	}
	/**
	 * Resets the header text and arrow to their normal look, then slides the panel out.
	 */
	private void hideTypeChoose(){
		setMaskBackground(false);
		isShowType = false;
		typeText.setTextColor(getResources().getColor(R.color.fontColor_1));
		typeImage.setImageDrawable(getResources().getDrawable(R.drawable.down_tri));
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top_fast);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				animating = true;
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The panel is hidden only when the slide ends, so that the slide-out stays
				// visible.
				typeLayout.setVisibility(View.GONE);
				animating = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		typeLayout.startAnimation(animation);
	}

	private void showOrderChoose(){
		// Mirror of showTypeChoose for the order panel, re-marking the current order with
		// setOrder.
		orderLayout.setVisibility(View.VISIBLE);
		isShowOrder = true;
		setOrder(orderNum);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top_fast);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				setMaskBackground(true);
				animating = true;
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animating = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		orderLayout.startAnimation(animation);
	}

	private void hideOrderChoose(){
		setMaskBackground(false);
		isShowOrder = false;
		orderText.setTextColor(getResources().getColor(R.color.fontColor_1));
		orderImage.setImageDrawable(getResources().getDrawable(R.drawable.down_tri));
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top_fast);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				animating = true;
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Hidden at the end of the slide, for the same reason as the type panel.
				orderLayout.setVisibility(View.GONE);
				animating = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		orderLayout.startAnimation(animation);
	}

	private void initView() {
		// The layout must be set before any findViewById below. The eight option rows share this
		// activity's onClick.
		setContentView(R.layout.miqilin_detail_layout);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载");
		typeLayout = (LinearLayout)findViewById(R.id.typeLayout);
		orderLayout = (LinearLayout)findViewById(R.id.orderLayout);
		maskView = (LinearLayout)findViewById(R.id.mask_layout);
		typeText = (TextView)findViewById(R.id.typeText);
		typeImage = (ImageView)findViewById(R.id.typeImage);
		orderText = (TextView)findViewById(R.id.orderText);
		orderImage = (ImageView)findViewById(R.id.orderImage);
		findViewById(R.id.typeAll).setOnClickListener(this);
		findViewById(R.id.typeThree).setOnClickListener(this);
		findViewById(R.id.typeTwo).setOnClickListener(this);
		findViewById(R.id.typeOne).setOnClickListener(this);
		findViewById(R.id.orderMoren).setOnClickListener(this);
		findViewById(R.id.orderDisatance).setOnClickListener(this);
		findViewById(R.id.orderCostLow).setOnClickListener(this);
		findViewById(R.id.orderCostHigh).setOnClickListener(this);
		chooseTypeLayout = (RelativeLayout)findViewById(R.id.chooseType);
		chooseTypeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A second tap on the header closes the open type panel. Otherwise the header
				// turns orange and the panel opens.
				if (isShowType) {
					hideTypeChoose();
				} else {
					typeText.setTextColor(getResources().getColor(R.color.orange));
					typeImage.setImageDrawable(getResources().getDrawable(R.drawable.down_tri_orange));
					isShowType = true;
					// When the order panel is already open, the panels are swapped at once with no
					// animation, and the mask stays up because it is never hidden here.
					if (isShowOrder) {
						setType(typeNum);
						isShowOrder = false;
						orderText.setTextColor(getResources().getColor(R.color.fontColor_1));
						orderImage.setImageDrawable(getResources().getDrawable(R.drawable.down_tri));
						orderLayout.setVisibility(View.GONE);
						typeLayout.setVisibility(View.VISIBLE);
					} else {
						showTypeChoose();
					}
				}
			}
		});
		chooseOrderLayout = (RelativeLayout)findViewById(R.id.chooseOrder);
		chooseOrderLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirror of the type header: close on a second tap, swap instantly if the type
				// panel is open, otherwise animate in.
				if (isShowOrder) {
					hideOrderChoose();
				} else {
					orderText.setTextColor(getResources().getColor(R.color.orange));
					orderImage.setImageDrawable(getResources().getDrawable(R.drawable.down_tri_orange));
					isShowOrder = true;
					if (isShowType) {
						typeText.setTextColor(getResources().getColor(R.color.fontColor_1));
						typeImage.setImageDrawable(getResources().getDrawable(R.drawable.down_tri));
						setOrder(orderNum);
						isShowType = false;
						typeLayout.setVisibility(View.GONE);
						orderLayout.setVisibility(View.VISIBLE);
					} else {
						showOrderChoose();
					}
				}
			}
		});
		maskView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the dimmed area closes whichever panel is open; if the type panel is
				// not shown, the order panel is assumed.
				if (typeLayout.isShown()) {
					hideTypeChoose();
				} else {
					hideOrderChoose();
				}
			}
		});
		// The id extra must be read before makeRequest runs in onCreate, since the request models
		// are built from it.
		type = getIntent().getIntExtra("type",0);
		id = getIntent().getStringExtra("id");
		from = getIntent().getStringExtra("from");
		findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For one particular origin value, the main screen is started before this one
				// finishes, so that back leads somewhere. Any other origin just finishes.
				if (from.equals("baidu")) {
					startActivity(new Intent(MiqilinDetailActivity.this, MainActivity.class));
				}
				finish();
			}
		});
		title = (TextView) findViewById(R.id.titleTv);
		// An empty or missing title leaves the layout's default; a later response can replace it
		// with the city name.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
			title.setText(getIntent().getStringExtra("title"));
		}
		mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.spinner_background));
		mSpinerPopWindow.refreshData(datalist, 0);
		// Refilters listForShow from list by star key: position 1 keeps key 3, position 2 keeps
		// key 2, position 3 keeps key 1, and position 0 keeps everything. No sorting is applied
		// afterwards.
		mSpinerPopWindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
			@Override
			public void onItemClick(int pos) {
				setCity(pos);
				HashMap<String,String> kv = new HashMap<String, String>();
				// With type 0 from the intent, the logged "type" is "-1".
				kv.put("type", String.valueOf(type - 1));
				kv.put("name", datalist.get(pos));
				MobClickEventUtils.addEvent(MiqilinDetailActivity.this,"co_cs",kv);
				listForShow.clear();
				if (pos == 0) {
					for (JsonModelItem m : list) {
						listForShow.add(m);
					}
				} else if (pos ==1) {
					for (JsonModelItem m : list) {
						CountryModelItem cm = (CountryModelItem)m;
						if (cm.getKey() == 3) {
							listForShow.add(cm);
						}
					}
				} else if (pos ==2) {
					for (JsonModelItem m : list) {
						CountryModelItem cm = (CountryModelItem)m;
						if (cm.getKey() == 2) {
							listForShow.add(cm);
						}
					}
				} else if (pos ==3) {
					for (JsonModelItem m : list) {
						CountryModelItem cm = (CountryModelItem)m;
						if (cm.getKey() == 1) {
							listForShow.add(cm);
						}
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
		mSpinerPopWindow1 = new SpinerPopWindow(this);
		mSpinerPopWindow1.setBackgroundDrawable(getResources().getDrawable(R.drawable.spinner_background));
		mSpinerPopWindow1.refreshData(datalist1, 0);
		mSpinerPopWindow1.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
			@Override
			public void onItemClick(int pos) {
			}
		});
		listView = (XListView) findViewById(R.id.theme_detail_listview);
		// Pull-to-refresh and load-more are disabled just below, so these callbacks are not
		// reached by gestures.
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				request(new MiqilinDetailRequestModel(id));
			}

			@Override
			public void onLoadMore() {
			}
		});
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id_1) {
				HashMap<String, String> kv = new HashMap<String, String>();
				kv.put("type", String.valueOf(type - 1));
				// The click position runs one ahead of the listForShow index: the first entry is
				// clicked at position 1 and read from index 0. The same item's id is logged and
				// its URL opened.
				kv.put("yw_id", ((MiqilinDetailModelItem)listForShow.get(position - 1)).getId());
				MobClickEventUtils.addEvent(MiqilinDetailActivity.this,"co_rc", kv);
				UrlConnect.parseUrl(MiqilinDetailActivity.this, ((MiqilinDetailModelItem)listForShow.get(position - 1)).getUrl());
			}
		});
	}
	/** Popupwindow */
	private SpinerPopWindow mSpinerPopWindow,mSpinerPopWindow1;
	/**
	 * Draws listForShow and reuses convertView when one is given. getItem and getItemId are not
	 * used by this screen.
	 */
	private BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return listForShow == null ? 0 : listForShow.size();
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
			// Every entry in listForShow must be a MiqilinDetailModelItem, or this cast fails.
			MiqilinDetailModelItem item = (MiqilinDetailModelItem)listForShow.get(position);
			if (convertView == null) {
				convertView = View.inflate(MiqilinDetailActivity.this, R.layout.miqilin_detail_item, null);
			}
			((ImageView)convertView.findViewById(R.id.star_tv)).setVisibility(View.VISIBLE);
			// Keys 1–3 choose the one-, two- or three-star image. Any other key leaves whatever
			// image a reused row already held.
			switch (item.getKey()){
				case 1:
					((ImageView)convertView.findViewById(R.id.star_tv)).setImageResource(R.drawable.one_star);
					break;
				case 2:
					((ImageView)convertView.findViewById(R.id.star_tv)).setImageResource(R.drawable.two_star);
					break;
				case 3:
					((ImageView)convertView.findViewById(R.id.star_tv)).setImageResource(R.drawable.three_star);
					break;
			}
			((TextView)convertView.findViewById(R.id.starText)).setText(item.getName());

			// getCost must hold an integer string, since Integer.valueOf throws otherwise. A cost
			// of 0 shows the unknown label, and any other cost is shown as a per-person price.
			if(Integer.valueOf(item.getCost()) == 0){
				((TextView)convertView.findViewById(R.id.starTextCost)).setText("未知");
			}else {
				((TextView)convertView.findViewById(R.id.starTextCost)).setText("人均"+item.getCost()+"元");
			}
			// Distance shows only in distance order and only for items with a fix. For example,
			// kmToMe 12.34 shows "12.3km", and kmToMe 1500 shows ">999km".
			if (isShowDistance) {
				if (item.getKmToMe() != -1) {
					convertView.findViewById(R.id.city_scenery_km_num).setVisibility(View.VISIBLE);
					DecimalFormat df = new DecimalFormat("0.0");
					String doubleBalance = df.format(item.getKmToMe());
					if (item.getKmToMe() > 999) {
						((TextView)convertView.findViewById(R.id.city_scenery_km_num)).setText(">999km");
					} else {
						((TextView) convertView.findViewById(R.id.city_scenery_km_num)).setText(doubleBalance + "km");
					}
				} else {
					convertView.findViewById(R.id.city_scenery_km_num).setVisibility(View.GONE);
				}
			} else {
				convertView.findViewById(R.id.city_scenery_km_num).setVisibility(View.GONE);
			}

			((WebImageView)convertView.findViewById(R.id.theme_detail_image)).setImageUrl(item.getCover());
			((TextView)convertView.findViewById(R.id.theme_detail_text)).setText(item.getDesc());
			return convertView;
		}
	};
	/**
	 * Sets the type header label for indexes 0–3, matching setType's rows. Other values keep the
	 * old label.
	 */
	public void setTypeText(int type) {
		switch (type) {
			case 0:
				typeText.setText("全部");
				break;
			case 1:
				typeText.setText("三星");
				break;
			case 2:
				typeText.setText("二星");
				break;
			case 3:
				typeText.setText("一星");
				break;
		}
	}
	/**
	 * Header labels for order indexes 0–3. Index 2 is low to high and index 3 is high to low,
	 * matching SortByCostLow and SortByCostHigh in setListOrder.
	 */
	public void setOrderText(int order) {
		switch (order) {
			case 0:
				orderText.setText("默认排序");
				break;
			case 1:
				orderText.setText("按距离远近排序");
				break;
			case 2:
				orderText.setText("按人均由低到高");
				break;
			case 3:
				orderText.setText("按人均由高到低");
				break;
		}
	}
	@Override
	public void onClick(View v) {
		// Each option stores its index and then calls setListOrder. That rebuilds the list with
		// both the new index and the other panel's current index, so filter and sort always
		// combine.
		switch (v.getId()){
			case R.id.typeAll:
				typeNum = 0;
				setListOrder(orderNum);
				setTypeText(typeNum);
				break;
			case R.id.typeThree:
				typeNum = 1;
				setListOrder(orderNum);
				setTypeText(typeNum);
				break;
			case R.id.typeTwo:
				typeNum = 2;
				setListOrder(orderNum);
				setTypeText(typeNum);
				break;
			case R.id.typeOne:
				typeNum = 3;
				setListOrder(orderNum);
				setTypeText(typeNum);
				break;
			case R.id.orderMoren:
				// Only the distance option turns distance labels on; the other three orders turn
				// them off.
				isShowDistance = false;
				orderNum = 0;
				setListOrder(orderNum);
				setOrderText(orderNum);
				break;
			case R.id.orderDisatance:
				isShowDistance = true;
				orderNum = 1;
				setListOrder(orderNum);
				setOrderText(orderNum);
				break;
			case R.id.orderCostLow:
				isShowDistance = false;
				orderNum = 2;
				setListOrder(orderNum);
				setOrderText(orderNum);
				break;
			case R.id.orderCostHigh:
				isShowDistance = false;
				orderNum = 3;
				setListOrder(orderNum);
				setOrderText(orderNum);
				break;
		}
	}
	/**
	 * 设置选择的城市
	 *
	 * @param pos
	 */
	private void setCity(int pos) {

		// Out-of-range positions are ignored.
		if (pos >= 0 && pos < datalist.size()) {
			String value = datalist.get(pos);
			city.setText(value);
		}

	}

	private void showSpinWindow() {
		// Below 6 entries the popup height is 35dp per entry (4 entries give 140dp); from 6
		// entries up it is fixed at 214dp, with a width of 89dp.
		if (datalist.size() < 6) {
			mSpinerPopWindow.setHeight(DPIUtil.dip2px(35 * datalist.size()));
		} else {
			mSpinerPopWindow.setHeight(DPIUtil.dip2px(214));
		}
		mSpinerPopWindow.setWidth(DPIUtil.dip2px(89));
		mSpinerPopWindow.showAsDropDown(city);
	}

	private void refreshFailed() {
		listView.stopRefresh();
	}

	public void refreshSucceed() {
		listView.stopRefresh();
	}

	@Override
	protected void handleDataRequestTaskMessage(int what, DataRequestTask task) {
		// Replies for other request models reaching this activity are ignored.
		if (!(task.getModel() instanceof MiqilinDetailRequestModel)) {
			return;
		}
		switch (what) {
			// Message 2 carries a response body to parse; 3 and 4 stop the refresh indicator, and
			// close the dialog unless they come from the cache.
			case 2:
				task.getModel().parseJson(new String(task.getResponse()), task);
				// Both lists are emptied and the adapter notified before list is replaced, so the
				// view never draws stale rows mid-parse.
				list.clear();
				listForShow.clear();
				adapter.notifyDataSetChanged();
				// list now refers to the parsed model's own item list rather than a copy made
				// here.
				list = task.getModel().getModelItemList();

				if (list.size() != 0) {
					for (int i=0;i<list.size();i++){
						final MiqilinDetailModelItem miqilinDetailModelItem = (MiqilinDetailModelItem) list.get(i);
						// The index records each item's place in the response, which SortByIndex
						// uses to restore default order.
						miqilinDetailModelItem.setIndex(i);
						// Both coordinates at 0 are treated as no stored location, so a fresh fix
						// is requested for each item.
						if (Common.LAT == 0 && Common.LNG == 0) {

							LocManager.getInstance().getLocation(MiqilinDetailActivity.this, new LocListener() {
								@Override
								public void onSuccess(double latitude, double lontitude, Location location) {
									// Runs later, when the fix arrives. It only stores kilometres
									// (metres from gps2m divided by 1000) and does not notify the
									// adapter, so the value appears on the next redraw.
									miqilinDetailModelItem.setKmToMe(gps2m(latitude, lontitude, miqilinDetailModelItem.getLat(), miqilinDetailModelItem.getLng()) / 1000);
								}

								@Override
								public void onFail() {
									// Without a location fix, kmToMe is -1, so no distance is shown
									// and ordering by distance keeps the server order.
									miqilinDetailModelItem.setKmToMe(-1);
								}
							});

						}else{
							// With a stored location, distance is set at once; for example, 1113 m
							// becomes 1.113 km.
							miqilinDetailModelItem.setKmToMe(gps2m(Common.LAT,Common.LNG,miqilinDetailModelItem.getLat(),miqilinDetailModelItem.getLng()) / 1000);
						}
					}

					// Only the first entry supplies the city for the title.
					MiqilinDetailModelItem cmodel = (MiqilinDetailModelItem) list.get(0);
					if (cmodel != null){

						if (!TextUtils.isEmpty(cmodel.getCity())) {
							title.setText(cmodel.getCity() + "米其林大全");
						}
						// A new response shows every entry in server order, even if a filter or
						// order was chosen earlier; the panels still mark the old indexes.
						for (JsonModelItem m : list) {
							listForShow.add(m);
						}
						adapter.notifyDataSetChanged();
						refreshSucceed();
					}

				}
				// The dialog shown in onCreate is dismissed here, whether or not the response
				// holds items, and on a failed network request below.
				progressDialog.dismiss();
				break;

			case 3:
			case 4:
				refreshFailed();
				// A cache miss also arrives as code 3; the dialog stays for the network reply.
				if (!(task instanceof CacheRequestTask)) {
					progressDialog.dismiss();
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// While a panel is open, back closes it instead of leaving the screen.
		if (maskView.isShown()) {
			if (typeLayout.isShown()) {
				hideTypeChoose();
			} else {
				hideOrderChoose();
			}
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Earth's equatorial radius in metres.
	 */
	private final double EARTH_RADIUS = 6378137.0;
	/**
	 * Haversine great-circle distance in metres between two points given in degrees. For two
	 * points 0.01° of latitude apart on one meridian, a is 1.745e-4 rad, s equals a, and times the
	 * radius that gives about 1113.19 m.
	 */
	private double gps2m(double lat_a, double lng_a, double lat_b, double lng_b) {
		double radLat1 = (lat_a * Math.PI / 180.0);
		double radLat2 = (lat_b * Math.PI / 180.0);
		double a = radLat1 - radLat2;
		double b = (lng_a - lng_b) * Math.PI / 180.0;
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Math.round returns a long, so dividing by 10000 is integer division and the result is
		// whole metres: 1113.19 becomes 11131949 and then 1113.
		s = Math.round(s * 10000) / 10000;
		return s;
	}
	@Override
	public void onItemClick(int pos) {
		setCity(pos);
		HashMap<String,String> kv = new HashMap<String, String>();
		kv.put("type",String.valueOf(type-1));
		kv.put("name",datalist.get(pos));
		MobClickEventUtils.addEvent(this,"co_cs",kv);
		listForShow.clear();
		if (pos == 0) {
			for (JsonModelItem m : list) {
				listForShow.add(m);
			}
		} else {
			for (JsonModelItem m : list) {
				CountryModelItem cm = (CountryModelItem)m;
				if (cm.getCity().equals(datalist.get(pos))) {
					listForShow.add(cm);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
	/**
	 * Spin下拉列表单选监听器.
	 */
		class SpinnerXMLSelectedListener implements AdapterView.OnItemSelectedListener {
			/**
			 * Same city match as onItemClick but with no "all" case, so every position filters.
			 */
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				listForShow.clear();
				for (JsonModelItem m : list) {
					CountryModelItem cm = (CountryModelItem)m;
					if (cm.getCity().equals(datalist.get(position))) {
						listForShow.add(cm);
					}
				}
				adapter.notifyDataSetChanged();
			}
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		}

	/**
	 * Restores response order by comparing stored indexes. Indexes come from the parse loop, so
	 * they are distinct.
	 */
	class SortByIndex implements Comparator {
		public int compare(Object o1, Object o2) {
			MiqilinDetailModelItem s1 = (MiqilinDetailModelItem)o1;
			MiqilinDetailModelItem s2 = (MiqilinDetailModelItem)o2;
			if(s1.getIndex() > s2.getIndex()) {
				return 1;
			} else {
				return -1;
			}
		}
	}

	/**
	 * Nearest first. Items without a fix hold -1 and therefore sort ahead of all located items;
	 * ties return 0, and Collections.sort is stable, so tied items keep their prior order.
	 */
	class SortByDistance implements Comparator {
		public int compare(Object o1, Object o2) {
			MiqilinDetailModelItem s1 = (MiqilinDetailModelItem)o1;
			MiqilinDetailModelItem s2 = (MiqilinDetailModelItem)o2;
			if(s1.getKmToMe() > s2.getKmToMe()) {
				return 1;
			} else if (s1.getKmToMe() == s2.getKmToMe()) {
				return 0;
			} else {
				return -1;
			}
		}
	}

	/**
	 * Cheapest first by parsed cost, so unknown-cost entries (0) come first. Costs must parse as
	 * integers.
	 */
	class SortByCostLow implements Comparator {
		public int compare(Object o1, Object o2) {
			MiqilinDetailModelItem s1 = (MiqilinDetailModelItem)o1;
			MiqilinDetailModelItem s2 = (MiqilinDetailModelItem)o2;
			if(Integer.valueOf(s1.getCost()) > Integer.valueOf(s2.getCost())) {
				return 1;
			} else if (Integer.valueOf(s1.getCost()).intValue() == Integer.valueOf(s2.getCost()).intValue()) {
				return 0;
			} else {
				return -1;
			}
		}
	}

	/**
	 * Reverse of SortByCostLow: dearest first, with unknown-cost entries last.
	 */
	class SortByCostHigh implements Comparator {
		public int compare(Object o1, Object o2) {
			MiqilinDetailModelItem s1 = (MiqilinDetailModelItem)o1;
			MiqilinDetailModelItem s2 = (MiqilinDetailModelItem)o2;
			if(Integer.valueOf(s1.getCost()) < Integer.valueOf(s2.getCost())) {
				return 1;
			} else if (Integer.valueOf(s1.getCost()).intValue() == Integer.valueOf(s2.getCost()).intValue()) {
				return 0;
			} else {
				return -1;
			}
		}
	}

	/**
	 * Rebuilds listForShow from list with the same key mapping as the first popup and marks the
	 * matching row in the type panel. An index outside 0–3 leaves listForShow empty.
	 */
	public void setListType(int aIndex){
		listForShow.clear();
		switch (aIndex) {
			case 0:
				for (JsonModelItem m : list) {
					listForShow.add(m);
				}
				setType(0);
				break;
			case 1:
				for (JsonModelItem m : list) {
					MiqilinDetailModelItem cm = (MiqilinDetailModelItem)m;
					if (cm.getKey() == 3) {
						listForShow.add(cm);
					}
				}
				setType(1);
				break;
			case 2:
				for (JsonModelItem m : list) {
					MiqilinDetailModelItem cm = (MiqilinDetailModelItem)m;
					if (cm.getKey() == 2) {
						listForShow.add(cm);
					}
				}
				setType(2);
				break;
			case 3:
				for (JsonModelItem m : list) {
					MiqilinDetailModelItem cm = (MiqilinDetailModelItem)m;
					if (cm.getKey() == 1) {
						listForShow.add(cm);
					}
				}
				setType(3);
				break;
		}
	}

	/**
	 * Always refilters first, so each sort starts from a clean filtered copy rather than an
	 * earlier sorted one. For example, typeNum 1 with aIndex 3 keeps key-3 entries sorted by cost
	 * from high to low.
	 */
	public void setListOrder(int aIndex){
		setListType(typeNum);
		switch (aIndex) {
			case 0:
				MiqilinDetailActivity.SortByIndex indexComparator = new MiqilinDetailActivity.SortByIndex();
				Collections.sort(listForShow, indexComparator);
				setOrder(0);
				break;
			case 1:
				MiqilinDetailActivity.SortByDistance distanceComparator = new MiqilinDetailActivity.SortByDistance();
				Collections.sort(listForShow, distanceComparator);
				setOrder(1);
				break;
			case 2:
				MiqilinDetailActivity.SortByCostLow lowComparator = new MiqilinDetailActivity.SortByCostLow();
				Collections.sort(listForShow, lowComparator);
				setOrder(2);
				break;
			case 3:
				MiqilinDetailActivity.SortByCostHigh highComparator = new MiqilinDetailActivity.SortByCostHigh();
				Collections.sort(listForShow, highComparator);
				setOrder(3);
				break;
		}
		// The adapter is notified once, after both the filter and the sort.
		adapter.notifyDataSetChanged();
		// This method runs from a panel option, so whichever panel is shown is closed; if the type
		// panel is not shown, the order panel is assumed.
		if (typeLayout.isShown()) {
			hideTypeChoose();
		} else {
			hideOrderChoose();
		}
	}
}

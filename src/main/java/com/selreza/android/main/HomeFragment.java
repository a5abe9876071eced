/*
 * Builds the home screen: a header holding an ad flipper, a marquee of feed rows, two header
 * pictures and shortcut buttons, sitting above a list of four kinds of cards. init inflates the
 * header and wires up the XListView, then requests the recommendation feed twice, first from cache
 * and then over HTTP. handleDataRequestTaskMessage parses each response and hands the items to
 * initContents, which sorts them by type string into recommends (the adapter's own data list),
 * baodianList and the marquee. Pull-to-refresh reloads from request type 0, and load-more sends
 * the offset saved from the last response. A location callback, accepted once per init, can switch
 * the home city, possibly after asking the user.
 */
package com.selreza.android.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseFragment;
import com.selreza.android.common.Common;
import com.selreza.android.lbs.LbsController;
import com.selreza.android.model.BaodianModelItem;
import com.selreza.android.model.HomeCityInfoRequestModel;
import com.selreza.android.model.HomeCityRequestModel;
import com.selreza.android.model.Item.ADModelItem;
import com.selreza.android.model.Item.History_city_model_item;
import com.selreza.android.model.Item.HomeDTRestModelItem;
import com.selreza.android.model.Item.HomeGLModelItem;
import com.selreza.android.model.Item.HomeHDModelItem;
import com.selreza.android.model.Item.HomeNoteModelItem;
import com.selreza.android.model.Item.HomePageRecommendModelItem;
import com.selreza.android.model.Item.HomeSJModelItem;
import com.selreza.android.model.Item.HomeTJDetailModelItem;
import com.selreza.android.model.Item.HomeTJModelItem;
import com.selreza.android.model.Item.RecommendModelItem;
import com.selreza.android.model.RecommendRequestModel;
import com.selreza.android.request.CacheRequestTask;
import com.selreza.android.request.RequestController;
import com.selreza.android.search.SearchActivity;
import com.selreza.android.ui.MyWebImageView;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.XListView;
import com.selreza.android.ui.YWFlipperView;
import com.selreza.android.ui.YWMarqueeView;
import com.selreza.android.utils.UrlConnect;
import com.selreza.android.selreza_sdk.base.common.YWCommon;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.utils.ConfigUtility;
import com.selreza.android.selreza_sdk.base.utils.DPIUtil;
import com.selreza.android.selreza_sdk.base.utils.MobClickEventUtils;
import com.selreza.android.selreza_sdk.base.utils.YWLog;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings({ "ResourceType", "deprecation" })
public class HomeFragment extends SelrezaBaseFragment implements LbsController.GeoListener {
	// Shared instance handed out by getInstance; releaseResource clears it, so the next
	// getInstance call builds a new fragment.
	private static HomeFragment mHomeFragment;

	private ArrayList<BaodianModelItem> baodianList = new ArrayList<BaodianModelItem>();

	// Marquee rows built by initMuqViews, kept in the same order as dongtaiList so a marquee click
	// position indexes both lists alike.
	List<View> views = new ArrayList<View>();
	private ViewPager themeView;
	private YWFlipperView ywFlipperView;
	// Set from each response's request type before initContents runs, and read there to decide
	// whether the earlier content is cleared before new items are added.
	private boolean isRefresh = false;
	// Offset returned by the last parsed response, sent back as the request type when the list
	// asks for more.
	private int offset = 0;
	// Gate for onSuccess: init sets it to true, and the first location result flips it to false so
	// later results are ignored until the next init.
	private boolean once = true;

	private XListView homePageContents;
	// This same list object is passed to RecomendAdapter, so changes made in initContents show up
	// after notifyDataSetChanged without handing the list over again.
	private ArrayList<JsonModelItem> recommends = new ArrayList<JsonModelItem>();
	private ArrayList<History_city_model_item> historyList = new ArrayList<History_city_model_item>();

	private RecomendAdapter recommendAdapter;

	private double latitude = 0.0;
	private double longitude = 0.0;
	private boolean isSet = false;
	private ArrayList<HomePageRecommendModelItem> mddList = new ArrayList<HomePageRecommendModelItem>();
	private ArrayList<HomeNoteModelItem> noteList = new ArrayList<HomeNoteModelItem>();

	private int currentIndex;
	private ImageView[] dots;
	private String mddNum;
	private ViewPager poiViewPager;
	private LinearLayout xiangquLayout;
	private ArrayList<View> mPoiContents = new ArrayList<View>();
	private ArrayList<RecommendModelItem> locList = new ArrayList<RecommendModelItem>();

	// Pages are prebuilt views taken from mPoiContents, while the page count comes from mddList,
	// so both lists have to stay the same length.
	private PagerAdapter poiAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			return mddList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged
			// instead of keeping pages it already has.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same View object is handed out for a position every time, so it is detached from
			// the container if still present before being added again, since a view cannot have
			// two parents.
			View view = mPoiContents.get(position);
			if (container.indexOfChild(view) >= 0) {
				container.removeView(view);
			}
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes only if the view is still a child; a view already removed by instantiateItem
			// is left alone.
			View view = mPoiContents.get(position);
			if (container.indexOfChild(view) >= 0) {
				container.removeView(view);
			}
		}
	};

	// Type 0 goes out as a plain HTTP request and any other value as a get-more request; load-more
	// passes the saved offset here, so an offset of 0 would also be sent as a plain request.
	public void makeRequest(int reqType) {

		RecommendRequestModel requestModel = new RecommendRequestModel(reqType);
		RequestController.requestData(requestModel,
				reqType == 0 ? RequestController.REQUESTTYPE_HTTP : RequestController.REQUESTTYPE_HTTP_GETMORE, mDataRequestHandler);
	}

	private View homeHeader;

	// Lazily creates the shared fragment on first call and returns the same one until
	// releaseResource nulls it.
	public static HomeFragment getInstance() {
		if (mHomeFragment == null) {
			mHomeFragment = new HomeFragment();
		}
		return mHomeFragment;
	}

	// Clears Common.isLocate before asking for a location; the result arrives in onSuccess or
	// onFail because this fragment is passed as the listener.
	public void initLocation() {
		Common.isLocate = false;
		LbsController.getInstance().getLocation(activity, this, true);

	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	protected void init() {
		// Re-arms the location gate so the first location result after each init is acted on.
		once = true;
		// _bgIndex is static and grows by one per init, so successive home fragments cycle through
		// the five title backgrounds; the third init, for example, sees _bgIndex 2 and picks
		// home_bg_title_2.
		index = _bgIndex % 5;
		_bgIndex++;
		recommends.clear();
		ConfigUtility.getString("homeID", "");
		String id = ConfigUtility.getString("homeID", "");
		// With a stored home city id, its info is requested from cache; with none stored, no city
		// request is made here.
		if (!TextUtils.isEmpty(id)) {
			HomeCityInfoRequestModel model = new HomeCityInfoRequestModel(id);
			requestCache(model);
		}
		// Sends the feed requests before the header and list exist; the responses come back
		// through handleDataRequestTaskMessage.
		getRecommendGroup();
		homeHeader = activity.getLayoutInflater().inflate(
				R.layout.home_page_header, null);
		homeHeader.findViewById(R.id.miLayout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("type", String.valueOf(1));
						MobClickEventUtils.addEvent(activity, "re_cc", map);
						ThemeActivity.open(activity, 1);
					}
				});
		homeHeader.findViewById(R.id.zhongLayout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("type", String.valueOf(2));
						MobClickEventUtils.addEvent(activity, "re_cc", map);
						ThemeActivity.open(activity, 2);
					}
				});
		homeHeader.findViewById(R.id.home_search_layout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						SearchActivity.open(activity);

					}
				});
		themeView = (ViewPager) homeHeader
				.findViewById(R.id.homeViewThemeViewPager);
		LinearLayout mainCursorLayout = (LinearLayout) homeHeader
				.findViewById(R.id.ll);
		// The flipper takes the pager and the cursor layout from the header; initThemeView later
		// feeds it the ad list.
		ywFlipperView = new YWFlipperView(activity, themeView, mainCursorLayout);

		view.findViewById(R.id.findPageTitle).setOnClickListener(
				new View.OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View arg0) {
						VdsAgent.onClick(this, arg0);
						SearchActivity.open(activity);
					}
				});
		marqueeView = (YWMarqueeView) homeHeader
				.findViewById(R.id.marqueeLayout);

		homePageContents = (XListView) view.findViewById(R.id.homePageContents);
		homePageContents.setHandleMeasure(true);
		homePageContents.setXScrollListener(new XListView.OnXScrollListener() {

			@Override
			public void onXScrolling(View view) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Position 0 is the top of the list, where the floating search title is hidden.
				if (firstVisibleItem == 0) {
					HomeFragment.this.view.findViewById(R.id.findPageTitle)
							.setVisibility(View.GONE);
				} else if (firstVisibleItem == 1) {

					// Pixels that the second list row has scrolled above the top of the list.
					int scroolHeightc = -view.getChildAt(0).getTop();
					// Between 189dp and 217dp of scroll the title fades in; below that band it is
					// hidden, and above it the title is shown at alpha 220.
					if (DPIUtil.dip2px(217) >= scroolHeightc
							&& scroolHeightc >= DPIUtil.dip2px(189)) {
						HomeFragment.this.view.findViewById(R.id.findPageTitle)
								.setVisibility(View.VISIBLE);
						// Alpha is 220 times the distance past 189dp divided by 42dp, truncated to
						// an int; 14dp past the mark gives 220*14/42, about 73, and at 217dp it
						// reaches about 146 before the next branch sets 220.
						HomeFragment.this.view.findViewById(R.id.findPageTitle)
								.setBackgroundColor(
										Color.argb((int) (220
												* (float) (scroolHeightc - DPIUtil
														.dip2px(189)) / Float
														.valueOf(
																DPIUtil.dip2px(42))
														.floatValue()), 16, 16,
												16));
					} else if (scroolHeightc > DPIUtil.dip2px(217)) {
						// This branch only changes the colour, so the title stays visible from an
						// earlier call in the fade band.
						HomeFragment.this.view.findViewById(R.id.findPageTitle)
								.setBackgroundColor(Color.argb(220, 16, 16, 16));
					} else if (scroolHeightc < DPIUtil.dip2px(189)) {
						HomeFragment.this.view.findViewById(R.id.findPageTitle)
								.setVisibility(View.GONE);
					}
				} else if (firstVisibleItem > 1) {
					// Once the list has moved past the second row, the title is always shown at
					// full alpha 220.
					HomeFragment.this.view.findViewById(R.id.findPageTitle)
							.setVisibility(View.VISIBLE);
					HomeFragment.this.view.findViewById(R.id.findPageTitle)
							.setBackgroundColor(Color.argb(220, 16, 16, 16));
				}
			}
		});
		homePageContents.setPullRefreshEnable(true);
		// The header must be added before setAdapter so it sits above the adapter rows.
		homePageContents.addHeaderView(homeHeader);
		// Load-more starts off and is switched on only when a response carries a has-more flag.
		homePageContents.setPullLoadEnable(false);
		recommendAdapter = new RecomendAdapter(activity, recommends);
		homePageContents.setAdapter(recommendAdapter);
		homePageContents.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				refreshData();
			}

			@Override
			public void onLoadMore() {
				// Requests the next page with the offset saved from the last response.
				makeRequest(offset);
			}
		});

		view.findViewById(R.id.search_text).setOnClickListener(
				new View.OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View arg0) {
						VdsAgent.onClick(this, arg0);
						MobClickEventUtils.addEvent(activity, "re_sc", null);
						SearchActivity.open(activity);
					}
				});
	}

	// Marks the next result as a replacement, although handleDataRequestTaskMessage resets
	// isRefresh from the task's request type anyway.
	private void refreshData() {
		isRefresh = true;
		makeRequest(0);
	}

	// Asks for the cached feed first so something can show quickly, then requests fresh data with
	// request type 0.
	private void getRecommendGroup() {
		RecommendRequestModel model = new RecommendRequestModel(0);
		requestCache(model);
		makeRequest(0);
	}

	// A null or empty list changes nothing, so the previous content stays on screen. When
	// isRefresh is set, the list, the marquee rows, the dongtai items and baodianList are
	// replaced.
	private void initContents(final ArrayList<JsonModelItem> recommendList) {
		if (recommendList != null && recommendList.size() > 0) {
			// Refresh clears all four collections together, which keeps views and dongtaiList
			// aligned for marquee clicks; without a refresh, new items are appended after the old
			// ones.
			if (isRefresh) {
				recommends.clear();
				views.clear();
				marqueeView.removeAllViews();
				dongtaiList.clear();
				baodianList.clear();
			}
			HomePageRecommendModelItem huodongItem;
			// The ad flipper is always fed from the first item, whatever its type; an item that is
			// not a HomePageRecommendModelItem throws here, and the exception is caught in
			// handleDataRequestTaskMessage.
			huodongItem = (HomePageRecommendModelItem) recommendList.get(0);
			initThemeView(huodongItem.getAdItems());
			// Cards enter recommends in the order the response lists them, so that order becomes
			// the list order on screen.
			for (int i = 0; i < recommendList.size(); i++) {
				HomePageRecommendModelItem item = (HomePageRecommendModelItem) recommendList
						.get(i);
				if (item.getType().equals("huodong")
						&& item.getHuodontItems() != null) {

						recommends.addAll(item.getHuodontItems());
				}
				if (item.getType().equals("baodian")
						&& item.getBaodianModelItems() != null) {
						baodianList.addAll(item.getBaodianModelItems());
				}
				if (item.getType().equals("tuijian")
						&& item.getTuijianItem() != null) {
					recommends.add(item.getTuijianItem());
				}
				// An empty or null dongtai list hides the marquee block; a non-empty one shows it
				// and adds one row per item.
				if (item.getType().equals("dongtai")) {
					if (item.getDongtaiItems() != null) {
						if (item.getDongtaiItems().size() != 0) {
							homeHeader.findViewById(R.id.marqueeLayout1)
									.setVisibility(View.VISIBLE);
							initMuqViews(item.getDongtaiItems());
							dongtaiList.addAll(item.getDongtaiItems());
							// The listener reads dongtaiList at click time, so it follows later
							// refreshes; position must be below dongtaiList's size, which holds
							// while views and dongtaiList grow together.
							marqueeView.setOnItemClickListener(new YWMarqueeView.OnItemClickListener() {
								@Override
								public void onItemClick(int position, View view) {
									HomeDTRestModelItem itemm = dongtaiList.get(position);
									UrlConnect.parseUrl(activity, itemm.getUrl());
								}
							});
							// Hands over the whole accumulated views list, so after an append the
							// marquee holds both old and new rows.
							marqueeView.setViews(views);
						} else {
							homeHeader.findViewById(R.id.marqueeLayout1)
									.setVisibility(View.GONE);
						}
					} else {
						homeHeader.findViewById(R.id.marqueeLayout1)
								.setVisibility(View.GONE);
					}
				}
				if (item.getType().equals("notev2"))
					if (item.getShijiItem() != null) {
						recommends.add(item.getShijiItem());
					}
				if (item.getType().equals("article") && item.getGonglueItem() != null) {
					recommends.add(item.getGonglueItem());
				}
			}
			// The picture click listeners read baodianList at click time, so they open the current
			// first and second entries rather than the ones present when the listener was set.
			if (baodianList.size() != 0) {
				((WebImageView) homeHeader.findViewById(R.id.headerPic1))
						.setImageUrl(baodianList.get(0).getImg());
				((WebImageView) homeHeader.findViewById(R.id.headerPic1))
						.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View view) {
								VdsAgent.onClick(this, view);
								UrlConnect.parseUrl(activity, baodianList.get(0)
										.getUrl());
							}
						});
				// With only one entry the second picture is made INVISIBLE, not GONE, so it still
				// takes up its space in the header.
				if (baodianList.size() > 1) {
				homeHeader.findViewById(R.id.headerPic2).setVisibility(View.VISIBLE);
				((WebImageView) homeHeader.findViewById(R.id.headerPic2))
						.setImageUrl(baodianList.get(1).getImg());
				((WebImageView) homeHeader.findViewById(R.id.headerPic2))
						.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View view) {
								VdsAgent.onClick(this, view);
								UrlConnect.parseUrl(activity, baodianList.get(1)
										.getUrl());
							}
						});
				} else {
					homeHeader.findViewById(R.id.headerPic2).setVisibility(View.INVISIBLE);
				}
			}
			// When the adapter already exists it shares recommends, so notifying it is enough for
			// the list to redraw with the changed data.
			if (recommendAdapter == null) {
				recommendAdapter = new RecomendAdapter(activity, recommends);
				recommendAdapter.notifyDataSetChanged();
			} else {
				recommendAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Looks up a view id of this package by its resource name.
	 */
	private int getIdentifier(String string) {
		// Builds numbered view ids such as labelImage1 to labelImage4 from their names at run
		// time; Resources.getIdentifier returns 0 when no id of that name exists.
		return activity.getResources().getIdentifier(string, "id",
				activity.getPackageName());
	}

	// Ends the pull-to-refresh indicator; called once a network task finishes, whether it
	// succeeded or failed.
	private void requestBack() {
		homePageContents.stopRefresh();

	}

	@Override
	protected void handleDataRequestTaskMessage(int state, DataRequestTask task) {
		task.getRequestCategory();
		task.getRequestType();
		// Only recommendation feed tasks are handled here; tasks for other models pass through
		// untouched.
		if (task.getModel() instanceof RecommendRequestModel) {
			switch (state) {
			// State 2 carries a response body: it is decoded as UTF-8, parsed, and the items are
			// turned into screen content.
			case 2:
				if (YWCommon.DEBUG) {
					YWLog.d("dd", "RecommendRequestModel -->>getResponse = "
							+ new String(task.getResponse()));
				}
				RecommendRequestModel recommendRequestModel = (RecommendRequestModel) task
						.getModel();
				try {
					recommendRequestModel.parseJson(new String(task.getResponse(),
							"UTF-8"), task);
					// The offset is saved before the content is built, so the next load-more asks
					// from where this response ended.
					offset = recommendRequestModel.getOffset();
					// The parsed items are copied into a new list so that initContents gets a list
					// of its own.
					ArrayList<JsonModelItem> recommendsr = new ArrayList<JsonModelItem>();
					recommendsr.addAll(recommendRequestModel.getModelItemList());

					// request types 2 and 0 replace the list, others append to it
					if (task.getRequestType() == DataRequestTask.REQUESTTYPE_CACHE
							|| task.getRequestType() == DataRequestTask.REQUESTTYPE_REFRESH) {
						isRefresh = true;
					} else {
						isRefresh = false;
					}
					initContents(recommendsr);

					// When a response carries no has-more key, the load-more state stays as it was
					// before.
					if (recommendRequestModel
							.containsHasMoreKey()) {
						homePageContents
								.setPullLoadEnable(recommendRequestModel
										.hasMore());
					}

					// Cache results come before the network result, so they leave the refresh
					// indicator running for the HTTP response to stop.
					if (!(task instanceof CacheRequestTask)) {
						requestBack();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				break;
			// State 3 ends the refresh only for network tasks, as with successful responses.
			case 3:
				if (!(task instanceof CacheRequestTask)) {
					requestBack();
				}
				break;
			// State 4 ends the refresh for any task, cached or not.
			case 4:
				requestBack();
				break;
			default:
				break;
			}

		}

	}


	@Override
	public boolean onBackPress() {
		return super.onBackPress();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws the list on return, in case the data changed while the fragment was hidden.
		if (recommendAdapter != null) {
			recommendAdapter.notifyDataSetChanged();

		}
		// The flipper is paused in onStop and resumed here, and stopped for good in onDestroy;
		// each call is guarded because init may not have created it yet.
		if (ywFlipperView != null) {
			ywFlipperView.onResume();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (ywFlipperView != null) {
			ywFlipperView.stop();
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		if (ywFlipperView != null) {
			ywFlipperView.pause();
		}

	}

	// A null or empty ad list leaves the flipper showing whatever it had before.
	private void initThemeView(final ArrayList<ADModelItem> themeList) {
		if (themeList == null || themeList.size() <= 0) {
			return;
		}
		ywFlipperView.updata(themeList);

	}

	// Turns each feed item into one of four card layouts, chosen by the item's class, and reuses a
	// recycled row only when its tag holds an item of that same class.
	public class RecomendAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;
		private ArrayList<JsonModelItem> mDatas;

		public RecomendAdapter(Context context, ArrayList<JsonModelItem> recommends) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
			// Keeps the caller's list itself rather than a copy, so changes to recommends change
			// what the adapter shows.
			mDatas = recommends;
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

		/**
		 * Each branch sets the row's tag to the item at its end, and that tag is what the next
		 * reuse check tests; listeners are set again on every call, so a recycled row opens the
		 * item it now shows.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View retview = null;
			final JsonModelItem item = mDatas.get(position);
			if (item instanceof HomeHDModelItem) {
				if (convertView == null) {
					retview = mInflater.inflate(R.layout.home_huodong_item, null);
				} else {
					// A row last used for a different card type has another layout, so a fresh one
					// is inflated instead of reusing it.
					if (convertView.getTag() instanceof HomeHDModelItem) {
						retview = convertView;

					} else {
						retview = mInflater
								.inflate(R.layout.home_huodong_item, null);

					}
				}
				MyWebImageView image = (MyWebImageView) retview
						.findViewById(R.id.image);
				TextView title = (TextView) retview.findViewById(R.id.title);
				TextView desc = (TextView) retview.findViewById(R.id.desc);
				TextView label = (TextView) retview.findViewById(R.id.label);
				image.setImageUrl(((HomeHDModelItem) item).getCover());
				title.setText(((HomeHDModelItem) item).getName());
				desc.setText(((HomeHDModelItem) item).getDesc());
				label.setText(((HomeHDModelItem) item).getLabel());
				retview.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						UrlConnect.parseUrl(activity,
								((HomeHDModelItem) item).getUrl());
					}
				});
				retview.setTag(item);

			} else if (item instanceof HomeTJModelItem) {
				if (convertView == null) {
					retview = mInflater.inflate(R.layout.home_tuijian_item, null);
				} else {
					if (convertView.getTag() instanceof HomeTJModelItem) {
						retview = convertView;

					} else {
						retview = mInflater
								.inflate(R.layout.home_tuijian_item, null);

					}
				}

				final HomeTJModelItem tjModelItem = (HomeTJModelItem) item;
				MyWebImageView image = (MyWebImageView) retview
						.findViewById(R.id.image);
				TextView imageTitle = (TextView) retview
						.findViewById(R.id.imageTitle);
				TextView imageSubTitle = (TextView) retview
						.findViewById(R.id.imageSubTitle);

				image.setImageUrl(tjModelItem.getCover());
				imageTitle.setText(tjModelItem.getName());
				imageSubTitle.setText(tjModelItem.getDesc());
				retview.findViewById(R.id.image).setOnClickListener(
						new View.OnClickListener() {

							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								UrlConnect.parseUrl(activity,
										((HomeTJModelItem) item).getUrl());

							}
						});
				LinearLayout bichi1 = (LinearLayout) retview
						.findViewById(R.id.bichi1);
				LinearLayout bichi2 = (LinearLayout) retview
						.findViewById(R.id.bichi2);
				LinearLayout bichi3 = (LinearLayout) retview
						.findViewById(R.id.bichi3);
				LinearLayout bichi4 = (LinearLayout) retview
						.findViewById(R.id.bichi4);
				LinearLayout city1 = (LinearLayout) retview
						.findViewById(R.id.gengduo1);
				LinearLayout city2 = (LinearLayout) retview
						.findViewById(R.id.gengduo2);
				LinearLayout city3 = (LinearLayout) retview
						.findViewById(R.id.gengduo3);
				LinearLayout city4 = (LinearLayout) retview
						.findViewById(R.id.gengduo4);

				// Fills at most four label slots, labelImage1 to labelImage4 and their matching
				// text and layout views, and makes each filled slot visible again in case a
				// recycled row had hidden it.
				for (int i = 0; i < (tjModelItem.getLabelList().size() > 4 ? 4
						: tjModelItem.getLabelList().size()); i++) {
					final HomeTJDetailModelItem tjDetailModelItem1 = tjModelItem
							.getLabelList().get(i);
					((WebImageView) retview.findViewById(getIdentifier("labelImage"
							+ (i + 1)))).setImageUrl(tjDetailModelItem1.getImg());
					((TextView) retview.findViewById(getIdentifier("labelText"
							+ (i + 1)))).setText(tjDetailModelItem1.getName());
					retview.findViewById(getIdentifier("labelLayout" + (i + 1)))
							.setVisibility(View.VISIBLE);
					retview.findViewById(getIdentifier("labelLayout" + (i + 1)))
							.setOnClickListener(new View.OnClickListener() {

								@Override
								@Instrumented
								public void onClick(View v) {
									VdsAgent.onClick(this, v);
									UrlConnect.parseUrl(activity, tjDetailModelItem1.getUrl());
								}
							});
				}
				// Hides the unused slots, for example 3 and 4 when there are two labels; with four
				// or more labels this loop does not run, and INVISIBLE keeps the slots' space in
				// the layout.
				for (int i = tjModelItem.getLabelList().size(); i < 4; i++) {
					retview.findViewById(getIdentifier("labelLayout" + (i + 1)))
							.setVisibility(View.INVISIBLE);
				}
				// Sizes 0 to 4 show that many rows. A larger list falls to default, which shows
				// all four rows, while the loop below fills the first four.
				switch (tjModelItem.getMustDishList().size()) {
				case 0:
					bichi1.setVisibility(View.GONE);
					bichi2.setVisibility(View.GONE);
					bichi3.setVisibility(View.GONE);
					bichi4.setVisibility(View.GONE);
					break;
				case 1:
					bichi1.setVisibility(View.VISIBLE);
					bichi2.setVisibility(View.GONE);
					bichi3.setVisibility(View.GONE);
					bichi4.setVisibility(View.GONE);
					break;
				case 2:
					bichi1.setVisibility(View.VISIBLE);
					bichi2.setVisibility(View.VISIBLE);
					bichi3.setVisibility(View.GONE);
					bichi4.setVisibility(View.GONE);
					break;
				case 3:
					bichi1.setVisibility(View.VISIBLE);
					bichi2.setVisibility(View.VISIBLE);
					bichi3.setVisibility(View.VISIBLE);
					bichi4.setVisibility(View.GONE);
					break;
				case 4:
					bichi1.setVisibility(View.VISIBLE);
					bichi2.setVisibility(View.VISIBLE);
					bichi3.setVisibility(View.VISIBLE);
					bichi4.setVisibility(View.VISIBLE);
					break;

				default:
					bichi1.setVisibility(View.VISIBLE);
					bichi2.setVisibility(View.VISIBLE);
					bichi3.setVisibility(View.VISIBLE);
					bichi4.setVisibility(View.VISIBLE);
					break;
				}

				for (int i = 0; i < (tjModelItem.getMustDishList().size() > 4 ? 4
						: tjModelItem.getMustDishList().size()); i++) {
					final HomeTJDetailModelItem tjDetailModelItem = tjModelItem
							.getMustDishList().get(i);
					((TextView) retview.findViewById(getIdentifier("bichiText"
							+ (i + 1)))).setText(tjDetailModelItem.getName());
					retview.findViewById(getIdentifier("bichiText" + (i + 1)))
							.setOnClickListener(new View.OnClickListener() {

								@Override
								@Instrumented
								public void onClick(View v) {
									VdsAgent.onClick(this, v);
									UrlConnect.parseUrl(activity, tjDetailModelItem.getUrl());
								}
							});
				}
				// Same rule as the must-dish rows: with six cities, for example, all four rows
				// stay visible and the loop below fills only the first four.
				switch (tjModelItem.getCityList().size()) {
				case 0:
					city1.setVisibility(View.GONE);
					city2.setVisibility(View.GONE);
					city3.setVisibility(View.GONE);
					city4.setVisibility(View.GONE);
					break;
				case 1:
					city1.setVisibility(View.VISIBLE);
					city2.setVisibility(View.GONE);
					city3.setVisibility(View.GONE);
					city4.setVisibility(View.GONE);
					break;
				case 2:
					city1.setVisibility(View.VISIBLE);
					city2.setVisibility(View.VISIBLE);
					city3.setVisibility(View.GONE);
					city4.setVisibility(View.GONE);
					break;
				case 3:
					city1.setVisibility(View.VISIBLE);
					city2.setVisibility(View.VISIBLE);
					city3.setVisibility(View.VISIBLE);
					city4.setVisibility(View.GONE);
					break;
				case 4:
					city1.setVisibility(View.VISIBLE);
					city2.setVisibility(View.VISIBLE);
					city3.setVisibility(View.VISIBLE);
					city4.setVisibility(View.VISIBLE);
					break;

				default:
					city1.setVisibility(View.VISIBLE);
					city2.setVisibility(View.VISIBLE);
					city3.setVisibility(View.VISIBLE);
					city4.setVisibility(View.VISIBLE);
					break;
				}

				for (int i = 0; i < (tjModelItem.getCityList().size() > 4 ? 4
						: tjModelItem.getCityList().size()); i++) {
					final HomeTJDetailModelItem tjDetailModelItem = tjModelItem
							.getCityList().get(i);
					((TextView) retview.findViewById(getIdentifier("gengduoText"
							+ (i + 1)))).setText(tjDetailModelItem.getName());
					retview.findViewById(getIdentifier("gengduoText" + (i + 1)))
							.setOnClickListener(new View.OnClickListener() {

								@Override
								@Instrumented
								public void onClick(View v) {
									VdsAgent.onClick(this, v);
									UrlConnect.parseUrl(activity, tjDetailModelItem.getUrl());

								}
							});
				}

				// The view-all link opens the destination picker and does not depend on which item
				// the row shows.
				retview.findViewById(R.id.chankanAll).setOnClickListener(
						new View.OnClickListener() {

							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								MddSelectActivity.open(activity);
							}
						});
				retview.setTag(item);
			} else if (item instanceof HomeSJModelItem) {
				if (convertView == null) {
					retview = mInflater.inflate(R.layout.home_shiji_item, null);
				} else {
					if (convertView.getTag() instanceof HomeSJModelItem) {
						retview = convertView;

					} else {
						retview = mInflater
								.inflate(R.layout.home_shiji_item, null);

					}
				}

				final HomeSJModelItem sjModelItem = (HomeSJModelItem) item;
				MyWebImageView image = (MyWebImageView) retview
						.findViewById(R.id.image);
				WebImageView header = (WebImageView) retview
						.findViewById(R.id.authorHeader);
				TextView authorName = (TextView) retview
						.findViewById(R.id.authorName);
				ImageView v = (ImageView) retview.findViewById(R.id.v);
				TextView title = (TextView) retview.findViewById(R.id.title);
				TextView desc = (TextView) retview.findViewById(R.id.desc);
				TextView label = (TextView) retview.findViewById(R.id.label);
				// An author with an empty header url gets the default header drawable instead of
				// an image load.
				if (TextUtils.isEmpty(sjModelItem.getAuthor().getHeader()))
					header.setDefaultBitmap(R.drawable.default_header);
				else
					header.setImageUrl(sjModelItem.getAuthor().getHeader());
				header.setOnClickListener(new View.OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						PersonShowActivity.open(activity, sjModelItem.getAuthor()
								.getUid());
					}
				});
				title.setText(sjModelItem.getTitle());
				desc.setText(sjModelItem.getText());
				image.setImageUrl(sjModelItem.getCover());
				label.setText(sjModelItem.getLabel());
				authorName.setText(sjModelItem.getAuthor().getUname());
				if (sjModelItem.getAuthor().isVIP())
					v.setVisibility(View.VISIBLE);
				else
					v.setVisibility(View.GONE);
				retview.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						UrlConnect.parseUrl(activity,
								((HomeSJModelItem) item).getUrl());
					}
				});
				retview.setTag(item);
			} else if (item instanceof HomeGLModelItem) {
				if (convertView == null) {
					retview = mInflater
							.inflate(R.layout.home_gonglue_item, null);
				} else {
					if (convertView.getTag() instanceof HomeGLModelItem) {
						retview = convertView;

					} else {
						retview = mInflater.inflate(R.layout.home_gonglue_item,
								null);

					}
				}

				final HomeGLModelItem glModelItem = (HomeGLModelItem) item;
				MyWebImageView image = (MyWebImageView) retview
						.findViewById(R.id.image);
				TextView title = (TextView) retview.findViewById(R.id.title);
				TextView desc = (TextView) retview.findViewById(R.id.desc);
				TextView label = (TextView) retview.findViewById(R.id.label);
				title.setText(glModelItem.getTitle());
				desc.setText(glModelItem.getText());
				image.setImageUrl(glModelItem.getCover());
				label.setText(glModelItem.getLabel());
				retview.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						UrlConnect.parseUrl(activity,
								glModelItem.getUrl());
					}
				});
				retview.setTag(item);
			}
			return retview;
		}

	}

	@Override
	protected int getLayoutId() {
		return R.layout.home_page;
	}

	@Override
	public void releaseResource() {
		mHomeFragment = null;
	}

	@Override
	public void onFail() {

	}

	private YWMarqueeView marqueeView;
	private ArrayList<HomeDTRestModelItem> dongtaiList = new ArrayList<HomeDTRestModelItem>();

	// Inflates one new row per item and appends it to views without clearing, so callers must
	// clear views themselves when content is replaced, as initContents does on refresh.
	public void initMuqViews(ArrayList<HomeDTRestModelItem> items) {
		for (int i = 0; i < items.size(); i++) {
			LayoutInflater mInflater = LayoutInflater.from(activity);
			RelativeLayout moreView = (RelativeLayout) mInflater.inflate(
					R.layout.home_dongtai_item, null);
			final HomeDTRestModelItem item = items.get(i);
			if (TextUtils.isEmpty(item.getAuthor().getHeader())) {
				((WebImageView) moreView.findViewById(R.id.authorHeader))
						.setDefaultBitmap(R.drawable.default_header);
			} else {
				((WebImageView) moreView.findViewById(R.id.authorHeader))
						.setImageUrl(items.get(i).getAuthor().getHeader());
			}
			moreView.findViewById(R.id.authorHeader).setOnClickListener(new View.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					PersonShowActivity.open(activity, item.getAuthor().getUid());
				}
			});
			((TextView) moreView.findViewById(R.id.authorName)).setText(items
					.get(i).getAuthor().getUname());
			if (item.getAuthor().isVIP())
				moreView.findViewById(R.id.v).setVisibility(View.VISIBLE);
			else
				moreView.findViewById(R.id.v).setVisibility(View.GONE);
			((TextView) moreView.findViewById(R.id.title)).setText(item.getName());
			((TextView) moreView.findViewById(R.id.desc)).setText(item
					.getSubTitle());
			// Shows at most three pictures in picImage1 to picImage3; rows are freshly inflated,
			// so slots past the image count keep their layout default.
			int num = item.getImgs().size() > 3 ? 3 : item.getImgs().size();
			for (int k = 0; k < num; k++) {
				((WebImageView) moreView.findViewById(getIdentifier("picImage"
						+ (k + 1)))).setImageUrl(item.getImgs().get(k));
			}
			moreView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					UrlConnect.parseUrl(activity, item.getUrl());
				}
			});
			// Added in the same order as the items, which dongtaiList also follows, so a marquee
			// position maps to the right item.
			views.add(moreView);

		}
	}

	@Override
	public void onSuccess(final HomeCityRequestModel model, double lat, double lng) {

		// Only the first location result after init goes further; any later one returns at once.
		if (once)
			once = false;
		else
			return;
		// With no stored home city the located city is loaded right away; a different stored city
		// triggers a confirmation dialog, and a matching one reloads that city.
		if (TextUtils.isEmpty(ConfigUtility.getString("homeID"))) {
			request(new HomeCityInfoRequestModel(model.getId()));
		} else if (!(model.getId().equals(ConfigUtility.getString(("homeID"))))) {
			// Both branches build the same dialog, and only the Builder constructor differs by API
			// level; the negative button has no listener, so it just dismisses.
			if (Build.VERSION.SDK_INT >= 11) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity, 5);
				builder.setTitle("提醒您")
						.setMessage(
								"系统定位您在" + model.getName() + ",需要切换至"
										+ model.getName() + "吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									@Instrumented
									public void onClick(DialogInterface dialog,
											int which) {
										VdsAgent.onClick(this, dialog, which);
										request(new HomeCityInfoRequestModel(model
												.getId()));
									}
								}).setNegativeButton("取消", null);
				// The city info is requested only when the positive button is pressed; dismissing
				// leaves the stored home city as it was.
				VdsAgent.showAlertDialogBuilder(builder);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("提醒您").setMessage("系统定位您在" + model.getName() + ",需要切换至"
						+ model.getName() + "吗？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							@Instrumented
							public void onClick(DialogInterface dialog,
									int which) {
								VdsAgent.onClick(this, dialog, which);
								request(new HomeCityInfoRequestModel(model.getId()));

							}
						}).setNegativeButton("取消", null);
				VdsAgent.showAlertDialogBuilder(builder);
			}

		} else{
			request(new HomeCityInfoRequestModel(model.getId()));
		}

	}

	private int index;
	// Static, so the count carries over across fragment instances and drives the title background
	// choice in init.
	private static int _bgIndex;

	private int[] bgColors = { R.drawable.home_bg_title,
			R.drawable.home_bg_title_1, R.drawable.home_bg_title_2,
			R.drawable.home_bg_title_3, R.drawable.home_bg_title_4 };

	// Uses the index picked in init, so it must be called after init has created homeHeader.
	public void initHomeTitleImage() {
		homeHeader.findViewById(R.id.home_image_view).setBackgroundResource(
				bgColors[index]);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 100 loads the city whose id comes back in the cityId extra, and does so only on
		// RESULT_OK with data present.
		if (requestCode == 100 && resultCode == activity.RESULT_OK && data != null) {
			request(new HomeCityInfoRequestModel(data
					.getStringExtra("cityId")));
		}
		// Result 101 reloads only when the ischange extra is true, so it defaults to no reload
		// when the extra is missing.
		if (requestCode == 101 && resultCode == activity.RESULT_OK && data != null) {
			if (data.getBooleanExtra("ischange", false))
				request(new HomeCityInfoRequestModel(data
						.getStringExtra("cityId")));
		}

	}

}

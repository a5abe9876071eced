/*
 * Shows a list of grouped entries for the "api/find" request category; each row is styled by its
 * type code and offers up to five tappable country names plus a "more" link. init wires the views
 * and, through getFindGroup, asks first for a cached result and then for a network one. Replies
 * are handled in handleDataRequestTaskMessage, which parses them into entries and passes them to
 * initContents. initContents copies the entries into the shared finds list, builds the adapter
 * once and afterwards only notifies it. Each tap logs an event through MobClickEventUtils before
 * UrlConnect.parseUrl opens the entry's URL.
 */
package com.selreza.android.main;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseFragment;
import com.selreza.android.adapter.BeanAdapter;
import com.selreza.android.common.Common;
import com.selreza.android.model.Item.CountryModelItem;
import com.selreza.android.model.Item.FindModelItem;
import com.selreza.android.model.Item.FindRequestModel;
import com.selreza.android.request.CacheRequestTask;
import com.selreza.android.search.SearchActivity;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.XListView;
import com.selreza.android.utils.UrlConnect;
import com.selreza.android.selreza_sdk.base.common.YWCommon;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.utils.DPIUtil;
import com.selreza.android.selreza_sdk.base.utils.MobClickEventUtils;
import com.selreza.android.selreza_sdk.base.utils.YWLog;

import java.util.ArrayList;
import java.util.HashMap;

public class FindFragment extends SelrezaBaseFragment {

	/**
	 * Holds the instance returned by getInstance; being static, it outlives any one screen until
	 * releaseResource sets it back to null.
	 */
	private static FindFragment mFindFragment;

	private View headerView;
	private View.OnClickListener mListener;

	/**
	 * Backing list for findAdapter: the adapter is built over this same list and getView reads
	 * from it, so initContents refills it in place with clear and addAll rather than replacing the
	 * reference.
	 */
	private ArrayList<JsonModelItem> finds = new ArrayList<JsonModelItem>();
	/**
	 * Built on the first non-empty result in initContents and reused afterwards; until then it
	 * stays null, which onResume checks for.
	 */
	private BeanAdapter findAdapter;

	private View searchBtn;
	private XListView findPageContents;
	private TextView homePageTitleText;
	
	private RelativeLayout yazhou;
	private RelativeLayout feizhou;
	private RelativeLayout meizhou;
	private RelativeLayout ouzhou;
	private RelativeLayout nanjizhou;
	private RelativeLayout dayangzhou;
	
	private TextView yazhouNum;
	private TextView feizhouNum;
	private TextView meizhouNum;
	private TextView ouzhouNum;
	private TextView dayangzhouNum;

	/**
	 * Creation is lazy and unsynchronized, so calls are expected from one thread; after
	 * releaseResource the next call builds a fresh fragment.
	 */
	public static FindFragment getInstance() {
		if (mFindFragment == null) {
			mFindFragment = new FindFragment();
		}
		return mFindFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		// Clearing first makes a repeated init start from an empty list until the next reply
		// refills it.
		finds.clear();
		titleView = view.findViewById(R.id.findPageTitle);
		findPageContents = (XListView) view.findViewById(R.id.findPageContents);
		findPageContents.setHandleMeasure(true);
		// Both pull gestures are disabled here; the listener below still routes onRefresh to
		// refreshData.
		findPageContents.setPullRefreshEnable(false);
		findPageContents.setPullLoadEnable(false);
		findPageContents.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				refreshData();
			}

			@Override
			public void onLoadMore() {

			}
		});
		// Starts loading content; results come back asynchronously through
		// handleDataRequestTaskMessage, not as a return value.
		getFindGroup();
		searchBtn = view.findViewById(R.id.search_text);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				// VdsAgent.onClick reports the click to the instrumentation agent before the app's
				// own handling; every click handler in this file starts with the same call.
				VdsAgent.onClick(this, v);
				HashMap<String, String> map = new HashMap<String, String>();
				// Logs event "fi_sec" with an empty parameter map before opening search.
				MobClickEventUtils.addEvent(activity,
						"fi_sec", map);
				SearchActivity.open(activity);
			}
		});
	}

	private void refreshData() {
		// The new data is not here yet when notifyDataSetChanged runs; it arrives later through
		// handleDataRequestTaskMessage, which calls initContents.
		request(new FindRequestModel());
		findAdapter.notifyDataSetChanged();
	}

	/**
	 * Requests the cached copy first so rows can appear from it, then the network copy, whose
	 * parsed result replaces them; each uses a fresh FindRequestModel.
	 */
	private void getFindGroup() {
		requestCache(new FindRequestModel());
		request(new FindRequestModel());
	}

	/**
	 * Ignores null or empty input, so an empty reply keeps whatever rows are already shown.
	 */
	private void initContents(ArrayList<JsonModelItem> contents) {
		if (contents != null && contents.size() > 0) {
			finds.clear();
			finds.addAll(contents);
			if (findAdapter == null) {
				int width = (Common._ScreenWidth - DPIUtil.dip2px(10) * 3) / 2;
				// The empty from/to arrays leave all row binding to the overridden getView.
				findAdapter = new BeanAdapter(activity, finds,
						R.layout.find_page_item, new String[] {},
						new int[] {}) {
					@Override
					public View getView(final int position, View convertView,
							ViewGroup parent) {
						// super.getView may return a recycled row, so each widget is set again
						// here; a type matching none of the six codes keeps the image, background
						// and blankView state from the row's previous use.
						View view = super.getView(position, convertView, parent);

						final FindModelItem find = (FindModelItem) finds
								.get(position);
						((android.widget.TextView) view
								.findViewById(R.id.find_item_title)).setText(find.getTitle());
						RelativeLayout header = (RelativeLayout) view.findViewById(R.id.findPageContentLayout);
						// Each of the six type codes picks its own image and background; only "zg"
						// makes blankView visible, the others hide it.
						if(find.getType().equals("yz")){
							((ImageView) view.findViewById(R.id.findImage))
							.setImageResource(R.drawable.find_yz_image);
							header.setBackgroundResource(R.drawable.find_yz_back);
							view.findViewById(R.id.blankView).setVisibility(View.GONE);
						}else if(find.getType().equals("oz")){
							((ImageView) view.findViewById(R.id.findImage))
							.setImageResource(R.drawable.find_oz_image);
							header.setBackgroundResource(R.drawable.find_oz_back);
							view.findViewById(R.id.blankView).setVisibility(View.GONE);
						}else if(find.getType().equals("mz")){
							((ImageView) view.findViewById(R.id.findImage))
							.setImageResource(R.drawable.find_mz_image);
							header.setBackgroundResource(R.drawable.find_mz_back);
							view.findViewById(R.id.blankView).setVisibility(View.GONE);
						}else if(find.getType().equals("zg")){
							((ImageView) view.findViewById(R.id.findImage))
							.setImageResource(R.drawable.find_china_image);
							header.setBackgroundResource(R.drawable.find_china_back);
							view.findViewById(R.id.blankView).setVisibility(View.VISIBLE);
						}else if(find.getType().equals("fz")){
							((ImageView) view.findViewById(R.id.findImage))
							.setImageResource(R.drawable.find_fz_image);
							header.setBackgroundResource(R.drawable.find_fz_back);
							view.findViewById(R.id.blankView).setVisibility(View.GONE);
						}else if(find.getType().equals("dyz")){
							((ImageView) view.findViewById(R.id.findImage))
							.setImageResource(R.drawable.find_dyz_image);
							header.setBackgroundResource(R.drawable.find_dyz_back);
							view.findViewById(R.id.blankView).setVisibility(View.GONE);
						}
						// Five slots, findText0 to findText4, are looked up by name. With 3
						// countries the loop below clears slots 4 and 3 and disables their clicks,
						// then slots 0 to 2 are filled; with 0 countries all five are cleared.
						if(find.getCountryList().size() <5){
							// clear the slots that have no country
							for(int j = 4;j>find.getCountryList().size()-1;j--){
								TextView findText = (TextView) view.findViewById(getIdentifier("findText"+j));
								findText.setText("");
								findText.setClickable(false);
							}
							for(int i =0 ; i < find.getCountryList().size() ; i++){
								final int num = i;
								final CountryModelItem countryhead = find.getCountryList().get(i);
								// The resource name is built from the slot index, e.g. i = 2 gives
								// "findText2".
								TextView findText = (TextView) view.findViewById(getIdentifier("findText"+i));
								findText.setText(countryhead.getName());
								findText.setOnClickListener(new View.OnClickListener() {
									
									@Override
									@Instrumented
									public void onClick(View v) {
										VdsAgent.onClick(this, v);
										HashMap<String, String> map = new HashMap<String, String>();
										// The URL is read from the list again by index at click
										// time, logged as "url" under "cp_coc", then opened.
										map.put("url", find.getCountryList().get(num).getUrl());
										MobClickEventUtils.addEvent(activity,
												"cp_coc", map);
										UrlConnect.parseUrl(activity, find.getCountryList().get(num).getUrl());
									}
								});
							}
						} else {
							// Seven or more countries still show only the first five, indices 0 to
							// 4.
							for(int i =0 ; i < 5 ; i++){
								final int num = i;
								final CountryModelItem countryhead = find.getCountryList().get(i);
								TextView findText = (TextView) view.findViewById(getIdentifier("findText"+i));
								findText.setText(countryhead.getName());
								findText.setOnClickListener(new View.OnClickListener() {
									
									@Override
									@Instrumented
									public void onClick(View v) {
										VdsAgent.onClick(this, v);
										HashMap<String, String> map = new HashMap<String, String>();
										map.put("url", find.getCountryList().get(num).getUrl());
										MobClickEventUtils.addEvent(activity,
												"cp_coc", map);
										UrlConnect.parseUrl(activity, find.getCountryList().get(num).getUrl());
									}
								});
							}
						}
						// findText5 and the image below share one action: log "cp_moc" with the
						// row title as "state", then open the row's more URL.
						View findMoreText = view.findViewById(R.id.findText5);
						
						findMoreText.setOnClickListener(new View.OnClickListener() {
							
							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("state", find.getTitle());
								MobClickEventUtils.addEvent(activity,
										"cp_moc", map);
								UrlConnect.parseUrl(activity, find.getMore_url());
							}
						});
						
						view.findViewById(R.id.findImage).setOnClickListener(new View.OnClickListener() {
							
							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("state", find.getTitle());
								MobClickEventUtils.addEvent(activity,
										"cp_moc", map);
								UrlConnect.parseUrl(activity, find.getMore_url());
							}
						});
						
						return view;
					}
					
				};
				
				int[] location = new int[2];
				titleView.getLocationOnScreen(location);
				findAdapter.notifyDataSetChanged();
				// On first creation the adapter is attached to the list here.
				findPageContents.setAdapter(findAdapter);
			} else {
				// Later results reuse the adapter; notifying it rebinds rows from the refilled
				// finds list.
				findAdapter.notifyDataSetChanged();
				findPageContents.setAdapter(findAdapter);
			}
		}
	}

	/**
	 * Resources.getIdentifier resolves the name to a resource of type "id" in the app package and
	 * returns 0 when no such id exists.
	 */
	private int getIdentifier(String id) {
		return activity.getResources().getIdentifier(id, "id",
				activity.getPackageName());
	}

	private void requestBack() {
		// Ends the list's refresh indicator.
		findPageContents.stopRefresh();
	}

	@Override
	protected void handleDataRequestTaskMessage(int id, DataRequestTask task) {
		// Only replies whose request category is "api/find" are handled; all others are ignored.
		if (task.getRequestCategory().equals("api/find")){
			switch (id) {
			case 2:{
				if (YWCommon.DEBUG) {
					YWLog.d("dd",
							"FindRequestModel -->>getResponse = "
									+ new String(task.getResponse()));
				}
				FindRequestModel model = (FindRequestModel) task.getModel();
				try {
					// The body is decoded as UTF-8 and parsed into the model, whose item list is
					// copied into a new list before initContents.
					model.parseJson(new String(task.getResponse(), "UTF-8"),task);
					ArrayList<JsonModelItem> contents = new ArrayList<JsonModelItem>();
					contents.addAll(model.getModelItemList());
					initContents(contents);
				} catch (Exception e) {
					// Any parse or cast failure is swallowed, with the stack trace printed only
					// when YWCommon.DEBUG is set, so the shown rows stay unchanged.
					if (YWCommon.DEBUG) {
						e.printStackTrace();
					}
				}
				// Only non-cached replies end the refresh, so a cache reply arriving first does
				// not stop the indicator before the network reply.
				if(!(task instanceof CacheRequestTask)){
					requestBack();
				}
				break;
			}
			// Id 3 carries no data here; it only ends the refresh for non-cached tasks.
			case 3:
				if(!(task instanceof CacheRequestTask)){
					requestBack();
				}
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
		// Rebinds rows on return to the screen if content has already loaded.
		if (findAdapter!=null) {
			findAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.find_layout;
	}

	/**
	 * <br>功能说明: 释放资源
	 */
	@Override
	public void releaseResource() {
		
		// Clearing the static reference lets getInstance build a new fragment next time.
		mFindFragment = null;
	}

}

/*
 * A city picker screen that returns the chosen city to the activity that started it. On creation
 * it asks for the city list, first from cache and then from the network, passing the current
 * location if one is known; the parsed letter groups fill an expanded list, and a letter strip
 * scrolls to a group. Typing in the search box filters the loaded names locally, and when nothing
 * matches it sends one server search whose reply is applied only if it is still the latest one.
 * Picking a row from either list calls finishSucc, which sets an OK result with the id and name
 * and closes the screen.
 */
package com.selreza.android.rest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.model.HomeCityRequestModel;
import com.selreza.android.model.Item.LbsCityListModelItem;
import com.selreza.android.model.Item.LbsCityListModelItem.LbsCityGroup;
import com.selreza.android.model.Item.LbsCityListModelItem.LbsCityItem;
import com.selreza.android.model.LbsCityRequestModel;
import com.selreza.android.rest.model.SearchMddRequestModel;
import com.selreza.android.ui.EditText;
import com.selreza.android.ui.TextView;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.utils.DPIUtil;
import com.selreza.widget.map.location.LocManager;

import java.util.ArrayList;

public class RestCitySelectActivity extends SelrezaBaseActivity {

	private View				listheaderView;
	private TextView			lbsStatusTv;
	private View				reLbsBtn;
	private View				lbsNotOpenView;
	private TextView			nearbyTv1;
	private TextView			nearbyTv2;
	private TextView			nearbyTv3;
	private ExpandableListView	listview;
	private View				lbsIndexView;
	private EditText			searchEt;
	private HomeCityRequestModel cityModel;
	/**
	 * Letter groups from the latest city response, null until one is parsed; both adapters, the
	 * search and the index jump read it directly.
	 */
	private ArrayList<LbsCityGroup> groupList;
	private ArrayList<LbsCityItem> nearbyList;
	/**
	 * Current search results, null while the search box is empty; server results are appended to
	 * this same list, and the search adapter and item clicks index into it.
	 */
	private ArrayList<LbsCityItem> searchList;
	/**
	 * Taken from the "isbottom" extra; when true, finishFromBottom is called on close as well as
	 * or instead of finish.
	 */
	private boolean				isBottom;

	private ListView			searchListview;
	/**
	 * The server search still in flight, or null; a search response is applied only when its model
	 * is this exact object.
	 */
	private SearchMddRequestModel searchRequestModel;

	public static void open(Context context, int requestCode) {
		open(context, requestCode, false);
	}

	/**
	 * The context is cast to Activity for startActivityForResult, so it must be one; the caller
	 * gets cityId, cityName and ischange back in onActivityResult.
	 */
	public static void open(Context context, int requestCode, boolean isbottom) {
		Intent intent = new Intent(context,RestCitySelectActivity.class);
		intent.putExtra("isbottom", isbottom);
		((Activity)context).startActivityForResult(intent, requestCode);
	}
	/**
	 * The 26 index letters; the touch strip maps a position to one of them, and gotoIndex compares
	 * it with each group's type string.
	 */
	private String[]			letters	= new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
		"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// Runs after initView because the response handling uses listview and lbsIndexView.
		requestInfo();
	}

	private void initView() {
		setContentView(R.layout.rest_city_select_layout);
		listheaderView = View.inflate(this, R.layout.lbs_nearby_view, null);
		listview = (ExpandableListView)findViewById(R.id.citylist);
		listheaderView.setVisibility(View.GONE);
		listview.setAdapter(adapter);
		listview.setGroupIndicator(null);
		// Returning true consumes every group click, so groups cannot be collapsed once expanded
		// after loading.
		listview.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			@Instrumented
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				VdsAgent.onGroupClick(this, parent, v, groupPosition, id);
				VdsAgent.handleClickResult(new Boolean(true));
				return true;
			}
		});
		isBottom = getIntent().getBooleanExtra("isbottom", false);
		listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			@Instrumented
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				VdsAgent.onChildClick(this, parent, v, groupPosition, childPosition, id);
				// getChild returns null, so the item is read from groupList by both positions.
				LbsCityItem item = groupList.get(groupPosition).list.get(childPosition);
				finishSucc(item.id,item.name);
				VdsAgent.handleClickResult(new Boolean(true));
				return true;
			}
		});
		lbsIndexView = findViewById(R.id.lbs_index_iv);
		lbsIndexView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the finger lift jumps; the touch is mapped to a letter slot by its share of
				// the strip height after a 12dp offset. With a strip 536 px high and 12dp equal to
				// 36 px, y=286 gives 250/500 = 0.5 and index 13, the letter "N". Touches above or
				// below the range give out-of-range indexes, which gotoIndex clamps.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					int allheight = lbsIndexView.getHeight();
					float currentCursor = event.getY() - DPIUtil.dip2px(12);
					float allheightTemp = allheight - DPIUtil.dip2px(12);
					float xx = currentCursor / allheightTemp;
					int index = (int)(xx * 26);
					gotoIndex(index);
				}
				return true;
			}
		});
		findViewById(R.id.search_btn).setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// The search button only closes the screen when it was opened from the bottom.
				if (isBottom) {
					finishFromBottom();
				}
			}
		});
		searchEt = (EditText)findViewById(R.id.search_editview);
		findViewById(R.id.search_del_btn).setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Clearing the text fires afterTextChanged with an empty string, which hides the
				// results.
				searchEt.setText("");
			}
		});
		searchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String keyword = s.toString();
				// An empty box drops the results and hides their list; any other text reruns the
				// search on every edit.
				if (TextUtils.isEmpty(keyword)) {
					searchList = null;
					searchListview.setVisibility(View.GONE);
				} else {
					searchKeyword(keyword);
				}
			}
		});
		searchListview = (ListView)findViewById(R.id.city_search_list);
		searchListview.setAdapter(searchListAdapter);
		searchListview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				// The position covers local matches first, then any server results appended after
				// them.
				LbsCityItem item = searchList.get(position);
				finishSucc(item.id,item.name);
			}
		});
	}



	private OnClickListener nearByClickListener = new OnClickListener() {

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			LbsCityItem item = null;
			if (v == nearbyTv1) {
				item = nearbyList.get(0);
			} else if (v == nearbyTv2) {
				item = nearbyList.get(1);
			} else if (v == nearbyTv3) {
				item = nearbyList.get(2);
			}
			finishSucc(item.id,item.name);
		}
	};

	private BaseExpandableListAdapter	adapter			= new BaseExpandableListAdapter() {

																@Override
																public int getGroupCount() {
																	// Returning 0 before the city list arrives keeps the
																	// list empty instead of failing on null.
																	return groupList == null ? 0 : groupList.size();
																}

																@Override
																public Object getGroup(int groupPosition) {
																	return null;
																}

																@Override
																public int getChildrenCount(int groupPosition) {
																	
																	// Guards a missing group as well as a missing list,
																	// so such a group shows no children.
																	return groupList == null || groupList.get(groupPosition) == null ? 0:groupList.get(groupPosition).list.size();
																}

																@Override
																public Object getChild(int groupPosition, int childPosition) {
																	return null;
																}

																@Override
																public long getGroupId(int groupPosition) {
																	return groupPosition;
																}

																@Override
																public long getChildId(int groupPosition, int childPosition) {
																	return childPosition;
																}

																@Override
																public boolean hasStableIds() {
																	return false;
																}

																@Override
																public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
																	if (convertView == null) {
																		convertView = View.inflate(RestCitySelectActivity.this, R.layout.lbs_group_item_layout, null);
																	}
																	TextView tv = (TextView)convertView.findViewById(R.id.group_title_tv);
																	// The title is the group's type string, the same
																	// value gotoIndex matches against the letters.
																	tv.setText(groupList.get(groupPosition).type);
																	return convertView;
																}

																@Override
																public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
																		ViewGroup parent) {
																	if (convertView == null) {
																		convertView = View.inflate(RestCitySelectActivity.this, R.layout.lbs_group_itemitem_layout, null);
																	}
																	TextView tv = (TextView)convertView.findViewById(R.id.name_tv);
																	tv.setText(groupList.get(groupPosition).list.get(childPosition).name);
																	return convertView;
																}

																@Override
																public boolean isChildSelectable(int groupPosition, int childPosition) {
																	return true;
																}
															
														};

	private BaseAdapter	searchListAdapter	= new BaseAdapter() {

												@Override
												public int getCount() {
													return searchList == null ? 0 : searchList.size();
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
													LbsCityItem item = searchList.get(position);
													if (convertView == null) {
														convertView = View.inflate(RestCitySelectActivity.this, R.layout.topic_search_item, null);
													}
													// The last row hides its divider and shows the blank
													// spacer; the others do the reverse, which also
													// resets recycled rows.
													if (position == getCount() - 1) {
														convertView.findViewById(R.id.divider).setVisibility(View.GONE);
														convertView.findViewById(R.id.blankView).setVisibility(View.VISIBLE);
													} else {
														convertView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
														convertView.findViewById(R.id.blankView).setVisibility(View.GONE);
													}
													TextView tv = (TextView)convertView.findViewById(R.id.topic_search_result_text);
													tv.setText(item.name);
													return convertView;
												}
											};

	/**
	 * Does nothing until the city list has loaded. Matching is a plain substring test, so keyword
	 * "an" matches every name containing "an", case-sensitive, in group order.
	 */
	private void searchKeyword(String keyword) {
		if (groupList != null) {
			searchList = new ArrayList<LbsCityItem>();
			for (LbsCityGroup group : groupList) {
				for (LbsCityItem item : group.list) {
					if (item.name.contains(keyword)) {
						searchList.add(item);
					}
				}
			}
			// With no local match the list stays as an empty list rather than null, which lets the
			// server response be accepted; the results list is not shown until that response
			// arrives.
			if (searchList.size() == 0) {
				// nothing found locally, ask the server
				searchRequestModel = new SearchMddRequestModel(keyword);
				request(searchRequestModel);
			} else {
				// Clearing the pending search makes any reply to an earlier keyword be ignored,
				// because its model no longer matches.
				searchRequestModel = null;
				searchListview.setVisibility(View.VISIBLE);
				searchListAdapter.notifyDataSetChanged();
			}
		}
	}

	private void gotoIndex(int index) {
		if (groupList != null) {
			// Clamps to 0..25 so the letters array is never indexed out of range.
			index = Math.min(25, Math.max(index, 0));
			int groupindex = -1;
			// walk back through the letters until a matching group is found
			while (groupindex < 0) {
				String letter = letters[index];
				for (int i = 0; i < groupList.size(); i++) {
					LbsCityGroup group = groupList.get(i);
					if (group.type.equals(letter)) {
						groupindex = i;
						break;
					}
				}
				if (index > 0 && groupindex < 0) {
					index--;
				} else {
					break;
				}
			}
			if (groupindex >= 0) {
				listview.setSelectedGroup(groupindex);
			}
		}
	}

	private void requestInfo() {
		boolean haveLoc = false;
		// The location may be null; haveLoc records that for the request model.
		Location loc = LocManager.getInstance().getLocation();
		if(loc != null){
			haveLoc = true;
		}
		// The cached request goes first so stored data can fill the list before the network
		// answer, which is handled by the same code and replaces it.
		requestCache(new LbsCityRequestModel(haveLoc,loc));
		request(new LbsCityRequestModel(haveLoc,loc));
	}

	@Override
	protected void handleDataRequestTaskMessage(int msg, DataRequestTask data) {
		if (data.getModel() instanceof LbsCityRequestModel) {
			switch (msg) {
				// For message 2 the response is parsed; among the items, a non-empty group list
				// replaces groupList, and a nearby list is taken only from an item without groups.
				// A later item overrides an earlier one.
				case 2:
					try {
						LbsCityRequestModel model = (LbsCityRequestModel)data.getModel();
						model.parseJson(new String(data.getResponse()), data);
						ArrayList<JsonModelItem> itemList = model.getModelItemList();
						if (itemList != null) {
							for (JsonModelItem modelItem : itemList) {
								LbsCityListModelItem item = (LbsCityListModelItem)modelItem;
								if (item.getGroupList() != null && item.getGroupList().size() > 0) {
									groupList = item.getGroupList();
								} else if (item.getNearByList() != null && item.getNearByList().size() > 0) {
									nearbyList = item.getNearByList();
								}
							}
						}
						adapter.notifyDataSetChanged();
						// Every group is expanded after each load; with group clicks consumed they
						// stay open. The index strip is shown only after this point.
						for (int i = 0; i < groupList.size(); i++) {
							listview.expandGroup(i);
						}
						lbsIndexView.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		} else if (data.getModel() instanceof SearchMddRequestModel) {
			switch (msg) {
				case 2:
					try {
						SearchMddRequestModel model = (SearchMddRequestModel)data.getModel();
						// Drops replies to searches that were replaced, cleared, or made
						// unnecessary by a local match.
						if (model != searchRequestModel || searchList == null) {
							break;
						}
						model.parseJson(new String(data.getResponse()), data);
						ArrayList<JsonModelItem> list = model.getModelItemList();
						// Each server item is appended to the current results, and the list is
						// shown and refreshed as they are added.
						if (list.size() != 0) {
							for (JsonModelItem item : list) {
								searchList.add((LbsCityItem)item);
								searchListview.setVisibility(View.VISIBLE);
								searchListAdapter.notifyDataSetChanged();
							}
						} else {
							// An empty reply still shows the list, with its zero rows.
							searchListview.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						searchListview.setVisibility(View.VISIBLE);
						e.printStackTrace();
					}
					break;
				// Messages 3 and 4 only show the results list, and only for the current search.
				case 3:
				case 4:
					if (data.getModel() == searchRequestModel && searchList != null) {
						searchListview.setVisibility(View.VISIBLE);
					}
					break;
			}
		}
	}



	@Override
	public void onBackPressed() {
		// While search results are visible, back only hides them; a second back leaves the screen.
		if (searchListview.getVisibility() == View.VISIBLE) {
			searchListview.setVisibility(View.GONE);
		} else {
			// In bottom mode finishFromBottom runs first and super.onBackPressed then handles the
			// close as usual.
			if (isBottom) {
				finishFromBottom();
			}
			super.onBackPressed();
		}
	}

	private void updateNearByLayout() {
		if (nearbyList != null && nearbyList.size() > 0) {
			listheaderView.setVisibility(View.VISIBLE);
			for (int i = 0; i < 3; i++) {
				switch (i) {
					case 0:
						if (nearbyList.size() > 0) {
							nearbyTv1.setVisibility(View.VISIBLE);
							nearbyTv1.setText(nearbyList.get(i).name);
						} else {
							nearbyTv1.setVisibility(View.GONE);
						}
						break;
					case 1:
						if (nearbyList.size() > 1) {
							nearbyTv2.setVisibility(View.VISIBLE);
							nearbyTv2.setText(nearbyList.get(i).name);
						} else {
							nearbyTv2.setVisibility(View.GONE);
						}
						break;
					case 2:
						if (nearbyList.size() > 2) {
							nearbyTv3.setVisibility(View.VISIBLE);
							nearbyTv3.setText(nearbyList.get(i).name);
						} else {
							nearbyTv3.setVisibility(View.GONE);
						}
						break;
				}
			}
		} else {
			listview.removeHeaderView(listheaderView);
		}
	}
	
	public void finishSucc(String id,String name){
		// Only the text before the first comma is returned: "Paris,France" becomes "Paris"; the id
		// is passed unchanged.
		int index = name.indexOf(",");
		if(index>=0){
			name = name.substring(0,index);
		}
		Intent hotPOIIntent = new Intent();
		hotPOIIntent.putExtra("cityId", id);
		hotPOIIntent.putExtra("cityName", name);
		// ischange is always true on this path; the cancel path sets no data at all.
		hotPOIIntent.putExtra("ischange", true);
		setResult(Activity.RESULT_OK, hotPOIIntent);
		if(isBottom){
			finishFromBottom();
		}else{
			finish();
		}
	}
	
	public void finishCancel(){
		// Sets a cancelled result with no data, then closes the same way finishSucc does for the
		// current mode.
		setResult(Activity.RESULT_CANCELED);
		if(isBottom){
			finishFromBottom();
		}else{
			finish();
		}
	}
}

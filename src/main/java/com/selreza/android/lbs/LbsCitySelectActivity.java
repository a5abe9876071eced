/*
 * City picker started for a result: it shows the located city, up to three nearby cities, a
 * letter-grouped expandable city list with a touch index strip, and a substring search over that
 * list. LbsController reports the location through onSuccess or onFail, and the city lists arrive
 * through handleDataRequestTaskMessage after a cached and a live request. Every selection path
 * ends in finishSucc, which hands cityId, cityName and ischange back to the caller. The isbottom
 * extra decides whether closing goes through finishFromBottom or finish.
 */
package com.selreza.android.lbs;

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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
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
import com.selreza.android.ui.EditText;
import com.selreza.android.ui.TextView;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.utils.DPIUtil;
import com.selreza.widget.map.location.LocManager;

import java.util.ArrayList;

public class LbsCitySelectActivity extends SelrezaBaseActivity implements
	LbsController.GeoListener {

    private ExpandableListView listview;
    /**
     * Letter groups from the response; null until one arrives, which the adapter counts, search
     * and gotoIndex treat as no data.
     */
    private ArrayList<LbsCityGroup> groupList;
    private HomeCityRequestModel cityModel;
    private EditText searchEt;
    /**
     * Nearby cities; the header shows at most the first three.
     */
    private ArrayList<LbsCityItem> nearbyList;
    private ListView searchListview;
    private boolean isBottom;
    /**
     * Current search hits; null while the search box is empty, which makes the search adapter
     * report zero rows.
     */
    private ArrayList<LbsCityItem> searchList;

    private TextView lbsStatusTv;
    private View lbsIndexView;
    private View lbsNotOpenView;
    private View reLbsBtn;
    private View listheaderView;
    /**
     * Index letters A to Z; gotoIndex maps a touch slot 0 to 25 onto this array and matches each
     * letter against group.type.
     */
    private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
	    "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
	    "W", "X", "Y", "Z"};
    private TextView nearbyTv1;
    private TextView nearbyTv2;
    private TextView nearbyTv3;

    public static void open(Context activity, int requestCode) {
	open(activity, requestCode, false);
    }

    public static void open(Context activity, int requestCode, boolean isbottom) {
	// The context is cast to Activity to start for a result, so it must be an Activity.
	Intent intent = new Intent(activity, LbsCitySelectActivity.class);
	intent.putExtra("isbottom", isbottom);
	((Activity) activity).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	initView();
	// Runs after initView because the response handler touches the list, header and index views.
	requestInfo();
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	// Unregisters from the singleton controller so a late location callback does not reach this
	// finished screen.
	LbsController.getInstance().removeGeoListener(this);
    }

    private void initView() {
	setContentView(R.layout.activity_lbs_select);
	listheaderView = View.inflate(this, R.layout.lbs_nearby_view, null);
	listview = (ExpandableListView) findViewById(R.id.citylist);
	// Added before setAdapter, which older platform versions require, and hidden until
	// updateNearByLayout decides to show or remove it.
	listview.addHeaderView(listheaderView);
	listheaderView.setVisibility(View.GONE);
	listview.setAdapter(adapter);
	listview.setGroupIndicator(null);
	listview.setOnGroupClickListener(new OnGroupClickListener() {
	    @Override
	    @Instrumented
	    public boolean onGroupClick(ExpandableListView parent, View v,
		int groupPosition, long id) {
		VdsAgent.onGroupClick(this, parent, v, groupPosition, id);
		VdsAgent.handleClickResult(new Boolean(true));
		// Consuming group clicks stops groups from collapsing, since all of them are expanded once
		// data loads.
		return true;
	    }
	});
	isBottom = getIntent().getBooleanExtra("isbottom", false);
	listview.setOnChildClickListener(new OnChildClickListener() {
	    @Override
	    @Instrumented
	    public boolean onChildClick(ExpandableListView parent, View v,
		int groupPosition, int childPosition, long id) {
		VdsAgent.onChildClick(this, parent, v, groupPosition, childPosition, id);
		// Group and child positions index straight into groupList; the header view is not counted
		// in these positions.
		LbsCityItem item = groupList.get(groupPosition).list
			.get(childPosition);
		finishSucc(item.id, item.name);
		VdsAgent.handleClickResult(new Boolean(true));
		return true;
	    }

	});
	findViewById(R.id.lbs_status_layout).setOnClickListener(
		new OnClickListener() {
		    @Override
		    @Instrumented
		    public void onClick(View v) {
		        VdsAgent.onClick(this, v);
			// cityModel is set only by onSuccess, so before a location fix tapping the status row
			// does nothing.
			if (cityModel != null) {
			    finishSucc(cityModel.getId(), cityModel.getName());
			}
		    }
		});
	initLbsStatus();
	lbsIndexView = findViewById(R.id.lbs_index_iv);
	lbsIndexView.setOnTouchListener(new View.OnTouchListener() {

	    @Override
	    public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
		    int height = lbsIndexView.getHeight();
		    // The top 12dp of the strip is treated as padding: the offset past it over the
		    // remaining height gives a fraction, scaled to 26 slots. For example, height 312px
		    // with 12dp as 24px and a touch at y=168 gives 144/288=0.5, slot 13, letter N; touches
		    // in the padding give negative slots and the bottom edge gives 26, both clamped in
		    // gotoIndex.
		    float jingdu = (event.getY() - DPIUtil.dip2px(12))
			    / ((float) (height - DPIUtil.dip2px(12)));
		    int index = (int) (26 * jingdu);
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
		// Closes with plain finish and no result, even when opened with isbottom.
		finish();
	    }

	});
	searchEt = (EditText) findViewById(R.id.search_editview);
	searchEt.addTextChangedListener(new TextWatcher() {

	    @Override
	    public void onTextChanged(CharSequence s, int start, int before,
		int count) {

	    }

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count,
		int after) {
	    }

	    @Override
	    public void afterTextChanged(Editable s) {
		String keyword = s.toString();
		// An empty box hides the results; any other text refilters the whole list on every change.
		if (TextUtils.isEmpty(keyword)) {
		    searchList = null;
		    searchListview.setVisibility(View.GONE);
		} else {
		    searchKeyword(keyword);
		}
	    }

	});
	nearbyTv1 = (TextView) listheaderView.findViewById(R.id.lbs_neaby_tv1);
	nearbyTv2 = (TextView) listheaderView.findViewById(R.id.lbs_neaby_tv2);
	nearbyTv3 = (TextView) listheaderView.findViewById(R.id.lbs_neaby_tv3);
	nearbyTv1.setOnClickListener(nearByClickListener);
	nearbyTv2.setOnClickListener(nearByClickListener);
	nearbyTv3.setOnClickListener(nearByClickListener);
	searchListview = (ListView) findViewById(R.id.city_search_list);
	searchListview.setAdapter(searchListAdapter);
	searchListview.setOnItemClickListener(new OnItemClickListener() {

	    @Override
	    @Instrumented
	    public void onItemClick(AdapterView<?> parent, View view,
		int position, long id) {
	        VdsAgent.onItemClick(this, parent, view, position, id);
		// Rows map one to one onto searchList, which afterTextChanged rebuilt before the list
		// became visible.
		LbsCityItem item = searchList.get(position);
		finishSucc(item.id, item.name);
	    }
	});
    }

    private OnClickListener nearByClickListener = new OnClickListener() {

	@Override
	@Instrumented
	public void onClick(View v) {
	    VdsAgent.onClick(this, v);
	    // The tapped header view picks index 0, 1 or 2; updateNearByLayout hides a view when the
	    // list has no entry at its index.
	    LbsCityItem item = null;
	    if (v == nearbyTv1) {
		item = nearbyList.get(0);
	    } else if (v == nearbyTv2) {
		item = nearbyList.get(1);
	    } else if (v == nearbyTv3) {
		item = nearbyList.get(2);
	    }
	    finishSucc(item.id, item.name);
	}
    };

    /**
     * Case-sensitive substring match on the full city name across every group in order, so hits
     * keep the grouped list's order; before groups load nothing changes and the search list stays
     * hidden.
     */
    private void searchKeyword(String keyowrd) {
	if (groupList != null) {
	    searchList = new ArrayList<LbsCityItem>();
	    for (LbsCityGroup group : groupList) {
		for (LbsCityItem item : group.list) {
		    if (item.name.contains(keyowrd)) {
			searchList.add(item);
		    }
		}
	    }
	    searchListview.setVisibility(View.VISIBLE);
	    searchListAdapter.notifyDataSetChanged();
	}

    }

    private void gotoIndex(int aIndex) {
	if (groupList != null) {
	    // Clamps the slot into the letters array, e.g. -7 becomes 0 and 26 becomes 25.
	    aIndex = Math.min(25, Math.max(aIndex, 0));
	    int groupindex = -1;
	    // walk back through the letters until one has a matching group
	    while (groupindex < 0) {
		String letter = letters[aIndex];
		for (int i = 0; i < groupList.size(); i++) {
		    LbsCityGroup group = groupList.get(i);
		    if (group.type.equals(letter)) {
			groupindex = i;
			break;
		    }
		}
		if (aIndex > 0 && groupindex < 0) {
		    aIndex--;
		} else if (groupindex < 0) {
		    break;
		}
	    }
	    if (groupindex >= 0) {
		listview.setSelectedGroup(groupindex);
	    }
	}
    }

    private void initLbsStatus() {
	lbsNotOpenView = findViewById(R.id.lbs_not_open_layout);
	lbsStatusTv = (TextView) findViewById(R.id.lbs_status_tv);
	reLbsBtn = findViewById(R.id.re_lbs_btn);
	reLbsBtn.setOnClickListener(new OnClickListener() {
	    @Override
	    @Instrumented
	    public void onClick(View v) {
	        VdsAgent.onClick(this, v);
		// Resets the status text and hides the retry button before asking again, so a repeated
		// failure shows the button once more.
		onstart();
		LbsController.getInstance().getLocation(
			LbsCitySelectActivity.this,
			LbsCitySelectActivity.this, false);
	    }
	});
	// Initial state: the not-open notice stays hidden, the status shows the locating text, and the
	// first location request starts.
	lbsNotOpenView.setVisibility(View.GONE);
	onstart();
	LbsController.getInstance().getLocation(this, this, true);
    }

    private void requestInfo() {
	boolean show = false;
	// show is true only when a last known location exists; the same flag and location go into both
	// requests.
	Location loc = LocManager.getInstance().getLocation();
	if (loc != null) {
	    show = true;
	}
	// The cached request is issued before the live one, with equal arguments.
	requestCache(new LbsCityRequestModel(show, loc));

	request(new LbsCityRequestModel(show, loc));
    }

    @Override
    protected void handleDataRequestTaskMessage(int type,
	DataRequestTask dataRequestTask) {
	switch (type) {
	// Only message type 2 is handled: the raw response bytes are parsed into the task's model,
	// whose items carry the city lists.
	case 2:
	    try {
		LbsCityRequestModel model = (LbsCityRequestModel) dataRequestTask
			.getModel();
		model.parseJson(new String(dataRequestTask.getResponse()),
			dataRequestTask);
		ArrayList<JsonModelItem> list = model.getModelItemList();
		if (list != null) {
		    // An item with non-empty groups sets groupList and is not checked for nearby cities;
		    // empty lists leave earlier values in place.
		    for (JsonModelItem node : list) {
			LbsCityListModelItem item = (LbsCityListModelItem) node;
			if (item.getGroupList() != null
				&& item.getGroupList().size() > 0) {
			    groupList = item.getGroupList();
			} else if (item.getNearByList() != null
				&& item.getNearByList().size() > 0) {
			    nearbyList = item.getNearByList();
			}
		    }
		}
		adapter.notifyDataSetChanged();
		updateNearByLayout();
		// Expands every group so the list reads as one flat page; if no response has supplied
		// groups, groupList is null here and the catch ends handling before the index strip is
		// shown.
		for (int i = 0; i < groupList.size(); i++) {
		    listview.expandGroup(i);
		}
		lbsIndexView.setVisibility(View.VISIBLE);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    break;
	}
    }

    @Override
    public void onBackPressed() {
	// Back first closes the search results; only a second press leaves the screen.
	if (searchListview.getVisibility() == View.VISIBLE) {
	    searchListview.setVisibility(View.GONE);
	} else {
	    // With isbottom, finishFromBottom runs and the default back handling then runs as well.
	    if (isBottom) {
		finishFromBottom();
	    }
	    super.onBackPressed();
	}
    }

    private void updateNearByLayout() {
	// Each of the three views shows only when the list has an entry at its index, so a single city
	// hides the second and third views. With no nearby cities the header is removed from the list
	// rather than hidden.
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

    @Override
    public void onFail() {
	// Shows the location-failure text and brings back the retry button.
	lbsStatusTv.setText("定位失败");
	reLbsBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(HomeCityRequestModel m, double lat, double lon) {
	// Keeps the located city so a tap on the status row can return it.
	cityModel = m;
	lbsStatusTv.setText(m.getName());
	reLbsBtn.setVisibility(View.VISIBLE);
    }

    public void onstart() {
	reLbsBtn.setVisibility(View.GONE);
	// Shows the locating text until onSuccess or onFail replaces it.
	lbsStatusTv.setText("正在定位城市...");
    }

    public void finishSucc(String id, String name) {
	// Keeps only the text before the first comma, e.g. "Xian,Shaanxi" becomes "Xian"; names
	// without a comma pass through unchanged.
	int firstIndex = name.indexOf(",");
	if (firstIndex >= 0) {
	    name = name.substring(0, firstIndex);
	}
	Intent intent = new Intent();
	intent.putExtra("cityId", id);
	intent.putExtra("cityName", name);
	// The caller receives ischange as true on every selection.
	intent.putExtra("ischange", true);
	setResult(RESULT_OK, intent);
	if (isBottom) {
	    finishFromBottom();
	} else {
	    finish();
	}
    }

    public void finishCancel() {
	// Reports RESULT_CANCELED, then closes the same way finishSucc does.
	setResult(RESULT_CANCELED);
	if (isBottom) {
	    finishFromBottom();
	} else {
	    finish();
	}
    }

    /**
     * Reads groupList directly: getGroup and getChild return null and ids are plain positions, so
     * any lookup must go through positions into groupList.
     */
    private BaseExpandableListAdapter adapter = new BaseExpandableListAdapter() {

	@Override
	public Object getChild(int groupPosition, int childPosition) {
	    return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
	    return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
	    boolean isLastChild, View convertView, ViewGroup parent) {
	    if (convertView == null) {
		convertView = View.inflate(LbsCitySelectActivity.this,
			R.layout.lbs_group_itemitem_layout, null);
	    }
	    TextView textView = (TextView) convertView
		    .findViewById(R.id.name_tv);
	    textView.setText(groupList.get(groupPosition).list
		    .get(childPosition).name);
	    return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
	    // Guards against data not yet loaded; getGroupCount returns 0 in that case, so this path
	    // is rarely reached.
	    if (groupList == null || groupList.get(groupPosition) == null)
		return 0;
	    return groupList.get(groupPosition).list.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
	    return null;
	}

	@Override
	public int getGroupCount() {
	    return groupList == null ? 0 : groupList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
	    return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
	    View convertView, ViewGroup parent) {
	    if (convertView == null) {
		convertView = View.inflate(LbsCitySelectActivity.this,
			R.layout.lbs_group_item_layout, null);
	    }
	    TextView textView = (TextView) convertView
		    .findViewById(R.id.group_title_tv);
	    textView.setText(groupList.get(groupPosition).type);
	    return convertView;
	}

	@Override
	public boolean hasStableIds() {
	    return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
	    return true;
	}
    };
    private BaseAdapter searchListAdapter = new BaseAdapter() {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    // Rows read searchList by position; getItem returns null and getItemId returns 0, so
	    // clicks resolve items by position too.
	    LbsCityItem item = searchList.get(position);
	    if (convertView == null) {
		convertView = View.inflate(LbsCitySelectActivity.this,
			R.layout.topic_search_item, null);
	    }
	    // The last row hides its divider and shows a blank spacer instead; other rows do the
	    // reverse, which matters because views are recycled.
	    if (position == getCount() - 1) {
		convertView.findViewById(com.selreza.android.R.id.divider)
			.setVisibility(View.GONE);
		convertView.findViewById(R.id.blankView).setVisibility(
			View.VISIBLE);
	    } else {
		convertView.findViewById(com.selreza.android.R.id.divider)
			.setVisibility(View.VISIBLE);
		convertView.findViewById(R.id.blankView).setVisibility(
			View.GONE);
	    }
	    TextView textView = (TextView) convertView
		    .findViewById(R.id.topic_search_result_text);
	    textView.setText(item.name);
	    return convertView;
	}

	@Override
	public long getItemId(int position) {
	    return 0;
	}

	@Override
	public Object getItem(int position) {
	    return null;
	}

	@Override
	public int getCount() {
	    return searchList == null ? 0 : searchList.size();
	}
    };
}

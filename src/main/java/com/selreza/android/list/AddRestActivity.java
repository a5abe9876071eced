/*
 * Shows restaurants in expandable groups, each headed by a city and a name, and lets the user
 * toggle which restaurants are selected. onCreate reads the id and optional restid extras in
 * initView, then requests the groups. The reply fills list and the parallel isExpand flags and
 * expands every group. The footer row opens AddSelfRestActivity, whose returned restaurant joins
 * the first group, and the next button returns that group to the caller. The adapter reads list
 * directly and keeps expand state through its collapse and expand callbacks.
 */
package com.selreza.android.list;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.util.ArrayList;

public class AddRestActivity extends SelrezaBaseActivity {
	private static final int ADD_NEW = 1;
	private String restId;

	/**
	 * Opens this screen for a result with only the id extra, so onCreate requests the groups
	 * without a restaurant id.
	 */
	public static void open(Activity context, int requestCode, String id) {
		Intent intent = new Intent(context, AddRestActivity.class);
		intent.putExtra("id", id);
		context.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Also passes restid, which makes onCreate use the three-argument request with an empty middle
	 * argument.
	 */
	public static void open(Activity context, int requestCode, String id,String restid) {
		Intent intent = new Intent(context, AddRestActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("restid", restid);
		context.startActivityForResult(intent, requestCode);
	}

	private YWExpandableListAdapter adapter;
	private ExpandableListView listView;
	private View footerView;
	private EditText inputName;
	private ProgressDialog progressDialog;
	private com.selreza.android.ui.TextView title;
	private TextView commit;
	private TextView cancel;
	private String id;
	private StringBuffer idForBack = new StringBuffer();
	private ArrayList<ListRestModelItem> list = new ArrayList<ListRestModelItem>();
	private ArrayList<ListRestModelItem> listForBack = new ArrayList<ListRestModelItem>();

	/**
	 * Holds one flag per group in list, in the same order. getGroupView and the expand callbacks
	 * index it by group position, so it must be resized whenever list changes.
	 */
	private ArrayList<Boolean> isExpand = new ArrayList<Boolean>();
	private String listName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first, because it reads id and restId from the intent, and the request
		// below depends on both.
		initView();
		if (TextUtils.isEmpty(restId)) {
			request(new ListRestRequestModel(id));
		} else {
			request(new ListRestRequestModel(id, "", restId));
		}
		// The dialog is dismissed only when a reply with code 2 is handled, so other codes leave
		// it showing.
		progressDialog.show();

	}

	private void initView() {
		setContentView(R.layout.list_rest_layout);
		listView = (ExpandableListView) findViewById(R.id.listRest);
		adapter = new YWExpandableListAdapter(this);
		listView.setAdapter(adapter);
		footerView = getLayoutInflater().inflate(R.layout.add_self_rest, null);
		footerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AddSelfRestActivity.open(AddRestActivity.this, ADD_NEW);
			}
		});
		listView.addFooterView(footerView);
		listView.setGroupIndicator(null);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载");

		id = getIntent().getStringExtra("id");
		restId = getIntent().getStringExtra("restid");
		inputName = (EditText) findViewById(R.id.inputListName);
		inputName.setText("添加餐厅");
		findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (com.selreza.android.ui.TextView) findViewById(R.id.titleTv);
		title.setText("餐厅筛选");
		findViewById(R.id.nextTv).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setCallBack();
			}
		});

	}

	@Override
	protected void handleDataRequestTaskMessage(int msg,
			DataRequestTask requestTask) {
		if (requestTask.getModel() instanceof ListRestRequestModel) {
			switch (msg) {
			case 2:
				requestTask.getModel().parseJson(
						new String(requestTask.getResponse()), requestTask);
				// Each parsed item is copied into a new ListRestModelItem and appended to list.
				for (JsonModelItem item : requestTask.getModel().getModelItemList()) {
					list.add(new ListRestModelItem(
							(ListRestModelItem) item));
				}
				for (int i = 0; i < list.size(); i++) {
					ListRestModelItem item = list.get(i);
					ArrayList<ListRestDetailModelItem> listForBack = new ArrayList<ListRestDetailModelItem>();
					// Restaurants already selected in the reply are marked chosen. getChildView
					// then shows the word label instead of the toggle icon, so they can't be
					// unselected here. All other restaurants are marked not chosen and stay
					// toggleable.
					for (int k = 0; k < item.getRestList().size(); k++) {
						if (item.getRestList().get(k).isSelected()) {
							item.getRestList().get(k).setChoose(true);

						} else {
							item.getRestList().get(k).setChoose(false);
						}
					}
				}
				// Rebuilt as one true per group, so it matches list before notifyDataSetChanged
				// redraws the group views.
				isExpand.clear();
				for (int i = 0; i < list.size(); i++) {
					isExpand.add(true);
				}
				adapter.notifyDataSetChanged();
				// Expanding each index triggers onGroupExpanded, which keeps the matching flag
				// true.
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					listView.expandGroup(i);
				}
				progressDialog.dismiss();
				break;
			default:
				break;
			}
		}
	}

	private void setCallBack() {

		Intent intent = new Intent();
		// Only the first group is returned. With no groups loaded, the tap is ignored.
		if (list.isEmpty()) {
			return;
		}
		intent.putExtra("model", list.get(0));
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ADD_NEW && resultCode == RESULT_OK) {
			if (data != null && !list.isEmpty()) {
				// The extra is the item built by AddSelfRestActivity, already chosen and selected,
				// with state "1".
				ListRestDetailModelItem item = (ListRestDetailModelItem) data.getSerializableExtra("model");
				// A self-added restaurant always joins the first group. With no groups loaded it
				// is not added.
				list.get(0).addRestListItem(item);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Groups are the entries of list and children are each group's getRestList(). Ids are plain
	 * positions, and hasStableIds reports false.
	 */
	public class YWExpandableListAdapter extends BaseExpandableListAdapter {

		private Context mContext = null;

		public YWExpandableListAdapter(Context context) {
			this.mContext = context;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return list.get(groupPosition).getRestList().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition,
				final boolean isLastChild, View convertView, ViewGroup parent) {
			// Rows are recycled. Every view state below is set again on each bind, and the click
			// listener is replaced, so a reused row never shows an earlier item's state.
			if (convertView == null) {
				convertView = View.inflate(AddRestActivity.this,
						R.layout.list_rest_detail_item, null);
			}

			final ListRestDetailModelItem item = list.get(groupPosition).getRestList().get(childPosition);
				// There are three display states, checked in order. A chosen item shows the word
				// label and hides the icon. Otherwise a selected item shows list_selected, and any
				// other item shows list_unselected.
				if (item.isChoose()) {
					((ImageView) convertView.findViewById(R.id.selectedFlag)).setVisibility(View.GONE);
					convertView.findViewById(R.id.selectedWord).setVisibility(View.VISIBLE);
				} else if (item.isSelected()) {
					((ImageView) convertView.findViewById(R.id.selectedFlag)).setVisibility(View.VISIBLE);
					convertView.findViewById(R.id.selectedWord).setVisibility(View.GONE);
					((ImageView) convertView.findViewById(R.id.selectedFlag)).setImageResource(R.drawable.list_selected);
				} else {
					((ImageView) convertView.findViewById(R.id.selectedFlag)).setVisibility(View.VISIBLE);
					convertView.findViewById(R.id.selectedWord).setVisibility(View.GONE);
					((ImageView) convertView.findViewById(R.id.selectedFlag)).setImageResource(R.drawable.list_unselected);
				}
				((WebImageView) convertView.findViewById(R.id.sceneryImage)).setImageUrl(list.get(groupPosition).getRestList().get(childPosition).getCover());
				((TextView) convertView.findViewById(R.id.titleTv)).setText(list.get(groupPosition).getRestList().get(childPosition).getName());
				// The second line falls back in order. A cost of "80" gives "￥80/人"; with no cost
				// it shows the city address; with neither it shows empty text.
				if (!TextUtils.isEmpty(list.get(groupPosition).getRestList().get(childPosition).getCost())) {
					((TextView) convertView.findViewById(R.id.costTv)).setText("￥" + list.get(groupPosition).getRestList().get(childPosition).getCost() + "/人");
				} else if (!TextUtils.isEmpty(list.get(groupPosition).getRestList().get(childPosition).getCityAddr())) {
					((TextView) convertView.findViewById(R.id.costTv)).setText(list.get(groupPosition).getRestList().get(childPosition).getCityAddr());
				} else {
					((TextView) convertView.findViewById(R.id.costTv)).setText("");
				}
				// The distance gets the "距景区" prefix only when present; otherwise it is cleared so
				// a recycled row shows no old value.
				if (!TextUtils.isEmpty(list.get(groupPosition).getRestList().get(childPosition).getKm())) {
					((TextView) convertView.findViewById(R.id.kmTv)).setText("距景区" + list.get(groupPosition).getRestList().get(childPosition).getKm());
				} else {
					((TextView) convertView.findViewById(R.id.kmTv)).setText("");
				}
				((TextView) convertView.findViewById(R.id.sumTv)).setText(list.get(groupPosition).getRestList().get(childPosition).getSum());

				((ImageView) convertView.findViewById(R.id.selectedFlag)).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// v is the flag ImageView itself, and its findViewById matches its own id.
						// A tap flips the selection and writes state "1" when selected or "0" when
						// not. Only the icon is redrawn; the adapter is not notified.
						if (item.isSelected()) {
							((ImageView) v.findViewById(R.id.selectedFlag)).setImageResource(R.drawable.list_unselected);
							list.get(groupPosition).getRestList().get(childPosition).setSelected(false);
							list.get(groupPosition).getRestList().get(childPosition).setState("0");
						} else {
							((ImageView) v.findViewById(R.id.selectedFlag)).setImageResource(R.drawable.list_selected);
							list.get(groupPosition).getRestList().get(childPosition).setSelected(true);
							list.get(groupPosition).getRestList().get(childPosition).setState("1");
						}
					}
				});
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return list.get(groupPosition).getRestList().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return list.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return list.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(AddRestActivity.this,
						R.layout.list_rest_group_item, null);
			}

				// An expanded group hides the divider and shows list_rest_open. A collapsed group
				// shows the divider and list_rest_group.
				if (isExpand.get(groupPosition)) {
					convertView.findViewById(R.id.divider).setVisibility(View.GONE);
					((ImageView) convertView.findViewById(R.id.openFlag)).setImageResource(R.drawable.list_rest_open);
				} else {
					convertView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
					((ImageView) convertView.findViewById(R.id.openFlag)).setImageResource(R.drawable.list_rest_group);
				}

				((TextView) convertView.findViewById(R.id.cityTv)).setText(list.get(groupPosition).getCity());
				((TextView) convertView.findViewById(R.id.sceneryTv)).setText(list.get(groupPosition).getName());
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The branch is chosen by isExpand, not by the isExpanded argument.
						// expandGroup and collapseGroup call back into onGroupExpanded and
						// onGroupCollapsed, which update that flag.
						if (!isExpand.get(groupPosition)) {
							v.findViewById(R.id.divider).setVisibility(View.GONE);
							((ImageView) v.findViewById(R.id.openFlag)).setImageResource(R.drawable.list_rest_open);
							listView.expandGroup(groupPosition);
						} else {
							v.findViewById(R.id.divider).setVisibility(View.VISIBLE);
							listView.collapseGroup(groupPosition);
							((ImageView) v.findViewById(R.id.openFlag)).setImageResource(R.drawable.list_rest_group);
						}
					}
				});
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

		@Override
		public boolean isEmpty() {
			// Reports non-empty even when no groups are loaded.
			return false;
		}

		@Override
		public void onGroupCollapsed(int groupPosition) {
			// The list view calls this when a group collapses; this method and the one below need
			// isExpand to already hold an entry at groupPosition.
			isExpand.set(groupPosition, false);
		}

		@Override
		public void onGroupExpanded(int groupPosition) {
			isExpand.set(groupPosition, true);
		}

	}

}

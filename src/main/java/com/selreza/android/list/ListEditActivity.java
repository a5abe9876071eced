/*
 * Screen for editing a saved list, where each group is a place holding chosen rests. It keeps two
 * parallel copies of the groups passed in the launching Intent. "list" is the full data that gets
 * posted. "listForShow" holds only the selected rests plus an add row per group, and it backs the
 * expandable adapter. Deletions remove entries from listForShow and mark state flags on the
 * matching entries in list. The next button serializes list to JSON and posts it, and a successful
 * reply opens the finish screen.
 */
package com.selreza.android.list;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.request.RequestController;
import com.selreza.android.ui.TextView;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListEditActivity extends SelrezaBaseActivity {
	private ExpandableListView listView;
	/**
	 * List id from the "id" extra; sent with the post and passed to the country and add screens.
	 */
	private String id;
	/**
	 * Read from the "name" extra, so it stays null when the three-argument open was used.
	 */
	private String name;

	/**
	 * Request code for AddRestActivity, matched in onActivityResult.
	 */
	private static final int ADD_REST = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first, because getData uses adapter and listView, which it creates.
		initView();
		getData();
	}

	public static void open(Context c, ArrayList<ListRestModelItem> restList, String listId, String listName){
		Intent i = new Intent(c, ListEditActivity.class);
		i.putExtra("list", restList);
		i.putExtra("id", listId);
		i.putExtra("name", listName);
		c.startActivity(i);
	}

	/**
	 * Same as the other open, without a "name" extra.
	 */
	public static void open(Context c, ArrayList<ListRestModelItem> restList, String listId){
		Intent i = new Intent(c, ListEditActivity.class);
		i.putExtra("list", restList);
		i.putExtra("id", listId);
		c.startActivity(i);
	}

	/**
	 * Creates the request model again after requestCache, so the cache lookup and the live request
	 * use separate instances. Type 0 picks a plain HTTP request and any other value picks the
	 * get-more type; replies go to mDataRequestHandler.
	 */
	public void makeRequest(int type) {
		ListRestRequestModel dataModelForDownload = new ListRestRequestModel(id);
		requestCache(dataModelForDownload);
		dataModelForDownload = new ListRestRequestModel(id);
		RequestController.requestData(dataModelForDownload,
				type == 0 ? RequestController.REQUESTTYPE_HTTP : RequestController.REQUESTTYPE_HTTP_GETMORE,
				mDataRequestHandler);
	}

	public void getData(){
		// The cast assumes the "list" extra holds an ArrayList of ListRestModelItem, as both open
		// methods put it.
		listForShow = (ArrayList<ListRestModelItem>) getIntent().getSerializableExtra("list");

		for(int i = 0; i < listForShow.size(); i++){
			// list gets its own ListRestModelItem per group, built before the filtering below, so
			// it keeps the unselected rests.
			list.add(new ListRestModelItem(listForShow.get(i)));
		}

		id = getIntent().getStringExtra("id");
		name= getIntent().getStringExtra("name");

		// Walks each rest list backwards so deleteRestList(j) doesn't shift indices still to be
		// visited.
		for(int i = 0; i < listForShow.size(); i++){
			for(int j = listForShow.get(i).getRestList().size() - 1; j >= 0; j--){
				if(!listForShow.get(i).getRestList().get(j).isSelected()){
					listForShow.get(i).deleteRestList(j);
				}
			}
		}

		// Needs at least one group; an empty list would throw here.
		countryid = listForShow.get(0).getCountryid();

		for(int i = 0; i < listForShow.size(); i ++){
			isExpand.add(true);
		}

		// Runs after the filter so only the selected rests are checked; getChildView draws
		// children whose isAdd() is true as the add row.
		for(int i = 0; i < listForShow.size(); i ++){
			listForShow.get(i).addRestList(true);
		}

		// expandGroup goes through onGroupExpanded, which writes isExpand, so isExpand must
		// already hold one entry per group.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			this.listView.expandGroup(i);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Comma-joined ids of a group's rests, rebuilt on each add-row click.
	 */
	private StringBuffer idForNext = new StringBuffer();
	private ArrayList<Boolean> selectedItem = new ArrayList<>();

	private void initView(){
		setContentView(R.layout.list_edit_layout);

		listView = (ExpandableListView) findViewById(R.id.listRest);
		// Header row that opens ListCountryActivity with the country of the first group and the
		// full list.
		headerView = getLayoutInflater().inflate(R.layout.list_edit_header, null);

		headerView.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				ListCountryActivity.open(ListEditActivity.this, countryid, id, list);
			}
		});

		adapter = new YWExpandableListAdapter(this);

		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);
		listView.setGroupIndicator(null);

		progressDialog = new ProgressDialog(this);//new dialog for showing "loading..."
		progressDialog.setMessage("正在加载");

		findViewById(R.id.nextTv).setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Posts createPostContent, which is built from list, so deletions marked there are
				// included.
				ListPostRequestModel m = new ListPostRequestModel(createPostContent(), name, id);
				request(m);
			}
		});

		findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});

		title = (TextView) findViewById(R.id.titleTv);
	}

	private View headerView;
	private TextView title;
	private String countryid;
	private ProgressDialog progressDialog;
	/**
	 * Full data for the post; deleted groups stay here with state "1" and deleted rests with state
	 * "0".
	 */
	private ArrayList<ListRestModelItem> list = new ArrayList<>();
	/**
	 * Display copy: selected rests only plus one add row per group, without groups deleted on
	 * screen.
	 */
	private ArrayList<ListRestModelItem> listForShow = new ArrayList<>();
	/**
	 * Expanded flag per group, indexed like listForShow; read by getGroupView and its click
	 * handler.
	 */
	private ArrayList<Boolean> isExpand = new ArrayList<>();

	private YWExpandableListAdapter adapter;

	/**
	 * Adapter over listForShow: groups are its items and children are each item's rest list.
	 */
	public class YWExpandableListAdapter extends BaseExpandableListAdapter{

		private Context mContext = null;

		public YWExpandableListAdapter(Context c){
			mContext = c;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public Object getChild(final int groupPosition, final int childPosition) {
			return listForShow.get(groupPosition).getRestList().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, final ViewGroup parent) {
			final ListRestModelItem item = listForShow.get(groupPosition);
			if(listForShow.get(groupPosition).getRestList().get(childPosition).isAdd()){
				if(convertView == null)
					convertView = View.inflate(ListEditActivity.this,
							R.layout.list_edit_add_item, null);
				else{
					// The unboxing cast relies on every child view getting its tag set below
					// before it is returned.
					if(!(boolean) convertView.getTag())
						convertView = View.inflate(ListEditActivity.this,
								R.layout.list_edit_add_item, null);

				}
				convertView.setTag(listForShow.get(groupPosition).getRestList().get(childPosition).isAdd());
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						// Collects the ids already in this group so the add screen gets them; a
						// rest with a null id, such as the add row, is skipped.
						idForNext = new StringBuffer();//id which is already added to the list
						for(ListRestDetailModelItem i : item.getRestList()){
							if(i.getId() != null){
								idForNext.append(i.getId()+",");
							}
						}
						if(!TextUtils.isEmpty(idForNext)){
							// Drops the trailing comma, so ids "5" and "9" give "5,9".
							idForNext.deleteCharAt(idForNext.length() - 1);
							AddRestActivity.open(ListEditActivity.this, ADD_REST, item.getId(), idForNext.toString());
						}else
							AddRestActivity.open(ListEditActivity.this, ADD_REST, item.getId());
					}
				});
			}
			else{
				if(convertView == null){
					convertView = View.inflate(ListEditActivity.this,
							R.layout.list_rest_detail_edit_item, null);
				}else{
					if((boolean) convertView.getTag())
						convertView = View.inflate(ListEditActivity.this,
								R.layout.list_rest_detail_edit_item, null);
				}
				final View tmpView = convertView;
				tmpView.findViewById(R.id.listDel).setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						// Marks the rest as state "0" and unselected in "list" so the deletion is posted. This
						// must run before the remove below, while childPosition still points at
						// the same rest.
						for(ListRestModelItem i : list){
							if(i.getId().equals(listForShow.get(groupPosition).getId())){
								for(ListRestDetailModelItem ii : i.getRestList()){
									if(ii.getId().equals(listForShow.get(groupPosition).getRestList().get(childPosition).getId())){
										ii.setState("0");
										ii.setSelected(false);
										break;
									}
								}
							}
						}
						// Removed only from the display copy; list keeps the rest, now marked for
						// the post.
						listForShow.get(groupPosition).getRestList().remove(childPosition);
						adapter.notifyDataSetChanged();
					}
				});
				((WebImageView) tmpView.findViewById(R.id.sceneryImage)).setImageUrl(listForShow.get(groupPosition).getRestList().get(childPosition).getCover());
				((android.widget.TextView) tmpView.findViewById(R.id.titleTv)).setText(listForShow.get(groupPosition).getRestList().get(childPosition).getName());
				// Shows the cost as a price per person when set, otherwise the city address.
				if(!TextUtils.isEmpty(listForShow.get(groupPosition).getRestList().get(childPosition).getCost())){
					((android.widget.TextView) tmpView.findViewById(R.id.costTv)).setText("￥"+listForShow.get(groupPosition).getRestList().get(childPosition).getCost()+"/人");
				}else if(!TextUtils.isEmpty(listForShow.get(groupPosition).getRestList().get(childPosition).getCityAddr())){
					((android.widget.TextView) tmpView.findViewById(R.id.costTv)).setText(listForShow.get(groupPosition).getRestList().get(childPosition).getCityAddr());
				}
				if(!TextUtils.isEmpty(listForShow.get(groupPosition).getRestList().get(childPosition).getKm())){
					((android.widget.TextView) tmpView.findViewById(R.id.kmTv)).setText("距景区"+listForShow.get(groupPosition).getRestList().get(childPosition).getKm());
				}
				((android.widget.TextView) tmpView.findViewById(R.id.sumTv)).setText(listForShow.get(groupPosition).getRestList().get(childPosition).getSum());
				tmpView.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
					}
				});
				// Records this row's kind for the reuse check above.
				convertView.setTag(listForShow.get(groupPosition).getRestList().get(childPosition).isAdd());
			}
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return listForShow.get(groupPosition).getRestList().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return listForShow.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return listForShow.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, final ViewGroup parent) {
			if(convertView == null)
				convertView = View.inflate(ListEditActivity.this, R.layout.list_rest_group_edit_item, null);
			// Sets the blank view, divider and arrow from isExpand, because a recycled group view
			// may show another group's state.
			if(isExpand.get(groupPosition)){
				convertView.findViewById(R.id.blankView).setVisibility(View.GONE);
				convertView.findViewById(R.id.top_divider).setVisibility(View.GONE);
				((ImageView)convertView.findViewById(R.id.openFlag)).setImageResource(R.drawable.list_rest_open);
			}else{
				convertView.findViewById(R.id.blankView).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.top_divider).setVisibility(View.VISIBLE);
				((ImageView)convertView.findViewById(R.id.openFlag)).setImageResource(R.drawable.list_rest_group);
			}
			convertView.findViewById(R.id.delList).setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// Marks the group in list with state "1", which createPostContent sends as
					// "del" and onActivityResult uses to leave the group out.
					for(ListRestModelItem i : list){
						if(i.getId().equals(listForShow.get(groupPosition).getId())){
							i.setState("1");
							break;
						}
					}
					// Only listForShow loses the group, while isExpand keeps its length.
					listForShow.remove(groupPosition);
					adapter.notifyDataSetChanged();
				}
			});
			((android.widget.TextView) convertView.findViewById(R.id.cityTv)).setText(listForShow.get(groupPosition).getCity());
			((android.widget.TextView) convertView.findViewById(R.id.sceneryTv)).setText(listForShow.get(groupPosition).getName());
			final View tmpView = convertView;
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// Toggles by the stored flag; expandGroup and collapseGroup then update
					// isExpand through the callbacks below.
					if(!isExpand.get(groupPosition)){
						tmpView.findViewById(R.id.blankView).setVisibility(View.VISIBLE);
						tmpView.findViewById(R.id.top_divider).setVisibility(View.VISIBLE);
						((ImageView)tmpView.findViewById(R.id.openFlag)).setImageResource(R.drawable.list_rest_open);
						listView.expandGroup(groupPosition);
					}else{
						tmpView.findViewById(R.id.blankView).setVisibility(View.GONE);
						tmpView.findViewById(R.id.top_divider).setVisibility(View.GONE);
						listView.collapseGroup(groupPosition);
						((ImageView)tmpView.findViewById(R.id.openFlag)).setImageResource(R.drawable.list_rest_group);
					}
				}
			});
			return convertView;
		}

		@Override
		public boolean isEmpty() {
			// The adapter never reports empty, even when it has no groups.
			return false;
		}

		/**
		 * Keeps isExpand in step when the list view collapses a group, including collapses started
		 * from getGroupView's click handler.
		 */
		@Override
		public void onGroupCollapsed(int groupPosition) {
			isExpand.set(groupPosition, false);
		}

		@Override
		public void onGroupExpanded(int groupPosition) {
			isExpand.set(groupPosition, true);
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	public void changeSelectStatus(final int position){

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void handleDataRequestTaskMessage(int what, DataRequestTask task) {
		// Only message 2 is handled, and it is taken as the reply to the post from the next
		// button.
		switch (what) {
			case 2:
				switch (what) {
					case 2:
						ListPostRequestModel model = (ListPostRequestModel) task.getModel();
						// Parses the response body into the same post model, which then exposes
						// the saved list id.
						model.parseJson(new String(task.getResponse()), task);

						// A non-empty list id counts as success: the dialog is dismissed and the
						// finish screen opens with that id and the name.
						if(!TextUtils.isEmpty(model.getListId())){
							VdsAgent.showToast(Toast.makeText(this, "编辑清单成功", Toast.LENGTH_LONG));
							progressDialog.dismiss();
							ListFinishActivity.open(this, model.getListId(), name, false);
						}else{
							VdsAgent.showToast(Toast.makeText(this, "编辑清单失败", Toast.LENGTH_LONG));
						}
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Builds {"list":[{id,name,city,cityid,invid,del,listrest:[…]}]} from list, so groups and
	 * rests deleted on screen go out with their state flags. A null group id or address is sent as
	 * an empty string.
	 */
	public String createPostContent(){
		JSONObject json = new JSONObject();
		try {
			JSONArray jArray = new JSONArray();
			if(list != null){
				for(int i = 0; i < list.size(); i++){
					ListRestModelItem item = list.get(i);
					JSONObject jsonobj = new JSONObject();
					jsonobj.put("id", item.getId() == null ? "" : item.getId());
					jsonobj.put("name", item.getName());
					jsonobj.put("city", item.getCity());
					jsonobj.put("cityid", item.getCityid());
					jsonobj.put("invid", item.getInvid());
					jsonobj.put("del", item.getState());

					JSONArray jListRestArray = new JSONArray();
					ListRestDetailModelItem itemDetail;
					JSONObject jsonobjDetail;
					for(int j = 0; j < list.get(i).getRestList().size(); j++){
						itemDetail = list.get(i).getRestList().get(j);
						jsonobjDetail = new JSONObject();
						jsonobjDetail.put("id", itemDetail.getId());
						jsonobjDetail.put("name", itemDetail.getName());
						jsonobjDetail.put("cover", itemDetail.getCover());
						jsonobjDetail.put("cost", itemDetail.getCost());
						jsonobjDetail.put("km", itemDetail.getKm());
						jsonobjDetail.put("sum", itemDetail.getSum());
						jsonobjDetail.put("state", itemDetail.getState());
						jsonobjDetail.put("address", itemDetail.getCityAddr() == null ? "" : itemDetail.getCityAddr());
						jListRestArray.put(jsonobjDetail);
					}
					jsonobj.put("listrest", jListRestArray);
					jArray.put(jsonobj);
				}

			}
			json.put("list", jArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled result or missing data leaves both lists unchanged.
		if (requestCode == ADD_REST && resultCode == RESULT_OK && data != null) {
			ListRestModelItem model = (ListRestModelItem) data.getSerializableExtra("model");
			// Every group in list whose id matches gets its rest list replaced by the returned
			// one.
			for(ListRestModelItem m : list){
				if(m.getId().equals(model.getId())){
					m.setRestListClear();
					m.setRestList(model.getRestList());
				}
			}
			// Rebuilds the display copy from "list" with the same steps as getData, leaving out
			// the groups deleted here (state "1").
			listForShow.clear();
			isExpand.clear();

			for(int i = 0; i < list.size(); i++){
				if(!"1".equals(list.get(i).getState())) listForShow.add(new ListRestModelItem(list.get(i)));
			}

			for(int i = 0; i < listForShow.size(); i++){
				for(int j = listForShow.get(i).getRestList().size() - 1; j >= 0; j--){
					if(!listForShow.get(i).getRestList().get(j).isSelected()){
						listForShow.get(i).deleteRestList(j);
					}
				}
			}

			for(int i = 0; i < listForShow.size(); i ++){
				isExpand.add(true);
			}

			for(int i = 0; i < listForShow.size(); i ++){
				listForShow.get(i).addRestList(true);
			}

			adapter.notifyDataSetChanged();
		}
	}
}

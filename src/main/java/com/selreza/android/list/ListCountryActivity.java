/*
 * Shows the cities returned by a city-list request for one id, lets the user tick several, and
 * passes their ids joined by commas to ListSceneryActivity. The open methods put the extras on the
 * intent, initView reads them and wires the buttons, list view and adapter, and onCreate then
 * sends the request. handleDataRequestTaskMessage fills list and rebuilds selectedItem with one
 * state per city at the same index. The adapter draws rows from both lists, taps switch states in
 * selectedItem, and the Next button collects every city in state 1 or 2.
 */
package com.selreza.android.list;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.common.Common;
import com.selreza.android.model.Item.CountryListModelItem;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.XListView;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

public class ListCountryActivity extends SelrezaBaseActivity {
	private TextView title;// 标题

	private XListView listView;

	private ProgressDialog progressDialog;// 数据加载遮罩

	private ArrayList<JsonModelItem> list;

	private String id;
	private String name;
	/**
	 * Rebuilt from scratch on each Next tap, so ids from an earlier tap never carry over.
	 */
	private StringBuffer idForNext;
	private String invid = "";
	private ArrayList<ListRestModelItem> listForLocal;

	/**
	 * Index i holds the state of list.get(i); the list is cleared and refilled whenever list is
	 * replaced.
	 */
	private ArrayList<Integer> selectedItem = new ArrayList<Integer>();// 1-不可选而且选中
																				// 2-可选但是选中
																				// 3-可选但未选中
	private ArrayList<ListRestModelItem> listEdit = new ArrayList<ListRestModelItem>();
	private ArrayList<Boolean> selectedItem1 = new ArrayList<Boolean>();// 是否选中

	public static void open(Context context, String id, String invid,
			ArrayList<ListRestModelItem> list) {
		Intent intent = new Intent(context, ListCountryActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("invid", invid);
		intent.putExtra("listforlocal", list);
		context.startActivity(intent);
	}

	public static void open(Context context, String id) {
		Intent intent = new Intent(context, ListCountryActivity.class);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// invid is only set inside initView, so initView must run before this check; an absent or
		// empty invid sends the request without it.
		if (TextUtils.isEmpty(invid)) {
			request(new ListCountryRequestModel(id));
		} else {
			request(new ListCountryRequestModel(id, invid));
		}
		// After initView the dialog is always a ProgressDialog, so the first branch is the one
		// that runs.
		if (progressDialog instanceof ProgressDialog) {
			VdsAgent.showDialog(progressDialog);
		} else {
			progressDialog.show();
		}
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		setContentView(R.layout.list_country_layout);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载");
		id = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
		invid = getIntent().getStringExtra("invid");
		listForLocal = (ArrayList<ListRestModelItem>) getIntent()
				.getSerializableExtra("listforlocal");
		findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});
		findViewById(R.id.nextTv).setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Example: states [1, 3, 2] for ids a, b, c build "a,c,", and the trailing comma
				// is then removed to give "a,c".
				idForNext = new StringBuffer();
				// Bounded by selectedItem, which holds one entry per city after a non-empty reply
				// and is empty otherwise, so with no data nothing is collected and the toast
				// shows.
				for (int i = 0; i < selectedItem.size(); i++) {
					CountryListModelItem item = (CountryListModelItem) list
							.get(i);
					if (selectedItem.get(i) == 1 || selectedItem.get(i) == 2) {
						idForNext.append(item.getId() + ",");
					}
				}
				// An empty buffer means no city was in state 1 or 2.
				if (!TextUtils.isEmpty(idForNext)) {
					idForNext.deleteCharAt(idForNext.length() - 1);
					if (TextUtils.isEmpty(invid)) {
						ListSceneryActivity.open(ListCountryActivity.this,
								idForNext.toString());
					} else {
						ListSceneryActivity.open(ListCountryActivity.this,
								idForNext.toString(), invid, listForLocal);
					}
				} else {
					VdsAgent.showToast(Toast.makeText(
							ListCountryActivity.this, "请选择一个城市",
							Toast.LENGTH_LONG));
				}
			}
		});
		title = (TextView) findViewById(R.id.titleTv);
		listView = (XListView) findViewById(R.id.counteyList);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		// adapter is a field initializer, so it is already built by the time onCreate calls
		// initView.
		listView.setAdapter(adapter);
		listView.setXListViewListener(new XListView.IXListViewListener() {

			public void onRefresh() {
				// The reply goes through the same handler, which clears and rebuilds selectedItem,
				// so ticks made before the refresh are dropped.
				request(new ListCountryRequestModel(id));
			}

			@Override
			public void onLoadMore() {
			}
		});
	}

	private BaseAdapter adapter = new BaseAdapter() {

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Only reached for positions below getCount, so list is non-null here.
			final CountryListModelItem item = (CountryListModelItem) list
					.get(position);
			if (convertView == null) {
				convertView = View.inflate(ListCountryActivity.this,
						R.layout.list_country_item, null);
			}
			if (TextUtils.isEmpty(invid)) {
				((TextView) convertView.findViewById(R.id.titleTv)).setText(item
						.getName());
			} else {
				((TextView) convertView.findViewById(R.id.titleTv))
						.setText(((CountryListModelItem) list.get(position))
								.getName());
			}
			// State 1 shows the text label and hides the flag image; states 2 and 3 show the image
			// with the ticked or unticked drawable.
			if (selectedItem.get(position) == 1) {
				((ImageView) convertView.findViewById(R.id.selectedFlag))
						.setVisibility(View.GONE);
				convertView.findViewById(R.id.selectedWord).setVisibility(
						View.VISIBLE);
			} else if (selectedItem.get(position) == 2) {
				((ImageView) convertView.findViewById(R.id.selectedFlag))
						.setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.selectedWord).setVisibility(
						View.GONE);
				((ImageView) convertView.findViewById(R.id.selectedFlag))
						.setImageResource(R.drawable.list_selected);
			} else if (selectedItem.get(position) == 3) {
				((ImageView) convertView.findViewById(R.id.selectedFlag))
						.setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.selectedWord).setVisibility(
						View.GONE);
				((ImageView) convertView.findViewById(R.id.selectedFlag))
						.setImageResource(R.drawable.list_unselected);
			}
			if (selectedItem.get(position) == 1) {
				convertView.setClickable(false);
			} else {
				convertView.setClickable(true);
			}
			// A new listener is bound on each call so that the position it captures matches the
			// row, even when convertView is a recycled view.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// Clicking toggles 2 and 3; state 1 stays locked.
					if (selectedItem.get(position) == 1) {
						return;
					} else if (selectedItem.get(position) == 2) {
						// Only the tapped row's image is changed instead of notifying the adapter;
						// because the state is kept in selectedItem, a recycled row is redrawn
						// correctly from it later.
						selectedItem.set(position, 3);
						((ImageView) v.findViewById(R.id.selectedFlag))
								.setImageResource(R.drawable.list_unselected);
					} else {
						selectedItem.set(position, 2);
						((ImageView) v.findViewById(R.id.selectedFlag))
								.setImageResource(R.drawable.list_selected);
					}
				}
			});
			return convertView;
		}

		@Override
		public int getCount() {
			// list stays null until the first successful reply, so the list shows no rows before
			// then.
			return list == null ? 0 : list.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}
	};

	/**
	 * 设置加载失败要显示的提示
	 */

	private void refreshFailed() {
		// list and selectedItem are left as they were, so the rows shown before the failure stay
		// on screen.
		listView.stopRefresh();
		progressDialog.dismiss();
	}

	/**
	 * 刷新成功，设置要显示的内容
	 */
	public void refreshSucceed() {
		listView.stopRefresh();
	}

	public void changeSelectStatus(int position) {
	}

	@Override
	protected void handleDataRequestTaskMessage(int what, DataRequestTask task) {
		// Case 2 parses and shows the result; 3 and 4 stop the pull-to-refresh animation and close
		// the loading dialog.
		switch (what) {
		case 2:
			// 请求成功之后的处理
			task.getModel().parseJson(new String(task.getResponse()), task);
			list = task.getModel().getModelItemList();
			// Cleared before any state is added so that indexes line up with the new list; for an
			// empty reply it stays empty and the title keeps its old text.
			selectedItem.clear();
			// Only a non-empty result builds states and sets the title.
			if (list.size() != 0) {
				CountryListModelItem item = (CountryListModelItem) list.get(0);
				title.setText(item.getCountry());
				// The country of the first city is also kept in the static Common.finalname.
				Common.finalname = item.getCountry();
				if (TextUtils.isEmpty(invid)) {
					for (int i = 0; i < list.size(); i++) {
						CountryListModelItem item1 = (CountryListModelItem) list
								.get(i);
						// A server state of "1" locks the city as ticked; any other value makes it
						// selectable and unticked.
						if (item1.getState().equals("1")) {
							selectedItem.add(1);// 选中但是不可取消
						} else {
							selectedItem.add(3);// 未选中可选
						}
					}
				} else {
					for (int i = 0; i < list.size(); i++) {
						CountryListModelItem item1 = (CountryListModelItem) list
								.get(i);
						// 本地清单中已有且状态为0的城市标记为选中且不可取消，否则为未选中
						int state = 3;
						// Example: a local entry with cityid "12" and state "0" makes city "12"
						// state 1; the same cityid with state "1" leaves it at 3 unless another
						// entry matches.
						for (int j = 0; listForLocal != null && j < listForLocal.size(); j++) {
							ListRestModelItem item3 = listForLocal.get(j);
							if (item3.getCityid().equals(item1.getId())
									&& item3.getState().equals("0")) {
								state = 1;
								break;
							}
						}
						selectedItem.add(state);
					}
				}
			}
			// Called only after list and selectedItem agree in length, because getView reads
			// selectedItem for each position below getCount.
			adapter.notifyDataSetChanged();
			progressDialog.dismiss();
			refreshSucceed();
			break;
		case 3:
		case 4:
			refreshFailed();
			break;
		}
	}

}

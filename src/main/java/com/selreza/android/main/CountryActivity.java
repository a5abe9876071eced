/*
 * Lists entries for one named country in a pull-to-refresh list and opens CitiesActivity for the
 * tapped entry's title. onCreate builds the views and progress dialog in initView, requests data
 * through makeRequest(0) and shows the dialog. handleDataRequestTaskMessage then either parses a
 * reply into list and refreshes the adapter, or stops the refresh on failure. Pulling down repeats
 * makeRequest(0), and loading more is switched off.
 */
package com.selreza.android.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.model.CountryRequestModel;
import com.selreza.android.model.Item.CountryModelItem;
import com.selreza.android.request.CacheRequestTask;
import com.selreza.android.request.RequestController;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.XListView;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.utils.MobClickEventUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CountryActivity extends SelrezaBaseActivity {

	/**
	 * Stays null until the first parsed reply, and getCount treats that as empty. Each success
	 * replaces the reference with the model's list.
	 */
	private ArrayList<JsonModelItem> list;
	private String name;
	private XListView listView;
	private TextView title;
	public static void open(Context context,String name){
		Intent intent=new Intent(context,CountryActivity.class);
		intent.putExtra("name", name);
		context.startActivity(intent);
	}
	private ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		makeRequest(0);
		// progressDialog was created in initView. It is dismissed in the success and failure branches of
		// handleDataRequestTaskMessage.
		VdsAgent.showDialog(progressDialog);
	}
	public void makeRequest(int offset) {
		// The cache read and the network read use separate model instances. An offset of 0 selects
		// a plain HTTP request and any other value a get-more request.
		CountryRequestModel countryModel = new CountryRequestModel(name);
		requestCache(countryModel);
		countryModel = new CountryRequestModel(name);
		RequestController.requestData(countryModel, offset == 0 ? RequestController.REQUESTTYPE_HTTP : RequestController.REQUESTTYPE_HTTP_GETMORE, mDataRequestHandler);
	}
	private void initView(){
		setContentView(R.layout.country_layout);
		progressDialog=new ProgressDialog(this);
		progressDialog.setMessage("正在加载");
		name=getIntent().getStringExtra("name");
		findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});
		title=(TextView) findViewById(R.id.titleTv);
		title.setText(name);
		listView=(XListView) findViewById(R.id.counteyList);
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				makeRequest(0);
			}

			@Override
			public void onLoadMore() {

			}
		});
		listView.setPullRefreshEnable(true);
		// Load-more is disabled, which is why onLoadMore is left empty.
		listView.setPullLoadEnable(false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				VdsAgent.onItemClick(this, adapter, view, position, id);
				HashMap<String, String> params = new HashMap<String, String>();
				// The click position is one higher than the list index, so position 1 reads
				// list.get(0). The entry's id is logged and its title opens CitiesActivity.
				params.put("yw_id", ((CountryModelItem) list.get(position-1)).getId());
				MobClickEventUtils.addEvent(CountryActivity.this, "cl_coc",
						params);
				CitiesActivity.open(CountryActivity.this, ((CountryModelItem) list.get(position-1)).getTitle());
			}
		});
	}
	/**
	 * The field initialiser runs at construction, so the adapter exists when initView attaches it.
	 * Rows are read straight from list; the click handler does not use getItem or getItemId.
	 */
	private BaseAdapter adapter=new BaseAdapter() {
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CountryModelItem item=(CountryModelItem) list.get(position);
			if (convertView == null) {
				// Recycled rows are reused, and only a missing convertView is inflated.
				convertView = View.inflate(CountryActivity.this, R.layout.country_item, null);
			}

			((TextView)convertView.findViewById(R.id.titleTv)).setText(item.getTitle());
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
			return list==null?0:list.size();
		}
	};
	private void refreshFailed() {
		listView.stopRefresh();
	}

	public void refreshSucceed() {
		listView.stopRefresh();
	}

	@Override
	protected void handleDataRequestTaskMessage(int what, DataRequestTask task) {
		switch (what) {
		// Codes 3 and 4 are both handled as failures.
		case 3:
		case 4:
			refreshFailed();
			// A missing cache also ends here, before the network reply; only the network's
			// failure closes the dialog.
			if (!(task instanceof CacheRequestTask))
				progressDialog.dismiss();
			break;
		case 2:
			// The body is decoded with the platform default charset. A cached reply also takes
			// this branch and closes the dialog before the network reply arrives.
			task.getModel().parseJson(new String(task.getResponse()), task);
			list=task.getModel().getModelItemList();
			adapter.notifyDataSetChanged();
			refreshSucceed();
			progressDialog.dismiss();
			break;
		default:
			break;
		}
	}
}

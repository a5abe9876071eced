/*
 * Shows one must-eat dish: a header with its name, summary, image and city, and a list of
 * restaurants below it. onCreate reads the dish id from the "mustid" extra, builds the views and
 * calls makeRequest(0), which asks for cached data and then sends an HTTP request. Replies reach
 * handleDataRequestTaskMessage, which parses the JSON into a MustDishModelItem. When that item has
 * restaurants, parseData fills the header and copies them into restList, which the anonymous
 * adapter draws. Tapping a row opens RestaurantActivity for that restaurant.
 */
package com.selreza.android.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.model.Item.MustDishModelItem;
import com.selreza.android.model.Item.RestaurantDetailModelItem;
import com.selreza.android.model.MustDishRequestModel;
import com.selreza.android.request.RequestController;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.XListView;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.util.ArrayList;

public class MustDishActivity extends SelrezaBaseActivity {
	private XListView listView;
	private ImageView backButton;
	private View headerView;
	private TextView mustTitle, mustSum;
	private android.widget.TextView mustName;
	private WebImageView mustImageView;

	/**
	 * Data behind the adapter; only parseData changes it, by replacing its whole contents.
	 */
	private ArrayList<RestaurantDetailModelItem> restList = new ArrayList<RestaurantDetailModelItem>();

	private String mustId;
	private String cityName;

	public static void open(Context context, String id) {
		Intent intent = new Intent(context, MustDishActivity.class);
		// Stored under "mustid", the same key onCreate reads back.
		intent.putExtra("mustid", id);
		context.startActivity(intent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Null if the activity was started without the extra; the value goes to the request models
		// unchanged.
		mustId = intent.getStringExtra("mustid");
		initView();
		makeRequest(0);

	}

	public void initView() {
		setContentView(R.layout.must_dish_layout);
		this.headerView = View.inflate(this, R.layout.must_header_view, null);

		// mustTitle is looked up in the activity layout, while the other header views come from
		// the inflated header.
		this.mustTitle = (TextView) this.findViewById(R.id.mustDishTitle);

		this.mustSum = (TextView) headerView.findViewById(R.id.must_sum);
		this.mustName = (TextView) headerView.findViewById(R.id.must_name);
		this.mustImageView = (WebImageView) headerView.findViewById(R.id.must_image);

		this.backButton = (ImageView) this.findViewById(R.id.must_back_button);
		this.backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});

		this.listView = (XListView) this.findViewById(R.id.listview);
		this.listView.addHeaderView(this.headerView);
		// Pull-to-refresh and load-more are both off, so the list changes only through parseData.
		this.listView.setPullLoadEnable(false);
		this.listView.setPullRefreshEnable(false);

		this.listView.setAdapter(adapter);
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only records the tap; each row opens its restaurant through the listener set in
				// getView.
				VdsAgent.onItemClick(this, parent, view, position, id);
			}
		});
	}

	/**
	 * i picks the request type: 0 gives REQUESTTYPE_HTTP and any other value gives
	 * REQUESTTYPE_HTTP_GETMORE. The cache request and the network request each use their own model
	 * instance.
	 */
	public void makeRequest(int i) {
		requestCache(new MustDishRequestModel(mustId));

		MustDishRequestModel modelFirst = new MustDishRequestModel(mustId);
		RequestController.requestData(modelFirst, i == 0 ? RequestController.REQUESTTYPE_HTTP : RequestController.REQUESTTYPE_HTTP_GETMORE,
				mDataRequestHandler);
	}

	@Override
	protected void handleDataRequestTaskMessage(int what, DataRequestTask task) {
		if (task.getModel() instanceof MustDishRequestModel) {
			switch (what) {
			// Only message code 2 is handled; other codes do nothing.
			case 2: {
				MustDishRequestModel model = (MustDishRequestModel) task.getModel();
				try {
					// The response bytes are decoded as UTF-8. If parsing throws, if get(0) finds
					// an empty list, or if the cast fails, the stack trace is printed and the
					// screen stays as it was.
					model.parseJson(new String(task.getResponse(), "UTF-8"), task);
					MustDishModelItem item = (MustDishModelItem) model.getModelItemList().get(0);
					if (item != null) {
						// The header and list are updated only when at least one restaurant came
						// back.
						if (item.getResList() != null && item.getResList().size() > 0) {
							parseData(item);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			}
		}
	}

	/**
	 * Reads restList directly; getItem and getItemId return null and 0, so only getCount and
	 * getView supply data.
	 */
	private BaseAdapter adapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return restList == null ? 0 : restList.size();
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

			// Recycled rows are reused, and every shown field is set again on each call, so no
			// data from a previous row remains.
			if (convertView == null) {
				convertView = View.inflate(MustDishActivity.this, R.layout.city_layout_item, null);
			}
			final RestaurantDetailModelItem item = restList.get(position);
			View titleLayout = convertView.findViewById(R.id.cityItemTitleLayout);
			// The row layout's title section is always hidden in this list.
			titleLayout.setVisibility(View.GONE);

			WebImageView restCoverView = (WebImageView) convertView.findViewById(R.id.coverIv);
			restCoverView.setImageUrl(item.getRestCover());
			TextView titleView = (TextView) convertView.findViewById(R.id.titleTv);
			// Joins the name and the original name with a space; for example "A" and "B" give "A
			// B".
			titleView.setText(item.getName() + " " + item.getNameOrigin());
			TextView infoView = (TextView) convertView.findViewById(R.id.infoTv);
			infoView.setText(item.getRestSummary());

			// A new listener is set on each bind and captures this position's item, so a recycled
			// row opens the restaurant it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					RestaurantActivity.open(MustDishActivity.this, item.getId(), "");
				}
			});
			return convertView;
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * A header field is overwritten only when its new value is non-empty, so blank values keep the
	 * old text. The list is made visible and then hidden again if there are no restaurants.
	 * Otherwise restList is cleared, refilled and the adapter is notified.
	 */
	public void parseData(MustDishModelItem item) {
		if (item != null) {
			this.listView.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(item.getDishTitle())) {
				this.mustName.setText(item.getDishTitle());
			}
			if (!TextUtils.isEmpty(item.getDishSum())) {
				this.mustSum.setText(item.getDishSum());
			}
			if (!TextUtils.isEmpty(item.getDishImg())) {
				this.mustImageView.setImageUrl(item.getDishImg());
			}
			if (!TextUtils.isEmpty(item.getDishCity())) {
				this.mustTitle.setText(item.getDishCity());
			}

			if (item.getResList().size() == 0) {
				this.listView.setVisibility(View.GONE);
			} else {
				this.restList.clear();
				restList.addAll(item.getResList());
				adapter.notifyDataSetChanged();
			}
		}
	}
}

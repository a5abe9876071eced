/*
 * Shows one theme as a two-column grid of entries under a header with a description and an image.
 * open() packs a theme id and an origin tag into an Intent. onCreate builds the views, requests
 * the theme and shows a progress dialog. handleDataRequestTaskMessage parses the reply and hands
 * its first ThemeModelItem to parseData, which fills the shared list, refreshes the adapter and
 * header, and dismisses the dialog. The adapter pairs neighbouring list entries into rows, and
 * tapping a cell logs an analytics event and opens ThemeDetailActivity.
 */
package com.selreza.android.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.MainActivity;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.common.Common;
import com.selreza.android.model.Item.ThemeDetailModelItem;
import com.selreza.android.model.Item.ThemeModelItem;
import com.selreza.android.model.ThemeRequestModel;
import com.selreza.android.request.RequestController;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.XListView;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.utils.DPIUtil;
import com.selreza.android.selreza_sdk.base.utils.MobClickEventUtils;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class ThemeActivity extends SelrezaBaseActivity {

	private XListView gridView;
	/**
	 * Holds the theme's entries, which the adapter casts to ThemeDetailModelItem; parseData
	 * replaces the whole contents on each result.
	 */
	private ArrayList<JsonModelItem> list = new ArrayList<JsonModelItem>();
	private TextView title;
	private TextView desc;
	private WebImageView imageView;
	/**
	 * Theme id read from the "type" extra; it picks the title, builds the request models, is
	 * passed to ThemeDetailActivity, and is sent to analytics as type-1.
	 */
	private int type;
	private View homeHeader;
	/**
	 * Origin tag from the "from" extra; the value "baidu" makes the back button start MainActivity
	 * before finishing.
	 */
	private String from;
	private ProgressDialog progressDialog;
	/**
	 * Shortcut that tags the launch as "local", so the back button only finishes this screen.
	 */
	public static void open(Context context, int themeId) {
		open(context, themeId, "local");
	}

	public static void open(Context context, int themeId, String from) {
		Intent intent = new Intent(context, ThemeActivity.class);
		intent.putExtra("type", themeId);
		intent.putExtra("from", from);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		makeRequest(0);
		// initView must run before this point because it creates the dialog; since the field is
		// then non-null, the instanceof test passes and the dialog is shown through
		// VdsAgent.showDialog.
		ProgressDialog progressDialog = this.progressDialog;
		if (!(progressDialog instanceof ProgressDialog)) {
			progressDialog.show();
		} else {
			VdsAgent.showDialog(progressDialog);
		}
	}

	/**
	 * The parameter shadows the field: it only chooses between a plain HTTP request (0) and a
	 * get-more request, while both models are built from the theme id in this.type. The cache
	 * request and the network request each get their own model instance.
	 */
	public void makeRequest(int type) {
		ThemeRequestModel model = new ThemeRequestModel(
				this.type);
		requestCache(model);

		ThemeRequestModel modelForDownload = new ThemeRequestModel(
				this.type);
		RequestController
				.requestData(modelForDownload, type == 0 ? RequestController.REQUESTTYPE_HTTP : RequestController.REQUESTTYPE_HTTP_GETMORE,
						mDataRequestHandler);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			// One row per pair of entries, rounded up: 4 entries give 2 rows, 5 give 3, and an
			// empty list gives 0.
			return list == null ? 0 :(list.size() + 1) / 2;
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
		public View getView(final int i, View view, ViewGroup viewGroup) {
			if (view == null) {
				view = View.inflate(ThemeActivity.this, R.layout.theme_item, null);
			}
			// Side length of a square cell: screen width minus two 10dp margins and a 7dp gap,
			// halved. If dip2px returns 30 and 21 on a 1080px screen, (1080-60-21)/2 = 499 with
			// integer division.
			int w = (Common._ScreenWidth- DPIUtil.dip2px(10)*2-DPIUtil.dip2px(7))/2;

			// With an even count every row is full, so the right cell is made visible again in
			// case this view was last used as a half row.
			if (list.size() % 2 == 0){
						ThemeDetailModelItem item = (ThemeDetailModelItem)list.get(i * 2);
						ThemeDetailModelItem item1 = (ThemeDetailModelItem)list.get(i * 2 + 1);
						RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.themeItemLayout);
						// A fresh listener is attached on every bind; it reads the list when
						// tapped, using the row index captured here, so it reflects the list at
						// click time.
						layout.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								HashMap<String,String> map=new HashMap<String,String>();
								map.put("type",String.valueOf(type-1));
								map.put("name", ((ThemeDetailModelItem) list.get(i * 2)).getName());
								MobClickEventUtils.addEvent(ThemeActivity.this, "co_cc", map);

								ThemeDetailActivity.open(ThemeActivity.this, type, ((ThemeDetailModelItem) list.get(i * 2)).getId(),((ThemeDetailModelItem) list.get(i * 2)).getName());
							}
						});

						RelativeLayout layout1 = (RelativeLayout) view.findViewById(R.id.themeItemLayout1);
						layout1.setVisibility(View.VISIBLE);
						layout1.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("type", String.valueOf(type - 1));
								map.put("name", ((ThemeDetailModelItem) list.get(i * 2 + 1)).getName());
								MobClickEventUtils.addEvent(ThemeActivity.this, "co_cc", map);

								ThemeDetailActivity.open(ThemeActivity.this, type, ((ThemeDetailModelItem) list.get(i * 2 + 1)).getId(), ((ThemeDetailModelItem) list.get(i * 2 + 1)).getName());
							}
						});
						// The cells sit in a RelativeLayout, so their params are cast to that type
						// and made w by w to keep them square.
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)layout.getLayoutParams();
						params.height = w;
						params.width = w;
						RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)layout1.getLayoutParams();
						params1.height = w;
						params1.width = w;

						TextView title = (TextView) view.findViewById(R.id.themeItemtitle);
						title.setText(item.getName());
						WebImageView iv = (WebImageView) view.findViewById(R.id.themeItemImage);
						iv.setImageUrl(item.getImg());

						TextView title1 = (TextView) view.findViewById(R.id.themeItemtitle1);
						title1.setText(item1.getName());
						WebImageView iv1 = (WebImageView) view.findViewById(R.id.themeItemImage1);
						iv1.setImageUrl(item1.getImg());
				// Tag 2 marks a view laid out as a full row; the odd-count branches read it to
				// decide whether a recycled view can be reused.
				view.setTag(2);
			} else{
				// (n-1)/2 is the index of the last row; with 5 entries it is row 2, which holds
				// only entry 4.
				if (i == (list.size() - 1) / 2){
					// last row of an odd-sized list: only the left cell is shown
					if (view.getTag() == null || ((Integer) view.getTag()).intValue() == 1) {

					} else {
						// A recycled full-row view (tag 2) is dropped and a new one inflated, so
						// only fresh (untagged) or half-row views are reused here.
						view = View.inflate(ThemeActivity.this, R.layout.theme_item, null);
					}
					ThemeDetailModelItem item = (ThemeDetailModelItem)list.get(i * 2);
					RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.themeItemLayout);
					layout.setOnClickListener(new View.OnClickListener() {
						@Override
						@Instrumented
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							HashMap<String,String> map=new HashMap<String,String>();
							map.put("type",String.valueOf(type-1));
							map.put("name", ((ThemeDetailModelItem) list.get(i * 2)).getName());
							MobClickEventUtils.addEvent(ThemeActivity.this, "co_cc", map);

							ThemeDetailActivity.open(ThemeActivity.this, type, ((ThemeDetailModelItem) list.get(i * 2)).getId(),((ThemeDetailModelItem) list.get(i * 2)).getName());
						}
					});
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)layout.getLayoutParams();
					params.height = w;
					params.width = w;

					TextView title = (TextView) view.findViewById(R.id.themeItemtitle);
					title.setText(item.getName());
					WebImageView iv = (WebImageView) view.findViewById(R.id.themeItemImage);
					iv.setImageUrl(item.getImg());
					RelativeLayout layout1 = (RelativeLayout) view.findViewById(R.id.themeItemLayout1);
					// The right cell is hidden because there is no second entry; the
					// list.get(i*2+1) call is skipped on this path.
					layout1.setVisibility(View.GONE);
					// Tag 1 marks a half row, so the next branch will not reuse this view, whose
					// right cell is GONE.
					view.setTag(1);
				}else {
					if (view.getTag() == null || ((Integer) view.getTag()).intValue() == 2) {
					} else {
						// A recycled half-row view (tag 1) is replaced, because this branch never
						// sets the right cell back to VISIBLE.
						view = View.inflate(ThemeActivity.this, R.layout.theme_item, null);
					}
					ThemeDetailModelItem item = (ThemeDetailModelItem)list.get(i * 2);
					ThemeDetailModelItem item1 = (ThemeDetailModelItem)list.get(i * 2 + 1);
					RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.themeItemLayout);
					layout.setOnClickListener(new View.OnClickListener() {
						@Override
						@Instrumented
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("type", String.valueOf(type - 1));
							map.put("name", ((ThemeDetailModelItem) list.get(i * 2)).getName());
							MobClickEventUtils.addEvent(ThemeActivity.this, "co_cc", map);

							ThemeDetailActivity.open(ThemeActivity.this, type, ((ThemeDetailModelItem) list.get(i * 2)).getId(), ((ThemeDetailModelItem) list.get(i * 2)).getName());
						}
					});

					RelativeLayout layout1 = (RelativeLayout) view.findViewById(R.id.themeItemLayout1);
					layout1.setOnClickListener(new View.OnClickListener() {
						@Override
						@Instrumented
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("type", String.valueOf(type - 1));
							map.put("name", ((ThemeDetailModelItem) list.get(i * 2 + 1)).getName());
							MobClickEventUtils.addEvent(ThemeActivity.this, "co_cc", map);

							ThemeDetailActivity.open(ThemeActivity.this, type, ((ThemeDetailModelItem) list.get(i * 2 + 1)).getId(), ((ThemeDetailModelItem) list.get(i * 2 + 1)).getName());
						}
					});
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)layout.getLayoutParams();
					params.height = w;
					params.width = w;
					RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)layout1.getLayoutParams();
					params1.height = w;
					params1.width = w;

					TextView title = (TextView) view.findViewById(R.id.themeItemtitle);
					title.setText(item.getName());
					WebImageView iv = (WebImageView) view.findViewById(R.id.themeItemImage);
					iv.setImageUrl(item.getImg());

					TextView title1 = (TextView) view.findViewById(R.id.themeItemtitle1);
					title1.setText(item1.getName());
					WebImageView iv1 = (WebImageView) view.findViewById(R.id.themeItemImage1);
					iv1.setImageUrl(item1.getImg());
					view.setTag(2);
				}
			}
			return view;
		}
	};

	/**
	 * setContentView has to come first, because the findViewById calls below look in that layout;
	 * the header is inflated separately and attached to the list further down.
	 */
	private void initView() {
		setContentView(R.layout.theme_layout);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载");
		homeHeader = getLayoutInflater().inflate(R.layout.theme_header_view, null);
		desc = (TextView) homeHeader.findViewById(R.id.themeText);
		imageView=(WebImageView) homeHeader.findViewById(R.id.themeImage);
		// A missing extra gives 0, which matches none of the title checks below, so the layout's
		// own title text stays.
		type = getIntent().getIntExtra("type", 0);
		from=getIntent().getStringExtra("from");
		findViewById(R.id.leftBtn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						if(from.equals("baidu")) {
							startActivity(new Intent(ThemeActivity.this, MainActivity.class));
						}
						finish();
					}
				});
		title = (TextView) findViewById(R.id.titleTv);
		// Only ids 1 to 3 get a title here; any other id keeps the default text.
		if (type == 1) {
			title.setText("全球米其林指南");
		}
		if (type == 2) {
			title.setText("吃遍全球中餐");
		}
		if(type==3){
			title.setText("世界咖啡馆之旅");
		}
		gridView = (XListView) findViewById(R.id.themeContents);
		gridView.addHeaderView(homeHeader);
		// Pull-to-load and pull-to-refresh are both off, so the makeRequest(0) call in onCreate is
		// the only load this code starts.
		gridView.setPullLoadEnable(false);
		gridView.setPullRefreshEnable(false);
		gridView.setAdapter(adapter);
	}

	@Override
	protected void handleDataRequestTaskMessage(int msg, DataRequestTask task) {
		// Only message 2 is handled, and the response bytes are decoded with the platform's
		// default charset. If parsing yields no items, parseData is not called, so the list and
		// header stay as they are and the dialog is not dismissed here.
		switch (msg) {
		case 2:
			task.getModel().parseJson(new String(task.getResponse()), task);
			if (task.getModel().getModelItemList().size() != 0){
				ThemeModelItem item = (ThemeModelItem)task.getModel().getModelItemList().get(0);
				parseData(item);
			}
			break;
		}
	}

	/**
	 * Clearing before addAll means a second result replaces the grid instead of appending to it;
	 * notifyDataSetChanged then rebuilds the rows from the new count.
	 */
	public void parseData(ThemeModelItem item) {
		list.clear();
		list.addAll(item.getItems());
		adapter.notifyDataSetChanged();
		desc.setText(item.getTitle());
		imageView.setImageUrl(item.getImg());
		imageView.setFocusable(true);
		imageView.setFocusableInTouchMode(true);
		imageView.requestFocus();
		// Dismisses the dialog that onCreate showed, once the data has been applied.
		progressDialog.dismiss();
	}
}

/*
 * Shows a scrolling list of restaurant and scenery entries from a list of JSON model items,
 * binding each row through an inner adapter that every constructor attaches. Callers hand over the
 * list with setRestlist or setrestlist and then call update(), because nothing redraws on its own.
 * Distance labels appear only when both isLocal and isLocate are true. getlocation can set
 * isLocate from a location callback, but rows pick that up only on their next bind. Clicking any
 * bound row opens the restaurant screen for that item's id.
 */
package com.selreza.android.ui;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.city.model.NewRestListDetailModelItem;
import com.selreza.android.city.model.SceneryModelItem;
import com.selreza.android.main.RestaurantActivity;
import com.selreza.android.model.Item.RestaurantDetailModelItem;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;
import com.selreza.widget.map.location.LocListener;
import com.selreza.widget.map.location.LocManager;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RestListView extends XListView {

	/**
	 * Set by getlocation's callback or by setIsLocate. Together with isLocal it decides whether
	 * getView shows the meter-based distance label.
	 */
	private boolean isLocate = false;
	private boolean isLocal;
	private int type;

	private Context context;
	/**
	 * Reads context and restlist from the enclosing view each time a row binds, so a replaced list
	 * shows only after update() triggers a rebind.
	 */
	private BaseAdapter noteAdapter = new BaseAdapter() {
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Rows are recycled, so each branch below resets every visibility it touches;
			// otherwise a reused row would keep the footer or distance state of its previous item.
			// Items of any other type get no binding and keep whatever the row last showed.
			if (view == null) {
				view = View.inflate(context, R.layout.new_rest_list_item, null);
			}
			final JsonModelItem jsonItem = restlist.get(position);
			view.setTag(jsonItem);
			if (jsonItem instanceof NewRestListDetailModelItem) {
				final NewRestListDetailModelItem item = (NewRestListDetailModelItem) jsonItem;
				view.findViewById(R.id.kmTv2).setVisibility(View.GONE);

				((WebImageView) view.findViewById(R.id.cover)).setImageUrl(item.getRestCover());

				((TextView) view.findViewById(R.id.name)).setText(item.getName()); // 餐厅名
				// For this item type a zero cost hides the price field. The other two types keep
				// the field visible with empty text.
				if (Integer.valueOf(item.getCost()).intValue() != 0) {
					((TextView) view.findViewById(R.id.price)).setVisibility(View.VISIBLE);
					((TextView) view.findViewById(R.id.price)).setText(item.getCost() + "元/人"); // 人均消费
				}
				else {
					((TextView) view.findViewById(R.id.price)).setVisibility(View.GONE);
				}
				((TextView) view.findViewById(R.id.label)).setText(item.getLabel()); // 标签
				// This type prefers the summary and falls back to the reason. The
				// RestaurantDetailModelItem branch uses the opposite order.
				if (TextUtils.isEmpty(item.getRestSummary())) {
					((TextView) view.findViewById(R.id.sum)).setText(item.getReason());
				}
				else {
					((TextView) view.findViewById(R.id.sum)).setText(item.getRestSummary());
				}
				// Only the last row shows the footer with the total; a 12-item list shows "共12家"
				// under the row at position 11.
				if (position == restlist.size() - 1) {
					view.findViewById(R.id.restNumLayout).setVisibility(View.VISIBLE);
					view.findViewById(R.id.blankView).setVisibility(View.VISIBLE);
					((TextView) view.findViewById(R.id.num)).setText("共" + restlist.size() + "家");
				}
				else {
					view.findViewById(R.id.restNumLayout).setVisibility(View.GONE);
					view.findViewById(R.id.blankView).setVisibility(View.GONE);
				}
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						// Every item type opens the same screen with the item's id and the fixed
						// source "local".
						RestaurantActivity.open(context, item.getId(), "local", "");
					}
				});
				if (isLocal) {
					if (isLocate) {
						view.findViewById(R.id.rest_km_num).setVisibility(View.VISIBLE);
						// Example: a km value of 1234 becomes 1.234 and is shown as "1.2km". A
						// value of 1500000 becomes 1500.0, which passes the 999 check and shows
						// ">999km".
						double restdis = item.getKm() / 1000.0;// 获取到的距离数字是米，应该转成千米
						DecimalFormat decimalFormat = new DecimalFormat("0.0");// 保留一位小数
						String restdisstr = decimalFormat.format(restdis);
						if (restdis > 999) {
							((TextView) view.findViewById(R.id.rest_km_num)).setText(">999km");
						}
						else {
							((TextView) view.findViewById(R.id.rest_km_num)).setText(restdisstr + "km");// 取小数点后一位
						}
					}
					else {
						view.findViewById(R.id.rest_km_num).setVisibility(View.GONE);
					}
				}
				else {
					view.findViewById(R.id.rest_km_num).setVisibility(View.GONE);
				}
			}
			else if (jsonItem instanceof RestaurantDetailModelItem) {
				final RestaurantDetailModelItem item = (RestaurantDetailModelItem) jsonItem;
				view.findViewById(R.id.kmTv2).setVisibility(View.GONE);

				// Same distance rule as the branch above. It runs before the other fields here,
				// which does not change the result.
				if (isLocal) {
					if (isLocate) {
						view.findViewById(R.id.rest_km_num).setVisibility(View.VISIBLE);
						double restdis = item.getKm() / 1000.0;// 获取到的距离数字是米，应该转成千米
						DecimalFormat decimalFormat = new DecimalFormat("0.0");// 保留一位小数
						String restdisstr = decimalFormat.format(restdis);
						if (restdis > 999) {
							((TextView) view.findViewById(R.id.rest_km_num)).setText(">999km");
						}
						else {
							((TextView) view.findViewById(R.id.rest_km_num)).setText(restdisstr + "km");// 取小数点后一位
						}
					}
					else {
						view.findViewById(R.id.rest_km_num).setVisibility(View.GONE);
					}
				}
				else {
					view.findViewById(R.id.rest_km_num).setVisibility(View.GONE);
				}

				((WebImageView) view.findViewById(R.id.cover)).setImageUrl(item.getRestCover());

				((TextView) view.findViewById(R.id.name)).setText(item.getName()); // 餐厅名
				((TextView) view.findViewById(R.id.price)).setVisibility(View.VISIBLE);
				if (Integer.valueOf(item.getCost()).intValue() != 0) {
					((TextView) view.findViewById(R.id.price)).setText(item.getCost() + "元/人"); // 人均消费
				}
				else {
					((TextView) view.findViewById(R.id.price)).setText("");
				}
				((TextView) view.findViewById(R.id.label)).setText(item.getLabel()); // 标签
				// Reason first, with the summary as fallback.
				if (TextUtils.isEmpty(item.getReason())) {
					((TextView) view.findViewById(R.id.sum)).setText(item.getRestSummary());
				}
				else {
					((TextView) view.findViewById(R.id.sum)).setText(item.getReason());
				}
				if (position == restlist.size() - 1) {
					view.findViewById(R.id.restNumLayout).setVisibility(View.VISIBLE);
					view.findViewById(R.id.blankView).setVisibility(View.VISIBLE);
					((TextView) view.findViewById(R.id.num)).setText("共" + restlist.size() + "家");
				}
				else {
					view.findViewById(R.id.restNumLayout).setVisibility(View.GONE);
					view.findViewById(R.id.blankView).setVisibility(View.GONE);
				}

				view.setOnClickListener(new View.OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						RestaurantActivity.open(context, item.getId(), "local", "");
					}
				});
			}
			else if (jsonItem instanceof SceneryModelItem) {
				// Scenery rows put the name in the label field as well. They hide the meter-based
				// label and print getKm() in kmTv2 as it comes, with no unit conversion.
				final SceneryModelItem item = (SceneryModelItem) jsonItem;
				((WebImageView) view.findViewById(R.id.cover)).setImageUrl(item.getCover());

				((TextView) view.findViewById(R.id.name)).setText(item.getName());
				((TextView) view.findViewById(R.id.price)).setVisibility(View.VISIBLE);
				if (Integer.valueOf(item.getCost()).intValue() != 0) {
					((TextView) view.findViewById(R.id.price)).setText(item.getCost() + "元/人"); // 人均消费
				}
				else {
					((TextView) view.findViewById(R.id.price)).setText("");
				}
				((TextView) view.findViewById(R.id.label)).setText(item.getName());
				((TextView) view.findViewById(R.id.sum)).setText(item.getSum());
				if (position == restlist.size() - 1) {
					view.findViewById(R.id.restNumLayout).setVisibility(View.VISIBLE);
					view.findViewById(R.id.blankView).setVisibility(View.VISIBLE);
					((TextView) view.findViewById(R.id.num)).setText("共" + restlist.size() + "家");
				}
				else {
					view.findViewById(R.id.restNumLayout).setVisibility(View.GONE);
					view.findViewById(R.id.blankView).setVisibility(View.GONE);
				}

				view.findViewById(R.id.rest_km_num).setVisibility(View.GONE);
				view.findViewById(R.id.kmTv2).setVisibility(View.VISIBLE);
				((TextView) view.findViewById(R.id.kmTv2)).setText("距景点" + item.getKm());

				view.setOnClickListener(new View.OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						RestaurantActivity.open(context, item.getId(), "local", "");
					}
				});
			}
			return view;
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
			// A null list counts as empty, so the view can be shown before any data is set.
			return restlist == null ? 0 : restlist.size();
		}
	};
	private ArrayList<JsonModelItem> restlist;

	private double lat;

	private double lng;

	/**
	 * Requests a location fix. The callback stores the coordinates and flips isLocate but does not
	 * call update(), so existing rows keep their distance state until they are redrawn.
	 */
	public void getlocation() {
		LocManager.getInstance().getLocation(context, new LocListener() {

			@Override
			public void onSuccess(double latitude, double longitude, Location location) {
				lat = latitude;
				lng = longitude;
				isLocate = true;
			}

			@Override
			public void onFail() {
				isLocate = false;

			}
		}, false, true);
	}

	public RestListView(Context context) {
		super(context);
		// Every constructor ends in init() so the adapter is attached however the view is built.
		init(context);
	}

	public RestListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RestListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ArrayList<JsonModelItem> getRestlist() {
		return restlist;
	}

	/**
	 * Replaces the list reference without notifying the adapter; call update() afterwards.
	 */
	public void setRestlist(ArrayList<JsonModelItem> restlist) {
		this.restlist = restlist;
	}

	public boolean isLocate() {
		return isLocate;
	}

	public void setIsLocate(boolean isLocate) {
		this.isLocate = isLocate;
	}

	public boolean isLocal() {
		return isLocal;
	}

	public void setIsLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

	public BaseAdapter getNoteAdapter() {
		return noteAdapter;
	}

	/**
	 * Only swaps the field. The list keeps the adapter attached in init(), while update() notifies
	 * this new one.
	 */
	public void setNoteAdapter(BaseAdapter noteAdapter) {
		this.noteAdapter = noteAdapter;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/**
	 * Stores the context before attaching the adapter, because getView inflates rows with it. The
	 * item-click listener only reports to the instrumentation agent; navigation is done by each
	 * row's own click listener set in getView.
	 */
	private void init(Context context) {
		this.context = context;
		setAdapter(noteAdapter);
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
			}
		});
	}

	/**
	 * Same effect as setRestlist.
	 */
	public void setrestlist(ArrayList<JsonModelItem> restlist) {
		this.restlist = restlist;
	}

	public void update() {
		noteAdapter.notifyDataSetChanged();
	}
}

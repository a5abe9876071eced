/*
 * Shows a fixed list of fifteen language names in a bottom panel that slides in on show() and out
 * on hide(), and hands the tapped name to an ItemListener. Every constructor reaches init(), which
 * inflates the layout, wires the back button to hide() and binds the adapter, so the views exist
 * before show or hide is called. The adapter reads straight from the list field, and the item
 * click handler maps tapped rows back to the same list.
 */
package com.selreza.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;

import java.util.ArrayList;

public class TranslateLanListView extends RelativeLayout{

	private XListView lanListView;
	private Context context;
	/**
	 * Sets the display order of the rows, and the text passed to onClickBack is taken from here,
	 * so each entry is also the language value handed to the listener.
	 */
	private ArrayList<String> list = new ArrayList<String>(){{
		add("中文");
		add("日语");
		add("西班牙语");
		add("泰语");
		add("俄罗斯语");
		add("粤语");
		add("德语");
		add("荷兰语");
		add("英语");
		add("韩语");
		add("法语");
		add("阿拉伯语");
		add("葡萄牙语");
		add("意大利语");
		add("希腊语");
	}};

	/**
	 * The row count follows the list size, while getItem and getItemId carry no data, so clicks
	 * are resolved by position against list rather than through the adapter.
	 */
	private BaseAdapter adapter = new BaseAdapter(){

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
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
			// Reuses a recycled row when the list supplies one and inflates a new row otherwise;
			// the text is set on every call, so a reused row does not keep its old label.
			if(convertView == null){
				convertView = View.inflate(context, R.layout.country_item, null);
			}
			TextView titleTv = (TextView) convertView.findViewById(R.id.titleTv);
			titleTv.setText(list.get(position));
			return convertView;
		}
	};

	private View rootView;
	private View contentView;

	/**
	 * Optional; while it is null, tapping a row does nothing beyond the analytics call.
	 */
	private ItemListener mlistener;

	public void setItemlistener(ItemListener mlistener) {
		this.mlistener = mlistener;
	}

	public TranslateLanListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle); 
		this.context = context;
		init();
	}

	public TranslateLanListView(Context context) {
		this(context, null);
	}

	public TranslateLanListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void init() {
		// Inflated without a parent and then added, so the layout becomes a child of this
		// RelativeLayout and the findViewById calls below search it.
		rootView = inflate(context, R.layout.lan_list_layout, null);
		addView(rootView);
		contentView = (RelativeLayout) findViewById(R.id.content_layout);
		lanListView = (XListView) findViewById(R.id.lanList);
		findViewById(R.id.leftBtn).setOnClickListener(new OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				hide();
			}
		});
		lanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				// the list has a header row, so positions are shifted by one
				if(mlistener != null){
					mlistener.onClickBack(list.get(position - 1));
				}
			}
		});
		// Both pull gestures of the list are turned off, so it stays a static list.
		lanListView.setPullRefreshEnable(false);
		lanListView.setPullLoadEnable(false);
		lanListView.setAdapter(adapter);
	}

	public void show() {
		// The slide-in runs on the inner content view, while the widget as a whole becomes visible
		// at once.
		contentView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom));
		setVisibility(VISIBLE);
	}

	public void hide() {
		Animation animation =AnimationUtils.loadAnimation(context, R.anim.slide_out_to_bottom);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Visibility drops only after the slide-out finishes; setting GONE right away
				// would hide the panel before the animation could be seen.
				setVisibility(GONE);
			}
		});
		contentView.startAnimation(animation);
	}

	public interface ItemListener{
		void onClickBack(String language);
	}
}

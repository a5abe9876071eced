/*
 * Builds a tab strip above a support ViewPager: a thin top line, a row of equal-width tab buttons,
 * a bottom line, a sliding indicator and then the pager, stacked vertically by ViewPagerBase. init
 * must be called after construction, because initView does nothing and the tabs, indicator and
 * pager are only created there, in that order. Tab clicks move the pager, and page changes come
 * back through ViewPagerBase into setSelection(int), which marks the tab and notifies the
 * OnTabChangedListener. Per-tab bubble backgrounds can be shown or hidden only when bubble ids
 * were given to init.
 */
package com.selreza.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.selreza_sdk.base.utils.DPIUtil;

/**
 * 自定义ViewPager，对外实现接口
 */
public class ViewPager extends ViewPagerBase {
	private LinearLayout tabGroup;
	private View selectedView;
	protected OnTabChangedListener mOnTabChangedListener;
	/**
	 * Set by init; while it is false, showBubbleText and hideBubbleText return at once.
	 */
	private boolean showBubble= false;

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Runs from the ViewPagerBase constructor, before this class's field initializers, so all
	 * setup waits for init.
	 */
	@Override
	protected void initView() {
	}

	/*默认有tab不显示小红点在tab上*/
	public void init(String[] tabNames) {
		init(tabNames, null);
	}

	public void init(String[] tabNames, int[] bubbleIds){
		showBubble = bubbleIds != null;
		initTab(tabNames, bubbleIds);
		initIndicator();
		initPager();
	}

	private void initTab(String[] tabNames, int[] bubbleIdss) {
		// size is shared with ViewPagerBase and fixes the tab count, the indicator count and the
		// offscreen page limit.
		this.size = tabNames.length;
		View topLine = new View(mContext);
		topLine.setBackgroundColor(getResources().getColor(R.color.ce5e5e5));
		addView(topLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
		tabGroup = new LinearLayout(mContext);
		tabGroup.setOrientation(LinearLayout.HORIZONTAL);
		tabGroup.setGravity(Gravity.CENTER_VERTICAL);
		// With weightSum equal to the tab count and a weight of 1 on each button, every tab gets
		// an equal share; three tabs get one third each.
		tabGroup.setWeightSum(size);
		tabGroup.setBackgroundColor(getResources().getColor(R.color.white));
		for (int i = 0; i < size; i++) {
			RelativeLayout b = (RelativeLayout) mInflater.inflate(R.layout.tab_button, null);
			// The tag holds the tab index, which the click handler reads back to pick the page.
			b.setTag(i);
			TextView tabName = (TextView) b.findViewById(R.id.tabName);
			TextView tabBubble = (TextView) b.findViewById(R.id.tabBackgound);
			tabName.setText(tabNames[i]);
			if(bubbleIdss != null){
				// Exceptions are swallowed, so a bubbleIds array shorter than tabNames leaves the
				// later tabs with their layout background.
				try {
					tabBubble.setBackgroundResource(bubbleIdss[i]);
				} catch (Exception e) {}
			}
			b.setOnClickListener(new OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// Clicking the already-selected tab does nothing; otherwise setCurrentItem
					// moves the pager, and when the page changes, onPageSelected in ViewPagerBase
					// calls setSelection(int), which fires the tab listener.
					if (selectedView != v) {
						setSelection(v);
						int index = (Integer)v.getTag();
						viewPager.setCurrentItem(index);
					}
				}
			});

			RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
			tabGroup.addView(b, lp);
		}
		// The first tab starts selected, matching the indicator, which starts at position 0.
		selectedView = tabGroup.getChildAt(0);
		selectedView.setSelected(true);

		addView(tabGroup, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, DPIUtil.dip2px(40)));
	}

	private void initIndicator() {
		View bottomLine = new View(mContext);
		bottomLine.setBackgroundColor(getResources().getColor(R.color.ce5e5e5));
		addView(bottomLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
		indicatorView = (Indicator) mInflater.inflate(R.layout.indicator_view, null);
		indicatorView.setCount(size);
		indicatorView.setSelection(0);
		addView(indicatorView, new LayoutParams(LayoutParams.MATCH_PARENT, DPIUtil.dip2px(5)));
	}

	public void updateTabName(CharSequence text, int position) {
		if (position < 0 || position >= tabGroup.getChildCount()) {
			return;
		}
		TextView tabName = (TextView)tabGroup.getChildAt(position).findViewById(R.id.tabName);
		tabName.setText(text);
	}

	@Override
	public int getCurrentItem() {
		return viewPager != null ? viewPager.getCurrentItem() : 0;
	}

	@Override
	protected void setStartPageAndAddView() {
		// Keeps every other page alive; with three tabs, two offscreen pages stay loaded, so
		// switching tabs does not rebuild them.
		viewPager.setOffscreenPageLimit(size - 1);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(viewPager, lp);
	}
	
	/* 展示小红点 */
	public void showBubbleText(int index){
		if(!showBubble){
			return;
		}
		// Indices outside the tab row are ignored here and in hideBubbleText.
		if(index <= tabGroup.getChildCount() - 1 && index >= 0){
			TextView tabBubble = (TextView) tabGroup.getChildAt(index).findViewById(R.id.tabBackgound);
			tabBubble.setVisibility(View.VISIBLE);
		}
	}

	/* 隐藏小红点 */
	public void hideBubbleText(int index){
		if(!showBubble){
			return;
		}
		if(index <= tabGroup.getChildCount() - 1 && index >= 0){
			TextView tabBubble = (TextView) tabGroup.getChildAt(index).findViewById(R.id.tabBackgound);
			tabBubble.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void setSelection(int position) {
		// Updates the tab highlight first and then tells the listener; ViewPagerBase calls this on
		// each page selection.
		setSelection(tabGroup.getChildAt(position));

		if (mOnTabChangedListener != null) {
			mOnTabChangedListener.onTabChanged(position);
		}
	}

	private void setSelection(View v) {
		// Only one tab is selected at a time, because the old one is cleared before the new one is
		// marked.
		selectedView.setSelected(false);
		this.selectedView = v;
		selectedView.setSelected(true);
	}
	
	public void setOnTabChangedListener(OnTabChangedListener listener) {
		mOnTabChangedListener = listener;
	}
	
	public interface OnTabChangedListener {
		void onTabChanged(int index);
	}

}

/*
 * Footer row for a list that shows either a hint text or, while loading, a progress bar. Callers
 * switch its look through setState, and raise or collapse it through the content view's bottom
 * margin and height. Each of those calls reads the content view's layout params, changes one field
 * and sets them back.
 */
package com.selreza.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selreza.android.R;

/**
 * Load-more footer of XListView. Pulling up past the last row raises it by its bottom margin.
 */
public class XListViewFooter extends LinearLayout {
	/**
	 * States taken by setState. Only loading shows the progress bar; ready and normal differ just
	 * in the hint text.
	 */
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;

	private View mContentView;
	private View mProgressBar;
	private android.widget.TextView mHintView;

	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		// The layout is inflated with no parent, so its root params are replaced here by full
		// width and wrap height.
		addView(moreView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mContentView = moreView.findViewById(R.id.xlistview_footer_content);
		mProgressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
		mHintView = (android.widget.TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
	}

	public void setState(int state) {
		if (state == STATE_LOADING) {
			mProgressBar.setVisibility(View.VISIBLE);
			mHintView.setVisibility(View.INVISIBLE);
		} else {
			mProgressBar.setVisibility(View.INVISIBLE);
			mHintView.setVisibility(View.VISIBLE);
			// Any value other than loading or ready, not just STATE_NORMAL, shows the normal hint.
			mHintView.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
					: R.string.xlistview_footer_hint_normal);
		}
	}

	public void setBottomMargin(int height) {
		// A negative margin is ignored and the last value stays; e.g. -5 leaves a margin of 20 at
		// 20.
		if (height < 0) {
			return;
		}
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		lp.bottomMargin = height;
		mContentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		return ((LayoutParams) mContentView.getLayoutParams()).bottomMargin;
	}

	/**
	 * Collapses the footer to nothing, used while load-more is disabled.
	 */
	public void hide() {
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		// Height 0 hides the content but keeps its bottom margin; show restores wrap height.
		lp.height = 0;
		mContentView.setLayoutParams(lp);
	}

	public void show() {
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		mContentView.setLayoutParams(lp);
	}
}

/*
 * Auto-scrolling image slider on a supplied ViewPager with dot indicators, sized from the screen
 * width and a caller-given width-to-height ratio. updata loads remote image urls, and updateLocal
 * loads items through a path built from a prefix and each item's MD5. Both rebuild the dots and an
 * adapter over three recycled views, show the dots only for two or more items, and start a
 * background thread that advances every two seconds. Touch events, pause, onResume and stop
 * coordinate with that thread through shared flags and notify on the thread object.
 */
package com.selreza.android.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.common.Common;
import com.selreza.android.selreza_sdk.base.utils.DPIUtil;
import com.selreza.android.selreza_sdk.base.utils.StringUtils;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.util.ArrayList;

/**
 * 滚动广告的视图
 */
public class YWSliderView implements Runnable{
	private LayoutInflater mInflater;
	private ViewPager mViewPager;
	private LinearLayout mCursorView;
	private ArrayList<String> mItemList;
	
	private int size;
	private Context mContext;
	private int height;
	/**
	 * Worker that runs run; also the monitor for its waits and for wakeUp.
	 */
	private Thread currentThread;//当前的线程
	float downX = 0,downY = 0;//按下的横纵坐标
	private boolean isDown = false;//处于按住屏幕的状态
	private boolean waitOnce = false;//改变isDown状态会提前唤醒线程，需要等待一次
	private boolean stop = false;//线程停止
	
	/**
	 * Three reusable page views indexed by position modulo 3; positions 2 and 5 share the last
	 * one.
	 */
	private ArrayList<View> views = new ArrayList<View>();
	
	private boolean onPause = false;
	/**
	 * Picks how instantiateItem loads each item: true uses setImagePath, false uses setImageUrl.
	 */
	private boolean isLocal;
	private String prefix;
	private float ratio;
	public YWSliderView(Context context, ViewPager viewPager, LinearLayout cursorView,float ratio) {
		mContext = context;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mViewPager = viewPager;
		// Keeps the current page and one on each side, which fits the three recycled views.
		mViewPager.setOffscreenPageLimit(1);
		
		mCursorView = cursorView;
		views.clear();
		for (int i = 0; i < 3; i++) {
			View view = mInflater.inflate(R.layout.webimageview_layout, null);
			views.add(view);
		}
		// Must be set before clipheight, which divides the screen width by it.
		this.ratio = ratio;
		clipheight();
	}
	/**
	 * 加载本地的图片
	 */
	public void updateLocal(ArrayList<String> itemList,String prefix){
		// Same flow as updata, but the adapter loads each item through setImagePath under the
		// given prefix.
		mItemList = itemList;
		isLocal = true;
		this.prefix = prefix;
		size = mItemList.size();
		if(size > 0){
			init();
		}
		if(size > 1){
			mCursorView.setVisibility(View.VISIBLE);
			if (currentThread == null)
				currentThread = new Thread(this);
			start();
		}else{
			// With one or no item the dots are hidden and no autoplay thread starts.
			mCursorView.setVisibility(View.GONE);
		}
	}
	public void updata(ArrayList<String> itemList){
		mItemList = itemList;
		isLocal = false;
		size = mItemList.size();
		if(size > 0){
			init();
		}
		if(size > 1){
			mCursorView.setVisibility(View.VISIBLE);
			if (currentThread == null)
				currentThread = new Thread(this);
			start();
		}else{
			mCursorView.setVisibility(View.GONE);
		}
	}
	/**
	 * 动态设置图片高度
	 */
	private void clipheight(){
		ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
		// E.g. 1080 px wide with ratio 2 gives 540; with ratio 1.5 it gives 720.
		int destH = (int) (Common._ScreenWidth / ratio);
		if (lp != null)
			lp.height = destH;
		else
			mViewPager.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, destH));
		mViewPager.requestLayout();
		
		ViewGroup parent = (ViewGroup) mViewPager.getParent();
		lp = parent.getLayoutParams();
		int h = mCursorView.getHeight() == 0 ? DPIUtil.dip2px(4) : mCursorView.getHeight();
		// 多加指示器的高度，未测量时按4个dip计算
		height = destH + h;
		if (lp != null)
			lp.height = height;
		else
			parent.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, height));
		parent.requestLayout();
	}

	/**
	 * 获得滚动视图的高度
	 * 
	 * @return 高度
	 */
	public int getHeight() {
		return height;
	}

	private void init(){
		//设置在图片上按下松开判断是否需要自动播放
		mViewPager.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = event.getRawX();
					downY = event.getRawY();
					isDown = true;
					// Wakes the worker from its two-second wait so it sees the press and parks
					// until release.
					wakeUp();
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					isDown = false;
					// Forces one skipped advance after release, so the next page comes a full two
					// seconds after the finger lifts.
					waitOnce = true;
					wakeUp();
					break;
				case MotionEvent.ACTION_MOVE:
					float tempX = event.getRawX();
					float tempY = event.getRawY();
					if(Math.abs(tempX - downX) > Math.abs(tempY - downY)){//判断左右滑动的时候不应该反弹
						
						
					}
					break;
				}
				// Returning false lets the ViewPager still handle the swipe.
				return false;
			}
		});
		
		createCursor(size);
		mViewPager.setAdapter(new PagerAdapter() {

			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			public int getCount() {
				return size;
			}

			public Object instantiateItem(ViewGroup container, int viewPosition) {
				//获得相应的位置的View
				final View view = views.get(viewPosition % views.size());
				//如果这个view已经被添加过到ViewPager中，就先移除再添加到最后 
				if(container.indexOfChild(view) >= 0)
					container.removeView(view);
				// Records which position owns this recycled view, for the check in destroyItem.
				view.setTag(viewPosition);
				WebImageView imageView = (WebImageView) view.findViewById(R.id.ywWebImageView);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				String item = mItemList.get(viewPosition);
				imageView.setNeedMatchParent(true);
				if(!isLocal)
					imageView.setImageUrl(item);
				else{
					// Builds the path from prefix plus the item's MD5 and passes the item string
					// itself as the second argument.
					imageView.setImagePath(prefix + StringUtils.md5(item), item, true);
				}
				((ViewPager)container).addView(view);
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
					}
				});
				return view;
			}

			public void destroyItem(ViewGroup container, int position, Object object) {
				try {
					int viewPosition = position % views.size();
					View view = views.get(viewPosition);
					int tag = (Integer) view.getTag();
					// Keeps the view if another position has reused it. E.g. with 4 items, pages 0
					// and 3 share the first view, so destroying page 0 after page 3 took it finds
					// tag 3 and skips removal.
					if(tag == position)
						container.removeView(view);
				} catch (Exception e) {
					
					
				}
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			View oldView = null;
			public void onPageSelected(int position) {
				// The first selection has no oldView, so it re-enables dot 0, which createCursor
				// disabled.
				if (oldView != null) {
					oldView.findViewById(R.id.dotImage).setEnabled(true);
				} else
					mCursorView.getChildAt(0).findViewById(R.id.dotImage).setEnabled(true);
				oldView = mCursorView.getChildAt(position);
				oldView.findViewById(R.id.dotImage).setEnabled(false);
			}
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
			public void onPageScrollStateChanged(int state) {

			}
		});
	}
	/**
	 * Adds one dot per item, with the first disabled to mark page 0; called only when size is
	 * above zero.
	 */
	private void createCursor(int size) {
		mCursorView.removeAllViews();
		int width = mCursorView.getWidth();
		int avr = Common._ScreenWidth / size;
		
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < size; i++) {
			View item = inflater.inflate(R.layout.cursor_item, null);
			ImageView imageItem = (ImageView) item.findViewById(R.id.dotImage);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			params.setMargins(DPIUtil.dip2px(6), 0, DPIUtil.dip2px(6), 0);
			item.setLayoutParams(params);
			if (i == 0) 
				imageItem.setEnabled(false);
			else
				imageItem.setEnabled(true);
			mCursorView.addView(item);
		}
	}
	
	public void start(){
		// Starts the worker only if it isn't already running and clears the touch flags.
		if(currentThread != null && !currentThread.isAlive()){
			currentThread.start();
			isDown = false;
			waitOnce = false;
		}
	}
	@Override
	public void run() {
		try {
			while(!stop){
				if(onPause)
					synchronized (currentThread) {
						currentThread.wait();
					}
				if(!isDown){
					synchronized (currentThread) {
						currentThread.wait(2000);
					}
					synchronized (currentThread) {
						if(isDown){
							currentThread.wait();
						}
					}
					if (waitOnce) {
						waitOnce = false;
						continue;
					}
					nextPage();
				}
			}
		} catch (Exception e) {
			
		}
	}

	private void nextPage(){
		// Page changes run on the UI thread via post. Wraps around: with 4 items, page 3 goes to
		// 0.
		mViewPager.post(new Runnable() {
			public void run() {
				int curId = mViewPager.getCurrentItem();
				if (curId >= size - 1)
					curId = 0;
				else
					curId++;
				mViewPager.setCurrentItem(curId);
			}
		});
	}
	
	public void stop(){
		// The loop sees the flag once wakeUp releases its current wait.
		stop = true;
		wakeUp();
	}
	
	public void pause(){
		// Checked only at the top of the next loop pass.
		onPause = true;
	}
	public void onResume(){
		// Clears the pause and wakes the worker out of its indefinite wait.
		onPause = false;
		wakeUp();
	}
	
	public void wakeUp(){
		if(currentThread != null)
			synchronized (currentThread) {
				// The worker is the only thread waiting on this monitor, so a single notify
				// reaches it.
				currentThread.notify();
			}
	}
}

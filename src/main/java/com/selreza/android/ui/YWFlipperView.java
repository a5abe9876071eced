/*
 * Drives an auto-scrolling ad banner on a supplied ViewPager, with a row of dot indicators in a
 * LinearLayout below it. The constructor sizes the pager and its parent. updata then stores the
 * items, builds the dots and an adapter that recycles three inflated views, and starts a
 * background thread once there are at least two items. That thread waits six seconds between pages
 * and posts each page change to the pager. Touch events, pause, onResume and stop share its flags
 * and wake it through notify on the thread object.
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
import com.selreza.android.model.Item.ADModelItem;
import com.selreza.android.utils.UrlConnect;
import com.selreza.android.selreza_sdk.base.utils.DPIUtil;
import com.selreza.android.selreza_sdk.base.utils.MobClickEventUtils;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 滚动广告的视图
 */
public class YWFlipperView implements Runnable{
	
	private onPageSelectedListener onPageSelectedListener;
	private LayoutInflater mInflater;
	private ViewPager mViewPager;
	private LinearLayout mCursorView;
	private ArrayList<ADModelItem> mItemList;
	
	private int size;
	private Context mContext;
	private int height;
	/**
	 * Worker that runs this object's run loop; it is also the monitor that run waits on and wakeUp
	 * notifies.
	 */
	private Thread currentThread;//当前的线程
	float downX = 0,downY = 0;//按下的横纵坐标
	private boolean isDown = false;//处于按住屏幕的状态
	private boolean waitOnce = false;//改变isDown状态会提前唤醒线程，需要等待一次
	private boolean stop = false;//线程停止
	
	/**
	 * Three reusable page views; adapter positions map onto them by position modulo 3, so
	 * positions 1 and 4 share the second view.
	 */
	private ArrayList<View> views = new ArrayList<View>();
	
	/**
	 * Set by pause; run checks it only at the top of each loop pass, then waits until notified.
	 */
	private boolean onPause = false;
	public YWFlipperView(Context context, ViewPager viewPager, LinearLayout cursorView) {
		mContext = context;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mViewPager = viewPager;
		// Keeps the current page and one on each side, so usually three consecutive positions are
		// attached, and those map to distinct recycled views.
		mViewPager.setOffscreenPageLimit(1);
		
		mCursorView = cursorView;
		views.clear();
		for (int i = 0; i < 3; i++) {
			View view = mInflater.inflate(R.layout.webimageview_layout, null);
			views.add(view);
		}
		// Needs the pager already attached to a parent view, since clipheight casts and resizes
		// that parent too.
		clipheight();
	}

	public onPageSelectedListener getOnPageSelectedListener() {
		return onPageSelectedListener;
	}

	public void setOnPageSelectedListener(onPageSelectedListener onPageSelectedListener) {
		this.onPageSelectedListener = onPageSelectedListener;
	}

	/**
	 * Expects a non-null list. A single item gets a page and a dot but no autoplay, and an empty
	 * list leaves the pager untouched.
	 */
	public void updata(ArrayList<ADModelItem> itemList){
		mItemList = itemList;
		size = mItemList.size();
		if(size > 0)
			init();
		if(size > 1){
			// The same thread object is kept across calls; start launches it only if it isn't
			// running.
			if (currentThread == null)
				currentThread = new Thread(this);
			start();
		}
	}
	
	/**
	 * 动态设置图片高度
	 */
	private void clipheight(){
		ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
		// Height follows screen width, e.g. 1080 px wide gives 1080 / 1.785 = 605.04, truncated to
		// 605.
		int destH = (int) (Common._ScreenWidth / 1.785);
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
					// Wakes the worker from its six-second wait so it sees the press and parks
					// until release.
					wakeUp();
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					isDown = false;
					// Makes the worker skip one page change after release, so the next advance
					// comes a full interval after the finger lifts.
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
				// Returning false leaves the event to the ViewPager, so swiping still works.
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
				// The tag records which position currently owns this recycled view; destroyItem
				// relies on it.
				view.setTag(viewPosition);
				WebImageView imageView = (WebImageView) view.findViewById(R.id.ywWebImageView);
				final ADModelItem item = mItemList.get(viewPosition);
				imageView.setNeedMatchParent(true);
				imageView.setImageUrl(item.getImg());
				((ViewPager)container).addView(view);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("yw_id", item.getUrl());
						// Logs the click with the item's url under the event key, then opens that
						// url.
						MobClickEventUtils.addEvent(mContext, "re_bc", map);
						UrlConnect.parseUrl(mContext, item.getUrl());
					}
				});
				return view;
			}

			public void destroyItem(ViewGroup container, int position, Object object) {
				try {
					int viewPosition = position % views.size();
					View view = views.get(viewPosition);
					int tag = (Integer) view.getTag();
					// Removes the view only if no other position has claimed it. E.g. with 5
					// items, pages 0 and 3 both use the first view; if page 0 has already taken it
					// over, destroying page 3 finds tag 0 and leaves it in place.
					if(tag == position)
						container.removeView(view);
				} catch (Exception e) {
					
					
				}
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			View oldView = null;
			public void onPageSelected(int position) {
				// On the first selection oldView is null, so dot 0, which createCursor disabled,
				// is re-enabled instead.
				if (oldView != null) {
					oldView.findViewById(R.id.dotImage).setEnabled(true);
				} else
					mCursorView.getChildAt(0).findViewById(R.id.dotImage).setEnabled(true);
				oldView = mCursorView.getChildAt(position);
				// The disabled dot marks the current page.
				oldView.findViewById(R.id.dotImage).setEnabled(false);
			}
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
			public void onPageScrollStateChanged(int state) {

			}
		});
	}
	/**
	 * Builds one dot per item with 6 dip side margins and disables the first to match page 0;
	 * called only when size is above zero.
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
		// A Thread can be started only once, so this skips a thread that is already running.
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
						currentThread.wait(6000);
					}
					synchronized (currentThread) {
						if(isDown)
							currentThread.wait();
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
		// Posts to the pager's UI thread because the worker must not touch views. Wraps from the
		// last page to the first: with 3 items, page 2 goes to 0 and page 1 goes to 2.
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
	
	public interface onPageSelectedListener{
		void onPageSelected(int position);
		void onPageScrolled(int arg0, float arg1, int arg2);
		void onPageScrollStateChanged(int arg0);
	}
	public void stop(){
		// The loop checks this flag after the notify below wakes any wait.
		stop = true;
		wakeUp();
	}
	
	public void pause(){
		// Takes effect at the next loop pass, after the current wait ends.
		onPause = true;
	}
	public void onResume(){
		onPause = false;
		// Releases the indefinite wait that run entered while paused.
		wakeUp();
	}
	
	public void wakeUp(){
		if(currentThread != null)
			synchronized (currentThread) {
				// Only the worker waits on this monitor, so one notify is enough.
				currentThread.notify();
			}
	}
}

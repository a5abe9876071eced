/*
 * Shows a full-screen popup in which a list of photo items can be swiped one page at a time, with
 * a "current/total" counter, a close button and a save button. The constructor configures the
 * window and calls init, which inflates the layout, wires the buttons and attaches the pager
 * adapter; show then jumps to a chosen page and displays the popup over an activity's decor view.
 * The inner adapter reuses a fixed pool of five page views, rebinding each to a position's image
 * URL and description. The shared currentIndex, updated on every page change, decides which image
 * the save button writes out.
 */
package com.selreza.android.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.selreza.android.R;
import com.selreza.android.common.Common;
import com.selreza.android.model.Item.PhotoShowItem;
import com.selreza.android.selreza_sdk.base.utils.ImageUtils;
import com.selreza.android.selreza_sdk.base.utils.LayoutInflaterUtils;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.util.ArrayList;

/**
 * 显示图片的弹出窗
 */
public class ShowImagePageWeb  extends PopupWindow {
	private Context mContext;
	private ViewPager imagePagerPager;
	private TextView checkText;
	private ArrayList<PhotoShowItem> models;
	private int currentIndex;
	private OnPageSelectedListener mOnPageSelectedListener;
	public static final int MODE_DELETE = 1;
	public static final int MODE_COMPLETE = 2;
	private int mode;
	private int currentNum = 0;
	private int maxNum;
	private TextView imagePagerTopBarCenter;
	private TextView imagePagerPagerRight;
	private OnRightClickListener onRightClickListener;
	private onItemSelectedListener mOnItemSelectedListener;
	
	/**
	 * The items list is kept by reference, so the caller must call notifyDataSetChanged after
	 * changing it.
	 */
	public ShowImagePageWeb(Context context,ArrayList<PhotoShowItem> models) {
		super(context);
		mContext = context;
		this.models = models;
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setOutsideTouchable(true);
		setTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0xC8000000));
		try {
			setFocusable(true);
		} catch (Exception e) {
		}
		setAnimationStyle(R.style.PopupAnimation);
		init();
	}


	/**
	 * If inflation returns null, no content view is set and the pager and text fields stay null,
	 * so later calls such as show would fail.
	 */
	public void init() {
		View layout = LayoutInflaterUtils.inflate(mContext, R.layout.image_popup_web_layout, null);
		if (layout != null) {
			// Top padding of the status bar height keeps the top bar from sitting under the status
			// bar.
			layout.setPadding(0, Common.STATUS_BAR_HEIGHT, 0, 0);
			layout.findViewById(R.id.imagePagerTopBar);
			imagePagerPager = (ViewPager) layout.findViewById(R.id.imagePagerPager);
			
			View imagePagerTopBarLeft = layout.findViewById(R.id.imagePagerTopBarLeft);
			imagePagerTopBarCenter = (TextView) layout.findViewById(R.id.imagePagerTopBarCenter);
			imagePagerPagerRight = (TextView) layout.findViewById(R.id.imagePagerPagerRight);
			
			layout.findViewById(R.id.imagePagerBottomBar);
			checkText = (TextView) layout.findViewById(R.id.saveBtn);
			
			// Saves the cached image of whichever page currentIndex points at, then shows a
			// success toast.
			checkText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ImageUtils.saveCacheToFile(mContext, models.get(currentIndex).getImg());
					Toast.makeText(mContext, "保存成功，请前往相册查看", Toast.LENGTH_LONG).show();
				}
			});
			
			imagePagerTopBarLeft.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

			
			// currentIndex still holds its default 0 here, so the counter starts at "1/n" until
			// show or a page change updates it.
			initImages(currentIndex);
			setContentView(layout);
		}
	}

	/**
	 * index must be within the items list; setCurrentItem(index, false) jumps without animation.
	 */
	public void show(Activity activity, int index) {
		currentIndex = index;
		imagePagerPager.setCurrentItem(index, false);
		 // Because getItemPosition returns POSITION_NONE, this forces every live page to be
		 // rebuilt from the current items.
		 imagePagerPager.getAdapter().notifyDataSetChanged();
		showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
	
	public static interface OnRightClickListener {
		public void onClick(int index, String value);
	}
	
	public void setOnRightClickListener(OnRightClickListener onRightClickListener) {
		this.onRightClickListener = onRightClickListener;
	}


	public static interface OnPageSelectedListener {
		public void onPageSelected(int index);
	}
	
	public void setOnPageSelectedListener(OnPageSelectedListener listener) {
		this.mOnPageSelectedListener = listener;
	}


	public static interface onItemSelectedListener {
		public void onItemSelected(int index, boolean selected);
	}
	
	public void setOnItemSelectedListener(onItemSelectedListener listener) {
		this.mOnItemSelectedListener = listener;
	}
	


	/**
	 * Example: index 2 with 5 items shows "3/5".
	 */
	private void setIndex(int index) {
		currentIndex = index;
		imagePagerTopBarCenter.setText((index + 1) + "/" + models.size());
	}


	private void initImages(int index) {
		setIndex(index);
		imagePagerPager.setAdapter(new PhotoPagerAdapter());
		// Keeps the counter and currentIndex in step with swipes and forwards each selected page
		// to the optional listener.
		imagePagerPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int index) {
					setIndex(index);
					if (mOnPageSelectedListener != null) {
						mOnPageSelectedListener.onPageSelected(index);
					}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
	}
	
	/**
	 * Guarded so it does nothing if init never created the pager or its adapter.
	 */
	public void notifyDataSetChanged()
	{
		if(imagePagerPager!=null&&imagePagerPager.getAdapter()!=null)
		imagePagerPager.getAdapter().notifyDataSetChanged();
		
	}

	public void setItemSelected(boolean selected) {
		checkText.setSelected(selected);
	}

	class PhotoPagerAdapter extends PagerAdapter {
		private ArrayList<View> views = new ArrayList<View>();
		private LayoutInflater mInflater;
		private int size;
		public PhotoPagerAdapter() {
			 mInflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Five views are made once and recycled; pages share a view when their positions are
			// congruent modulo five.
			for(int i =0;i<5;i++){
				 View view =mInflater.inflate(R.layout.poi_photo_pager_item, null);
				views.add(view);
			}
			size = views.size();
		}

		@Override
		public int getCount() {
			// The page count follows the items list, not the size of the view pool.
			return models.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/** 每次滑动的时候生成的组件 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			
			// Example: position 7 uses pooled view 7 % 5 = 2, the same view as position 2.
			View view =  views.get(position % size);
			WebImageView imageView = (WebImageView) view.findViewById(R.id.poiPhotoBigImage);
			TextView descText  = (TextView) view.findViewById(R.id.descText);
			
			// A pooled view may still be attached for another position, and it must be detached
			// before it can be added again.
			if (container.indexOfChild(view) >= 0) {
				container.removeView(view);
			}
			// The tag records which position this view currently shows, so destroyItem can tell
			// whether it was rebound.
			view.setTag(position);
			
			
			String url = models.get(position).getImg();
			imageView.setNeedMatchParent(true);
			imageView.setImageUrl(url);
			
			// An empty or null description hides the description area; otherwise the text is
			// turned into a styled string before display.
			if(TextUtils.isEmpty(models.get(position).getDesc()))
			{
				view.findViewById(R.id.descLayout).setVisibility(View.GONE);
			}
			else
			{
				view.findViewById(R.id.descLayout).setVisibility(View.VISIBLE);
				SpannableString spannable = FaceConversionUtil.getInstace().getExpressionString(mContext, models.get(position).getDesc());
				descText.setText(spannable);
			}
			

			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Looks up the pooled view the same way instantiateItem did.
			final int index = position % size;
			View view = views.get(index);
			int oldPosition = (Integer) view.getTag();
			// Clears and removes only if the view still shows this position; example: if position
			// 7 already took view 2, destroying position 2 leaves it alone.
			if( oldPosition == position){
				WebImageView imageView = (WebImageView) view.findViewById(R.id.poiPhotoBigImage);
				imageView.clearBitmap();
				container.removeView(view);
			}
			
			System.gc();
		}
		
		@Override
		public int getItemPosition(Object object) {
			// Treats every page as changed so the pager rebinds all of them on a data change.
			return POSITION_NONE;
		}
		

	}
}

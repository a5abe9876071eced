/*
 * Shows image file paths full screen in a popup with a swipeable pager, in one of two modes. In
 * MODE_COMPLETE a bottom check toggles selection of the current image up to maxNum, and the
 * top-right button finishes. Any other mode turns that button into a confirmed delete that removes
 * the path from the list passed in. The view tree and pager are built once in the constructor, so
 * show() only moves to a page and displays the window. Selection counts live with the caller: the
 * popup reports changes through listeners and relies on setCurrentNum and setItemSelected to feed
 * state back.
 */
package com.selreza.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.common.Common;
import com.selreza.android.selreza_sdk.base.utils.LayoutInflaterUtils;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.util.ArrayList;

public class ShowImagePage extends PopupWindow {
	/**
	 * init() checks only for MODE_COMPLETE, so any other value, including MODE_DELETE, gives the
	 * delete layout.
	 */
	public static final int MODE_COMPLETE = 2;

	public static final int MODE_DELETE = 1;

	private TextView checkText;

	/**
	 * Position of the page on screen. setIndex keeps it in step on page changes, show() and
	 * deletion.
	 */
	private int currentIndex;

	/**
	 * maxNum caps selections. currentNum is the caller's count of selected images and changes only
	 * through setCurrentNum.
	 */
	private int maxNum, currentNum = 0;

	private OnPageSelectedListener mOnPageSelectedListener;

	private onItemSelectedListener mOnItemSelectedListener;

	private android.support.v4.view.ViewPager imagePagerPager;

	private TextView imagePagerPagerRight;

	private TextView imagePagerTopBarCenter;

	private int mode;

	/**
	 * Held by reference, so a delete also removes the entry from the caller's list.
	 */
	private ArrayList<String> paths;

	private OnRightClickListener onRightClickListener;

	private Context mContext;

	public ShowImagePage(Context context, ArrayList<String> paths, int mode) {
		super(context);
		mContext = context;
		this.paths = paths;
		this.mode = mode;
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setOutsideTouchable(true);
		setTouchable(true);

		// Semi-opaque black behind the images; the high byte is the alpha.
		setBackgroundDrawable(new ColorDrawable(0xc8000000));
		try {
			this.setFocusable(true);
		}
		catch (Exception e) {
		}
		setAnimationStyle(R.style.PopupAnimation);
		init();
	}

	public void setMaxNum(int num) {
		maxNum = num;
	}

	public void setCurrentNum(int num) {
		currentNum = num;
		updateSelectedText();
	}

	/**
	 * Runs from the constructor, before setMaxNum or setCurrentNum can be called. The right button
	 * therefore first reads "完成", and maxNum stays 0 until it is set.
	 */
	public void init() {
		View root = LayoutInflaterUtils.inflate(mContext, R.layout.image_popup_layout, null);
		if (root != null) {
			root.setPadding(0, Common.STATUS_BAR_HEIGHT, 0, 0);
			root.findViewById(R.id.imagePagerTopBar);
			imagePagerPager = (android.support.v4.view.ViewPager) root.findViewById(R.id.imagePagerPager);
			View imagePagerTopBarLeft = root.findViewById(R.id.imagePagerTopBarLeft);
			imagePagerTopBarCenter = (TextView) root.findViewById(R.id.imagePagerTopBarCenter);
			imagePagerPagerRight = (TextView) root.findViewById(R.id.imagePagerPagerRight);
			View imagePagerBottomBar = root.findViewById(R.id.imagePagerBottomBar);
			checkText = (TextView) root.findViewById(R.id.checkText);
			checkText.setOnClickListener(new View.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// The new state is computed up front. Only turning a check on is capped, so
					// deselecting always goes through. Example: with maxNum 9 and currentNum 9, an
					// unchecked image shows the "最多选择9张图片" toast and stays unchecked.
					boolean isSelecte = !checkText.isSelected();

					if (!checkText.isSelected()) {
						if (currentNum >= maxNum) {
							Toast toast = Toast.makeText(mContext, "最多选择" + maxNum + "张图片", Toast.LENGTH_SHORT);
							VdsAgent.showToast(toast);
							return;
						}
					}
					// currentNum is not changed here. The listener's owner must call setCurrentNum
					// to keep the cap and the button text correct.
					checkText.setSelected(isSelecte);
					if (mOnItemSelectedListener != null) {
						mOnItemSelectedListener.onItemSelected(currentIndex, isSelecte);
					}
				}
			});

			imagePagerTopBarLeft.setOnClickListener(new View.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					dismiss();
				}
			});
			if (mode == MODE_COMPLETE) {
				imagePagerBottomBar.setVisibility(View.VISIBLE);
				updateSelectedText();
				imagePagerPagerRight.setOnClickListener(new View.OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						// With nothing selected, finishing reports the current image as selected
						// before the right-click callback fires.
						if (currentNum == 0) {
							if (mOnItemSelectedListener != null) {
								mOnItemSelectedListener.onItemSelected(currentIndex, true);
							}
						}
						if (onRightClickListener != null) {
							onRightClickListener.onClick(currentIndex, paths.get(currentIndex));
						}
						dismiss();
					}
				});
			}
			else {
				imagePagerBottomBar.setVisibility(View.GONE);
				imagePagerPagerRight.setText("删除");
				imagePagerPagerRight.setOnClickListener(new View.OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						AlertDialog alertDialog = new AlertDialog.Builder(mContext).setTitle("提示").setMessage("确定删除这张图片吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(DialogInterface dialog, int whichButton) {
								VdsAgent.onClick(this, dialog, whichButton);
								int setIndex;
								// Removes the path from the shared list first, so the callback
								// receives the removed path together with the index it had.
								String path = paths.remove(currentIndex);
								if (onRightClickListener != null) {
									onRightClickListener.onClick(currentIndex, path);
								}
								if (paths.size() == 0) {
									dismiss();
								}
								else {
									// Moves to the previous page, or, when the first page was
									// removed, stays at position 0, which now holds the next image.
									if (currentIndex > 0) {
										setIndex = currentIndex - 1;
									}
									else {
										setIndex = 0;
									}
									// The adapter must learn the new count before the pager moves,
									// and getItemPosition makes every page rebind to the shifted
									// paths. Example: deleting index 2 of three images leaves two
									// and shows "2/2".
									imagePagerPager.getAdapter().notifyDataSetChanged();
									setIndex(setIndex);
									imagePagerPager.setCurrentItem(setIndex, true);
								}
							}
						}).setNegativeButton("取消", null).create();
						VdsAgent.showDialog(alertDialog);
					}
				});
			}
			initImages(currentIndex);
			setContentView(root);
		}
	}

	/**
	 * Example: currentNum 3 with maxNum 9 reads "完成(3/9)", and zero shows plain "完成".
	 */
	private void updateSelectedText() {
		if (currentNum > 0) {
			imagePagerPagerRight.setText("完成(" + currentNum + "/" + maxNum + ")");
		}
		else {
			imagePagerPagerRight.setText("完成");
		}
	}

	/**
	 * Expects index to lie within paths. The jump is made without animation.
	 */
	public void show(Activity context, int index) {
		currentIndex = index;
		imagePagerPager.setCurrentItem(index, false);
		imagePagerPager.getAdapter().notifyDataSetChanged();
		View parent = context.getWindow().getDecorView();
		VdsAgent.showAtLocation(this, parent, Gravity.CENTER, 0, 0);
	}

	public void setOnRightClickListener(OnRightClickListener listener) {
		onRightClickListener = listener;
	}

	public void setOnPageSelectedListener(OnPageSelectedListener mOnPageSelectedListener) {
		this.mOnPageSelectedListener = mOnPageSelectedListener;
	}

	public void setOnItemSelectedListener(onItemSelectedListener mOnItemSelectedListener) {
		this.mOnItemSelectedListener = mOnItemSelectedListener;
	}

	/**
	 * Keeps currentIndex and the top title in step; index 0 of four images shows "1/4".
	 */
	private void setIndex(int index) {
		currentIndex = index;
		imagePagerTopBarCenter.setText((index + 1) + "/" + paths.size());
	}

	private void initImages(int index) {
		setIndex(index);
		imagePagerPager.setAdapter(new PhotoPagerAdapter());
		imagePagerPager.setOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				setIndex(arg0);
				if (mOnPageSelectedListener != null) {
					mOnPageSelectedListener.onPageSelected(arg0);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Call after changing the paths list from outside. The null checks let it run before the pager
	 * or its adapter exist.
	 */
	public void notifyDataSetChanged() {
		if (imagePagerPager != null) {
			if (imagePagerPager.getAdapter() != null) {
				imagePagerPager.getAdapter().notifyDataSetChanged();
			}
		}
	}

	/**
	 * Sets the check without calling the listener, so the caller can mirror its own selection
	 * state for each page.
	 */
	public void setItemSelected(boolean isSelecte) {
		checkText.setSelected(isSelecte);
	}

	public static interface OnPageSelectedListener {

		public abstract void onPageSelected(int position);
	}

	public static interface OnRightClickListener {

		public abstract void onClick(int position, String path);
	}

	public static interface onItemSelectedListener {

		/**
		 * @param index 选中项
		 * @param isSelected true 为选中
		 */
		public void onItemSelected(int index, boolean isSelected);
	}

	/**
	 * Pages come from a fixed pool of five inflated views, picked by position modulo five, so
	 * positions 2 and 7 share one view.
	 */
	class PhotoPagerAdapter extends PagerAdapter {

		private LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		private ArrayList<View> views = new ArrayList<View>();

		private int size;

		// 5 page views are reused in turn
		public PhotoPagerAdapter() {
			for (int i = 0; i < 5; i++) {
				View view = mInflater.inflate(R.layout.poi_photo_pager_item, null);
				views.add(view);
			}
			size = views.size();
		}

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			int index = position % size;
			View view = views.get(index);
			WebImageView image = (WebImageView) view.findViewById(R.id.poiPhotoBigImage);
			// A pooled view may still be attached for another position in the same slot, so it is
			// detached before reuse. The tag then records which position it now shows.
			if (container.indexOfChild(view) >= 0) {
				container.removeView(view);
			}
			view.setTag(position);
			String path = paths.get(position);
			image.setNeedMatchParent(true);
			image.setImageFile(path, Common._ScreenHeight);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			int index = position % size;
			View view = views.get(index);

			// Clears and removes the view only if its tag still names this position. If position 7
			// already took the slot while position 2 is being destroyed, the view is left alone.
			int oldIndex = (Integer) view.getTag();
			if (oldIndex == position) {
				WebImageView image = (WebImageView) view.findViewById(R.id.poiPhotoBigImage);
				image.clearBitmap();
				container.removeView(view);
			}

			System.gc();
		}

		@Override
		public int getItemPosition(Object object) {
			// Makes the pager rebuild every page on notifyDataSetChanged, which deletion and
			// show() depend on to redraw shifted paths.
			return POSITION_NONE;
		}
	}
}

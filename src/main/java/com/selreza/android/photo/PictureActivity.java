/*
 * Lets the user preview the bitmap held by PhotoController under one of eight GPU filters, then
 * saves the filtered result and passes its URI on to PicThemeActivity. onCreate loads the bitmap
 * into a square GPUImageView and builds a horizontal strip of filter buttons, each tagged with its
 * position. A tap turns that position into a new filter through getFilter and applies it through
 * switchFilterTo. The OK button saves through GPUImageView, whose callback onPictureSaved stores
 * the URI and starts the next screen. The close button sets the static CameraActivity.isClosed
 * flag, and onResume finishes this screen whenever that flag is set.
 */
package com.selreza.android.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.common.Common;
import com.selreza.android.ui.TextView;
import com.selreza.android.selreza_sdk.base.utils.DPIUtil;
import com.selreza.android.selreza_sdk.base.utils.DateTimeUtils;
import com.selreza.android.selreza_sdk.base.utils.MobClickEventUtils;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.IFAmaroFilter;
import jp.co.cyberagent.android.gpuimage.filter.IFEarlybirdFilter;
import jp.co.cyberagent.android.gpuimage.filter.IFInkwellFilter;
import jp.co.cyberagent.android.gpuimage.filter.IFRiseFilter;

public class PictureActivity extends SelrezaBaseActivity implements View.OnClickListener, GPUImage.OnPictureSavedListener {

	/**
	 * Only the length is read, to set how many filter buttons initFilterView builds; each button's
	 * position from 0 to 7 is its filter id.
	 */
	private static int[] filters = { 0, 1, 2, 3, 4, 5, 6, 7 };
	/**
	 * Ids are button positions, not the order of the FILTER_n names: FILTER_5 is 2, so the third
	 * button gets the july tone curve, and icon_filter_5 sits at index 2 of filterIcons to match.
	 */
	private static final int FILTER_NO = 0;
	private static final int FILTER_1 = 1;
	private static final int FILTER_2 = 3;
	private static final int FILTER_3 = 4;
	private static final int FILTER_4 = 5;
	private static final int FILTER_5 = 2;
	private static final int FILTER_6 = 7;
	private static final int FILTER_7 = 6;

	/**
	 * Indexed by button position in the same order as the id constants, so each icon matches the
	 * filter getFilter builds for that position.
	 */
	private static int[] filterIcons = { R.drawable.icon_filter_0,
			R.drawable.icon_filter_1, R.drawable.icon_filter_5, R.drawable.icon_filter_2,
			R.drawable.icon_filter_3, R.drawable.icon_filter_4,
			R.drawable.icon_filter_7, R.drawable.icon_filter_6, };
	private static String[] filterNames = { "原片", "吴哥余晖", "台北夜市", "巴黎魅影", "阿拉斯加", "伦敦午后", "北极偏北", "北京蓝", };

	/**
	 * Filter currently set on the view; null until the first tap, which therefore always passes
	 * the check in switchFilterTo.
	 */
	private GPUImageFilter mFilter;
	private GPUImageView mGPUImageView;
	private HorizontalScrollView filterScrollview;
	/**
	 * Set once in onCreate and reused to choose the filter item layout and its top margin.
	 */
	private boolean largeMode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Large mode needs more than 215dp of height left over after a square as wide as the
		// screen, which is the space under the preview.
		largeMode = Common._ScreenHeight - Common._ScreenWidth > DPIUtil.dip2px(215.0F);
		setContentView(largeMode ? R.layout.activity_gallery : R.layout.activity_gallery_s);
		findViewById(R.id.ok_btn).setOnClickListener(this);
		findViewById(R.id.btn_close).setOnClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		mGPUImageView = (GPUImageView) findViewById(R.id.gpuimage);
		Bitmap image = PhotoController.getInstance().getCurBitmap();
		// Without a current bitmap there is nothing to filter, so the screen closes and the views
		// below are never set up.
		if (image == null) {
			finish();
		} else {
			mGPUImageView.setImage(image);
			RelativeLayout.LayoutParams lparam = (RelativeLayout.LayoutParams)mGPUImageView.getLayoutParams();
			// Giving the view the screen width as its height makes the preview square.
			lparam.height = Common._ScreenWidth;
			mGPUImageView.setLayoutParams(lparam);
			filterScrollview = (HorizontalScrollView) findViewById(R.id.filter_scrollview);
			initFilterView();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The close button sets this shared flag, so a screen resumed while it is true closes at
		// once.
		if (CameraActivity.isClosed) {
			finish();
		}
	}

	private void handleImage(Uri selectedImage) {
	}

	private void initFilterView() {
		LinearLayout filterlayout = (LinearLayout) findViewById(R.id.filter_layout);
		for (int i = 0; i < filters.length; i++) {
			RelativeLayout filteritem = (RelativeLayout) getLayoutInflater().inflate(largeMode ? R.layout.filter_item_view : R.layout.filter_item_view_s, null);
			// The boxed position is read back by filterItemClickListener as the filter id.
			filteritem.setTag(new Integer(i));
			ImageView filterview = (ImageView) filteritem.findViewById(R.id.filter_iv);
			filterview.setImageResource(filterIcons[i]);
			TextView filtertitletv = (TextView) filteritem.findViewById(R.id.filter_tv);
			filtertitletv.setText(filterNames[i]);
			LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The first item gets a 10dp left margin and the rest 8dp; the top margin is 10dp in
			// large mode and 2dp otherwise.
			lparam.setMargins(i == 0 ? DPIUtil.dip2px(10.0F) : DPIUtil.dip2px(8.0F), DPIUtil.dip2px(largeMode ? 10.0F : 2.0F), 0, 0);
			filterlayout.addView(filteritem, lparam);
			filteritem.setOnClickListener(filterItemClickListener);
		}
		// A 10dp-wide trailing spacer gives the last item the same gap on the right as the first
		// item has on the left.
		filterlayout.addView(new View(this), new LinearLayout.LayoutParams(DPIUtil.dip2px(10.0F), 1));
	}

	private View.OnClickListener filterItemClickListener = new View.OnClickListener() {

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			int filterid = (Integer) v.getTag();
			// A new filter is built on every tap; null comes back only for a tag outside 0 to 7,
			// and then nothing changes.
			GPUImageFilter filter = getFilter(filterid);
			if (filter != null) {
				switchFilterTo(filter);
				// Redraws the preview with whatever filter is now set.
				mGPUImageView.requestRender();
			}
		}
	};

	/**
	 * Maps a button position to a new filter: 0 is the plain pass-through GPUImageFilter, 1, 3, 5
	 * and 6 are IF filters built with this context, and 2, 4 and 7 are tone curve filters whose
	 * curves come from raw resources; any other id returns null.
	 */
	private GPUImageFilter getFilter(int filterid) {
		GPUImageFilter filter = null;
		switch (filterid) {
		case FILTER_NO:
			filter = new GPUImageFilter();
			break;
		case FILTER_1:
			filter = new IFRiseFilter(this);
			break;
		case FILTER_2:
			filter = new IFAmaroFilter(this);
			break;
		case FILTER_3:
			GPUImageToneCurveFilter toneCurveFilter1 = new GPUImageToneCurveFilter();
			filter = toneCurveFilter1;
			toneCurveFilter1.setFromCurveFileInputStream(getResources().openRawResource(R.raw.dream));
			break;
		case FILTER_4:
			filter = new IFEarlybirdFilter(this);
			break;
		case FILTER_5:
			GPUImageToneCurveFilter toneCurveFilter5 = new GPUImageToneCurveFilter();
			toneCurveFilter5.setFromCurveFileInputStream(getResources().openRawResource(R.raw.july));
			filter = toneCurveFilter5;
			break;
		case FILTER_7:
			filter = new IFInkwellFilter(this);
			break;
		case FILTER_6:
			GPUImageToneCurveFilter toneCurveFilter6 = new GPUImageToneCurveFilter();
			toneCurveFilter6.setFromCurveFileInputStream(getResources().openRawResource(R.raw.old_times));
			filter = toneCurveFilter6;
			break;
		default:
			break;
		}
		return filter;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.btn_close:
			// Unlike back, close also sets the shared flag; the event is still logged after finish
			// is requested, because finish does not end this method.
			CameraActivity.isClosed = true;
			finish();
			MobClickEventUtils.addEvent(this, "pif_cl", null);
			break;
		case R.id.back_btn:
			finish();
			break;
		case R.id.ok_btn:
			// The next screen opens from onPictureSaved, the callback handed to saveToPictures,
			// not here.
			saveImage();
			MobClickEventUtils.addEvent(this, "pif_ok", null);
			break;
		}
	}

	@Override
	public void onPictureSaved(String uri) {
		// Stores the saved image's URI on the shared PhotoController, then opens PicThemeActivity;
		// this screen is not finished, so it stays on the back stack.
		PhotoController.getInstance().setFilteredImageUri(uri);

		startActivity(new Intent(this, PicThemeActivity.class));
	}

	private void saveImage() {
		// The file is named from the current time in whole seconds, so two saves within the same
		// second get the same name.
		String fileName = "selreza_" + DateTimeUtils.getDate(System.currentTimeMillis() / 1000, "yyyy_MM_dd_HH_mm_ss") + ".jpg";
		mGPUImageView.saveToPictures("余味相册", fileName, this);
	}

	// Tone curve filters are always reapplied; other filters only when the filter type changes.
	private void switchFilterTo(final GPUImageFilter filter) {
		// Because classes are compared, tapping the same non-curve filter twice keeps the old
		// instance and drops the new one.
		if (mFilter == null
				|| (filter.getClass().equals(GPUImageToneCurveFilter.class) || (filter != null && !mFilter.getClass().equals(filter.getClass())))) {
			mFilter = filter;
			mGPUImageView.setFilter(mFilter);
		}
	}

}

/*
 * Draws a placeholder bitmap and then a loaded bitmap on top of it, cross-fading the two by
 * stepping their paints' alpha in opposite directions. The fade is a loop between draw and a
 * Handler: each draw that finds the loaded bitmap not yet opaque posts a message, and the handler
 * shifts both alphas and invalidates, which draws again. configDefaultBounds and configBounds turn
 * the current bounds, scale type and bitmap sizes into matrices that draw uses. They are rerun on
 * bounds changes, on becoming visible and on updateScaleType. An optional listener hears the start
 * of the fade, each partial frame with its alpha, and every draw at full alpha.
 */
package com.selreza.android.selreza_sdk.base.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView.ScaleType;

import com.selreza.android.selreza_sdk.base.common.YWCommon;
import com.selreza.android.selreza_sdk.base.utils.YWLog;
import com.selreza.android.selreza_sdk.base.widget.WebImageView.OnDrawBitmapListener;

public class FadeDrawable extends Drawable {

	/**
	 * With alpha steps of 30, the loaded bitmap goes 0, 30, …, 240, then is clamped to 255, so a
	 * fade takes nine handler messages at least 5 ms apart.
	 */
	private static final int DRAW_INTERVAL = 5;
	private static final int ALPHA_STEP = 30;
	private boolean needFade;
	private int dAlpha;
	private Rect dRect;
	private Rect rect;
	private int alpha;
	private Paint dPaint = new Paint();
	private Paint paint = new Paint();
	private Rect bounds;
	private Bitmap bitmap;
	private Bitmap defaultBitmap;
	private Matrix defaultMaxtrix;
	private Matrix mMatrix;
	private ScaleType scaleType;
	// 2: shrink the default bitmap to fit and center it; other values stretch it to the bounds
	private int defaultBitmapScaleType = 1;
	/**
	 * The messages run on the looper of the thread that created this drawable. Each one lowers the
	 * placeholder alpha and raises the bitmap alpha by one step, clamped to 0..255, then
	 * invalidates so draw can schedule the next step.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int da = dPaint.getAlpha();
			da -= ALPHA_STEP;
			if (da < 0) {
				da = 0;
			}
			dPaint.setAlpha(da);

			int a = paint.getAlpha();
			a += ALPHA_STEP;
			if (a > 255) {
				a = 255;
			}
			paint.setAlpha(a);
			invalidateSelf();
		};
	};
	private WebImageView webImageView;
	private OnDrawBitmapListener onDrawBitmapListener;

	public FadeDrawable(WebImageView webImageView, boolean needFade) {
		this.needFade = needFade;
		this.webImageView = webImageView;

		init();
	}

	public void setOnDrawBitmapListener(final OnDrawBitmapListener listener) {
		onDrawBitmapListener = listener;
	}

	/**
	 * Shows the placeholder fully opaque and drops any loaded bitmap, so a new load starts from
	 * the placeholder alone.
	 */
	public void setDefaultBitmap(Bitmap bitmap) {
		defaultBitmap = bitmap;
		if (this.bitmap != null) {
			this.bitmap = null;
		}
		dPaint.setAlpha(255);
		if (defaultBitmap != null) {
			configDefaultBounds();

			dRect = new Rect(0, 0, defaultBitmap.getWidth(),
					defaultBitmap.getHeight());
		}
		invalidateSelf();
	}

	public void updateScaleType(ScaleType scaleType) {
		this.scaleType = scaleType;
		configDefaultBounds();
		configBounds();
		invalidateSelf();
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		// adjust display bounds of bitmap
		if (this.bitmap != null) {
			configBounds();

			if (onDrawBitmapListener != null) {
				onDrawBitmapListener.onDrawStart(webImageView);
			}
			// The source rect covers the whole bitmap and is used when no matrix applies, as with
			// FIT_XY, to stretch it over the bounds.
			rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

			if (needFade) {
				// fade from hide to visible
				paint.setAlpha(0);
				// Starts the fade loop, and draw keeps it going until the alpha reaches 255.
				handler.sendEmptyMessage(0);
			} else {
				// Without a fade, the placeholder is hidden and the bitmap is shown at once.
				dPaint.setAlpha(0);
				paint.setAlpha(255);
				invalidateSelf();
			}
		} else {
			invalidateSelf();
		}
	}

	private void init() {
		dPaint.setAntiAlias(true);
		dPaint.setAlpha(255);

		paint.setAntiAlias(true);
		paint.setAlpha(0);
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return 0;
	}

	/**
	 * The placeholder is painted first, so the loaded bitmap fades in over it.
	 */
	@Override
	public void draw(Canvas canvas) {
		if (defaultBitmap != null) {
			if (defaultMaxtrix != null) {
				canvas.drawBitmap(defaultBitmap, defaultMaxtrix, dPaint);
			} else {
				canvas.drawBitmap(defaultBitmap, dRect, getBounds(), dPaint);
			}
		}
		if (bitmap != null) {
			if (mMatrix != null) {
				canvas.drawBitmap(bitmap, mMatrix, paint);
			} else {
				canvas.drawBitmap(bitmap, rect, getBounds(), paint);
			}

			// Once the bitmap is opaque, the placeholder is released, so later draws paint only
			// the loaded bitmap.
			int a = paint.getAlpha();
			if (a < 255) {
				if (onDrawBitmapListener != null) {
					onDrawBitmapListener.onDraw(webImageView, a);
				}
				handler.sendEmptyMessageDelayed(0, DRAW_INTERVAL);
			} else {
				defaultBitmap = null;
				if (onDrawBitmapListener != null) {
					onDrawBitmapListener.onDrawComplete(webImageView);
				}
			}
		}
	}

	/**
	 * Only type 2 builds a matrix. For example, 100x50 bounds and a 200x200 bitmap give scales 0.5
	 * and 0.25. The smaller one, 0.25, yields 50x50, and dx = (100-50)*0.5 = 25 centres it
	 * horizontally.
	 */
	private void configDefaultBounds() {
		if (defaultBitmapScaleType == 2) {

			int dWidth = getBounds().width();
			int dHeight = getBounds().height();
			int bWidth = defaultBitmap != null ? defaultBitmap.getWidth() : 0;
			int bHeight = defaultBitmap != null ? defaultBitmap.getHeight() : 0;

			if (bHeight > 0 && bWidth > 0) {
				float bScale = (float) dWidth / bWidth;
				float hScale = (float) dHeight / bHeight;
				boolean baseX = bScale < hScale ? true : false;

				float scale = (baseX ? bScale : hScale);
				float dx = 0.0f;
				float dy = 0.0f;

				defaultMaxtrix = new Matrix();
				if (scale < 1.0f) {
					defaultMaxtrix.setScale(scale, scale);

					// use same scale factor for both X and Y axis
					if (baseX) {
						dy = (dHeight - bHeight * scale) * 0.5f;
					} else {
						dx = (dWidth - bWidth * scale) * 0.5f;
					}
				} else {
					// A bitmap no larger than the bounds keeps its size and is only centred.
					dx = (dWidth - bWidth) * 0.5f;
					dy = (dHeight - bHeight) * 0.5f;
				}
				// Adding 0.5 before the int cast rounds non-negative offsets to the nearest pixel.
				defaultMaxtrix.postTranslate((int) (dx + 0.5f),
						(int) (dy + 0.5f));
			} else {
				defaultMaxtrix = null;
			}
		} else {
			defaultMaxtrix = null;
		}
	}

	private void configBounds() {
		int dWidth = getBounds().width();
		int dHeight = getBounds().height();
		int bWidth = bitmap != null ? bitmap.getWidth() : 0;
		int bHeight = bitmap != null ? bitmap.getHeight() : 0;

		if (bHeight > 0 && bWidth > 0) {
			// wrap content
		    ViewGroup.LayoutParams lp = webImageView.getLayoutParams();
			if (lp != null) {
			    // Writing the bitmap size into the layout params replaces WRAP_CONTENT. A nested
			    // onBoundsChange from setBounds therefore skips this block instead of repeating
			    // it.
			    if (lp.width == LayoutParams.WRAP_CONTENT || lp.height == LayoutParams.WRAP_CONTENT) {
	                if (lp.width == LayoutParams.WRAP_CONTENT) {
	                    dWidth = bWidth;
	                    lp.width = bWidth;
	                }
	                if (lp.height == LayoutParams.WRAP_CONTENT) {
	                    dHeight = bHeight;
	                    lp.height = bHeight;
	                }
	                setBounds(0, 0, dWidth, dHeight);
	                
	                webImageView.requestLayout();
	            }
			}
			if (YWCommon.DEBUG) {
				YWLog.d("FadeDrawable", "configBounds bWidth = " + bWidth + ";bHeight=" + bHeight + ";dWidth=" + dWidth + ";dHeight=" + dHeight);
			}
			
			if (scaleType == ScaleType.FIT_XY) {
				mMatrix = null;
			} else if (scaleType == ScaleType.CENTER_CROP) {
				mMatrix = new Matrix();
				float dx = 0.0f;
				float dy = 0.0f;
				float scale = 0.0f;

				// The cross-multiplication compares aspect ratios without dividing. For example, a
				// 200x100 bitmap in 100x100 bounds is wider, so it is scaled by height (1.0) and
				// shifted dx = -50 to crop both sides equally.
				if (bWidth * dHeight > dWidth * bHeight) {
					scale = (float) dHeight / (float) bHeight;
					dx = (dWidth - bWidth * scale) * 0.5f;
				} else {
					scale = (float) dWidth / (float) bWidth;
					dy = (dHeight - bHeight * scale) * 0.5f;
				}
				mMatrix.setScale(scale, scale);
				mMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
			} else {
				// all other types: fit inside the bounds and center
				float bScale = (float) dWidth / bWidth;
				float hScale = (float) dHeight / bHeight;
				boolean baseX = bScale < hScale ? true : false;

				float scale = (baseX ? bScale : hScale);

				float dx = 0.0f;
				float dy = 0.0f;

				mMatrix = new Matrix();
				// FIT_CENTER is scaled to fit even when that enlarges it; CENTER keeps its size;
				// other types only shrink.
				if ((scale < 1.0f && scaleType != ScaleType.CENTER) || scaleType == ScaleType.FIT_CENTER) {
					mMatrix.setScale(scale, scale);

					// use same scale factor for both X and Y axis
					if (baseX) {
						dy = (dHeight - bHeight * scale) * 0.5f;
					} else {
						dx = (dWidth - bWidth * scale) * 0.5f;
					}
				} else {
					dx = (dWidth - bWidth) * 0.5f;
					dy = (dHeight - bHeight) * 0.5f;
				}

				mMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
			}
		} else {
			// With no usable bitmap size the matrix is cleared, and draw falls back to the
			// source-rect path.
			mMatrix = null;
		}
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);

		configDefaultBounds();
		configBounds();
		invalidateSelf();
	}

	@Override
	public boolean setVisible(boolean visible, boolean restart) {
		if (visible) {
			configDefaultBounds();
			configBounds();
			invalidateSelf();
		}
		return true;
	}

	/**
	 * Falls back to the placeholder while no loaded bitmap is set.
	 */
	public Bitmap getBitmap() {
		return bitmap != null ? bitmap : defaultBitmap;
	}

	/**
	 * Unlike updateScaleType, this only stores the type; the matrix is rebuilt at the next bounds
	 * change or visibility change.
	 */
	public void setScaleType(ScaleType scaleType) {
		this.scaleType = scaleType;
	}

	public void setDefaultBitmapScaleType(int defaultBitmapScaleType) {
		this.defaultBitmapScaleType = defaultBitmapScaleType;
	}

	public void setNeedFade(boolean mNeedFade) {
		this.needFade = mNeedFade;
	}
	
}

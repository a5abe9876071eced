/*
 * Shows an image clipped to a circle and can paint a solid oval behind it. The constructor reads
 * the RoundHeader backgroundType attribute and maps it to a color resource. For any non-zero type
 * it installs an oval ShapeDrawable in that color through setBackground. setBackgroundColor
 * rebuilds the oval only when the color changes. setImageBitmap rounds every incoming bitmap with
 * ImageUtils.toRoundBitmap at the view's current size before handing it to the parent.
 */
package com.selreza.android.selreza_sdk.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.util.AttributeSet;

import com.android.ywsdk.R;
import com.selreza.android.selreza_sdk.base.utils.ImageUtils;

public class RoundHeaderView extends WebImageView{
	private int mBackgroundColor;
	/**
	 * Values of the backgroundType attribute: 0 installs no oval, and 1 to 3 each pick a color
	 * resource.
	 */
	private static final int TYPE_NONE = 0;
	private static final int TYPE_BLACK = TYPE_NONE + 1;
	private static final int TYPE_WHITE = TYPE_BLACK + 1;
	private static final int TYPE_TRANSLUCENT_WHITE = TYPE_WHITE + 1;
	private int mType;
	private Context mContext;

	public RoundHeaderView(Context context) {
		super(context);
	}
	
	public RoundHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		if(attrs != null){
			TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.RoundHeader);
			// With the attribute absent, the type falls back to TYPE_NONE.
			mType = array.getInt(R.styleable.RoundHeader_backgroundType, TYPE_NONE);
			if(TYPE_BLACK == mType){
				mBackgroundColor = getResources().getColor(R.color.c1e000000);
			}else if(TYPE_WHITE == mType){
				mBackgroundColor = getResources().getColor(R.color.cffffff);
			}else if(TYPE_TRANSLUCENT_WHITE == mType){
				mBackgroundColor = getResources().getColor(R.color.c1effffff);
			}else{
				mBackgroundColor = getResources().getColor(R.color.c1effffff);
			}
			// With TYPE_NONE a color is still stored, but the layout's own background stays until
			// setBackgroundColor is given a different color.
			if(mType != TYPE_NONE){
				setBackground();
			}
		}
	}
	
	@Override
	public void setBackgroundColor(int color){
		// Equal colors return early, so repeated calls with the same value allocate no new
		// drawable.
		if(color != mBackgroundColor){
			mBackgroundColor = color;
			setBackground();
		}
	}
	
	private void setBackground(){
		ShapeDrawable mDrawable = new ShapeDrawable();  
        OvalShape mShape = new OvalShape();  
        mDrawable.getPaint().setColor(mBackgroundColor);
        mDrawable.setShape(mShape);  
        // setBackground exists from API 16; older levels use setBackgroundDrawable.
        if(Build.VERSION.SDK_INT >= 16){
        	super.setBackground(mDrawable);  
        }else{
        	super.setBackgroundDrawable(mDrawable);
        }
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		// The view's current width and height are used, and these read 0 before layout.
		super.setImageBitmap(ImageUtils.toRoundBitmap(bm, getWidth(), getHeight()));
	}
}

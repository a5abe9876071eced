/*
 * Lets the user crop a picture named by the launching intent's data URI: the picture sits in an
 * ImageView driven by a Matrix, and a ClipView frame is added over it once the layout has been
 * measured. Drag and pinch gestures edit the matrix, and on release startAnim pulls the picture
 * back so it covers the clip area at no less than its fitting scale. Rotation replaces the bitmap
 * and fits it again. Confirming takes a square from the view's drawing cache and either hands it
 * to PhotoController and opens PictureActivity, or saves it to the cache folder and returns its
 * path, depending on the "mode" extra.
 */
package com.selreza.android.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.common.Common;
import com.selreza.android.selreza_sdk.base.utils.DPIUtil;
import com.selreza.android.selreza_sdk.base.utils.ImageUtils;
import com.selreza.android.selreza_sdk.base.utils.MobClickEventUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ClipPictureActivity extends SelrezaBaseActivity implements   OnTouchListener, OnClickListener{
	
	public static int MODE_TOPIC = 0 ; //图片绘图模块
	public static int MODE_NOTE =  1 ; //点滴模块
	// These matrices will be used to scale points of the image
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private ImageView srcPic ;
	/**
	 * Bounds the scaled picture must keep reaching, all set by initPicture. The left edge may go
	 * no further right than maxleft, and the right edge must reach at least minRight. The top and
	 * bottom edges must likewise cover the clip frame's top and bottom.
	 */
	private float maxleft ,minRight ,maxTop ,minBottom ;
	private ClipView clipview ;
	private Bitmap bitmap ;
	/**
	 * The fitting scale from initPicture; startAnim never leaves a gesture's result smaller than
	 * this.
	 */
	private float minScale ;
	private File tempFile ;
	
	/**
	 * Read from the "mode" extra; it picks what the OK button does and, for MODE_NOTE, the clip
	 * ratio. It is separate from the lowercase gesture state mode.
	 */
	private int Mode = MODE_TOPIC ;

	/**
	 * Builds a timestamp name with one-second resolution, so two saves in the same second get the
	 * same name.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clip_pic_activity);
		Mode = getIntent().getIntExtra("mode", MODE_TOPIC);
		
		srcPic = (ImageView) findViewById(R.id.src_pic);
		srcPic.setImageMatrix(matrix);
		srcPic.setOnTouchListener(this);
		findViewById(R.id.ok_btn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(Mode ==  MODE_TOPIC){
					PhotoController.getInstance().setCurBitmap(getBitmap()); 
					startActivity(new Intent(ClipPictureActivity.this , PictureActivity.class));
					MobClickEventUtils.addEvent(ClipPictureActivity.this, "pic_ok", null);
				}else if(Mode ==  MODE_NOTE){
					// Saves the crop into the cache folder; setCallBack then returns its absolute
					// path as "headPath" and finishes this screen.
					tempFile = new File(Common.PATH_CACHE, getPhotoFileName());
					ImageUtils.storeCapturedImage(getBitmap(), tempFile.getAbsolutePath()); 
					setCallBack();
				}
				
			}
		});
		findViewById(R.id.rotate_left_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rotatePic(-90) ;
			}
		});
		findViewById(R.id.rotate_right_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rotatePic(90) ;
			}
		});
		findViewById(R.id.back_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Raises the shared close flag; onResume finishes on it, so this screen also
				// closes itself if resumed while the flag stays set.
				CameraActivity.isClosed = true ;
				ClipPictureActivity.this.finish();
				//关闭裁剪页面
				MobClickEventUtils.addEvent(ClipPictureActivity.this, "pic_cl", null);
			}
		});
		ViewTreeObserver observer = srcPic.getViewTreeObserver(); 
		observer.addOnGlobalLayoutListener(   
		    new ViewTreeObserver.OnGlobalLayoutListener(){   
		    @Override   
		    public void onGlobalLayout() {   
		    	// Runs once because the listener removes itself, and it builds the clip frame only
		    	// after the ImageView has been laid out.
		    	srcPic.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		    	initClipView(0) ;
		    }         
		}); 
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(CameraActivity.isClosed) finish();
	}
	
	private void setCallBack(){
		Intent data = new Intent();
		data.putExtra("headPath", tempFile.getAbsolutePath());
		this.setResult(RESULT_OK,  data);
		this.finish();
	}
	
	private void initClipView(int topDiff){
		Uri imageuri = getIntent().getData() ;
		// Loads the picture named by the intent's data URI, passing a 1280 by 1280 bound to the
		// decoder.
		bitmap =ImageUtils.decodeSampledBitmap565FromUri(this, imageuri, 1280, 1280, false);
		clipview = new ClipView(this);
		if(Mode == MODE_NOTE)
			clipview.setClipRatio(0.67f); 
		clipview.setCustomTopBarHeight(topDiff);
		// initPicture needs the frame's measured size and margins, so it waits for the frame's
		// first draw and then unregisters.
		clipview.addOnDrawCompleteListener(new ClipView.OnDrawListenerComplete() {
			@Override
			public void onDrawCompelete() {
				clipview.removeOnDrawCompleteListener();
				initPicture() ;
			}
		});
		// Inserting at the bottom bar's index puts the frame before the bar in child order, so the
		// bar is drawn on top of it.
		int index = ((ViewGroup) findViewById(R.id.root_layout)).indexOfChild(findViewById(R.id.bottom_bar)) ;
		((ViewGroup) findViewById(R.id.root_layout)).addView(clipview,index, new ViewGroup.LayoutParams(-1, -1));
	}
	
	public void initPicture(){
		int clipHeight = clipview.getClipHeight() ;
		int clipWidth = clipview.getClipWidth() ;
		int midX = clipview.getClipLeftMargin()+clipWidth/2;
		int midY = clipview.getClipTopMargin()+clipHeight/2;
		
		int imageWidth = bitmap.getWidth();
		int imageHeight = bitmap.getHeight();
		
		// Fits the shorter side to the clip: width for portrait or square images, height for
		// landscape ones. Example: with a 600x600 clip and a 1280x960 image (landscape), scale =
		// 600/960 = 0.625, giving 800x600, which covers the frame with 100 px spare on each side.
		float scale = clipWidth*1.0f/imageWidth ;
		if(imageWidth > imageHeight) scale = clipHeight*1.0f/imageHeight ; 
		minScale = scale ;
		
		float imageMidX = imageWidth*scale/2;
		float imageMidY = clipview.getCustomTopBarHeight()+imageHeight*scale/2;
		
		// A left bound of 0 and a right bound of clipWidth treat the frame's horizontal span as
		// starting at x = 0.
		maxleft = 0 ;
		minRight = clipWidth;
		maxTop = clipview.getClipTopMargin();
		minBottom = maxTop + clipHeight ;
		
		matrix.setScale(scale, scale);
		// Moves the picture's center, offset by the custom top bar height, onto the clip center.
		matrix.postTranslate(midX - imageMidX, midY - imageMidY);
		srcPic.setImageMatrix(matrix) ;
		srcPic.setImageBitmap(bitmap);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            // On lift, snaps the picture back inside the bounds, then falls through so mode is
            // also reset to NONE.
            case MotionEvent.ACTION_UP:
            	startAnim() ;
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
           
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // Pinches that start with fingers 10 px apart or less are ignored, which keeps
                // oldDist away from a tiny divisor.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Each move starts again from the matrix saved at touch-down, so offsets and
                    // the scale ratio are measured from the gesture's start rather than added up.
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);                        
                } else  if (mode == ZOOM) {
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        float scale = (newDist / oldDist);
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                }
                break;
        }
        // Applied after every event, which is also how startAnim's correction on ACTION_UP becomes
        // visible.
        view.setImageMatrix(matrix);
		return true;
	}
	
	private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
	
	private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
	
	@Override
	public void onClick(View v) {
	}
    // We can be in one of these 3 states
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private int mode = NONE;


    // Remember some things for zooming
    private PointF start = new PointF();
    private PointF mid = new PointF();
    private float oldDist = 1f;
    
    /**
     * Snapshots what the ImageView shows and cuts a square centered vertically, inset by 1 dp on
     * each side. Example: a 1080x1920 view with 1 dp = 3 px gives y = 420 + 3 = 423 and a side of
     * 1074.
     */
    private Bitmap getBitmap(){
	 	srcPic.setDrawingCacheEnabled(true);//允许当前 DrawingCache
	 	Bitmap bitmap = srcPic.getDrawingCache(); //获取截图
	     
	     int width = bitmap.getWidth();
	     int height = bitmap.getHeight();
	     int spe = DPIUtil.dip2px(1) ;
	     Bitmap finalbm = Bitmap.createBitmap(bitmap, spe, (height-width)/2+spe, width-spe*2 , width-spe*2);

	 	// The drawing cache is turned off only after the crop has been created from it.
	 	srcPic.setDrawingCacheEnabled(false);
	 	return finalbm;
    }
    
    public void rotatePic(int degree){
    	// Rotates the bitmap itself, not the matrix, so the matrix stays scale-and-translate only.
    	// initPicture then fits the new shape, which drops any zoom or pan.
    	bitmap = ImageUtils.rotate(bitmap, degree ,true);
    	initPicture();
    }
    
	private float startScale ,startLeft ,startRight ,startTop ;
	/**
	 * Reads the scale and translation from matrix slots 0, 2 and 5, which holds because the matrix
	 * never carries rotation. Below minScale it resets to the first fit; otherwise it shifts the
	 * picture by however far an edge has moved inside the bounds. Example: a left edge at 30 with
	 * maxleft 0 moves by -30. onTouch shows the change afterwards.
	 */
	public void startAnim(){
		float[] f = new float[9];
		matrix.getValues(f);
		startScale = f[0];
	    startLeft = f[2];
	    startTop = f[5];
	    
	    float scaledWidth =   startScale * bitmap.getWidth ();
	    float scaledHeight =   startScale * bitmap.getHeight ();
	    if(startScale < minScale){
	    	matrix.setScale(minScale, minScale);
	    	int midX = clipview.getClipLeftMargin()+clipview.getClipWidth()/2;
			int midY = clipview.getClipTopMargin()+clipview.getClipHeight()/2;
			
			float imageMidX = bitmap.getWidth()*minScale/2;
			float imageMidY = clipview.getCustomTopBarHeight()+bitmap.getHeight()*minScale/2;
	    	matrix.postTranslate(midX - imageMidX, midY - imageMidY);
	    }else{
	    	if(startLeft > maxleft){
	    		matrix.postTranslate( maxleft - startLeft, 0);
	    	}if(startLeft+scaledWidth < minRight ){
		    	matrix.postTranslate( minRight - startLeft - scaledWidth, 0);
	    	}if(startTop > maxTop){
	    		matrix.postTranslate( 0, maxTop - startTop);
	    	}if(startTop+scaledHeight < minBottom){
	    		matrix.postTranslate( 0, minBottom - startTop - scaledHeight);
	    	}
	    }
	}
}

/*
 * Holds the state passed between the photo screens in one instance created on first use: the
 * cropped bitmap, the filtered and final image paths, the topic, the text and the theme flag. The
 * bitmap and both image paths are one-shot: reading one clears it until it is set again.
 */
package com.selreza.android.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

public class PhotoController {

    private Bitmap curBitmap;
    private String topicItem; //选中的话题

    private String finalImagePath;
    
    private String filteredImageUri; //滤镜处理后的
    private boolean hasCroppedImg; //是否有裁剪后的
    private boolean hasFilteredImg ;
    private boolean hasFinalImageUri ;
    
    private String picText ;
    private PicListener picListener;
	private boolean fromTheme  ;

    private static PhotoController instance;

    private PhotoController() {
    }

    public static PhotoController getInstance() {
        if (instance == null) {
            instance = new PhotoController();
        }
        return instance;
    }

    public void setPicListener(PicListener picListener) {
        this.picListener = picListener;
    }
    /**
     * The context is cast to Activity, so it must be one; fromTheme is recorded before
     * CameraActivity is opened.
     */
    public void getPicture(Context context , boolean fromTheme){
    	this.fromTheme = fromTheme ;
        ((Activity) context).startActivity(new Intent(context, CameraActivity.class)) ;
    }
    /**
     * Stores the bitmap and notifies any listener but leaves hasCroppedImg unset, so getCurBitmap
     * still returns null for it.
     */
    public void onPicSuccess(Bitmap bitmap) {
        this.curBitmap = bitmap;
        if (picListener != null) {
            picListener.onGetPic(curBitmap);
        }
    }
    public Bitmap getCurBitmap() {
    	// Returns the bitmap once after setCurBitmap: the first call clears the flag, and later
    	// calls find it cleared and drop the bitmap.
    	if(!hasCroppedImg) curBitmap = null ;
    	else hasCroppedImg = false ;
        return curBitmap;
    }
    public void setCurBitmap(Bitmap bitmap){
    	this.curBitmap = bitmap;
    	hasCroppedImg = true ;
    }

    public String getFilteredImageUri() {
    	if(!hasFilteredImg) filteredImageUri = null ;
    	else hasFilteredImg = false ;
    	return filteredImageUri;
    }
    
    public void setFilteredImageUri(String filteredImageUri) {
    	hasFilteredImg = true ;
        this.filteredImageUri = filteredImageUri;
    }
    
    public boolean isFromTheme() {
		return fromTheme;
	}

	public void setFromTheme(boolean fromTheme) {
		this.fromTheme = fromTheme;
	}

	public String getTopicItem() {
        return topicItem;
    }

    public void setTopicItem(String topicItem) {
        this.topicItem = topicItem;
    }

    public String getFinalImageUri() {
    	if(!hasFinalImageUri) finalImagePath = null ;
        // Here the flag is cleared on every call, which gives the same one-shot result as the
        // other getters.
        hasFinalImageUri = false ;
    	return finalImagePath;
    }

    public void setFinalImageUri(String finalImageUri) {
    	hasFinalImageUri = true ;
        finalImagePath = finalImageUri;
    }

    public String getPicText() {
    	// Replaces a null text with an empty string and keeps it, so callers never get null.
    	if(picText==null) picText = "" ;
        return picText;
    }

    public void setPicText(String picText) {
        this.picText = picText;
    }

    public interface PicListener {
        void onGetPic(Bitmap bitmap);
    }

}

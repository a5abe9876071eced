// Stand-in for the GPUImage library's jp.co.cyberagent.android.gpuimage.GPUImageView (a view showing a
// bitmap through a filter). It shows the bitmap unfiltered, remembers the filter, and saves the bitmap
// through GPUImage.saveToPictures.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GPUImageView extends ImageView {

	private final GPUImage mGPUImage;
	private Bitmap mBitmap;

	public GPUImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGPUImage = new GPUImage(context);
	}

	public void setImage(Bitmap bitmap) {
		mBitmap = bitmap;
		setImageBitmap(bitmap);
	}

	public void setFilter(GPUImageFilter filter) {
		mGPUImage.setFilter(filter);
		requestRender();
	}

	public void requestRender() {
		invalidate();
	}

	public void saveToPictures(String folderName, String fileName, GPUImage.OnPictureSavedListener listener) {
		mGPUImage.saveToPictures(mBitmap, folderName, fileName, listener);
	}
}

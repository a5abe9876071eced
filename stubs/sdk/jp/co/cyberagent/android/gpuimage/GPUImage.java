// Stand-in for the GPUImage library's jp.co.cyberagent.android.gpuimage.GPUImage (OpenGL filter
// renderer for camera previews and bitmaps). It keeps the code path and leaves pixels as they are:
// the surface gets a renderer that draws nothing, the camera preview is started, the chosen filter is
// remembered, and saveToPictures writes the bitmap unchanged as JPEG under Pictures/<folder>/<fileName>
// and then tells the listener the file's path on the main looper.
package jp.co.cyberagent.android.gpuimage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

public class GPUImage {

	private GPUImageFilter mFilter = new GPUImageFilter();

	public interface OnPictureSavedListener {
		void onPictureSaved(String path);
	}

	public GPUImage(Context context) {
	}

	public void setGLSurfaceView(GLSurfaceView view) {
		view.setEGLContextClientVersion(2);
		view.setRenderer(new GLSurfaceView.Renderer() {
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			}

			public void onSurfaceChanged(GL10 gl, int width, int height) {
			}

			public void onDrawFrame(GL10 gl) {
			}
		});
		view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	public void setFilter(GPUImageFilter filter) {
		mFilter = filter;
	}

	public void setUpCamera(Camera camera, int degrees, boolean flipHorizontal, boolean flipVertical) {
		camera.startPreview();
	}

	public void saveToPictures(Bitmap bitmap, String folderName, String fileName,
			final OnPictureSavedListener listener) {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
		dir.mkdirs();
		final File file = new File(dir, fileName);
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					listener.onPictureSaved(file.getAbsolutePath());
				}
			});
		}
	}
}

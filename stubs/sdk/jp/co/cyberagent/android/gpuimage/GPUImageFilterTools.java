// Stand-in for the GPUImage sample app's jp.co.cyberagent.android.gpuimage.GPUImageFilterTools; the app
// only declares a FilterAdjuster field, so the class is empty.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilterTools {

	public static class FilterAdjuster {
	}
}

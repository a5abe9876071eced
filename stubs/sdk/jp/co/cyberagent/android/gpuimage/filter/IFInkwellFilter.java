// Stand-in for the Instagram-style filter pack's jp.co.cyberagent.android.gpuimage.filter.IFInkwellFilter
// (a GPUImage filter add-on). The stand-in renderer applies no filter: the class only names the choice.
package jp.co.cyberagent.android.gpuimage.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class IFInkwellFilter extends GPUImageFilter {

	public IFInkwellFilter(Context context) {
	}
}

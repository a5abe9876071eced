// Stand-in for the GPUImage library's jp.co.cyberagent.android.gpuimage.GPUImageFilter (an OpenGL
// shader filter). The stand-in renderer applies no filter: the class only names the choice.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
}

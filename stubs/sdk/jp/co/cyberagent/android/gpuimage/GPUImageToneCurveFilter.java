// Stand-in for the GPUImage library's jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter.
// The curve file (.acv) is read and kept; no curve is applied to pixels.
package jp.co.cyberagent.android.gpuimage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GPUImageToneCurveFilter extends GPUImageFilter {

	private byte[] curve;

	public void setFromCurveFileInputStream(InputStream input) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = input.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			input.close();
			curve = out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

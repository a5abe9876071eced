package com.selreza.android.camera;

import android.graphics.Bitmap;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * The device's camera as Robolectric's ShadowCamera has it, except that it focuses at once and
 * has a flash, takes a real picture (a 64x48 JPEG of one colour; Robolectric's gives 0 bytes), and that it can be
 * made busy, so opening it fails.
 */
@Implements(Camera.class)
public class DeviceCamera extends ShadowCamera {
    static boolean busy;
    static String flashMode;

    @RealObject
    private Camera camera;

    @Implementation
    protected static Camera open(int id) {
        if (busy) {
            throw new RuntimeException("Fail to connect to camera service");
        }
        Camera c = ShadowCamera.open(id);
        // a camera with a flash
        Camera.Parameters p = c.getParameters();
        ((ShadowParameters) org.robolectric.shadow.api.Shadow.extract(p)).setSupportedFlashModes("off", "on", "auto");
        c.setParameters(p);
        return c;
    }

    @Implementation
    protected void setParameters(Camera.Parameters params) {
        super.setParameters(params);
        flashMode = params.getFlashMode();
    }

    @Implementation
    protected void autoFocus(Camera.AutoFocusCallback callback) {
        callback.onAutoFocus(true, camera);
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xffcc8844);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        jpeg.onPictureTaken(out.toByteArray(), camera);
    }
}

/*
 * Drives the photo chain from PhotoController.getPicture: the camera screen with its filter strip
 * and flash, capture into the album, a gallery pick through the crop screen to the filter screen,
 * and the cases of no camera permission or a busy camera. DeviceCamera, installed by the Config,
 * gives a camera that focuses at once, has flash modes, returns a real 64x48 JPEG and records the
 * flash mode last set. Before each test one back camera is registered, and after it the static
 * busy flag is cleared. Later screens are built from the intents the screen before them started,
 * so each gets the extras the app itself sets.
 */
package com.selreza.android.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.selreza.android.R;
import com.selreza.android.photo.CameraActivity;
import com.selreza.android.photo.ClipPictureActivity;
import com.selreza.android.photo.PhotoController;
import com.selreza.android.photo.PicThemeActivity;
import com.selreza.android.photo.PictureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The photo chain: photo/CameraActivity, ClipPictureActivity, PictureActivity, from PhotoController.getPicture. */
@Config(shadows = DeviceCamera.class)
public class PhotoChainTest extends CameraTestBase {

    /** The device has one camera, on its back. */
    @org.junit.Before
    public void aBackCamera() {
        // Registers camera 0 as a back camera mounted at 90 degrees, so the screen has exactly one
        // camera to open.
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
    }

    @After
    public void cameraFree() {
        // busy is static and would otherwise carry into the next test and make every camera open
        // fail.
        DeviceCamera.busy = false;
    }

    /** The camera screen as PhotoController.getPicture starts it from a screen of the app. */
    static ActivityController<CameraActivity> camera(boolean fromTheme) {
        Activity host = Robolectric.setupActivity(Activity.class);
        PhotoController.getInstance().getPicture(host, fromTheme);
        // getPicture only records the start on the host; started() takes that intent, checked to
        // be the camera screen, and the camera is built from it.
        return Robolectric.buildActivity(CameraActivity.class, started(host, CameraActivity.class)).setup();
    }

    /** A picture in the device's gallery. */
    static Uri galleryPicture(int w, int h) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/pick_" + w + "x" + h + ".jpg");
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366aa);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(f);
    }

    private static File album() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "余味相册");
    }

    private static int icon(ImageView v) {
        // The resource the view's drawable was made from, which tells the three flash icons apart.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theCameraShowsItsEightFiltersAndCyclesTheFlash() {
        CameraActivity cam = camera(false).get();
        // No toast at start means the camera opened without a permission or busy message.
        assertNull(toast());
        assertEquals(Arrays.asList("原片", "吴哥余晖", "台北夜市", "巴黎魅影", "阿拉斯加", "伦敦午后", "北极偏北", "北京蓝"),
                texts(cam.findViewById(R.id.filter_layout)));
        // a tapped filter is marked, the one before unmarked
        android.view.ViewGroup strip = (android.view.ViewGroup) cam.findViewById(R.id.filter_layout);
        strip.getChildAt(2).performClick();
        strip.getChildAt(5).performClick();
        assertEquals(android.graphics.Color.TRANSPARENT, ((ColorDrawable) strip.getChildAt(2).getBackground()).getColor());
        // After tapping filter 2 and then 5, filter 2's background is back to transparent and
        // filter 5 is marked red.
        assertEquals(cam.getResources().getColor(R.color.red), ((ColorDrawable) strip.getChildAt(5).getBackground()).getColor());

        ImageView flash = (ImageView) cam.findViewById(R.id.btn_flash);
        // The flash starts off, and each tap moves off to on to auto and back to off;
        // DeviceCamera.flashMode shows that each step also reaches the camera's parameters.
        assertEquals(R.drawable.icon_flash_off, icon(flash));
        flash.performClick();
        assertEquals(R.drawable.icon_flash_on, icon(flash));
        assertEquals("on", DeviceCamera.flashMode);
        flash.performClick();
        assertEquals(R.drawable.icon_flash_auto, icon(flash));
        assertEquals("auto", DeviceCamera.flashMode);
        flash.performClick();
        assertEquals("off", DeviceCamera.flashMode);
        // switching cameras is hidden
        assertFalse(cam.findViewById(R.id.img_switch_camera).isShown());
    }

    @Test
    public void captureSavesASquarePictureToTheAlbumAndOpensTheCard() {
        CameraActivity cam = camera(false).get();
        // The shutter focuses and shoots at once with DeviceCamera, but saving runs in the
        // background, so the test waits for the next screen.
        cam.findViewById(R.id.button_capture).performClick();
        waitUntil("the card", () -> shadowOf(cam).peekNextStartedActivity() != null);
        started(cam, PicThemeActivity.class);
        // The saved file's path, under the album with a "selreza_" name prefix.
        String path = PhotoController.getInstance().getFilteredImageUri();
        assertTrue(path, path.startsWith(album().getAbsolutePath() + "/selreza_"));
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Decoding only the bounds reads the size without loading the pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        // The saved picture is square, cut to the shot's shorter side: a 64x48 shot gives 48x48.
        assertEquals(48, o.outWidth);
        assertEquals(48, o.outHeight);
    }

    @Test
    public void theGalleryPicksAPictureIntoTheCropThenTheFilters() throws Exception {
        CameraActivity cam = camera(false).get();
        cam.findViewById(R.id.btn_gallery).performClick();
        // The gallery button asks for a result with ACTION_PICK.
        Intent pick = shadowOf(cam).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picture = galleryPicture(120, 90);
        // The picked Uri comes back as the result data, and the camera passes it unchanged to the
        // crop screen.
        shadowOf(cam).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        Intent clipIntent = started(cam, ClipPictureActivity.class);
        assertEquals(picture, clipIntent.getData());

        ClipPictureActivity clip = Robolectric.buildActivity(ClipPictureActivity.class, clipIntent).setup().get();
        frame(clip);
        // Frames run the pending layout and drawing before the placed picture is checked.
        frame(clip);
        assertNotNull("the picture placed", ((ImageView) clip.findViewById(R.id.src_pic)).getDrawable());
        ImageView src = (ImageView) clip.findViewById(R.id.src_pic);
        assertEquals(120, src.getDrawable().getIntrinsicWidth());
        clip.findViewById(R.id.rotate_right_btn).performClick();
        // The picture is 120x90; rotating right swaps the sides, giving 90 wide and 120 high.
        assertEquals(90, src.getDrawable().getIntrinsicWidth());
        assertEquals(120, src.getDrawable().getIntrinsicHeight());

        clip.findViewById(R.id.ok_btn).performClick();
        // next() builds the filter screen from what the crop screen started.
        PictureActivity filters = next(clip, PictureActivity.class);
        // The filter screen stays open because the crop handed it a picture; without one it
        // finishes at once, as the next test shows.
        assertFalse(filters.isFinishing());
        assertEquals(8, texts(filters.findViewById(R.id.filter_layout)).size());
        ((android.view.ViewGroup) filters.findViewById(R.id.filter_layout)).getChildAt(4).performClick();
        filters.findViewById(R.id.ok_btn).performClick();
        // The filtered picture is saved in the background before the card opens, so the test waits
        // for that start.
        waitUntil("the card", () -> shadowOf(filters).peekNextStartedActivity() != null);
        started(filters, PicThemeActivity.class);
        String path = PhotoController.getInstance().getFilteredImageUri();
        assertTrue(path, new File(path).exists() && path.startsWith(album().getAbsolutePath()));
    }

    @Test
    public void theFilterScreenClosesWithoutAPictureAndClosingEndsTheChain() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        // A filter screen built with no picture finishes as soon as it is set up.
        assertTrue(Robolectric.buildActivity(PictureActivity.class, new Intent(host, PictureActivity.class)).setup().get().isFinishing());

        ActivityController<CameraActivity> cam = camera(false);
        Intent clipIntent = new Intent(cam.get(), ClipPictureActivity.class).setData(galleryPicture(60, 60));
        ActivityController<ClipPictureActivity> clip = Robolectric.buildActivity(ClipPictureActivity.class, clipIntent).setup();
        clip.get().findViewById(R.id.btn_close).performClick();
        assertTrue(clip.get().isFinishing());
        // Closing the crop screen sets the chain's static close flag; a pause and resume makes the
        // camera screen see it and finish.
        cam.pause().resume();
        assertTrue(cam.get().isFinishing());
    }

    @Test
    public void withoutTheCameraPermissionTheCameraSaysSo() {
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.selreza.android");
        // Only INTERNET is requested, so the camera permission is missing from the package and the
        // camera screen shows its permission toast on start.
        info.requestedPermissions = new String[]{"android.permission.INTERNET"};
        ActivityController<CameraActivity> cam = camera(false);
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("抱歉，余味还没有获得使用您照相机权限呢，请检查相关设置"));
        cam.pause();
    }

    @Test
    public void aBusyCameraLeavesOnlyTheGallery() {
        // With busy set, DeviceCamera.open throws; the screen reports it and leaves only the
        // gallery.
        DeviceCamera.busy = true;
        CameraActivity cam = camera(false).get();
        assertEquals("抱歉，没有获取到拍照权限呢，请检查系统权限设置，当前只能选相册图片", toast());
        cam.findViewById(R.id.btn_gallery).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(cam).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void aBusyCameraTakesNoPicture() {
        DeviceCamera.busy = true;
        CameraActivity cam = camera(false).get();
        cam.findViewById(R.id.button_capture).performClick();
        // With no open camera, the shutter starts no screen.
        assertNull(shadowOf(cam).peekNextStartedActivity());
    }
}

/*
 * Runs a camera screen that previews the camera through GPUImage with a selectable colour filter,
 * captures a photo, crops it to a square, saves a filtered copy and passes its path to the next
 * screen. onCreate builds the layout and the filter strip, onResume opens the camera through the
 * inner CameraLoader, and onPause releases it. A capture goes from onClick through optional
 * autofocus to takePicture, whose callback writes the JPEG, decodes it, squares it and has
 * GPUImage save it with the current filter. The shared canTakePic flag keeps a second capture from
 * starting before the first is saved. The gallery button instead sends a picked image on to a clip
 * screen.
 */
package com.selreza.android.photo;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.common.Common;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.YWProgressDialog;
import com.selreza.android.selreza_sdk.base.utils.DPIUtil;
import com.selreza.android.selreza_sdk.base.utils.DateTimeUtils;
import com.selreza.android.selreza_sdk.base.utils.ImageUtils;
import com.selreza.android.selreza_sdk.base.utils.MobClickEventUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImage.OnPictureSavedListener;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterTools.FilterAdjuster;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.IFAmaroFilter;
import jp.co.cyberagent.android.gpuimage.filter.IFEarlybirdFilter;
import jp.co.cyberagent.android.gpuimage.filter.IFInkwellFilter;
import jp.co.cyberagent.android.gpuimage.filter.IFRiseFilter;
import jp.co.cyberagent.android.gpuimage.util.CameraHelper;
import jp.co.cyberagent.android.gpuimage.util.CameraHelper.CameraInfo2;

/**
 * Activity that owns the camera and the GL preview. Capture and filter switching only work when
 * the camera permission was granted in onCreate.
 */
@SuppressWarnings("deprecation")
public class CameraActivity extends SelrezaBaseActivity implements OnClickListener {

    /**
     * Display order of the filter strip. Each entry equals its own index, for example position 2
     * holds FILTER_5, which is 2. Because of this, the position tag set in initFilterView can be
     * passed straight to getFilter as a filter id.
     */
    private static final int[] filters = {CameraActivity.FILTER_NO, CameraActivity.FILTER_1, CameraActivity.FILTER_5, CameraActivity.FILTER_2, CameraActivity.FILTER_3, CameraActivity.FILTER_4, CameraActivity.FILTER_7, CameraActivity.FILTER_6};
    /**
     * Icons for the strip, indexed by the same position as filters and filterNames, so the three
     * arrays must stay the same length and order.
     */
    private static final int[] filterIcons = {R.drawable.icon_filter_0,
            R.drawable.icon_filter_1,
            R.drawable.icon_filter_5,
            R.drawable.icon_filter_2,
            R.drawable.icon_filter_3,
            R.drawable.icon_filter_4,
            R.drawable.icon_filter_7,
            R.drawable.icon_filter_6};
    /**
     * Captions shown under each filter icon, in strip order.
     */
    private static String[] filterNames = {"原片",
            "吴哥余晖",
            "台北夜市",
            "巴黎魅影",
            "阿拉斯加",
            "伦敦午后",
            "北极偏北",
            "北京蓝",
    };

    /**
     * When this flag is true, the next onResume clears it and finishes this screen instead of
     * reopening the camera.
     */
    public static boolean isClosed = false;
    private static final int FILTER_NO = 0;
    private static final int FILTER_1 = 1;
    private static final int FILTER_2 = 3;
    private static final int FILTER_3 = 4;
    private static final int FILTER_4 = 5;
    private static final int FILTER_5 = 2;
    private static final int FILTER_6 = 7;
    private static final int FILTER_7 = 6;
    private static final int REQUEST_PICK_IMAGE = 101;
    private static final int REQUEST_CLIP_IMAGE = 102;
    private GPUImage mGPUImage;
    private CameraHelper mCameraHelper;
    private CameraLoader mCamera;
    private GPUImageFilter mFilter;
    private HorizontalScrollView filterScrollview;
    private FilterAdjuster mFilterAdjuster;
    private String flashMode;
    private List<String> supportFlashModes;
    private ImageView flashBtn;
    public final static int MEDIA_TYPE_IMAGE = 1;
    public final static int MEDIA_TYPE_VIDEO = 2;
    /**
     * Gate that allows only one capture at a time. It is cleared when a capture starts and set
     * again after the save finishes, after a failed save, or on resume.
     */
    private boolean canTakePic;
    private YWProgressDialog takingDialog;
    /**
     * True on tall screens, where the larger layouts and item margins are used.
     */
    private boolean largeMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the camera permission, only a toast is shown and mCamera stays null. onPause
        // checks for that, and onResume's catch absorbs the resulting failure.
        if (!checknoCameraPermission()) {
            canTakePic = true;
            takingDialog = new YWProgressDialog(this);
            // Compares the spare height below a square the width of the screen with 219dp. For
            // example, a 1080x1920 screen at density 3 has 840px to spare against 657px, so it
            // gets the large layout.
            largeMode = Common._ScreenHeight - Common._ScreenWidth > DPIUtil.dip2px(219);
            setContentView(largeMode ? R.layout.activity_camera : R.layout.activity_camera_s);
            findViewById(R.id.button_capture).setOnClickListener(this);
            findViewById(R.id.btn_gallery).setOnClickListener(this);
            flashBtn = (ImageView) findViewById(R.id.btn_flash);
            flashBtn.setOnClickListener(this);
            findViewById(R.id.btn_close).setOnClickListener(this);
            filterScrollview = (HorizontalScrollView) findViewById(R.id.filter_scrollview);
            RelativeLayout.LayoutParams filterParams = (RelativeLayout.LayoutParams) filterScrollview.getLayoutParams();
            // Pushing the strip down by the screen width places it just below a square preview
            // area at the top.
            filterParams.setMargins(0, Common._ScreenWidth, 0, 0);
            filterScrollview.setLayoutParams(filterParams);

            initFilterView();

            View coverView = findViewById(R.id.cover_view);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
            // The cover view starts at the same offset, so it masks the preview below the square
            // that a capture keeps.
            params.setMargins(0, Common._ScreenWidth, 0, 0);
            coverView.setLayoutParams(params);

            // We need the surface view to render the camera images on
            // And the GPUImage view to display an OpenGL backed image
            mGPUImage = new GPUImage(this);
            GLSurfaceView surfaceView = (GLSurfaceView) findViewById(R.id.surfaceView);
            ViewGroup.LayoutParams surf = surfaceView.getLayoutParams();
            // Sets the preview to a 9:16 aspect based on the width. A 1080px width gives a 1920px
            // tall surface.
            surf.height = Common._ScreenWidth * 16 / 9;
            surfaceView.setLayoutParams(surf);
            mGPUImage.setGLSurfaceView(surfaceView);

            mCameraHelper = new CameraHelper(this);
            mCamera = new CameraLoader();

            // Flash starts off, matching the initial button icon that updateFlashMode cycles from.
            flashMode = Parameters.FLASH_MODE_OFF;

            View cameraSwitchView = findViewById(R.id.img_switch_camera);
            cameraSwitchView.setOnClickListener(this);

            // The switch button is wired but hidden, so switchCamera is not reachable from the
            // user interface.
            cameraSwitchView.setVisibility(View.GONE);
        } else {
            Toast.makeText(this, "抱歉，余味还没有获得使用您照相机权限呢，请检查相关设置", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean checknoCameraPermission() {
        // Returns true when the permission is missing, which is why onCreate negates it. The check
        // is made against the named package.
        return !(getPackageManager().checkPermission("android.permission.CAMERA", "com.selreza.android") == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Builds one tappable item per filter, tagged with its position, and then adds a 10dp spacer
     * so the last item does not sit flush against the scroll edge.
     */
    private void initFilterView() {
        LinearLayout filterLayout = (LinearLayout) findViewById(R.id.filter_layout);
        for (int i = 0; i < filters.length; i++) {
            RelativeLayout filterItemView = (RelativeLayout) getLayoutInflater().inflate(largeMode ? R.layout.filter_item_view : R.layout.filter_item_view_s, null);
            filterItemView.setTag(new Integer(i));
            ((ImageView) filterItemView.findViewById(R.id.filter_iv)).setImageResource(filterIcons[i]);
            ((TextView) filterItemView.findViewById(R.id.filter_tv)).setText(filterNames[i]);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The first item gets a 10dp left margin and the others 8dp. The top margin is 10dp in
            // large mode and 2dp otherwise.
            params.setMargins(i == 0 ? DPIUtil.dip2px(10) : DPIUtil.dip2px(8), DPIUtil.dip2px(largeMode ? 10 : 2), 0, 0);
            filterLayout.addView(filterItemView, params);
            filterItemView.setOnClickListener(filterItemClickListener);
        }
        filterLayout.addView(new View(this), new LinearLayout.LayoutParams(DPIUtil.dip2px(10), 1));
    }

    /**
     * Builds a fresh filter object for an id. Tone-curve cases load their curve from a raw
     * resource. An unknown id returns null, which the click listener skips.
     */
    private GPUImageFilter getFilter(int filterid) {
        GPUImageFilter filter = null;
        switch (filterid) {
            case FILTER_NO:
                filter = new GPUImageFilter();
                break;

            case FILTER_1:
                filter = new IFRiseFilter(CameraActivity.this);
                break;

            case FILTER_5:
                GPUImageToneCurveFilter jaunnary = new GPUImageToneCurveFilter();
                jaunnary.setFromCurveFileInputStream(getResources().openRawResource(R.raw.july));
                filter = jaunnary;
                break;

            case FILTER_2:
                filter = new IFAmaroFilter(CameraActivity.this);
                break;
            case FILTER_3:
                GPUImageToneCurveFilter mayday = new GPUImageToneCurveFilter();
                filter = mayday;
                mayday.setFromCurveFileInputStream(getResources().openRawResource(R.raw.dream));
                break;
            case FILTER_4:
                filter = new IFEarlybirdFilter(CameraActivity.this);
                break;

            case FILTER_7:
                filter = new IFInkwellFilter(CameraActivity.this);
                break;
            case FILTER_6:
                GPUImageToneCurveFilter tender = new GPUImageToneCurveFilter();
                tender.setFromCurveFileInputStream(getResources().openRawResource(R.raw.old_times));
                filter = tender;
                break;
            default:
                break;

        }
        return filter;
    }

    /**
     * Reopens the camera each time the screen becomes visible, reapplies the last chosen filter to
     * the new GPUImage camera setup, and restarts continuous rendering, which takePicture switches
     * off during a save.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isClosed) {
            isClosed = false;
            finish();
        } else {
            try {
                canTakePic = true;
                mCamera.onResume();
                if (mFilter != null && mGPUImage != null) {
                    mGPUImage.setFilter(mFilter);
                }
                ((GLSurfaceView) findViewById(R.id.surfaceView)).setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                // A null list means the camera reports no flash modes, so the flash button is
                // hidden. This also keeps updateFlashMode from iterating a null list.
                supportFlashModes = mCamera.mCameraInstance.getParameters().getSupportedFlashModes();
                if (supportFlashModes == null) {
                    findViewById(R.id.btn_flash).setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Toast toast = Toast.makeText(this, "抱歉，没有获取到拍照权限呢，请检查系统权限设置，当前只能选相册图片", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mCamera is null when the permission was missing in onCreate.
        if (mCamera != null) {
            mCamera.onPause();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Each button also records an analytics event, except switch and flash.
        switch (v.getId()) {
            case R.id.btn_close:
                finish();
                MobClickEventUtils.addEvent(this, "cap_cl", null);
                break;
            case R.id.img_switch_camera:
                mCamera.switchCamera();
                break;
            case R.id.btn_gallery:
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, REQUEST_PICK_IMAGE);
                MobClickEventUtils.addEvent(this, "cap_ga", null);
                break;
            case R.id.button_capture:
                if (mCamera.mCameraInstance == null) {
                    break;
                }
                // With continuous-picture focus, which setUpCamera picks when the camera supports
                // it, the shot is taken at once. Otherwise a single autofocus runs first.
                if (mCamera.mCameraInstance.getParameters().getFocusMode().equals(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    // 如果是自动对焦模式，则直接拍照
                    takePicture();
                } else {
                    mCamera.mCameraInstance.autoFocus(new AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            // The picture is taken whether or not focusing succeeded.
                            takePicture();
                        }
                    });
                }
                MobClickEventUtils.addEvent(this, "cap_tp", null);
                break;
            case R.id.btn_flash:
                updateFlashMode();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_PICK_IMAGE: {
                // A picked image's URI is forwarded to the clip screen. A cancelled pick does
                // nothing.
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent(this, ClipPictureActivity.class);
                    intent.setData(data.getData());
                    startActivity(intent);
                }
            }
            break;
            default: {
                super.onActivityResult(requestCode, resultCode, data);
            }
            break;
        }
    }

    /**
     * Cycles off, then on, then auto, then off, and updates the icon every time. The camera
     * parameter is only changed when the new mode is in supportFlashModes, so an unsupported step
     * changes the icon only.
     */
    private void updateFlashMode() {
        if (flashMode.equals(Parameters.FLASH_MODE_OFF)) {
            flashMode = Parameters.FLASH_MODE_ON;
            flashBtn.setImageResource(R.drawable.icon_flash_on);
        } else if (flashMode.equals(Parameters.FLASH_MODE_ON)) {
            flashMode = Parameters.FLASH_MODE_AUTO;
            flashBtn.setImageResource(R.drawable.icon_flash_auto);
        } else if (flashMode.equals(Parameters.FLASH_MODE_AUTO)) {
            flashMode = Parameters.FLASH_MODE_OFF;
            flashBtn.setImageResource(R.drawable.icon_flash_off);
        }

        Parameters params = mCamera.mCameraInstance.getParameters();
        for (String flash : supportFlashModes) {
            if (flash.equals(flashMode)) {
                params.setFlashMode(flashMode);
                mCamera.mCameraInstance.setParameters(params);
                break;
            }
        }
    }

    /**
     * The JPEG rotation is set to 90 before every capture. The callback then reads the orientation
     * back from the saved file.
     */
    private void takePicture() {
        Parameters params = mCamera.mCameraInstance.getParameters();
        params.setRotation(90);
        mCamera.mCameraInstance.setParameters(params);
        // Blocks a second capture until the filtered image has been saved. onPictureSaved,
        // onResume and a failed capture re-open it.
        if (canTakePic) {
            canTakePic = false;
            mCamera.mCameraInstance.takePicture(null, null, new PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    // The raw JPEG is written to a temporary file in the album folder so it can be
                    // decoded at reduced size and its orientation read. It is deleted once the
                    // filtered copy is saved.
                    File pictureFile = getOutputMediaFile(MEDIA_TYPE_IMAGE);
                    if (pictureFile == null) {
                        Log.e("ASDF", "Error creating media file, check storage permissions");
                        camera.startPreview();
                        canTakePic = true;
                    } else {
                        try {
                            FileOutputStream fos = new FileOutputStream(pictureFile);
                            try {
                                fos.write(data);
                            } finally {
                                fos.close();
                            }
                        } catch (FileNotFoundException e) {
                            Log.e("ASDF", "File not found: " + e.getMessage());
                        } catch (IOException e) {
                            Log.e("ASDF", "Error accessing file: " + e.getMessage());
                        }
                        // Decodes the file at a size bounded around 1024 on each side, in RGB565.
                        // If a write error left the file unreadable, this returns null and the
                        // capture is abandoned.
                        Bitmap originalImage = ImageUtils.decodeSampledBitmap565FromFile(pictureFile.getAbsolutePath(), 1024, 1024, false);
                        if (originalImage == null) {
                            Log.e("ASDF", "Error decoding media file");
                            camera.startPreview();
                            canTakePic = true;
                            return;
                        }
                        // The shorter side is the edge of the square crop.
                        int wh = Math.min(originalImage.getWidth(), originalImage.getHeight());
                        int degree = ImageUtils.getImageOrientation(pictureFile.getAbsolutePath());
                        Matrix matrix = new Matrix();
                        Bitmap newImage = null;
                        if (mCamera.isFrontCamera) {
                            matrix.setRotate(degree, originalImage.getWidth() / 2, originalImage.getHeight() / 2);
                            newImage = Bitmap.createBitmap(originalImage, 0, 0, originalImage.getWidth(), originalImage.getHeight(), matrix, true);
                            // For the front camera, the whole image is rotated first and then the
                            // bottom square is kept. For example, a 768x1024 result is cropped
                            // from y=256 to a 768x768 square.
                            newImage = Bitmap.createBitmap(newImage, 0, newImage.getHeight() - newImage.getWidth(), newImage.getWidth(), newImage.getWidth(), null, true);
                        } else {
                            if (degree > 0) {
                                matrix.setRotate(degree, originalImage.getWidth() / 2, originalImage.getHeight() / 2);
                            }
                            // For the back camera, the top-left wh by wh square is cut out of the
                            // unrotated decode, and the rotation is applied while cropping.
                            newImage = Bitmap.createBitmap(originalImage, 0, 0, wh, wh, matrix, true);
                        }

                        GLSurfaceView view = (GLSurfaceView) findViewById(R.id.surfaceView);
                        // Stops continuous preview rendering while GPUImage renders and saves the
                        // still. onResume turns it back on.
                        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                        final String fileName = "selreza_" + DateTimeUtils.getDate(System.currentTimeMillis() / 1000, "yyyy_MM_dd_HH_mm_ss") + ".jpg";
                        // GPUImage applies the current filter and saves into the album folder
                        // under a second-resolution timestamp name. The listener gets the saved
                        // path.
                        mGPUImage.saveToPictures(newImage, "余味相册", fileName, new OnPictureSavedListener() {
                            @Override
                            public void onPictureSaved(String path) {
                                pictureFile.delete();
                                takingDialog.dismiss();
                                canTakePic = true;
                                // The saved path is handed over through the shared PhotoController
                                // before the theme screen opens.
                                PhotoController.getInstance().setFilteredImageUri(path);
                                startActivity(new Intent(CameraActivity.this, PicThemeActivity.class));
                            }
                        });

                    }
                }
            });
        }
    }

    /**
     * Create a File for saving an image or video
     */
    private static File getOutputMediaFile(int type) {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(),
                "余味相册");
        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("selreza", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(
                new Date());
        File mediaFile;
        // The timestamp resolves to seconds, so two files made in the same second get the same
        // path. A type other than image or video returns null.
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "VID_" + timeStamp + ".mp4");
        } else {
            return null;
        }

        return mediaFile;
    }

    /**
     * Holds the open camera and the id of the active camera. It configures sizes, focus and
     * GPUImage on every open and releases the camera on pause or switch.
     */
    private class CameraLoader {

        private int mCurrentCameraId = 0;
        private Camera mCameraInstance;

        public void onResume() {
            setUpCamera(mCurrentCameraId);
        }

        public void onPause() {
            releaseCamera();
        }

        public void switchCamera() {
            releaseCamera();
            // Steps to the next camera and wraps around. With two cameras the id goes 0, 1, 0.
            mCurrentCameraId = (mCurrentCameraId + 1) % mCameraHelper.getNumberOfCameras();
            setUpCamera(mCurrentCameraId);
        }

        private void setUpCamera(final int id) {
            mCameraInstance = getCameraInstance(id);
            Parameters parameters = mCameraInstance.getParameters();
            Size prefer = getPreviewSize(parameters.getSupportedPreviewSizes());
            // If no suitable preview size is found, 1280x720 is requested regardless.
            if (prefer == null) {
                parameters.setPreviewSize(1280, 720);
            } else {
                parameters.setPreviewSize(prefer.width, prefer.height);
            }

            prefer = getPictureSize(parameters.getSupportedPictureSizes());
            // If no suitable picture size is found, the camera's current picture size is kept.
            if (prefer != null) {
                parameters.setPictureSize(prefer.width, prefer.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes.contains("continuous-picture")) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            mCameraInstance.setParameters(parameters);

            int orientation = mCameraHelper.getCameraDisplayOrientation(
                    CameraActivity.this, mCurrentCameraId);
            CameraInfo2 cameraInfo = new CameraInfo2();
            mCameraHelper.getCameraInfo(mCurrentCameraId, cameraInfo);
            // Front-facing cameras are mirrored in the preview, and isFrontCamera tells
            // takePicture to use the front-camera crop.
            boolean flipHorizontal = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            isFrontCamera = flipHorizontal;
            mGPUImage.setUpCamera(mCameraInstance, orientation, flipHorizontal, false);
        }

        public boolean isFrontCamera;

        /**
         * An exact 1280x720 match wins and ends the search. Otherwise, among 4:3 or 16:9 sizes,
         * the first match is kept and later ones replace it only if wider and at most 1920 wide.
         * For example, 1920x1080, 640x480, 1280x960 ends with 1920x1080. Returns null when no size
         * has either ratio.
         */
        private Size getPreviewSize(List<Size> previews) {
            Size prefer = null;
            Iterator<Size> temp = previews.iterator();
            while (temp.hasNext()) {
                Size tmp = temp.next();
                if (tmp.width == 1280 && tmp.height == 720) {
                    prefer = tmp;
                    break;
                }
                if ((float)tmp.height/tmp.width == 0.75f || (float)tmp.height/tmp.width == 0.5625f) {
                    if (prefer == null) {
                        prefer = tmp;
                    } else {
                        if (tmp.width > prefer.width && tmp.width <= 1920) {
                            prefer = tmp;
                        }
                    }
                }
            }

            return prefer;
        }

        /**
         * Same selection as getPreviewSize, but 1920x1080 is the exact match and wider sizes up to
         * 2600 replace the first 4:3 or 16:9 match.
         */
        private Size getPictureSize(List<Size> pictures) {
            Size prefer = null;
            Iterator<Size> temp = pictures.iterator();
            while (temp.hasNext()) {
                Size tmp = temp.next();
                if (tmp.width == 1920 && tmp.height == 1080) {
                    prefer = tmp;
                    break;
                }
                if ((float)tmp.height/tmp.width == 0.75f || (float)tmp.height/tmp.width == 0.5625f) {
                    if (prefer == null) {
                        prefer = tmp;
                    } else {
                        if (tmp.width > prefer.width && tmp.width <= 2600) {
                            prefer = tmp;
                        }
                    }
                }
            }

            return prefer;
        }

        /**
         * A safe way to get an instance of the Camera object.
         */
        private Camera getCameraInstance(final int id) {
            // Any exception while opening is only printed, so callers receive null when the camera
            // is busy or absent.
            Camera c = null;
            try {
                c = mCameraHelper.openCamera(id);
            } catch (Exception e) {
                e.printStackTrace();
                // Camera is not available (in use or does not exist)
            }
            return c;
        }

        private void releaseCamera() {
            if (mCameraInstance != null) {
                // The preview callback is detached before release, and the field is nulled
                // afterwards so the capture button's null check skips the shot.
                mCameraInstance.setPreviewCallback(null);
                mCameraInstance.release();
                mCameraInstance = null;
            }
        }
    }

    /**
     * Applies the filter when none is set yet, when the new one is a tone-curve filter (each curve
     * shares one class, so class comparison cannot tell them apart), or when its class differs
     * from the current one. Tapping the same non-curve filter again keeps the existing instance.
     */
    private void switchFilterTo(final GPUImageFilter filter) {
        if (mFilter == null
                || (filter.getClass().equals(GPUImageToneCurveFilter.class)
                || (filter != null && !mFilter.getClass().equals(
                filter.getClass())))) {
            mFilter = filter;
            mGPUImage.setFilter(mFilter);
        }
    }

    private View lastFilterView;

    private OnClickListener filterItemClickListener = new OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            // The tag is the strip position set in initFilterView, which equals the filter id.
            int filterid = (Integer) view.getTag();
            GPUImageFilter filter = getFilter(filterid);
            if (filter != null)
                switchFilterTo(filter);
            // Highlights the tapped item and clears the previous one, so only the latest selection
            // stays red.
            view.setBackgroundColor(getResources().getColor(R.color.red));
            if (lastFilterView != null) {
                lastFilterView.setBackgroundColor(Color.TRANSPARENT);
            }
            lastFilterView = view;
        }
    };
}

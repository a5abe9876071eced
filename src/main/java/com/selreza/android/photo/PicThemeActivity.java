/*
 * Shows the filtered photo held by the PhotoController singleton and lets the user overlay a title
 * and two text lines through one shared edit panel. Then it draws the composed layout into a
 * bitmap and publishes it. Tapping a text slot sets editingInex and preText and opens the panel,
 * and setEditedText writes the result back and resizes the vertical line. In the theme flow the
 * saved image is left in PhotoController and the activity finishes. Otherwise the image goes
 * through doPublish, savePicture, uploadImageRequest and UploadController, then onSuccess sends a
 * TopicListPostRequestModel whose reply arrives in handleDataRequestTaskMessage.
 */
package com.selreza.android.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.common.Common;
import com.selreza.android.topic.TopicListActivity;
import com.selreza.android.topic.TopicListPostRequestModel;
import com.selreza.android.topic.TopicSearchActivity;
import com.selreza.android.topic.TopicSearchModelItem;
import com.selreza.android.ui.EditText;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.YWProgressDialog;
import com.selreza.android.upload.UploadController;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.utils.DPIUtil;
import com.selreza.android.selreza_sdk.base.utils.DateTimeUtils;
import com.selreza.android.selreza_sdk.base.utils.ImageUtils;
import com.selreza.android.selreza_sdk.base.utils.MobClickEventUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 图片加文字并发布
 *
 */
public class PicThemeActivity extends SelrezaBaseActivity implements View.OnClickListener,UploadController.UploadListener{

    //请求码
    private static final int REQUEST_THEME_CODE = 100;

    /**
     * Holds the filtered image path at first; doPublish replaces it with the saved final image
     * path before uploading, and onSuccess and the success branch of handleDataRequestTaskMessage
     * read that final path.
     */
    private String imPath;

    private TextView titleTextTv;
    private TextView text1Tv;
    private TextView text2Tv;
    private EditText editText;

    private View titleAddBtn;
    private View text1AddBtn;
    private View text2AddBtn;
    private View editLayout;
    private View editOkBtn;

    private static final int EDIT_INDEX_TITLE = 0;
    private static final int EDIT_INDEX_T1 = 1;
    private static final int EDIT_INDEX_T2 = 2;
    /**
     * Which of the three text slots the edit panel is writing to; addBtnClickListener sets it
     * before showEditView, and setEditedText reads it.
     */
    private int editingInex;
    /**
     * The current text of the chosen slot, preloaded into the edit box; it comes from
     * getText().toString(), so showEditView can call length() on it.
     */
    private String preText;

    private static final float picRatio = 1.4083F;
    private RelativeLayout picBottomLayout;
    private boolean layoutInited;
    private RelativeLayout picTopLayout;
    private YWProgressDialog progressDialog;
    private ImageView picIv;
    private Uri preUri;
    /**
     * Set only in onActivityResult from the topic picker; outside the theme flow, doPublish
     * refuses to post unless this is non-null and has a non-empty title.
     */
    private TopicSearchModelItem topicItem;
    private TextView titleTv;
    private View shuxianIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pic_theme);

        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
        picBottomLayout = (RelativeLayout) findViewById(R.id.pic_bottom_layout);
        picTopLayout = (RelativeLayout) findViewById(R.id.pic_top_layout);
        progressDialog = new YWProgressDialog(this);

        titleTv = (TextView) findViewById(R.id.select_topic_tv);
        titleTv.setOnClickListener(this);
        imPath = PhotoController.getInstance().getFilteredImageUri();
        picIv = (ImageView) findViewById(R.id.pic_bottom_iv);
        picIv.setImageBitmap(ImageUtils.decodeSampledBitmap565FromFile(imPath, 1024, 1024,false));

        // In the theme flow the topic is fixed, so its name is shown and the compound drawables
        // are removed; onClick also ignores taps on this view in that flow.
        if (PhotoController.getInstance().isFromTheme()){
            titleTv.setText(PhotoController.getInstance().getTopicItem());
            titleTv.setCompoundDrawables(null, null, null, null);
        }
        // Each text view and its add button share addBtnClickListener, which maps both views of a
        // pair to the same slot index.
        titleTextTv = (TextView) findViewById(R.id.pic_text_title_tv);
        titleTextTv.setOnClickListener(addBtnClickListener);
        text1Tv = (TextView) findViewById(R.id.pic_text_1_tv);
        text1Tv.setOnClickListener(addBtnClickListener);
        text2Tv = (TextView) findViewById(R.id.pic_text_2_tv);
        text2Tv.setOnClickListener(addBtnClickListener);

        titleAddBtn = findViewById(R.id.title_add_btn);
        titleAddBtn.setOnClickListener(addBtnClickListener);
        text1AddBtn = findViewById(R.id.t1_add_btn);
        text1AddBtn.setOnClickListener(addBtnClickListener);
        text2AddBtn = findViewById(R.id.t2_add_btn);
        text2AddBtn.setOnClickListener(addBtnClickListener);

        editLayout = findViewById(R.id.edit_layout);
        // Tapping the panel backdrop closes it without saving; the typed text is lost because the
        // next showEditView reloads the box from preText.
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hideEditlayout();
            }
        });
        editOkBtn = findViewById(R.id.edit_ok_btn);
        editOkBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                setEditedText();
            }
        });
        editText = (EditText) findViewById(R.id.edit_content_ed);
        // Done, Send, or an Enter key-down commits the text just like the OK button. Returning
        // true consumes the event, and matching only ACTION_DOWN keeps the matching key-up from
        // committing a second time.
        editText.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE ||actionId==EditorInfo.IME_ACTION_SEND //回车和发送事件
                        || ((event != null) && (event.getKeyCode()==KeyEvent.KEYCODE_ENTER)
                        && (event.getAction()==KeyEvent.ACTION_DOWN))) {
                    setEditedText();
                    return true;
                }
                return false;
            }
        });
        shuxianIv = findViewById(R.id.shuxian_iv);
    }

    /**
     * Maps how far down the text is filled to a height for the vertical line: 0 gives 0, 1 gives
     * 25dp, 2 gives 50dp, and 3 or anything larger gives 70dp.
     */
    private void upateShuxianHeight(int line) {
        int height;
        ViewGroup.LayoutParams layoutParams = shuxianIv.getLayoutParams();
        switch (line) {
            case 0:
                height = 0;
                break;
            case 1:
                height = DPIUtil.dip2px(25);
                break;
            case 2:
                height = DPIUtil.dip2px(50);
                break;
            case 3:
                height = DPIUtil.dip2px(70);
                break;
            default:
                height = DPIUtil.dip2px(70);
                break;
        }
        layoutParams.height = height;
        shuxianIv.setLayoutParams(layoutParams);
    }

    /**
     * Copies the edit box into the slot chosen by editingInex. An empty result shows that slot's
     * add button again so the slot can still be tapped, and a non-empty result hides it.
     */
    private void setEditedText() {
        String txt = editText.getText().toString();
        boolean isempty = TextUtils.isEmpty(txt);
        TextView targetTv = null;
        switch (editingInex) {
            case EDIT_INDEX_TITLE:
                targetTv = titleTextTv;
                titleAddBtn.setVisibility(isempty ? View.VISIBLE : View.INVISIBLE);
                break;
            case EDIT_INDEX_T1:
                targetTv = text1Tv;
                text1AddBtn.setVisibility(isempty ? View.VISIBLE
                        : View.INVISIBLE);
                break;
            case EDIT_INDEX_T2:
                text2AddBtn.setVisibility(isempty ? View.VISIBLE : View.INVISIBLE);
                targetTv = text2Tv;
                break;
        }
        if (null != targetTv) {
            targetTv.setText(txt);
            if(!TextUtils.isEmpty(txt)){
            }
        }
        // The height follows the lowest filled slot, not the number of filled slots: with only the
        // second text line filled the level is 3 (70dp), even if the title is empty.
        if (text2Tv.getText().toString().length() > 0) {
            upateShuxianHeight(3);
        } else if (text1Tv.getText().toString().length() > 0) {
            upateShuxianHeight(2);
        } else if (titleTextTv.getText().toString().length() > 0) {
            upateShuxianHeight(1);
        } else {
            upateShuxianHeight(0);
        }
        // Closes the panel and keyboard only after the text and line height have been updated.
        hideEditlayout();
    }

    /**
     * 显示输入框
     */
    private void showEditView(){
        // The text is set before setSelection so the cursor lands at its end: a preText of "abc"
        // places the selection at index 3.
        editLayout.setVisibility(View.VISIBLE);
        editLayout.startAnimation(AnimationUtils.loadAnimation(this,R.anim.fade_in));
        editText.requestFocus();
        editText.setText(preText);
        editText.setSelection(preText.length());
        showIMM(editText);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open edit panel first; only a second back leaves the activity.
        if (editLayout.isShown()) {
            hideEditlayout();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 隐藏输入框
     */
    private void hideEditlayout(){
        editLayout.setVisibility(View.GONE);
        hideIMM(editText);
    }

    /**
     * 开启键盘
     */
    private void showIMM(EditText edittext){
        try {
            // Any exception from the input method service is swallowed, so the keyboard simply
            // does not appear.
            InputMethodManager inputMnanger=(InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);;
            inputMnanger.showSoftInput(edittext, 0);
        }
        catch (Exception e) {
        }
    }

    /**
     * 关闭键盘
     */
    private void hideIMM(EditText edittext){
        try {
            InputMethodManager inputManger=(InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);;
            // Hides the keyboard using the edit box's window token; failures are ignored as in
            // showIMM.
            inputManger.hideSoftInputFromWindow(edittext.getApplicationWindowToken(), 0);
        }
        catch (Exception e) {
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The window can gain focus many times, but the flag limits layout sizing to the first
        // time, when the decor view has a visible display frame to measure.
        if (!layoutInited) {
            initPicLayout();
            layoutInited = true;
        }
    }

    private void initPicLayout() {
        // The photo area is a square as wide as the screen. For example, at width 1080 and density
        // 3, 12dp is 36 and 125dp is 375, so picHeight is 1080 + 36 + 375 = 1491.
        int parentHeight = Common._ScreenWidth;
        int topbarHeight = DPIUtil.dip2px(12);
        int picHeight = parentHeight + topbarHeight + DPIUtil.dip2px(125);

        Rect outRect1 = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect1);
        int windowHeight = outRect1.height();
        // Whatever window height is left after the picture and a 45dp strip goes to the bottom
        // bar; for a 2000px window at density 3 that is 2000 - 1491 - 135 = 374.
        int bottomHeight = windowHeight - picHeight - DPIUtil.dip2px(45);

        ViewGroup.LayoutParams layoutParams = findViewById(R.id.pic_layout).getLayoutParams();
        layoutParams.height = picHeight;
        findViewById(R.id.pic_layout).setLayoutParams(layoutParams);
        layoutParams = picTopLayout.getLayoutParams();
        // The top section gets exactly the 125dp band: 1491 - 1080 - 36 = 375 in the example.
        layoutParams.height = picHeight - parentHeight - topbarHeight;
        picTopLayout.setLayoutParams(layoutParams);

        layoutParams = picBottomLayout.getLayoutParams();
        layoutParams.height = topbarHeight + parentHeight;
        picBottomLayout.setLayoutParams(layoutParams);

        layoutParams = findViewById(R.id.bottom_bar).getLayoutParams();
        layoutParams.height = bottomHeight;
        findViewById(R.id.bottom_bar).setLayoutParams(layoutParams);

        // Any exception while reading the account name leaves uname null, and it falls back to a
        // fixed placeholder name shown under the picture.
        String uname = null;
        try {
            uname = Common._AccountInfo.getUname();
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(uname)) {
            uname = "佚名";
        }
        ((TextView) findViewById(R.id.pic_author_name_tv)).setText(uname);
    }

    /**
     * 标题、文字点击事件
     */
    private View.OnClickListener addBtnClickListener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Compares views by identity; a view outside the six registered ones returns without
            // opening the panel.
            if(v==titleAddBtn||v==titleTextTv){
                preText = titleTextTv.getText().toString();
                editingInex = EDIT_INDEX_TITLE;
            }
            else if(v==text1AddBtn||v==text1Tv){
                preText = text1Tv.getText().toString();
                editingInex = EDIT_INDEX_T1;
            }
            else if(v==text2AddBtn||v==text2Tv){
                preText = text2Tv.getText().toString();
                editingInex = EDIT_INDEX_T2;
            }else {
                return;
            }
            showEditView();
        }
    };

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_close:
                // Close sets the shared CameraActivity.isClosed flag before finishing and logs an
                // event; back only finishes.
                CameraActivity.isClosed = true;
                finish();
                MobClickEventUtils.addEvent(this, "pit_cl", null);
                break;
            case R.id.select_topic_tv:
                // The topic picker opens only outside the theme flow; its choice comes back
                // through onActivityResult under REQUEST_THEME_CODE.
                if (!PhotoController.getInstance().isFromTheme()){
                    TopicSearchActivity.open(this,REQUEST_THEME_CODE);
                }
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_send:
                doPublish();
                MobClickEventUtils.addEvent(this, "pit_se", null);
                break;
        }
    }

    public void doPublish() {
        CameraActivity.isClosed = true;
        String t = "||$t$||"
                + titleTextTv.getText().toString() + "||$t1$||"
                + text1Tv.getText().toString() + "||$t2$||"
                + text2Tv.getText().toString();
        PhotoController.getInstance().setPicText(t);
        // The theme flow saves the composed image, which leaves its path in PhotoController, and
        // finishes without uploading.
        if (PhotoController.getInstance().isFromTheme()) {
            savePicture();
            finish();
        } else {
            //直接发帖
            if (topicItem==null){
                Toast toast = Toast.makeText(PicThemeActivity.this,
                        "请先输入话题哦~", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                }else {
                    VdsAgent.showToast(toast);
                }
                //抖动
                Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
                shakeAnimation.setInterpolator(new CycleInterpolator(5));
                // 播放动画
                titleTv.startAnimation(shakeAnimation);
            }else if(TextUtils.isEmpty(topicItem.getTitle())){
                Toast toast = Toast.makeText(PicThemeActivity.this,
                        "请先输入话题哦~", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                }else {
                    VdsAgent.showToast(toast);
                }
                //抖动
                Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake); // 加载动画
                shakeAnimation.setInterpolator(new CycleInterpolator(5));
                titleTv.startAnimation(shakeAnimation); // 播放动画
            } else{
                // savePicture must run first because it is what stores the final image path read
                // on the next line.
                savePicture();
                imPath = PhotoController.getInstance().getFinalImageUri();
                uploadImageRequest(imPath);
            }
        }
    }

    /**
     * 保存图片  selreza_post
     */
    public void savePicture() {
        // 确定存储的区域
        View picView = findViewById(R.id.pic_layout);
        // Renders the whole pic_layout, meaning the photo, the overlay texts and the author name,
        // at its on-screen pixel size; the view must already be laid out, since createBitmap
        // rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(picView.getWidth(),
                picView.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        picView.draw(canvas);
        // The name is built from the current time in whole seconds, so two saves within the same
        // second get the same name.
        String fileName = "selreza_post_"
                + DateTimeUtils.getDate(System.currentTimeMillis() / 1000,
                "yyyy_MM_dd_HH_mm_ss");
        String path = ImageUtils.saveBitmapToDisc(this, bitmap, fileName, false);
        PhotoController.getInstance().setFinalImageUri(path);
    }

    /**
     * 上传图片
     */
    public void uploadImageRequest(String filePath){
        // The dialog is made non-cancelable so the user cannot leave it while uploading; onFail or
        // handleDataRequestTaskMessage dismisses it.
        progressDialog.setMessage("正在发布……");
        progressDialog.show();
        progressDialog.setCancelable(false);
        UploadController uploadController = new UploadController();
        ArrayList<String> filenames = new ArrayList<>();
        filenames.add(filePath);
        // Uploads a single-file list, and the result arrives through the onSuccess or onFail
        // callbacks of this activity.
        uploadController.upload(filenames, true);
        uploadController.setUploadListener(this);
    }

    @Override
    protected void handleDataRequestTaskMessage(int what, DataRequestTask task) {
        // Handles only post replies; per the code's comments, code 2 is a completed send, while
        // codes 3 and 4 are failures that just dismiss the dialog and toast.
        if (task.getModel() instanceof TopicListPostRequestModel) {
            final TopicListPostRequestModel requestModel = (TopicListPostRequestModel) task.getModel();
            switch (what) {
                //2 发送成功
                case 2:
                    try {
                        // The response bytes are decoded as UTF-8 and parsed into the same model,
                        // filling its id and succ fields.
                        requestModel.parseJson(new String(task.getResponse(),
                                "UTF-8"), task);
                    } catch (UnsupportedEncodingException e) {
                    }
                    // A non-empty post id opens TopicListActivity with that id and the final image
                    // path, sets the shared flags and finishes without animation. Otherwise a
                    // non-empty succ message is shown as a toast and the activity stays open.
                    if (requestModel != null
                            && !TextUtils.isEmpty(requestModel.getId())) {
                        TopicListActivity.open(this,requestModel.getId(),imPath);
                        CameraActivity.isClosed = true;
                        finishWithoutAnim();
                        Common.isCreateNew = true;
                    }else if(requestModel !=null && !TextUtils.isEmpty(requestModel.getSucc())){
                        Toast toast = Toast.makeText(PicThemeActivity.this,
                                requestModel.getSucc(), Toast.LENGTH_LONG);
                        if(!(toast instanceof Toast)) {
                            toast.show();
                        }else {
                             VdsAgent.showToast(toast);
                        }
                    }else if (requestModel == null) {
                        Toast toast = Toast.makeText(PicThemeActivity.this, "抱歉，发布失败，请稍后重试",
                                Toast.LENGTH_LONG);
                        if(!(toast instanceof Toast)) {
                            toast.show();
                        }else {
                            VdsAgent.showToast(toast);
                        }
                    }
                    progressDialog.dismiss();
                    break;
                // 3和4发送失败
                case 4:
                case 3:
                    progressDialog.dismiss();
                    Toast toast = Toast.makeText(PicThemeActivity.this, "抱歉，发布失败，请稍后重试",
                            Toast.LENGTH_LONG);
                    if(!(toast instanceof Toast)) {
                        toast.show();
                    }else {
                        VdsAgent.showToast(toast);
                    }
                    break;
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case REQUEST_THEME_CODE:
                if (resultCode == RESULT_OK){
                    try {
                        // Reads the chosen topic from the "returnTopic" serializable extra. Any
                        // exception, such as from null data, is swallowed, and the title view
                        // keeps its previous text.
                        topicItem = (TopicSearchModelItem) data.getSerializableExtra("returnTopic");
                        titleTv.setText(topicItem.getTitle());
                        // Puts the switch icon on the left to mark that the topic can be changed.
                        titleTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_switch_topic, 0, 0, 0);
                    }catch (Exception e){}
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onProgress(String fileName, int progress, int total,UploadController uploadController) {

    }

    /**
     * Posts using the text shown in the topic view as the topic value, the stored marker text, and
     * the upload key of the final image.
     */
    @Override
    public void onSuccess(UploadController uploadController) {
        //向服务端发送贴子
        String topicIdLocal =  titleTv.getText().toString();
        // The final image is decoded again only to compute its aspect ratio.
        Bitmap bmp = ImageUtils.decodeSampledBitmap565FromFile(imPath,1024, 1024,false);
        if (bmp != null){
            float picRatio=(float)bmp.getWidth()/bmp.getHeight();
            // The width/height ratio is rounded to two decimals: a 1080x1491 image gives 0.7243…,
            // which becomes round(72.43) = 72, so 0.72.
            picRatio=(float)Math.round(picRatio*100)/100;
            request(new TopicListPostRequestModel(topicIdLocal,
                    PhotoController.getInstance().getPicText(),
                    UploadController.getKeyofFile(imPath),picRatio));
        }
    }

    @Override
    public void onFail(UploadController uploadController) {
        // Upload failure dismisses the progress dialog and shows the same failure toast as a
        // failed post reply.
        progressDialog.dismiss();
        Toast toast = Toast.makeText(PicThemeActivity.this, "抱歉，发布失败，请稍后重试",
                Toast.LENGTH_LONG);
        if(!(toast instanceof Toast)) {
            toast.show();
        }else {
            VdsAgent.showToast(toast);
        }
    }
}

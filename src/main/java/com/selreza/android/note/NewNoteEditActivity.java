/*
 * Edits a note made of an ordered list of sections, shown in an ExpandableListView whose groups
 * are the entries of notes (type text, img or rest) and whose children are the images inside a
 * rest section. Adding and editing go out to helper activities (word, album, camera, restaurant,
 * caption, cover clip) and come back through onActivityResult, which inserts at changeIndex,
 * before or after it depending on isAfter. Publishing saves a local draft through DbManager,
 * uploads local image paths with UploadController, marks sections as uploaded when progress keys
 * arrive, then posts the content built by noteItem.createPostContent. Server replies arrive in
 * handleDataRequestTaskMessage, which deletes the draft and opens the new note on success, or
 * saves the draft and reports the failure. Deleting either sends a delete request or drops the
 * local draft and closes.
 */
package com.selreza.android.note;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.common.Common;
import com.selreza.android.database.DbManager;
import com.selreza.android.model.NewNoteDeleteRequestModel;
import com.selreza.android.note.model.NewNoteDetailModelItemForShow;
import com.selreza.android.note.model.NewNoteModelItemForShow;
import com.selreza.android.note.model.NewNotePostRequestModel;
import com.selreza.android.note.model.NewNoteRestModelItem;
import com.selreza.android.note.model.NoteModelItem;
import com.selreza.android.note.model.NoteUploadItem;
import com.selreza.android.personal.account.AccountActivity;
import com.selreza.android.photo.ClipPictureActivity;
import com.selreza.android.ui.EditText;
import com.selreza.android.ui.FaceConversionUtil;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.YWProgressDialog;
import com.selreza.android.upload.UploadController;
import com.selreza.android.utils.UrlConnect;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.utils.DPIUtil;
import com.selreza.android.selreza_sdk.base.utils.DateTimeUtils;
import com.selreza.android.selreza_sdk.base.utils.ImageUtils;
import com.selreza.android.selreza_sdk.base.utils.MobClickEventUtils;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class NewNoteEditActivity extends SelrezaBaseActivity implements UploadController.UploadListener {

    /**
     * Request codes for startActivityForResult. onActivityResult tests each one in its own if
     * block, so every value used in this class (1 to 5, 101 and 102) must stay distinct or one
     * result would run two handlers.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTE_REQUEST_ALBUM = 2;// 从相册中选择

    /**
     * One code serves both a new text section and an edit of an existing one; the boolean "isedit"
     * extra in the result picks the branch in onActivityResult.
     */
    private static final int ADD_WORD = 3;//添加文字
    private static final int ADD_PIC_WORD = 4;//给图片加描述

    /**
     * An ADD_REST result replaces the section at the returned "index" instead of inserting,
     * because a placeholder rest section is added before AddRestActivity is launched.
     */
    private static final int ADD_REST = 5;

    /**
     * Cover change runs in two steps: the system picker answers REQUEST_PICK_IMAGE, which then
     * starts ClipPictureActivity, whose result comes back as REQUEST_CLIP_IMAGE.
     */
    private static final int REQUEST_PICK_IMAGE = 101;
    private static final int REQUEST_CLIP_IMAGE = 102;

    /**
     * Set from the "isedit" extra in onCreate, but only when a "notelist" item was passed. When
     * true, tapping a restaurant section's info area does not reopen AddRestActivity.
     */
    private boolean isEditMode = false;

    /**
     * Together with changeIndex this picks where a returning photo or text is inserted: true puts
     * it at changeIndex + 1, false at changeIndex. The header's add buttons set false with index 0
     * (top of the list); the row buttons set true with the row's group index.
     */
    private boolean isAfter = true;

    private TextView fromCamera;// 从相机选
    private TextView fromAlbum;// 从相册选
    private TextView cancel;// 取消

    private RelativeLayout chooseEdit;//选项

    private LinearLayout maskView;//模板视图

    private ExpandableListView noteListView;//主视图

    private View footerView;
    private View headerView;

    private EditText title;//标题;

    /**
     * Set once the note is deleted, locally or on the server. onStop then skips cancelling the
     * upload, and setCallBack returns it to the caller as the "isdelete" extra.
     */
    private boolean isDelete = false;
    private TextView noteDelete;

    private TextView noteFinish;

    private TextView backBtn;

    private NoteExpandableListAdapter noteAdapter;//主适配器

    private UploadController uploadController;

    /**
     * Static, so it holds the value from the most recent open(...) call across all instances. The
     * Context overloads set it false and the for-result overloads set it true; the delete dialog
     * sends a server delete only when it is true.
     */
    private static boolean fromMylist;

    /**
     * One progress dialog reused for upload progress, publishing and deleting; it is made
     * non-cancelable in init and dismissed by the reply and failure handlers.
     */
    private YWProgressDialog dialog;

    /**
     * The sections in display order. onCreate may replace this list with the "notes" extra, and
     * initNoteData may replace it with noteItem's items, so adapter code reads the field on each
     * call instead of keeping its own reference.
     */
    private ArrayList<NewNoteModelItemForShow> notes = new ArrayList<NewNoteModelItemForShow>();

    private boolean uploadSucceed;

    private boolean uploadFailed;

    /**
     * The note being edited. It comes from the "notelist" extra or is built empty from a blank
     * JSONObject in init; it carries the title, cover, server id and local draft id used by
     * saveLocalData and doPublish.
     */
    private NewNoteDetailModelItemForShow noteItem;

    /**
     * Local path of the clipped cover image returned by ClipPictureActivity under "headPath".
     */
    private String headPath;

    private int uploadSuccessNum;

    /**
     * Target file for the camera. chooseFromCamera replaces it before each capture and
     * onSaveInstanceState stores its path, so the camera result handler reads the same file the
     * camera wrote to even after the activity is recreated.
     */
    private File tempFile = new File(Common.PATH_CACHE,
            getPhotoFileName());

    private boolean isUploadUnfinished = false;//是否有未完成的上传任务
    private int preCount;//上次上传前数量
    /**
     * Group index of the section the user last acted on; the result handlers use it as the
     * insertion anchor, and jumpToPostion scrolls near it.
     */
    private int changeIndex;//修改指针
    //上传failed的note
    private ArrayList<NoteUploadItem> noteUploadFailed = new ArrayList<NoteUploadItem>();

    // 使用系统当前日期加以调整作为照片的名称
    private String getPhotoFileName() {
        // The quoted 'IMG' is a literal prefix, the rest is the current time to the second,
        // followed by ".jpg". Two captures within the same second produce the same name.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Local draft key: current epoch milliseconds followed by an integer 0–99 with no separator.
     * Example: millis 1234567890123 and Math.random() 0.42 give (int) 42 and "123456789012342"; a
     * value below 0.1 adds a single digit, so the length varies by one.
     */
    private String createDbid() {
        return String.valueOf(System.currentTimeMillis()) + ((int) (Math.random() * 100));
    }

    /**
     * Reply callback for requests started with request(...); it branches on the model type. In
     * both branches what 2 is handled as a reply to parse, and 3 or 4 as a failed request.
     */
    @Override
    protected void handleDataRequestTaskMessage(int what, DataRequestTask task) {
        // Publish reply. Parsing, the id check and any exception all lead either to the success
        // path or to onFail, so the progress dialog does not stay on screen.
        if (task.getModel() instanceof NewNotePostRequestModel) {
            switch (what) {
                case 2://发布成功
                    // Dismissed before parsing so that both the success path and the onFail path
                    // start with the dialog closed.
                    dialog.dismiss();
                    try {
                        NewNotePostRequestModel mModel = (NewNotePostRequestModel) task.getModel();
                        // parseJson fills the model from the raw response bytes; a non-empty note
                        // id is what counts as an accepted post.
                        mModel.parseJson(new String(task.getResponse()), task);
                        if (!TextUtils.isEmpty(mModel.getNoteid())) {
                            HashMap<String, String> event = new HashMap<String, String>();
                            if (Common._AccountInfo != null) event.put("yw_uid", Common._AccountInfo.getUid());
                            MobClickEventUtils.addEvent(this, "ne_ps", event);
                            Toast.makeText(this, "恭喜您成功撰写一篇精美食记！", Toast.LENGTH_SHORT).show();
                            // The draft written by doPublish's saveLocalData is removed only here,
                            // after the server returned an id. The activity then finishes and
                            // UrlConnect opens the published note by that id.
                            delLocalData();
                            finish();
                            UrlConnect.parseUrl(this, "selreza://notev2/" + mModel.getNoteid());
                        } else {//发表失败
                            // A reply without an id is treated like a network failure: onFail
                            // saves the draft again and shows the failure toast.
                            onFail(uploadController);
                        }
                    } catch (Exception e) {
                        // Malformed JSON or any other parsing exception also ends in onFail rather
                        // than leaving the dialog open.
                        onFail(uploadController);
                    }
                    break;
                // Failure codes fall through to onFail, which dismisses the dialog itself; the
                // uploadController argument may still be null here if no upload was needed.
                case 3://发表失败
                case 4:
                    onFail(uploadController);
                    break;
                default:
                    break;
            }
        } else if (task.getModel() instanceof NewNoteDeleteRequestModel) {
            switch (what) {
                case 2:
                    dialog.dismiss();
                    try {
                        NewNoteDeleteRequestModel mModel = (NewNoteDeleteRequestModel) task.getModel();
                        mModel.parseJson(new String(task.getResponse()), task);
                        if (!TextUtils.isEmpty(mModel.getNoteid())) {//删除成功，退出该页面
                            // A confirmed delete sets isDelete, removes the local draft and closes
                            // with that result; a failed one keeps the screen open for a retry.
                            isDelete = true;
                            delLocalData();
                            Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                            // setCallBack returns RESULT_OK with isdelete true to the activity
                            // that started this one for a result, then finishes.
                            setCallBack();
                        } else {//删除失败
                            Toast.makeText(this, "删除失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(this, "删除失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Unlike a failed publish, a failed delete does not save a draft; it only closes
                // the dialog and shows a toast.
                case 3://删除失败
                case 4:
                    dialog.dismiss();
                    Toast.makeText(this, "删除失败，请重试", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }


    /***
     * 新攻略编辑Activity
     *
     * @param activity
     * @param item     待编辑的数据 可以为null
     */
    public static void open(Context activity, NewNoteDetailModelItemForShow item, ArrayList<NewNoteModelItemForShow> tempList, String s) {
        // Both Context overloads put the detail item under "notelist" and the section list under
        // "notes", leaving out null arguments. onCreate reads those keys to choose how init sets
        // up noteItem.
        Intent intent = new Intent(activity, NewNoteEditActivity.class);
        if (item != null) {
            intent.putExtra("notelist", item);
        }
        if(tempList!=null){
            intent.putExtra("notes",tempList);
        }
        // Resetting the static flag here means a later delete confirmation removes only the local
        // draft, even when the passed note has a server id.
        fromMylist = false;
        activity.startActivity(intent);
    }

    public static void open(Context activity, NewNoteDetailModelItemForShow item, ArrayList<NewNoteModelItemForShow> tempList) {
        Intent intent = new Intent(activity, NewNoteEditActivity.class);
        if (item != null) {
            intent.putExtra("notelist", item);
        }
        if(tempList!=null){
            intent.putExtra("notes",tempList);
        }
        fromMylist = false;
        activity.startActivity(intent);
    }

    /**
     * Started for a result so that setCallBack's RESULT_OK and "isdelete" extra reach the caller.
     * fromMylist true lets the delete dialog send a server delete when the note has an id.
     */
    public static void open(Activity activity, NewNoteDetailModelItemForShow item, int requestCode) {
        Intent intent = new Intent(activity, NewNoteEditActivity.class);
        if (item != null) {
            intent.putExtra("notelist", item);
        }
        fromMylist = true;
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * "isedit" is stored only alongside a non-null item; onCreate also reads it only when
     * "notelist" is present, so isEdit has no effect for a null item.
     */
    public static void open(Activity activity, NewNoteDetailModelItemForShow item, int requestCode, boolean isEdit) {
        Intent intent = new Intent(activity, NewNoteEditActivity.class);
        if (item != null) {
            intent.putExtra("notelist", item);
            intent.putExtra("isedit", isEdit);
        }
        fromMylist = true;
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Used after a confirmed server delete: it reports isDelete to the caller and closes the
     * screen.
     */
    private void setCallBack() {
        Intent intent = new Intent();
        intent.putExtra("isdelete", isDelete);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Leaving the screen cancels an upload started by uploadData, so it does not continue into a
     * post request. After a delete the cancel is skipped. If no upload was ever started,
     * uploadController is null and nothing happens.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!isDelete) {
            if (uploadController != null) uploadController.cancel();
        }
    }

    /**
     * Each request code has its own if block rather than an else-if chain, so the order of blocks
     * does not matter as long as the codes stay distinct.
     */
    @Override
    @TargetApi(16)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The album screen returns the chosen file paths in the string array "select", which is
        // used in the order given.
        if (requestCode == PHOTE_REQUEST_ALBUM && resultCode == RESULT_OK && data != null) {
            String[] select = data.getStringArrayExtra("select");
            //判断当前list中是否有空的文字项
            if (notes.size() != 0 && notes.get(notes.size() - 1).getType().equals("text") && TextUtils.isEmpty(notes.get(notes.size() - 1).getText())) {
                notes.remove(notes.get(notes.size() - 1));
                if (isAfter && changeIndex >= notes.size()) changeIndex = notes.size() - 1;
            }
            // Inserting from last to first at the same index keeps the selection order. Example:
            // select [a, b, c] with changeIndex 0 and isAfter: c goes to 1, then b to 1, then a to
            // 1, so the list reads a, b, c from index 1.
            if (isAfter) {
                for (int i = select.length - 1; i >= 0; i--) {
                    notes.add(changeIndex + 1, new NewNoteModelItemForShow("img", select[i], null));
                }
            } else {
                for (int i = select.length - 1; i >= 0; i--) {
                    notes.add(changeIndex, new NewNoteModelItemForShow("img", select[i], null));
                }
            }
            // The adapter is notified before scrolling so that the new groups exist when
            // jumpToPostion sets the selection.
            noteAdapter.notifyDataSetChanged();
            jumpToPostion(changeIndex + 1);
        }
        // No data check here: the camera was told through EXTRA_OUTPUT to write into tempFile, and
        // the result intent is not read.
        if (requestCode == PHOTO_REQUEST_TAKEPHOTO
                && resultCode == RESULT_OK) {
            String photoPath = tempFile.getAbsolutePath();//图片绝对路径
            if (uploadSucceed) {
                preCount = notes.size();
            }
            //判断当前list中是否有空的文字项
            if (notes.size() != 0 && notes.get(notes.size() - 1).getType().equals("text") && TextUtils.isEmpty(notes.get(notes.size() - 1).getText())) {
                notes.remove(notes.get(notes.size() - 1));
                if (isAfter && changeIndex >= notes.size()) changeIndex = notes.size() - 1;
            }
            if (isAfter) {
                notes.add(changeIndex + 1, new NewNoteModelItemForShow("img", photoPath, null));
            } else {
                notes.add(changeIndex, new NewNoteModelItemForShow("img", photoPath, null));
            }
            jumpToPostion(changeIndex + 1);
            noteAdapter.notifyDataSetChanged();
            ArrayList<String> strings = new ArrayList<String>();
            strings.add(0, photoPath);
        }
        // Text result. With "isedit" the text at "index" (default 0) is overwritten in place;
        // otherwise a new text section is inserted by the changeIndex/isAfter rule. New-text
        // launches pass -1 as the index, and the row's text tap passes its group index.
        if (requestCode == ADD_WORD && resultCode == RESULT_OK && data != null) {//从添加文字返回
            String wordText = data.getStringExtra("text");
            Boolean isEdit = data.getBooleanExtra("isedit", false);
            int index = data.getIntExtra("index", 0);
            if (isEdit) {
                notes.get(index).setText(wordText);
                noteAdapter.notifyDataSetChanged();
                noteListView.setSelection(index);
            } else {
                if (isAfter) {
                    notes.add(changeIndex + 1, new NewNoteModelItemForShow("text", null, wordText));
                } else {
                    notes.add(changeIndex, new NewNoteModelItemForShow("text", null, wordText));
                }
                noteAdapter.notifyDataSetChanged();
                jumpToPostion(changeIndex + 1);
            }
        }
        // The placeholder rest section was inserted at changeIndex before AddRestActivity opened,
        // so the returned model replaces the entry at "index" instead of being added.
        if (requestCode == ADD_REST && resultCode == RESULT_OK && data != null) {//从添加餐厅返回
            NewNoteModelItemForShow modelItem = (NewNoteModelItemForShow) data.getSerializableExtra("model");
            int index = data.getIntExtra("index", 0);
            notes.set(index, modelItem);
            // Every group is expanded so that the restaurant's image children are visible; group
            // clicks are consumed in init, so the user cannot collapse them.
            for (int i = 0; i < noteAdapter.getGroupCount(); i++) {
                noteListView.expandGroup(i);
            }
            noteAdapter.notifyDataSetChanged();
            noteListView.setSelection(index);
            noteAdapter.notifyDataSetChanged();
            jumpToPostion(changeIndex + 1);
        }
        // Captions are matched by image path, not by position, so every img section holding that
        // path gets the new text, which matters when the same file was added twice.
        if (requestCode == ADD_PIC_WORD && resultCode == RESULT_OK && data != null) {//给图片加文字
            String wordText = data.getStringExtra("text");
            String path = data.getStringExtra("path");
            // getImgUrl is called on each img section, so an img section must hold a non-null path
            // or equals throws.
            for (NewNoteModelItemForShow n : notes) {
                if (n.getType().equals("img") && n.getImgUrl().equals(path)) {
                    n.setText(wordText);
                }
            }
            noteAdapter.notifyDataSetChanged();
        }
        // The picked image's Uri is passed on to the clip screen in note mode; its result comes
        // back as REQUEST_CLIP_IMAGE.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK) {

            Intent clipImageIntent = new Intent(NewNoteEditActivity.this,
                    ClipPictureActivity.class);
            clipImageIntent.setData(data.getData());
            clipImageIntent.putExtra("mode", ClipPictureActivity.MODE_NOTE);
            startActivityForResult(clipImageIntent, REQUEST_CLIP_IMAGE);
        }
        // The clipped cover is decoded by ImageUtils with a 1280 by 1280 bound and rotated when
        // readPictureDegree reports a positive angle, so the stored width and height match what is
        // shown.
        if (requestCode == REQUEST_CLIP_IMAGE && resultCode == RESULT_OK) {
            headPath = data.getStringExtra("headPath");
            Bitmap bmp = ImageUtils.decodeSampledBitmap565FromFile(headPath,
                    1280, 1280, true);
            if (bmp != null) {
                int angle = ImageUtils.readPictureDegree(headPath);//获取图片旋转角度
                if (angle > 0) {
                    bmp = ImageUtils.rotate(bmp, angle, true);
                }
                float ratio = (float) bmp.getWidth() / bmp.getHeight();
                float ratio2 = (float) Math.round(ratio * 100) / 100;
                // Setting isChangeCover makes doPublish add the cover path to the upload list;
                // cover width and height are stored as strings from the decoded, rotated bitmap.
                noteItem.setCover(headPath);
                noteItem.setCover_w(String.valueOf(bmp.getWidth()));
                noteItem.setCover_h(String.valueOf(bmp.getHeight()));
                noteItem.setIsChangeCover(true);
            }
            // The WebImageView's own bitmap is cleared so that the new cover, set as its
            // background, is not hidden behind a previously loaded URL image.
            BitmapDrawable bd = new BitmapDrawable(getResources(), bmp);
            ((WebImageView) headerView.findViewById(R.id.headImage)).setImageBitmap(null);
            headerView.findViewById(R.id.headImage).setBackgroundDrawable(bd);
        }
    }

    /**
     * Adds one to the given position because the header view added in init occupies the first slot
     * of the list; callers already pass changeIndex + 1.
     */
    private void jumpToPostion(int i) {
        noteListView.setSelection(i + 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tempFile is restored before init so that a camera result delivered after recreation
        // reads the path written by onSaveInstanceState, not a fresh timestamp name.
        if (savedInstanceState != null && savedInstanceState.containsKey("tempFile")) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }

        // The item and its edit flag are read only when present; otherwise noteItem stays null and
        // init builds an empty one.
        if (getIntent() != null && getIntent().hasExtra("notelist")) {
            noteItem = (NewNoteDetailModelItemForShow) getIntent().getSerializableExtra("notelist");
            isEditMode = getIntent().getBooleanExtra("isedit", false);
        }
        // A passed section list replaces the default empty list; init then wraps it in a new
        // noteItem if no detail item was passed.
        if (getIntent() != null && getIntent().hasExtra("notes")) {
            notes = (ArrayList<NewNoteModelItemForShow>) getIntent().getSerializableExtra("notes");
        }
        init();
    }

    /**
     * Only the camera target is saved; the sections and title are not written to the Bundle here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tempFile", tempFile.getAbsolutePath());
    }

    /**
     * Builds the views, wires every listener, attaches header and footer, sets the adapter and
     * then loads the note data. Fields referenced from listeners, such as backgroundEdit and
     * noteAdapter, are assigned before any click can arrive.
     */
    public void init() {
        setContentView(R.layout.new_note_edit_layout);

        dialog = new YWProgressDialog(this);
        // The dialog cannot be cancelled, so it stays on screen until a reply, success or failure
        // handler dismisses it.
        dialog.setCancelable(false);

        noteListView = (ExpandableListView) findViewById(R.id.noteContents);
        //去掉indicate
        noteListView.setGroupIndicator(null);
        // Returning true consumes group clicks, so the default expand/collapse toggle does not run
        // and groups stay expanded after init expands them.
        noteListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                return true;
            }
        });
        //headview
        headerView = getLayoutInflater().inflate(
                R.layout.new_note_header, null);
        // Delete asks for confirmation first; the analytics event records the uid and the note id
        // when they exist.
        noteDelete = (TextView) headerView.findViewById(R.id.note_del);
        noteDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> event = new HashMap<String, String>();
                if (Common._AccountInfo != null) event.put("yw_uid", Common._AccountInfo.getUid());
                if (!TextUtils.isEmpty(noteItem.getId())) event.put("yw_id", noteItem.getId());
                MobClickEventUtils.addEvent(NewNoteEditActivity.this, "ne_dc", event);
                new AlertDialog.Builder(NewNoteEditActivity.this)
                        .setTitle("提醒您")
                        .setMessage("是否删除这篇食记")
                        .setPositiveButton("删除",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // A server delete is sent only when the note has a server
                                        // id and the screen was opened by a for-result overload;
                                        // the reply handler finishes the screen. Otherwise only
                                        // the local draft is removed.
                                        if (!TextUtils.isEmpty(noteItem.getId()) && fromMylist) {//已发表，并且从我的食记列表中进入
                                            NewNoteEditActivity.this.dialog.show("正在删除");
                                            NewNoteEditActivity.this.dialog.setCancelable(false);
                                            request(new NewNoteDeleteRequestModel(noteItem.getId(), "delnote"));
                                        } else {
                                            isDelete = true;
                                            delLocalData();
                                            NewNoteEditActivity.this.dialog.show("正在删除");
                                            NewNoteEditActivity.this.dialog.setCancelable(false);
                                            // The local path shows "deleting" for 1000 ms on the
                                            // main thread before closing; isDelete is set first so
                                            // that onStop does not cancel an upload.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    NewNoteEditActivity.this.dialog.dismiss();
                                                    finish();
                                                }
                                            }, 1000);
                                        }
                                    }
                                }).setNegativeButton("取消", null).show();
            }
        });
        footerView = getLayoutInflater().inflate(R.layout.new_note_edit_footer, null);
        // Footer publish. Checks in order: logged in, title not empty, at least one section. A
        // lone empty text section is rejected; with more sections a trailing empty text section is
        // removed before doPublish. When logged out, AccountActivity runs the same checks after a
        // successful login.
        footerView.findViewById(R.id.finishBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> event = new HashMap<String, String>();
                if (Common._AccountInfo != null) event.put("yw_uid", Common._AccountInfo.getUid());
                MobClickEventUtils.addEvent(NewNoteEditActivity.this, "ne_pc", event);
                if (Common.getLoginState()) {
                    if (!TextUtils.isEmpty(title.getText().toString())) {
                        // Example: notes [text ""] gives the "add content" toast; notes [img, text
                        // ""] loses the trailing text and publishes [img]; notes [text "", img]
                        // publishes unchanged because only the last section is checked.
                        if (notes.size() != 0) {
                            if (notes.size() == 1) {
                                if (TextUtils.isEmpty(notes.get(notes.size() - 1).getText()) && notes.get(notes.size() - 1).getType().equals("text")) {
                                    Toast.makeText(NewNoteEditActivity.this, "请给您的精美食记增添一些内容吧", Toast.LENGTH_SHORT).show();
                                } else {
                                    doPublish();
                                }
                            } else {
                                if (TextUtils.isEmpty(notes.get(notes.size() - 1).getText()) && notes.get(notes.size() - 1).getType().equals("text")) {
                                    notes.remove(notes.size() - 1);
                                }
                                doPublish();
                            }
                        } else {
                            Toast.makeText(NewNoteEditActivity.this, "请给您的精美食记增添一些内容吧", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(NewNoteEditActivity.this, "请给您的精美食记起一个标题吧", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The login callback repeats the same title and content checks, since the user
                    // could not be checked before logging in.
                    AccountActivity.open(NewNoteEditActivity.this, new AccountActivity.LoginListener() {
                        @Override
                        public void onSuccess() {
                            if (!TextUtils.isEmpty(title.getText().toString())) {
                                if (notes.size() != 0) {
                                    if (notes.size() == 1) {
                                        if (TextUtils.isEmpty(notes.get(notes.size() - 1).getText()) && notes.get(notes.size() - 1).getType().equals("text")) {
                                            Toast.makeText(NewNoteEditActivity.this, "请给您的精美食记增添一些内容吧", Toast.LENGTH_SHORT).show();
                                        } else {
                                            doPublish();
                                        }
                                    } else {
                                        if (TextUtils.isEmpty(notes.get(notes.size() - 1).getText()) && notes.get(notes.size() - 1).getType().equals("text")) {
                                            notes.remove(notes.size() - 1);
                                        }
                                        doPublish();
                                    }
                                } else {
                                    Toast.makeText(NewNoteEditActivity.this, "请给您的精美食记增添一些内容吧", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(NewNoteEditActivity.this, "请给您的精美食记起一个标题吧", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailed(String error) {
                            Toast.makeText(NewNoteEditActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

        ((WebImageView) headerView.findViewById(R.id.headImage))
                .setBackgroundResource(R.drawable.note_moren);
        // Author avatar, name and level come from the signed-in account; when there is none, those
        // header views stay as inflated.
        if (Common._AccountInfo != null) {
            ((WebImageView) headerView.findViewById(R.id.authorHeader))
                    .setImageUrl(Common._AccountInfo.getHeader());
            ((TextView) headerView.findViewById(R.id.authorName)).setText(Common._AccountInfo.getUname());
            ((TextView) headerView.findViewById(R.id.authorLv)).setText("LV" + Common._AccountInfo.getLv());
        }
        //更改封面
        headerView.findViewById(R.id.fengmian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any image can be picked; the result goes to the REQUEST_PICK_IMAGE branch, which
                // starts the clip step.
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, REQUEST_PICK_IMAGE);
            }
        });
        title = (EditText) headerView.findViewById(R.id.note_title);

        // These views form the header's add row: a plus icon, a sliding placeholder, and the
        // option panel with picture, text, restaurant and close buttons.
        final ImageView add1 = (ImageView) headerView.findViewById(R.id.header_add);//当前列表第一个增添图标

        final RelativeLayout layout = (RelativeLayout) headerView.findViewById(R.id.note_word_add_2);//添加图片的布局

        final RelativeLayout picchooselayout1 = (RelativeLayout) headerView.findViewById(R.id.add_layout);

        final RelativeLayout picchooselayoutgone = (RelativeLayout) headerView.findViewById(R.id.add_layout_gone);
        // Opening the option panel: the icon rotates -90 degrees in 300 ms, then hides while the
        // placeholder slides 215 dp left in 324 ms, and only then the panel becomes visible. The
        // close button plays the reverse.
        add1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RotateAnimation animationRotate = new RotateAnimation(0, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animationRotate.setDuration(300);
                add1.startAnimation(animationRotate);
                animationRotate.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        add1.setVisibility(View.GONE);
                        // dip2px converts 215 dp to pixels for the current screen, so the slide
                        // covers the same physical distance on any density.
                        Animation animation1 = new TranslateAnimation(0, -DPIUtil.dip2px(215), 0, 0);
                        animation1.setDuration(324);
                        picchooselayoutgone.startAnimation(animation1);
                        animation1.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                picchooselayout1.setVisibility(View.VISIBLE);
                                add1.setVisibility(View.GONE);
                                picchooselayoutgone.clearAnimation();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        });

        // Header-level options insert at the very top: changeIndex 0 with isAfter false, so a
        // returning photo or text goes in at index 0.
        picchooselayout1.findViewById(R.id.tupian).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MobClickEventUtils.addEvent(NewNoteEditActivity.this, "ne_ap", null);
                setMaskBackground(true);
                showBackgroundChoose();
                // The anchor is set after the sheet is shown, but before any result can arrive, so
                // the result handler sees these values.
                changeIndex = 0;
                isAfter = false;
            }
        });
        picchooselayout1.findViewById(R.id.wenzi).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MobClickEventUtils.addEvent(NewNoteEditActivity.this, "ne_at", null);
                // Opened with empty text and index -1; changeIndex and isAfter are set after the
                // launch call, which is in time because the result arrives in a later callback.
                AddWordActivity.open(NewNoteEditActivity.this, ADD_WORD, "", -1);
                changeIndex = 0;
                isAfter = false;
            }
        });
        // A blank rest placeholder is inserted at index 0 and passed with its index to
        // AddRestActivity; the ADD_REST result replaces it in place.
        picchooselayout1.findViewById(R.id.jingdian).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                changeIndex = 0;
                notes.add(changeIndex, new NewNoteModelItemForShow("rest", "", "", 0));
                noteAdapter.notifyDataSetChanged();
                noteListView.setSelection(changeIndex);
                AddRestActivity.open(NewNoteEditActivity.this, ADD_REST, notes.get(changeIndex), changeIndex);
            }
        });
        picchooselayout1.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close rotates the close button 90 degrees, then slides the panel 215 dp right,
                // hides it and shows the plus icon again.
                RotateAnimation animationRotate = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animationRotate.setDuration(300);
                view.startAnimation(animationRotate);
                animationRotate.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Animation animation1 = new TranslateAnimation(0, DPIUtil.dip2px(215), 0, 0);
                        animation1.setDuration(324);
                        picchooselayout1.startAnimation(animation1);
                        animation1.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                picchooselayout1.clearAnimation();
                                picchooselayout1.setVisibility(View.GONE);
                                add1.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        //头部结束按钮
        noteFinish = (TextView) headerView.findViewById(R.id.note_finish);
        // Header publish; it runs the same checks and login flow as the footer button.
        noteFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> event = new HashMap<String, String>();
                if (Common._AccountInfo != null) event.put("yw_uid", Common._AccountInfo.getUid());
                MobClickEventUtils.addEvent(NewNoteEditActivity.this, "ne_pc", event);
                if (Common.getLoginState()) {
                    if (!TextUtils.isEmpty(title.getText().toString())) {
                        if (notes.size() != 0) {
                            if (notes.size() == 1) {
                                if (TextUtils.isEmpty(notes.get(notes.size() - 1).getText()) && notes.get(notes.size() - 1).getType().equals("text")) {
                                    Toast.makeText(NewNoteEditActivity.this, "请给您的精美食记增添一些内容吧", Toast.LENGTH_SHORT).show();
                                } else {
                                    doPublish();
                                }
                            } else {
                                if (TextUtils.isEmpty(notes.get(notes.size() - 1).getText()) && notes.get(notes.size() - 1).getType().equals("text")) {
                                    notes.remove(notes.size() - 1);
                                }
                                doPublish();
                            }
                        } else {
                            Toast.makeText(NewNoteEditActivity.this, "请给您的精美食记增添一些内容吧", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(NewNoteEditActivity.this, "请给您的精美食记起一个标题吧", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    AccountActivity.open(NewNoteEditActivity.this, new AccountActivity.LoginListener() {
                        @Override
                        public void onSuccess() {
                            if (!TextUtils.isEmpty(title.getText().toString())) {
                                if (notes.size() != 0) {
                                    if (notes.size() == 1) {
                                        if (TextUtils.isEmpty(notes.get(notes.size() - 1).getText()) && notes.get(notes.size() - 1).getType().equals("text")) {
                                            Toast.makeText(NewNoteEditActivity.this, "请给您的精美食记增添一些内容吧", Toast.LENGTH_SHORT).show();
                                        } else {
                                            doPublish();
                                        }
                                    } else {
                                        if (TextUtils.isEmpty(notes.get(notes.size() - 1).getText()) && notes.get(notes.size() - 1).getType().equals("text")) {
                                            notes.remove(notes.size() - 1);
                                        }
                                        doPublish();
                                    }
                                } else {
                                    Toast.makeText(NewNoteEditActivity.this, "请给您的精美食记增添一些内容吧", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(NewNoteEditActivity.this, "请给您的精美食记起一个标题吧", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailed(String error) {
                            Toast.makeText(NewNoteEditActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        backBtn = (TextView) headerView.findViewById(R.id.back_btn);
        // Back finishes without a save step; drafts are written only by saveLocalData, which
        // doPublish and onFail call.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //选取图片来源本地还是相机
        fromCamera = (TextView) findViewById(R.id.background_from_camera);
        // chooseFromCamera creates a new tempFile before launching, so each capture writes to its
        // own timestamped file.
        fromCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobClickEventUtils.addEvent(NewNoteEditActivity.this, "ne_sph", null);
                chooseFromCamera(PHOTO_REQUEST_TAKEPHOTO, changeIndex, isAfter);
                hideBackgroundChoose();
            }
        });
        fromAlbum = (TextView) findViewById(R.id.background_from_album);
        fromAlbum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobClickEventUtils.addEvent(NewNoteEditActivity.this, "ne_sal", null);
                // The album screen is opened with the argument 9 and returns its picks as a
                // "select" path array under PHOTE_REQUEST_ALBUM.
                AddPhotoActivity.open(NewNoteEditActivity.this, 9, PHOTE_REQUEST_ALBUM);
                hideBackgroundChoose();
            }
        });
        cancel = (TextView) findViewById(R.id.background_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideBackgroundChoose();
            }
        });
        //选项
        chooseEdit = (RelativeLayout) findViewById(R.id.userinfo_choose_edit);
        //模板
        maskView = (LinearLayout) findViewById(R.id.personal_bottom_mask_layout);
        // A tap on the dimmed mask dismisses the source sheet when it is showing.
        maskView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (backgroundEdit.isShown()) {
                    hideBackgroundChoose();
                }
            }
        });
        // Assigned after the mask listener that reads it; that is fine because the listener runs
        // only on a later click.
        backgroundEdit = (LinearLayout) findViewById(R.id.background_edit);
        noteAdapter = new NoteExpandableListAdapter(this);
        // Header and footer are added before setAdapter, which older platform versions require;
        // passing false makes them unselectable.
        noteListView.addHeaderView(headerView, null, false);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        noteListView.addFooterView(footerView, null, false);
        // Touching the list hides the keyboard for the title; returning false lets the list still
        // scroll and dispatch clicks.
        noteListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideIMM(title);
                return false;
            }
        });
        noteListView.setAdapter(noteAdapter);
        // With a passed detail item, initNoteData takes notes from it and fills the title and
        // cover. Otherwise a blank noteItem is created and given the notes list, whether it came
        // from the "notes" extra or is the default empty list.
        if (noteItem != null) {
            initNoteData();
            for (int i = 0; i < noteAdapter.getGroupCount(); i++) {
                noteListView.expandGroup(i);
            }
            noteAdapter.notifyDataSetChanged();
        } else {
            // Both branches expand every group so that restaurant images show, then notify the
            // adapter to draw the new data.
            if(notes!=null){
                noteItem = new NewNoteDetailModelItemForShow(new JSONObject());
                noteItem.setItems(notes);
                for (int i = 0; i < noteAdapter.getGroupCount(); i++) {
                    noteListView.expandGroup(i);
                }
                noteAdapter.notifyDataSetChanged();
            } else{
                noteItem = new NewNoteDetailModelItemForShow(new JSONObject());
                notes = new ArrayList<NewNoteModelItemForShow>();
                noteItem.setItems(notes);
                for (int i = 0; i < noteAdapter.getGroupCount(); i++) {
                    noteListView.expandGroup(i);
                }
                noteAdapter.notifyDataSetChanged();
            }
        }
    }

    private void commitPic() {
    }

    /**
     * A TranslateAnimation only moves the drawing, so on end the view's real layout is shifted by
     * the same delta. Example: from 0 to 200 moves left by +200, keeping top, width and height.
     */
    public void slideview(final float fromXDelta,
                          final float toXDelta, final View view) {

        TranslateAnimation anim = new TranslateAnimation(fromXDelta, toXDelta,
                0, 0);
        anim.setInterpolator(new OvershootInterpolator());
        anim.setDuration(324);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 设置组件新位置
                int left = view.getLeft() + (int) (toXDelta - fromXDelta);
                int top = view.getTop();
                int width = view.getWidth();
                int height = view.getHeight();
                // The animation is cleared before layout so that the offset is not applied twice,
                // once by the animation and once by the new position.
                view.clearAnimation();
                view.layout(left, top, left + width, top + height);
            }
        });
        view.startAnimation(anim);
    }


    /**
     * Saves a draft first, so a failed upload or post leaves the work stored. It then collects
     * local files not yet on the server: a changed cover, img sections with no id and not
     * uploaded, and the images of rest sections with no id. If any exist, they are uploaded and
     * onSuccess posts; otherwise it posts at once.
     */
    private void doPublish() {
        saveLocalData();
        ArrayList<String> toupload = new ArrayList<String>();
        // The cover is uploaded only when it was changed through the clip flow, which is what sets
        // isChangeCover.
        if (noteItem != null && !TextUtils.isEmpty(noteItem.getCover()) && noteItem.isChangeCover()) {
            toupload.add(noteItem.getCover());
        }
        for (NewNoteModelItemForShow item : notes) {
            if (item.getType().equals("img") && TextUtils.isEmpty(item.getId()) && !item.getIsUpload()) {
                toupload.add(item.getImgUrl());
            }
            // Restaurant images are checked only when their rest section itself has no id and is
            // not marked uploaded; inside it, each image needs no id and no uploaded flag.
            if (item.getType().equals("rest") && TextUtils.isEmpty(item.getId()) && !item.getIsUpload()) {
                for (NewNoteRestModelItem m : item.getRestModelItems()) {
                    if (!m.isUpload() && TextUtils.isEmpty(m.getId())) {
                        toupload.add(m.getValue());
                    }
                }
            }
        }
        // The dialog starts at 0 of N; onProgress then rewrites it. Example: two new photos and a
        // new cover give "0/3" here.
        if (toupload != null && toupload.size() > 0) {
            uploadData(toupload, true);
            dialog.show("正在上传图片：" + 0 + "/" + toupload.size() + "张");
        } else {
            // The text from the header's firstText field is copied into noteItem before building
            // the post content, so it is part of what is sent.
            noteItem.setFirstText(((EditText) headerView.findViewById(R.id.firstText)).getText().toString());
            String content = this.noteItem.createPostContent();
            dialog.show("正在发布");
            request(new NewNotePostRequestModel(content));
        }
    }

    /**
     * Asks the input method to show the keyboard for the given field, with no flags.
     */
    private void showIMM(final EditText et) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, 0);
    }

    /**
     * Hides the keyboard through the field's window token; called on every list touch.
     */
    private void hideIMM(final EditText et) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getApplicationWindowToken(), 0);
    }

    /**
     * Must run after init has inflated the header, since it writes into the title and cover views.
     * A null item list is replaced by an empty one handed back to noteItem, so notes is not null
     * afterwards.
     */
    private void initNoteData() {
        notes = noteItem.getItems();
        if (notes == null) {
            notes = new ArrayList<NewNoteModelItemForShow>();
            noteItem.setItems(notes);
        }
        if (!TextUtils.isEmpty(noteItem.getTitle())) {
            title.setText(noteItem.getTitle());
        }

        // A stored cover is loaded from its URL or path; without one the default background set in
        // init stays.
        if (!TextUtils.isEmpty(noteItem.getCover())) {
            ((WebImageView) headerView.findViewById(R.id.headImage)).setImageUrl(noteItem.getCover());
        }
    }

    /**
     * Upload progress, keyed by file. Each path is turned into a key with
     * UploadController.getKeyofFile and compared; matching img sections and restaurant images are
     * marked uploaded, so a retried doPublish skips them.
     */
    @Override
    public void onProgress(String key, int cur, int count,
                           UploadController controller) {
        Log.d("upload state", "cur" + Integer.toString(cur));
        // 查找
        for (int i = 0; i < notes.size(); i++) {
            if (!notes.get(i).getIsUpload()) {
                if (notes.get(i).getType().equals("img") && UploadController.getKeyofFile(notes.get(i).getImgUrl()).equals(key)) {
                    notes.get(i).setIsUpload(true);
                }
            }
            // Restaurant images are checked independently of the img test above, since they live
            // as children of a rest section rather than in notes.
            if (notes.get(i).getType().equals("rest") && !notes.get(i).getIsUpload()) {
                for (NewNoteRestModelItem m : notes.get(i).getRestModelItems()) {
                    if (!m.isUpload() && UploadController.getKeyofFile(m.getValue()).equals(key)) {
                        m.setIsUpload(true);
                    }
                }
            }
        }
        // cur counts from zero. Example: cur 0 and count 3 give "1/3".
        dialog.show("正在上传图片:" + (cur + 1) + "/" + count + "张");
    }

    /**
     * All files are uploaded, so the post is built and sent; the progress dialog stays up and is
     * dismissed by the reply handler.
     */
    @Override
    public void onSuccess(UploadController controller) {
        noteItem.setFirstText(((EditText) headerView.findViewById(R.id.firstText)).getText().toString());
        String content = this.noteItem.createPostContent();
        request(new NewNotePostRequestModel(content));
    }

    /**
     * Shared by upload failures and by failed publish replies. It closes the dialog, logs an
     * analytics event, and saves the draft again when there is a title or any section, so flags
     * set during the upload are stored too.
     */
    @Override
    public void onFail(UploadController controller) {
        dialog.dismiss();
        HashMap<String, String> event = new HashMap<String, String>();
        if (Common._AccountInfo != null) event.put("yw_uid", Common._AccountInfo.getUid());
        MobClickEventUtils.addEvent(NewNoteEditActivity.this, "ne_pf", event);
        if (!TextUtils.isEmpty(title.getText().toString()) || notes.size() != 0) {
            saveLocalData();
        }
        Toast.makeText(this, "抱歉，发布失败，请稍后重试", Toast.LENGTH_SHORT).show();

    }

    private boolean animating = false;

    /**
     * The container and the sheet are made visible before the slide-in starts; the mask is faded
     * in when the animation begins.
     */
    private void showBackgroundChoose() {
        chooseEdit.setVisibility(View.VISIBLE);
        backgroundEdit.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(this,
                R.anim.slide_in_from_bottom);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

                setMaskBackground(true);
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
            }
        });
        backgroundEdit.startAnimation(anim);
    }

    /**
     * The camera writes into a fresh tempFile passed as a file Uri through EXTRA_OUTPUT; the index
     * and order extras travel with the intent, while the result handler uses the changeIndex and
     * isAfter fields.
     */
    private void chooseFromCamera(int requcode, int index, boolean boo) {
        // 拍照前的名字，最好使用系统当前时间来命名照片名称
        tempFile = new File(Common.PATH_CACHE,
                getPhotoFileName());
        // 获得相机的Intent对象
        Intent incomintent = new Intent(
                "android.media.action.IMAGE_CAPTURE");
        // Uri.fromFile requires the cache directory Common.PATH_CACHE to exist, because the camera
        // writes the photo straight to that path.
        incomintent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(tempFile));

        incomintent.putExtra("changeIndex", index);
        incomintent.putExtra("isAfter", boo);

        startActivityForResult(incomintent, requcode);

    }

    private LinearLayout backgroundEdit;

    /**
     * The mask goes away at once, but the sheet is set GONE only when its slide-out ends, so the
     * animation stays visible.
     */
    private void hideBackgroundChoose() {
        setMaskBackground(false);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                backgroundEdit.setVisibility(View.GONE);
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        backgroundEdit.startAnimation(anim);
    }

    /**
     * Visibility is set before the fade starts; both directions load their animation resources
     * again on each call.
     */
    private void setMaskBackground(boolean show) {

        if (show) {
            maskView.setVisibility(View.VISIBLE);
            maskView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        } else {
            maskView.setVisibility(View.GONE);
            maskView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out_exit));
        }
    }

    /**
     * 上传照片
     *
     * @param images   照片路径
     */
    public void uploadData(ArrayList<String> images, boolean isCommit) {
        // One controller is created on first use and this activity is its listener; later
        // publishes reuse it, and onStop cancels it.
        if (uploadController == null) {
            uploadController = new UploadController();
            uploadController.setUploadListener(this);
        }
        uploadController.upload(images);
    }

    /**
     * Groups are the entries of notes and children are the restaurant images of a group.
     * getChildrenCount is called for expanded groups of every type, so text and img sections must
     * also return a non-null restModelItems list.
     */
    public class NoteExpandableListAdapter extends BaseExpandableListAdapter {
        private Context mContext = null;

        public NoteExpandableListAdapter(Context context) {
            mContext = context;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        /**
         * Children are read live from notes, so after inserts or removals the adapter must be
         * notified before the list asks again.
         */
        @Override
        public Object getChild(int i, int j) {
            return notes.get(i).getRestModelItems().get(j);
        }

        @Override
        public long getChildId(int i, int j) {
            return j;
        }

        /**
         * Binds one restaurant image. Images with a server id load from their URL with the stored
         * width/height ratio; local files are decoded with a 640 bound and rotated, and their
         * pixel sizes are written back into the item for posting. The last child also shows the
         * add row for this section.
         */
        @Override
        public View getChildView(final int i, final int j, boolean isLastChild, View view, ViewGroup viewGroup) {
            NewNoteRestModelItem item = notes.get(i).getRestModelItems().get(j);
            // A recycled view is reused only when it contains picText; otherwise the child layout
            // is inflated again.
            if (view == null || view.findViewById(R.id.picText) == null) {
                view = getLayoutInflater().inflate(R.layout.new_note_rest_img_edit_item, null);
            }

            final WebImageView note_pic = (WebImageView) view.findViewById(R.id.note_pic);
            // For images with an id, w and h must hold numeric strings, or Float.valueOf throws
            // while binding.
            if (!TextUtils.isEmpty(item.getId())) {
                note_pic.setImageUrl(item.getValue());
                note_pic.setRatio(Float.valueOf(item.getW()) / Float.valueOf(item.getH()));
            } else {
                // Decoded on the UI thread each time the child is bound, so scrolling reloads the
                // file.
                Bitmap bmp = ImageUtils.decodeSampledBitmap565FromFile(
                        item.getValue(), 640, 640, true);
                if (bmp != null) {
                    int angle = ImageUtils.readPictureDegree(item.getValue());
                    if (angle > 0) {
                        bmp = ImageUtils.rotate(bmp, angle, true);
                    }
                    // The ratio is rounded to two decimals. Example: 640 by 480 gives 1.3333,
                    // Math.round(133.33) is 133, so 1.33.
                    float ratio = (float) bmp.getWidth() / bmp.getHeight();
                    float ratio2 = (float) Math.round(ratio * 100) / 100;
                    item.setW(String.valueOf(bmp.getWidth()));
                    item.setH(String.valueOf(bmp.getHeight()));
                    note_pic.setRatio(ratio2);
                    ViewGroup.LayoutParams para = note_pic.getLayoutParams();
                    para.height = bmp.getHeight();
                    para.width = bmp.getWidth();
                    note_pic.setLayoutParams(para);
                }
                BitmapDrawable bd = new BitmapDrawable(getResources(), bmp);
                note_pic.setBackgroundDrawable(bd);
            }
            final TextView addPicWord = (TextView) view.findViewById(R.id.picText);

            // An empty description hides the caption block; a non-empty one is converted by
            // FaceConversionUtil into a SpannableString before display.
            if (TextUtils.isEmpty(item.getDesc())) {
                view.findViewById(R.id.pic_info_layout).setVisibility(View.GONE);
            } else {
                SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(NewNoteEditActivity.this, item.getDesc());
                view.findViewById(R.id.pic_info_layout).setVisibility(View.VISIBLE);
                addPicWord.setText(spannableString);
            }
            // Only the last image of a restaurant shows the add row, so new content is offered
            // after the whole restaurant block.
            if (isLastChild) {
                view.findViewById(R.id.note_word_add_2).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.note_word_add_2).setVisibility(View.GONE);
            }
            final ImageView add1 = (ImageView) view.findViewById(R.id.header_add);//当前列表第一个增添图标

            RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.note_word_add_2);//添加图片的布局

            final RelativeLayout picchooselayout1 = (RelativeLayout) view.findViewById(R.id.add_layout);

            final RelativeLayout picchooselayoutgone = (RelativeLayout) view.findViewById(R.id.add_layout_gone);

            // Listeners are attached again on every bind, so their closures use this binding's
            // group index i even when the view is recycled.
            add1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RotateAnimation animationRotate = new RotateAnimation(0, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animationRotate.setDuration(300);
                    add1.startAnimation(animationRotate);
                    animationRotate.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            add1.setVisibility(View.GONE);
                            Animation animation1 = new TranslateAnimation(0, -DPIUtil.dip2px(215), 0, 0);
                            animation1.setDuration(324);
                            picchooselayoutgone.startAnimation(animation1);
                            animation1.setAnimationListener(new Animation.AnimationListener() {

                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    picchooselayoutgone.clearAnimation();
                                    add1.setVisibility(View.GONE);
                                    picchooselayout1.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
            });
            // Row-level options insert after group i: changeIndex i with isAfter true.
            picchooselayout1.findViewById(R.id.tupian).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MobClickEventUtils.addEvent(NewNoteEditActivity.this, "ne_ap", null);
                    setMaskBackground(true);
                    showBackgroundChoose();
                    changeIndex = i;
                    isAfter = true;
                }
            });
            picchooselayout1.findViewById(R.id.wenzi).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MobClickEventUtils.addEvent(NewNoteEditActivity.this, "ne_at", null);
                    AddWordActivity.open(NewNoteEditActivity.this, ADD_WORD, "", -1);
                    changeIndex = i;
                    isAfter = true;
                }
            });
            // A restaurant is placed directly at i + 1 as a placeholder and its index is passed to
            // AddRestActivity; it does not use isAfter.
            picchooselayout1.findViewById(R.id.jingdian).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    changeIndex = i + 1;
                    notes.add(changeIndex, new NewNoteModelItemForShow("rest", "", "", 0));
                    noteAdapter.notifyDataSetChanged();
                    noteListView.setSelection(changeIndex);
                    AddRestActivity.open(NewNoteEditActivity.this, ADD_REST, notes.get(changeIndex), changeIndex);
                }
            });
            picchooselayout1.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RotateAnimation animationRotate = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animationRotate.setDuration(300);
                    view.startAnimation(animationRotate);
                    animationRotate.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            Animation animation1 = new TranslateAnimation(0, DPIUtil.dip2px(215), 0, 0);
                            animation1.setDuration(324);
                            picchooselayout1.startAnimation(animation1);
                            animation1.setAnimationListener(new Animation.AnimationListener() {

                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    picchooselayout1.clearAnimation();
                                    picchooselayout1.setVisibility(View.GONE);
                                    add1.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            });
            return view;
        }

        /**
         * The child count is read from the section's restModelItems at every call.
         */
        @Override
        public int getChildrenCount(int i) {
            return notes.get(i).getRestModelItems().size();
        }

        @Override
        public Object getGroup(int i) {
            return notes.get(i);
        }

        /**
         * The group count is the size of notes, including sections marked deleted, which stay in
         * the list.
         */
        @Override
        public int getGroupCount() {
            return notes.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * Chooses one of three layouts by section type. A recycled view is reused only if it
         * contains that type's marker view, otherwise the layout is inflated again. Sections
         * marked deleted stay in notes but are squashed to a height of 1 at the end.
         */
        @Override
        public View getGroupView(final int i, boolean isExpanded, View view, ViewGroup viewGroup) {
            final NewNoteModelItemForShow item = notes.get(i);
            if (notes.get(i).getType().equals("text")) {

                // wordText exists only in the text layout, so a recycled img or rest row is not
                // reused here.
                if (view == null || view.findViewById(R.id.wordText) == null) {
                    view = getLayoutInflater().inflate(
                            R.layout.new_note_word_item,
                            null);
                }
                uploadSuccessNum++;
                view.setTag(notes.get(i).getType());
                final TextView word = (TextView) view.findViewById(R.id.wordText);
                // Tapping the text opens AddWordActivity with the current text and this group's
                // index; the ADD_WORD result then edits it in place.
                word.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HashMap<String, String> event = new HashMap<String, String>();
                        event.put("type", "0");
                        AddWordActivity.open(NewNoteEditActivity.this, ADD_WORD, word.getText().toString(), i);
                    }
                });
                if (!TextUtils.isEmpty(item.getText())) {
                    SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(NewNoteEditActivity.this, item.getText());
                    word.setText(spannableString);
                }
                final ImageView delete = (ImageView) view.findViewById(R.id.word_delete);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(NewNoteEditActivity.this)
                                .setTitle("提醒您")
                                .setMessage("是否删除这条")
                                .setPositiveButton("删除",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // A section with a server id is kept and marked with
                                                // del "1", so it stays in notes and is drawn 1 px
                                                // high; a section without an id is removed. The
                                                // adapter is notified so every row is bound again
                                                // with fresh indexes.
                                                NewNoteModelItemForShow item = notes.get(i);
                                                if (!TextUtils.isEmpty(item.getId())) {
                                                    notes.get(i).setDel("1");
                                                } else {
                                                    notes.remove(i);
                                                }
                                                uploadSuccessNum--;
                                                noteAdapter.notifyDataSetChanged();
                                            }
                                        }).setNegativeButton("取消", null).show();
                    }
                });
                //以下为某个一级list，第一级点击的选项处理
                final ImageView add1 = (ImageView) view.findViewById(R.id.header_add);//当前列表第一个增添图标

                RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.note_word_add_2);//添加图片的布局

                final RelativeLayout picchooselayout1 = (RelativeLayout) view.findViewById(R.id.add_layout);

                final RelativeLayout picchooselayoutgone = (RelativeLayout) view.findViewById(R.id.add_layout_gone);

                add1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RotateAnimation animationRotate = new RotateAnimation(0, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        animationRotate.setDuration(300);
                        add1.startAnimation(animationRotate);
                        animationRotate.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                add1.setVisibility(View.GONE);
                                Animation animation1 = new TranslateAnimation(0, -DPIUtil.dip2px(215), 0, 0);
                                animation1.setDuration(324);
                                picchooselayoutgone.startAnimation(animation1);
                                animation1.setAnimationListener(new Animation.AnimationListener() {

                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        picchooselayoutgone.clearAnimation();
                                        add1.setVisibility(View.GONE);
                                        picchooselayout1.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                    }
                });
                picchooselayout1.findViewById(R.id.tupian).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MobClickEventUtils.addEvent(NewNoteEditActivity.this, "ne_ap", null);
                        setMaskBackground(true);
                        showBackgroundChoose();
                        changeIndex = i;
                        isAfter = true;
                    }
                });
                picchooselayout1.findViewById(R.id.wenzi).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MobClickEventUtils.addEvent(NewNoteEditActivity.this, "ne_at", null);
                        AddWordActivity.open(NewNoteEditActivity.this, ADD_WORD, "", -1);
                        changeIndex = i;
                        isAfter = true;
                    }
                });
                picchooselayout1.findViewById(R.id.jingdian).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        changeIndex = i + 1;
                        notes.add(changeIndex, new NewNoteModelItemForShow("rest", "", "", 0));
                        noteAdapter.notifyDataSetChanged();
                        noteListView.setSelection(changeIndex);
                        AddRestActivity.open(NewNoteEditActivity.this, ADD_REST, notes.get(changeIndex), changeIndex);
                    }
                });
                picchooselayout1.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RotateAnimation animationRotate = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        animationRotate.setDuration(300);
                        view.startAnimation(animationRotate);
                        animationRotate.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                Animation animation1 = new TranslateAnimation(0, DPIUtil.dip2px(215), 0, 0);
                                animation1.setDuration(324);
                                picchooselayout1.startAnimation(animation1);
                                animation1.setAnimationListener(new Animation.AnimationListener() {

                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        picchooselayout1.clearAnimation();
                                        picchooselayout1.setVisibility(View.GONE);
                                        add1.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                });
            } else if (notes.get(i).getType().equals("img")) {

                // picText exists in the picture layout, so that is the marker for reuse here.
                if (view == null || view.findViewById(R.id.picText) == null) {
                    view = getLayoutInflater().inflate(
                            R.layout.new_note_pic_item,
                            null);
                }
                view.setTag(notes.get(i).getType());
                uploadSuccessNum++;
                final WebImageView note_pic = (WebImageView) view.findViewById(R.id.note_pic);
                // Images with a server id load from their URL using the stored w/h; local ones are
                // decoded with a 640 bound and their size and ratio stored back into the section
                // for posting.
                if (!TextUtils.isEmpty(item.getId())) {
                    note_pic.setImageUrl(item.getImgUrl());
                    note_pic.setRatio(Float.valueOf(notes.get(i).getW()) / Float.valueOf(notes.get(i).getH()));
                } else {
                    Bitmap bmp = ImageUtils.decodeSampledBitmap565FromFile(
                            notes.get(i).getImgUrl(), 640, 640, true);
                    if (bmp != null) {
                        int angle = ImageUtils.readPictureDegree(notes.get(i).getImgUrl());
                        if (angle > 0) {
                            bmp = ImageUtils.rotate(bmp, angle, true);
                        }
                        // Same rounding as for restaurant images: 640 by 480 gives 1.33. The
                        // layout params take the decoded pixel size.
                        float ratio = (float) bmp.getWidth() / bmp.getHeight();
                        float ratio2 = (float) Math.round(ratio * 100) / 100;
                        item.setImgRatio(ratio2);
                        item.setW(String.valueOf(bmp.getWidth()));
                        item.setH(String.valueOf(bmp.getHeight()));
                        ViewGroup.LayoutParams para = note_pic.getLayoutParams();
                        note_pic.setRatio(ratio2);
                        para.height = bmp.getHeight();
                        para.width = bmp.getWidth();
                        note_pic.setLayoutParams(para);
                    }
                    // The bitmap may be null if decoding failed; it is passed to setImageBitmap as
                    // is.
                    note_pic.setImageBitmap(bmp);
                }
                final TextView addPicWord = (TextView) view.findViewById(R.id.picText);
                // Tapping the picture or its caption opens AddPicWordActivity with the path and
                // current caption; the ADD_PIC_WORD result finds the section again by that path.
                note_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HashMap<String, String> event = new HashMap<String, String>();
                        event.put("type", "1");
                        MobClickEventUtils.addEvent(NewNoteEditActivity.this, "ne_ed", event);
                        AddPicWordActivity.open(NewNoteEditActivity.this, ADD_PIC_WORD, item.getImgUrl(), addPicWord.getText().toString());
                    }
                });

                // An empty caption sets the text to "" so that a recycled view does not keep the
                // previous row's caption.
                if (TextUtils.isEmpty(item.getText())) {
                    addPicWord.setText("");
                    view.findViewById(R.id.pic_info_layout).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.pic_info_layout).setVisibility(View.VISIBLE);
                    SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(NewNoteEditActivity.this, item.getText());
                    addPicWord.setText(spannableString);
                }

                addPicWord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HashMap<String, String> event = new HashMap<String, String>();
                        event.put("type", "1");
                        MobClickEventUtils.addEvent(NewNoteEditActivity.this, "ne_ed", event);
                        AddPicWordActivity.open(NewNoteEditActivity.this, ADD_PIC_WORD, item.getImgUrl(), addPicWord.getText().toString());
                    }
                });
                final ImageView delete = (ImageView) view.findViewById(R.id.note_delete);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new AlertDialog.Builder(NewNoteEditActivity.this)
                                .setTitle("提醒您")
                                .setMessage("是否删除这条")
                                .setPositiveButton("删除",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Same rule as for text: a section with a server id
                                                // is marked with del "1" and kept, a local one is
                                                // removed.
                                                if (!TextUtils.isEmpty(notes.get(i).getId())) {
                                                    notes.get(i).setDel("1");
                                                } else {
                                                    notes.remove(i);
                                                    uploadSuccessNum--;
                                                }
                                                noteAdapter.notifyDataSetChanged();
                                            }
                                        }).setNegativeButton("取消", null).show();
                    }
                });
                //以下为某个一级list，第一级点击的选项处理
                final ImageView add1 = (ImageView) view.findViewById(R.id.pic_add);//当前列表第一个增添图标

                RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.note_word_add_2);//添加图片的布局

                final RelativeLayout picchooselayout1 = (RelativeLayout) view.findViewById(R.id.add_layout);

                final RelativeLayout picchooselayoutgone = (RelativeLayout) view.findViewById(R.id.add_layout_gone);

                // The add control here is pic_add, where the text and rest layouts use header_add;
                // its animations match the header ones.
                add1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RotateAnimation animationRotate = new RotateAnimation(0, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        animationRotate.setDuration(300);
                        add1.startAnimation(animationRotate);
                        animationRotate.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                add1.setVisibility(View.GONE);
                                Animation animation1 = new TranslateAnimation(0, -DPIUtil.dip2px(215), 0, 0);
                                animation1.setDuration(324);
                                picchooselayoutgone.startAnimation(animation1);
                                animation1.setAnimationListener(new Animation.AnimationListener() {

                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        picchooselayoutgone.clearAnimation();
                                        add1.setVisibility(View.GONE);
                                        picchooselayout1.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                    }
                });
                picchooselayout1.findViewById(R.id.tupian).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MobClickEventUtils.addEvent(NewNoteEditActivity.this, "ne_ap", null);
                        setMaskBackground(true);
                        showBackgroundChoose();
                        changeIndex = i;
                        isAfter = true;
                    }
                });
                picchooselayout1.findViewById(R.id.wenzi).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MobClickEventUtils.addEvent(NewNoteEditActivity.this, "ne_at", null);
                        AddWordActivity.open(NewNoteEditActivity.this, ADD_WORD, "", -1);
                        changeIndex = i;
                        isAfter = true;
                    }
                });
                picchooselayout1.findViewById(R.id.jingdian).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        changeIndex = i + 1;
                        notes.add(changeIndex, new NewNoteModelItemForShow("rest", "", "", 0));
                        noteAdapter.notifyDataSetChanged();
                        noteListView.setSelection(changeIndex);
                        AddRestActivity.open(NewNoteEditActivity.this, ADD_REST, notes.get(changeIndex), changeIndex);
                    }
                });
                picchooselayout1.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RotateAnimation animationRotate = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        animationRotate.setDuration(300);
                        view.startAnimation(animationRotate);
                        animationRotate.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                Animation animation1 = new TranslateAnimation(0, DPIUtil.dip2px(215), 0, 0);
                                animation1.setDuration(324);
                                picchooselayout1.startAnimation(animation1);
                                animation1.setAnimationListener(new Animation.AnimationListener() {

                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        picchooselayout1.clearAnimation();
                                        picchooselayout1.setVisibility(View.GONE);
                                        add1.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                });
            } else if (notes.get(i).getType().equals("rest")) {

                // restNameText exists only in the rest layout, so that decides reuse.
                if (view == null || view.findViewById(R.id.restNameText) == null) {
                    view = getLayoutInflater().inflate(
                            R.layout.new_note_rest_item,
                            null);
                }
                final TextView restName = (TextView) view.findViewById(R.id.restNameText);
                if (!TextUtils.isEmpty(item.getName())) {
                    restName.setText(item.getName());
                }
                final ImageView delete = (ImageView) view.findViewById(R.id.note_delete);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new AlertDialog.Builder(NewNoteEditActivity.this)
                                .setTitle("提醒您")
                                .setMessage("是否删除这条")
                                .setPositiveButton("删除",
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                // Marking a server-side restaurant as deleted also
                                                // collapses its group, so its image children
                                                // disappear along with the 1 px row; only the group
                                                // whose index equals i is collapsed.
                                                if (!TextUtils.isEmpty(notes.get(i).getId())) {
                                                    notes.get(i).setDel("1");
                                                    for (int x = 0; x < noteAdapter.getGroupCount(); x++) {
                                                        if (x == i) {
                                                            noteListView.collapseGroup(x);
                                                        }
                                                    }
                                                } else {
                                                    notes.remove(i);
                                                    uploadSuccessNum--;
                                                }
                                                noteAdapter.notifyDataSetChanged();
                                            }
                                        }).setNegativeButton("取消", null).show();
                    }
                });
                // The info area reopens AddRestActivity for this section and index unless
                // isEditMode is set; the ADD_REST result replaces the section in place.
                view.findViewById(R.id.rest_info_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!isEditMode){
                            AddRestActivity.open(NewNoteEditActivity.this, ADD_REST, item, i);
                        }
                    }
                });
                // A restaurant with no images shows its own add row; with images, the row on its
                // last child from getChildView takes over.
                if (notes.get(i).getRestModelItems().size() == 0) {
                    view.findViewById(R.id.note_word_add_2).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.note_word_add_2).setVisibility(View.GONE);
                }
                //以下为某个一级list，第一级点击的选项处理
                final ImageView add1 = (ImageView) view.findViewById(R.id.header_add);//当前列表第一个增添图标

                RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.note_word_add_2);//添加图片的布局

                final RelativeLayout picchooselayout1 = (RelativeLayout) view.findViewById(R.id.add_layout);

                final RelativeLayout picchooselayoutgone = (RelativeLayout) view.findViewById(R.id.add_layout_gone);

                add1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RotateAnimation animationRotate = new RotateAnimation(0, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        animationRotate.setDuration(300);
                        add1.startAnimation(animationRotate);
                        animationRotate.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                add1.setVisibility(View.GONE);
                                Animation animation1 = new TranslateAnimation(0, -DPIUtil.dip2px(215), 0, 0);
                                animation1.setDuration(324);
                                picchooselayoutgone.startAnimation(animation1);
                                animation1.setAnimationListener(new Animation.AnimationListener() {

                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        picchooselayoutgone.clearAnimation();
                                        add1.setVisibility(View.GONE);
                                        picchooselayout1.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                    }
                });
                picchooselayout1.findViewById(R.id.tupian).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MobClickEventUtils.addEvent(NewNoteEditActivity.this, "ne_ap", null);
                        setMaskBackground(true);
                        showBackgroundChoose();
                        changeIndex = i;
                        isAfter = true;
                    }
                });
                picchooselayout1.findViewById(R.id.wenzi).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MobClickEventUtils.addEvent(NewNoteEditActivity.this, "ne_at", null);
                        AddWordActivity.open(NewNoteEditActivity.this, ADD_WORD, "", -1);
                        changeIndex = i;
                        isAfter = true;
                    }
                });
                picchooselayout1.findViewById(R.id.jingdian).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        changeIndex = i + 1;
                        notes.add(changeIndex, new NewNoteModelItemForShow("rest", "", "", 0));
                        noteAdapter.notifyDataSetChanged();
                        noteListView.setSelection(changeIndex);
                        AddRestActivity.open(NewNoteEditActivity.this, ADD_REST, notes.get(changeIndex), changeIndex);
                    }
                });
                picchooselayout1.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RotateAnimation animationRotate = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        animationRotate.setDuration(300);
                        view.startAnimation(animationRotate);
                        animationRotate.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                Animation animation1 = new TranslateAnimation(0, DPIUtil.dip2px(215), 0, 0);
                                animation1.setDuration(324);
                                picchooselayout1.startAnimation(animation1);
                                animation1.setAnimationListener(new Animation.AnimationListener() {

                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        picchooselayout1.clearAnimation();
                                        picchooselayout1.setVisibility(View.GONE);
                                        add1.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                });
            }
            // getDel is called on every section, so each one needs a non-null del value.
            if (notes.get(i).getDel().equals("1")) {
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
            } else {
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            }
            return view;
        }

        /**
         * Ids are plain positions and not stable, since sections are inserted and removed by
         * index.
         */
        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Children report as selectable; header and footer were added as unselectable in init.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public void onGroupCollapsed(int i) {
        }

        @Override
        public void onGroupExpanded(int i) {
        }
    }

    /**
     * Copies the text of an edited field into the given NoteModelItem after each change; the
     * before and during callbacks do nothing.
     */
    public class AddTextWatcher implements TextWatcher {
        private NoteModelItem note;

        public AddTextWatcher(NoteModelItem note) {
            super();
            this.note = note;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        /**
         * The whole current text replaces the item's text each time, so the item matches the field
         * after every keystroke.
         */
        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            note.setText(text);
        }

    }

    /**
     * Writes noteItem to the local database as a draft. The title is copied only when non-empty. A
     * published note reuses the draft id of an existing draft with the same server id, so that
     * draft is overwritten instead of duplicated.
     */
    public void saveLocalData() {
        if (!TextUtils.isEmpty(title.getText().toString())) {
            noteItem.setTitle(title.getText().toString());
        }
        // Each stored draft's getId() is compared with equals, so drafts in the list must have a
        // non-null id.
        if (!TextUtils.isEmpty(noteItem.getId())) {
            ArrayList<NewNoteDetailModelItemForShow> tempList = DbManager.getInstance().getNoteV2List();
            if (tempList != null) {
                for (NewNoteDetailModelItemForShow tempNote : tempList) {
                    if (tempNote.getId().equals(noteItem.getId())) {
                        noteItem.setDbId(tempNote.getDbId());
                        break;
                    }
                }
            }
        }
        // A new draft id is made once; later saves keep it, so repeated publishes update the same
        // database row.
        if (TextUtils.isEmpty(noteItem.getDbId())) noteItem.setDbId(createDbid());
        noteItem.createJson();
        DbManager.getInstance().saveNoteV2(noteItem.getDbId(), noteItem, DateTimeUtils.getDateTime(System.currentTimeMillis()));
    }

    /**
     * Does nothing when noteItem has no draft id, that is when saveLocalData has not run and no
     * stored draft was matched.
     */
    public void delLocalData() {
        if (!TextUtils.isEmpty(noteItem.getDbId())) {
            DbManager.getInstance().delNoteV2(noteItem.getDbId());
        }
    }

    /**
     * Returns a new bitmap rotated by angle degrees through a Matrix with filtering; the angle is
     * printed to standard output. Example: a 100 by 50 bitmap at 90 degrees becomes 50 by 100.
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
    /*旋转图片 动作 */
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        System.out.println("angle2=" + angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizedBitmap;
    }

    /**
     * While the mask is visible, back only hides the source sheet, and only if it is showing; it
     * does nothing when the mask is visible and the sheet is not. Without the mask, back behaves
     * as usual.
     */
    @Override
    public void onBackPressed() {
        if (maskView.isShown()) {
            if (backgroundEdit.isShown()) {
                hideBackgroundChoose();
            }
        } else {
            super.onBackPressed();
        }
    }
}

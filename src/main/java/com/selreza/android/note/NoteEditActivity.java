/*
 * Edits or composes a note made of a title and detail header plus an ordered list of text and
 * picture blocks, and keeps it as a local draft or publishes it. The notes list is the shared
 * state: the adapter draws its rows, and each row's insert buttons record an anchor in changeIndex
 * and isAfter. onActivityResult then places the text or pictures returned by the word, caption,
 * album and camera screens at that anchor. Publishing saves the draft first, uploads local
 * pictures through UploadController, then posts the body built by noteItem;
 * handleDataRequestTaskMessage handles the post and delete replies. onStop either saves or drops
 * the draft, depending on the published and isDelete flags set along the way.
 */
package com.selreza.android.note;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.adapter.BeanAdapter;
import com.selreza.android.common.Common;
import com.selreza.android.database.DbManager;
import com.selreza.android.model.NoteDeleteRequestModel;
import com.selreza.android.model.NotePostRequestModel;
import com.selreza.android.note.model.NoteDetailModelItem;
import com.selreza.android.note.model.NoteModelItem;
import com.selreza.android.note.model.NoteUploadItem;
import com.selreza.android.personal.account.AccountActivity;
import com.selreza.android.ui.EditText;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.XListView;
import com.selreza.android.ui.YWProgressDialog;
import com.selreza.android.upload.UploadController;
import com.selreza.android.utils.UrlConnect;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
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

public class NoteEditActivity extends SelrezaBaseActivity implements UploadController.UploadListener {

    private static final int PIC_TYPE_WEB = 0;
    private static final int PIC_TYPE_LOCAL = 1;
    /**
     * Request codes that onActivityResult uses to tell the camera, album, new-or-edited text and
     * picture-caption results apart.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    private static final int PHOTE_REQUEST_ALBUM = 2;
    private static final int ADD_WORD = 3;
    private static final int ADD_PIC_WORD = 4;
    /**
     * Insert anchor, read together with changeIndex: true places returned blocks at changeIndex +
     * 1 (after the tapped block), false at changeIndex (before it, pushing it down). The row and
     * header buttons set both before the picker's result comes back.
     */
    private boolean isAfter = true;
    private boolean animating = false;
    private RelativeLayout addPic, addWord, chooseEdit;
    private TextView fromCamera, fromAlbum, cancel, addPicWord;
    private LinearLayout backgroundEdit;
    private LinearLayout maskView;
    private BeanAdapter noteAdapter;
    private XListView noteListView;
    /**
     * Index into notes, not into the list view (whose position 0 is the header), used as the
     * insert anchor; the header buttons set it to 0.
     */
    private int changeIndex;
    /**
     * Set once the note has been deleted, locally or on the server; onStop then neither saves the
     * draft nor cancels uploads.
     */
    private boolean isDelete = false;
    private TextView noteDelete;
    private TextView noteFinish;
    /**
     * Ordered blocks of the note, each of type "text" or "img". The adapter draws rows from it,
     * and every edit, delete and insert changes it in place before notifyDataSetChanged.
     */
    private ArrayList<NoteModelItem> notes;
    private View headerView;
    /**
     * Note being edited; saveLocalData copies the header inputs into it, and createPostContent
     * builds the post body from it.
     */
    private NoteDetailModelItem noteItem;
    /**
     * Created on first use by uploadData and cancelled in onStop.
     */
    private UploadController uploadController;
    private EditText title;
    private EditText city;
    private EditText rest;
    private EditText date;
    private EditText averageEt, numEt;
    private boolean isUploadUnfinished = false;
    private ArrayList<NoteUploadItem> noteUploadFailed = new ArrayList<>();
    /**
     * Camera output file. It gets a fresh timestamped name each time the camera is opened, and its
     * path is saved in the instance state so that it survives the activity being recreated while
     * the camera is in front.
     */
    private File tempFile = new File(Common.PATH_CACHE, getPhotoFileName());
    private ImageView backBtn, delete;
    private String content;
    /**
     * Progress dialog shared by publish, upload and delete; it is made non-cancelable in init and
     * again before each delete.
     */
    private YWProgressDialog dialog;
    private int preCount;
    private int uploadSuccessNum;
    private boolean uploadFailed;
    private boolean uploadSucceed;
    /**
     * Set when a post reply carries a note id; onStop then deletes the draft instead of saving it.
     */
    private boolean published;
    /**
     * Static, so the value set by the most recent open call applies to whichever instance reads
     * it. Only the startActivityForResult overload sets it to true, and it gates the server-side
     * delete.
     */
    private static boolean fromMylist;


    /**
     * 使用当前时间拍照文件来命名图片名称
     */
    private String getPhotoFileName() {
        // The quoted IMG is a literal in the pattern, so names take the form
        // IMG_yyyyMMdd_HHmmss.jpg; two captures within the same second get the same name.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Local draft key: the millisecond clock followed by a random 0 to 99 number. For example,
     * 1234567890123 and 42 give "123456789012342"; the suffix has no fixed width, so it can be one
     * or two digits.
     */
    private String createDbid() {
        return String.valueOf(System.currentTimeMillis()) + (int) (Math.random() * 100);
    }

    /**
     * Routes the replies to the post request started by doPublish or onSuccess and to the delete
     * request from the delete dialog. For both models, code 2 dismisses the progress dialog and
     * parses the response, codes 3 and 4 run the failure path, and any other code is ignored.
     */
    @Override
    protected void handleDataRequestTaskMessage(int code, DataRequestTask requestTask) {

        if (requestTask.getModel() instanceof NotePostRequestModel) {
            switch (code) {
                case 2:
                    dialog.dismiss();
                    try {

                        NotePostRequestModel model =
                                (NotePostRequestModel) requestTask.getModel();
                        model.parseJson(new String(requestTask.getResponse()),
                                requestTask);

                        // A parsed reply without a note id is handled like a failure, so the draft
                        // is saved again and the user is asked to retry.
                        if (TextUtils.isEmpty(model.getNoteid())) {
                            onFail(uploadController);
                        } else {


                            // Publish analytics carry the account uid only when an account is
                            // logged in.
                            HashMap<String, String> hashMap = new HashMap<>();
                            if(Common._AccountInfo != null) {
                                hashMap.put("yw_uid", Common._AccountInfo.getUid());
                            }
                            MobClickEventUtils.addEvent(this, "ne_ps", hashMap);
                            // published must be set before finish so that the onStop which follows
                            // deletes the draft rather than writing it back.
                            published = true;
                            VdsAgent.showToast(Toast.makeText(this, "恭喜您成功撰写一篇精美食记！", Toast.LENGTH_SHORT));

                            delLocalData();
                            // The editor is closed before the note page link built from the
                            // returned id is opened.
                            finish();
                            UrlConnect.parseUrl(this, "selreza://note/" + model.getNoteid());
                        }


                    } catch (Exception e) {
                        onFail(uploadController);
                    }

                    break;
                // Codes 3 and 4 take the same failure path as a reply without a note id.
                case 3:
                    onFail(uploadController);

                    break;
                case 4:
                    onFail(uploadController);

                    break;
                default:

                    break;
            }
        } else if (requestTask.getModel() instanceof NoteDeleteRequestModel) {
            switch (code) {
                case 2:
                    dialog.dismiss();
                    try {

                        NoteDeleteRequestModel model =
                                (NoteDeleteRequestModel) requestTask.getModel();
                        model.parseJson(new String(requestTask.getResponse()),
                                requestTask);
                        // No note id in the reply counts as a failed delete; setCallBack still
                        // closes the screen and returns isdelete false to the caller.
                        if (TextUtils.isEmpty(model.getNoteid())) {

                            isDelete = false;
                            VdsAgent.showToast(Toast.makeText(this, "删除失败，请重试", Toast.LENGTH_SHORT));
                            setCallBack();
                        } else {
                            // isDelete is set before closing so that onStop does not write the
                            // note back into the local store.
                            isDelete = true;
                            delLocalData();
                            VdsAgent.showToast(Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT));

                            setCallBack();

                        }


                    } catch (Exception e) {
                        isDelete = false;
                        VdsAgent.showToast(Toast.makeText(this, "删除失败，请重试", Toast.LENGTH_SHORT));
                        setCallBack();
                    }

                    break;
                // Failed delete requests still close the screen through setCallBack, with isdelete
                // false.
                case 3:
                    isDelete = false;
                    VdsAgent.showToast(Toast.makeText(this, "删除失败，请重试", Toast.LENGTH_SHORT));
                    setCallBack();
                    break;
                case 4:
                    isDelete = false;
                    VdsAgent.showToast(Toast.makeText(this, "删除失败，请重试", Toast.LENGTH_SHORT));
                    setCallBack();
                    break;
                default:

                    break;
            }
        }

    }

    /**
     * Starts the editor as a plain activity for a new or draft note. The note goes under the extra
     * "notelist" and the block list under "notes", each only when non-null.
     */
    public static void open(Context context, NoteDetailModelItem note, ArrayList<NoteModelItem> notes, String tag) {
        Intent it = new Intent(context, NoteEditActivity.class);
        if (note != null) {
            it.putExtra("notelist", note);
        }

        if (notes != null) {
            it.putExtra("notes", notes);
        }
        fromMylist = false;
        context.startActivity(it);
    }

    /**
     * Same as the four-argument overload; it clears fromMylist, so a delete only removes the local
     * draft.
     */
    public static void open(Context context, NoteDetailModelItem note, ArrayList<NoteModelItem> notes) {
        Intent it = new Intent(context, NoteEditActivity.class);
        if (note != null) {
            it.putExtra("notelist", note);
        }

        if (notes != null) {
            it.putExtra("notes", notes);
        }

        fromMylist = false;
        context.startActivity(it);
    }

    /**
     * Opens an existing note for a result; setCallBack later returns RESULT_OK with the boolean
     * extra "isdelete" to the caller under requestCode.
     */
    public static void open(Activity context, NoteDetailModelItem note, int requestCode) {
        Intent it = new Intent(context, NoteEditActivity.class);
        if (note != null) {
            it.putExtra("notelist", note);
        }

        fromMylist = true;
        context.startActivityForResult(it, requestCode);
    }


    /**
     * Reports the delete outcome to the caller and closes the screen; every delete reply ends
     * here, whatever the outcome.
     */
    private void setCallBack() {
        Intent i = new Intent();
        i.putExtra("isdelete", this.isDelete);
        this.setResult(RESULT_OK, i);
        finish();
    }

    /**
     * Persists or discards the draft whenever the screen stops, including when the camera or a
     * picker comes to the front. A draft is written only if the title or the block list is
     * non-empty, and a published note's draft is removed instead. A running upload is cancelled;
     * pictures that onProgress already marked as uploaded are skipped by the next doPublish.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!isDelete) {
            if (!published) {
                if (!TextUtils.isEmpty(title.getText().toString()) || notes.size() != 0) {
                    saveLocalData();
                }
            } else {
                //已经成功发布，删除本地缓存
                delLocalData();
            }
            if (uploadController != null) {
                uploadController.cancel();
            }
        }
    }


    /**
     * Applies results from the album, camera, text and caption screens. New blocks go into notes
     * at changeIndex + 1 when isAfter is set, or at changeIndex otherwise; the list then scrolls
     * near the insertion.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PHOTE_REQUEST_ALBUM && resultCode == RESULT_OK && data != null) {
            String[] select = data.getStringArrayExtra("select");

            // An empty text block at the end of the note is dropped before the new images are
            // inserted; when the dropped block was the anchor for an insert after it, changeIndex
            // is moved back one so the insert lands where the block was.
            if (notes.size() != 0 && notes.get((notes.size() - 1)).getType().equals("text") && TextUtils.isEmpty(notes.get(notes.size() - 1).getText())) {
                // Example: notes are [text A, img B, empty text] and the user taps after the last
                // block, so changeIndex is 2 and isAfter is true. After the removal the size is 2,
                // changeIndex becomes 1, and the pictures land at index 2, right after B.
                notes.remove(notes.get(notes.size() - 1));
                if (isAfter && changeIndex >= notes.size()) {
                    changeIndex--;
                }
            }
            if (isAfter) {
                // Inserting from the last selection to the first at the same index keeps the album
                // order. With select [p, q] and anchor 1, q goes to index 2, then p goes to index
                // 2, giving [A, B, p, q].
                for (int i = select.length - 1; i >= 0; i--) {
                    notes.add(changeIndex + 1, new NoteModelItem("img", select[i], null));
                }

            } else {
                for (int i = select.length - 1; i >= 0; i--) {
                    notes.add(changeIndex, new NoteModelItem("img", select[i], null));
                }

            }
            noteAdapter.notifyDataSetChanged();

            // jumpToPostion adds one more for the header, so the selection lands on list row
            // changeIndex + 2.
            jumpToPostion(changeIndex + 1);
        }
        if (requestCode == PHOTO_REQUEST_TAKEPHOTO && resultCode == RESULT_OK) {
            // tempFile must still point at the file given to the camera; onCreate restores it if
            // the activity was recreated.
            String photoPath = tempFile.getAbsolutePath();

            if (uploadSucceed) {
                preCount = notes.size();

            }

            // Same cleanup of a trailing empty text block as the album branch, with the same
            // anchor adjustment.
            if (notes.size() != 0 && notes.get((notes.size() - 1)).getType().equals("text") && TextUtils.isEmpty(notes.get(notes.size() - 1).getText())) {
                notes.remove(notes.get(notes.size() - 1));
                if (isAfter && changeIndex >= notes.size()) {
                    changeIndex--;
                }
            }

            if (isAfter) {
                // A camera result inserts exactly one picture block, holding the local file path.
                notes.add(changeIndex + 1, new NoteModelItem("img", photoPath, null));

            } else {
                notes.add(changeIndex, new NoteModelItem("img", photoPath, null));
            }
            jumpToPostion(changeIndex + 1);

            noteAdapter.notifyDataSetChanged();

            ArrayList<String> toupload = new ArrayList<>();
            toupload.add(0, photoPath);
        }

        if (requestCode == ADD_WORD && resultCode == RESULT_OK && data != null) {
            String wordText = data.getStringExtra("text");
            // AddWordActivity returns isedit for an edit of an existing block, along with its
            // index, which is the adapter position sent when the text was tapped. New text is
            // opened with -1 and relies on the anchor fields instead; a missing index extra reads
            // as 0.
            Boolean isEdit = data.getBooleanExtra("isedit", false);
            int index = data.getIntExtra("index", 0);
            if (isEdit) {
                notes.get(index).setText(wordText);
                noteAdapter.notifyDataSetChanged();
                noteListView.setSelection(index);

            } else {
                if (isAfter) {
                    notes.add(changeIndex + 1, new NoteModelItem("text", null, wordText));
                } else {
                    notes.add(changeIndex, new NoteModelItem("text", null, wordText));
                }
                noteAdapter.notifyDataSetChanged();
                jumpToPostion(changeIndex + 1);
            }

        }


        if (requestCode == ADD_PIC_WORD && resultCode == RESULT_OK && data != null) {
            String wordText = data.getStringExtra("text");
            String path = data.getStringExtra("path");
            // Captions are matched by image path, so every picture block with the same path
            // receives the returned text.
            for (NoteModelItem n : notes) {
                if (n.getType().equals("img") && n.getImgUrl().equals(path)) {
                    n.setText(wordText);
                }
            }
            noteAdapter.notifyDataSetChanged();
        }

    }

    /**
     * List view positions are one ahead of notes indexes because the header view takes position 0.
     */
    private void jumpToPostion(int postion) {

        noteListView.setSelection(postion + 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tempFile is restored before init so that a camera result delivered after recreation
        // reads the path used for the capture.
        if (savedInstanceState != null && savedInstanceState.containsKey("tempFile")) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }
        // notelist carries a whole note; notes carries only its blocks and is used when no note
        // object is given.
        if (getIntent() != null && getIntent().hasExtra("notelist")) {
            noteItem = (NoteDetailModelItem) getIntent().getSerializableExtra("notelist");
        }
        if (getIntent() != null && getIntent().hasExtra("notes")) {
            notes = (ArrayList<NoteModelItem>) getIntent().getSerializableExtra("notes");
        }
        init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera target path across recreation of the activity.
        outState.putString("tempFile", tempFile.getAbsolutePath());
    }

    /**
     * Builds the screen. It binds the delete and publish buttons, the header with the title and
     * detail inputs and its own insert buttons, the picture source sheet with its mask, and the
     * adapter that renders each block. It ends by choosing the data: the given note, a new note
     * wrapping the given blocks, or an empty note.
     */
    public void init() {
        this.setContentView(R.layout.note_layout);
        dialog = new YWProgressDialog(this);
        dialog.setCancelable(false);
        noteListView = (XListView) findViewById(R.id.noteContents);
        backBtn = (ImageView) findViewById(R.id.note_back_button);
        noteDelete = (TextView) findViewById(R.id.noteDel);
        noteDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HashMap<String, String> hashMap = new HashMap<>();
                if(Common._AccountInfo != null) {
                    hashMap.put("yw_uid", Common._AccountInfo.getUid());
                }
                // noteItem is set on every path through init, so it is present by the time this
                // click arrives; yw_id is added only for notes that carry an id.
                if (!TextUtils.isEmpty(noteItem.getId())) {
                    hashMap.put("yw_id", noteItem.getId());
                }
                MobClickEventUtils.addEvent(NoteEditActivity.this, "ne_dc", hashMap);
                // Confirmation dialog; only the positive button acts.
                VdsAgent.showAlertDialogBuilder(new AlertDialog.Builder(NoteEditActivity.this).setTitle("提醒您").setMessage("是否删除这篇食记").setPositiveButton("删除", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The server is asked to delete only notes that have an id and were opened
                        // through the result-returning open; any other note only loses its local
                        // draft.
                        if (!TextUtils.isEmpty(noteItem.getId()) && fromMylist) {
                            NoteEditActivity.this.dialog.show("正在删除");
                            NoteEditActivity.this.dialog.setCancelable(false);
                            NoteEditActivity.this.request(new NoteDeleteRequestModel(noteItem.getId()));


                        } else {
                            // isDelete is set first so that the onStop triggered by finish does
                            // not save the note again.
                            isDelete = true;
                            delLocalData();
                            NoteEditActivity.this.dialog.show("正在删除");
                            NoteEditActivity.this.dialog.setCancelable(false);
                            Handler handler = new Handler();
                            Runnable r = new Runnable() {

                                public void run() {
                                    NoteEditActivity.this.dialog.dismiss();
                                    finish();
                                }
                            };
                            // The local delete shows the progress dialog for one second and then
                            // closes the screen, without setting a result.
                            handler.postDelayed(r, 1000);
                        }


                    }
                }).setNegativeButton("取消", null));

            }
        });

        noteFinish = (TextView) findViewById(R.id.noteFinish);
        noteFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                HashMap<String, String> hashMap = new HashMap<>();
                if(Common._AccountInfo != null) {
                    hashMap.put("yw_uid", Common._AccountInfo.getUid());
                }
                MobClickEventUtils.addEvent(NoteEditActivity.this, "ne_pc", hashMap);


                // Publishing needs a logged-in account. Without one, the login screen runs, and on
                // success its callback repeats the same title and content checks.
                if (Common.getLoginState()) {
                    if (!TextUtils.isEmpty(title.getText().toString())) {
                        if (notes.size() != 0) {
                            // A single block that is empty text counts as no content.
                            if (notes.size() == 1) {
                                if (TextUtils.isEmpty(notes.get(notes.size() - 1).getText()) && notes.get(notes.size() - 1).getType().equals("text")) {
                                    VdsAgent.showToast(Toast.makeText(NoteEditActivity.this, "请给您的精美食记增添一些内容吧", Toast.LENGTH_SHORT));

                                } else {
                                    NoteEditActivity.this.doPublish();
                                }
                            } else {
                                // With two or more blocks, a trailing empty text block is dropped
                                // before publishing so that it is not posted.
                                if (TextUtils.isEmpty(notes.get(notes.size() - 1).getText()) && notes.get(notes.size() - 1).getType().equals("text")) {
                                    notes.remove(notes.size() - 1);
                                }
                                NoteEditActivity.this.doPublish();}

                        } else {
                            VdsAgent.showToast(Toast.makeText(NoteEditActivity.this, "请给您的精美食记增添一些内容吧", Toast.LENGTH_SHORT));
                        }
                    } else {
                        VdsAgent.showToast(Toast.makeText(NoteEditActivity.this, "请给您的精美食记起一个标题吧", Toast.LENGTH_SHORT));
                    }

                } else {
                    // The listener reads title and notes only when login succeeds, so edits made
                    // in between are included.
                    AccountActivity.open(NoteEditActivity.this, new AccountActivity.LoginListener() {
                        @Override
                        public void onSuccess() {
                            if (!TextUtils.isEmpty(title.getText().toString())) {
                                if (notes.size() != 0) {

                                    if (notes.size() == 1) {
                                        if (TextUtils.isEmpty(notes.get(notes.size() - 1).getText()) && notes.get(notes.size() - 1).getType().equals("text")) {
                                            VdsAgent.showToast(Toast.makeText(NoteEditActivity.this, "请给您的精美食记增添一些内容吧", Toast.LENGTH_SHORT));

                                        } else {
                                            NoteEditActivity.this.doPublish();
                                        }
                                    } else {
                                        if (TextUtils.isEmpty(notes.get(notes.size() - 1).getText()) && notes.get(notes.size() - 1).getType().equals("text")) {
                                            notes.remove(notes.size() - 1);
                                        }
                                        NoteEditActivity.this.doPublish();
                                    }

                                } else {
                                    VdsAgent.showToast(Toast.makeText(NoteEditActivity.this, "请给您的精美食记增添一些内容吧", Toast.LENGTH_SHORT));
                                }
                            } else {
                                VdsAgent.showToast(Toast.makeText(NoteEditActivity.this, "请给您的精美食记起一个标题吧", Toast.LENGTH_SHORT));
                            }


                        }

                        @Override
                        public void onFailed(String msgCode) {
                            VdsAgent.showToast(Toast.makeText(NoteEditActivity.this, "请重新登录", Toast.LENGTH_SHORT));
                        }
                    });
                }

            }
        });

        // The header view becomes list row 0. It holds the title and detail inputs and the buttons
        // that insert at the top.
        headerView = getLayoutInflater().inflate(R.layout.my_note_header, null);

        final ImageView add1 = (ImageView) headerView.findViewById(R.id.note_header_add_image);

        RelativeLayout addlayout1 = (RelativeLayout) headerView.findViewById(R.id.note_header_add);

        final LinearLayout picchooselayout1 = (LinearLayout) headerView.findViewById(R.id.note_header_add_layout);

        add1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the plus swaps it for the picture/text chooser with a pop-in animation;
                // unlike the row choosers, this state is not stored on any item.
                add1.setVisibility(View.GONE);
                picchooselayout1.setVisibility(View.VISIBLE);
                Animation am3 = AnimationUtils.loadAnimation(NoteEditActivity.this, R.anim.popup_enter);
                picchooselayout1.startAnimation(am3);

            }
        });

        addlayout1.findViewById(R.id.note_tianjia_tupian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobClickEventUtils.addEvent(NoteEditActivity.this, "ne_ap", null);

                setMaskBackground(true);
                showBackgroundChoose();
                // Header inserts go before index 0, so new blocks become the first ones.
                changeIndex = 0;
                isAfter = false;

            }
        });

        addlayout1.findViewById(R.id.note_tianjia_wenzi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobClickEventUtils.addEvent(NoteEditActivity.this, "ne_at", null);

                // The anchor fields are assigned right after AddWordActivity starts; they are read
                // only when its result arrives.
                AddWordActivity.open(NoteEditActivity.this, ADD_WORD, "", -1);
                changeIndex = 0;
                isAfter = false;
            }
        });

        title = (EditText) headerView.findViewById(R.id.addName);
        city = (EditText) headerView.findViewById(R.id.addPlace);
        rest = (EditText) headerView.findViewById(R.id.addRest);
        averageEt = (EditText) headerView.findViewById(R.id.addAverage);
        numEt = (EditText) headerView.findViewById(R.id.addnum);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        fromCamera = (TextView) findViewById(R.id.background_from_camera);
        fromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobClickEventUtils.addEvent(NoteEditActivity.this, "ne_sph", null);

                // The anchor is also put on the camera intent as extras, but the result handler
                // reads the fields.
                chooseFromCamera(PHOTO_REQUEST_TAKEPHOTO, changeIndex, isAfter);
                hideBackgroundChoose();
            }
        });

        fromAlbum = (TextView) findViewById(R.id.background_from_album);
        fromAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobClickEventUtils.addEvent(NoteEditActivity.this, "ne_sal", null);

                AddPhotoActivity.open(NoteEditActivity.this, 9, PHOTE_REQUEST_ALBUM);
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

        chooseEdit = (RelativeLayout) findViewById(R.id.userinfo_choose_edit);
        maskView = (LinearLayout) findViewById(R.id.personal_bottom_mask_layout);
        // Tapping the dimmed mask closes the source sheet if it is showing.
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backgroundEdit.isShown()) {
                    hideBackgroundChoose();
                }

            }
        });
        backgroundEdit = (LinearLayout) findViewById(R.id.background_edit);

        // Adapter over notes with two row layouts. A recycled row may come from the other layout,
        // so the view is inflated again whenever it lacks the expected child: wordText for text,
        // picText for pictures. Each row's chooser expansion is kept on the item through
        // isClickBefore and isClick, so a recycled row shows the right state.
        noteAdapter = new BeanAdapter(this, notes, R.layout.note_pic_item, new String[]{},
                new int[]{}) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                final NoteModelItem item = notes.get(position);

                if (notes.get(position).getType().equals("text")) {
                    if (view == null || view.findViewById(R.id.wordText) == null) {
                        view = getLayoutInflater().inflate(R.layout.note_word_item, null);
                    }

                    uploadSuccessNum++;

                    // isClickBefore drives the upper chooser, whose buttons insert before this
                    // block; isClick drives the lower one, whose buttons insert after it.
                    if (!item.isClickBefore()) {
                        view.findViewById(R.id.note_word_add_layout_1).setVisibility(View.GONE);
                        view.findViewById(R.id.note_word_add_image_1).setVisibility(View.VISIBLE);
                    } else {
                        view.findViewById(R.id.note_word_add_layout_1).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.note_word_add_image_1).setVisibility(View.GONE);
                    }
                    if (!item.isClick()) {
                        view.findViewById(R.id.note_word_add_layout_2).setVisibility(View.GONE);
                        view.findViewById(R.id.note_word_add_image_2).setVisibility(View.VISIBLE);
                    } else {
                        view.findViewById(R.id.note_word_add_layout_2).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.note_word_add_image_2).setVisibility(View.GONE);
                    }
                    // The tag records the block type on the row view.
                    view.setTag(notes.get(position).getType());
                    final TextView word = (TextView) view.findViewById(R.id.wordText);
                    word.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("type", "0");
                            MobClickEventUtils.addEvent(NoteEditActivity.this, "ne_ed", hashMap);

                            // The adapter position is sent as the edit index so that the result
                            // can update this block in place.
                            AddWordActivity.open(NoteEditActivity.this, ADD_WORD, word.getText().toString(), position);

                        }
                    });

                    word.setText(item.getText());

                    ImageView delete = (ImageView) view.findViewById(R.id.word_delete);
                    delete.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View v) {


                            VdsAgent.showAlertDialogBuilder(new AlertDialog.Builder(NoteEditActivity.this).setTitle("提醒您").setMessage("是否删除这条").setPositiveButton("删除", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    NoteModelItem itemToDelete = notes.get(position);
                                    // Blocks that came with an id are only flagged with del "1"
                                    // and stay in notes, hidden by the one-pixel row height below;
                                    // blocks without an id are removed outright.
                                    if (!TextUtils.isEmpty(itemToDelete.getId())) {
                                        notes.get(position).setDel("1");
                                    } else {
                                        notes.remove(position);
                                    }
                                    uploadSuccessNum--;
                                    noteAdapter.notifyDataSetChanged();
                                }
                            }).setNegativeButton("取消", null));



                        }
                    });

                    final ImageView add1 = (ImageView) view.findViewById(R.id.note_word_add_image_1);
                    final ImageView add2 = (ImageView) view.findViewById(R.id.note_word_add_image_2);
                    final RelativeLayout addlayout2 = (RelativeLayout) view.findViewById(R.id.note_word_add_2);
                    final RelativeLayout addlayout1 = (RelativeLayout) view.findViewById(R.id.note_word_add_1);
                    final LinearLayout picchooselayout2 = (LinearLayout) view.findViewById(R.id.note_word_add_layout_2);
                    final LinearLayout picchooselayout1 = (LinearLayout) view.findViewById(R.id.note_word_add_layout_1);
                    add1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            add1.setVisibility(View.GONE);
                            item.setIsClickBefore(true);
                            picchooselayout1.setVisibility(View.VISIBLE);
                            Animation am3 = AnimationUtils.loadAnimation(NoteEditActivity.this, R.anim.popup_enter);
                            picchooselayout1.startAnimation(am3);

                        }
                    });

                    addlayout1.findViewById(R.id.note_tianjia_tupian_1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobClickEventUtils.addEvent(NoteEditActivity.this, "ne_ap", null);

                            setMaskBackground(true);
                            showBackgroundChoose();
                            // Upper chooser: the next returned picture goes before this block.
                            changeIndex = position;
                            isAfter = false;

                        }
                    });

                    addlayout1.findViewById(R.id.note_tianjia_wenzi_1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobClickEventUtils.addEvent(NoteEditActivity.this, "ne_at", null);

                            AddWordActivity.open(NoteEditActivity.this, ADD_WORD, "", -1);
                            // Upper chooser: the next returned text goes before this block.
                            changeIndex = position;
                            isAfter = false;
                        }
                    });

                    addlayout2.findViewById(R.id.note_tianjia_tupian_2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobClickEventUtils.addEvent(NoteEditActivity.this, "ne_ap", null);

                            setMaskBackground(true);
                            showBackgroundChoose();
                            changeIndex = position;
                            // Lower chooser: the next returned picture goes after this block.
                            isAfter = true;

                        }
                    });

                    addlayout2.findViewById(R.id.note_tianjia_wenzi_2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobClickEventUtils.addEvent(NoteEditActivity.this, "ne_at", null);

                            AddWordActivity.open(NoteEditActivity.this, ADD_WORD, "", -1);
                            // Lower chooser: the next returned text goes after this block.
                            changeIndex = position;
                            isAfter = true;
                        }
                    });

                    add2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            add2.setVisibility(View.GONE);
                            item.setIsClick(true);
                            picchooselayout2.setVisibility(View.VISIBLE);
                            Animation am3 = AnimationUtils.loadAnimation(NoteEditActivity.this, R.anim.popup_enter);
                            picchooselayout2.startAnimation(am3);

                        }
                    });

                } else {

                    // Picture rows are recognised by their picText child.
                    if (view == null || view.findViewById(R.id.picText) == null) {
                        view = getLayoutInflater().inflate(R.layout.note_pic_item, null);
                    }
                    view.setTag(notes.get(position).getType());

                    uploadSuccessNum++;

                    if (!item.isClickBefore()) {
                        view.findViewById(R.id.note_pic_add_layout_1).setVisibility(View.GONE);
                        view.findViewById(R.id.note_pic_add_image_1).setVisibility(View.VISIBLE);
                    } else {
                        view.findViewById(R.id.note_pic_add_layout_1).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.note_pic_add_image_1).setVisibility(View.GONE);
                    }

                    if (!item.isClick()) {
                        view.findViewById(R.id.note_pic_add_layout_2).setVisibility(View.GONE);
                        view.findViewById(R.id.note_pic_add_image_2).setVisibility(View.VISIBLE);
                    } else {
                        view.findViewById(R.id.note_pic_add_layout_2).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.note_pic_add_image_2).setVisibility(View.GONE);
                    }
                    WebImageView imageView = (WebImageView) view.findViewById(R.id.note_pic);
                    // Blocks with an id are loaded by URL using the stored ratio; all other blocks
                    // are local files, decoded again on every bind.
                    if (!TextUtils.isEmpty(notes.get(position).getId())) {
                        imageView.setImageUrl(item.getImgUrl());
                        imageView.setRatio(item.getImgRatio());


                    } else {
                        // Decoded through ImageUtils with 640 by 640 bounds; a null bitmap skips
                        // the sizing below and clears the image.
                        Bitmap bmp = ImageUtils.decodeSampledBitmap565FromFile(notes.get(position).getImgUrl(), 640, 640, true);
                        if (bmp != null) {
                            // A positive orientation from ImageUtils.readPictureDegree rotates the
                            // bitmap before its ratio is taken, so the ratio is measured on the
                            // rotated image.
                            int rotate = ImageUtils.readPictureDegree(notes.get(position).getImgUrl());
                            if (rotate > 0) {
                                bmp = ImageUtils.rotate(bmp, rotate, true);
                            }

                            // The ratio is rounded to two decimals. A 640 by 480 bitmap gives
                            // 1.3333; times 100 this rounds to 133, so "1.33" is stored on the
                            // item.
                            float ratio = (float) bmp.getWidth() / (float) (bmp.getHeight());
                            ratio = ((float) Math.round(ratio * 100)) / 100;
                            item.setImgRatio(String.valueOf(ratio));
                            imageView.setRatio(ratio);

                            // The view is sized to the decoded bitmap's pixel dimensions.
                            ViewGroup.LayoutParams params = imageView.getLayoutParams();
                            params.height = bmp.getHeight();
                            params.width = bmp.getWidth();
                            imageView.setLayoutParams(params);

                        }
                        imageView.setImageBitmap(bmp);
                    }
                    final TextView addPicWord = (TextView) view.findViewById(R.id.picText);

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("type", "1");
                            MobClickEventUtils.addEvent(NoteEditActivity.this, "ne_ed", hashMap);

                            // Taps on the picture and on its caption both open the caption editor,
                            // keyed by path, which onActivityResult uses to find the block.
                            AddPicWordActivity.open(NoteEditActivity.this, ADD_PIC_WORD, item.getImgUrl(), addPicWord.getText().toString());
                        }
                    });


                    final ImageView picadd1 = (ImageView) view.findViewById(R.id.note_pic_add_image_1);
                    final ImageView picadd2 = (ImageView) view.findViewById(R.id.note_pic_add_image_2);
                    final RelativeLayout picaddlayout2 = (RelativeLayout) view.findViewById(R.id.note_pic_add_2);
                    final RelativeLayout picaddlayout1 = (RelativeLayout) view.findViewById(R.id.note_pic_add_1);
                    final LinearLayout picchooselayout2 = (LinearLayout) view.findViewById(R.id.note_pic_add_layout_2);
                    final LinearLayout picchooselayout1 = (LinearLayout) view.findViewById(R.id.note_pic_add_layout_1);


                    picaddlayout1.findViewById(R.id.note_tianjia_tupian_1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobClickEventUtils.addEvent(NoteEditActivity.this, "ne_ap", null);

                            setMaskBackground(true);
                            showBackgroundChoose();
                            // Upper chooser on a picture row: the next picture goes before it.
                            changeIndex = position;
                            isAfter = false;

                        }
                    });

                    picaddlayout1.findViewById(R.id.note_tianjia_wenzi_1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobClickEventUtils.addEvent(NoteEditActivity.this, "ne_at", null);

                            AddWordActivity.open(NoteEditActivity.this, ADD_WORD, "", -1);
                            changeIndex = position;
                            isAfter = false;
                        }
                    });

                    picaddlayout2.findViewById(R.id.note_tianjia_tupian_2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobClickEventUtils.addEvent(NoteEditActivity.this, "ne_ap", null);

                            setMaskBackground(true);
                            showBackgroundChoose();
                            // Lower chooser on a picture row: the next picture goes after it.
                            changeIndex = position;
                            isAfter = true;

                        }
                    });

                    picaddlayout2.findViewById(R.id.note_tianjia_wenzi_2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobClickEventUtils.addEvent(NoteEditActivity.this, "ne_at", null);

                            AddWordActivity.open(NoteEditActivity.this, ADD_WORD, "", -1);
                            changeIndex = position;
                            isAfter = true;
                        }
                    });
                    picadd1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            picadd1.setVisibility(View.GONE);
                            item.setIsClickBefore(true);
                            picchooselayout1.setVisibility(View.VISIBLE);
                            Animation am3 = AnimationUtils.loadAnimation(NoteEditActivity.this, R.anim.popup_enter);
                            picchooselayout1.findViewById(R.id.note_pic_add_layout_1).startAnimation(am3);

                        }
                    });

                    picadd2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            picadd2.setVisibility(View.GONE);
                            item.setIsClick(true);
                            picchooselayout2.setVisibility(View.VISIBLE);
                            Animation am3 = AnimationUtils.loadAnimation(NoteEditActivity.this, R.anim.popup_enter);
                            picchooselayout2.startAnimation(am3);

                        }
                    });
                    addPicWord.setText(item.getText());
                    addPicWord.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("type", "1");
                            MobClickEventUtils.addEvent(NoteEditActivity.this, "ne_ed", hashMap);

                            AddPicWordActivity.open(NoteEditActivity.this, ADD_PIC_WORD, item.getImgUrl(), addPicWord.getText().toString());
                        }
                    });
                    ImageView delete = (ImageView) view.findViewById(R.id.note_delete);
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            VdsAgent.showAlertDialogBuilder(new AlertDialog.Builder(NoteEditActivity.this).setTitle("提醒您").setMessage("是否删除这条").setPositiveButton("删除", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Same rule as for text blocks: pictures with an id are
                                    // flagged, all others are removed.
                                    if (!TextUtils.isEmpty(notes.get(position).getId())) {
                                        notes.get(position).setDel("1");
                                    } else {
                                        notes.remove(position);
                                        uploadSuccessNum--;
                                    }

                                    noteAdapter.notifyDataSetChanged();
                                }
                            }).setNegativeButton("取消", null));



                        }
                    });
                }


                // Flagged blocks keep their row but with a height of 1 pixel. This hides them
                // while every notes index stays unchanged.
                if (item.getDel().equals("1")) {
                    view.setLayoutParams(new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT, 1));
                } else {
                    view.setLayoutParams(new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                }

                return view;
            }


        };

        noteListView.setAdapter(noteAdapter);
        noteListView.setHandleMeasure(true);
        noteListView.setPullRefreshEnable(false);
        noteListView.setPullLoadEnable(false);
        noteListView.addHeaderView(headerView);
        // Any touch on the list hides the keyboard using the title field's window token. Returning
        // false lets the list still scroll and deliver clicks.
        noteListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideIMM(title);
                return false;
            }
        });


        // Picks the data: a passed note is shown through initNoteData, a passed block list gets a
        // new empty note around it, and otherwise both start empty. Each path calls setData, so
        // the adapter, which was created while notes could still be null, ends up on the final
        // list.
        if (noteItem != null) {
            initNoteData();
        } else {
            if (notes != null) {
                noteItem = new NoteDetailModelItem(new JSONObject());
                noteItem.setItems(notes);
                noteAdapter.setData(notes);
                noteAdapter.notifyDataSetChanged();
            } else {
                noteItem = new NoteDetailModelItem(new JSONObject());
                notes = new ArrayList<NoteModelItem>();
                noteItem.setItems(notes);
                noteAdapter.setData(notes);
                noteAdapter.notifyDataSetChanged();
            }
        }


    }

    private void commitPic() {

    }

    /**
     * Saves the draft first, so a failed upload or post leaves it stored. Picture blocks without
     * an id that onProgress has not marked as uploaded are sent through uploadData, and onSuccess
     * makes the post once they are done. When there are no such blocks, the post is made at once.
     */
    private void doPublish() {
        saveLocalData();
        ArrayList<String> toupload = new ArrayList<>();
        for (NoteModelItem item : notes) {
            if (item.getType().equals("img") && TextUtils.isEmpty(item.getId()) && !item.getIsUpload()) {
                toupload.add(item.getImgUrl());
            }
        }
        if (toupload == null || toupload.size() <= 0) {
            String content = noteItem.createPostContent();
            dialog.show("正在发布");
            request(new NotePostRequestModel(content));
        } else {
            uploadData(toupload, true);
            // The dialog starts at 0 of n; onProgress advances the count.
            dialog.show("正在上传图片：0/" + toupload.size() + "张");
        }
    }


    private void showIMM(EditText editText) {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // 显示输入法

        imm.showSoftInput(editText, 0);

    }

    /**
     * Hides the soft keyboard for the window that holds editText.
     */
    private void hideIMM(EditText editText) {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);

    }

    /**
     * Shows an existing note: takes its blocks, or an empty list that is then set back on the
     * note, and copies each non-empty field into the header inputs.
     */
    private void initNoteData() {
        notes = noteItem.getItems();
        if (notes == null) {
            notes = new ArrayList<NoteModelItem>();
            noteItem.setItems(notes);
        }

        if (!TextUtils.isEmpty(noteItem.getTitle())) {
            title.setText(noteItem.getTitle());
        }

        if (!TextUtils.isEmpty(noteItem.getCity())) {
            city.setText(noteItem.getCity());
        }

        if (!TextUtils.isEmpty(noteItem.getRest())) {
            rest.setText(noteItem.getRest());
        }
        if (!TextUtils.isEmpty(noteItem.getNumber())) {
            numEt.setText(noteItem.getNumber());
        }
        if (!TextUtils.isEmpty(noteItem.getCost())) {
            averageEt.setText(noteItem.getCost());
        }
        noteAdapter.setData(notes);
        noteAdapter.notifyDataSetChanged();
    }


    /**
     * Upload callback: marks every local picture block whose file key equals key as uploaded, so a
     * retried publish skips it. It then shows progress as cur + 1 of count; for example, cur 0 and
     * count 3 display 1/3.
     */
    @Override
    public void onProgress(String key, int cur, int count, UploadController uploadController) {

        Log.d("upload state", "cur" + Integer.toString(cur));
        for (int i = 0; i < notes.size(); i++) {
            if (!notes.get(i).getIsUpload() && notes.get(i).getType().equals("img") &&
                    UploadController.getKeyofFile(notes.get(i).getImgUrl()).equals(key)) {
                notes.get(i).setIsUpload(true);
            }
        }
        dialog.show("正在上传图片:" + (cur + 1) + "/" + count + "张");
    }

    /**
     * Called after the uploads; it builds the post body from noteItem and posts it, and the reply
     * reaches handleDataRequestTaskMessage.
     */
    @Override
    public void onSuccess(UploadController uploadController) {
        String content = noteItem.createPostContent();
        request(new NotePostRequestModel(content));
    }

    /**
     * Shared failure path for uploads and post replies: dismisses the dialog, records an analytics
     * event, stores the draft and asks the user to retry.
     */
    @Override
    public void onFail(UploadController uploadController) {
        dialog.dismiss();
        HashMap<String, String> hashMap = new HashMap<>();
        if(Common._AccountInfo != null) {
            hashMap.put("yw_uid", Common._AccountInfo.getUid());
        }
        MobClickEventUtils.addEvent(this, "ne_pf", hashMap);
        // Same condition as onStop: a draft is stored only if there is a title or at least one
        // block.
        if (!TextUtils.isEmpty(title.getText().toString()) || notes.size() != 0) {
            saveLocalData();
        }
        VdsAgent.showToast(Toast.makeText(this, "抱歉，发布失败，请稍后重试", Toast.LENGTH_SHORT));
    }


    /**
     * Slides the photo source sheet up from the bottom; the mask is shown again when the animation
     * starts.
     */
    private void showBackgroundChoose() {
        chooseEdit.setVisibility(View.VISIBLE);
        backgroundEdit.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setMaskBackground(true);
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        backgroundEdit.startAnimation(animation);
    }

    /**
     * Creates a new timestamped tempFile and asks the camera, through EXTRA_OUTPUT with a file
     * Uri, to write there. The result comes back under requestCode.
     */
    private void chooseFromCamera(int requestCode, int changeIndex, boolean isAfter) {
        tempFile = new File(Common.PATH_CACHE, getPhotoFileName());
        Intent cameraintent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        cameraintent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(tempFile));
        cameraintent.putExtra("changeIndex", changeIndex);
        cameraintent.putExtra("isAfter", isAfter);
        startActivityForResult(cameraintent, requestCode);
    }

    /**
     * The mask is hidden at once, but the sheet is set GONE only in onAnimationEnd, so its
     * slide-out stays visible.
     */
    private void hideBackgroundChoose() {


        setMaskBackground(false);

        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
        animation.setAnimationListener(new Animation.AnimationListener() {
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
        backgroundEdit.startAnimation(animation);
    }

    /**
     * Shows or hides the dim mask with a fade; the visibility changes before the animation starts.
     */
    private void setMaskBackground(boolean bShow) {
        if (bShow) {
            maskView.setVisibility(View.VISIBLE);
            maskView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        } else {
            maskView.setVisibility(View.GONE);
            maskView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out_exit));
        }
    }

    /**
     * Creates the controller on first use and registers this activity as its listener; later calls
     * reuse it, including after onStop has cancelled it.
     */
    public void uploadData(ArrayList<String> uploads, boolean force) {
        if (uploadController == null) {
            uploadController = new UploadController();
            uploadController.setUploadListener(this);
        }
        uploadController.upload(uploads);

    }


    /**
     * Copies the header inputs into noteItem and writes it to the local store. Only non-empty
     * inputs are copied, so clearing a field keeps the note's previous value.
     */
    public void saveLocalData() {
        if (!TextUtils.isEmpty(title.getText().toString())) {
            noteItem.setTitle(title.getText().toString());
        }
        if (!TextUtils.isEmpty(city.getText().toString())) {
            noteItem.setCity(city.getText().toString());
        }
        if (!TextUtils.isEmpty(rest.getText().toString())) {
            noteItem.setRest(rest.getText().toString());
        }
        if (!TextUtils.isEmpty(averageEt.getText().toString())) {
            noteItem.setCost(averageEt.getText().toString());
        }
        if (!TextUtils.isEmpty(numEt.getText().toString())) {
            noteItem.setNumber(numEt.getText().toString());
        }
        //已有id的食记沿用本地同一食记的dbid
        if (!TextUtils.isEmpty(noteItem.getId())) {
            // Scans the stored notes for one with the same id and reuses its dbId, so repeated
            // edits of one note overwrite a single stored draft.
            ArrayList<NoteDetailModelItem> list = DbManager.getInstance().getNoteList();
            if (list != null) {
                for (NoteDetailModelItem item : list) {
                    if (item.getId().equals(noteItem.getId())) {
                        noteItem.setDbId(item.getDbId());
                        break;
                    }
                }
            }
        }

        // A new draft gets a key from createDbid once; later saves reuse it.
        if (TextUtils.isEmpty(noteItem.getDbId())) {
            noteItem.setDbId(createDbid());
        }
        // createJson runs before saveNote, which stores the note under its dbId along with the
        // current time.
        noteItem.createJson();

        DbManager.getInstance().saveNote(noteItem.getDbId(), noteItem, DateTimeUtils.getDateTime(System.currentTimeMillis()));
    }

    /**
     * Removes the stored draft; a note that was never saved has no dbId, and nothing is deleted.
     */
    public void delLocalData() {
        if (!TextUtils.isEmpty(noteItem.getDbId())) {
            DbManager.getInstance().delNote(noteItem.getDbId());
        }
    }

    /**
     * Builds a bitmap rotated by angle degrees through a Matrix and Bitmap.createBitmap with
     * filtering enabled.
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {

        //旋转图片 动作

        Matrix matrix = new Matrix();

        matrix.postRotate(angle);

        System.out.println("angle2=" + angle);

        // 创建新的图片

        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,

                bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        return resizedBitmap;

    }

    /**
     * While the mask is showing, back closes the source sheet instead of leaving. If the mask
     * shows but the sheet does not, the press does nothing.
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



    /**
     * TextWatcher that writes each change of its field straight into the bound block's text.
     */
    public class AddTextWatcher implements TextWatcher {

        private NoteModelItem note;

        public AddTextWatcher(NoteModelItem note) {
            this.note = note;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            note.setText(text);
        }

    }

    /**
     * Empties an EditText each time it gains focus.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {   //获得焦点
                ((EditText) v).setText("");
            }
        }
    };


}

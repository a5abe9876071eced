/*
 * Shows one note by id: the author header, detail rows, a list of text and picture blocks, and the
 * like, favourite, comment, share and edit controls. onCreate calls init to bind views and
 * listeners, shows a loading dialog, and calls makeRequest, which asks for a cached copy and then
 * for a network copy of the same note. handleDataRequestTaskMessage routes each finished task by
 * its model type; a parsed note goes to parseData, which fills the header and the list and sets
 * the counters and toggle flags. The click listeners then change those flags and counters locally
 * and send add or delete requests.
 */
package com.selreza.android.note;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.adapter.BeanAdapter;
import com.selreza.android.common.Common;
import com.selreza.android.main.PersonShowActivity;
import com.selreza.android.model.AddCommentRequestModel;
import com.selreza.android.model.FavHttpDelRequestModel;
import com.selreza.android.model.FavRequestModel;
import com.selreza.android.model.Item.FavHttpModelItem;
import com.selreza.android.model.Item.FavHttpRequestModel;
import com.selreza.android.model.Item.FavModelItem;
import com.selreza.android.model.LikeHttpDelRequestModel;
import com.selreza.android.model.LikeHttpRequestModel;
import com.selreza.android.note.model.CommentModelItem;
import com.selreza.android.note.model.NoteDetailModelItem;
import com.selreza.android.note.model.NoteDetailModelItemForShow;
import com.selreza.android.note.model.NoteModelItemForShow;
import com.selreza.android.note.model.NoteShowRequestModel;
import com.selreza.android.personal.account.AccountActivity;
import com.selreza.android.request.CacheRequestTask;
import com.selreza.android.request.RequestController;
import com.selreza.android.ui.EditText;
import com.selreza.android.ui.MyWebImageView;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.XListView;
import com.selreza.android.ui.YWProgressDialog;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.utils.MobClickEventUtils;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for a single note, opened through open or open2NewTask with the note id in the "id"
 * extra.
 */
public class NoteShowActivity extends SelrezaBaseActivity {

    private ImageView backBtn;
    private ImageView noteShare;
    private ImageView noteEdit;
    private ImageView delete;
    private XListView noteListView;

    /**
     * Read from the launching intent in init and used for every request, analytics event and share
     * link on this screen.
     */
    private String noteId;
    private NoteShowRequestModel noteShowRequestModel;
    private BeanAdapter noteAdapter;
    /**
     * Backing list for noteAdapter; parseData refills it from the loaded note and adds one
     * trailing empty text entry.
     */
    private ArrayList<NoteModelItemForShow> notes = new ArrayList<NoteModelItemForShow>();

    private File tempFile = new File(Common.PATH_CACHE, getPhotoFileName());

    private static final int REQUEST_CODE = 2;

    /**
     * Loaded note, null until the first successful parse; the edit, like, share and fav handlers
     * check it or check favItem before using it.
     */
    private NoteDetailModelItemForShow noteItem;

    private RelativeLayout noteDetailLayout;

    private View headerView;
    private View footerView;
    private TextView authorText,numberText, showName, timeText, placeText, dateText, costText, restText;
    private TextView voteText;
    /**
     * Built in parseData from the note's first image, its detail link and its title; the fav
     * button does nothing while this is null.
     */
    private FavModelItem favItem;
    private WebImageView roundHeader;
    /**
     * Detail rows rebuilt by initDetailList, in a fixed type order, and consumed by
     * initDetailLayout.
     */
    private ArrayList<DetailModel> detailList = new ArrayList<NoteShowActivity.DetailModel>();
    private ImageView noteLike, noteFav;
    private MyWebImageView noteImage;
    private TextView favText;
    /**
     * uId holds the author's uid, set in parseData, and is sent as the analytics id for comment
     * and header events.
     */
    private String uId, content;
    private EditText commentEdit;
    private TextView commentPublish;
    private InputMethodManager inputManager;
    /**
     * The one watcher currently attached to commentEdit; it is kept so the next focus gain can
     * remove it before adding a fresh one.
     */
    private TextWatcher commentWatcher;

    /**
     * Local toggle flags; the like and fav clicks flip them without waiting for the server reply,
     * and each updateXxxBtnState call redraws the matching icon from them.
     */
    private boolean isLike;
    private boolean isFav;
    private boolean uploadSucceed;
    private YWProgressDialog dialog;

    /**
     * Counters shown in voteText and favText, parsed from the note in parseData and changed by one
     * on each toggle.
     */
    private int likeNum;
    private int favNum;


    /**
     * Picks the filled or empty favourite icon from isFav; init calls it before any data, so the
     * button starts in the not-favourited state.
     */
    public void updateFavBtnState() {
        noteFav.setImageResource(isFav ? R.drawable.new_fav_yes : R.drawable.new_fav_no);
    }

    /**
     * Same as updateFavBtnState for the like icon, driven by isLike.
     */
    public void updateLikeBtnState() {
        noteLike.setImageResource(isLike ? R.drawable.new_dz_yes : R.drawable.new_dz_no);
    }

    /**
     * Builds a name from the current time: the quoted 'IMG' literal, an underscore, then date and
     * time to the second, with ".jpg" appended.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Every task result arrives here; the branch is chosen by the task's model class and then by
     * msgType.
     */
    @Override
    protected void handleDataRequestTaskMessage(int msgType, final DataRequestTask task) {
        if (task.getModel() instanceof NoteShowRequestModel) {
            switch (msgType) {
                // Takes the first parsed item as the note. An empty item list throws on get(0),
                // and a non-numeric count makes parseData throw; the catch handles both by only
                // closing the dialog.
                case 2:
                    NoteShowRequestModel model = (NoteShowRequestModel) task.getModel();
                    try {
                        model.parseJson(new String(task.getResponse(), "UTF-8"), task);
                        noteItem = (NoteDetailModelItemForShow) (model.getModelItemList().get(0));
                        if (noteItem == null) {
                            dialog.dismiss();
                        } else {
                            parseData(noteItem);
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialog.dismiss();
                    }
                    break;
                case 3:
                case 4:
                    // A CacheRequestTask ending here leaves the dialog open, so the network
                    // request still owns closing it.
                    if (!(task instanceof CacheRequestTask)) {
                        dialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        } else if (task.getModel() instanceof AddCommentRequestModel) {
            switch (msgType) {
                case 2:
                    // The dialog is closed before parsing, so a parse failure does not leave the
                    // sending dialog on screen.
                    dialog.dismiss();
                    AddCommentRequestModel model = (AddCommentRequestModel) task.getModel();
                    try {
                        model.parseJson(new String(task.getResponse(), "UTF-8"), task);
                        CommentModelItem item = (CommentModelItem) (model.getModelItemList().get(0));
                        // Only a non-empty id on the returned comment counts as success; no
                        // message is shown otherwise.
                        if (!TextUtils.isEmpty(item.getId())) {
                            Toast.makeText(NoteShowActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                            // Clearing the text fires the watcher's empty-text path, which shows
                            // the old count; the next two lines then raise the count by one and
                            // redraw it. Example: 5 comments shows "5评论" and then "6评论".
                            commentEdit.setText("");
                            noteItem.setComment(noteItem.getComment() + 1);
                            updatePublishBtn(noteItem.getComment());
                            // Opens the comment list half a second after the success toast.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    CommentListActivity.open(NoteShowActivity.this, noteId);
                                }
                            },500);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    dialog.dismiss();
                    Toast.makeText(NoteShowActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    if (!(task instanceof CacheRequestTask)) {
                        dialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        } else if (task.getModel() instanceof FavHttpRequestModel) {
            switch (msgType) {
                case 2:
                    FavHttpRequestModel model = (FavHttpRequestModel) task.getModel();
                    try {
                        model.parseJson(new String(task.getResponse(), "UTF-8"), task);
                        FavHttpModelItem item = (FavHttpModelItem) (model.getModelItemList().get(0));
                        if (item.getIsSucess().equals("1")) {
                            Toast.makeText(NoteShowActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } else if (task.getModel() instanceof FavHttpDelRequestModel) {
            switch (msgType) {
                case 2:
                    FavHttpDelRequestModel model = (FavHttpDelRequestModel) task.getModel();
                    try {
                        model.parseJson(new String(task.getResponse(), "UTF-8"), task);
                        FavHttpModelItem item = (FavHttpModelItem) (model.getModelItemList().get(0));
                        if (item.getIsSucess().equals("1")) {
                            Toast.makeText(NoteShowActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Starts this screen from an activity and passes the note id as the "id" extra.
     */
    public static void open(Activity context, String id) {
        Intent intent = new Intent(context, NoteShowActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Same as open but adds FLAG_ACTIVITY_NEW_TASK, so the screen starts in a new task.
     */
    public static void open2NewTask(Activity context, String id) {
        Intent intent = new Intent(context, NoteShowActivity.class);
        intent.putExtra("id", id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Sends two requests for the same note: a cache lookup and a network fetch. A pageNum of 0
     * selects REQUESTTYPE_HTTP and any other value selects REQUESTTYPE_HTTP_GETMORE; onCreate
     * passes 0.
     */
    public void makeRequest(int pageNum) {
        requestCache(new NoteShowRequestModel(noteId));
        NoteShowRequestModel model = new NoteShowRequestModel(noteId);
        RequestController.requestData(model, pageNum == 0 ? RequestController.REQUESTTYPE_HTTP : RequestController.REQUESTTYPE_HTTP_GETMORE, mDataRequestHandler);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run first because it creates dialog and noteListView; the list stays hidden
        // until parseData makes it visible.
        init();
        dialog.show("正在加载...");
        noteListView.setVisibility(View.GONE);
        makeRequest(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Binds all views, creates the dialog and input manager, wires every listener, and builds the
     * list with its header and footer. It does no network work.
     */
    public void init() {
        this.setContentView(R.layout.note_show_layout);
        dialog = new YWProgressDialog(this);
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        footerView = getLayoutInflater().inflate(R.layout.blank_footer, null);
        noteId = getIntent().getStringExtra("id");
        noteListView = (XListView) findViewById(R.id.noteContents);
        backBtn = (ImageView) findViewById(R.id.note_back_button);
        noteShare = (ImageView) findViewById(R.id.noteShare);
        noteEdit = (ImageView) findViewById(R.id.noteEdit);
        noteLike = (ImageView) findViewById(R.id.noteLike);
        commentEdit = (EditText) findViewById(R.id.comment_edit);
        // On focus gain the keyboard is shown and the previous watcher is swapped for a new one,
        // so repeated focus changes never stack watchers. On focus loss the keyboard is hidden.
        commentEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showIMM(commentEdit);
                    commentEdit.removeTextChangedListener(commentWatcher);
                    commentWatcher = new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(final Editable s) {
                            // Non-empty text turns the publish button into a send button. Empty
                            // text restores the comment count and its list link through
                            // updatePublishBtn, which reads noteItem and so expects the note to be
                            // loaded.
                            if (!TextUtils.isEmpty(s.toString())) {

                                commentPublish.setText("发送");
                                commentPublish.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (Common.getLoginState()) {
                                            HashMap<String, String> hashMap = new HashMap<String, String>();
                                            hashMap.put("yw_id", uId);
                                            MobClickEventUtils.addEvent(NoteShowActivity.this, "nd_cose", hashMap);
                                            dialog.show("正在发送评论");
                                            // s is the live Editable, so the text sent is whatever
                                            // the field holds at click time, not at the moment the
                                            // listener was bound.
                                            request(new AddCommentRequestModel(noteId, s.toString()));
                                        } else {
                                            Toast.makeText(NoteShowActivity.this, "评论前请先登录", Toast.LENGTH_SHORT).show();
                                            // When logged out, the comment is sent from the login
                                            // success callback instead, reading the field's text
                                            // at that later moment.
                                            AccountActivity.open(NoteShowActivity.this, new AccountActivity.LoginListener() {
                                                @Override
                                                public void onSuccess() {
                                                    request(new AddCommentRequestModel(noteId, s.toString()));
                                                }

                                                @Override
                                                public void onFailed(String msg) {
                                                }
                                            });
                                        }
                                    }
                                });

                            } else {
                                updatePublishBtn(noteItem.getComment());
                            }
                        }
                    };
                    commentEdit.addTextChangedListener(commentWatcher);
                } else {
                    hideIMM(commentEdit);
                }
            }
        });
        commentPublish = (TextView) findViewById(R.id.comment_publish);

        noteEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (noteItem != null) {
                    NoteDetailModelItem editItem;
                    try {
                        // Rebuilds an editable model from the raw JSON kept on the loaded note;
                        // NoteEditActivity is started for a result so onActivityResult can react
                        // to a delete.
                        editItem = new NoteDetailModelItem(new JSONObject(noteItem.getJson()));
                        if (editItem != null) {
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("yw_id", uId);
                            MobClickEventUtils.addEvent(NoteShowActivity.this, "nd_ec", hashMap);
                            NoteEditActivity.open(NoteShowActivity.this, editItem, REQUEST_CODE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        noteFav = (ImageView) findViewById(R.id.noteFav);
        updateFavBtnState();
        updateLikeBtnState();

        noteFav.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // favItem is set only by parseData, so taps before the note loads are ignored.
                // Each tap updates the local favourite store, sends the matching server request,
                // and moves favNum by one.
                if (favItem != null) {
                    if (isFav) {
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("yw_id", noteId);
                        hashMap.put("type","1");
                        MobClickEventUtils.addEvent(NoteShowActivity.this, "nd_fac", hashMap);
                        FavRequestModel.getInstance().deleteNoteFav(favItem);
                        request(new FavHttpDelRequestModel(FavHttpDelRequestModel.TYPE_NOTE, noteItem.getId()));
                        // The decrement is guarded at zero. Example: favNum 3 goes to 2 on remove
                        // and to 4 on add; at 0 a remove leaves the text unchanged.
                        if (favNum > 0) {
                            favText.setText(String.valueOf(--favNum));
                        }
                    } else {
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("yw_id", noteId);
                        hashMap.put("type","0");
                        MobClickEventUtils.addEvent(NoteShowActivity.this, "nd_fac", hashMap);
                        FavRequestModel.getInstance().addNoteFav(favItem);
                        request(new FavHttpRequestModel(FavHttpRequestModel.TYPE_NOTE, noteItem.getId()));
                        favText.setText(String.valueOf(++favNum));
                    }
                    // Flipped after the requests go out, whatever the server later answers.
                    isFav = !isFav;
                    updateFavBtnState();
                }
            }
        });
        noteLike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (noteItem == null) return;
                // Liking needs a login. When logged in, the like or unlike request is sent and
                // likeNum moves by one right away, with no floor below zero on the decrement path
                // except the guard.
                if (Common.getLoginState()) {
                    if (isLike) {
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("yw_id", noteId);
                        hashMap.put("type","1");
                        MobClickEventUtils.addEvent(NoteShowActivity.this, "nd_voc", hashMap);
                        request(new LikeHttpDelRequestModel(noteItem.getId()));
                        if (likeNum > 0) {
                            voteText.setText(String.valueOf(--likeNum));
                        }
                    } else {
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("yw_id", noteId);
                        hashMap.put("type","0");
                        MobClickEventUtils.addEvent(NoteShowActivity.this, "nd_voc", hashMap);
                        request(new LikeHttpRequestModel(noteItem.getId()));
                        voteText.setText(String.valueOf(++likeNum));
                    }
                    isLike = !isLike ? true : false;
                    updateLikeBtnState();
                } else {
                    Toast.makeText(NoteShowActivity.this, "点赞前请先登录", Toast.LENGTH_SHORT).show();
                    // After a successful login the same toggle runs inside the callback, using
                    // isLike as it is at that time; this path logs no analytics event.
                    AccountActivity.open(NoteShowActivity.this, new AccountActivity.LoginListener() {
                        @Override
                        public void onSuccess() {
                            if (isLike) {
                                request(new LikeHttpDelRequestModel(noteItem.getId()));
                                if (likeNum > 0) {
                                    voteText.setText(String.valueOf(--likeNum));
                                }
                            } else {

                                request(new LikeHttpRequestModel(noteItem.getId()));
                                voteText.setText(String.valueOf(++likeNum));
                            }
                            isLike = !isLike;
                            updateLikeBtnState();
                        }

                        @Override
                        public void onFailed(String msg) {

                        }
                    });
                }

            }
        });

        // The header is a separate layout added to the list, so its views are found through
        // headerView and not through the activity.
        headerView = getLayoutInflater().inflate(R.layout.note_show_header, null);

        authorText = (TextView) headerView.findViewById(R.id.NoteAruther);
        numberText = (TextView) headerView.findViewById(R.id.numberTextWord);
        noteDetailLayout = (RelativeLayout) headerView.findViewById(R.id.NoteDetail);
        timeText = (TextView) headerView.findViewById(R.id.NoteDate);
        costText = (TextView) headerView.findViewById(R.id.costTextWord);
        voteText = (TextView) headerView.findViewById(R.id.likeNum);
        favText = (TextView) headerView.findViewById(R.id.favNum);
        roundHeader = (WebImageView) headerView.findViewById(R.id.authorHeader);
        // Looks up the same view id as roundHeader and gives it a white background.
        final WebImageView headerImage = (WebImageView) headerView.findViewById(R.id.authorHeader);
        headerImage.setBackgroundColor(getResources().getColor(R.color.white));
        roundHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // When logged in, tapping the author's own avatar does nothing; any other author,
                // or any tap while logged out, logs an event and opens that person's page using
                // uId from parseData.
                if (Common._AccountInfo != null) {
                    if (!uId.equals(Common._AccountInfo.getUid())) {
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("yw_id", uId);
                        MobClickEventUtils.addEvent(NoteShowActivity.this, "nd_hec", hashMap);
                        PersonShowActivity.open(NoteShowActivity.this, uId);
                    }
                } else {
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("yw_id", uId);
                    MobClickEventUtils.addEvent(NoteShowActivity.this, "nd_hec", hashMap);
                    PersonShowActivity.open(NoteShowActivity.this, uId);
                }

            }
        });

        noteImage = (MyWebImageView) headerView.findViewById(R.id.homeNoteItemImage);
        showName = (TextView) headerView.findViewById(R.id.NoteName);
        placeText = (TextView) headerView.findViewById(R.id.cityTextWord);
        dateText = (TextView) headerView.findViewById(R.id.NoteDate);
        restText = (TextView) headerView.findViewById(R.id.restTextWord);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The adapter is built on the pic layout but getView picks the layout per row by the item
        // type: "text" rows use the word layout and every other type uses the picture layout.
        noteAdapter = new BeanAdapter(this, notes, R.layout.note_pic_item, new String[]{}, new int[]{}) {
            @Override
            public View getView(final int position, View view, ViewGroup arg2) {
                if (notes.get(position).getType().equals("text")) {
                    // A recycled view is reused only if it has the text view, meaning it came from
                    // the word layout; otherwise the word layout is inflated.
                    if (view == null || view.findViewById(R.id.wordText) == null) {
                        view = getLayoutInflater().inflate(R.layout.note_word_item, null);
                    }
                    // All editing controls of the shared layout (add buttons, delete button, blank
                    // spacers, the plain word view) are hidden, so this screen shows the text
                    // read-only in wordText1.
                    view.findViewById(R.id.note_word_add_1).setVisibility(View.GONE);
                    view.findViewById(R.id.note_word_add_2).setVisibility(View.GONE);
                    RelativeLayout noteTextLayout = (RelativeLayout) view.findViewById(R.id.noteTextLayout);
                    noteTextLayout.setBackgroundColor(getResources().getColor(R.color.bg_color));
                    view.setTag(notes.get(position).getType());
                    View word = view.findViewById(R.id.wordText);
                    TextView word1 = (TextView) view.findViewById(R.id.wordText1);
                    word.setVisibility(View.GONE);
                    word1.setVisibility(View.VISIBLE);
                    word1.setText(notes.get(position).getText());
                    view.findViewById(R.id.blankView).setVisibility(View.GONE);
                    view.findViewById(R.id.blankView1).setVisibility(View.GONE);
                    ((ImageView) view.findViewById(R.id.word_delete_item)).setVisibility(View.GONE);
                    // The last setTag wins. Ending with a Float means any recycled row's tag can
                    // be cast by the picture branch's ratio check.
                    view.setTag(0.0f);
                } else {
                    // the tag holds the image ratio; a recycled view with another ratio is inflated anew
                    if (view == null || view.findViewById(R.id.note_pic) == null
                            || (view.getTag() != null && ((Float) view.getTag()).floatValue() != notes.get(position).getImgRatio())) {
                        view = getLayoutInflater().inflate(R.layout.note_pic_item, null);
                    }
                    view.findViewById(R.id.note_pic_add_1).setVisibility(View.GONE);
                    view.findViewById(R.id.note_pic_add_2).setVisibility(View.GONE);
                    view.findViewById(R.id.pic_info_layout).setVisibility(View.VISIBLE);

                    view.setTag(notes.get(position).getType());
                    WebImageView pic = (WebImageView) view.findViewById(R.id.note_pic);
                    // The ratio is applied to the image view and stored as the tag, which the
                    // recycle check above compares on the next reuse.
                    pic.setRatio(notes.get(position).getImgRatio());
                    view.setTag(notes.get(position).getImgRatio());
                    pic.setImageUrl(notes.get(position).getImgUrl());
                    View word = view.findViewById(R.id.picText);
                    TextView word1 = (TextView) view.findViewById(R.id.picText1);
                    // With text, the caption shows in picText1. Without text, the whole info strip
                    // and the spacers are hidden, leaving only the image.
                    if (!TextUtils.isEmpty(notes.get(position).getText())) {
                        word.setVisibility(View.GONE);
                        word1.setVisibility(View.VISIBLE);
                        word1.setText(notes.get(position).getText());
                    } else {
                        view.findViewById(R.id.pic_info_layout).setVisibility(View.GONE);
                        view.findViewById(R.id.blankView).setVisibility(View.GONE);
                        view.findViewById(R.id.blankView1).setVisibility(View.GONE);
                    }
                    ImageView btn = (ImageView) view.findViewById(R.id.note_delete_item);
                    btn.setVisibility(View.GONE);
                }
                return view;
            }
        };

        // Pull-to-refresh and load-more are both off because the note loads once. The header and
        // footer are added to the list, and rows come only from notes.
        noteListView.setAdapter(noteAdapter);
        noteListView.setHandleMeasure(true);
        noteListView.setPullRefreshEnable(false);
        noteListView.setPullLoadEnable(false);
        noteListView.addHeaderView(headerView);
        noteListView.addFooterView(footerView);
        noteShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("yw_id", noteId);
                MobClickEventUtils.addEvent(NoteShowActivity.this, "nd_shc", hashMap);
                String imgUrl = "";
                if (noteItem != null) {
                    imgUrl = noteItem.getCover();
                }
                // Nothing is shared until the note has loaded. The title serves as both title and
                // description, and the link is built from noteId.
                if (noteItem == null) {
                    return;
                }
                openShare(noteItem.getTitle(), noteItem.getTitle(), null, imgUrl, "http://www.notes.example/note/" + noteId);
            }
        });
    }

    /**
     * Puts the publish button into count mode: a tap opens the comment list for the loaded note,
     * and the label shows the count. Example: 999 shows "999评论" and 1000 or more shows "999+评论".
     */
    public void updatePublishBtn(int num) {
        commentPublish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("yw_id", uId);
                MobClickEventUtils.addEvent(NoteShowActivity.this, "nd_coc", hashMap);
                CommentListActivity.open(NoteShowActivity.this, noteItem.getId());
            }
        });
        if (num < 1000) {
            commentPublish.setText(num + "评论");
        } else {
            commentPublish.setText("999+评论");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the edit screen's result is checked; an "isdelete" extra of true means the note was
        // removed, so this screen closes.
        if ((requestCode == REQUEST_CODE) && (resultCode == RESULT_OK) && (data != null)) {
            Boolean isDel = data.getBooleanExtra("isdelete", false);
            if (isDel) {
                finish();
            }
        }
    }

    /**
     * Fills the header from a loaded note, sets the counters and both toggle flags, chooses edit
     * or fav by ownership, and then loads the content blocks into the list.
     */
    public void parseData(NoteDetailModelItemForShow item) {
        noteListView.setVisibility(View.VISIBLE);
        showName.setText(item.getTitle());
        if (TextUtils.isEmpty(item.getCover())) {
            // With no cover, a default drawable is set as the background; noteImage is asked to
            // blur in both cases.
            noteImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.note_moren));
        } else {
            noteImage.setImageUrl(item.getCover());
        }
        noteImage.setNeedBlur(true);
        authorText.setText(item.getAuthor().getUname());

        voteText.setText(item.getVote());
        // Vote and fav counts arrive as strings and are parsed here; a non-numeric value throws
        // out of parseData into the handler's catch.
        likeNum = Integer.valueOf(item.getVote());
        ((TextView) headerView.findViewById(R.id.authorLv)).setText("LV" + String.valueOf(item.getAuthor().getLevel()));
        favText.setText(item.getFav());
        favNum = Integer.valueOf(item.getFav());
        timeText.setText(item.getTime());
        if (!TextUtils.isEmpty(item.getAuthor().getHeader())) {
            roundHeader.setImageUrl(item.getAuthor().getHeader());
        } else {
            roundHeader.setImageResource(R.drawable.default_header);
        }

        uId = item.getAuthor().getUid();
        initDetailList(item);
        initDetailLayout(detailList);
        updatePublishBtn(item.getComment());
        // The first "img" item's URL becomes the cover saved with a favourite; with no image block
        // it stays null.
        String imgUrl = null;
        for (NoteModelItemForShow m : item.getItems()) {
            if (m.getType().equals("img")) {
                imgUrl = m.getImgUrl();
                break;
            }
        }
        JSONObject favjson = new JSONObject();
        try {
            favjson.put("cover", imgUrl);
            favjson.put("url", "selreza://note/detail/" + item.getId());
            favjson.put("title", item.getTitle());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        favItem = new FavModelItem(favjson);
        // The favourite state comes from the local store through isInFavNote, while the like state
        // comes from the server's isFavour field, where only "0" means not liked.
        isFav = FavRequestModel.getInstance().isInFavNote(favItem);
        if (item.getIsFavour().equals("0")) {
            isLike = false;
        } else {
            isLike = true;
        }
        updateLikeBtnState();
        updateFavBtnState();
        updateLikeBtnState();


        dateText.setText(item.getTime());

        // The note's owner sees the edit button instead of fav; logged-out users and other users
        // see fav. The owner check reads _AccountInfo, which this branch expects to be present
        // when logged in.
        if (!Common.getLoginState()) {
            noteFav.setVisibility(View.VISIBLE);
            noteEdit.setVisibility(View.GONE);
        } else {
            if (Common._AccountInfo.getUid().equals(item.getAuthor().getUid())) {
                noteFav.setVisibility(View.GONE);
                noteEdit.setVisibility(View.VISIBLE);
            } else {
                noteFav.setVisibility(View.VISIBLE);
                noteEdit.setVisibility(View.GONE);
            }
        }
        // With no content items the list keeps its previous rows, but the header above is already
        // filled.
        if (item.getItems() == null || item.getItems().size() == 0) {
            return;
        }
        notes.clear();
        notes.addAll(item.getItems());
        // One empty text item is added after the note's blocks, so the list always ends with a
        // blank text row.
        notes.add(new NoteModelItemForShow("text", "", ""));
        noteAdapter.notifyDataSetChanged();
    }

    /**
     * Asks the input method to show the keyboard for the given field with no flags.
     */
    private void showIMM(EditText input) {
        inputManager.showSoftInput(input, 0);
    }

    /**
     * Hides the keyboard using the field's window token.
     */
    private void hideIMM(EditText input) {
        inputManager.hideSoftInputFromWindow(input.getApplicationWindowToken(), 0);
    }

    /**
     * Maps a detail type to its icon: 1 city, 2 restaurant, 3 people count, 4 cost. Any other
     * value leaves the image unchanged.
     */
    public void switchType(int type, ImageView image) {
        switch (type) {
            case 1:
                image.setImageResource(R.drawable.note_city);
                break;
            case 2:
                image.setImageResource(R.drawable.note_rest);
                break;
            case 3:
                image.setImageResource(R.drawable.note_num);
                break;
            case 4:
                image.setImageResource(R.drawable.note_cost);
                break;
            default:
                break;
        }
    }

    /**
     * Fills the four fixed header slots in order with the list's entries and hides the unused
     * slots. The icon follows each entry's type, not the slot. Example: a note with only a
     * restaurant and a cost gives [2, 4], so the city slot shows the restaurant and the rest slot
     * shows the cost, while the number and cost slots are hidden. initDetailList adds at most four
     * entries, so no other size occurs.
     */
    public void initDetailLayout(ArrayList<DetailModel> list) {
        switch (list.size()) {
            case 0:
                noteDetailLayout.setVisibility(View.GONE);
                break;
            case 1:
                switchType(list.get(0).getType(), ((ImageView) headerView.findViewById(R.id.cityImage)));
                ((TextView) headerView.findViewById(R.id.cityTextWord)).setText(list.get(0).getContent());
                ((RelativeLayout) headerView.findViewById(R.id.restLayout)).setVisibility(View.GONE);
                ((RelativeLayout) headerView.findViewById(R.id.numberLayout)).setVisibility(View.GONE);
                ((RelativeLayout) headerView.findViewById(R.id.costLayout)).setVisibility(View.GONE);
                break;
            case 2:
                switchType(list.get(0).getType(), ((ImageView) headerView.findViewById(R.id.cityImage)));
                ((TextView) headerView.findViewById(R.id.cityTextWord)).setText(list.get(0).getContent());
                switchType(list.get(1).getType(), ((ImageView) headerView.findViewById(R.id.restImage)));
                ((TextView) headerView.findViewById(R.id.restTextWord)).setText(list.get(1).getContent());
                ((RelativeLayout) headerView.findViewById(R.id.numberLayout)).setVisibility(View.GONE);
                ((RelativeLayout) headerView.findViewById(R.id.costLayout)).setVisibility(View.GONE);
                break;
            case 3:
                switchType(list.get(0).getType(), ((ImageView) headerView.findViewById(R.id.cityImage)));
                ((TextView) headerView.findViewById(R.id.cityTextWord)).setText(list.get(0).getContent());
                switchType(list.get(1).getType(), ((ImageView) headerView.findViewById(R.id.restImage)));
                ((TextView) headerView.findViewById(R.id.restTextWord)).setText(list.get(1).getContent());
                switchType(list.get(2).getType(), ((ImageView) headerView.findViewById(R.id.numberImage)));
                ((TextView) headerView.findViewById(R.id.numberTextWord)).setText(list.get(2).getContent());
                ((RelativeLayout) headerView.findViewById(R.id.costLayout)).setVisibility(View.GONE);
                break;
            case 4:
                switchType(list.get(0).getType(), ((ImageView) headerView.findViewById(R.id.cityImage)));
                ((TextView) headerView.findViewById(R.id.cityTextWord)).setText(list.get(0).getContent());
                switchType(list.get(1).getType(), ((ImageView) headerView.findViewById(R.id.restImage)));
                ((TextView) headerView.findViewById(R.id.restTextWord)).setText(list.get(1).getContent());
                switchType(list.get(2).getType(), ((ImageView) headerView.findViewById(R.id.numberImage)));
                ((TextView) headerView.findViewById(R.id.numberTextWord)).setText(list.get(2).getContent());

                switchType(list.get(3).getType(), ((ImageView) headerView.findViewById(R.id.costImage)));
                ((TextView) headerView.findViewById(R.id.costTextWord)).setText(list.get(3).getContent());
                break;
        }
    }

    /**
     * Rebuilds detailList in the fixed order city, restaurant, people count, cost, skipping any
     * empty field, and prefixes each value with its label.
     */
    public void initDetailList(NoteDetailModelItemForShow item) {
        detailList.clear();
        if (!TextUtils.isEmpty(item.getCity())) {
            detailList.add(new DetailModel(1, "城市: " + item.getCity()));
        }
        if (!TextUtils.isEmpty(item.getRest())) {
            detailList.add(new DetailModel(2, "餐厅: " + item.getRest()));
        }
        if (!TextUtils.isEmpty(item.getNumber())) {
            detailList.add(new DetailModel(3, "人数: " + item.getNumber()));
        }
        if (!TextUtils.isEmpty(item.getCost())) {
            detailList.add(new DetailModel(4, "人均: " + item.getCost()));
        }
    }

    /**
     * One header detail row: a switchType code and the labelled text shown next to its icon.
     */
    public class DetailModel {
        private int type;
        private String content;

        public DetailModel(int type, String content) {
            this.type = type;
            this.content = content;
        }

        public int getType() {
            return type;
        }

        public String getContent() {
            return content;
        }
    }

}

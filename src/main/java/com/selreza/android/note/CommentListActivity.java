/*
 * Shows the comments on one item in a pull-to-refresh list and lets the user add a comment or
 * reply to one. onCreate reads the id, type and isold extras, wires the views and calls
 * makeRequest, which picks the old or new request model by isOld. handleDataRequestTaskMessage
 * parses each reply, stores the offset for the next page and hands the items to parseData. Tapping
 * a row stores its position and slides up a chooser; confirming it opens AddCommentActivity, and
 * onActivityResult inserts the posted comment at the top of mCommentList without reloading.
 * mCommentList is shared by the adapter, the chooser and the result handler, so row positions and
 * list contents must stay in step.
 */
package com.selreza.android.note;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.common.Common;
import com.selreza.android.main.PersonShowActivity;
import com.selreza.android.model.CommentListRequestModel;
import com.selreza.android.model.Item.CommentListModelItem;
import com.selreza.android.personal.account.AccountActivity;
import com.selreza.android.personal.account.AccountActivity.LoginListener;
import com.selreza.android.request.RequestController;
import com.selreza.android.rest.model.NewCommentListRequestModel;
import com.selreza.android.ui.FaceConversionUtil;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.XListView;
import com.selreza.android.ui.XListView.IXListViewListener;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.utils.DateTimeUtils;
import com.selreza.android.selreza_sdk.base.utils.MobClickEventUtils;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 *评论列表页面
 */
public class CommentListActivity extends SelrezaBaseActivity implements OnClickListener {
    private CommentListAdapter mAdapter;
    private XListView mListView;
    private View mBackBtn;
    private LinearLayout maskView;
    private LinearLayout pushComment;
    private TextView selectedTagView;
    private TextView commentCancel;
    private TextView commentSure;
    private TextView emptyView;

    private TextView addComment;
    private ProgressDialog mDialog;
    /**
     * Request codes checked in onActivityResult: 1 for a reply to another comment, 2 for a comment
     * on the item itself. The same numbers are passed as the first argument to
     * AddCommentActivity.open.
     */
    private static final int ADD_OTHER_COMMENT = 1;
    private static final int ADD_NOTE_COMMENT = 2;
    /**为true时使用旧版评论列表接口*/
    private boolean isOld = true;
    private String NoteId;
    /**
     * Sent with the new-style request and forwarded to AddCommentActivity; the two shorter open
     * variants set it to "note".
     */
    private String type = "";
    /**
     * Position of the last tapped row as reported by the list. It is set in onItemClick and read
     * when the chooser is confirmed.
     */
    private int mPostion = 0;
    /**
     * Backing data for the adapter. parseData appends to it, a refresh clears it, and
     * onActivityResult puts new comments at its front.
     */
    private ArrayList<JsonModelItem> mCommentList = new ArrayList<JsonModelItem>();
    /**
     * Paging cursor taken from the last parsed response. makeRequest(offset) asks for the next
     * page, and 0 means the first page.
     */
    private int offset = 0;
    /**
     * Set by pull-to-refresh so that the next parseData call clears the old rows before adding the
     * fresh page; parseData resets it.
     */
    private boolean isRefresh = false;

    /**
     * Each open variant puts the three extras that onCreate reads: id, type and isold. This one
     * fixes type to "note" and isold to true.
     */
    public static void open(Context context, String NoteId) {
        Intent intent = new Intent(context, CommentListActivity.class);
        intent.putExtra("id", NoteId);
        intent.putExtra("type", "note");
        intent.putExtra("isold", true);
        context.startActivity(intent);
    }

    public static void open(Context context, String NoteId, boolean isold) {
        Intent intent = new Intent(context, CommentListActivity.class);
        intent.putExtra("id", NoteId);
        intent.putExtra("type", "note");
        intent.putExtra("isold", isold);
        context.startActivity(intent);
    }

    public static void open(Context context, String NoteId, String type, boolean isold) {
        Intent intent = new Intent(context, CommentListActivity.class);
        intent.putExtra("id", NoteId);
        intent.putExtra("type", type);
        intent.putExtra("isold", isold);
        context.startActivity(intent);
    }

    /**以新任务栈的方式打开页面*/
    public static void open2NewTask(Context context, String NoteId, String type, boolean isOld) {
        // FLAG_ACTIVITY_NEW_TASK lets this be called from a context that is not an Activity, which
        // Android otherwise rejects.
        Intent intent = new Intent(context, CommentListActivity.class);
        intent.putExtra("id", NoteId);
        intent.putExtra("type", type);
        intent.putExtra("isold", isOld);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NoteId = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        // Falls back to true, the old interface, when the extra is absent.
        isOld = getIntent().getBooleanExtra("isold", true);
        mAdapter = new CommentListAdapter();
        mDialog = new ProgressDialog(this);
        setContentView(R.layout.activity_comment_list);
        mBackBtn = findViewById(R.id.commentBackBtn);
        maskView = (LinearLayout) findViewById(R.id.personal_bottom_mask_layout);
        // Tapping the dimmed mask closes the chooser, but only while the chooser is showing.
        maskView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pushComment.isShown()) {

                    hideCommentChoose();

                }
            }
        });
        pushComment = (LinearLayout) findViewById(R.id.comment_push);

        commentCancel = (TextView) findViewById(R.id.comment_cancel);
        commentCancel.setOnClickListener(mBtnClickListener);
        commentSure = (TextView) findViewById(R.id.comment_sure);
        commentSure.setOnClickListener(mBtnClickListener);

        emptyView = (TextView) findViewById(R.id.emptyView);
        addComment = (TextView) findViewById(R.id.addComment);
        // Adding a top-level comment logs an analytics event, then opens the composer with request
        // code 2. When the user is logged out, it asks for a login and opens the composer on
        // success.
        addComment.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("yw_id", NoteId);
                MobClickEventUtils.addEvent(CommentListActivity.this, "nc_acd", map);
                if (Common.getLoginState()) {
                    AddCommentActivity.open(CommentListActivity.this, 2, NoteId, type, isOld);
                } else {
                    Toast.makeText(CommentListActivity.this, "评论前请先登录", Toast.LENGTH_SHORT).show();
                    AccountActivity.open(CommentListActivity.this, new LoginListener() {
                        @Override
                        public void onSuccess() {
                            AddCommentActivity.open(CommentListActivity.this, 2, NoteId, type, isOld);
                        }

                        @Override
                        public void onFailed(String uname) {
                        }
                    });
                }
            }
        });
        mBackBtn.setOnClickListener(this);
        mListView = (XListView) findViewById(R.id.comment_list_view);
        // Load-more starts off; a response that carries a has-more flag switches it on.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(new IXListViewListener() {

            @Override
            public void onRefresh() {
                // makeRequest(0) sends a plain request rather than a get-more one, and isRefresh
                // makes parseData replace the rows instead of adding to them.
                isRefresh = true;
                makeRequest(0);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoadMore() {
                makeRequest(offset);

            }
        });
        mListView.setAdapter(mAdapter);
        // Tapping a row opens the reply chooser, and the position is kept for the confirm button.
        mListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showCommentChoose();
                mPostion = position;
            }
        });

        makeRequest(offset);

    }

    /**
     * Sends one page request. An offset of 0 goes out as REQUESTTYPE_HTTP and any other value,
     * such as 20, as REQUESTTYPE_HTTP_GETMORE. Both branches report to mDataRequestHandler, whose
     * messages reach handleDataRequestTaskMessage.
     */
    public void makeRequest(int offset) {
        if (isOld) {
            CommentListRequestModel model = new CommentListRequestModel(NoteId, offset);
            RequestController.requestData(model, offset != 0 ? RequestController.REQUESTTYPE_HTTP_GETMORE : RequestController.REQUESTTYPE_HTTP, mDataRequestHandler);
        } else {
            NewCommentListRequestModel model = new NewCommentListRequestModel(NoteId, offset, type);
            RequestController.requestData(model, offset != 0 ? RequestController.REQUESTTYPE_HTTP_GETMORE : RequestController.REQUESTTYPE_HTTP, mDataRequestHandler);
        }
    }

    /**
     * Handles the chooser's two buttons: cancel slides the chooser away, and confirm opens a reply
     * to the chosen comment.
     */
    private OnClickListener mBtnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v == commentCancel) {
                hideCommentChoose();
            } else if (v == commentSure) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("yw_id", NoteId);
                MobClickEventUtils.addEvent(CommentListActivity.this, "nc_acd", map);
                if (Common.getLoginState()) {
                    // 列表位置包含下拉刷新头部，需减一
                    CommentListModelItem item = (CommentListModelItem) mCommentList.get(mPostion - 1);
                    // Replying to one's own comment is refused with a toast, and the chooser
                    // closes.
                    if (item.getAuthorId().equals(Common._AccountInfo.getUid())) {
                        Toast.makeText(CommentListActivity.this,  "太自恋啦~快去回复别人的评论!", Toast.LENGTH_SHORT).show();
                        hideCommentChoose();
                    } else {
                        // Request code 1 matches ADD_OTHER_COMMENT, so the result comes back to
                        // the branch that inserts a reply carrying the target's name.
                        AddCommentActivity.open(CommentListActivity.this, 1, NoteId, item.getAuthorId(), item.getId(), item.getAuthorName(), type, isOld);
                    }
                } else {
                    Toast.makeText(CommentListActivity.this, "评论前请先登录", Toast.LENGTH_SHORT).show();
                    AccountActivity.open(CommentListActivity.this, new LoginListener() {
                        @Override
                        public void onSuccess() {
                            // After login the item is looked up again by mPostion, and a reply to
                            // one's own comment is skipped without a message.
                            CommentListModelItem item = (CommentListModelItem) mCommentList.get(mPostion - 1);
                            if (!item.getAuthorId().equals(Common._AccountInfo.getUid())) {
                                AddCommentActivity.open(CommentListActivity.this, 1, NoteId, item.getAuthorId(), item.getId(), item.getAuthorName(), type, isOld);
                            }
                        }

                        @Override
                        public void onFailed(String uname) {
                        }
                    });
                }
            }
        }
    };

    /**
     * Makes the chooser visible and slides it up from the bottom; the mask fades in as the
     * animation starts.
     */
    private void showCommentChoose() {
        pushComment.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
        animation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

                setMaskBackground(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        pushComment.startAnimation(animation);
    }

    /**
     * Hides the mask at once but keeps the chooser visible until its slide-out animation ends, and
     * only then removes it from the layout.
     */
    private void hideCommentChoose() {
        setMaskBackground(false);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
        animation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                pushComment.setVisibility(View.GONE);
            }
        });
        pushComment.startAnimation(animation);
    }

    /**
     * Toggles the dimming layer behind the chooser. Its visibility changes immediately, and the
     * fade animation plays on top.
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
     * Routes replies by model class, and the two branches differ only in the model type. Message 2
     * parses the UTF-8 body, stores the new offset and feeds the items to parseData. Messages 3
     * and 4 turn off load-more and stop both indicators.
     */
    @Override
    protected void handleDataRequestTaskMessage(int msg, DataRequestTask task) {
        if (task.getModel() instanceof CommentListRequestModel) {
            CommentListRequestModel model = (CommentListRequestModel) task.getModel();
            switch (msg) {
                case 2:
                    try {
                        model.parseJson(new String(task.getResponse(), "UTF-8"), task);
                    } catch (UnsupportedEncodingException e) {
                    }
                    offset = model.getOffset();
                    ArrayList<JsonModelItem> list = model.getModelItemList();
                    parseData(list);
                    // Load-more changes only when the response holds the has-more key; otherwise
                    // it keeps its previous state.
                    if (model.containsHasMoreKey()) {
                        mListView.setPullLoadEnable(model.hasMore());
                    }
                    mListView.stopRefresh();
                    break;
                case 3:
                case 4:
                    mListView.setPullLoadEnable(false);
                    mListView.stopLoadMore();
                    mListView.stopRefresh();
                    break;
            }
        } else if (task.getModel() instanceof NewCommentListRequestModel) {
            NewCommentListRequestModel model = (NewCommentListRequestModel) task.getModel();
            switch (msg) {
                case 2:
                    try {
                        model.parseJson(new String(task.getResponse(), "UTF-8"), task);
                    } catch (UnsupportedEncodingException e) {
                    }
                    offset = model.getOffset();
                    ArrayList<JsonModelItem> list = model.getModelItemList();
                    parseData(list);
                    if (model.containsHasMoreKey()) {
                        mListView.setPullLoadEnable(model.hasMore());
                    }
                    mListView.stopRefresh();
                    break;
                case 3:
                case 4:
                    mListView.setPullLoadEnable(false);
                    mListView.stopLoadMore();
                    mListView.stopRefresh();
                    break;
            }

        }

    }

    @Override
    public void onClick(View v) {
        if (v == mBackBtn) {
            finish();
        }
    }

    /**
     * Rows map one-to-one onto mCommentList. getItem and getItemId return placeholders, so row
     * data is always read from mCommentList directly.
     */
    private class CommentListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mCommentList == null ? 0 : mCommentList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when one is given. updateCommentItem rewrites its time,
            // name, avatar, avatar listener and text, so no earlier row's data stays on it.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.comment_item, null);
            }
            CommentListModelItem item = (CommentListModelItem) mCommentList.get(position);
            updateCommentItem(CommentListActivity.this, convertView, item);
            return convertView;
        }
    }

    /**
     * Fills one row view; a null item leaves the view untouched.
     */
    public void updateCommentItem(Context context, View convertView, CommentListModelItem item) {
        if (item == null) {
            return;
        }
        TextView authorName = (TextView) convertView.findViewById(R.id.authorName);
        WebImageView header = (WebImageView) convertView.findViewById(R.id.authorHeader);
        TextView commentText = (TextView) convertView.findViewById(R.id.comment_text);
        TextView timeTv = (TextView) convertView.findViewById(R.id.time_tv);
        // Item times are in seconds, so they are multiplied by 1000: a time of 90 becomes 90000
        // milliseconds.
        timeTv.setText(DateTimeUtils.getRefreshTimeText(item.getTime() * 1000));
        authorName.setText(item.getAuthorName());
        if (TextUtils.isEmpty(item.getAuthorHeader())) {
            header.setImageResource(R.drawable.default_header);
        } else {
            header.setImageUrl(item.getAuthorHeader());
        }
        // Tapping the avatar opens the author's profile, unless the author is the logged-in user.
        // When there is no account info, every author's profile opens.
        header.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Common._AccountInfo != null) {
                    if (!item.getAuthorId().equals(Common._AccountInfo.getUid())) {
                        PersonShowActivity.open(CommentListActivity.this, item.getAuthorId());
                    }
                } else {
                    PersonShowActivity.open(CommentListActivity.this, item.getAuthorId());
                }
            }
        });
        // Replies are prefixed with the reply marker and the target's name, each styled apart from
        // the rest. For target "Ann" and text "hi", the marker spans 0 to 2, the name 2 to 5, and
        // " : hi" 5 to 10.
        if (!TextUtils.isEmpty(item.getToName())) {
            SpannableStringBuilder style = new SpannableStringBuilder();
            style.append("回复");
            int nStart = style.length();
            style.append(item.getToName());
            int nEnd = style.length();
            style.append(" : " + item.getCount());
            // The same text is built as a plain string for emoticon conversion, and the spans use
            // offsets measured on the builder.
            String style1 = "回复" + item.getToName() + " : " + item.getCount();
            SpannableString buffer = FaceConversionUtil.getInstace().getExpressionString(this,
                    style1);
            buffer.setSpan(new TextAppearanceSpan(this, R.style.commentStyle1), 0, nStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            buffer.setSpan(new TextAppearanceSpan(this, R.style.commentStyle2), nStart, nEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            buffer.setSpan(new TextAppearanceSpan(this, R.style.commentStyle1), nEnd, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            commentText.setText(buffer);
        } else {
            SpannableString buffer = FaceConversionUtil.getInstace().getExpressionString(this, item.getCount());
            commentText.setText(buffer);
        }

    }

    /**回调函数的处理*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Inserts the comment just posted into the list locally, without reloading. It is dated
        // now, in seconds, and carries the current account's avatar and name.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ADD_NOTE_COMMENT && resultCode == RESULT_OK && null != data) {
            String text = data.getStringExtra("text");
            // Copying, clearing and re-adding puts the new item at index 0, ahead of all existing
            // rows.
            ArrayList<JsonModelItem> list = new ArrayList<JsonModelItem>();
            list.addAll(mCommentList);
            mCommentList.clear();
            // The empty toName marks a top-level comment, so updateCommentItem renders no reply
            // prefix.
            mCommentList.add(0, new CommentListModelItem(NoteId, Common._AccountInfo.getHeader(), text, System.currentTimeMillis() / 1000, Common._AccountInfo.getUname(), ""));
            mCommentList.addAll(list);
            mAdapter.notifyDataSetChanged();
            // parseData hides the list when no comments came back, so it is shown again here.
            emptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mListView.setSelection(0);
        }

        if (requestCode == ADD_OTHER_COMMENT && resultCode == RESULT_OK && null != data) {
            String text = data.getStringExtra("text");
            String toName = data.getStringExtra("uname");
            ArrayList<JsonModelItem> list = new ArrayList<JsonModelItem>();
            list.addAll(mCommentList);
            mCommentList.clear();
            mCommentList.add(0, new CommentListModelItem(NoteId, Common._AccountInfo.getHeader(), text, System.currentTimeMillis() / 1000, Common._AccountInfo.getUname(), toName));
            mCommentList.addAll(list);
            mAdapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mListView.setSelection(0);
            // The reply chooser is still on screen from the row tap, so it is closed here.
            hideCommentChoose();
            setMaskBackground(false);
        }

    }

    /**
     * Merges a parsed page into mCommentList. A pending refresh clears it first, and then the
     * items are added in order. If the list ends up empty, the list view is swapped for the empty
     * view.
     */
    public void parseData(ArrayList<JsonModelItem> list) {
        if (isRefresh) {
            mCommentList.clear();
            isRefresh = false;
        }
        mCommentList.addAll(list);
        if (mCommentList.size() == 0) {
            mListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // While the mask is shown, back never leaves the page; it closes the chooser if the
        // chooser is showing.
        if (maskView.isShown()) {
            if (pushComment.isShown()) {
                hideCommentChoose();
            }
        } else {
            super.onBackPressed();
        }
    }
}

/*
 * Shows the posts of one topic in a pull-to-refresh list, and lets the user like, comment on,
 * reply to, delete and share posts, or add a photo post. onCreate builds the views and requests
 * the topic. handleDataRequestTaskMessage then fills the shared `list` that the anonymous adapter
 * renders. Row buttons edit the model items in place, send a request and call
 * notifyDataSetChanged, so nothing is refetched. Commenting works in two steps: a row click stores
 * the target in the current* fields and posts to tHandler, which focuses the editor and scrolls;
 * the send button later reads those fields. A photo picked through PhotoController is seen in
 * onResume, uploaded, and posted from onSuccess.
 */
package com.selreza.android.topic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.common.Common;
import com.selreza.android.main.PersonShowActivity;
import com.selreza.android.model.Item.TopicCommentModelItem;
import com.selreza.android.model.Item.TopicFavModelItem;
import com.selreza.android.model.TopicCommentPostRequestModel;
import com.selreza.android.model.TopicFavPostRequestModel;
import com.selreza.android.personal.account.AccountActivity;
import com.selreza.android.personal.account.AccountActivity.LoginListener;
import com.selreza.android.photo.PhotoController;
import com.selreza.android.request.RequestController;
import com.selreza.android.ui.EditText;
import com.selreza.android.ui.FaceConversionUtil;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.XListView;
import com.selreza.android.ui.XListView.IXListViewListener;
import com.selreza.android.ui.XListView.OnXScrollListener;
import com.selreza.android.upload.UploadController;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.utils.DPIUtil;
import com.selreza.android.selreza_sdk.base.utils.DateTimeUtils;
import com.selreza.android.selreza_sdk.base.utils.ImageCache;
import com.selreza.android.selreza_sdk.base.utils.ImageUtils;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;
import com.selreza.android.selreza_sdk.base.widget.WebImageView.OnImageLoadListener;
import com.selreza.android.selreza_sdk.base.widget.YWLayout;
import com.selreza.android.selreza_sdk.base.widget.YWLayout.OnResizeListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * The activity is its own upload listener. onProgress, onSuccess and onFail receive the callbacks
 * of the UploadController created in uploadImageRequest.
 */
public class TopicListActivity extends SelrezaBaseActivity implements UploadController.UploadListener {
    private EditText edit;
    private XListView listView;
    private LinearLayout edit_layout;
    private YWLayout rootLayout;
    private InputMethodManager inputManager;
    private RelativeLayout imageLayout;
    /**
     * Rows of the topic, replaced as a whole by each list response. It is null until the first
     * response, and getCount reports 0 for null so the list shows nothing.
     */
    private ArrayList<JsonModelItem> list;
    private boolean isSend = false;
    private TextView title;
    private ProgressDialog progressDialog;
    private static final int PHOTO_REQUEST_FLITER = 1;
    /**
     * Image file path with three writers: the intent extra in initView, the share button of a row,
     * and onResume after a photo pick. The share buttons pass whichever value was written last.
     */
    private String path;
    private View contextMenu;
    private String currentContent = "";
    private String currentTopicId = "";
    private String currentToName = "";
    private String currentUserId = "";
    private String currentReplyId = "";
    /**
     * True while the comment editor is open. List touches, back presses and the scroll listener
     * read it to decide whether to close the editor first.
     */
    private boolean isEdit = false;
    /**
     * Row index used only for scrolling. setYOffset adds the header count to it and tHandler then
     * increments it, so after one message it no longer matches the list index.
     */
    private int currentPosition;
    /**
     * List index of the row being commented on. The send button reads it to pick the item that
     * receives the new comment, so it must stay a plain index into `list`.
     */
    private int currPostion;
    /**
     * Starts as a fixed pixel guess. OnResize overwrites it with the height lost when the window
     * shrinks, and setYOffset reads it.
     */
    private int keyboardHeight = 550; // 软键盘高度
    private int screenHeight = Common._ScreenHeight; // 屏幕高度
    private int listViewVisibleHeight; // listView可见高度
    private int statusBarHeight = 50;// 状态栏高度
    private String topicId;
    private String titleName;
    private SnsPostListener snsPostListener;
    /**
     * Post id from the "detailid" extra. When it is non-empty, the list response scrolls to the
     * post with that id.
     */
    private String detailId = "";

    /**
     * Rebuilds the whole row in getView, listeners included, because recycled views still carry
     * the state and listeners of the post they showed before.
     */
    private BaseAdapter adapter = new BaseAdapter() {

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Every entry of `list` is assumed to be a TopicListModelItem. The final `item` and
            // `position` are captured by all the row listeners below.
            final TopicListModelItem item = (TopicListModelItem) list.get(position);
            View view = convertView;
            // A recycled view is reused as is. Every visibility and text below is set explicitly
            // so that nothing from the earlier post shows through.
            if (view == null) {
                view = View.inflate(TopicListActivity.this, R.layout.topic_list_item, null);
            }
            WebImageView header = (WebImageView) view.findViewById(R.id.topic_header);
            TextView name = (TextView) view.findViewById(R.id.topic_author_name);
            TextView desc = (TextView) view.findViewById(R.id.topic_author_desc);
            TextView time = (TextView) view.findViewById(R.id.topic_author_time);
            final ImageView fav = (ImageView) view.findViewById(R.id.topicFavBtn);
            final ImageView del = (ImageView) view.findViewById(R.id.topicDelBtn);
            ImageView share = (ImageView) view.findViewById(R.id.topicfenxiangBtn);
            share.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the mask and the share panel, and points path at the cached file of
                    // this post's image, so the share buttons share this post's picture.
                    setMaskBackground(true);
                    findViewById(R.id.fenxiangLayout).setVisibility(View.VISIBLE);
                    path = ImageCache.getInstance().getFilePath(item.getImg());
                }
            });
            ImageView comment = (ImageView) view.findViewById(R.id.topicCommentBtn);
            comment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a login, the user is sent to sign in first. On success, the same
                    // steps as the logged-in branch run inside the callback.
                    if (!Common.getLoginState() || Common._AccountInfo == null){
                        Toast.makeText(TopicListActivity.this, "评论前请先登录", Toast.LENGTH_SHORT).show();
                        AccountActivity.open(TopicListActivity.this, new LoginListener() {
                            @Override
                            public void onSuccess() {
                                currentTopicId = item.getId();
                                currPostion = position;
                                // Clearing the user and reply ids marks the next send as a
                                // top-level comment. The send button picks the reply form only
                                // when one of them is non-empty.
                                currentUserId = "";
                                currentReplyId = "";
                                findViewById(R.id.ll_facechoose).setVisibility(View.GONE);
                                ((ImageView) findViewById(R.id.btn_face)).setImageResource(R.drawable.ib_face);
                                isEdit = true;
                                edit.setVisibility(View.VISIBLE);
                                edit.setText("");
                                edit.setHint("我也说一句");
                                setReplyEditFocusable();
                                currentPosition = position;
                                // tHandler does the keyboard and scroll work in a later message,
                                // after the editor has been shown and focused here.
                                tHandler.sendEmptyMessage(0);
                            }

                            @Override
                            public void onFailed(String error) {

                            }
                        });
                    }else{
                        currentTopicId = item.getId();
                        currPostion = position;
                        currentUserId = "";
                        currentReplyId = "";
                        findViewById(R.id.ll_facechoose).setVisibility(View.GONE);
                        ((ImageView) findViewById(R.id.btn_face)).setImageResource(R.drawable.ib_face);
                        isEdit = true;
                        edit.setVisibility(View.VISIBLE);
                        edit.setText("");
                        edit.setHint("我也说一句");
                        setReplyEditFocusable();
                        currentPosition = position;
                        tHandler.sendEmptyMessage(0);
                    }

                }
            });
            // The delete button appears only on the signed-in user's own posts. Both else branches
            // hide it, because a recycled view may come from an own post.
            if (Common.getLoginState()&&Common._AccountInfo!=null) {
                if (item.getAuthor().getUid().equals(Common._AccountInfo.getUid())) {
                    del.setVisibility(View.VISIBLE);
                    del.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The themed AlertDialog.Builder constructor exists only from API
                            // level 11, so older devices get the plain builder with the same
                            // buttons.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                                new AlertDialog.Builder(TopicListActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提醒您").setMessage("是否删除这条")
                                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The row is removed from the local list straight
                                                // away, without waiting for the reply. The reply
                                                // only produces a success or failure toast in
                                                // handleDataRequestTaskMessage.
                                                request(new TopicDeleteRequestModel(item.getId()));
                                                list.remove(position);
                                                adapter.notifyDataSetChanged();
                                            }
                                        }).setNegativeButton("取消", null).show();
                            }else{
                                new AlertDialog.Builder(TopicListActivity.this).setTitle("提醒您").setMessage("是否删除这条")
                                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                request(new TopicDeleteRequestModel(item.getId()));
                                                list.remove(position);
                                                adapter.notifyDataSetChanged();
                                            }
                                        }).setNegativeButton("取消", null).show();
                            }

                        } 
                    });
                } else {
                    del.setVisibility(View.GONE);
                }
            }else {
                del.setVisibility(View.GONE);
            }
            // Toggles the like. The boolean sent with TopicFavPostRequestModel is the old state:
            // true asks to remove a like, false asks to add one. The local liker list is changed
            // first so the row redraws at once.
            fav.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!Common.getLoginState()||Common._AccountInfo==null){
                        Toast.makeText(TopicListActivity.this, "点赞前请先登录", Toast.LENGTH_SHORT).show();
                        AccountActivity.open(TopicListActivity.this, new LoginListener() {
                            @Override
                            public void onSuccess() {
                                // Scales the icon from 1.0 to 1.7 around its centre for 200 ms.
                                // With fillAfter false, it snaps back to normal size when the
                                // animation ends.
                                ScaleAnimation sa = new ScaleAnimation(1.0f, 1.7f, 1.0f, 1.7f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF, 0.5f);   
                                sa.setDuration(200);    
                                sa.setFillAfter(false);   
                                fav.startAnimation(sa);   
                                // The same toggle as the logged-in branch, run after sign-in. Here
                                // the redraw runs inside the loop on each pass, and also runs when
                                // no entry matched.
                                boolean isfav = item.isFav();
                                //如果原状态是喜欢
                                if(isfav){
                                    for (int i = 0; i < item.getTopicFavModelItems().size(); i++){
                                        TopicFavModelItem temp = item.getTopicFavModelItems().get(i);
                                        if(Common._AccountInfo.getUid().equals(temp.getAuthor().getUid())){
                                            item.delFavModelItems(i) ;
                                        }
                                        item.setIsFav(false);
                                        adapter.notifyDataSetChanged();
                                    }
                                    request(new TopicFavPostRequestModel(item.getId(), true));
                                }else{
                                    // The local like gets an empty id because the server has not
                                    // assigned one. It carries the current account as its author,
                                    // so the name list shows this user.
                                    item.setIsFav(true);
                                    item.addFavModelItems(new TopicFavModelItem("",Common._AccountInfo));
                                    request(new TopicFavPostRequestModel(item.getId(),false));
                                    adapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onFailed(String error) {

                            }
                        });
                    }else{
                        ScaleAnimation sa = new ScaleAnimation(1.0f, 1.7f, 1.0f, 1.7f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
                        sa.setDuration(200);
                        sa.setFillAfter(false);
                        fav.startAnimation(sa);
                        boolean isfav = item.isFav();
                        // Removes the current user's entries from the liker list. For likers A and
                        // B with B signed in, B's entry is removed, isFav becomes false and a
                        // request with true is sent.
                        if(isfav){
                            for (int i = 0; i < item.getTopicFavModelItems().size(); i++){
                                TopicFavModelItem temp = item.getTopicFavModelItems().get(i);
                                if(Common._AccountInfo.getUid().equals(temp.getAuthor().getUid())){
                                    item.delFavModelItems(i);
                                }
                            }
                            item.setIsFav(false);
                            request(new TopicFavPostRequestModel(item.getId(), true));
                            adapter.notifyDataSetChanged();
                        }else{
                            item.setIsFav(true);
                            item.addFavModelItems(new TopicFavModelItem("",Common._AccountInfo));
                            request(new TopicFavPostRequestModel(item.getId(),false));
                            adapter.notifyDataSetChanged();
                        }
                    }

                }
            });

            final TextView favText = (TextView) view.findViewById(R.id.favPeople);
            RelativeLayout favLayout = (RelativeLayout) view.findViewById(R.id.favLayout);
            final LinearLayout commentLayout = (LinearLayout) view.findViewById(R.id.commentDetailLayout);
            // Likers are shown as clickable names. While building them, the loop also derives
            // isFav: it is set true when the signed-in uid is among the likers, and set false when
            // nobody is signed in.
            if (item.getTopicFavModelItems().size() == 0) {
                favLayout.setVisibility(View.GONE);
            } else {
                favLayout.setVisibility(View.VISIBLE);
                favText.setText("");
                // For likers A, B and C, the text becomes "A," + "B," + "C". Each span covers its
                // own name and its trailing comma.
                for (int i = 0; i < item.getTopicFavModelItems().size(); i++) {
                    TopicFavModelItem temp = item.getTopicFavModelItems().get(i);
                    String uname = "";
                    String uid = temp.getAuthor().getUid();
                    // When signed in and the uid does not match, isFav is left untouched. The
                    // toggle above may have already set it.
                    if(Common.getLoginState()&&Common._AccountInfo!=null){
                        if(Common._AccountInfo.getUid().equals(uid)){
                            item.setIsFav(true);
                        }
                    }else{
                        item.setIsFav(false);
                    }
                    if (i == item.getTopicFavModelItems().size() - 1) {
                        uname = uname + temp.getAuthor().getUname();
                    } else {
                        uname = uname + temp.getAuthor().getUname() + ",";
                    }
                    String id = temp.getAuthor().getUid();
                    SpannableString s = new SpannableString(uname);
                    ClickableSpan clickableSpan = new TopicClickableSpan(id, uname, TopicListActivity.this);
                    // The span opens the profile of this liker. INCLUSIVE_EXCLUSIVE covers exactly
                    // the characters of this piece.
                    s.setSpan(clickableSpan, 0, uname.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    favText.append(s);
                    // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
                    favText.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
            // The icon is chosen after the loop, so it reflects the isFav value the loop may have
            // just recomputed.
            fav.setImageResource((item.isFav())?R.drawable.dz_select:R.drawable.dz_unselect);
            if (item.getTopicCommentModelItems().size() == 0) {
                commentLayout.setVisibility(View.GONE);
            } else {
                commentLayout.setVisibility(View.VISIBLE);
                // Comment views are rebuilt from scratch each bind. Without removeAllViews, a
                // recycled row would add its old comments on top of the new ones.
                commentLayout.removeAllViews();
                for (int i = 0; i < item.getTopicCommentModelItems().size(); i++) {
                    TextView textView = (TextView) View.inflate(TopicListActivity.this, R.layout.topic_comment_item, null);
                    textView.setText("");
                    TopicCommentModelItem temp = item.getTopicCommentModelItems().get(i);
                    final String uName = temp.getAuthorName();
                    final String replyId = temp.getId();
                    final String touName = temp.getToName();
                    final String uId = temp.getAuthorId();
                    final String touid = temp.getToId();
                    // A comment with no target id reads "name: text". A reply inserts the literal
                    // 回复 and a second clickable name, giving "name回复target: text". The text part
                    // goes through FaceConversionUtil.getExpressionString.
                    if (TextUtils.isEmpty(touid)) {
                        SpannableString s = new SpannableString(uName);
                        ClickableSpan clickableSpan = new TopicClickableSpan(uId, uName, TopicListActivity.this);
                        s.setSpan(clickableSpan, 0, uName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        textView.append(s);
                        SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(
                                TopicListActivity.this, ": " + temp.getCount());
                        textView.append(spannableString);
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        // Both names in a reply are separate spans: the first opens the author's
                        // profile, the second the profile of the person replied to.
                        SpannableString s = new SpannableString(uName);
                        ClickableSpan clickableSpan = new TopicClickableSpan(uId, uName, TopicListActivity.this);
                        s.setSpan(clickableSpan, 0, uName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        textView.append(s);
                        textView.append("回复");
                        SpannableString s2 = new SpannableString(touName);
                        ClickableSpan clickableSpan2 = new TopicClickableSpan(touid, touName, TopicListActivity.this);
                        s2.setSpan(clickableSpan2, 0, touName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        textView.append(s2);
                        SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(
                                TopicListActivity.this, ": " + temp.getCount());
                        textView.append(spannableString);
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                    // Each comment line gets full width and a 9 dp bottom margin, converted to
                    // pixels by DPIUtil for the device density.
                    LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, 0, DPIUtil.dip2px(9));
                    textView.setLayoutParams(params);
                    textView.setVerticalScrollBarEnabled(true);
                    textView.setScrollBarStyle(TextView.SCROLLBARS_OUTSIDE_OVERLAY);
                    commentLayout.addView(textView);
                    // Tapping a comment starts a reply to its author. It stores the author id, the
                    // comment id and the author name for the send button. Tapping one of your own
                    // comments does nothing.
                    textView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (!Common.getLoginState() || Common._AccountInfo == null){
                                Toast.makeText(TopicListActivity.this, "评论前请先登录", Toast.LENGTH_SHORT).show();
                                AccountActivity.open(TopicListActivity.this, new LoginListener() {
                                    @Override
                                    public void onSuccess() {
                                        // The own-comment check runs after login, because the
                                        // account is only known once sign-in succeeds.
                                        if (!Common._AccountInfo.getUid().equals(uId)) {
                                            currentTopicId = item.getId();
                                            currPostion = position;
                                            currentUserId = uId;
                                            currentReplyId = replyId;
                                            currentToName = uName;
                                            if (findViewById(R.id.ll_facechoose).isShown()) {
                                                findViewById(R.id.ll_facechoose).setVisibility(View.GONE);
                                            }
                                            ((ImageView) findViewById(R.id.btn_face)).setImageResource(R.drawable.ib_face);
                                            isEdit = true;
                                            edit.setVisibility(View.VISIBLE);
                                            edit.setText("");
                                            setReplyEditFocusable();
                                            currentPosition = position;
                                            edit.setHint("回复" + uName);
                                            edit.setHint("回复" + uName);
                                            tHandler.sendEmptyMessage(0);
                                        }
                                    }

                                    @Override
                                    public void onFailed(String error) {

                                    }
                                });
                            }else{
                                // The reply target fields are filled before the editor opens. The
                                // send button later picks the reply form of the request because
                                // currentUserId is non-empty.
                                if (!Common._AccountInfo.getUid().equals(uId)) {
                                    currentTopicId = item.getId();
                                    currPostion = position;
                                    currentUserId = uId;
                                    currentReplyId = replyId;
                                    currentToName = uName;
                                    isEdit = true;

                                    if (findViewById(R.id.ll_facechoose).isShown()) {
                                        findViewById(R.id.ll_facechoose).setVisibility(View.GONE);
                                    }
                                    ((ImageView) findViewById(R.id.btn_face)).setImageResource(R.drawable.ib_face);
                                    edit.setVisibility(View.VISIBLE);
                                    edit.setText("");
                                    edit.setHint("回复" + uName);
                                    setReplyEditFocusable();
                                    currentPosition = position;
                                    tHandler.sendEmptyMessage(0);
                                }
                            }   
                        }
                    });
                }
            }

            // This local imageLayout is the row's picture container. It is different from the
            // activity's full-screen imageLayout field used in the click handler below.
            final WebImageView image = (WebImageView) view.findViewById(R.id.topic_list_pic);
            final RelativeLayout imageLayout = (RelativeLayout) view.findViewById(R.id.topic_list_pic_layout);
            image.setOnImageSuccessListener(new OnImageLoadListener(){

                @Override
                public void onImageStart(WebImageView view) {
                }

                @Override
                public void onImageSuccess(WebImageView view) {
                    // The placeholder image inside the row is hidden once the real picture has
                    // loaded.
                    imageLayout.findViewById(R.id.default_image).setVisibility(View.GONE);
                }

                @Override
                public void onImageFailed(WebImageView view) { }

                @Override
                public void onImageRequestProgress(String view, int downloadSize, int contentLength) { }

                @Override
                public void onImageResponseProgress(String url, int downloadSize, int contentLength) { }

            });
            // Opens the full-screen viewer with this post's image and aspect ratio. It then binds
            // the viewer's save button to this image, replacing the previous binding, so save
            // always targets the image last opened.
            image.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v2) {
                    WebImageView contentView=(WebImageView) findViewById(R.id.image_content);
                    ((WebImageView) findViewById(R.id.image_content)).setImageUrl(item.getImg());
                    ((WebImageView) findViewById(R.id.image_content)).setRatio(item.getRatio());
                    showImage();
                    TopicListActivity.this.imageLayout.findViewById(R.id.image_save).setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ImageUtils.saveCacheToFile(TopicListActivity.this, item.getImg());
                        }
                    });
                }
            });

            header.setImageUrl(item.getAuthor().getHeader());
            header.setDefaultBitmap(R.drawable.default_header);
            // Opens the author's profile. When logged out it always opens. When logged in it opens
            // unless the author's uid equals the signed-in uid; a missing account also opens it.
            view.findViewById(R.id.topic_author_layout).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(!Common.getLoginState()) {
                        PersonShowActivity.open(TopicListActivity.this, item.getAuthor().getUid());
                    } else if(Common._AccountInfo == null || !Common._AccountInfo.getUid().equals(item.getAuthor().getUid())) {
                        PersonShowActivity.open(TopicListActivity.this, item.getAuthor().getUid());
                    }
                }
            });

            name.setText(item.getAuthor().getUname());
            desc.setText(item.getAuthor().getDesc());
            // The item time is multiplied by 1000 before formatting, so a stored value of 90
            // becomes 90000.
            time.setText(DateTimeUtils.getRefreshTimeText(item.getTime() * 1000));
            image.setRatio(item.getRatio());
            image.setImageUrl(item.getImg());
            return view;
        }

        // getView reads `list` directly and the item click listener is empty, so these two methods
        // are not used to look up rows.
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public int getCount() {
            // A null list, as before the first response, counts as zero rows.
            return list == null ? 0 : list.size();
        }
    };

    /**
     * Receives the messages sent by OnResize: arg1 1 when the window shrank, 0 otherwise.
     */
    private Handler sHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // On a grow (arg1 0), the editor stays open only while the face chooser is visible;
            // otherwise it is hidden and editing ends.
            if (msg.arg1 == 0) {
                if (!findViewById(R.id.ll_facechoose).isShown()) {
                    edit_layout.setVisibility(View.GONE);
                    isEdit = false;
                } else {
                    isEdit = true;
                }
            } else {
                // On a shrink, the editor bar is shown and editing is on.
                edit_layout.setVisibility(View.VISIBLE);
                isEdit = true;
            }
        };
    };
    /**
     * initView posts an empty message here, so the adapter is attached in a later pass of the main
     * loop, after initView has returned.
     */
    private Handler bHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            listView.setAdapter(adapter);
        };
    };

    /**
     * Clickable name span that opens the profile page for the stored id.
     */
    public class TopicClickableSpan extends ClickableSpan {
        String id;
        String name;
        Context context;

        public TopicClickableSpan(String id,String name,Context context) {
            this.id = id;
            this.name = name;
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            PersonShowActivity.open(context, id);
        }

        /**
         * The paint color is set without calling super, so the name is drawn in the app's deep
         * blue without the default underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.deep_blue));
        }
    }

    /**
     * The launch overloads differ only in which extras they add. initView reads "id", "path" and
     * "detailid"; a non-empty path opens the share panel as soon as the screen starts.
     */
    public static void open(Context context, String id) {
        open(context, id, "");
    }

    public static void open(Context context, String id, String path) {
        Intent intent = new Intent(context, TopicListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    public static void open(Context context, String id, String path, String detailid){
        Intent intent = new Intent(context, TopicListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("path", path);
        intent.putExtra("detailid", detailid);
        context.startActivity(intent);
    }

    /**
     * Same extras as open, plus FLAG_ACTIVITY_NEW_TASK for callers whose context is not an
     * activity.
     */
    public static void open2NewTask(Context context, String id) {
        open2NewTask(context, id, "");
    }

    public static void open2NewTask(Context context, String id, String path) {
        Intent intent = new Intent(context, TopicListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("path", path);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void open2NewTask(Context context, String id, String path, String detailid) {
        Intent intent = new Intent(context, TopicListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("path", path);
        intent.putExtra("detailid", detailid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The viewer is made visible before its enter animation runs, so the animation is drawn.
     */
    private void showImage() {
        findViewById(R.id.image_layout).setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.popup_enter);
        animation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        findViewById(R.id.image_layout).startAnimation(animation);
    }

    /**
     * The viewer stays visible while the exit animation plays; it is set to GONE only in
     * onAnimationEnd.
     */
    private void hideImage() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.popup_exit);
        animation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding here, at the end of the animation, lets the exit animation be seen before
                // the view disappears.
                findViewById(R.id.image_layout).setVisibility(View.GONE);
            }
        });
        findViewById(R.id.image_layout).startAnimation(animation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Whatever result code the share returns, completing a share closes the mask and the share
        // panel.
        snsPostListener = new SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                setMaskBackground(false);
                findViewById(R.id.fenxiangLayout).setVisibility(View.GONE);
            }
        };
        // initView must run first: makeRequest, and the dismiss on response, use the list view and
        // progressDialog that it creates.
        initView();
        makeRequest(0);
        // The dialog is dismissed in handleDataRequestTaskMessage when the list request answers,
        // whether it succeeded or failed.
        progressDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume copies PhotoController's final image uri into path. A non-null value starts
        // the upload and post flow for that picture.
        path = PhotoController.getInstance().getFinalImageUri();
        if (path != null) {
            uploadImageRequest(path);
        }
        findViewById(R.id.topic_camera).setVisibility(View.VISIBLE);
    }

    /**
     * Shows or hides the share panel with a fade-in or fade-out-exit animation.
     */
    private void setShareUI(boolean show) {
        if (show) {
            findViewById(R.id.fenxiangLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.fenxiangLayout).startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        } else {
            findViewById(R.id.fenxiangLayout).setVisibility(View.GONE);
            findViewById(R.id.fenxiangLayout).startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out_exit));
        }
    }

    /**
     * Tag 0 selects a plain HTTP request and any other tag the get-more type. The response reaches
     * handleDataRequestTaskMessage, which checks the model class.
     */
    public void makeRequest(int requestTag) {
        TopicListRequestModel requestModel = new TopicListRequestModel(topicId);
        RequestController.requestData(requestModel, requestTag == 0 ? RequestController.REQUESTTYPE_HTTP : RequestController.REQUESTTYPE_HTTP_GETMORE, mDataRequestHandler);
    }

    private void initView() {
        setContentView(R.layout.topic_list_layout);
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        rootLayout = (YWLayout) findViewById(R.id.root_layout);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载");
        topicId = getIntent().getStringExtra("id");
        detailId = getIntent().getStringExtra("detailid");
        edit_layout = (LinearLayout) findViewById(R.id.edit_layout);
        // Sends the typed comment. It checks login and non-empty text, closes the editor and face
        // chooser, appends a local comment to the row at currPostion, posts it, and redraws.
        findViewById(R.id.btn_send).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Common.getLoginState() && Common._AccountInfo != null) {
                    if (TextUtils.isEmpty(edit.getText().toString())) {
                        Toast.makeText(TopicListActivity.this, "请评论点什么吧~", Toast.LENGTH_LONG).show();
                    } else {
                        // The text is copied before the editor is hidden, and is reused both for
                        // the local comment and for the request.
                        currentContent = edit.getText().toString();
                        hideIMM(edit);
                        edit_layout.setVisibility(View.GONE);
                        findViewById(R.id.ll_facechoose).setVisibility(View.GONE);
                        ((ImageView) findViewById(R.id.btn_face)).setImageResource(R.drawable.ib_face);
                        isEdit = false;
                        // Both target ids empty means a top-level comment on the post. Otherwise
                        // the reply form carries the target user id, the reply id and the target
                        // name for display.
                        if (TextUtils.isEmpty(currentUserId) && TextUtils.isEmpty(currentReplyId)) {
                            TopicListModelItem temp =(TopicListModelItem) list.get(currPostion);
                                // The local comment has an empty id because the server id is not
                                // known yet. The row shows it at once.
                                temp.addCommentModelItems(new TopicCommentModelItem("",currentContent,
                                        Common._AccountInfo.getUname(),
                                        Common._AccountInfo.getUid()));
                                request(new TopicCommentPostRequestModel(currentTopicId, currentContent));
                                adapter.notifyDataSetChanged();
                        } else {
                            // The reply is built the same way, with the target user and name added
                            // so the row shows "name回复target: text".
                            TopicListModelItem temp =(TopicListModelItem) list.get(currPostion);
                                temp.addCommentModelItems(new TopicCommentModelItem("",currentContent,
                                        Common._AccountInfo.getUname(),
                                        Common._AccountInfo.getUid(),
                                        currentUserId,
                                        currentToName));
                                request(new TopicCommentPostRequestModel(currentTopicId, currentContent, currentUserId, currentReplyId));
                                adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    Toast.makeText(TopicListActivity.this, "评论前请先登录", Toast.LENGTH_SHORT).show();
                    AccountActivity.open(TopicListActivity.this, new LoginListener() {
                        @Override
                        public void onSuccess() {
                            // After sign-in, the send runs again with the same checks and the same
                            // two forms. The text is re-read from the editor at that moment.
                            if (TextUtils.isEmpty(edit.getText().toString())){
                                Toast.makeText(TopicListActivity.this, "请评论点什么吧~", Toast.LENGTH_LONG).show();
                            } else{
                                currentContent = edit.getText().toString();
                                hideIMM(edit);
                                isEdit = false;
                                edit_layout.setVisibility(View.GONE);
                                findViewById(R.id.ll_facechoose).setVisibility(View.GONE);
                                ((ImageView) findViewById(R.id.btn_face)).setImageResource(R.drawable.ib_face);
                                if (TextUtils.isEmpty(currentUserId) && TextUtils.isEmpty(currentReplyId)) {
                                    TopicListModelItem temp =(TopicListModelItem) list.get(currPostion);
                                    temp.addCommentModelItems(new TopicCommentModelItem("",currentContent,
                                            Common._AccountInfo.getUname(),
                                            Common._AccountInfo.getUid()));
                                    request(new TopicCommentPostRequestModel(currentTopicId, currentContent));
                                    adapter.notifyDataSetChanged();
                                } else {
                                    TopicListModelItem temp =(TopicListModelItem) list.get(currPostion);
                                    temp.addCommentModelItems(new TopicCommentModelItem("",currentContent,
                                            Common._AccountInfo.getUname(),
                                            Common._AccountInfo.getUid(),
                                            currentUserId,
                                            currentToName));
                                    request(new TopicCommentPostRequestModel(currentTopicId, currentContent, currentUserId, currentReplyId));
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                        @Override
                        public void onFailed(String error) {
                        }
                    });
                }
            }
        });

        // A non-empty "path" extra opens the share panel at once, with the mask behind it.
        path = getIntent().getStringExtra("path");
        if (TextUtils.isEmpty(path)) {
            setMaskBackground(false);
            findViewById(R.id.fenxiangLayout).setVisibility(View.GONE);
        } else {
            setMaskBackground(true);
            findViewById(R.id.fenxiangLayout).setVisibility(View.VISIBLE);
        }

        contextMenu = findViewById(R.id.contextMenu);
        // The empty listener makes the mask consume taps, so views underneath do not react while
        // it is shown.
        findViewById(R.id.maskView).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.fenxiangClose).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setMaskBackground(false);
                findViewById(R.id.fenxiangLayout).setVisibility(View.GONE);
            }
        });
        // Finishes the activity, then asks the input manager to hide the keyboard using the
        // editor's window token.
        findViewById(R.id.topicListBackBtn).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                hideIMM(edit);
            }
        });
        ((RelativeLayout) findViewById(R.id.image_layout)).setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
        edit = (EditText) findViewById(R.id.et_sendmessage);
        // Limits comment length to 200, not counting most of each face code. Every change is
        // measured, and an over-long result is replaced by the text from before the change.
        edit.addTextChangedListener(new TextWatcher() {
            private SpannableString tmp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Snapshot of the text before the change, used to roll back when the limit is
                // exceeded.
                tmp = new SpannableString(s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // b is a working copy in which face-code blocks are cut out before measuring. The
                // editor text itself is not changed here.
                String str = s.toString();
                StringBuffer b = new StringBuffer(str);
                SpannableString spannableString = new SpannableString(str);
                if (b.length() >= 3) {
                    for (int i = 0; i < b.length() - 2; i += 1) {
                        char w1 = b.charAt(i);
                        char w2 = b.charAt(i + 1);
                        char w3 = b.charAt(i + 2);
                        // A block starts at "|(|". The inner loop finds the next "|)|" and deletes
                        // from the start up to its first "|". For "ab|(|x1|)|c" (11 chars), b
                        // becomes "ab)|c", so 5 characters are counted.
                        if (String.valueOf(w1).equals("|") && String.valueOf(w2).equals("(")
                                && String.valueOf(w3).equals("|") && i + 3 < spannableString.length()) {
                            for (int j = i + 3; j < b.length() - 2; j += 1) {
                                char w4 = b.charAt(j);
                                char w5 = b.charAt(j + 1);
                                char w6 = b.charAt(j + 2);
                                if (String.valueOf(w4).equals("|") && String.valueOf(w5).equals(")")
                                        && String.valueOf(w6).equals("|")) {
                                    // After the deletion, the outer loop goes on over the
                                    // shortened copy, so later blocks are trimmed the same way.
                                    b.delete(i, j + 1);
                                    break;
                                }
                            }
                        }
                    }
                }
                // Setting tmp fires the watcher again on the restored text. The cursor is then
                // moved to the end.
                if (b.length() > 200) {
                    edit.setText(tmp);
                    edit.setSelection(edit.getText().length());
                }
            }
        });
        // Losing focus hides the keyboard and ends editing, which lets the scroll listener show
        // the camera button again.
        edit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideIMM(edit);
                    isEdit = false;
                }
            }
        });
        // Treats a shrink of the root layout as the keyboard opening. For oldh 1800 and h 1100,
        // keyboardHeight becomes 700 and arg1 is 1; any grow sends arg1 0 and leaves the height
        // alone.
        rootLayout.setOnResizeListener(new OnResizeListener() {

            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                int change = 0;
                if (h < oldh) {
                    change = 1;
                    // Only the arg1 value is read by sHandler; the what value is not checked
                    // there.
                    keyboardHeight = oldh - h;
                }
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = change;
                sHandler.sendMessage(msg);
            }
        });
        // Starts picking a photo, with login first when needed. The chosen image comes back
        // through PhotoController in onResume. The topic title is handed over for the new post.
        findViewById(R.id.topic_camera).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(Common.getLoginState()) {
                    PhotoController.getInstance().getPicture(TopicListActivity.this, true);
                    // titleName is set from the first row of the list response, so it is null
                    // until the topic has loaded.
                    PhotoController.getInstance().setTopicItem(titleName);
                } else {
                    AccountActivity.open(TopicListActivity.this, new LoginListener() {
                        @Override
                        public void onSuccess() {
                            PhotoController.getInstance().getPicture(TopicListActivity.this, true);
                            PhotoController.getInstance().setTopicItem(titleName);
                        }

                        @Override
                        public void onFailed(String error) {
                            Toast.makeText(TopicListActivity.this, "抱歉，登录失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        imageLayout = (RelativeLayout) findViewById(R.id.image_layout);
        // A tap on the viewer background closes the share panel when it is open, and otherwise
        // closes the viewer.
        findViewById(R.id.image_layout).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The share panel can sit over the viewer, so it is closed first, one layer per
                // tap.
                if (findViewById(R.id.fenxiangLayout).isShown()) {
                    setMaskBackground(false);
                    findViewById(R.id.fenxiangLayout).setVisibility(View.GONE);
                } else {
                    hideImage();
                }
            }
        });
        title = (TextView) findViewById(R.id.titleTv);

        findViewById(R.id.weixin).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                doWeixinShare(path);
            }
        });
        findViewById(R.id.xinlang).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                doWeiboShare(path);
            }
        });
        // Pull to refresh reloads the whole topic with tag 0. onLoadMore is empty and loading more
        // is disabled below.
        listView = (XListView) findViewById(R.id.topic_list_view);
        listView.setXListViewListener(new IXListViewListener() {

            @Override
            public void onRefresh() {
                makeRequest(0);
            }

            @Override
            public void onLoadMore() {
            }
        });
        listView.setPullRefreshEnable(true);
        // No paging: each response replaces the list with every post of the topic.
        listView.setPullLoadEnable(false);
        // Defers attaching the adapter to bHandler.
        bHandler.sendMessage(new Message());
        // Any touch on the list while the editor is open closes the editor, keyboard and face
        // chooser.
        listView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isEdit) {
                    hideIMM(edit);
                    edit_layout.setVisibility(View.GONE);
                    findViewById(R.id.ll_facechoose).setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.btn_face)).setImageResource(R.drawable.ib_face);
                    isEdit = false;
                }
                // Returning false lets the list still scroll and click with the same touch.
                return false;
            }
        });

        // Hides the floating camera button while the list scrolls down and shows it while it
        // scrolls up. While editing, the button is always hidden.
        listView.setXScrollListener(new OnXScrollListener() {

            @Override
            public void onXScrolling(View view) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Before the adapter is attached or any row exists, there is no child to measure.
                if (listView.getAdapter() == null || listView.getChildCount() == 0) return;

                View v = listView.getChildAt(0);
                if (v != null) {
                    // While editing, the camera is kept hidden and the tracking values are not
                    // updated.
                    if (isEdit) {
                        findViewById(R.id.topic_camera).setVisibility(View.GONE);
                    } else {
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        // A change of first visible row decides the direction. Within the same
                        // row, the top child's screen Y does: 300 then 250 means the content moved
                        // up, so the button hides.
                        if (firstVisibleItem != mListViewFirstItem) {
                            if (firstVisibleItem > mListViewFirstItem) {
                                findViewById(R.id.topic_camera).setVisibility(View.GONE);
                            } else {
                                findViewById(R.id.topic_camera).setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Equal Y values leave the button as it is.
                            if (mScreenY > location[1]) {
                                findViewById(R.id.topic_camera).setVisibility(View.GONE);
                            } else if (mScreenY < location[1]) {
                                findViewById(R.id.topic_camera).setVisibility(View.VISIBLE);
                            }
                        }
                        mListViewFirstItem = firstVisibleItem;
                        mScreenY = location[1];
                    }
                }
            }
        });

        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
            }
        });
    }

    /**
     * Scroll direction state kept between onScroll calls: the last first-visible row and the last
     * screen Y of the top child.
     */
    private int mListViewFirstItem = 1;
    private int mScreenY = 0;

    private void refreshFailed() {
        listView.stopRefresh();
    }

    public void refreshSucceed() {
        listView.stopRefresh();
    }

    /**
     * Dispatches by request model class: list load, photo post, or delete. Message type 2 parses
     * the response; the other handled types report failure.
     */
    @Override
    protected void handleDataRequestTaskMessage(int messageType, DataRequestTask task) {
        if (task.getModel() instanceof TopicListRequestModel) {
            switch (messageType) {
                case 2:
                    // The response is decoded with the platform default charset here, while the
                    // post branch decodes it as UTF-8.
                    task.getModel().parseJson(new String(task.getResponse()), task);
                    list = task.getModel().getModelItemList();
                    // With an empty list, the title and selection steps are skipped.
                    if (list.size() > 0) {
                        TopicListModelItem item = (TopicListModelItem) list.get(0);
                        titleName = item.getTitle();
                        title.setText(item.getTitle());
                        adapter.notifyDataSetChanged();
                        // Searches for the detail post by id and selects list-view position i+1,
                        // so a match at list index 0 selects position 1.
                        if(!TextUtils.isEmpty(detailId)){
                            for(int i=0;i<list.size();i++){
                                TopicListModelItem l = (TopicListModelItem) list.get(i);
                                if(l.getId().equals(detailId)){
                                    // Only the first match is used.
                                    listView.setSelection(i+1);
                                    break;
                                }
                            }
                        }
                        refreshSucceed();
                    } else {
                        adapter.notifyDataSetChanged();
                        refreshSucceed();
                    }
                    // The loading dialog closes whether the list was empty or not.
                    progressDialog.dismiss();
                    break;
                // Types 3 and 4 both stop the refresh spinner and close the dialog, leaving the
                // current list as it is.
                case 3:
                case 4:
                    refreshFailed();
                    progressDialog.dismiss();
                    break;
            }
        } else if (task.getModel() instanceof TopicListPostRequestModel) {
            // The answer to the post made in onSuccess. A returned id means the post exists: the
            // topic is reloaded and the share panel opens, with path still pointing at the
            // uploaded photo.
            TopicListPostRequestModel model = (TopicListPostRequestModel)task.getModel();
            switch (messageType) {
                case 2:
                    try {
						// An encoding error is ignored, and the model is then read as is.
						model.parseJson(new String(task.getResponse(),"UTF-8"), task);
					} catch (UnsupportedEncodingException e) {}
                    if (model != null) {
                        // With no id, the server's succ text, if present, is shown as a long
                        // toast.
                        if (!TextUtils.isEmpty(model.getId())) {
                            makeRequest(0);
                            // Common.isCreateNew is set true for other screens to read.
                            findViewById(R.id.fenxiangLayout).setVisibility(View.VISIBLE);
                            setMaskBackground(true);
                            Common.isCreateNew = true;
                        } else if(!TextUtils.isEmpty(model.getSucc())){
                            Toast toast = Toast.makeText(this, model.getSucc(), Toast.LENGTH_LONG);
                            if(toast instanceof Toast){
                                VdsAgent.showToast(toast);
                            }else {
                                toast.show();
                            }
                        }
                    } else {
                        Toast toast = Toast.makeText(this, "抱歉，发布失败，请稍候重试", Toast.LENGTH_LONG);
                        if(toast instanceof Toast){
                            VdsAgent.showToast(toast);
                        }else {
                            toast.show();
                        }
                    }
                    break;
                case 3:
                case 4:
                    Toast toast = Toast.makeText(this, "抱歉，发布失败，请稍候重试", Toast.LENGTH_LONG);
                    if(toast instanceof Toast){
                        VdsAgent.showToast(toast);
                    }else {
                        toast.show();
                    }
                    break;
            }
        }else if (task.getModel() instanceof TopicDeleteRequestModel) {
            switch (messageType) {
                case 2:
                    // The row was already removed locally when delete was confirmed. Here only the
                    // toast depends on the reply: getSucc must equal exactly 成功, and any other
                    // value reports failure.
                    TopicDeleteRequestModel model = (TopicDeleteRequestModel)task.getModel();
                    model.parseJson(new String(task.getResponse()), task);
                    // getSucc is compared on the left, so the parsed model must have a non-null
                    // succ value.
                    if(model.getSucc().equals("成功")){
                        Toast toast = Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT);
                        if(toast instanceof Toast){
                            VdsAgent.showToast(toast);
                        }else {
                            toast.show();
                        }
                    }else{
                        Toast toast = Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT);
                        if(toast instanceof Toast){
                            VdsAgent.showToast(toast);
                        }else {
                            toast.show();
                        }
                    }
                    break;
                case 4:
                    Toast toast = Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT);
                    if(toast instanceof Toast){
                        VdsAgent.showToast(toast);
                    }else {
                        toast.show();
                    }
                    break;
                case 3:
                    Toast toast2 = Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT);
                    if(toast2 instanceof Toast){
                        VdsAgent.showToast(toast2);
                    }else {
                        toast2.show();
                    }
                    break;
            }
        }
    }
    /**
     * Uploads a single file and shows a non-cancelable progress dialog. onSuccess or onFail
     * continues the flow.
     */
    public void uploadImageRequest(String path) {
        progressDialog.setMessage("正在发布……");
        progressDialog.show();
        // Made non-cancelable so the dialog cannot be dismissed with back while the upload runs.
        progressDialog.setCancelable(false);
        UploadController uploadController = new UploadController();
        ArrayList<String> list = new ArrayList<String>();
        list.add(path);
        uploadController.upload(list, true);
        uploadController.setUploadListener(this);
    }
    /**
     * Shows or hides the dimming mask with a fade. The share panel and the image flows call it
     * together with the panel's visibility.
     */
    private void setMaskBackground(boolean showmask) {
        if (showmask) {
            findViewById(R.id.maskView).setVisibility(View.VISIBLE);
            findViewById(R.id.maskView).startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        } else {
            findViewById(R.id.maskView).setVisibility(View.GONE);
            findViewById(R.id.maskView).startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out_exit));
        }
    }
    /**
     * Cancelled results are not passed to the base class; every other result code is forwarded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_CANCELED) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onProgress(String guid, int progress, int totalsize, UploadController controller) {
    }

    /**
     * After the upload, decodes the picture at path (sampled to at most 1024 by 1024) only to get
     * its aspect ratio. It then posts the title, the photo text, the uploaded file key and the
     * ratio.
     */
    @Override
    public void onSuccess(UploadController controller) {
        Bitmap bmp = ImageUtils.decodeSampledBitmap565FromFile(path, 1024, 1024, false);
        if(bmp != null){
             // Width over height as a float. A 1024 by 768 image gives 1.3333.
             float ratio = ((float)bmp.getWidth()) / bmp.getHeight();
             // Rounds to two decimals: 1.3333 times 100 is 133.33, rounded to 133, then divided by
             // 100 gives 1.33.
             ratio = ((float)Math.round(ratio * 100)) / 100;
             request(new TopicListPostRequestModel(titleName, PhotoController.getInstance().getPicText(),
                     UploadController.getKeyofFile(path),
                     ratio));
         } else {
             // An unreadable file takes the same path as a failed upload: the dialog closes and a
             // failure toast appears.
             onFail(controller);
         }
    }

    /**
     * Closes the progress dialog if it is showing, then shows the publish-failed toast.
     */
    @Override
    public void onFail(UploadController controller) {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        Toast toast = Toast.makeText(this, "抱歉，发布失败，请稍候重试", Toast.LENGTH_SHORT);
        if(toast instanceof Toast){
            VdsAgent.showToast(toast);
        }else {
            toast.show();
        }
    }
    /**
     * Back closes one layer at a time: the open editor, then the share panel, then the image
     * viewer. Only then does it leave the activity.
     */
    @Override
    public void onBackPressed() {
        if (isEdit) {
            hideIMM(edit);
            edit_layout.setVisibility(View.GONE);
            findViewById(R.id.ll_facechoose).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.btn_face)).setImageResource(R.drawable.ib_face);
            isEdit = false;

        } else {
            // Shown is checked before the viewer, because the share panel can be open on top of
            // it.
            if (findViewById(R.id.fenxiangLayout).isShown()) {
                setMaskBackground(false);
                findViewById(R.id.fenxiangLayout).setVisibility(View.GONE);
            } else if (findViewById(R.id.image_layout).isShown()) {
                hideImage();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Shares the image at path to SHARE_MEDIA.WEIXIN_CIRCLE with a fixed target link.
     * snsPostListener closes the panel when the share completes.
     */
    public void doWeixinShare(String path){
        UMImage image = new UMImage(this, path);
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareImage(image);
        circleMedia.setTargetUrl("http://www.share-site.example");
        mController.setShareMedia(circleMedia);
        mController.postShare(this,SHARE_MEDIA.WEIXIN_CIRCLE, snsPostListener);
    }

    /**
     * Shares the image at path to SHARE_MEDIA.SINA with empty text. It uses the same completion
     * listener.
     */
    public void doWeiboShare(String path){
        UMImage image = new UMImage(this, path);
        SinaShareContent sina = new SinaShareContent();
        sina.setShareContent("");
        sina.setShareImage(image);
        mController.setShareMedia(sina);
        mController.postShare(this,SHARE_MEDIA.SINA, snsPostListener);
    }

    /**
     * SHOW_FORCED asks the input method to show even without an explicit user request.
     */
    private void showIMM(EditText editText) {
        inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Hides the keyboard of the editor's window; flag 0 means no extra hide conditions.
     */
    private void hideIMM(EditText editText) {
        inputManager.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
    }

    private long lastKeyboardShowTime = 0;
    private boolean listenerStatus = false;

    /**
     * Height left for the list above the keyboard: screen height minus keyboard height, minus 94
     * dp for the editor bar and title, minus the status bar. For 1920, 550, 282 (94 dp at density
     * 3) and 50, it returns 1038.
     */
    private int setYOffset() {
        listViewVisibleHeight = screenHeight - keyboardHeight - DPIUtil.dip2px(94) - statusBarHeight;
        // Converts the row index into a list-view position by adding the header count. tHandler
        // relies on this step before it increments.
        currentPosition = currentPosition + listView.getHeaderViewsCount();
        String info = "yOffset  " + listViewVisibleHeight + ",screenHeight:" + screenHeight + ",keyboardHeight:" + keyboardHeight
                + ",currentPosition:" + currentPosition + ",statusBarHeight:" + statusBarHeight;
        Log.i("info", info);
        return listViewVisibleHeight;
    }

    /**
     * Runs after a comment or reply click: focuses the editor, shows the keyboard and scrolls so
     * the tapped row ends above the editor.
     */
    private Handler tHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            // Focus comes before showSoftInput, because the input method attaches to the focused
            // editor.
            setReplyEditFocusable();
            inputManager.showSoftInput(edit, InputMethodManager.SHOW_FORCED);

            lastKeyboardShowTime = System.currentTimeMillis();

            // Besides returning the offset, this call shifts currentPosition by the header count.
            int yOffset = setYOffset();

            // Moves to the row after the tapped one. Row index 2 with one header becomes 3 in
            // setYOffset, then 4 here.
            currentPosition++;
            edit.setVisibility(View.VISIBLE);

            // When the tapped row is the last one (for example 5 rows, 1 header, index 4: 4+1+1
            // equals 5+1), there is no next row to place, so the list is scrolled to the bottom
            // instead.
            if (adapter.getCount() + listView.getHeaderViewsCount() == currentPosition) {
                listView.setSelection(listView.getBottom());

                listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            } else {
                listenerStatus = false;
                lastListData = null;
                // Places the top of the next row at yOffset pixels, the lower edge of the visible
                // area, so the tapped row sits just above the editor.
                listView.setSelectionFromTop(currentPosition, yOffset);
                listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
            }
        }
    };

    private JsonModelItem lastListData;

    /**
     * Makes the editor focusable in both input modes before requesting focus, so it can take focus
     * and receive the keyboard.
     */
    private void setReplyEditFocusable() {
        this.edit.setFocusable(true);
        this.edit.setFocusableInTouchMode(true);
        this.edit.requestFocus();
    }

    /**
     * Measures the keyboard from the visible window frame on every global layout: the root view
     * height minus the visible frame height.
     */
    private void addOnGlobalLayoutListener() {
        this.listView.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                Rect r = new Rect();
                listView.getWindowVisibleDisplayFrame(r);

                int screenHeight = listView.getRootView().getHeight();
                // For a root height of 1920 and a visible frame from 75 to 1100, keyboardHeight
                // becomes 1920 - 1025 = 895.
                keyboardHeight = screenHeight - (r.bottom - r.top);
            }
        });
    }

}

/*
 * Takes comment text and sends it through AddCommentRequestModel or NewAddCommentRequestModel,
 * picked by the isOld flag. Both open overloads fill the same extras, and onCreate reads them
 * back. The publish button checks the text, shows a progress dialog and sends the request.
 * handleDataRequestTaskMessage closes the dialog on 2, 3 and 4, and returns RESULT_OK with the
 * text only when the reply's first item has a non-empty id.
 */
package com.selreza.android.note;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.model.AddCommentRequestModel;
import com.selreza.android.model.BaseRequestModel;
import com.selreza.android.note.model.CommentModelItem;
import com.selreza.android.rest.NewAddCommentRequestModel;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.ui.YWProgressDialog;

/**
 * 写评论或回复别人的评论
 */
public class AddCommentActivity extends SelrezaBaseActivity {

    private EditText commentEdit;
    private YWProgressDialog dialog;
    private String noteId;
    /** 被回复评论的作者id与评论id，写新评论时为空 */
    private String uid;
    private String mid;
    /**
     * Used only for the hint and returned with the result, while uid and mid are passed to the
     * request unchanged.
     */
    private String uname;
    private String type;
    /** 为true时使用旧版评论接口 */
    private boolean isOld;
    /**
     * Saved at send time so the result returns exactly the text that was sent, even if the box is
     * edited while waiting.
     */
    private String content;

    /**
     * A new comment on the note or rest entry id. The result carries "text".
     */
    public static void open(Activity context, int requestCode, String id, String type, boolean isOld) {
        // Passes null uid, mid and uname, so the hint stays the layout's default and the result's
        // uname is null.
        open(context, requestCode, id, null, null, null, type, isOld);
    }

    /**
     * A reply to comment mid by uid (shown as uname). The result carries "text" and "uname".
     */
    public static void open(Activity context, int requestCode, String id, String uid, String mid, String uname, String type, boolean isOld) {
        Intent intent = new Intent(context, AddCommentActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("uid", uid);
        intent.putExtra("mid", mid);
        intent.putExtra("uname", uname);
        intent.putExtra("type", type);
        intent.putExtra("isold", isOld);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_comment_layout);
        dialog = new YWProgressDialog(this);
        noteId = getIntent().getStringExtra("id");
        uid = getIntent().getStringExtra("uid");
        mid = getIntent().getStringExtra("mid");
        uname = getIntent().getStringExtra("uname");
        type = getIntent().getStringExtra("type");
        // Defaults to true, so an intent without the extra uses the old model.
        isOld = getIntent().getBooleanExtra("isold", true);

        commentEdit = (EditText) findViewById(R.id.comment_edit);
        if (!TextUtils.isEmpty(uname)) {
            commentEdit.setHint("回复" + uname);
        }
        findViewById(R.id.note_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.comment_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content = commentEdit.getText().toString();
                // Whitespace-only text is refused, but the untrimmed text is what gets sent and
                // returned.
                if (TextUtils.isEmpty(content.trim())) {
                    Toast.makeText(AddCommentActivity.this, "请输入评论内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.show("正在发送评论");
                // type goes only to the new model; the old one takes id, uid, mid and text.
                if (isOld) {
                    request(new AddCommentRequestModel(noteId, uid, mid, content));
                } else {
                    request(new NewAddCommentRequestModel(noteId, uid, mid, content, type));
                }
            }
        });
    }

    @Override
    protected void handleDataRequestTaskMessage(int what, DataRequestTask task) {
        // Replies for any other request model are ignored here.
        if (task.getModel() instanceof AddCommentRequestModel || task.getModel() instanceof NewAddCommentRequestModel) {
            switch (what) {
                case 2:
                    dialog.dismiss();
                    BaseRequestModel model = (BaseRequestModel) task.getModel();
                    try {
                        // Decoded as UTF-8. A parse exception, an empty item list or an item of
                        // another class all land in the catch below and show the failure toast.
                        model.parseJson(new String(task.getResponse(), "UTF-8"), task);
                        CommentModelItem item = (CommentModelItem) (model.getModelItemList().get(0));
                        // A non-empty id in the reply is taken as a posted comment; otherwise the
                        // text stays for another try.
                        if (!TextUtils.isEmpty(item.getId())) {
                            Toast.makeText(AddCommentActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                            Intent data = new Intent();
                            // For a new comment uname is null, so the caller gets only the text.
                            data.putExtra("text", content);
                            data.putExtra("uname", uname);
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(AddCommentActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // A failed request shows the failure toast and keeps the text in the box.
                case 3:
                    dialog.dismiss();
                    Toast.makeText(AddCommentActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                    break;
                // Only the dialog closes. No message is shown, and the typed text stays for
                // another send.
                case 4:
                    dialog.dismiss();
                    break;
            }
        }
    }
}

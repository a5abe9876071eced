/*
 * Shows one note picture with an editable caption and hands the outcome back to the caller through
 * setResult. open starts this screen for a result with "path" and "text". onCreate reads both
 * values, chooses URL or file loading for the image, and wires three buttons. Back closes with no
 * result data, done returns the edited caption, and delete returns the original caption flagged
 * for removal. Done and delete both go through setCallBack, which echoes the path back so the
 * caller can tell which picture the answer belongs to.
 */
package com.selreza.android.note;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

/**
 * 给图片添加描述，也可以删除这张图片
 */
public class AddPicWordActivity extends SelrezaBaseActivity {

    /**
     * Caption editor; its text is read only when the done button is pressed.
     */
    private EditText wordEdit;
    private String path;
    /**
     * Caption received at launch, kept so that the delete button can return it untouched.
     */
    private String text;

    /**
     * path is a local file or, for an uploaded picture, its url. The result carries "path" and
     * "text", plus "isdel" when the picture is to be removed.
     */
    public static void open(Activity context, int requestCode, String path, String text) {
        Intent intent = new Intent(context, AddPicWordActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("text", text);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_pic_word_layout);
        path = getIntent().getStringExtra("path");
        text = getIntent().getStringExtra("text");

        WebImageView picImage = (WebImageView) findViewById(R.id.addPicImage);
        if (path.startsWith("http")) {
            picImage.setImageUrl(path);
        } else {
            picImage.setImageFile(path, 640);
        }
        wordEdit = (EditText) findViewById(R.id.addWordText);
        if (text != null) {
            wordEdit.setText(text);
            // Puts the cursor after the last character, so a 5-character caption gets the cursor
            // at position 5 and typing appends.
            wordEdit.setSelection(text.length());
        }
        findViewById(R.id.note_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves the caller with RESULT_CANCELED and no data,
                // so nothing about the picture changes.
                finish();
            }
        });
        findViewById(R.id.noteFinish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCallBack(wordEdit.getText().toString(), false);
            }
        });
        // Only AddRestActivity reads "isdel"; the note editors get the old caption back unchanged.
        findViewById(R.id.note_del_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCallBack(text, true);
            }
        });
    }

    /**
     * path always comes from the launch intent, so even a delete answer identifies its picture.
     * setResult must run before finish for the data to be delivered.
     */
    private void setCallBack(String wordText, boolean isDel) {
        Intent data = new Intent();
        data.putExtra("path", path);
        data.putExtra("text", wordText);
        data.putExtra("isdel", isDel);
        setResult(RESULT_OK, data);
        finish();
    }
}

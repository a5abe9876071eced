/*
 * Edits one text block of a note and hands it back through setResult. open passes the current text
 * and the block index. onCreate fills the editor, and the done button calls setCallBack.
 * setCallBack reports the edited text together with the index, so the caller can replace the right
 * block or append a new one.
 */
package com.selreza.android.note;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;

/**
 * 添加或编辑食记中的一段文字
 */
public class AddWordActivity extends SelrezaBaseActivity {

    private EditText wordEdit;
    /**
     * Position of the edited block as received at launch; -1 means the text is a new block.
     */
    private int index;

    /**
     * index is the position of the text block being edited, or -1 for a new block. The result
     * carries "text", "isedit" (index not -1) and "index".
     */
    public static void open(Activity context, int requestCode, String text, int index) {
        Intent intent = new Intent(context, AddWordActivity.class);
        intent.putExtra("text", text);
        intent.putExtra("index", index);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_word_activity);
        // A missing "index" extra also yields -1, so such a result counts as a new block.
        index = getIntent().getIntExtra("index", -1);
        wordEdit = (EditText) findViewById(R.id.addWordText);
        String text = getIntent().getStringExtra("text");
        if (text != null) {
            wordEdit.setText(text);
            wordEdit.setSelection(text.length());
        }
        findViewById(R.id.note_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes without a result, so the caller receives RESULT_CANCELED and the
                // block stays as it was.
                finish();
            }
        });
        findViewById(R.id.noteFinish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCallBack();
            }
        });
    }

    private void setCallBack() {
        Intent data = new Intent();
        data.putExtra("text", wordEdit.getText().toString());
        // Derived from index alone: index 2 gives isedit true with index 2, and index -1 gives
        // isedit false with index -1.
        data.putExtra("isedit", index != -1);
        data.putExtra("index", index);
        setResult(RESULT_OK, data);
        finish();
    }
}

/*
 * A text translation screen. The user picks source and target language names from one shared list
 * view and types the text to translate. The finish button maps both names to service codes with
 * doTransfer and sends a TranslateRequestModel. The reply arrives in handleDataRequestTaskMessage,
 * which parses it, shows the result and closes the dialog that doTranslate opened. Four phrase
 * buttons open UsualListActivity, each with its own category number and title.
 */
package com.selreza.android.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.model.TranslateRequestModel;
import com.selreza.android.ui.EditText;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.TranslateLanListView;
import com.selreza.android.ui.YWProgressDialog;
import com.selreza.android.selreza_sdk.base.common.YWCommon;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.utils.YWLog;

public class TranslateActivity extends SelrezaBaseActivity {
    private EditText fromEdit;
    private TextView toEdit;
    private ImageView transExchange;
    private TextView fromText;
    private TextView toText;
    private TranslateLanListView translateLanListView;
    private String from;
    private String to;
    private String kind = "";
    private InputMethodManager inputManager;
    private TextView transFinish;
    private TextView changyong;
    private YWProgressDialog progressDialog;

    /**
     * `kind` is the language name shown in the target label when the screen opens.
     */
    public static void open(Context context, String kind) {
        Intent traLanSeleIntent = new Intent(context, TranslateActivity.class);
        traLanSeleIntent.putExtra("kind", kind);
        context.startActivity(traLanSeleIntent);
    }

    /**
     * Defaults the target to "英语", which doTransfer maps to "en".
     */
    public static void open(Context context) {
        open(context, "英语");
    }

    @Override
    public void onBackPressed() {
        // While the language list is visible, back only hides the list and keeps the screen open.
        if (translateLanListView.isShown()) {
            translateLanListView.hide();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView because initView uses it to preset the target label. A missing
        // extra gives null, and TextUtils.isEmpty treats null as empty, so the label then keeps
        // its layout text.
        kind = getIntent().getStringExtra("kind");
        initView();
    }

    @Override
    protected void handleDataRequestTaskMessage(int what, DataRequestTask task) {
        super.handleDataRequestTaskMessage(what, task);
        // Only translation replies are handled here, and only code 2. Any other code or model
        // falls through to the base handler alone.
        if (task.getModel() instanceof TranslateRequestModel) {
            switch (what) {
                case 2:
                    if (YWCommon.DEBUG)
                        YWLog.d("dd", "RecommendRequestModel -->>getResponse = " + new String(task.getResponse()));
                    TranslateRequestModel model = (TranslateRequestModel) task.getModel();
                    try {
                        // The body is decoded as UTF-8. If parsing throws, the dialog closes with a
                        // toast, and the result text and keyboard stay as they were.
                        model.parseJson(new String(task.getResponse(), "UTF-8"), task);
                        toEdit.setText(model.getResult());
                        progressDialog.dismiss();
                        hideIMM(fromEdit);

                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(TranslateActivity.this, "翻译失败", Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
        }
    }

    public void initView() {
        setContentView(R.layout.translate_layout);
        progressDialog = new YWProgressDialog(this);
        inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        fromEdit = (EditText) findViewById(R.id.from_edit);
        toEdit = (TextView) findViewById(R.id.to_edit);
        // The four category buttons pass 0, 1, 3 and 2, each together with the title for the list
        // screen.
        findViewById(R.id.changyongyuju).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsualListActivity.open(TranslateActivity.this, 0, "常用语句");
            }
        });
        findViewById(R.id.shiwu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsualListActivity.open(TranslateActivity.this, 1, "食物");
            }
        });
        findViewById(R.id.tongyong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsualListActivity.open(TranslateActivity.this, 3, "通用");
            }
        });
        findViewById(R.id.jiushui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsualListActivity.open(TranslateActivity.this, 2, "酒水");
            }
        });
        transExchange = (ImageView) findViewById(R.id.translate_exchange);
        // Swaps only the two language labels. The input text and the result text stay where they
        // are.
        transExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String from = fromText.getText().toString();
                String to = toText.getText().toString();
                fromText.setText(to);
                toText.setText(from);
            }
        });
        transFinish = (TextView) findViewById(R.id.translate_finish);
        fromText = (TextView) findViewById(R.id.from_lan);
        translateLanListView = (TranslateLanListView) findViewById(R.id.tranlate_lan_list);
        // Both labels share one list view, and each click replaces its listener. The picked value
        // therefore goes to whichever label opened the list.
        fromText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideIMM(fromEdit);
                translateLanListView.show();
                translateLanListView.setItemlistener(new TranslateLanListView.ItemListener() {
                    @Override
                    public void onClickBack(String value) {
                        translateLanListView.hide();
                        fromText.setText(value);
                    }
                });

            }
        });
        toText = (TextView) findViewById(R.id.to_lan);
        if (!TextUtils.isEmpty(kind))
            toText.setText(kind);
        toText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideIMM(fromEdit);
                translateLanListView.show();
                translateLanListView.setItemlistener(new TranslateLanListView.ItemListener() {
                    @Override
                    public void onClickBack(String str) {
                        translateLanListView.hide();
                        toText.setText(str);
                    }
                });
            }
        });
        findViewById(R.id.translate_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        transFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows a toast and sends no request.
                if (TextUtils.isEmpty(fromEdit.getText().toString())) {
                    Toast.makeText(TranslateActivity.this, "翻译内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // A label that doTransfer does not recognise is sent as an empty code.
                    doTranslate(doTransfer(fromText.getText().toString()), doTransfer(toText.getText().toString()),
                            fromEdit.getText().toString());

                }
            }
        });


    }

    /**
     * Hides the soft keyboard using the edit field's window token, with no extra flags.
     */
    private void hideIMM(EditText e) {

        inputManager.hideSoftInputFromWindow(e.getApplicationWindowToken(), 0);
    }

    /**
     * The dialog opens after the request is queued. It closes when a translation response is
     * handled.
     */
    public void doTranslate(String from, String to, String wd) {
        request(new TranslateRequestModel(from, to, wd));
        progressDialog.show("正在翻译……");
    }

    // maps a displayed language name to its translation service code
    public String doTransfer(String str) {
        // Only exact matches on the listed names produce a code; any other string returns "". For
        // example, "日语" gives "jp", "韩语" gives "kor" and "粤语" gives "yue".
        String lan = "";
        if (str.equals("英语")) {
            lan = "en";
        } else if (str.equals("中文")) {
            lan = "zh";
        } else if (str.equals("日语")) {
            lan = "jp";
        } else if (str.equals("西班牙语")) {
            lan = "spa";
        } else if (str.equals("泰语")) {
            lan = "th";
        } else if (str.equals("俄罗斯语")) {
            lan = "ru";
        } else if (str.equals("粤语")) {
            lan = "yue";
        } else if (str.equals("德语")) {
            lan = "de";
        } else if (str.equals("荷兰语")) {
            lan = "nl";
        } else if (str.equals("韩语")) {
            lan = "kor";
        } else if (str.equals("法语")) {
            lan = "fra";
        } else if (str.equals("阿拉伯语")) {
            lan = "ara";
        } else if (str.equals("葡萄牙语")) {
            lan = "pt";
        } else if (str.equals("意大利语")) {
            lan = "it";
        } else if (str.equals("希腊语")) {
            lan = "el";
        }
        return lan;
    }
}

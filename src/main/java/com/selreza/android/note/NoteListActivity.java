/*
 * Shows one user's notes in a pull-to-refresh list, titled either for the signed-in user or for
 * someone else. Callers start it through open and may hand over a list that is already loaded.
 * onCreate shows that list at once or, without one, sends a NoteListRequestModel built from the
 * type and uid extras. The reply arrives in handleDataRequestTaskMessage, which replaces the
 * shared list field and either fills the NoteListView or shows the empty view. Pull-to-refresh,
 * and each return to the foreground once a list exists, send the same request again.
 */
package com.selreza.android.note;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.common.Common;
import com.selreza.android.model.NoteListRequestModel;
import com.selreza.android.note.model.NewNoteDetailModelItemForShow;
import com.selreza.android.personal.account.AccountActivity;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.XListView;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

public class NoteListActivity extends SelrezaBaseActivity {
    /**
     * Request category passed to NoteListRequestModel; it is -1 when the extra is missing.
     */
    private int type;
    private String uid;
    private String uname;
    /**
     * Items currently shown. It stays null until a list is passed in or a reply is parsed, and
     * that null is what makes onCreate send a request and onResume skip one.
     */
    private ArrayList<JsonModelItem> list = null;
    private NoteListView listView;

    public static void open(Context context, ArrayList<JsonModelItem> itemList, int type, String uid) {
        Intent intent = new Intent(context, NoteListActivity.class);
        // The list travels as a Serializable extra and is read back with getSerializableExtra in
        // onCreate.
        intent.putExtra("list", itemList);
        intent.putExtra("type", type);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            try {
                type = getIntent().getIntExtra("type", -1);
                uid = getIntent().getStringExtra("uid");
                list = (ArrayList<JsonModelItem>) getIntent().getSerializableExtra("list");

            } catch (Exception e) {

            }
        }
        initView();
        // Example: when opened with a list, the list is drawn here and onResume then requests a
        // fresh copy. When opened without one, only this request goes out, because onResume still
        // sees null.
        if (list == null) {
            request(new NoteListRequestModel(type, uid));
        } else {
            listView.setNotelist(list);
            listView.update();
        }

    }

    private void initView() {
        setContentView(R.layout.note_list_activity);
        if (Common._AccountInfo != null) {
            // Compares the note owner's uid with the signed-in account to pick the "mine" title.
            // With no account, the other-user title is used.
            if (uid.equals(Common._AccountInfo.getUid())) {
                ((TextView) findViewById(R.id.titleTv)).setText("我的食记");
            } else {
                ((TextView) findViewById(R.id.titleTv)).setText("Ta的食记");
            }

        } else {

            ((TextView) findViewById(R.id.titleTv)).setText("Ta的食记");
        }
        listView = (NoteListView) findViewById(R.id.note_listview);
        listView.setPullRefreshEnable(true);
        // Only refreshing is enabled and onLoadMore is empty, so the whole list comes from a
        // single request.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                request(new NoteListRequestModel(type, uid));

            }

            @Override
            public void onLoadMore() {

            }
        });
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each return to the foreground once a list exists, so the notes shown stay
        // current.
        if (list != null) {
            request(new NoteListRequestModel(type, uid));
        }
    }

    @Override
    protected void handleDataRequestTaskMessage(int requestCode, DataRequestTask task) {
        switch (requestCode) {
            case 2:
                // Parses the raw response bytes into the request's model, then takes the model's
                // item list as the new shown list.
                task.getModel().parseJson(new String(task.getResponse()), task);
                list = task.getModel().getModelItemList();
                if(list != null){
                    // An empty reply hides the list and shows the empty view, whose text starts a
                    // new note when tapped.
                    if(list.size() == 0){
                        listView.setVisibility(View.GONE);
                        findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
                        findViewById(R.id.no_content_text).setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // A blank item gives the editor an empty note to start from.
                                final NewNoteDetailModelItemForShow item = new NewNoteDetailModelItemForShow("", "", "", "");
                                if(Common.getLoginState()){
                                    NewNoteEditActivity.open(NoteListActivity.this, item, null);
                                }else{
                                    // When the user is not signed in, the editor opens only after
                                    // login succeeds; a failed login shows a toast asking the user
                                    // to log in again.
                                    AccountActivity.open(NoteListActivity .this, new AccountActivity.LoginListener() {
                                        @Override
                                        public void onSuccess() {
                                            NewNoteEditActivity.open(NoteListActivity.this, item, null);
                                        }

                                        @Override
                                        public void onFailed(String message) {
                                            Toast toast = Toast.makeText(NoteListActivity.this,"请重新登录",Toast.LENGTH_SHORT);
                                            VdsAgent.showToast(toast);
                                        }
                                    });
                                }
                            }
                        });
                    }else{
                        listView.setNotelist(list);
                        listView.update();
                        listView.stopRefresh();
                        listView.setVisibility(View.VISIBLE);
                        findViewById(R.id.emptyView).setVisibility(View.GONE);
                    }
                }else{
                    // A null item list also shows the empty view, but without attaching the
                    // new-note click handler.
                    listView.setVisibility(View.GONE);
                    findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
                }
                break;
        }

    }
}

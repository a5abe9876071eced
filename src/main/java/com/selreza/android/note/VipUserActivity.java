/*
 * Shows a list of users built from note-list replies, beneath a header that can be dismissed and
 * whose tap opens a rules page. The shared list field starts empty, so onCreate binds that empty
 * list to the NewNoteListView. onResume, which follows onCreate, then sends a
 * NewNoteListRequestModel with arguments 2 and an empty string. handleDataRequestTaskMessage
 * parses the reply, refills the same list with the user of each returned item and redraws the
 * view. Every return to the foreground repeats the request.
 */
package com.selreza.android.note;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.model.Item.NewNoteListModelItem;
import com.selreza.android.model.NewNoteListRequestModel;
import com.selreza.android.ui.TextView;
import com.selreza.android.utils.UrlConnect;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

public class VipUserActivity extends SelrezaBaseActivity {
    private NewNoteListView listView;
    private View header;

    /**
     * Never null; it is cleared and refilled in place on each reply, so the view keeps the same
     * list reference.
     */
    private ArrayList<JsonModelItem> list = new ArrayList<>();
    public static void open(Context context){
        Intent intent = new Intent(context,VipUserActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        if (list == null) {
            request(new NewNoteListRequestModel(2,""));
        } else {
            // Because list is created non-null, this binds the empty list; the data request comes
            // from onResume.
            listView.setNotelist(list);
            listView.update();
        }
    }
    private void initView(){
        setContentView(R.layout.vip_user_activity);
        header = getLayoutInflater().inflate(R.layout.nice_header,null);
        ((TextView)header.findViewById(R.id.header_text)).setText("达人评选规则");
        listView = ((NewNoteListView)findViewById(R.id.note_listview));
        // Both pull actions are off, so content reloads only in onResume.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.addHeaderView(header);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                UrlConnect.parseUrl(VipUserActivity.this,"http://www.foodnotes.example/user/vrule");
            }
        });
        header.findViewById(R.id.note_x).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Removing the header dismisses the rules banner for the rest of this screen's
                // life, since nothing adds it back.
                listView.removeHeaderView(header);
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
        if (list != null) {
            request(new NewNoteListRequestModel(2,""));
        }
    }

    @Override
    protected void handleDataRequestTaskMessage(int requestCode, DataRequestTask task) {
        switch (requestCode) {
            case 2:
                task.getModel().parseJson(new String(task.getResponse()), task);
                // Clearing first keeps repeated onResume requests from stacking duplicate entries.
                list.clear();
                for(int i = 0; i<task.getModel().getModelItemList().size();i++){
                    // Each reply item is cast to NewNoteListModelItem and only its user is kept,
                    // so the view shows users rather than notes.
                    NewNoteListModelItem newNoteListModelItem = (NewNoteListModelItem) task.getModel().getModelItemList().get(i);
                    list.add(newNoteListModelItem.getUser());
                }
                listView.setNotelist(list);
                listView.update();
                listView.stopRefresh();
                break;
        }
    }
}

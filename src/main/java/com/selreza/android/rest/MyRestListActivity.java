/*
 * Shows the user's own entries in a list with pull refresh and pull load turned off, fetched with
 * MyRestRequestModel. onCreate lays out the screen, and init sends the first request. The base
 * activity passes each finished task to handleDataRequestTaskMessage, which parses it and hands
 * the items to updateNoteList. updateNoteList then fills the NewRestListView with isMine set, or
 * shows the empty view. restlist stays null until the first response arrives, and onResume uses
 * that to decide when to refresh.
 */
package com.selreza.android.rest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.rest.model.MyRestRequestModel;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

public class MyRestListActivity extends SelrezaBaseActivity{
	private NewRestListView listView;
	private ArrayList<JsonModelItem> restlist;
	public static void open(Context context) {
		 context.startActivity(new Intent(context,MyRestListActivity.class));
	}

	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_rest_list_layout);
		init();
	}
	@Override
	public void onResume() {
		// restlist is null until the first response, so the resume that follows onCreate does not
		// repeat the request init already sent; later resumes refresh the list.
		if (restlist != null) {
			request(new MyRestRequestModel());
		}
		super.onResume();
	}

	@Override  
	public void onStop() {
		super.onStop();
	}
 
	protected void init() { 
		listView = (NewRestListView) findViewById(R.id.mine_note_list);
		findViewById(R.id.caogaoBackBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		request(new MyRestRequestModel());
	}
	
	public void updateNoteList(ArrayList<JsonModelItem> notelist) {
		// The items are copied into a fresh list, so the view holds this copy rather than the
		// model's list; an empty result hides the list and shows the empty view instead.
		restlist = new ArrayList<JsonModelItem>();
		restlist.addAll(notelist);
		if (restlist.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			findViewById(R.id.emptyView).setVisibility(View.GONE);
			listView.setrestlist(restlist);
			listView.setIsMine(true);
			listView.update();
		} else {
			listView.setVisibility(View.GONE);
			findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void handleDataRequestTaskMessage(int message_what,
			DataRequestTask task) {
			switch (message_what) {
						// request succeeded
						case 2:
							task.getModel()
									.parseJson(new String(task.getResponse()), task); 
							updateNoteList(task.getModel().getModelItemList());
							break;
						default:
							break;
					
			}
	}
}

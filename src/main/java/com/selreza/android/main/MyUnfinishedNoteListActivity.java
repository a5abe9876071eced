/*
 * Shows the notes returned by DbManager as a list, or an empty view when there are none. onCreate
 * sets the layout and calls init, which binds the list and back button and does a first load;
 * onResume reloads again, so the list matches the database each time the screen returns to the
 * foreground. From the empty view, a tap opens the note editor with a blank item, going through
 * login first when the user is not logged in.
 */
package com.selreza.android.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.common.Common;
import com.selreza.android.database.DbManager;
import com.selreza.android.note.NewNoteEditActivity;
import com.selreza.android.note.NoteListView;
import com.selreza.android.note.model.NewNoteDetailModelItemForShow;
import com.selreza.android.personal.account.AccountActivity;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

public class MyUnfinishedNoteListActivity extends SelrezaBaseActivity {

	private NoteListView listView;
	private ArrayList<JsonModelItem> notelist;

	public static void open(Context context) {
		Intent intent = new Intent(context, MyUnfinishedNoteListActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.unfinish_note_list);
		init();
	}

	@Override
	public void onResume() {
		// The reload runs before super.onResume. Because onResume follows onCreate, the database
		// is read twice on first launch.
		updateNoteList();
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	protected void init() {
		listView = (NoteListView) findViewById(R.id.mine_note_list);
		findViewById(R.id.caogaoBackBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Both pull gestures are turned off because the content comes from one full database read,
		// not paged loading.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		updateNoteList();
	}

	public void updateNoteList() {
		// A fresh list is built on each refresh, so the one given earlier to listView is never
		// changed in place.
		notelist = new ArrayList<>();
		notelist.addAll(DbManager.getInstance().getNoteList());
		if (notelist.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			findViewById(R.id.emptyView).setVisibility(View.GONE);
			listView.setNotelist(notelist);
			listView.update();
		} else {
			listView.setVisibility(View.GONE);
			findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
			// The click listener is set again on every refresh that finds no notes.
			findViewById(R.id.no_content_text).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The editor gets an item built from four empty strings, as a new note.
					final NewNoteDetailModelItemForShow item = new NewNoteDetailModelItemForShow("", "", "", "");
					if (Common.getLoginState()) {
						NewNoteEditActivity.open(MyUnfinishedNoteListActivity.this, item, null);
					} else {
						// The editor opens only after login succeeds; on failure a short toast is
						// shown.
						AccountActivity.open(MyUnfinishedNoteListActivity.this, new AccountActivity.LoginListener() {

							@Override
							public void onSuccess() {
								NewNoteEditActivity.open(MyUnfinishedNoteListActivity.this, item, null);
							}

							@Override
							public void onFailed(String errMsg) {
								Toast.makeText(MyUnfinishedNoteListActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			});
		}
	}
}

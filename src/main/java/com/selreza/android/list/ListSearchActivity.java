/*
 * Shows a search screen whose list is filled from a remote inventory query. Each edit of the
 * search box builds a new ListSearchRequestModel, stores it in latestRequest and sends it; an
 * empty box asks for the "hot" list instead. handleDataRequestTaskMessage turns the parsed
 * ListSearchModelItem results into itemList, which SearchAdapter renders, and tapping a row opens
 * that item's url. save and initHistory keep up to three recent queries in a comma-separated
 * config string and show them as tappable slots.
 */
package com.selreza.android.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.model.SearchRequestModel;
import com.selreza.android.ui.EditText;
import com.selreza.android.ui.XListView;
import com.selreza.android.ui.YWFlowLayout;
import com.selreza.android.utils.UrlConnect;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.utils.ConfigUtility;

import java.util.ArrayList;

public class ListSearchActivity extends SelrezaBaseActivity {
	private RelativeLayout hotWordLayout;
	private YWFlowLayout mFlowLayout;
	/**
	 * Backing data for SearchAdapter; resetSearch sets it to null, so every reader checks for null
	 * first.
	 */
	private ArrayList<JsonModelItem> itemList = new ArrayList<JsonModelItem>();
	private BaseAdapter adapter;
	private XListView listview;
	private EditText searchEdit;
	private View deleteView;
	private View cancelView;
	private View emptyView;
	private ArrayList<JsonModelItem> hotList;
	private InputMethodManager inputManager;
	ArrayList<String> searchHistory = new ArrayList<String>();
	/**
	 * The only request whose response is applied. Each edit replaces it, so answers to requests
	 * that are no longer latest fail the identity check in handleDataRequestTaskMessage.
	 */
	private ListSearchRequestModel latestRequest;


	/**
	 * Static entry point that launches the screen from any Context with the "isbottom" extra set
	 * to true.
	 */
	public static void open(Context context) {
		Intent intent = new Intent(context, ListSearchActivity.class);
		intent.putExtra("isbottom", true);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the first request, because handling the response uses listview and
		// adapter.
		initView();
		// An empty name with type "hot" makes getJsonObject send only the list type, with no name
		// parameter.
		latestRequest = new ListSearchRequestModel("", "hot");
		request(latestRequest);
	}

	private void initView() {
		setContentView(R.layout.list_search_layout);
		searchEdit = (EditText) findViewById(R.id.search_editview);
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		searchEdit.setFocusable(true);
		searchEdit.setFocusableInTouchMode(true);
		// Focus goes to the search box at once, so the user can type without tapping it first.
		searchEdit.requestFocus();

		findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finishFromBottom();
			}
		});

		deleteView = findViewById(R.id.search_del_btn);
		deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Clearing the text fires afterTextChanged, which resets the list and asks for the
				// hot list again.
				searchEdit.setText("");
			}
		});

		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String in = s.toString();
				// Every change sends a new request. Typing "abc" sends three search requests, and
				// only the one for "abc" stays in latestRequest.
				if (TextUtils.isEmpty(in)) {
					// Sets itemList to null and refreshes the adapter, so the old results vanish
					// before the hot list arrives.
					resetSearch();
					latestRequest = new ListSearchRequestModel("", "hot");
					request(latestRequest);
				} else {
					latestRequest = new ListSearchRequestModel(in, "search");
					request(latestRequest);
				}
			}
		});

		listview = (XListView) findViewById(R.id.countryList);
		// Both pull-refresh and pull-load are switched off; the list changes only through the text
		// watcher's requests.
		listview.setPullRefreshEnable(false);
		listview.setPullLoadEnable(false);
		adapter = new SearchAdapter(this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
			}
		});
	}

	@Override
	protected void handleDataRequestTaskMessage(int request_state, DataRequestTask task) {
		// Responses for other request models, or for requests other than the latest, are ignored here.
		if (task.getModel() instanceof ListSearchRequestModel && task.getModel() == latestRequest) {
			ListSearchRequestModel model = (ListSearchRequestModel) task.getModel();
			switch (request_state) {
			// Parses the raw response bytes into the model's item list, then copies those items
			// into itemList.
			case 2:

				try {
					model.parseJson(new String(task.getResponse()), task);
					if (itemList == null) {
						itemList = new ArrayList<JsonModelItem>();
					}
					// Clears the list in place so the adapter keeps the same list object between
					// responses.
					itemList.clear();
					for (JsonModelItem item : model.getModelItemList()) {
						// The cast sits inside the try, so an item of another type ends in
						// onSearchFailed just like a parse error.
						ListSearchModelItem item1 = (ListSearchModelItem) item;
						itemList.add(item1);
					}
					onSearchSuccess();
				} catch (Exception e) {
					onSearchFailed();
				}
				break;
			// States 3 and 4 both hide the list and leave itemList as it was.
			case 3:
				onSearchFailed();
				break;
			case 4:
				onSearchFailed();
				break;
			}

		}
	}

	/**
	 * Adapter that reads the activity's itemList directly, so the list refreshes only after
	 * notifyDataSetChanged.
	 */
	public class SearchAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;

		public SearchAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so getView is never called after resetSearch.
			return itemList == null ? 0 : itemList.size();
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
			final ListSearchModelItem searchDetailModelItem = (ListSearchModelItem)itemList.get(position);
			// Reuses recycled rows and inflates a new row only when none is given.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_search_item,
						null);
			}
			((TextView)convertView.findViewById(R.id.titleTv)).setText(searchDetailModelItem.getName());

			// The listener is set again on every bind, so a recycled row opens the url of the item
			// it now shows, not the item it showed before.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					UrlConnect.parseUrl(ListSearchActivity.this, searchDetailModelItem.getUrl());
				}
			});
			return convertView;
		}
	}


	/**
	 * Appends the current box text and a trailing comma to the stored history. For example, stored
	 * "a," and typed "b" become "a,b,".
	 */
	public void save() {
		String text = searchEdit.getText().toString();
		String old_text = ConfigUtility.getString("search_history", "");
		StringBuilder builder = new StringBuilder(old_text);
		builder.append(text + ",");
		ConfigUtility.putString("search_history", builder.toString());

	}

	/**
	 * Rebuilds searchHistory newest first, drops duplicates, and shows one history slot per entry.
	 */
	public void initHistory() {
		searchHistory.clear();
		String history = ConfigUtility.getString("search_history", "");
		// String.split drops trailing empty strings, so the comma at the end of "a,b," still
		// yields just ["a", "b"].
		String[] history_arr = history.split(",");
		int index = 0;

		if (!TextUtils.isEmpty(history)) {
			// With three or more stored entries it walks backwards and stops after three distinct
			// ones. For example, "a,b,a,c," gives c, a, b.
			if (history_arr.length >= 3) {
				for (int i = history_arr.length - 1; i >= 0 ; i--) {
					if (!searchHistory.contains(history_arr[i])) {
						searchHistory.add(history_arr[i]);
						index++;
					}
					if (index == 3) {
						break;
					}
				}
			} else if (history_arr.length > 0){
				for (int i = history_arr.length - 1; i >= 0 ; i--) {
					if (!searchHistory.contains(history_arr[i])) {
						searchHistory.add(history_arr[i]);
					}
				}
			}
		}


		// The list size picks how many slots and dividers are visible. Unused slots are hidden,
		// and an empty history hides the whole section.
		switch (searchHistory.size()) {
		case 0:
			findViewById(R.id.history_layout).setVisibility(View.GONE);
			findViewById(R.id.divider3).setVisibility(View.GONE);
			break;
		case 1:
			findViewById(R.id.history_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.divider3).setVisibility(View.VISIBLE);
			findViewById(R.id.history_1).setVisibility(View.VISIBLE);
			findViewById(R.id.divider1).setVisibility(View.GONE);
			findViewById(R.id.history_2).setVisibility(View.GONE);
			findViewById(R.id.divider2).setVisibility(View.GONE);
			findViewById(R.id.history_3).setVisibility(View.GONE);
			for (int i = 0; i < searchHistory.size(); i++) {
				// A 1-based slot number, captured for the click listener, that matches the view
				// ids history_1 to history_3.
				final int index_h = i + 1;
				((TextView) findViewById(getIdentifier("history_" + index_h))).setText((searchHistory.get(i)));
				findViewById(getIdentifier("history_" + index_h)).setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						// Setting the text below also fires the text watcher, which sends a
						// ListSearchRequestModel and makes it the latest request.
						request(new SearchRequestModel(((TextView) findViewById(getIdentifier("history_" + index_h))).getText().toString()));
						searchEdit.setText(((TextView) findViewById(getIdentifier("history_" + index_h))).getText().toString());
						Editable ea = searchEdit.getText();
						searchEdit.setSelection(ea.length()); //把光标定位末尾
					}
				});
			}
			break;
		case 2:
			findViewById(R.id.history_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.divider3).setVisibility(View.VISIBLE);
			findViewById(R.id.history_1).setVisibility(View.VISIBLE);
			findViewById(R.id.divider1).setVisibility(View.VISIBLE);
			findViewById(R.id.history_2).setVisibility(View.VISIBLE);
			findViewById(R.id.divider2).setVisibility(View.GONE);
			findViewById(R.id.history_3).setVisibility(View.GONE);
			for (int i = 0; i < searchHistory.size(); i++) {
				final int index_h = i + 1;
				((TextView) findViewById(getIdentifier("history_" + index_h))).setText((searchHistory.get(i)));
				findViewById(getIdentifier("history_" + index_h)).setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						request(new SearchRequestModel(((TextView) findViewById(getIdentifier("history_" +  index_h))).getText().toString()));
						searchEdit.setText(((TextView) findViewById(getIdentifier("history_" + index_h))).getText().toString());
						Editable ea = searchEdit.getText();
						searchEdit.setSelection(ea.length()); //把光标定位末尾
					}
				});
			}
			break;
		case 3:
			findViewById(R.id.history_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.divider3).setVisibility(View.VISIBLE);
			findViewById(R.id.history_1).setVisibility(View.VISIBLE);
			findViewById(R.id.divider1).setVisibility(View.VISIBLE);
			findViewById(R.id.history_2).setVisibility(View.VISIBLE);
			findViewById(R.id.divider2).setVisibility(View.VISIBLE);
			findViewById(R.id.history_3).setVisibility(View.VISIBLE);
			for (int i = 0; i < searchHistory.size(); i++) {
				final int index_h = i + 1;
				((TextView) findViewById(getIdentifier("history_" + index_h))).setText((searchHistory.get(i)));
				findViewById(getIdentifier("history_" + index_h)).setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						request(new SearchRequestModel(((TextView) findViewById(getIdentifier("history_" +  index_h))).getText().toString()));
						searchEdit.setText(((TextView) findViewById(getIdentifier("history_" +  index_h))).getText().toString());
						Editable ea = searchEdit.getText();
						searchEdit.setSelection(ea.length()); //把光标定位末尾
					}
				});
			}
			break;
		}


	}

	public void onSearchSuccess() {
		// An empty result is treated like a failure, so the list is hidden instead of shown empty.
		if (itemList != null && itemList.size() != 0) {
			listview.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		}else{
			onSearchFailed();
		}
	}

	public void onSearchFailed() {
		listview.setVisibility(View.GONE);
	}

	public void resetSearch() {
		// Setting null instead of clearing makes getCount return 0 until the next response creates
		// a new list.
		itemList  = null;
		adapter.notifyDataSetChanged();
	}

	private void showIMM(EditText editText) {
		inputManager.showSoftInput(editText, 0);
	}

	private void hideIMM(EditText editText) {
		inputManager.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
	}

	private int getIdentifier(String name) {
		// Looks up a view id by its name at runtime, such as "history_2". Resources.getIdentifier
		// returns 0 when no such id exists.
		return getResources().getIdentifier(name, "id", getPackageName());
	}

	@Override
	public void onBackPressed() {
		// Back uses the same exit as the left button in the title bar.
		finishFromBottom();
	}


}

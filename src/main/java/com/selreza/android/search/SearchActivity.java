/*
 * Runs a search screen with one text field: each edit sends a keyword search, and an empty field
 * shows hot-word chips and up to three recent-history entries instead. Responses arrive in
 * handleDataRequestTaskMessage. A keyword response is kept only when its request object is still
 * the one in lastSearchModel; it is filtered into itemList, and then onSearchSuccess or
 * onSearchFailed chooses which of the result list, hot-word and history area, or empty view is
 * visible. SearchAdapter draws each itemList group as one row, choosing a layout by group type and
 * filling numbered slot views it finds by name. Tapping a result first appends the field text to a
 * comma-joined history string kept in ConfigUtility, then opens that result's URL. initHistory
 * rebuilds the history entries from the same string.
 */
package com.selreza.android.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.model.Item.SearchDetailModelItem;
import com.selreza.android.model.Item.SearchModelItem;
import com.selreza.android.model.SearchRequestModel;
import com.selreza.android.ui.EditText;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.YWFlowLayout;
import com.selreza.android.utils.UrlConnect;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.utils.ConfigUtility;
import com.selreza.android.selreza_sdk.base.utils.DateTimeUtils;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchActivity extends SelrezaBaseActivity {
    /**
     * Starts this screen from any Context with a plain explicit Intent; no extras are passed, so
     * every search starts from an empty field.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    private EditText searchEdit;

    private InputMethodManager inputManager;

    private ListView listview;

    /**
     * Groups that SearchAdapter draws, one row per group, in the order the response listed them.
     * resetSearch sets this to null, so getCount treats null as zero rows and the response handler
     * re-creates the list before filling it.
     */
    private ArrayList<JsonModelItem> itemList = new ArrayList<JsonModelItem>();

    /**
     * Set once in initView to a SearchAdapter that reads itemList directly; callers must call
     * notifyDataSetChanged after changing itemList.
     */
    private BaseAdapter adapter;

    /**
     * The search sent for the field's latest text. Responses to any other search are ignored.
     */
    private SearchRequestModel lastSearchModel;

    /**
     * Hot-word items from the most recent hot-word response. The first response hands over its own
     * list; later responses copy their items into that same list object.
     */
    private ArrayList<JsonModelItem> hotList;

    /**
     * Holds one chip per hot word; initChildViews rebuilds it from hotList.
     */
    private YWFlowLayout mFlowLayout;

    /**
     * deleteView empties the field, which runs the text watcher's empty-field path; cancelView
     * closes the screen.
     */
    private View deleteView, cancelView;

    /**
     * Shown by onSearchFailed in place of the list, hot words and history; hidden again by
     * resetSearch and by a successful search.
     */
    private View emptyView;

    /**
     * Container for the hot-word chips. It is hidden on failure, on a non-empty result, or when no
     * hot words arrive, and shown again when the field is emptied.
     */
    private RelativeLayout hotWordLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initHistory and showIMM, because both read views and the input
        // manager that initView looks up.
        super.onCreate(savedInstanceState);
        initView();
        initHistory();
        // Asks for the keyboard right away, so the user can type into the focused field.
        showIMM(searchEdit);
        // The first hot-word request; the text watcher sends another each time the field becomes
        // empty.
        request(new SearchHotRequestModel());
    }

    /**
     * Rebuilds the hot-word chips from hotList. It runs inside the response handler's try block,
     * so any exception here, such as an item that is not a SearchHotModelItem, is swallowed with
     * the parse error.
     */
    private void initChildViews() {
        // Each hot-word response calls this again, so old chips are removed first; without this,
        // chips would pile up on every refresh.
        mFlowLayout.removeAllViews();
        // One params object is shared by every chip. The margins are raw pixels: 30 px to the
        // right of and below each chip, none on the left or top.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = 0;
        lp.rightMargin = 30;
        lp.topMargin = 0;
        lp.bottomMargin = 30;
        for (int i = 0; i < hotList.size(); i++) {
            SearchHotModelItem hItem = (SearchHotModelItem) hotList.get(i);
            // Inflated with no parent, so the item layout's own root params are not applied;
            // spacing comes only from lp passed to addView.
            RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.search_hot_item, null);
            TextView view = (TextView) layout.findViewById(R.id.search_hot_text);
            view.setText(hItem.getName());
            view.setTextColor(getResources().getColor(R.color.fontColor));
            view.setGravity(Gravity.CENTER);
            // The listener captures this chip's TextView and reads its text when clicked, so it
            // always searches the word shown on that chip.
            view.setOnClickListener(new OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Sends a search for the chip's word. setText on the next line then fires the
                    // text watcher, which sends its own search and stores it in lastSearchModel,
                    // and only the search stored there has its response handled.
                    request(new SearchRequestModel(view.getText().toString()));
                    searchEdit.setText(view.getText().toString());
                    Editable ea = searchEdit.getText();
                    // Moves the caret to the end of the inserted word so further typing appends to
                    // it.
                    searchEdit.setSelection(ea.length());
                }
            });
            mFlowLayout.addView(layout, lp);
        }
    }

    /**
     * Inflates the layout, caches the views and input manager used elsewhere, and wires every
     * listener. Fields such as listview and emptyView are null until this runs.
     */
    private void initView() {
        setContentView(R.layout.search_page);
        searchEdit = (EditText) findViewById(R.id.search_editview);
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Making the field focusable in touch mode and requesting focus lets showIMM in onCreate
        // open the keyboard on it.
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        searchEdit.setHint("搜索目的地/餐厅/菜品/食记/用户");
        mFlowLayout = (YWFlowLayout) findViewById(R.id.flowlayout);
        deleteView = findViewById(R.id.search_del_btn);
        cancelView = findViewById(R.id.search_btn);
        hotWordLayout = (RelativeLayout) findViewById(R.id.hot_word_layout);
        // Clearing the text does no cleanup here; the text watcher's empty-field branch resets the
        // list and brings back hot words and history.
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                searchEdit.setText("");
            }
        });
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        // Clears the saved history by overwriting the stored string with an empty one, then hides
        // the history block and its divider at once without reloading.
        findViewById(R.id.history_remove).setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ConfigUtility.putString("search_history", "");
                findViewById(R.id.history_layout).setVisibility(View.GONE);
                findViewById(R.id.divider3).setVisibility(View.GONE);
            }
        });
        // Drives all keyword searching: every change to the field, typed or set in code, ends in
        // afterTextChanged, so each keystroke sends a new request.
        searchEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                // An empty field switches back to the idle view. resetSearch clears the groups,
                // and then the list is hidden in favour of hot words.
                if (TextUtils.isEmpty(keyword)) {
                    resetSearch();
                    listview.setVisibility(View.GONE);
                    hotWordLayout.setVisibility(View.VISIBLE);
                    // Hot words are fetched again each time the field is emptied; initHotWords
                    // hides the area again if none arrive.
                    request(new SearchHotRequestModel());
                    // Reloads history from storage so any entries saved by result taps since the
                    // last load appear.
                    initHistory();
                } else {
                    // Each new keyword replaces lastSearchModel, so only the response to the
                    // latest keystroke passes the identity check in handleDataRequestTaskMessage;
                    // earlier in-flight responses are dropped there.
                    lastSearchModel = new SearchRequestModel(keyword);
                    request(lastSearchModel);
                }
            }
        });
        listview = (ListView) findViewById(R.id.searchlistview);
        adapter = new SearchAdapter(this);
        listview.setAdapter(adapter);
        // Row clicks are only reported to VdsAgent. Navigation comes from the click listeners that
        // getView sets on each slot view and "more" view inside a row.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
            }
        });
        // Looked up last; onSearchFailed and resetSearch both use it, and neither runs before
        // initView finishes.
        emptyView = findViewById(R.id.emptyView);
    }

    /**
     * Callback for finished requests, dispatched by the class of the task's model. Status 2 parses
     * the body. For keyword searches, statuses 3 and 4 show the empty view, and any other status
     * is ignored.
     */
    @Override
    protected void handleDataRequestTaskMessage(int status, DataRequestTask task) {
        if (task.getModel() instanceof SearchRequestModel) {
            SearchRequestModel model = (SearchRequestModel) task.getModel();
            // Compares by reference, not by keyword, so a stale response is dropped even when its
            // keyword matches. lastSearchModel is not cleared when the field empties, so its
            // response can still arrive afterwards; onSearchSuccess then sees the empty field and
            // resets instead of showing results.
            if (model != lastSearchModel) {
                return;
            }
            switch (status) {
                case 2:
                    try {
                        // Any exception from parsing, from the loop below or from onSearchSuccess
                        // ends in onSearchFailed, so a bad body shows the empty view.
                        model.parseJson(new String(task.getResponse()), task);
                        // itemList is null after resetSearch, which runs whenever the field is
                        // emptied.
                        if (itemList == null) {
                            itemList = new ArrayList<JsonModelItem>();
                        }
                        itemList.clear();
                        // Groups with an empty result list, or of a type getView does not draw,
                        // are dropped, so getView never renders a group without rows. A group
                        // whose getResultList() is null throws here and ends in onSearchFailed.
                        for (JsonModelItem item : model.getModelItemList()) {
                            // The cast assumes the parsed model items are SearchModelItem; a
                            // different item class throws and is handled by the catch.
                            SearchModelItem item1 = (SearchModelItem) item;
                            if (item1.getResultList().size() != 0
                                    && Arrays.asList("city", "rest", "dish", "note", "user").contains(item1.getType())) {
                                itemList.add(item1);
                            }
                        }
                        // itemList now holds only drawable groups with rows; onSearchSuccess
                        // decides between the list and the empty view.
                        onSearchSuccess();
                    } catch (Exception e) {
                        onSearchFailed();
                    }
                    break;
                case 3:
                case 4:
                    onSearchFailed();
                    break;
            }
        } else if (task.getModel() instanceof SearchHotRequestModel) {
            // Hot-word responses are not matched against any latest request, so every hot-word
            // response that parses replaces the current chips.
            SearchHotRequestModel model = (SearchHotRequestModel) task.getModel();
            switch (status) {
                case 2:
                    try {
                        model.parseJson(new String(task.getResponse()), task);
                        // Keeps the same list object that earlier chips were built from and copies
                        // the new items into it.
                        if (hotList != null) {
                            hotList.clear();
                            hotList.addAll(model.getModelItemList());
                        } else {
                            hotList = model.getModelItemList();
                        }
                        // Also in the try block, so a failure while building chips is ignored like
                        // a parse failure.
                        initHotWords();
                    } catch (Exception e) {
                        // hot words are optional; ignore parse failures
                    }
                    break;
            }
        }
    }

    /**
     * Appends the current field text and a trailing comma to the stored history string. For
     * example, stored "pho," and text "ramen" become "pho,ramen,". Entries are never trimmed or
     * deduplicated here; initHistory handles duplicates when it reads them back.
     */
    public void save() {
        String text = searchEdit.getText().toString();
        String old_text = ConfigUtility.getString("search_history", "");
        StringBuilder builder = new StringBuilder(old_text);
        builder.append(text + ",");
        ConfigUtility.putString("search_history", builder.toString());
    }

    /**
     * Up to three distinct history entries, newest first, rebuilt by initHistory; index i fills
     * the view named history_(i+1).
     */
    ArrayList<String> searchHistory = new ArrayList<String>();

    /**
     * Reads the stored comma-joined history, keeps at most three distinct entries starting from
     * the newest, then shows one, two or three history views to match, or hides the block when
     * there are none.
     */
    public void initHistory() {
        searchHistory.clear();
        String history = ConfigUtility.getString("search_history", "");
        // String.split drops trailing empty strings, so the final comma that save writes adds no
        // empty entry; "a,b," splits into ["a","b"].
        String[] history_arr = history.split(",");
        int index = 0;
        // Splitting an empty string yields one empty element, so an empty history is checked here
        // to avoid showing a blank entry.
        if (!TextUtils.isEmpty(history)) {
            // Scans from the newest entry backwards, skips repeats, and stops after three distinct
            // entries. For example, "a,b,a,c," splits into [a,b,a,c] and yields [c,a,b]; "a,a,a,"
            // yields just [a].
            if (history_arr.length >= 3) {
                for (int i = history_arr.length - 1; i >= 0; i--) {
                    if (!searchHistory.contains(history_arr[i])) {
                        searchHistory.add(history_arr[i]);
                        index++;
                    }
                    if (index == 3) {
                        break;
                    }
                }
            } else if (history_arr.length > 0) {
                for (int i = history_arr.length - 1; i >= 0; i--) {
                    if (!searchHistory.contains(history_arr[i])) {
                        searchHistory.add(history_arr[i]);
                    }

                }
            }
        }
        // Each case sets the visibility of every history view and divider, not just the ones it
        // shows, because a reload can drop from three entries to fewer.
        switch (searchHistory.size()) {
            case 0:
                findViewById(R.id.history_layout).setVisibility(View.GONE);
                findViewById(R.id.divider3).setVisibility(View.GONE);
                break;
            // One entry: only history_1 is shown, and both dividers inside the block are hidden.
            case 1:
                findViewById(R.id.history_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.divider3).setVisibility(View.VISIBLE);
                findViewById(R.id.history_1).setVisibility(View.VISIBLE);
                findViewById(R.id.divider1).setVisibility(View.GONE);
                findViewById(R.id.history_2).setVisibility(View.GONE);
                findViewById(R.id.divider2).setVisibility(View.GONE);
                findViewById(R.id.history_3).setVisibility(View.GONE);
                for (int i = 0; i < searchHistory.size(); i++) {
                    // index_h is copied into a final local so each click listener keeps its own
                    // slot number.
                    final int index_h = i + 1;
                    ((android.widget.TextView) findViewById(getIdentifier("history_" + index_h))).setText(searchHistory.get(i));
                    findViewById(getIdentifier("history_" + index_h)).setOnClickListener(new OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // The click reads the entry's text when clicked, not when the listener
                            // was set, then searches it the same way a hot-word chip does.
                            request(new SearchRequestModel(((android.widget.TextView) findViewById(getIdentifier("history_" + index_h))).getText().toString()));
                            // This setText fires the text watcher, which sends the search stored
                            // in lastSearchModel whose response is shown.
                            searchEdit.setText(((android.widget.TextView) findViewById(getIdentifier("history_" + index_h))).getText().toString());
                            Editable ea = searchEdit.getText();
                            searchEdit.setSelection(ea.length());
                        }
                    });
                }
                break;
            // Two entries: history_1, divider1 and history_2 are shown; divider2 and history_3
            // stay hidden.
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
                    ((android.widget.TextView) findViewById(getIdentifier("history_" + index_h))).setText(searchHistory.get(i));
                    findViewById(getIdentifier("history_" + index_h)).setOnClickListener(new OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            request(new SearchRequestModel(((android.widget.TextView) findViewById(getIdentifier("history_" + index_h))).getText().toString()));
                            searchEdit.setText(((android.widget.TextView) findViewById(getIdentifier("history_" + index_h))).getText().toString());
                            Editable ea = searchEdit.getText();
                            searchEdit.setSelection(ea.length());
                        }
                    });
                }
                break;
            // Three entries: every history view and both inner dividers are shown.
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
                    ((android.widget.TextView) findViewById(getIdentifier("history_" + index_h))).setText(searchHistory.get(i));
                    findViewById(getIdentifier("history_" + index_h)).setOnClickListener(new OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            request(new SearchRequestModel(((android.widget.TextView) findViewById(getIdentifier("history_" + index_h))).getText().toString()));
                            searchEdit.setText(((android.widget.TextView) findViewById(getIdentifier("history_" + index_h))).getText().toString());
                            Editable ea = searchEdit.getText();
                            searchEdit.setSelection(ea.length());
                        }
                    });
                }
                break;

        }

    }

    /**
     * Chooses what to show after itemList has been refilled. The field text is checked first
     * because a response can arrive after the field was emptied; in that case the idle view stays
     * and the groups are discarded.
     */
    public void onSearchSuccess() {
        if (TextUtils.isEmpty(searchEdit.getText())) {
            resetSearch();
        } else if (itemList == null || itemList.size() == 0) {
            onSearchFailed();
        } else if (itemList != null && itemList.size() == 1) {
            SearchModelItem item = (SearchModelItem) itemList.get(0);
            if (item.getType().equals("not")) {
                onSearchFailed();
            } else {
                // Shows the list and hides hot words, history and the empty view, then redraws
                // rows from itemList.
                listview.setVisibility(View.VISIBLE);
                hotWordLayout.setVisibility(View.GONE);
                findViewById(R.id.history_layout).setVisibility(View.GONE);
                findViewById(R.id.divider3).setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        } else {
            listview.setVisibility(View.VISIBLE);
            hotWordLayout.setVisibility(View.GONE);
            findViewById(R.id.history_layout).setVisibility(View.GONE);
            findViewById(R.id.divider3).setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Leaves only the empty view visible. It is used for request statuses 3 and 4, for parse
     * exceptions and for responses with no usable groups.
     */
    public void onSearchFailed() {
        listview.setVisibility(View.GONE);
        hotWordLayout.setVisibility(View.GONE);
        findViewById(R.id.history_layout).setVisibility(View.GONE);
        findViewById(R.id.divider3).setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Drops the current groups and hides the empty view. Callers show the hot-word area themselves
     * when they need it.
     */
    public void resetSearch() {
        // Set to null rather than cleared; getCount and the response handler both allow for null.
        itemList = null;
        emptyView.setVisibility(View.GONE);
        // Makes the list report zero rows, so no old groups stay on screen even while the list is
        // visible.
        adapter.notifyDataSetChanged();
    }

    /**
     * Called after a hot-word response is stored. With no hot words the area is hidden; otherwise
     * the chips are rebuilt, but the area's visibility is left as it is.
     */
    public void initHotWords() {
        if (hotList == null || hotList.size() == 0) {
            hotWordLayout.setVisibility(View.GONE);
        } else {
            initChildViews();
        }
    }

    /**
     * Draws one row per itemList group. The row layout depends on the group type, and each result
     * in the group fills a numbered slot view found by name.
     */
    public class SearchAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflater;

        public SearchAdapter(Context mContext) {
            this.mContext = mContext;
            mInflater = LayoutInflater.from(this.mContext);
        }

        @Override
        public int getCount() {
            // Counts groups, not individual results; a null itemList after resetSearch gives zero
            // rows.
            return itemList == null ? 0 : itemList.size();
        }

        @Override
        public Object getItem(int position) {
            // getView reads itemList by position directly, so getItem and getItemId are not used
            // to bind rows.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            View child = null;
            // Named as a detail item but holds a whole group: its type, title, has_more flag and
            // list of results.
            final SearchModelItem searchDetailModelItem = (SearchModelItem) itemList.get(position);
            if (searchDetailModelItem.getType().equals("city")) {
                // A recycled view is reused only if its tag equals this group's type; every row
                // returned here is tagged with its type at the end of its branch, so getTag is set
                // on any view the list hands back.
                if (convertView == null) {
                    child = mInflater.inflate(R.layout.search_city_item, null);
                } else {
                    if (convertView.getTag().equals("city")) {
                        child = convertView;
                    } else {
                        child = mInflater.inflate(R.layout.search_city_item, null);
                    }
                }
                ((android.widget.TextView) child.findViewById(R.id.searchCityTitle1)).setText(searchDetailModelItem.getTitle());
                // A group with one result hides the second slot, both dividers and the "more"
                // link, leaving one compact entry.
                if (searchDetailModelItem.getResultList().size() == 1) {
                    child.findViewById(R.id.search_more_layout).setVisibility(View.GONE);
                    child.findViewById(R.id.searchCityLayout2).setVisibility(View.GONE);
                    child.findViewById(R.id.divider2).setVisibility(View.GONE);
                    child.findViewById(R.id.divider1).setVisibility(View.GONE);
                    // Result j fills the views named with suffix j+1 (for example
                    // searchCityImage1). getIdentifier returns 0 for a name the layout lacks, so
                    // each result needs a matching slot in the layout.
                    for (int j = 0; j < searchDetailModelItem.getResultList().size(); j++) {
                        final int index = j + 1;
                        WebImageView imageView = (WebImageView) child.findViewById(getIdentifier("searchCityImage" + index));
                        imageView.setImageUrl(searchDetailModelItem.getResultList().get(j).getCover());
                        ((TextView) child.findViewById(getIdentifier("searchCityName" + index))).setText(searchDetailModelItem
                                                                                                                  .getResultList().get(j).getName());
                        ((TextView) child.findViewById(getIdentifier("searchCityDesc" + index))).setText(searchDetailModelItem
                                                                                                                   .getResultList().get(j).getSum());
                        // The listener keeps this group and the slot number, and looks the result
                        // up again when clicked, so it opens the URL of the result bound to this
                        // slot.
                        child.findViewById(getIdentifier("searchCityLayout" + index)).setOnClickListener(new OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // The field text is added to the stored history before leaving the
                                // screen; initHistory shows it the next time the field is emptied.
                                save();
                                UrlConnect.parseUrl(SearchActivity.this,
                                                    searchDetailModelItem.getResultList().get(index - 1).getUrl());
                            }
                        });
                    }
                } else {
                    // A has_more value of exactly 1 shows the "more" link and its divider; any
                    // other value hides both.
                    if (searchDetailModelItem.getHas_more() == 1) {
                        child.findViewById(R.id.search_more_layout).setVisibility(View.VISIBLE);
                        child.findViewById(R.id.search_more_layout).setOnClickListener(new OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // Opens the full result screen for this group's type, passing the
                                // field's current text as the keyword and the group title.
                                SearchResultActivity.open(SearchActivity.this, searchEdit.getText().toString(), searchDetailModelItem.getType(),
                                                          searchDetailModelItem.getTitle());
                            }
                        });
                        child.findViewById(R.id.divider2).setVisibility(View.VISIBLE);
                    } else {
                        child.findViewById(R.id.search_more_layout).setVisibility(View.GONE);
                        child.findViewById(R.id.divider2).setVisibility(View.GONE);
                    }
                    // With two or more results, the divider between slots and the second slot are
                    // always shown.
                    child.findViewById(R.id.divider1).setVisibility(View.VISIBLE);
                    child.findViewById(R.id.searchCityLayout2).setVisibility(View.VISIBLE);
                    // In multi-result rows the city description comes from getKeyword, whereas a
                    // single-result row uses getSum.
                    for (int j = 0; j < searchDetailModelItem.getResultList().size(); j++) {
                        final int index = j + 1;
                        WebImageView imageView = (WebImageView) child.findViewById(getIdentifier("searchCityImage" + index));
                        imageView.setImageUrl(searchDetailModelItem.getResultList().get(j).getCover());
                        ((TextView) child.findViewById(getIdentifier("searchCityName" + index))).setText(searchDetailModelItem
                                                                                                                  .getResultList().get(j).getName());
                        ((TextView) child.findViewById(getIdentifier("searchCityDesc" + index))).setText(searchDetailModelItem
                                                                                                                   .getResultList().get(j).getKeyword());
                        child.findViewById(getIdentifier("searchCityLayout" + index)).setOnClickListener(new OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                save();
                                UrlConnect.parseUrl(SearchActivity.this,
                                                    searchDetailModelItem.getResultList().get(index - 1).getUrl());
                            }
                        });
                    }
                }

                // Tags the row with its type so a later getView reuses it only for a group of the
                // same type.
                child.setTag(searchDetailModelItem.getType());
            } else if (searchDetailModelItem.getType().equals("rest")) {
                if (convertView == null) {
                    child = mInflater.inflate(R.layout.search_rest_item, null);
                } else {
                    if (convertView.getTag().equals("rest")) {
                        child = convertView;
                    } else {
                        child = mInflater.inflate(R.layout.search_rest_item, null);
                    }
                }
                ((android.widget.TextView) child.findViewById(R.id.searchRestTitle1)).setText(searchDetailModelItem.getTitle());
                if (searchDetailModelItem.getResultList().size() == 1) {
                    child.findViewById(R.id.search_more_layout).setVisibility(View.GONE);
                    child.findViewById(R.id.searchRestLayout2).setVisibility(View.GONE);
                    child.findViewById(R.id.divider2).setVisibility(View.GONE);
                    child.findViewById(R.id.divider1).setVisibility(View.GONE);
                    for (int j = 0; j < searchDetailModelItem.getResultList().size(); j++) {
                        final int index = j + 1;
                        WebImageView imageView = (WebImageView) child.findViewById(getIdentifier("searchRestImage" + index));
                        imageView.setImageUrl(searchDetailModelItem.getResultList().get(j).getCover());

                        ((TextView) child.findViewById(getIdentifier("searchRestName" + index))).setText(searchDetailModelItem
                                                                                                                  .getResultList().get(j).getName());
                        ((TextView) child.findViewById(getIdentifier("searchRestDesc" + index))).setText(searchDetailModelItem
                                                                                                                   .getResultList().get(j).getSum());
                        // The location view is set to visible or gone each time, so a recycled row
                        // does not keep a label from an earlier result.
                        if (TextUtils.isEmpty(searchDetailModelItem.getResultList().get(j).getCity())) {
                            child.findViewById(getIdentifier("searchRestLocation" + index)).setVisibility(View.GONE);
                        } else {
                            child.findViewById(getIdentifier("searchRestLocation" + index)).setVisibility(View.VISIBLE);
                            ((TextView) child.findViewById(getIdentifier("searchRestLocation" + index)))
                                    .setText(searchDetailModelItem.getResultList().get(j).getCity());
                        }
                        child.findViewById(getIdentifier("searchRestLayout" + index)).setOnClickListener(new OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                save();
                                // Reads the URL after casting the result to SearchDetailModelItem;
                                // the other branches call getUrl on the result directly.
                                UrlConnect.parseUrl(SearchActivity.this,
                                                    ((SearchDetailModelItem) searchDetailModelItem.getResultList().get(index - 1)).getUrl());
                            }
                        });
                    }
                } else {
                    // Same "more" handling as city groups: only has_more equal to 1 shows the
                    // link.
                    if (searchDetailModelItem.getHas_more() == 1) {
                        child.findViewById(R.id.search_more_layout).setVisibility(View.VISIBLE);
                        child.findViewById(R.id.search_more_layout).setOnClickListener(new OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                SearchResultActivity.open(SearchActivity.this, searchEdit.getText().toString(), searchDetailModelItem.getType(),
                                                          searchDetailModelItem.getTitle());
                            }
                        });
                        child.findViewById(R.id.divider2).setVisibility(View.VISIBLE);
                    } else {
                        child.findViewById(R.id.search_more_layout).setVisibility(View.GONE);
                        child.findViewById(R.id.divider2).setVisibility(View.GONE);
                    }
                    child.findViewById(R.id.divider1).setVisibility(View.VISIBLE);
                    child.findViewById(R.id.searchRestLayout2).setVisibility(View.VISIBLE);
                    for (int j = 0; j < searchDetailModelItem.getResultList().size(); j++) {
                        final int index = j + 1;
                        WebImageView imageView = (WebImageView) child.findViewById(getIdentifier("searchRestImage" + index));
                        imageView.setImageUrl(searchDetailModelItem.getResultList().get(j).getCover());
                        ((TextView) child.findViewById(getIdentifier("searchRestName" + index))).setText(searchDetailModelItem
                                                                                                                  .getResultList().get(j).getName());
                        ((TextView) child.findViewById(getIdentifier("searchRestDesc" + index))).setText(searchDetailModelItem
                                                                                                                   .getResultList().get(j).getSum());
                        if (TextUtils.isEmpty(searchDetailModelItem.getResultList().get(j).getCity())) {
                            child.findViewById(getIdentifier("searchRestLocation" + index)).setVisibility(View.GONE);
                        } else {
                            child.findViewById(getIdentifier("searchRestLocation" + index)).setVisibility(View.VISIBLE);
                            ((TextView) child.findViewById(getIdentifier("searchRestLocation" + index)))
                                    .setText(searchDetailModelItem.getResultList().get(j).getCity());
                        }
                        child.findViewById(getIdentifier("searchRestLayout" + index)).setOnClickListener(new OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                save();
                                UrlConnect.parseUrl(SearchActivity.this,
                                                    searchDetailModelItem.getResultList().get(index - 1).getUrl());
                            }
                        });
                    }
                }

                // The restaurant layout is tagged "rest" here.
                child.setTag(searchDetailModelItem.getType());
            } else if (searchDetailModelItem.getType().equals("dish")) {
                if (convertView == null) {
                    child = mInflater.inflate(R.layout.search_rest_item, null);
                } else {
                    if (convertView.getTag().equals("dish")) {
                        child = convertView;
                    } else {
                        child = mInflater.inflate(R.layout.search_rest_item, null);
                    }
                }
                ((android.widget.TextView) child.findViewById(R.id.searchRestTitle1)).setText(searchDetailModelItem.getTitle());
                if (searchDetailModelItem.getResultList().size() == 1) {
                    child.findViewById(R.id.search_more_layout).setVisibility(View.GONE);
                    child.findViewById(R.id.searchRestLayout2).setVisibility(View.GONE);
                    child.findViewById(R.id.divider2).setVisibility(View.GONE);
                    child.findViewById(R.id.divider1).setVisibility(View.GONE);
                    for (int j = 0; j < searchDetailModelItem.getResultList().size(); j++) {
                        final int index = j + 1;
                        WebImageView imageView = (WebImageView) child.findViewById(getIdentifier("searchRestImage" + index));
                        imageView.setImageUrl(searchDetailModelItem.getResultList().get(j).getCover());
                        ((TextView) child.findViewById(getIdentifier("searchRestName" + index))).setText(searchDetailModelItem
                                                                                                                  .getResultList().get(j).getName());
                        ((TextView) child.findViewById(getIdentifier("searchRestDesc" + index))).setText(searchDetailModelItem
                                                                                                                   .getResultList().get(j).getSum());
                        // For dishes the location label shows the result's restaurant (getRest)
                        // instead of its city, and it is hidden when that is empty.
                        if (TextUtils.isEmpty(searchDetailModelItem.getResultList().get(j).getRest())) {
                            child.findViewById(getIdentifier("searchRestLocation" + index)).setVisibility(View.GONE);
                        } else {
                            child.findViewById(getIdentifier("searchRestLocation" + index)).setVisibility(View.VISIBLE);
                            ((TextView) child.findViewById(getIdentifier("searchRestLocation" + index)))
                                    .setText(searchDetailModelItem.getResultList().get(j).getRest());
                        }
                        child.findViewById(getIdentifier("searchRestLayout" + index)).setOnClickListener(new OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                save();
                                UrlConnect.parseUrl(SearchActivity.this,
                                                    searchDetailModelItem.getResultList().get(index - 1).getUrl());
                            }
                        });
                    }
                } else {
                    // The second slot is shown before the "more" check; the visible outcome
                    // matches the city and restaurant branches.
                    child.findViewById(R.id.searchRestLayout2).setVisibility(View.VISIBLE);
                    if (searchDetailModelItem.getHas_more() == 1) {
                        child.findViewById(R.id.search_more_layout).setVisibility(View.VISIBLE);
                        child.findViewById(R.id.search_more_layout).setOnClickListener(new OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                SearchResultActivity.open(SearchActivity.this, searchEdit.getText().toString(), searchDetailModelItem.getType(),
                                                          searchDetailModelItem.getTitle());
                            }
                        });
                        child.findViewById(R.id.divider2).setVisibility(View.VISIBLE);
                    } else {
                        child.findViewById(R.id.search_more_layout).setVisibility(View.GONE);
                        child.findViewById(R.id.divider2).setVisibility(View.GONE);
                    }
                    child.findViewById(R.id.divider1).setVisibility(View.VISIBLE);
                    for (int j = 0; j < searchDetailModelItem.getResultList().size(); j++) {
                        final int index = j + 1;
                        WebImageView imageView = (WebImageView) child.findViewById(getIdentifier("searchRestImage" + index));
                        imageView.setImageUrl(searchDetailModelItem.getResultList().get(j).getCover());
                        ((TextView) child.findViewById(getIdentifier("searchRestName" + index))).setText(searchDetailModelItem
                                                                                                                  .getResultList().get(j).getName());
                        ((TextView) child.findViewById(getIdentifier("searchRestDesc" + index))).setText(searchDetailModelItem
                                                                                                                   .getResultList().get(j).getSum());
                        if (TextUtils.isEmpty(searchDetailModelItem.getResultList().get(j).getRest())) {
                            child.findViewById(getIdentifier("searchRestLocation" + index)).setVisibility(View.GONE);
                        } else {
                            child.findViewById(getIdentifier("searchRestLocation" + index)).setVisibility(View.VISIBLE);
                            ((TextView) child.findViewById(getIdentifier("searchRestLocation" + index)))
                                    .setText(searchDetailModelItem.getResultList().get(j).getRest());
                        }
                        child.findViewById(getIdentifier("searchRestLayout" + index)).setOnClickListener(new OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                save();
                                UrlConnect.parseUrl(SearchActivity.this,
                                                    searchDetailModelItem.getResultList().get(index - 1).getUrl());
                            }
                        });
                    }
                }

                child.setTag(searchDetailModelItem.getType());
            } else if (searchDetailModelItem.getType().equals("note")) {
                if (convertView == null) {
                    child = mInflater.inflate(R.layout.search_note_item, null);
                } else {
                    if (convertView.getTag().equals("note")) {
                        child = convertView;
                    } else {
                        child = mInflater.inflate(R.layout.search_note_item, null);
                    }
                }
                ((android.widget.TextView) child.findViewById(R.id.searchNoteTitle1)).setText(searchDetailModelItem.getTitle());
                if (searchDetailModelItem.getResultList().size() == 1) {
                    child.findViewById(R.id.search_more_layout).setVisibility(View.GONE);
                    child.findViewById(R.id.searchNoteLayout2).setVisibility(View.GONE);
                    child.findViewById(R.id.divider2).setVisibility(View.GONE);
                    child.findViewById(R.id.divider1).setVisibility(View.GONE);
                    for (int j = 0; j < searchDetailModelItem.getResultList().size(); j++) {
                        final int index = j + 1;
                        WebImageView imageView = (WebImageView) child.findViewById(getIdentifier("searchNoteImage" + index));
                        // The date label formats getTime through Long.valueOf and
                        // DateTimeUtils.getDate, so a time value that cannot be parsed as a long
                        // throws out of getView.
                        imageView.setImageUrl(searchDetailModelItem.getResultList().get(j).getCover());
                        ((TextView) child.findViewById(getIdentifier("searchNoteName" + index))).setText(searchDetailModelItem
                                                                                                                  .getResultList().get(j).getName());
                        ((TextView) child.findViewById(getIdentifier("searchNoteDate" + index)))
                                .setText(DateTimeUtils.getDate(Long.valueOf(searchDetailModelItem.getResultList().get(j).getTime()).longValue()));
                        ((TextView) child.findViewById(getIdentifier("searchNoteAuthor" + index))).setText(searchDetailModelItem
                                                                                                                    .getResultList().get(j).getAuthor());

                        // As in the other branches, the city label's visibility is set both ways
                        // for each slot.
                        if (TextUtils.isEmpty(searchDetailModelItem.getResultList().get(j).getCity())) {
                            child.findViewById(getIdentifier("searchNoteLocation" + index)).setVisibility(View.GONE);
                        } else {
                            child.findViewById(getIdentifier("searchNoteLocation" + index)).setVisibility(View.VISIBLE);
                            ((TextView) child.findViewById(getIdentifier("searchNoteLocation" + index)))
                                    .setText(searchDetailModelItem.getResultList().get(j).getCity());
                        }
                        child.findViewById(getIdentifier("searchNoteLayout" + index)).setOnClickListener(new OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                save();
                                UrlConnect.parseUrl(SearchActivity.this,
                                                    searchDetailModelItem.getResultList().get(index - 1).getUrl());
                            }
                        });
                    }
                } else {
                    // Multi-result note rows show the second slot and then set up the "more" link
                    // by has_more.
                    child.findViewById(R.id.searchNoteLayout2).setVisibility(View.VISIBLE);
                    if (searchDetailModelItem.getHas_more() == 1) {
                        child.findViewById(R.id.search_more_layout).setVisibility(View.VISIBLE);
                        child.findViewById(R.id.search_more_layout).setOnClickListener(new OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                SearchResultActivity.open(SearchActivity.this, searchEdit.getText().toString(), searchDetailModelItem.getType(),
                                                          searchDetailModelItem.getTitle());
                            }
                        });
                        child.findViewById(R.id.divider2).setVisibility(View.VISIBLE);
                    } else {
                        child.findViewById(R.id.search_more_layout).setVisibility(View.GONE);
                        child.findViewById(R.id.divider2).setVisibility(View.GONE);
                    }
                    child.findViewById(R.id.divider1).setVisibility(View.VISIBLE);
                    for (int j = 0; j < searchDetailModelItem.getResultList().size(); j++) {
                        final int index = j + 1;
                        WebImageView imageView = (WebImageView) child.findViewById(getIdentifier("searchNoteImage" + index));
                        imageView.setImageUrl(searchDetailModelItem.getResultList().get(j).getCover());
                        ((TextView) child.findViewById(getIdentifier("searchNoteName" + index))).setText(searchDetailModelItem
                                                                                                                  .getResultList().get(j).getName());
                        ((TextView) child.findViewById(getIdentifier("searchNoteDate" + index)))
                                .setText(DateTimeUtils.getDate(Long.valueOf(searchDetailModelItem.getResultList().get(j).getTime()).longValue()));
                        ((TextView) child.findViewById(getIdentifier("searchNoteAuthor" + index))).setText(searchDetailModelItem
                                                                                                                    .getResultList().get(j).getAuthor());
                        if (TextUtils.isEmpty(searchDetailModelItem.getResultList().get(j).getCity())) {
                            child.findViewById(getIdentifier("searchNoteLocation" + index)).setVisibility(View.GONE);
                        } else {
                            child.findViewById(getIdentifier("searchNoteLocation" + index)).setVisibility(View.VISIBLE);
                            ((TextView) child.findViewById(getIdentifier("searchNoteLocation" + index)))
                                    .setText(searchDetailModelItem.getResultList().get(j).getCity());
                        }
                        child.findViewById(getIdentifier("searchNoteLayout" + index)).setOnClickListener(new OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                save();
                                UrlConnect.parseUrl(SearchActivity.this,
                                                    searchDetailModelItem.getResultList().get(index - 1).getUrl());
                            }
                        });
                    }
                }
                // Tags the row "note" for recycling.
                child.setTag(searchDetailModelItem.getType());
            } else if (searchDetailModelItem.getType().equals("user")) {
                if (convertView == null) {
                    child = mInflater.inflate(R.layout.search_user_item, null);
                } else {
                    if (convertView.getTag().equals("user")) {
                        child = convertView;
                    } else {
                        child = mInflater.inflate(R.layout.search_user_item, null);
                    }
                }
                ((android.widget.TextView) child.findViewById(R.id.searchUserTitle1)).setText(searchDetailModelItem.getTitle());
                if (searchDetailModelItem.getResultList().size() == 1) {
                    child.findViewById(R.id.search_more_layout).setVisibility(View.GONE);
                    child.findViewById(R.id.searchUserLayout2).setVisibility(View.GONE);
                    child.findViewById(R.id.divider2).setVisibility(View.GONE);
                    child.findViewById(R.id.divider1).setVisibility(View.GONE);
                    for (int j = 0; j < searchDetailModelItem.getResultList().size(); j++) {
                        final int index = j + 1;
                        WebImageView imageView = (WebImageView) child.findViewById(getIdentifier("searchUserImage" + index));
                        // An empty header URL falls back to a bundled default image instead of
                        // loading from the network.
                        if (TextUtils.isEmpty(searchDetailModelItem.getResultList().get(j).getHeader())) {
                            imageView.setImageResource(R.drawable.default_header);
                        } else {
                            imageView.setImageUrl(searchDetailModelItem.getResultList().get(j).getHeader());
                        }

                        ((TextView) child.findViewById(getIdentifier("searchUserName" + index))).setText(searchDetailModelItem
                                                                                                                  .getResultList().get(j).getName());
                        ((TextView) child.findViewById(getIdentifier("searchUserDesc" + index))).setText(searchDetailModelItem
                                                                                                                   .getResultList().get(j).getDesc());
                        child.findViewById(getIdentifier("searchUserLayout" + index)).setOnClickListener(new OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                save();
                                UrlConnect.parseUrl(SearchActivity.this,
                                                    searchDetailModelItem.getResultList().get(index - 1).getUrl());
                            }
                        });
                    }
                } else {
                    // Multi-result user rows show the second slot; the "more" link and divider2
                    // follow has_more as in the other branches.
                    child.findViewById(R.id.searchUserLayout2).setVisibility(View.VISIBLE);
                    if (searchDetailModelItem.getHas_more() == 1) {
                        child.findViewById(R.id.search_more_layout).setVisibility(View.VISIBLE);
                        child.findViewById(R.id.search_more_layout).setOnClickListener(new OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                SearchResultActivity.open(SearchActivity.this, searchEdit.getText().toString(), searchDetailModelItem.getType(),
                                                          searchDetailModelItem.getTitle());
                            }
                        });
                        child.findViewById(R.id.divider2).setVisibility(View.VISIBLE);
                    } else {
                        child.findViewById(R.id.search_more_layout).setVisibility(View.GONE);
                        child.findViewById(R.id.divider2).setVisibility(View.GONE);
                    }
                    child.findViewById(R.id.divider1).setVisibility(View.VISIBLE);
                    for (int j = 0; j < searchDetailModelItem.getResultList().size(); j++) {
                        final int index = j + 1;
                        WebImageView imageView = (WebImageView) child.findViewById(getIdentifier("searchUserImage" + index));
                        if (TextUtils.isEmpty(searchDetailModelItem.getResultList().get(j).getHeader())) {
                            imageView.setImageResource(R.drawable.default_header);
                        } else {
                            imageView.setImageUrl(searchDetailModelItem.getResultList().get(j).getHeader());
                        }
                        ((TextView) child.findViewById(getIdentifier("searchUserName" + index))).setText(searchDetailModelItem
                                                                                                                  .getResultList().get(j).getName());
                        ((TextView) child.findViewById(getIdentifier("searchUserDesc" + index))).setText(searchDetailModelItem
                                                                                                                   .getResultList().get(j).getDesc());
                        child.findViewById(getIdentifier("searchUserLayout" + index)).setOnClickListener(new OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                save();
                                UrlConnect.parseUrl(SearchActivity.this,
                                                    searchDetailModelItem.getResultList().get(index - 1).getUrl());
                            }
                        });
                    }
                }
                // Tags the row "user" for recycling.
                child.setTag(searchDetailModelItem.getType());
            }
            // child stays null only for a type outside the five handled here; the response filter
            // keeps only those five types in itemList.
            return child;
        }

    }

    /**
     * Flag 0 asks for the keyboard with no extra show flags; the field must already be focused,
     * which initView arranges.
     */
    private void showIMM(EditText editText) {
        inputManager.showSoftInput(editText, 0);
    }

    /**
     * Hides the keyboard using the field's window token, with no extra flags.
     */
    private void hideIMM(EditText editText) {
        inputManager.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
    }

    /**
     * Resolves a view id from its name in this app's package; Resources.getIdentifier returns 0
     * when no id has that name. It lets numbered slots such as history_2 or searchRestImage1 be
     * reached in loops.
     */
    private int getIdentifier(String name) {
        return getResources().getIdentifier(name, "id", getPackageName());
    }

}

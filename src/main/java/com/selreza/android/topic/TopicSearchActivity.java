/*
 * Lets the user pick an existing topic or create a new one, and returns the choice to the calling
 * activity as a result. On create it builds the views, loads up to three recent entries from a
 * comma-joined history string, and requests the hot-word list. Each text change sends a keyword
 * search. handleDataRequestTaskMessage routes each response by its model type: keyword results go
 * into itemList for SearchAdapter, and hot words go into hotList for the flow layout. Tapping a
 * hot word, a result row or the footer finishes through setCallBack; rows and the footer also
 * append the typed text to history.
 */
package com.selreza.android.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.model.SearchRequestModel;
import com.selreza.android.search.SearchHotModelItem;
import com.selreza.android.ui.EditText;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.YWFlowLayout;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.utils.ConfigUtility;

import java.util.ArrayList;

public class TopicSearchActivity extends SelrezaBaseActivity{

    private EditText searchEdit;
    private ListView listview;
    /**
     * Backing list for SearchAdapter. A successful search replaces the whole list rather than
     * refilling it, and resetSearch sets it to null, so readers must check for null.
     */
    private ArrayList<JsonModelItem> itemList = new ArrayList<JsonModelItem>();
    private BaseAdapter adapter;
    private View deleteView;
    private View cancelView;
    private View emptyView;
    private RelativeLayout hotWordLayout;
    private View footView;

    private InputMethodManager inputManager;
    /**
     * Stays null until the first hot-word response arrives; later responses refill the same list
     * in place.
     */
    private ArrayList<JsonModelItem> hotList;
    private YWFlowLayout mFlowLayout;
    private String returnTopic;
    /**
     * Holds the most recent keyword request. Responses are compared with it by identity, so a slow
     * reply for older text cannot overwrite results for newer text.
     */
    private TopicSearchRequestModel lastSearchModel;

    /**
     * The caller receives the chosen TopicSearchModelItem in its result handler for requestCode,
     * under the extra "returnTopic".
     */
    public static void open(Activity c, int requestCode) {
        Intent intent = new Intent(c, TopicSearchActivity.class);
        c.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initHistory looks up views in the content view that it
        // sets, and the hot-word response fills mFlowLayout, which it finds.
        initView();
        initHistory();
        request(new TopicSearchHotRequestModel());
    }

    /**
     * Removes all chips before rebuilding so that repeated hot-word responses, one for each time
     * the field is cleared, do not stack duplicates. Every chip shares the same params: 30 px to
     * the right and 30 px below.
     */
    private void initChildViews(){

        mFlowLayout.removeAllViews();
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        lp.leftMargin = 0;
        lp.rightMargin = 30;
        lp.topMargin = 0;
        lp.bottomMargin = 30;

        for(int i = 0; i < hotList.size(); i++){

            // The cast relies on TopicSearchHotRequestModel naming SearchHotModelItem as its item
            // class.
            SearchHotModelItem hItem = (SearchHotModelItem)hotList.get(i);

            RelativeLayout layout = (RelativeLayout)getLayoutInflater().inflate(R.layout.search_hot_item, null);
            final TextView view = (TextView)layout.findViewById(R.id.search_hot_text);
            view.setText(hItem.getName());
            view.setTextColor(getResources().getColor(R.color.fontColor));
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    // Returns the chip's displayed text as a new item whose id is empty.
                    TopicSearchActivity.this.setCallBack(new TopicSearchModelItem(view.getText().toString()));
                }
            });

            mFlowLayout.addView(layout, lp);
        }
    }

    private void initView(){
        setContentView(R.layout.search_page);
        searchEdit = (EditText) findViewById(R.id.search_editview);
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Focuses the field up front, so the keyboard that showIMM opens after hot words arrive
        // types into it.
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        // Inflated without a parent and attached below the results at the addFooterView call;
        // tapping it offers to create a topic from the typed text.
        footView = getLayoutInflater().inflate(R.layout.topic_search_footview, null);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Counts Java chars: a 10-char name passes, an 11-char name gets the toast and the
                // activity stays open.
                if(searchEdit.getText().toString().length() > 10){
                    Toast.makeText(TopicSearchActivity.this,"抱歉，创建的话题名称必须小于十个汉字",Toast.LENGTH_SHORT).show();
                }else{
                    // setCallBack calls finish, but the method still runs to the end, so save
                    // still appends the typed text to history.
                    setCallBack(new TopicSearchModelItem(searchEdit.getText().toString()));
                    TopicSearchActivity.this.save();
                }
            }
        });
        mFlowLayout = (YWFlowLayout)findViewById(R.id.flowlayout);
        deleteView = findViewById(R.id.search_del_btn);
        cancelView = findViewById(R.id.search_btn);
        hotWordLayout = (RelativeLayout)findViewById(R.id.hot_word_layout);

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchEdit.setText("");
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                final String keyword = editable.toString();
                // A cleared field empties the results, brings back the hot words, re-requests them
                // and reloads the history slots.
                if (TextUtils.isEmpty(keyword)) {
                    resetSearch();
                    listview.setVisibility(View.GONE);
                    hotWordLayout.setVisibility(View.VISIBLE);
                    request(new TopicSearchHotRequestModel());
                    initHistory();

                } else {
                    TextView fView = (TextView) footView.findViewById(R.id.footview_text);
                    fView.setText("创建话题 \""+ keyword+"\"");
                    // A new model is built for each change and stored before the request is sent,
                    // so only this model's response passes the identity check in the handler.
                    lastSearchModel = new TopicSearchRequestModel(keyword);
                    request(lastSearchModel);
                }
            }
        });
        listview = (ListView)findViewById(R.id.searchlistview);

        adapter = new SearchAdapter(this);

        // The footer is added before setAdapter, which older platform versions require for footers
        // to appear.
        listview.addFooterView(footView);
        listview.setAdapter(adapter);
        // Left empty; each row sets its own click listener in getView, and the footer has its own
        // listener.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });

        emptyView = findViewById(R.id.emptyView);
    }
    @Override
    protected void handleDataRequestTaskMessage(int status, DataRequestTask task) {
        if(task.getModel() instanceof TopicSearchRequestModel) {
            TopicSearchRequestModel model = (TopicSearchRequestModel)task.getModel();
            // Drops responses from any keyword request that a later text change has superseded.
            if (model != lastSearchModel) {
                return;
            }

            switch (status) {
                // Status 2 is handled as a response to parse, and 3 and 4 as failures; any other
                // status is ignored.
                case 2:
                    try {
                        model.parseJson(new String(task.getResponse()), task);

                        // itemList can be null after resetSearch. If the parsed list is null,
                        // itemList stays an empty list, and onSearchSuccess then shows the footer
                        // with no rows.
                        if (itemList == null) {
                            itemList = new ArrayList<JsonModelItem>();
                        }
                        itemList.clear();
                        if (model.getModelItemList() != null) {
                            itemList = model.getModelItemList();
                        }
                        this.onSearchSuccess();
                    } catch (Exception e) {
                        onSearchFailed();
                    }
                    break;
                case 3:
                case 4:
                    onSearchFailed();
                    break;

            }
        }else if(task.getModel() instanceof TopicSearchHotRequestModel){
            TopicSearchHotRequestModel model = (TopicSearchHotRequestModel)task.getModel();

            switch (status) {
                case 2:
                    try {
                        model.parseJson(new String(task.getResponse()), task);
                        // Once hotList exists it is refilled in place; the first response adopts
                        // the model's list directly. Hot-word errors are only printed and failure
                        // statuses are ignored, so the existing chips stay.
                        if(hotList != null) {
                            hotList.clear();
                            hotList.addAll(model.getModelItemList());
                        }else {
                            hotList = model.getModelItemList();
                        }
                        initHotWords();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     *
     * Adapter
     *
     *
     */
    public class SearchAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflater;
        public SearchAdapter(Context context){
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            // The null check is needed because resetSearch sets itemList to null.
            return itemList == null?0:itemList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // The cast relies on TopicSearchRequestModel naming TopicSearchModelItem as its item
            // class.
            final TopicSearchModelItem searchDetailModelItem = (TopicSearchModelItem)itemList.get(i);
            View v=null;
            View child;
            if(view == null){
                child = mInflater.inflate(R.layout.topic_search_item,null);
            }else{
                child = view;
            }

            // The last row hides its divider and shows a blank spacer. Both branches set both
            // views, because a recycled row may carry the other state.
            if(i == itemList.size()-1){
                child.findViewById(R.id.divider).setVisibility(View.GONE);
                child.findViewById(R.id.blankView).setVisibility(View.VISIBLE);
            }else{
                child.findViewById(R.id.divider).setVisibility(View.VISIBLE);
                child.findViewById(R.id.blankView).setVisibility(View.GONE);
            }

            TextView item = (TextView)child.findViewById(R.id.topic_search_result_text);

            item.setText(searchDetailModelItem.getTitle());
            v = child;

            // The listener is set again on every bind, so a recycled row returns the item it shows
            // now, not the one it showed first.
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Records the typed keyword in history, not the tapped title.
                    save();
                    setCallBack(searchDetailModelItem);
                }
            });
            return v;
        }
    }


    /**
     * Appends the text and a trailing comma to the stored string: "a," plus "b" gives "a,b,".
     * Duplicates are kept here; initHistory removes them when reading.
     */
    public void save(){
        String text = searchEdit.getText().toString();
        String old_text  = ConfigUtility.getString("topic_search_history","");

        StringBuilder builder = new StringBuilder(old_text);
        builder.append(text+",");
        ConfigUtility.putString("topic_search_history",builder.toString());

    }
    /**
     * Newest-first distinct history entries, rebuilt on each initHistory call.
     */
    ArrayList<String> searchHistory = new ArrayList<String>();
    public void initHistory(){
        searchHistory.clear();
        String history  = ConfigUtility.getString("topic_search_history","");
        // split drops trailing empty strings, so "a,b," yields ["a","b"].
        String[] history_arr = history.split(",");
        int index = 0;
        if(!TextUtils.isEmpty(history)){
            // Walks from the newest entry backwards, skipping repeats, until three distinct
            // entries are found. Example: "a,b,a,c," gives [a,b,a,c], which yields c, a, b. With
            // fewer than three entries, the else branch takes every distinct one.
            if(history_arr.length >= 3){
                for(int i = history_arr.length-1; i>=0; i--){
                    if(!searchHistory.contains(history_arr[i])){
                        searchHistory.add(history_arr[i]);
                        index++;
                    }
                    if(index == 3){
                        break;
                    }
                }
            }else{
                if(history_arr.length > 0){
                    for(int i = history_arr.length-1; i>=0 ; i--){
                        if(!searchHistory.contains(history_arr[i])){
                            searchHistory.add(history_arr[i]);
                        }
                    }
                }
            }
        }

        // The entry count decides which of the three fixed slots and dividers are visible. Slots
        // fill in order, history_1 being the newest.
        switch(searchHistory.size()){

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
                for(int i =0; i<searchHistory.size();i++){
                    final int index_h = i + 1;
                    ((android.widget.TextView)findViewById(getIdentifier("history_" + (index_h)))).setText(searchHistory.get(i));
                    findViewById(getIdentifier("history_" + (index_h))).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Sends a request and puts the slot text into the field. setText fires
                            // afterTextChanged, which also issues a TopicSearchRequestModel and
                            // replaces lastSearchModel; the cursor then moves to the end. Cases 2
                            // and 3 wire their slots the same way.
                            request(new SearchRequestModel(((android.widget.TextView)findViewById(getIdentifier("history_" + (index_h)))).getText().toString()));

                            searchEdit.setText(((android.widget.TextView)findViewById(getIdentifier("history_" + (index_h)))).getText().toString());
                            Editable ea = searchEdit.getText();
                            searchEdit.setSelection(ea.length());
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
                for(int i =0; i<searchHistory.size();i++){
                    final int index_h = i + 1;
                    ((android.widget.TextView)findViewById(getIdentifier("history_" + (index_h)))).setText(searchHistory.get(i));
                    findViewById(getIdentifier("history_" + (index_h))).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            request(new SearchRequestModel(((android.widget.TextView) findViewById(getIdentifier("history_" + (index_h)))).getText().toString()));
                            searchEdit.setText(((android.widget.TextView) findViewById(getIdentifier("history_" + (index_h)))).getText().toString());
                            Editable ea = searchEdit.getText();
                            searchEdit.setSelection(ea.length());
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
                for(int i =0; i<searchHistory.size();i++){
                    final int index_h = i + 1;
                    ((android.widget.TextView)findViewById(getIdentifier("history_" + (index_h)))).setText(searchHistory.get(i));
                    findViewById(getIdentifier("history_" + (index_h))).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            request(new SearchRequestModel(((android.widget.TextView) findViewById(getIdentifier("history_" + (index_h)))).getText().toString()));

                            searchEdit.setText(((android.widget.TextView) findViewById(getIdentifier("history_" + (index_h)))).getText().toString());
                            Editable ea = searchEdit.getText();
                            searchEdit.setSelection(ea.length());
                        }
                    });
                }
                break;
            default:break;

        }

    }

    /**
     * If the field was cleared while a request was in flight, the late result is dropped. The
     * footer is hidden when a result title equals the keyword exactly, and shown when the loop
     * reaches the last item with no match. With zero results the loop does not run and the footer
     * is shown.
     */
    public void onSearchSuccess(){

        if(TextUtils.isEmpty(searchEdit.getText())){
            resetSearch();
        }else{
            if(itemList != null){
                footView.findViewById(R.id.footview_layout).setVisibility(View.VISIBLE);
                footView.findViewById(R.id.blankView).setVisibility(View.VISIBLE);
                for(int i = 0; i< itemList.size(); i++){
                    // The match is exact and case-sensitive: the result "Tea" for the keyword
                    // "tea" still leaves the create footer shown.
                    if(((TopicSearchModelItem)itemList.get(i)).getTitle().equals(searchEdit.getText().toString())){
                        footView.findViewById(R.id.footview_layout).setVisibility(View.GONE);
                        footView.findViewById(R.id.blankView).setVisibility(View.GONE);
                        break;
                    }
                    if(i == itemList.size()-1){
                        footView.findViewById(R.id.footview_layout).setVisibility(View.VISIBLE);
                        footView.findViewById(R.id.blankView).setVisibility(View.VISIBLE);
                    }
                }
                listview.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }else{
                onSearchFailed();
            }
        }
    }

    /**
     * Hides the list, hot words and history. Hot words and history return only when the field is
     * cleared; the list returns on the next successful search.
     */
    public void onSearchFailed(){
        listview.setVisibility(View.GONE);
        hotWordLayout.setVisibility(View.GONE);
        findViewById(R.id.history_layout).setVisibility(View.GONE);
        findViewById(R.id.divider3).setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves list visibility unchanged; with itemList null, getCount reports zero rows.
     */
    public void resetSearch(){
        itemList = null;
        emptyView.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * The keyboard is shown only when there are hot words to lay out. An empty list hides the
     * hot-word area.
     */
    public void initHotWords(){
        if(hotList == null || hotList.size() == 0){
            hotWordLayout.setVisibility(View.GONE);
        }else {
            initChildViews();
            showIMM(searchEdit);
        }
    }

    private void showIMM(EditText editText) {
        inputManager.showSoftInput(editText, 0);
    }

    private void hideIMM(EditText editText) {
        inputManager.hideSoftInputFromWindow(
                editText.getApplicationWindowToken(), 0);
    }
    /**
     * Returns 0 when no view id with that name exists in the package.
     */
    private int getIdentifier(String name){
        return getResources().getIdentifier(name,"id",getPackageName());
    }

    /**
     * Sets RESULT_OK with the item under "returnTopic", then closes this screen.
     */
    private void setCallBack(TopicSearchModelItem returnTopic){
        Intent intent = new Intent();
        intent.putExtra("returnTopic",returnTopic);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}

/*
 * Shows restaurants grouped by place in an expandable list and lets the user tick the ones to
 * keep. It then either posts them as a new named list or hands them to ListEditActivity for an
 * existing list. onCreate reads the intent through initView and requests the groups.
 * handleDataRequestTaskMessage appends the parsed groups to list, sets each restaurant's choose
 * and selected flags, rebuilds isExpand and expands every group. The adapter reads list and
 * isExpand directly, and its click handlers write the selection back into the same items, so
 * createPostContent serializes exactly what is on screen.
 */
package com.selreza.android.list;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.common.Common;
import com.selreza.android.main.RestaurantActivity;
import com.selreza.android.personal.account.AccountActivity;
import com.selreza.android.request.RequestController;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListRestActivity extends SelrezaBaseActivity {
    private ExpandableListView listView;
    private YWExpandableListAdapter adapter;
    private StringBuffer idForNext = new StringBuffer();
    /**
     * Groups shown by the adapter. Replies are appended, not replaced, and the adapter, the tick
     * toggles and createPostContent all read and write these same item objects.
     */
    private ArrayList<ListRestModelItem> list = new ArrayList<ListRestModelItem>();
    /**
     * Previous selection passed by the four-argument open. initView overwrites it with the intent
     * extra, so it is null when the screen was opened without one. It is only read when invid is
     * non-empty.
     */
    private ArrayList<ListRestModelItem> listForLocal = new ArrayList<ListRestModelItem>();
    private ProgressDialog progressDialog;
    private String id;
    /**
     * A non-empty invid means an existing list is being edited: the request carries it,
     * listForLocal is merged into the reply, and nextTv opens ListEditActivity instead of the
     * naming panel.
     */
    private String invid;
    private String filePath;
    private com.selreza.android.ui.TextView title;
    private TextView commit, cancel;
    private EditText inputName;
    /**
     * Name captured when the post is sent, kept so the success reply can pass it on to
     * ListFinishActivity.
     */
    private String listName;

    /**
     * Opens the screen to create a new list. No invid or local selection is passed, so onCreate
     * requests the groups by id alone.
     */
    public static void open(Context context, String id) {
        Intent intent = new Intent(context, ListRestActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Opens the screen for an existing list. listforlocal travels as a Serializable extra, so the
     * items and their restaurant lists must be serializable.
     */
    public static void open(Context context, String id, String invid, ArrayList<ListRestModelItem> listforlocal) {
        Intent intent = new Intent(context, ListRestActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("invid", invid);
        intent.putExtra("listforlocal", listforlocal);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because it reads id and invid from the intent and creates
        // progressDialog, and both are used below.
        initView();
        // Without invid the groups are requested by id only; with one, invid is sent too, and the
        // reply handler later merges listForLocal into the result.
        if (TextUtils.isEmpty(invid)) {
            request(new ListRestRequestModel(id));
        } else {
            request(new ListRestRequestModel(id, invid, ""));
        }
        // After initView the field holds a ProgressDialog, so this takes the VdsAgent.showDialog
        // branch. The same pattern wraps each Toast below.
        if (!(progressDialog instanceof ProgressDialog)) {
            progressDialog.show();
        } else {
            VdsAgent.showDialog(progressDialog);
        }
    }

    /**
     * Requests the groups by id only and ignores invid. reqType 0 selects REQUESTTYPE_HTTP and any
     * other value selects REQUESTTYPE_HTTP_GETMORE; replies go to mDataRequestHandler.
     * requestCache is called first with a separate model for the same id.
     */
    public void makeRequest(int reqType) {
        //再加载
        requestCache(new ListRestRequestModel(id));
        ListRestRequestModel modelForDownload = new ListRestRequestModel(id);
        RequestController.requestData(
                modelForDownload,
                reqType == 0 ? RequestController.REQUESTTYPE_HTTP : RequestController.REQUESTTYPE_HTTP_GETMORE,
                mDataRequestHandler);
    }

    /**
     * The naming panel is made visible before its slide-in starts, because an animation on a GONE
     * view is not drawn. The mask fades in as the slide begins.
     */
    private void showChoose() {
        findViewById(R.id.listInputLayout).setVisibility(View.VISIBLE);
        Animation slide_in_from_bottom = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
        slide_in_from_bottom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setMaskBackground(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        findViewById(R.id.listInputLayout).startAnimation(slide_in_from_bottom);
    }

    /**
     * The mask fades out at once, but the panel stays visible until its slide-out ends so the
     * motion can be seen. onAnimationEnd then sets the panel to GONE.
     */
    private void hideChoose() {
        setMaskBackground(false);
        Animation slide_out_from_up = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
        slide_out_from_up.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                findViewById(R.id.listInputLayout).setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        findViewById(R.id.listInputLayout).startAnimation(slide_out_from_up);
    }

    /**
     * onBackPressed checks the mask's visibility to decide whether the panel is open, so the mask
     * and the panel must be shown and hidden together.
     */
    private void setMaskBackground(boolean show) {
        if (show) {
            findViewById(R.id.maskView).setVisibility(View.VISIBLE);
            findViewById(R.id.maskView).startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        } else {
            findViewById(R.id.maskView).setVisibility(View.GONE);
            findViewById(R.id.maskView).startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out_exit));
        }
    }

    /**
     * Besides building the views, this reads the intent extras, so any code using id, invid or
     * listForLocal must run after it.
     */
    private void initView() {
        setContentView(R.layout.list_rest_layout);
        listView = (ExpandableListView) findViewById(R.id.listRest);
        // The adapter reads this activity's list and isExpand directly, so it shows nothing until
        // a reply fills them.
        adapter = new YWExpandableListAdapter(this);

        listView.setAdapter(adapter);
        // Tapping the dimmed area outside the panel closes it, the same as cancel.
        findViewById(R.id.maskView).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hideChoose();
            }
        });
        // With the default indicator removed, the group row's openFlag image is the only cue for
        // expanded or collapsed.
        listView.setGroupIndicator(null);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载");
        id = getIntent().getStringExtra("id");
        invid = getIntent().getStringExtra("invid");
        // This is null when the screen was opened through the two-argument open. The unchecked
        // cast relies on the extra being the ArrayList put there.
        listForLocal = (ArrayList<ListRestModelItem>) getIntent().getSerializableExtra("listforlocal");
        commit = (TextView) findViewById(R.id.commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // An empty name leaves the panel open and shows a toast. Otherwise the name is
                // stored and the current selection is posted as a new list under that name.
                if (!TextUtils.isEmpty(inputName.getText().toString())) {
                    listName = inputName.getText().toString();
                    progressDialog.setMessage("正在加载");
                    request(new ListPostRequestModel(createPostContent(), inputName.getText().toString()));
                } else {
                    Toast t = Toast.makeText(ListRestActivity.this, "请输入一个响亮的名字", Toast.LENGTH_LONG);
                    if (!(t instanceof Toast)) {
                        t.show();
                    } else {
                        VdsAgent.showToast(t);
                    }
                }
            }
        });
        cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hideChoose();
            }
        });
        inputName = (EditText) findViewById(R.id.inputListName);

        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        title = (com.selreza.android.ui.TextView) findViewById(R.id.titleTv);
        title.setText("餐厅筛选");
        // Going on requires a logged-in user. When logged in with an invid, the whole list goes to
        // ListEditActivity; without one, the naming panel opens, prefilled from the account name
        // and Common.finalname. When logged out, a toast appears and AccountActivity opens. Its
        // onSuccess repeats the same branch, and onFailed does nothing, so the user stays here.
        findViewById(R.id.nextTv).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (Common.getLoginState()) {
                    if (!TextUtils.isEmpty(invid)) {
                        ListEditActivity.open(ListRestActivity.this, list, invid);
                    } else {
                        showChoose();
                        inputName.setText(Common._AccountInfo.getUname() + "的" + Common.finalname + "美食记录");
                    }
                } else {
                    Toast t = Toast.makeText(ListRestActivity.this, "生成前请先登录", Toast.LENGTH_SHORT);
                    if (!(t instanceof Toast)) {
                        t.show();
                    } else {
                        VdsAgent.showToast(t);
                    }
                    AccountActivity.open(ListRestActivity.this, new AccountActivity.LoginListener() {
                        @Override
                        public void onSuccess() {
                            if (!TextUtils.isEmpty(invid)) {
                                ListEditActivity.open(ListRestActivity.this, list, invid);
                            } else {
                                showChoose();
                                inputName.setText(Common._AccountInfo.getUname() + "的" + Common.finalname + "美食记录");
                            }
                        }

                        @Override
                        public void onFailed(String msg) {
                        }
                    });
                }
            }
        });

    }

    public void changeSelectStatus(int selectPos) {
    }

    @Override
    protected void handleDataRequestTaskMessage(int messageType, DataRequestTask task) {
        // Replies are routed by the task's model type. For each model only message type 2 is
        // handled: the response bytes are parsed into the model there. Any other type leaves the
        // screen unchanged.
        if (task.getModel() instanceof ListRestRequestModel) {
            switch (messageType) {
                case 2: {
                    task.getModel().parseJson(new String(task.getResponse()), task);
                    // Parsed groups are appended to list, so a second reply adds its groups after
                    // the first instead of replacing them.
                    for (JsonModelItem rootItem : task.getModel().getModelItemList()) {
                        list.add((ListRestModelItem) rootItem);
                    }
                    // New-list mode: every restaurant becomes selected, and one the server already
                    // flagged selected is also marked choose. Example: a group with A (isSelected
                    // true) and B (false) ends with A choose=true and B choose=false, both with
                    // selected=true.
                    if (TextUtils.isEmpty(invid)) {
                        for (int m = 0; m < list.size(); m++) {
                            ListRestModelItem listForRequest = list.get(m);
                            ArrayList<ListRestDetailModelItem> rest = new ArrayList<ListRestDetailModelItem>();
                            for (int i = 0; i < listForRequest.getRestList().size(); i++) {
                                if (listForRequest.getRestList().get(i).isSelected()) {
                                    listForRequest.getRestList().get(i).setChoose(true);
                                    listForRequest.getRestList().get(i).setSelected(true);
                                }else{
                                    listForRequest.getRestList().get(i).setChoose(false);
                                    listForRequest.getRestList().get(i).setSelected(true);
                                }
                            }
                        }
                    } else {
                        // Edit mode: for each shown group, find the local group with the same id.
                        // For each local restaurant with state "1", mark the shown restaurant with
                        // the same id as choose, state "1" and selected. All other restaurants
                        // keep what the parse gave them. listForLocal must be non-null here.
                        for (int k = 0; k < list.size(); k++) {
                            ListRestModelItem listForShow = list.get(k);
                            for (ListRestModelItem listForRequest : listForLocal) {
                                if (listForShow.getId().equals(listForRequest.getId())) {
                                    for (ListRestDetailModelItem restForRequest : listForRequest.getRestList()) {
                                        if (restForRequest.getState().equals("1")) {
                                            for (ListRestDetailModelItem restForShow : listForShow.getRestList()) {
                                                if (restForShow.getId().equals(restForRequest.getId())) {
                                                    restForShow.setChoose(true);
                                                    restForShow.setState("1");
                                                    restForShow.setSelected(true);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // isExpand holds one entry per group, in list order, and getGroupView indexes
                    // it by position. So it is rebuilt to list.size() entries, all true, before
                    // the adapter is notified.
                    isExpand.clear();
                    for (int i = 0; i < list.size(); i++) {
                        isExpand.add(true);
                    }
                    adapter.notifyDataSetChanged();
                    // Each group is expanded after the data change. ExpandableListView.expandGroup
                    // also calls the adapter's onGroupExpanded, which keeps the entry in isExpand
                    // true.
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        listView.expandGroup(i);
                    }
                    progressDialog.dismiss();
                    break;
                }
            }
        } else if (task.getModel() instanceof ListPostRequestModel) {
            switch (messageType) {
                case 2: {
                    ListPostRequestModel model = (ListPostRequestModel) task.getModel();
                    model.parseJson(new String(task.getResponse()), task);
                    // A non-empty list id in the reply means the list was created. The dialog is
                    // then dismissed, and ListFinishActivity receives the id, the stored listName
                    // and true.
                    if (!TextUtils.isEmpty(model.getListId())) {
                        Toast t_success = Toast.makeText(this, "你已经成功的创建了清单", Toast.LENGTH_LONG);
                        if (!(t_success instanceof Toast)) {
                            t_success.show();
                        } else {
                            VdsAgent.showToast(t_success);
                        }
                        progressDialog.dismiss();
                        ListFinishActivity.open(this, model.getListId(), listName,true);
                    } else {
                        Toast t_error = Toast.makeText(this, "创建清单失败", Toast.LENGTH_LONG);
                        if (!(t_error instanceof Toast)) {
                            t_error.show();
                        } else {
                            VdsAgent.showToast(t_error);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Serializes list as {"list":[...]}. Each group carries id (empty string if null), name, city,
     * cityid and a listrest array of its restaurants with id, name, cover, cost, km, sum and
     * state. An empty list gives an empty array. A JSONException stops the building before the
     * list key is added, so "{}" is returned.
     */
    public String createPostContent() {
        JSONObject json = new JSONObject();
        try {
            JSONArray listArray = new JSONArray();
            if(list!=null) {
                for (int i = 0; i < list.size(); i++) {
                    ListRestModelItem item = list.get(i);
                    JSONObject arrayobj = new JSONObject();
                    arrayobj.put("id", item.getId() == null ? "" : item.getId());
                    arrayobj.put("name", item.getName());
                    arrayobj.put("city", item.getCity());
                    arrayobj.put("cityid", item.getCityid());
                    JSONArray restListArray = new JSONArray();
                    for (int j = 0; j < item.getRestList().size(); j++) {
                        ListRestDetailModelItem detailItem = list.get(i).getRestList().get(j);
                        JSONObject arrayobjDetail = new JSONObject();
                        arrayobjDetail.put("id", detailItem.getId());
                        arrayobjDetail.put("name", detailItem.getName());
                        arrayobjDetail.put("cover", detailItem.getCover());
                        arrayobjDetail.put("cost", detailItem.getCost());
                        arrayobjDetail.put("km", detailItem.getKm());
                        arrayobjDetail.put("sum", detailItem.getSum());
                        // state is "0" only when the restaurant is neither choose nor selected;
                        // choose=true with selected=false still posts "1". After a new-list load
                        // every restaurant is selected, so all of them post "1" until the user
                        // unticks some.
                        if ((!detailItem.isChoose()) && (!detailItem.isSelected())) {
                            arrayobjDetail.put("state", "0");
                        } else {
                            arrayobjDetail.put("state", "1");
                        }
                        restListArray.put(arrayobjDetail);
                    }
                    arrayobj.put("listrest", restListArray);
                    listArray.put(arrayobj);
                }
            }
            json.put("list", listArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Expanded flag per group position. getGroupView and the group click read it; onGroupExpanded
     * and onGroupCollapsed write it. It must hold at least as many entries as list has groups.
     */
    private ArrayList<Boolean> isExpand = new ArrayList<Boolean>();

    /**
     * Adapter over the activity's list: the groups are the list items and the children are each
     * group's restaurant list. Ids are plain positions, which matches hasStableIds returning
     * false.
     */
    public class YWExpandableListAdapter extends BaseExpandableListAdapter {
        private Context mContext = null;

        public YWExpandableListAdapter(Context context) {
            mContext = context;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return list.get(groupPosition).getRestList().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(ListRestActivity.this, R.layout.list_rest_detail_item, null);
            }
            final ListRestDetailModelItem item = list.get(groupPosition).getRestList().get(childPosition);
            if (item.isChoose()) {
                ((ImageView) convertView.findViewById(R.id.selectedFlag)).setVisibility(View.GONE);
                convertView.findViewById(R.id.selectedWord).setVisibility(View.VISIBLE);
            } else if (item.isSelected()) {
                ((ImageView) convertView.findViewById(R.id.selectedFlag)).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.selectedWord).setVisibility(View.GONE);
                ((ImageView) convertView.findViewById(R.id.selectedFlag)).setImageResource(R.drawable.list_selected);
            } else {
                ((ImageView) convertView.findViewById(R.id.selectedFlag)).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.selectedWord).setVisibility(View.GONE);
                ((ImageView) convertView.findViewById(R.id.selectedFlag)).setImageResource(R.drawable.list_unselected);
            }
            ((WebImageView) convertView.findViewById(R.id.sceneryImage)).setImageUrl(list.get(groupPosition).getRestList().get(childPosition).getCover());
            ((TextView) convertView.findViewById(R.id.titleTv)).setText(list.get(groupPosition).getRestList().get(childPosition).getName());
            // When cost is empty, the cost line falls back to the restaurant's city address. The
            // km line is only set when km is non-empty.
            if (!TextUtils.isEmpty(list.get(groupPosition).getRestList().get(childPosition).getCost())) {
                ((TextView) convertView.findViewById(R.id.costTv)).setText(list.get(groupPosition).getRestList().get(childPosition).getCost() + "元/人");
            } else {
                if (!TextUtils.isEmpty(list.get(groupPosition).getRestList().get(childPosition).getCityAddr())) {
                    ((TextView) convertView.findViewById(R.id.costTv)).setText(list.get(groupPosition).getRestList().get(childPosition).getCityAddr());
                }
            }
            if (!TextUtils.isEmpty(list.get(groupPosition).getRestList().get(childPosition).getKm())) {
                ((TextView) convertView.findViewById(R.id.kmTv)).setText("距景区" + list.get(groupPosition).getRestList().get(childPosition).getKm());
            }
            ((TextView) convertView.findViewById(R.id.sumTv)).setText(list.get(groupPosition).getRestList().get(childPosition).getSum());
            ((RelativeLayout) convertView.findViewById(R.id.selectedFlagLayout)).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The toggle flips selected and keeps state in step, "0" for off and "1" for
                    // on, on the same item object that createPostContent reads. Only the tick
                    // image changes in place; the adapter is not notified.
                    if (item.isSelected()) {
                        ((ImageView) v.findViewById(R.id.selectedFlag)).setImageResource(R.drawable.list_unselected);
                        list.get(groupPosition).getRestList().get(childPosition).setSelected(false);
                        list.get(groupPosition).getRestList().get(childPosition).setState("0");
                    } else {
                        ((ImageView) v.findViewById(R.id.selectedFlag)).setImageResource(R.drawable.list_selected);
                        list.get(groupPosition).getRestList().get(childPosition).setSelected(true);
                        list.get(groupPosition).getRestList().get(childPosition).setState("1");
                    }
                }
            });
            // Tapping anywhere else on the row opens RestaurantActivity for that restaurant's id,
            // with an empty second argument.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    RestaurantActivity.open(ListRestActivity.this, list.get(groupPosition).getRestList().get(childPosition).getId(), "");
                }
            });
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return list.get(groupPosition).getRestList().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return list.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return list.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(ListRestActivity.this, R.layout.list_rest_group_item, null);
            }
            // The open or closed look comes from isExpand, not from the isExpanded argument.
            // Expanded hides the divider and shows list_rest_open; collapsed shows the divider and
            // list_rest_group.
            if (isExpand.get(groupPosition)) {
                convertView.findViewById(R.id.divider).setVisibility(View.GONE);
                ((ImageView) convertView.findViewById(R.id.openFlag)).setImageResource(R.drawable.list_rest_open);
            } else {
                convertView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
                ((ImageView) convertView.findViewById(R.id.openFlag)).setImageResource(R.drawable.list_rest_group);
            }
            ((TextView) convertView.findViewById(R.id.cityTv)).setText(list.get(groupPosition).getCity());
            ((TextView) convertView.findViewById(R.id.sceneryTv)).setText(list.get(groupPosition).getName());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The row's look is updated at once, then the group is expanded or collapsed.
                    // The list view's resulting onGroupExpanded or onGroupCollapsed callback then
                    // updates isExpand.
                    if (!isExpand.get(groupPosition)) {
                        v.findViewById(R.id.divider).setVisibility(View.GONE);
                        ((ImageView) v.findViewById(R.id.openFlag)).setImageResource(R.drawable.list_rest_open);
                        listView.expandGroup(groupPosition);
                    } else {
                        v.findViewById(R.id.divider).setVisibility(View.VISIBLE);
                        listView.collapseGroup(groupPosition);
                        ((ImageView) v.findViewById(R.id.openFlag)).setImageResource(R.drawable.list_rest_group);
                    }
                }
            });
            return convertView;
        }

        @Override
        public boolean isEmpty() {
            // Reports the adapter as non-empty even before any group has loaded.
            return false;
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            // ExpandableListView calls this when a group collapses, including from the group row
            // click, which keeps isExpand in step with what is shown.
            isExpand.set(groupPosition, false);
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            // The counterpart for expansion; it is also reached from the expandGroup calls made
            // after each reply.
            isExpand.set(groupPosition, true);
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    @Override
    public void onBackPressed() {
        // While the naming panel is open, which the visible mask signals, Back closes the panel
        // instead of leaving the screen.
        if (findViewById(R.id.maskView).isShown()) {
            hideChoose();
        } else {
            super.onBackPressed();
        }
    }
}

/*
 * Shows a destination picker: an expandable list of groups, each with its countries as children,
 * beside a grid of cities for whichever group or country is chosen. handleDataRequestTaskMessage
 * parses the MddRequestModel response into groupList and fills the grid with the first group's
 * cities. Click listeners on the group and child views change isChoose flags on the model items,
 * refill cityDataList, and notify both adapters so rows redraw in their selected or unselected
 * style. The adapter's lastGroup and lastItem remember the previously chosen country so its flag
 * can be cleared. Tapping a city passes its URL to UrlConnect.parseUrl; the top bar opens
 * SearchActivity or finishes.
 */
package com.selreza.android.main;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.adapter.BeanAdapter;
import com.selreza.android.model.Item.MddCityModelItem;
import com.selreza.android.model.Item.MddCountryModelItem;
import com.selreza.android.model.Item.MddModelItem;
import com.selreza.android.model.MddRequestModel;
import com.selreza.android.search.SearchActivity;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.YWGridView;
import com.selreza.android.utils.UrlConnect;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.util.ArrayList;

public class MddSelectActivity extends SelrezaBaseActivity {
    /**
     * Parsed top-level items that the expandable adapter indexes directly by position, so any
     * change to this list must be followed by adapter.notifyDataSetChanged().
     */
    private ArrayList<MddModelItem> groupList = new ArrayList<MddModelItem>();

    /**
     * Backing list of cityListAdapter; the code only clears and refills it, never reassigns it,
     * and each refill is followed by cityListAdapter.notifyDataSetChanged().
     */
    private ArrayList<JsonModelItem> cityDataList = new ArrayList<JsonModelItem>();
    private BeanAdapter cityListAdapter;
    private ExpandableListView listview;
    private YWGridView cityList;
    private BaseExpandableListAdapter adapter = new BaseExpandableListAdapter() {
        // position of the last selected country, shared by group and child clicks
        private int lastGroup = -1;
        // Set only by a child click; -1 in either field means no country has been chosen yet.
        private int lastItem = -1;

        @Override
        public int getGroupCount() {
            // A null list reports zero groups instead of throwing.
            return groupList == null ? 0 : groupList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Expects getCountryList() to be non-null for every non-null group.
            return groupList == null || groupList.get(groupPosition) == null ? 0
                    : groupList.get(groupPosition).getCountryList().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            // The views read groupList by position themselves, so the returned object is not used
            // in this file.
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are plain positions, so they change whenever groupList is reloaded.
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(MddSelectActivity.this, R.layout.mdd_group_item_layout, null);
            }
            final TextView tv = (TextView) convertView.findViewById(R.id.group_title_tv);
            RelativeLayout relativeLayout = (RelativeLayout) convertView.findViewById(R.id.group_layout);
            final ImageView imageView = (ImageView) convertView.findViewById(R.id.mdd_down_right);
            // The 中国 group gets no arrow because clicking it selects it and fills the grid; it is
            // never expanded.
            if (groupList.get(groupPosition).getStateName().equals("中国")) {
                convertView.findViewById(R.id.mdd_down_right).setVisibility(View.GONE);
            } else {
                convertView.findViewById(R.id.mdd_down_right).setVisibility(View.VISIBLE);
            }
            // A chosen row is drawn with a white background, orange text and no divider; other
            // rows are grey with the normal font colour.
            if (groupList.get(groupPosition).isChoose()) {
                convertView.findViewById(R.id.divider_h).setVisibility(View.GONE);
                relativeLayout.setBackgroundResource(R.color.white);
                tv.setTextColor(getResources().getColor(R.color.orange));
            } else {
                convertView.findViewById(R.id.divider_h).setVisibility(View.VISIBLE);
                relativeLayout.setBackgroundResource(R.color.grey5);
                tv.setTextColor(getResources().getColor(R.color.fontColor));
            }
            tv.setText(groupList.get(groupPosition).getStateName());
            // The listener is replaced on every bind because convertView is recycled; it captures
            // groupPosition and isExpanded from this bind, and the redraw after expanding or
            // collapsing rebinds it with the new state.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (groupList.get(groupPosition).getStateName().equals("中国")) {
                        cityDataList.clear();
                        // Selecting the 中国 group also clears the last chosen country's flag, so
                        // only one row stays highlighted, but lastGroup and lastItem keep their
                        // values.
                        groupList.get(groupPosition).setIsChoose(true);
                        // The bounds checks guard against positions left over from before a reload
                        // shrank groupList or a country list.
                        if (lastItem != -1 && lastGroup != -1 && lastGroup < groupList.size()
                                && lastItem < groupList.get(lastGroup).getCountryList().size())
                            groupList.get(lastGroup).getCountryList().get(lastItem).setIsChoose(false);
                        adapter.notifyDataSetChanged();
                        cityDataList.addAll(groupList.get(groupPosition).getCityList());
                        cityListAdapter.notifyDataSetChanged();
                    } else if (isExpanded) {
                        // The getDrawable overload that takes a Theme exists only from API 21;
                        // older versions use the single-argument call.
                        if (Build.VERSION.SDK_INT >= 21) {
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.mdd_right, null));
                        } else {
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.mdd_right));
                        }
                        listview.collapseGroup(groupPosition);
                    } else {
                        listview.expandGroup(groupPosition);
                        if (Build.VERSION.SDK_INT >= 21) {
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.mdd_down, null));
                        } else {
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.mdd_down));
                        }
                    }
                }
            });
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(MddSelectActivity.this, R.layout.mdd_group_itemitem_layout, null);
            }
            final TextView tv = (TextView) convertView.findViewById(R.id.item_title_tv);
            RelativeLayout relativeLayout = (RelativeLayout) convertView.findViewById(R.id.itemLayout);
            // Uses the same highlight scheme as the group rows, but with grey4 and blackFont for
            // unselected rows.
            if (groupList.get(groupPosition).getCountryList().get(childPosition).isChoose()) {
                convertView.findViewById(R.id.divider_h).setVisibility(View.GONE);
                relativeLayout.setBackgroundResource(R.color.white);
                tv.setTextColor(getResources().getColor(R.color.orange));
            } else {
                convertView.findViewById(R.id.divider_h).setVisibility(View.VISIBLE);
                relativeLayout.setBackgroundResource(R.color.grey4);
                tv.setTextColor(getResources().getColor(R.color.blackFont));
            }
            tv.setText(groupList.get(groupPosition).getCountryList().get(childPosition).getCountryName());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Order matters: the grid is refilled, this country is marked, the 中国 group is
                    // unmarked (first match only), then the previous country is unmarked before
                    // lastGroup and lastItem are moved to this position.
                    cityDataList.clear();
                    cityDataList.addAll(groupList.get(groupPosition).getCountryList().get(childPosition).getCityList());
                    cityListAdapter.notifyDataSetChanged();
                    groupList.get(groupPosition).getCountryList().get(childPosition).setIsChoose(true);
                    for (MddModelItem modelItem : groupList) {
                        if (modelItem.getStateName().equals("中国")) {
                            modelItem.setIsChoose(false);
                            break;
                        }
                    }
                    // The final clause skips the clear when the same country is tapped again;
                    // without it the row would lose its highlight. Example: last is (1,3) and
                    // (2,0) is tapped, so (1,3) is cleared and last becomes (2,0); tapping (2,0)
                    // again leaves it marked.
                    if (lastItem != -1 && lastGroup != -1 && lastGroup < groupList.size()
                            && lastItem < groupList.get(lastGroup).getCountryList().size()
                            && (lastGroup != groupPosition || lastItem != childPosition))
                        groupList.get(lastGroup).getCountryList().get(lastItem).setIsChoose(false);
                    adapter.notifyDataSetChanged();
                    // Recorded only after the previous entry is cleared, so that clear still sees
                    // the old position.
                    lastGroup = groupPosition;
                    lastItem = childPosition;
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    };

    /**
     * Starts the picker from any Context with a plain explicit intent.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, MddSelectActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before requestInfo because the response handler calls
        // notifyDataSetChanged on cityListAdapter, which initView creates.
        initView();
        requestInfo();
    }

    private void initView() {
        setContentView(R.layout.mdd_select_layout);
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                finish();
            }
        });
        listview = (ExpandableListView) findViewById(R.id.citylist);
        cityList = (YWGridView) findViewById(R.id.cityListContents);
        findViewById(R.id.top_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                SearchActivity.open(MddSelectActivity.this);
            }
        });
        listview.setAdapter(adapter);
        // Removes the built-in indicator; the group layout's own mdd_down_right arrow is swapped
        // instead.
        listview.setGroupIndicator(null);
        listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            // expanding and collapsing is done by the group view's own click listener
            @Override
            @Instrumented
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so ExpandableListView's own expand and
                // collapse never runs and only the group view's listener decides.
                VdsAgent.onGroupClick(this, parent, v, groupPosition, id);
                VdsAgent.handleClickResult(new Boolean(true));
                return true;
            }
        });
        // The empty from/to arrays leave all binding to the getView override below, which casts
        // each entry to MddCityModelItem; the lists copied into cityDataList must therefore hold
        // only that type.
        cityListAdapter = new BeanAdapter(MddSelectActivity.this, cityDataList, R.layout.mdd_list_item, new String[]{}, new int[]{}) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                final MddCityModelItem item = (MddCityModelItem) cityDataList.get(position);
                WebImageView webImageView = (WebImageView) view.findViewById(R.id.cityListImage);
                webImageView.setImageUrl(item.getCityCover());
                TextView title = (TextView) view.findViewById(R.id.cityListTitle);
                title.setText(item.getCityName());

                // Re-set on each bind so the recycled view opens the URL of the city now shown,
                // captured as the final item.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        UrlConnect.parseUrl(MddSelectActivity.this, item.getUrl());
                    }
                });
                return view;
            }

        };
        cityList.setAdapter(cityListAdapter);

    }

    private void requestInfo() {
        MddRequestModel cityRequestModel = new MddRequestModel();
        // Each call gets its own MddRequestModel, so the two calls never share one model object.
        requestCache(cityRequestModel);
        cityRequestModel = new MddRequestModel();
        request(cityRequestModel);
    }

    @Override
    protected void handleDataRequestTaskMessage(int status, DataRequestTask task) {
        // Only status 2 is handled; every other status is ignored.
        switch (status) {
            case 2: {
                try {
                    MddRequestModel model = (MddRequestModel) task.getModel();
                    model.parseJson(new String(task.getResponse()), task);
                    ArrayList<JsonModelItem> list = model.getModelItemList();
                    // Cleared before refilling, so a later response replaces the groups instead of
                    // appending to them.
                    groupList.clear();
                    if (list != null) {
                        for (JsonModelItem jsonModelItem : list) {
                            // An item that is not an MddModelItem throws ClassCastException, and
                            // the catch below then notifies both adapters while groupList is only
                            // partly filled.
                            MddModelItem cityItem = (MddModelItem) jsonModelItem;
                            groupList.add(cityItem);
                        }
                    }
                    // The grid starts with the first group's cities. An empty list makes get(0)
                    // throw, and the catch logs it and notifies both adapters.
                    cityDataList.clear();
                    cityDataList.addAll(groupList.get(0).getCityList());
                    cityListAdapter.notifyDataSetChanged();
                    // Both adapters are notified after the grid is refilled, so the list and the
                    // grid redraw from the same data.
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    cityListAdapter.notifyDataSetChanged();
                    adapter.notifyDataSetChanged();
                }
            }
            break;
        }
    }


    @Override
    public void onBackPressed() {
       // Only delegates to the default back handling, which finishes the activity.
       super.onBackPressed();
    }
}

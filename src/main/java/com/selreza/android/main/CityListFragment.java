/*
 * Shows two grids of recommended cities, abroad and homeland, as the pages of a two-tab pager,
 * fills them from cached and network responses, and opens a city or the search screen on tap. init
 * inflates both pages, binds each grid to its own list through an anonymous adapter, and calls
 * makeRequest, which asks for both model types. Responses come back through
 * handleDataRequestTaskMessage, are parsed, and are routed by model type to parseCityListData,
 * which swaps a list's contents and refreshes its adapter. The pager adapter only attaches and
 * detaches the two pages kept in fields.
 */
package com.selreza.android.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseFragment;
import com.selreza.android.adapter.BeanAdapter;
import com.selreza.android.model.BaseRequestModel;
import com.selreza.android.model.HomeRecommendRequestModel;
import com.selreza.android.model.Item.RecommendModelItem;
import com.selreza.android.request.RequestController;
import com.selreza.android.search.SearchActivity;
import com.selreza.android.ui.ViewPager;
import com.selreza.android.ui.YWGridView;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.util.ArrayList;

public class CityListFragment extends SelrezaBaseFragment {
    /**
     * Holds the one instance handed out by getInstance; it is set on the first call and never
     * cleared here.
     */
    private static CityListFragment mFragment;
    /**
     * These lists are the adapters' backing data. parseCityListData changes them in place, so the
     * adapters built in init keep seeing the same list objects.
     */
    private ArrayList<JsonModelItem> homelandDataList = new ArrayList<JsonModelItem>();
    private ArrayList<JsonModelItem> abroadDataList = new ArrayList<JsonModelItem>();
    private ViewPager viewPager;
    /**
     * The labels mean abroad and homeland, in the same order as the icons passed with them and the
     * pages the pager returns for positions 0 and 1.
     */
    private String[] tabNames = new String[]{"国外", "国内"};
    private View abroadPage;
    private View homelandPage;
    private YWGridView homelandView;
    private YWGridView abroadView;
    private BeanAdapter homelandListAdapter;
    private BeanAdapter abroadListAdapter;

    private View searchView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected String getTitleText() {
        return super.getTitleText();
    }

    @Override
    protected DataRequestTask request(BaseRequestModel request) {
        return super.request(request);
    }

    @Override
    protected DataRequestTask requestCache(BaseRequestModel request) {
        return super.requestCache(request);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.citylist_page;
    }


    /**
     * Lazily creates the shared instance. Later calls return the same fragment, with whatever
     * lists and views it already holds.
     */
    public static CityListFragment getInstance() {
        if (mFragment == null) {
            mFragment = new CityListFragment();
        }
        return mFragment;
    }

    @Override
    protected void init() {
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        viewPager.init(tabNames, new int[]{R.drawable.icon_abroad, R.drawable.icon_homeland});
        viewPager.setAdapter(viewPagerAdapter);
        abroadPage = View.inflate(activity, R.layout.abroad_page_item, null);
        abroadView = (YWGridView) abroadPage.findViewById(R.id.abroadListContents);
        // The from and to arrays are empty; the row's views are filled by hand in the getView
        // override below.
        abroadListAdapter = new BeanAdapter(activity, abroadDataList, R.layout.city_list_layout_item, new String[]{}, new int[]{}) {
            public View getView(final int position, View convertView, ViewGroup parent) {
                // The base call returns the row view, which may be a recycled row from another
                // position.
                convertView = super.getView(position, convertView, parent);
                // The cast assumes every entry is a RecommendModelItem; any other JsonModelItem in
                // the list would throw ClassCastException here.
                final RecommendModelItem item = (RecommendModelItem) abroadDataList.get(position);

                WebImageView iconView = (WebImageView) convertView.findViewById(R.id.cityListImage);
                iconView.setImageUrl(item.getCover());

                TextView titleView = (TextView) convertView.findViewById(R.id.cityListTitle);
                titleView.setText(item.getTitle());
                // Both title views get the same text, so only visibility decides which one shows.
                TextView titleView1 = (TextView) convertView.findViewById(R.id.cityListTitle1);
                titleView1.setText(item.getTitle());

                // every second item uses the alternate title and text views
                if ((position + 1) % 2 == 0) {
                    // For example, position 1 gives (1+1)%2 == 0 and uses the alternate views,
                    // while position 2 gives 1 and uses the primary ones.
                    titleView1.setVisibility(View.VISIBLE);
                    titleView.setVisibility(View.GONE);
                    convertView.findViewById(R.id.cityListText).setVisibility(View.GONE);
                    convertView.findViewById(R.id.cityListText1).setVisibility(View.VISIBLE);
                } else {
                    // Both branches set all four views explicitly, because a recycled row may
                    // still carry the other parity's visibility.
                    titleView.setVisibility(View.VISIBLE);
                    titleView1.setVisibility(View.GONE);
                    convertView.findViewById(R.id.cityListText).setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.cityListText1).setVisibility(View.GONE);
                }
                // A new listener replaces any earlier one on a recycled row, so a tap opens the
                // city for the item now shown at this position.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CityActivity.open(activity, item.getId());
                    }
                });

                return convertView;
            }
        };
        abroadView.setAdapter(abroadListAdapter);
        homelandPage = View.inflate(activity, R.layout.homeland_page_item, null);
        homelandView = (YWGridView) homelandPage.findViewById(R.id.homelandListContents);
        // Same binding as the abroad adapter, but it reads from homelandDataList.
        homelandListAdapter = new BeanAdapter(activity, homelandDataList, R.layout.city_list_layout_item, new String[]{}, new int[]{}) {
            public View getView(final int position, View convertView, ViewGroup parent) {
                convertView = super.getView(position, convertView, parent);
                final RecommendModelItem item = (RecommendModelItem) homelandDataList.get(position);

                WebImageView iconView = (WebImageView) convertView.findViewById(R.id.cityListImage);
                iconView.setImageUrl(item.getCover());

                TextView titleView = (TextView) convertView.findViewById(R.id.cityListTitle);
                titleView.setText(item.getTitle());

                TextView titleView1 = (TextView) convertView.findViewById(R.id.cityListTitle1);
                titleView1.setText(item.getTitle());

                if ((position + 1) % 2 == 0) {
                    titleView1.setVisibility(View.VISIBLE);
                    titleView.setVisibility(View.GONE);
                    convertView.findViewById(R.id.cityListText).setVisibility(View.GONE);
                    convertView.findViewById(R.id.cityListText1).setVisibility(View.VISIBLE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                    titleView1.setVisibility(View.GONE);
                    convertView.findViewById(R.id.cityListText).setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.cityListText1).setVisibility(View.GONE);
                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CityActivity.open(activity, item.getId());
                    }
                });
                return convertView;
            }
        };
        homelandView.setAdapter(homelandListAdapter);

        // Called for both tab indexes, 0 then 1.
        viewPager.showBubbleText(0);
        viewPager.showBubbleText(1);
        // Requests both lists at once; 0 selects the plain HTTP request type in makeRequest.
        makeRequest(0);
        searchView = view.findViewById(R.id.top_search_btn);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.open(activity);
            }
        });

    }

    @Override
    protected void handleDataRequestTaskMessage(int state, DataRequestTask task) {
        // Only HomeRecommendRequestModel tasks are handled, and only state 2; every other task or
        // state is ignored here.
        if (task.getModel() instanceof HomeRecommendRequestModel) {
            switch (state) {
                case 2:
                    HomeRecommendRequestModel model = (HomeRecommendRequestModel) task.getModel();
                    try {
                        // The response bytes are decoded as UTF-8 before parsing; parseJson fills
                        // the model's item list, which is read next together with its type.
                        model.parseJson(new String(task.getResponse(), "UTF-8"), task);
                        ArrayList<JsonModelItem> list = model.getModelItemList();
                        // A null or empty list leaves the current grid content untouched, so
                        // earlier data stays visible.
                        if (list != null && list.size() > 0) {
                            parseCityListData(model.getType(), list);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * For each model type, 0 then 1, first asks for the cached response and then sends a network
     * request that reports to mDataRequestHandler. tabPosition only picks the request type: 0
     * gives REQUESTTYPE_HTTP and any other value gives REQUESTTYPE_HTTP_GETMORE.
     */
    public void makeRequest(int tabPosition) {
        HomeRecommendRequestModel task = new HomeRecommendRequestModel(0);
        requestCache(task);
        // The cache lookup and the network request use separate model instances of the same type.
        RequestController.requestData(new HomeRecommendRequestModel(0), tabPosition == 0 ? RequestController.REQUESTTYPE_HTTP : RequestController.REQUESTTYPE_HTTP_GETMORE, mDataRequestHandler);
        task = new HomeRecommendRequestModel(1);
        requestCache(task);
        RequestController.requestData(new HomeRecommendRequestModel(1), tabPosition == 0 ? RequestController.REQUESTTYPE_HTTP : RequestController.REQUESTTYPE_HTTP_GETMORE, mDataRequestHandler);
    }

    /**
     * Type 1 fills the abroad list and type 0 fills the homeland list; any other value changes
     * nothing. Clearing before addAll means a later response for a type replaces the earlier one
     * instead of appending to it.
     */
    public void parseCityListData(int tabPosition, ArrayList<JsonModelItem> list) {
        if (tabPosition == 1) {
            abroadDataList.clear();
            abroadDataList.addAll(list);
            // notifyDataSetChanged must follow the in-place change so the grid re-reads the list.
            abroadListAdapter.notifyDataSetChanged();
        }
        if (tabPosition == 0) {
            homelandDataList.clear();
            homelandDataList.addAll(list);
            homelandListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fixed two-page adapter over the views inflated in init. Pages are never created here, only
     * attached and detached, so their grids and data survive paging.
     */
    private PagerAdapter viewPagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            // Two pages: position 0 is abroad and position 1 is homeland.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity works because instantiateItem returns the page view itself as the key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = null;
            if (position == 0) {
                page = abroadPage;
            } else {
                page = homelandPage;
            }
            // A View can have only one parent, and adding one that already has a parent throws
            // IllegalStateException, so an existing attachment to this container is removed first.
            int count = container.indexOfChild(page);
            if (count >= 0) {
                container.removeView(page);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View page = null;
            if (position == 0) {
                page = abroadPage;
            } else {
                page = homelandPage;
            }
            // Removes the page only if it is attached; the view stays in its field for the next
            // instantiateItem.
            int count = container.indexOfChild(page);
            if (count >= 0) {
                container.removeView(page);
            }
        }
    };
}

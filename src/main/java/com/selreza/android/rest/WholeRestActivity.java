/*
 * Shows one city's rest lists on two swipeable pages. Page 0 holds the list requested with desc
 * HOT_TYPE and page 1 the list requested with desc NEW_TYPE; each page is a NewRestListView. init
 * reads cityId and type from the launching intent, wires the tab labels and the pager, builds both
 * pages and then calls makeRequest, which asks for cached and live data for each list. Replies
 * come back through handleDataRequestTaskMessage, which parses WholeRestRequestModel results and
 * passes them to parseCityListData, where the desc stored in each model picks the target list.
 * Pull-to-refresh on either list sends a fresh live request for that list alone.
 */
package com.selreza.android.rest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.common.Common;
import com.selreza.android.model.NewNoteListRequestModel;
import com.selreza.android.request.CacheRequestTask;
import com.selreza.android.request.RequestController;
import com.selreza.android.rest.model.WholeRestRequestModel;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.XListView;
import com.selreza.android.utils.UrlConnect;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

public class WholeRestActivity extends SelrezaBaseActivity {

    /**
     * Passed as desc for the page 1 list; parseCityListData sends results with desc 0 to newView.
     */
    private static int NEW_TYPE = 0; //最新

    /**
     * Passed as desc for the page 0 list; results with desc 1 go to hotView.
     */
    private static int HOT_TYPE = 1; //精品

    private ViewPager viewPager;

    private TextView jingpinText;
    
    private TextView guanzhuText;
    
    private View hotHeader;
    
    private View newHeader;
    
    private View likeFooter;
    
    private NewRestListView hotView;
    
    private View hotPage;
    
    private View newPage;
    
    private NewRestListView newView;
  
    private boolean isBack = false;

    /**
     * Start position sent with newView's load-more request; nothing in this class changes it from
     * 0.
     */
    private int offset = 0;

    private boolean isGetMore = false;
    
    private int newViewType;
    
	private int isFirst = 0;
	
	private int isFirstLike = 0;
	
    private boolean isFirstClick = true;
    
    private boolean isFirstClick_1 = true;
    
    private float lastY;
    
    private float lastY_1;

    private int lvIndext2;

    private int lvIndext1;
    
    private String cityId;
    
    /**
     * Extra "type" from the launching intent, defaulting to 0, copied into every
     * WholeRestRequestModel as its type parameter.
     */
    private int type;
    //0：最新 ，1：精品
    private int desc;

    private boolean isRefresh;
    
    private ArrayList<JsonModelItem> hotList = new ArrayList<JsonModelItem>();
    
    private ArrayList<JsonModelItem> newList = new ArrayList<JsonModelItem>();
    
    private ArrayList<JsonModelItem> likeUserList = new ArrayList<JsonModelItem>();
    
    private ArrayList<View> mPoiContents = new ArrayList<View>();

    /**
     * Serves two fixed pages: position 0 is always hotPage and any other position is newPage. The
     * page View itself is the key object, which is why isViewFromObject compares by identity.
     */
    private PagerAdapter viewPagerAdapter = new PagerAdapter() {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view;
            if(position == 0){
                view = hotPage;
            }else{
                view = newPage;
            }
            if (container.indexOfChild(view) >= 0) {
                container.removeView(view);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            if(position == 0){
                view = hotPage;
            }else{
                view = newPage;
            }
            // A page can still be attached from an earlier instantiate, and adding a View that
            // already has this parent throws, so it is detached first.
            if (container.indexOfChild(view) >= 0) {
                container.removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return 2;
        }
    };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// init runs before the superclass onCreate, so the content view, listeners and first
		// requests are all set up before the base activity's own creation steps.
		init();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * cityid and type travel as the "cityId" and "type" extras that init reads back, so the key
	 * names must match in both places.
	 */
	public static void open(Context context, String cityid, int type) {
		Intent intent = new Intent(context, WholeRestActivity.class);
		intent.putExtra("cityId", cityid);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}
    
	public void init() {
		this.setContentView(R.layout.whole_rest_layout);
		
        viewPager = (ViewPager)findViewById(R.id.viewPager);
        
        cityId = getIntent().getStringExtra("cityId");
        // A missing extra falls back to 0.
        type = getIntent().getIntExtra("type", 0);
        
        jingpinText = (TextView)findViewById(R.id.jingpin);
        guanzhuText = (TextView)findViewById(R.id.guanzhu);
        
        findViewById(R.id.guanzhuLayout).setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
                // The right tab label switches to page 1; the check skips the call when that page
                // is already showing.
                if(viewPager.getCurrentItem() == 0){
                    viewPager.setCurrentItem(1);
                }
			}
		});
        
        findViewById(R.id.rest_back_button).setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				finish();
			}
		});
        
        findViewById(R.id.jingpinLayout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
                if(viewPager.getCurrentItem() == 1){
                    viewPager.setCurrentItem(0);
                }
			}
		});
        
        // Starting colours mark the left label as active, matching the pager's first page at
        // position 0; onPageSelected keeps them in step after that.
        jingpinText.setTextColor(getResources().getColor(R.color.orange));
        guanzhuText.setTextColor(getResources().getColor(R.color.white));
        
       
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				if(position == 0){
					jingpinText.setTextColor(getResources().getColor(R.color.orange));
					guanzhuText.setTextColor(getResources().getColor(R.color.white));
				}else if(position == 1){
					jingpinText.setTextColor(getResources().getColor(R.color.white));
					guanzhuText.setTextColor(getResources().getColor(R.color.orange));
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
        
        
        viewPager.setAdapter(viewPagerAdapter);
        
        //header view
        hotHeader = getLayoutInflater().inflate(
                R.layout.nice_header, null);
        
        newHeader = getLayoutInflater().inflate(
                R.layout.user_header, null);

        
        //footer view
        likeFooter = getLayoutInflater().inflate(
        		R.layout.note_footer, null);
        
        hotHeader.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				UrlConnect.parseUrl(WholeRestActivity.this, "http://www.app.example/note/vrule");
			}
		});
        
        hotPage = View.inflate(this, R.layout.new_rest_page, null);
        hotView = (NewRestListView) hotPage.findViewById(R.id.rest_listview);
        // Only pull-to-refresh is enabled and load-more stays off, so this list changes only
        // through whole-list replacements in parseCityListData.
        hotView.setPullLoadEnable(false);
        hotView.setPullRefreshEnable(true);
        hotView.setType(0);
        hotView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// Refresh reissues only the live request for the HOT_TYPE list, without the cache
				// step that makeRequest adds.
				request(new WholeRestRequestModel(cityId, HOT_TYPE, type));
			}
			
			@Override
			public void onLoadMore() {
			}
		});
        
        
        
        newPage = View.inflate(this, R.layout.new_rest_page, null);
        newView = (NewRestListView) newPage.findViewById(R.id.rest_listview);
        newView.setPullLoadEnable(false);
        newView.setPullRefreshEnable(true);
        newView.setType(1);
        newView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				request(new WholeRestRequestModel(cityId, NEW_TYPE, type));
			}
			
			@Override
			public void onLoadMore() {
				 // Sets isGetMore and requests a NewNoteListRequestModel page, starting at offset,
				 // through the get-more request type.
				 isGetMore = true;
	             NewNoteListRequestModel model = new NewNoteListRequestModel(1,"", offset);
	             RequestController.requestData(model, RequestController.REQUESTTYPE_HTTP_GETMORE, mDataRequestHandler);
			}
		});
        
        
        // Runs last because replies are written into hotView and newView, which must exist by
        // then.
        makeRequest();
		
	}
	@Override
    protected void handleDataRequestTaskMessage(int what, DataRequestTask task) {
       // Only WholeRestRequestModel tasks are handled here; messages for any other model pass
       // through untouched.
       if(task.getModel() instanceof WholeRestRequestModel){
           switch (what) {
           // Message code 2 decodes the body as UTF-8, parses it into the model and routes a
           // non-empty item list by its desc. An empty or null list leaves the current rows in
           // place, and any parse error is printed and swallowed.
           case 2:
               WholeRestRequestModel model = (WholeRestRequestModel) task.getModel();
	           try {
	               model.parseJson(new String(task.getResponse(),"UTF-8"), task);
	               ArrayList<JsonModelItem> list = model.getModelItemList();           
	               if (list !=null&&list.size() > 0) {
	                   parseCityListData(model,list);
	               }
	               // Set after any response parses without throwing, even when its list was empty.
	               isFirst = 1;
	               
	           } catch (Exception e) {
	               e.printStackTrace();
	           }
	           // Only non-cache tasks end the refresh animations on both lists; a cached result
	           // alone leaves them running.
	           if(!(task instanceof CacheRequestTask)){
	        	    hotView.stopRefresh();
	        	    newView.stopRefresh();
	           }
	           break;
           // Message code 3 only stops both refresh animations and leaves the list contents as
           // they were.
           case 3:
           	hotView.stopRefresh();
       	    newView.stopRefresh();
              break;    
           default:
               break;
           }
       }
	}
	
	/**
	 * Each list gets a cache request and then a live request with identical fields, so both map to
	 * the same WholeRestRequestModel cache key; all four carry the intent's cityId and type.
	 */
	public void makeRequest() {
        requestCache(new WholeRestRequestModel(cityId, HOT_TYPE, type));
        request(new WholeRestRequestModel(cityId, HOT_TYPE, type));
        
        requestCache(new WholeRestRequestModel(cityId, NEW_TYPE, type));
        request(new WholeRestRequestModel(cityId, NEW_TYPE, type));
    }
	
    public void parseCityListData(WholeRestRequestModel model, ArrayList<JsonModelItem> list) {
    	// The model's desc picks the target list, not the page on screen. For example, a model
    	// built with HOT_TYPE (1) fills hotView even while page 1 is showing. A desc other than 0
    	// or 1 is ignored.
    	int desc = model.getDesc();
		// Clears a shared static flag on every delivery.
		Common.isRefresh = false;
		
	    if(desc == HOT_TYPE){
	    	hotView.stopRefresh();
	    	
	    	hotView.setrestlist(list);
	    	hotView.update();
	    	// Each delivery replaces the whole list and jumps back to the first row.
	    	hotView.setSelection(0);
	    }else if(desc == NEW_TYPE){
	    	newView.stopRefresh();
	    	
	    	newView.setrestlist(list);
	    	newView.update();
	    	newView.setSelection(0);
	    }
	}

	

}

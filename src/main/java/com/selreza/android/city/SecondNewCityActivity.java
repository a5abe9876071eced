/*
 * Loads one city's page from the server and shows it as a list with a header. The header holds the
 * cover, the names, a favourite toggle, a share button and a grid of strategy links; the rows
 * below are a dish block, restaurants, notes, recommended places and complaint places. makeRequest
 * sends a SecondNewCityRequestModel, and each successful response reaches
 * handleDataRequestTaskMessage, which calls initHeaderView, then initContent, then save. Those
 * three share localCityModelItems, localList, hotList, cityModelItem and favItem, so their order
 * matters. SecondCityAdapter turns each entry of localList into a row view chosen by the entry's
 * model class.
 */
package com.selreza.android.city;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.city.model.MustDishListModelItem;
import com.selreza.android.city.model.NewCityLabelModelItem;
import com.selreza.android.city.model.NewRestListDetailModelItem;
import com.selreza.android.common.Common;
import com.selreza.android.model.FavHttpDelRequestModel;
import com.selreza.android.model.FavRequestModel;
import com.selreza.android.model.Item.FavHttpRequestModel;
import com.selreza.android.model.Item.FavModelItem;
import com.selreza.android.model.Item.HomeCItyInfoModelItem;
import com.selreza.android.model.Item.LocalCityModelItem;
import com.selreza.android.model.Item.NoteInfoModelItem;
import com.selreza.android.model.Item.RestLabelDetailModelItem;
import com.selreza.android.model.Item.UserLableModelItem;
import com.selreza.android.model.SecondNewCityRequestModel;
import com.selreza.android.note.AddRestActivity;
import com.selreza.android.note.NewNoteEditActivity;
import com.selreza.android.note.NewRestShowActivity;
import com.selreza.android.note.model.NewNoteDetailModelItemForShow;
import com.selreza.android.note.model.NewNoteModelItemForShow;
import com.selreza.android.note.model.NewNoteRestModelItem;
import com.selreza.android.note.model.NewTucaoRestModelItem;
import com.selreza.android.note.model.NewTuijianRestModelItem;
import com.selreza.android.personal.account.AccountActivity;
import com.selreza.android.request.RequestController;
import com.selreza.android.rest.WholeRestActivity;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.XListView;
import com.selreza.android.ui.YWFlowLayout;
import com.selreza.android.ui.YWGridLayout;
import com.selreza.android.utils.UrlConnect;
import com.selreza.android.selreza_sdk.base.common.YWCommon;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.utils.ConfigUtility;
import com.selreza.android.selreza_sdk.base.utils.DPIUtil;
import com.selreza.android.selreza_sdk.base.utils.DateTimeUtils;
import com.selreza.android.selreza_sdk.base.utils.MobClickEventUtils;
import com.selreza.android.selreza_sdk.base.utils.StringUtils;
import com.selreza.android.selreza_sdk.base.utils.YWLog;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SecondNewCityActivity extends SelrezaBaseActivity {
	private String					  id;
	/**
	 * Filled in onActivityResult from the selected strings and handed to the note editor; it is a
	 * field so the login callback opens the editor with the same list.
	 */
	private ArrayList<NewNoteModelItemForShow>	notes			= new ArrayList<NewNoteModelItemForShow>();
	/**
	 * Sections of the latest parsed response, each cast to LocalCityModelItem and picked out by
	 * its type string ("city", "dish", "strategy", "rest", "tuijian", "note", "tucao").
	 */
	private ArrayList<JsonModelItem>	  localCityModelItems	= new ArrayList<JsonModelItem>();
	/**
	 * Entries of the "strategy" section; the header grid adapter reads this list by index in
	 * getView and uses its size as its count.
	 */
	private ArrayList<JsonModelItem>	  hotList			= new ArrayList<JsonModelItem>();
	/**
	 * Flat row list for the page, and the same object that SecondCityAdapter keeps as mDatas;
	 * initHeaderView clears it and initContent refills it.
	 */
	private ArrayList<JsonModelItem>	  localList			= new ArrayList<JsonModelItem>();
	private HomeCItyInfoModelItem		  cityModelItem;
	private XListView			   homePageContents;
	private SecondCityAdapter		    localAdapter;
	private ImageView			   shareBtn;
	private ImageView			   favImage;
	private View				    homeHeader;
	private YWGridLayout			   mFlowLayout;
	private String				  name;
	private boolean				   isFav;
	/**
	 * Built in initHeaderView from the city's cover, detail url and name; it stays null until the
	 * first response is bound, so the share and favourite clicks do nothing before then.
	 */
	private FavModelItem			  favItem;
	private int				    noteNum		 = 0;
	/**
	 * Total restaurant count reported by the "rest" section, which can exceed the at most 5
	 * restaurant rows shown; rest rows compare it with 5 to decide on the "see all" link.
	 */
	private int				    restNum		  = 0;


	/**
	 * Puts the city id under the "id" extra, which onCreate reads back and every request for this
	 * screen uses.
	 */
	public static void open ( Context context , String cityId ) {
		Intent intent = new Intent( context, SecondNewCityActivity.class );
		intent.putExtra( "id", cityId );
		context.startActivity( intent );
	}

	// 更新fav按钮
	public void updateFavBtnState () {
		// Reads isFav, so callers set or flip isFav first; favImage is found in initView and must
		// exist before this runs.
		favImage.setImageResource( isFav ? R.drawable.new_fav_yes :
		    R.drawable.new_fav_no );
	}

	@Override
	protected void onCreate ( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		id = this.getIntent().getStringExtra( "id" );
		// The request goes out before the views are built, yet the response handler uses favImage,
		// mFlowLayout and homePageContents, so handling relies on initView having run by the time
		// a response arrives.
		makeRequest( 0 );
		initView();
	}

	/**
	 * Records the shown city in two comma-terminated history lists in ConfigUtility,
	 * "search_city_name" and "search_city_id", adding the value only when it is not already
	 * present; it does nothing while cityModelItem is null.
	 */
	public void save () {
		if (cityModelItem != null) {
			String name = cityModelItem.getName();
			String id = cityModelItem.getId();
			String old_name = ConfigUtility.getString( "search_city_name", "" );
			String old_id = ConfigUtility.getString( "search_city_id", "" );
			// A stored value such as "A,B," splits into ["A","B"] because split drops trailing
			// empty strings, so the comparison below never sees an empty piece.
			String[] name_arr = old_name.split( "," );
			String[] id_arr = old_id.split( "," );
			int i;

			if (!TextUtils.isEmpty( old_name )) {
				// Walks the names from the end and stops at the first match; the append happens
				// only when index 0 is reached without a match, e.g. old "A,B," and name "C" gives
				// "A,B,C,", while name "A" leaves it unchanged.
				for ( i = name_arr.length - 1 ; i >= 0 ; i-- ) {
					if (name.equals( name_arr[i] )) {
						break;
					}
					if (i == 0) {
						StringBuilder str = new StringBuilder( old_name );
						str.append( name + "," );
						ConfigUtility.putString( "search_city_name", str.toString() );
					}
				}
			} else {
				// An empty history starts with the single value and its trailing comma, the same
				// shape the append branch keeps.
				ConfigUtility.putString( "search_city_name", name + "," );
			}

			// Ids follow the same rule on their own, so a name and its id are each added only when
			// that exact value is absent from its own list.
			if (!TextUtils.isEmpty( old_id )) {
				for ( i = id_arr.length - 1 ; i >= 0 ; i-- ) {
					if (id.equals( id_arr[i] )) {
						break;
					}
					if (i == 0) {
						StringBuilder str = new StringBuilder( old_id );
						str.append( id + "," );
						ConfigUtility.putString( "search_city_id", str.toString() );
					}
				}
			} else {
				ConfigUtility.putString( "search_city_id", id + "," );
			}

		}
	}

	/**
	 * Asks for a cached copy of the city data and sends a fresh request through RequestController;
	 * a position of 0 selects the plain HTTP type and any other value selects the get-more type.
	 */
	public void makeRequest ( int postion ) {
		this.requestCache( new SecondNewCityRequestModel( id ) );
		SecondNewCityRequestModel mRecommendRequestModel = new SecondNewCityRequestModel( id );
		RequestController.requestData( mRecommendRequestModel, postion == 0 ? RequestController.REQUESTTYPE_HTTP
		    : RequestController.REQUESTTYPE_HTTP_GETMORE, this.mDataRequestHandler );
	}

	/**
	 * Builds the screen: the list view comes from the content layout, and the header is inflated
	 * on its own and added to the list, so its views are found through homeHeader rather than the
	 * activity.
	 */
	public void initView () {
		setContentView( R.layout.second_city_layout );
		//这个就是顶部布局了
		homeHeader = getLayoutInflater().inflate( R.layout.second_city_header, null );
		mFlowLayout = (YWGridLayout) homeHeader.findViewById( R.id.flowlayout );
		homePageContents = (XListView) SecondNewCityActivity.this
		    .findViewById( R.id.homePageContents );
		favImage = (ImageView) homeHeader.findViewById( R.id.city_fav_button );
		homeHeader.findViewById( R.id.city_back_button ).setOnClickListener(
		    new OnClickListener() {

			    @Override
			    public void onClick( View v ) {
				    SecondNewCityActivity.this.finish();
			    }
		    } );
		// Share sends an analytics event with the city id, then opens the share sheet with the
		// same sentence as title and text, the city cover as image and a web link ending in the
		// id.
		shareBtn = (ImageView) homeHeader.findViewById( R.id.share_button );
		shareBtn.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick ( View v ) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put( "yw_id", id );
				MobClickEventUtils.addEvent( SecondNewCityActivity.this, "ci_shc", map );
				// The title and cover come from favItem, so nothing is shared until a response has
				// been bound.
				if (favItem != null) {
					SecondNewCityActivity.this.openShare( "我在【食光】里发现了" + favItem.getTitle() + "有很多不错的餐厅。下载食光app，尽览全球热门城市精选美食。", "我在【食光】里发现了" + favItem.getTitle() + "有很多不错的餐厅。下载食光app，尽览全球热门城市精选美食。", null, favItem.getCover(), "http://www.foodapp.example/city/" + id );
				}
			}
		} );

		// Pull-to-refresh and load-more are both turned off; the listener still routes onRefresh
		// to refreshData, and onLoadMore does nothing.
		homePageContents.setPullRefreshEnable( false );
		homePageContents.addHeaderView( homeHeader );
		homePageContents.setPullLoadEnable( false ); //上拉刷新
		homePageContents
		    .setXListViewListener( new XListView.IXListViewListener() {
			    @Override
			    public void onRefresh () {
				    refreshData();
			    }

			    @Override
			    public void onLoadMore () {
			    }
		    } );

	}

	/**
	 * Unlike makeRequest this skips the cache step and uses the activity's own request path.
	 */
	private void refreshData () {
		this.request( new SecondNewCityRequestModel( id ) );
	}

	@Override
	protected void handleDataRequestTaskMessage ( int msg, DataRequestTask task ) {
		task.getRequestCategory();
		task.getRequestType();
		// The favourite add and delete requests sent from this activity reach this handler too;
		// the type check drops them and anything else that is not a city-page response.
		if (!(task.getModel() instanceof SecondNewCityRequestModel)) {
			return;
		}
		switch (msg) {

		// 2: request completed
		case 2:
			if (YWCommon.DEBUG) {
				YWLog.d( "dd", "RecommendRequestModel -->>getResponse = " + new String( task.getResponse() ) );
			}
			SecondNewCityRequestModel rModel = (SecondNewCityRequestModel) task
			    .getModel();
			try {
				// The body is decoded as UTF-8 before parsing; any exception while parsing or
				// building views is printed and swallowed, leaving the screen as it was.
				rModel.parseJson( new String( task.getResponse(), "UTF-8" ), task );
				localCityModelItems.clear();
				localCityModelItems = rModel.getModelItemList();
				// An empty or missing section list returns before any view or history update, so
				// the previous content stays on screen.
				if (localCityModelItems == null || localCityModelItems.size() == 0) {
					return;
				}

				// initHeaderView must come first: it sets cityModelItem and clears localList,
				// initContent then refills localList, and save reads the cityModelItem just set.
				initHeaderView();
				initContent();
				save();

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		}
	}

	/**
	 * Turns each section into rows or header views by its type string; sections are handled in
	 * response order, so the row order on screen follows the server's section order.
	 */
	private void initContent () {
		if (localCityModelItems == null || localCityModelItems.size() <= 0) {
			return;
		}
		// hotList is emptied once per call, while localList was already emptied by initHeaderView,
		// so both start fresh for each response.
		hotList.clear();
		for ( JsonModelItem item : localCityModelItems ) {
			LocalCityModelItem localCityModelItem = ( (LocalCityModelItem) item );
			// A dish section goes in whole as a single LocalCityModelItem row, and only when it
			// has at least one dish, so the dish block the adapter draws always has at least one
			// row of images.
			if (localCityModelItem.getType().equals( "dish" )) {
				if (localCityModelItem.getContent().size() != 0) {
					localList.add( localCityModelItem );
				}
			}
			//获取热门立即列表
			if (localCityModelItem.getType().equals( "strategy" )) {
				mFlowLayout.removeAllViews();
				hotList.addAll( localCityModelItem.getContent() );
				// Rows in the three-column grid round up: 7 entries give 7/3 = 2 with a remainder,
				// so 3 rows; 6 entries give exactly 2.
				int flowRows = 0;
				if (hotList.size() % 3 == 0) {
					flowRows = hotList.size() / 3;
				} else {
					flowRows = hotList.size() / 3 + 1;
				}
				// With no entries the grid keeps no children after removeAllViews and keeps its
				// old size and adapter.
				if (flowRows == 0) {
					continue;
				}
				// Height is rows of 30dp plus 4dp gaps between them, e.g. 3 rows give 3*30 + 2*4 =
				// 98dp, converted to pixels; the grid sits below the strategy title with 11dp side
				// margins.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				    LayoutParams.MATCH_PARENT, flowRows * DPIUtil.dip2px( 30 )
				                   + ( flowRows - 1 )
				                   * DPIUtil.dip2px( 4 ) );
				lp.addRule( RelativeLayout.BELOW, R.id.strategyTitleLayout );

				lp.setMargins( DPIUtil.dip2px( 11 ), DPIUtil.dip2px( 10 ), DPIUtil.dip2px( 11 ), 0 );
				mFlowLayout.setLayoutParams( lp );
				mFlowLayout.setGridAdapter( new YWGridLayout.GridAdatper() {

					@Override
					public View getView ( int i ) {
						// Each cell is built on demand from hotList at index i, and the entry is
						// final so the click listener keeps it.
						final NewCityLabelModelItem hItem = ( (NewCityLabelModelItem) hotList
						    .get( i ) );
						View item = getLayoutInflater().inflate( R.layout.loca_hot_item,
						    null );
						// Cell width is a third of the screen after 30dp of spacing; if the screen
						// is 1080px and dip2px(30) is 90, each cell is (1080-90)/3 = 330px wide
						// and 330*3/11 = 90px tall.
						int HOT_ITEM_WIDTH = ( Common._ScreenWidth
						                - DPIUtil.dip2px( 30 ) ) / 3;
						RelativeLayout mRelativeLayout = (RelativeLayout) item.findViewById( R.id.local_whole_layout );
						// The background drawable is looked up by the name "str_" plus the entry's
						// type number; getIdentifier returns 0 when no drawable has that name.
						mRelativeLayout.setBackgroundResource( getResouce( "str_" + hItem.getTypeNum() ) );
						TextView mTextView = (TextView) item.findViewById( R.id.local_hot_text );
						mTextView.setText( hItem.getTitle() );
						mTextView.setTextColor( SecondNewCityActivity.this.getResources()
						    .getColor( R.color.blackFont ) );
						mTextView.setGravity( Gravity.CENTER );
						int raw = hotList.size() % 3;
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						    HOT_ITEM_WIDTH, HOT_ITEM_WIDTH * 3 / 11 );
						mRelativeLayout.setLayoutParams( lp );
						item.setOnClickListener( new OnClickListener() {

							@Override
							public void onClick ( View v ) {
								// A "self" entry opens an empty note editor, going through login
								// first when the user is signed out; any other entry hands its url
								// to UrlConnect.
								if (hItem.getType().equals( "self" )) {
									final NewNoteDetailModelItemForShow item = new NewNoteDetailModelItemForShow( "", "", "", "" );
									if (Common.getLoginState()) {
										NewNoteEditActivity.open( SecondNewCityActivity.this, item, null );
									} else {
										AccountActivity.open( SecondNewCityActivity.this, new AccountActivity.LoginListener() {

											@Override
											public void onSuccess () {
												NewNoteEditActivity.open( SecondNewCityActivity.this, item, null );
											}

											@Override
											public void onFailed ( String err ) {
												Toast.makeText( SecondNewCityActivity.this, "请重新登录", Toast.LENGTH_SHORT ).show();
											}
										} );
									}
								} else {
									UrlConnect
									    .parseUrl( SecondNewCityActivity.this, hItem
									        .getUrl() );
								}

							}
						} );
						return item;
					}

					@Override
					public int getCount () {
						return hotList.size();
					}
				} );
			}
			if (localCityModelItem.getType().equals( "rest" )) {
				// Only the first five restaurants become rows, while restNum keeps the full total;
				// e.g. 8 entries and a total of 12 give 5 rows and a "see all 12" link on the last
				// one.
				restNum = localCityModelItem.getRestNum();
				int a = localCityModelItem.getContent().size() > 5 ? 5
				    : localCityModelItem.getContent().size();
				for ( int j = 0 ; j < a ; j++ ) {
					localList.add( localCityModelItem.getContent().get( j ) );
				}
			}
			if (localCityModelItem.getType().equals( "tuijian" )) {
				localList.addAll( localCityModelItem.getContent() );
			}
			// Every note entry becomes a row, and noteNum records how many came in this section.
			if (localCityModelItem.getType().equals( "note" )) {
				localList.addAll( localCityModelItem.getContent() );
				noteNum = localCityModelItem.getContent().size();
			}
			if (localCityModelItem.getType().equals( "tucao" )) {
				localList.addAll( localCityModelItem.getContent() );
			}
		}

		// The adapter is created once around localList; later responses change that same list
		// object, so notifying the existing adapter is enough.
		if (localAdapter == null) {
			localAdapter = new SecondCityAdapter( SecondNewCityActivity.this,
			    localList );
			localAdapter.notifyDataSetChanged();
			homePageContents.setAdapter( localAdapter );
		} else {
			localAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityResult ( int requestCode , int resultCode , Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );
		// Only request code 2 with RESULT_OK and non-null data is handled; the "select" string
		// array is turned into a note and handed to the editor.
		switch (requestCode) {
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					String selects[] = data.getStringArrayExtra( "select" );
					notes.clear();
					// notes is cleared first so repeated results don't pile up; each selected
					// string becomes one "img" item.
					for ( String s : selects ) {
						notes.add( new NewNoteModelItemForShow( "img", s, null ) );
					}
					// Signed-in users go straight to the editor; otherwise login runs first and
					// the editor opens from onSuccess with the same notes list, or a toast asks
					// the user to log in again.
					if (Common.getLoginState()) {
						NewNoteEditActivity.open( SecondNewCityActivity.this, null, notes );
					} else {
						AccountActivity.open( SecondNewCityActivity.this, new AccountActivity.LoginListener() {

							@Override
							public void onSuccess () {
								NewNoteEditActivity.open( SecondNewCityActivity.this, null, notes );
							}

							@Override
							public void onFailed ( String err ) {
								Toast.makeText( SecondNewCityActivity.this, "请重新登录", Toast.LENGTH_SHORT ).show();
							}
						} );
					}
				}
			}
		}
	}

	/**
	 * Binds the header from the "city" section: it builds the favourite record, sets the toggle
	 * state and its click handler, then shows the cover and the names.
	 */
	public void initHeaderView () {
		if (localCityModelItems == null || localCityModelItems.size() == 0) {
			return;
		}
		for ( JsonModelItem item : localCityModelItems ) {
			LocalCityModelItem localCityModelItem = ( (LocalCityModelItem) item );
			// The first "city" section wins because of the break; with none, cityModelItem keeps
			// its earlier value, and the steps below read it, so the response is expected to carry
			// one.
			if (localCityModelItem.getType().equals( "city" )) {
				cityModelItem = localCityModelItem.getHomeCItyInfoModelItem();
				break;
			}
		}
		//检查当前城市是否被收藏
		JSONObject favjson = new JSONObject();
		// The record holds cover, an app url built from the city id, and title; the same favItem
		// is used for the lookup, the add and the delete, so all three see the same fields.
		try {
			favjson.put( "cover", cityModelItem.getCover() );
			favjson.put( "url", "selreza://city/detail/" + cityModelItem.getId() );
			favjson.put( "title", cityModelItem.getName() );
		} catch (JSONException e) {
			e.printStackTrace();
		}

		favItem = new FavModelItem( favjson );
		// The state comes from the local favourite store held by FavRequestModel's single
		// instance, not from the server.
		isFav = FavRequestModel.getInstance().isInFavCity( favItem );

		updateFavBtnState();
		// A new listener replaces the old one on each successful response, so clicks always act on
		// the latest favItem and cityModelItem.
		favImage.setOnClickListener( new OnClickListener() {
			public void onClick ( View v ) {
				if (favItem != null) {
					// Removing sends analytics type "1", deletes the record from the local store
					// and then asks the server to delete it; adding sends type "0", stores it
					// locally and asks the server to add it.
					if (isFav) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put( "yw_id", id );
						map.put( "type", "1" );
						MobClickEventUtils.addEvent( SecondNewCityActivity.this, "ci_fac", map );
						FavRequestModel.getInstance().deleteCityFav( favItem );
						SecondNewCityActivity.this.request( new FavHttpDelRequestModel( FavHttpDelRequestModel.TYPE_CITY, cityModelItem.getId() ) );
					} else {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put( "yw_id", id );
						map.put( "type", "0" );
						MobClickEventUtils.addEvent( SecondNewCityActivity.this, "ci_fac", map );
						FavRequestModel.getInstance().addCityFav( favItem );
						SecondNewCityActivity.this.request( new FavHttpRequestModel( FavHttpRequestModel.TYPE_CITY, cityModelItem.getId() ) );
					}
					// The flag and the icon change right after the requests are sent, without
					// waiting for their responses.
					isFav = !isFav;
					updateFavBtnState();
				}

			}
		} );
		// Clearing here lets the initContent call that follows rebuild the rows from scratch;
		// calling initContent again without this step would append a second copy of every row.
		localList.clear();
		( (WebImageView) homeHeader.findViewById( R.id.home_image_view ) )
		    .setImageUrl( cityModelItem.getCover() );
		( (TextView) homeHeader.findViewById( R.id.new_city_name ) )
		    .setText( cityModelItem.getName() );
		// The English-name line is shown or hidden on every bind, so a later response without an
		// English name hides text left from an earlier one.
		if (!TextUtils.isEmpty( cityModelItem.getName_en() )) {
			homeHeader.findViewById( R.id.new_city_name_en ).setVisibility( View.VISIBLE );
			( (TextView) homeHeader.findViewById( R.id.new_city_name_en ) )
			    .setText( cityModelItem.getName_en() );
		} else {
			homeHeader.findViewById( R.id.new_city_name_en ).setVisibility( View.GONE );
		}
	}

	/**
	 * Inner class, so it reads the activity's restNum, cityModelItem, id and homePageContents
	 * directly; mDatas is the activity's localList, so counts track that list as it changes.
	 */
	public class SecondCityAdapter extends BaseAdapter {
		private Context		 mContext;
		private LayoutInflater     mInflater;
		private ArrayList<JsonModelItem> mDatas;

		public SecondCityAdapter ( Context c , ArrayList<JsonModelItem> hotDatas ) {
			mContext = c;
			mInflater = LayoutInflater.from( mContext );
			mDatas = hotDatas;
		}

		@Override
		public int getCount () {
			return mDatas.size();
		}

		@Override
		public Object getItem ( int position ) {
			return mDatas.get( position );
		}

		@Override
		public long getItemId ( int position ) {
			return position;
		}

		@Override
		public View getView ( int position , View convertView , ViewGroup parent ) {
			View gridView = null;
			// Two dish tiles share the width left after 11dp margins on each side and a 6dp gap;
			// if the screen is 1080px, dip2px(11) is 33 and dip2px(6) is 18, each tile is
			// (1080-66-18)/2 = 498px.
			int itemWidth = ( Common._ScreenWidth
			                - DPIUtil.dip2px( 11 ) * 2
			                - DPIUtil.dip2px( 6 ) ) / 2;
			final JsonModelItem jsonModelItem = mDatas.get( position );
			if (jsonModelItem instanceof LocalCityModelItem) {
				final LocalCityModelItem item = (LocalCityModelItem) jsonModelItem;
				// A recycled view is reused only when its tag, set at the end of the branch, is
				// the same model class; otherwise a fresh layout is inflated, so row layouts of
				// different types never mix.
				if (convertView == null) {
					gridView = mInflater.inflate( R.layout.local_dish_item, null );
				} else if (convertView.getTag() instanceof LocalCityModelItem) {
					gridView = convertView;
				} else {
					gridView = mInflater.inflate( R.layout.local_dish_item, null );
				}
				final LinearLayout localItemImages = (LinearLayout) gridView
				                .findViewById( R.id.localItemImages );
				// a recycled view still holds the rows added last time
				localItemImages.removeAllViews();
				TextView localDishTitle = ( (TextView) gridView
				                .findViewById( R.id.homePageItemTitle ) );
				localDishTitle.setText( "必吃美食" );
				View child;
				// two dishes per row
				for ( int j = 0 ; j < item.getContent().size() ; j = j + 2 ) {
					child = View.inflate( mContext, R.layout.local_dish_detail_item,
					    null );
					RelativeLayout leftLayout = (RelativeLayout) child
					                .findViewById( R.id.homePageItemImageLayout1 );
					WebImageView leftImage = (WebImageView) child
					                .findViewById( R.id.homePageItemImage1 );
					TextView leftTitle = (TextView) child
					                .findViewById( R.id.HomeItemTitle1 );
					TextView leftSubTitle = (TextView) child
					                .findViewById( R.id.HomeItemSubTitle1 );
					RelativeLayout rightLayout = (RelativeLayout) child
					                .findViewById( R.id.homePageItemImageLayout2 );
					WebImageView rightImage = (WebImageView) child
					                .findViewById( R.id.homePageItemImage2 );
					TextView rightTitle = (TextView) child
					                .findViewById( R.id.HomeItemTitle2 );
					TextView rightSubTitle = (TextView) child
					                .findViewById( R.id.HomeItemSubTitle2 );

					RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) leftLayout
					                .getLayoutParams();
					lp.width = itemWidth;
					RelativeLayout.LayoutParams lpr = (android.widget.RelativeLayout.LayoutParams) rightLayout
					                .getLayoutParams();
					lpr.width = itemWidth;

					// did counts filled slots in the row: the first hides the right tile and fills
					// the left, and a second re-shows and fills the right, so an odd last row
					// keeps its right tile hidden.
					for ( int i = j , did = 1 ; i < j + 2 ; i++ ) {
						if (i < item.getContent().size()) {
							final MustDishListModelItem detailModelItem = (MustDishListModelItem) item
							               .getContent().get( i );

							if (did == 1) {
								rightLayout.setVisibility( View.GONE );
								leftImage.setImageUrl( detailModelItem.getCover() );
								leftTitle.setText( detailModelItem.getName() );
								leftSubTitle.setText( detailModelItem.getSum() );
								leftLayout.setOnClickListener( new OnClickListener() {
									@Override
									public void onClick ( View v ) {
										UrlConnect.parseUrl( SecondNewCityActivity.this, detailModelItem.getUrl() );
									}
								} );
							} else {
								rightLayout.setVisibility( View.VISIBLE );
								rightImage.setImageUrl( detailModelItem.getCover() );
								rightTitle.setText( detailModelItem.getName() );
								rightSubTitle.setText( detailModelItem.getSum() );
								rightLayout.setOnClickListener( new OnClickListener() {
									@Override
									public void onClick ( View v ) {
										UrlConnect
										    .parseUrl( SecondNewCityActivity.this, detailModelItem
										        .getUrl() );
									}
								} );
							}
							did++;
						}
					}
					localItemImages.addView( child );
				}

				// The block starts collapsed, with only the first row visible.
				for ( int i = 0 ; i < localItemImages.getChildCount() ; i++ ) {
					if (i == 0) {
						localItemImages.getChildAt( i ).setVisibility(
						    View.VISIBLE );
					} else {
						localItemImages.getChildAt( i ).setVisibility(
						    View.GONE );
					}
				}
				TextView localRestMoreText = (TextView) gridView
				                .findViewById( R.id.local_rest_more );
				// With one row there is nothing to expand, so the link is hidden; otherwise it
				// shows the full dish count, e.g. 5 dishes give "展开全部5道特色菜".
				if (localItemImages.getChildCount() == 1) {
					localRestMoreText.setVisibility( View.GONE );
				} else {
					localRestMoreText.setText( "展开全部"
					                + item.getContent().size() + "道特色菜" );
				}
				localRestMoreText.setOnClickListener( new OnClickListener() {
					@Override
					public void onClick ( View v ) {
						// collapse to the first row if expanded, otherwise expand all rows
						if (localItemImages
						                .getChildAt( localItemImages.getChildCount() - 1 )
						                .isShown()) {
							for ( int i = 0 ; i < localItemImages
							                .getChildCount() ; i++ ) {
								if (i == 0) {
									localItemImages
									                .getChildAt( i )
									                .setVisibility(
									                    View.VISIBLE );
								} else {
									localItemImages
									                .getChildAt( i )
									                .setVisibility(
									                    View.GONE );
								}
							}
							// After collapsing, the list scrolls smoothly to position 2.
							homePageContents.smoothScrollToPosition( 2 );
						} else {
							for ( int i = 0 ; i < localItemImages
							                .getChildCount() ; i++ ) {
								localItemImages.getChildAt( i )
								                .setVisibility(
								                    View.VISIBLE );
							}
						}

					}
				} );

				// The tag marks this view as a dish block for the reuse check in later getView
				// calls.
				gridView.setTag( item );
			} else if (jsonModelItem instanceof NoteInfoModelItem) {
				if (convertView == null) {
					gridView = mInflater.inflate( R.layout.local_note_det_item, null );
				} else if (convertView.getTag() instanceof NoteInfoModelItem) {
					gridView = convertView;
				} else {
					gridView = mInflater.inflate( R.layout.local_note_det_item, null );
				}
				final NoteInfoModelItem item = (NoteInfoModelItem) jsonModelItem;
				// Only the first note row shows the section title, so the header appears once
				// above the note rows.
				if (item.isFirst()) {
					gridView.findViewById( R.id.homePageItemTitleLayoutWhole )
					                .setVisibility( View.VISIBLE );
					( (TextView) gridView.findViewById( R.id.homePageItemTitle ) )
					                .setText( "相关食记" );
				} else {
					gridView.findViewById( R.id.homePageItemTitleLayoutWhole )
					                .setVisibility( View.GONE );
				}
				WebImageView noteCover = (WebImageView) gridView.findViewById( R.id.cover ); //封面
				TextView noteTitle = (TextView) gridView.findViewById( R.id.name ); //标题
				TextView noteTime = (TextView) gridView.findViewById( R.id.time ); //时间
				WebImageView noteHeader = (WebImageView) gridView
				                .findViewById( R.id.authorHeader ); //作者
				TextView noteUserName = (TextView) gridView
				                .findViewById( R.id.authorName ); //用户名

				noteCover.setImageUrl( item.getCover() );
				noteTitle.setText( item.getName() );
				// The time string is parsed as a long before formatting, so it must hold digits
				// only.
				noteTime.setText( DateTimeUtils.getDate( Long.valueOf( item.getTime() ) ) );
				noteHeader.setImageUrl( item.getUser().getHeader() );
				noteUserName.setText( item.getUser().getUname() );
				gridView.setOnClickListener( new OnClickListener() {
					@Override
					public void onClick ( View v ) {
						UrlConnect.parseUrl( SecondNewCityActivity.this, item.getUrl() );
					}
				} );
				gridView.setTag( item );
			} else if (jsonModelItem instanceof NewRestListDetailModelItem) {
				if (convertView == null) {
					gridView = mInflater.inflate( R.layout.local_rest_detail_item, null );
				} else if (convertView.getTag() instanceof NewRestListDetailModelItem) {
					gridView = convertView;
				} else {
					gridView = mInflater.inflate( R.layout.local_rest_detail_item, null );
				}
				final NewRestListDetailModelItem item = (NewRestListDetailModelItem) jsonModelItem;
				// First and last flags decide the decoration: the first rest row shows the section
				// title; the last shows the "see all" link only when restNum is above 5; a single
				// row that is both first and last gets both.
				if (item.isFirst()) {
					gridView.findViewById( R.id.homePageItemTitleLayoutWhole )
					                .setVisibility( View.VISIBLE );
					if (item.isLast()) {
						if (restNum > 5) {
							gridView.findViewById( R.id.moreLayout )
							                .setVisibility( View.VISIBLE );
							gridView.findViewById( R.id.moreLayout )
							                .setOnClickListener( new OnClickListener() {
								                @Override
								                public void onClick ( View v ) {
									                // The link opens the full restaurant list for this
									                // city's id.
									                NewRestListActivity.open( SecondNewCityActivity.this, cityModelItem.getId(), "" ,false,false);
								                }
							                } );
							TextView localRestMoreText = (TextView) gridView
							                .findViewById( R.id.local_rest_more );
							localRestMoreText.setText( "查看全部"
							                + restNum + "家餐厅" );
						} else {
							gridView.findViewById( R.id.moreLayout )
							                .setVisibility( View.GONE );
						}

					} else {
						gridView.findViewById( R.id.moreLayout )
						                .setVisibility( View.GONE );
					}
					( (TextView) gridView.findViewById( R.id.homePageItemTitle ) )
					                .setText( "餐厅 编辑精选" );
				} else if (item.isLast()) {
					gridView.findViewById( R.id.homePageItemTitleLayoutWhole )
					                .setVisibility( View.GONE );
					if (restNum > 5) {
						gridView.findViewById( R.id.moreLayout )
						                .setVisibility( View.VISIBLE );
						gridView.findViewById( R.id.moreLayout )
						                .setOnClickListener( new OnClickListener() {
							                @Override
							                public void onClick ( View v ) {
								                NewRestListActivity.open( SecondNewCityActivity.this, cityModelItem.getId(), "" ,false,false);
							                }
						                } );
						TextView localRestMoreText = (TextView) gridView
						                .findViewById( R.id.local_rest_more );
						localRestMoreText.setText( "查看全部"
						                + restNum + "家餐厅" );
					} else {
						gridView.findViewById( R.id.moreLayout )
						                .setVisibility( View.GONE );
					}
				} else {
					gridView.findViewById( R.id.homePageItemTitleLayoutWhole )
					                .setVisibility( View.GONE );
					gridView.findViewById( R.id.moreLayout )
					                .setVisibility( View.GONE );
				}

				WebImageView noteCover = (WebImageView) gridView
				                .findViewById( R.id.cover ); //封面
				TextView noteTitle = (TextView) gridView.findViewById( R.id.name ); //标题
				TextView noteTime = (TextView) gridView
				                .findViewById( R.id.price );
				TextView noteHeader = (TextView) gridView
				                .findViewById( R.id.label );
				TextView noteUserName = (TextView) gridView
				                .findViewById( R.id.sum );

				noteCover.setImageUrl( item.getRestCover() );
				noteTitle.setText( item.getName() );
				// Cost is parsed as an integer; zero hides the price line, e.g. "80" shows
				// "80元/人".
				if (Integer.valueOf( item.getCost() ) != 0) {
					noteTime.setVisibility( View.VISIBLE );
					noteTime.setText( item.getCost() + "元/人" );
				} else {
					noteTime.setVisibility( View.GONE );
				}
				noteHeader.setText( item.getLabel() );
				// The row text falls back to the reason when the summary is empty.
				if (TextUtils.isEmpty( item.getRestSummary() )) {
					noteUserName.setText( item.getReason() );
				} else {
					noteUserName.setText( item.getRestSummary() );
				}

				gridView.setOnClickListener( new OnClickListener() {
					@Override
					public void onClick ( View v ) {
						UrlConnect.parseUrl( SecondNewCityActivity.this, item.getUrl() );
					}
				} );
				gridView.setTag( item );
			} else if (jsonModelItem instanceof NewTuijianRestModelItem) {
				if (convertView == null) {
					gridView = mInflater.inflate( R.layout.local_rest_tuijian_item, null );
				} else if (convertView.getTag() instanceof NewTuijianRestModelItem) {
					gridView = convertView;
				} else {
					gridView = mInflater.inflate( R.layout.local_rest_tuijian_item, null );
				}
				final NewTuijianRestModelItem item = (NewTuijianRestModelItem) jsonModelItem;
				// Same first and last rules for recommended places, plus a spacer that is hidden
				// on the last row and shown on the others.
				if (item.isFirst()) {
					gridView.findViewById( R.id.homePageItemTitleLayoutWhole )
					                .setVisibility( View.VISIBLE );
					if (item.isLast()) {
						gridView.findViewById( R.id.blankView2 )
						                .setVisibility( View.GONE );

						gridView.findViewById( R.id.moreLayout )
						                .setVisibility( View.VISIBLE );
						gridView.findViewById( R.id.moreLayout )
						                .setOnClickListener( new OnClickListener() {
							                @Override
							                public void onClick ( View v ) {
							                }
						                } );

					} else {
						gridView.findViewById( R.id.blankView2 )
						                .setVisibility( View.VISIBLE );
						gridView.findViewById( R.id.moreLayout )
						                .setVisibility( View.GONE );
					}
					( (TextView) gridView.findViewById( R.id.homePageItemTitle ) )
					                .setText( item.getTitle() );
				} else if (item.isLast()) {
					gridView.findViewById( R.id.homePageItemTitleLayoutWhole )
					                .setVisibility( View.GONE );
					gridView.findViewById( R.id.blankView2 )
					                .setVisibility( View.GONE );
					gridView.findViewById( R.id.moreLayout )
					                .setVisibility( View.VISIBLE );
					gridView.findViewById( R.id.moreLayout )
					                .setOnClickListener( new OnClickListener() {
						                @Override
						                public void onClick ( View v ) {
						                }
					                } );
				} else {
					gridView.findViewById( R.id.homePageItemTitleLayoutWhole )
					                .setVisibility( View.GONE );
					gridView.findViewById( R.id.moreLayout )
					                .setVisibility( View.GONE );
					gridView.findViewById( R.id.blankView2 )
					                .setVisibility( View.VISIBLE );
				}

				WebImageView noteCover = (WebImageView) gridView
				                .findViewById( R.id.cover ); //封面
				TextView noteTitle = (TextView) gridView.findViewById( R.id.name ); //标题
				TextView noteTime = (TextView) gridView
				                .findViewById( R.id.price );
				TextView noteHeader = (TextView) gridView
				                .findViewById( R.id.label );
				TextView noteUserName = (TextView) gridView
				                .findViewById( R.id.sum );

				int size;
				// Four or more images switch to the multi-image strip; fewer show the single cover
				// with the first image, or leave it unset when there are none.
				if (item.getImgList().size() >= 4) {
					size = 3;
				} else {
					size = 1;
				}
				if (size == 1) {
					noteCover.setVisibility( View.VISIBLE );
					gridView.findViewById( R.id.covers ).setVisibility( View.GONE );
					if (item.getImgList().size() != 0) {
						noteCover.setImageUrl( item.getImgList().get( 0 ).getValue() );
					}
				} else {
					gridView.findViewById( R.id.covers ).setVisibility( View.VISIBLE );
					noteCover.setVisibility( View.GONE );
					// With size 3 the loop runs k = 0 to 3, filling views named cover1 to cover4
					// that are resolved by name at runtime; at least four images are guaranteed by
					// the check above.
					for ( int k = 0 ; k <= size ; k++ ) {
						WebImageView covers = (WebImageView) gridView
						                .findViewById( getIdentifier( "cover"
						                                + ( k + 1 ) ) );
						covers.setImageUrl( item.getImgList().get( k ).getValue() );
					}
				}

				//填充标签
				YWFlowLayout labelLayout = ( (YWFlowLayout) gridView
				                .findViewById( R.id.flowlayout ) );
				// The label layout is emptied first because a recycled view still holds the labels
				// added last time.
				labelLayout.removeAllViews();
				ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
				                LayoutParams.WRAP_CONTENT,
				                LayoutParams.WRAP_CONTENT );

				lp.leftMargin = 0;
				lp.rightMargin = DPIUtil.dip2px( 6 );
				lp.topMargin = DPIUtil.dip2px( 4 );
				lp.bottomMargin = DPIUtil.dip2px( 4 );
				if (item.getLabelList().size() == 0) {
					gridView.findViewById( R.id.flowlayout )
					                .setVisibility( View.GONE );
				} else {
					gridView.findViewById( R.id.flowlayout )
					                .setVisibility( View.VISIBLE );
					for ( int m = 0 ; m < item.getLabelList().size() ; m++ ) {
						RelativeLayout mTextItemLayout = (RelativeLayout) getLayoutInflater()
						                .inflate( R.layout.tag_small_item, null );
						RelativeLayout mRelativeLayout = (RelativeLayout) mTextItemLayout
						                .findViewById( R.id.tagLayout );
						// Label colour comes from getIntFromStr of the label name modulo 7, mapped
						// to one of seven small tag drawables, so the same name always gets the
						// same colour.
						switch (StringUtils.getIntFromStr( item.getLabelList()
						                .get( m ).getName() ) % 7) {
						case 0:
							mRelativeLayout
							                .setBackgroundResource( R.drawable.tag1_small );
							break;
						case 1:
							mRelativeLayout
							                .setBackgroundResource( R.drawable.tag2_small );
							break;
						case 2:
							mRelativeLayout
							                .setBackgroundResource( R.drawable.tag3_small );
							break;
						case 3:
							mRelativeLayout
							                .setBackgroundResource( R.drawable.tag4_small );
							break;
						case 4:
							mRelativeLayout
							                .setBackgroundResource( R.drawable.tag5_small );
							break;
						case 5:
							mRelativeLayout
							                .setBackgroundResource( R.drawable.tag6_small );
							break;
						case 6:
							mRelativeLayout
							                .setBackgroundResource( R.drawable.tag7_small );
							break;
						}
						TextView mTextView = (TextView) mTextItemLayout
						                .findViewById( R.id.tag_text );
						mTextView.setText( item.getLabelList().get( m ).getName() );
						mTextView.setTextColor( SecondNewCityActivity.this.getResources().getColor( R.color.fontColor_1 ) );
						mTextView.setGravity( Gravity.CENTER );
						mTextView.setOnClickListener( new OnClickListener() {
							@Override
							public void onClick ( View v ) {
							}
						} );

						( (YWFlowLayout) gridView
						                .findViewById( R.id.flowlayout ) )
						                .addView( mTextItemLayout, lp );
					}
				}

				noteTitle.setText( item.getName() );
				if (!TextUtils.isEmpty( item.getPrice() )) {
					noteTime.setVisibility( View.VISIBLE );
					noteTime.setText( item.getPrice() + "/人" );
				} else {
					noteTime.setVisibility( View.GONE );
				}
				noteHeader.setText( item.getClass1() );
				if (!TextUtils.isEmpty( item.getDesc() )) {
					noteUserName.setText( item.getDesc() );
				} else {
					noteUserName.setText( "" );
				}

				WebImageView authorHeader = (WebImageView) gridView
				                .findViewById( R.id.authorHeader ); //作者
				( (TextView) gridView.findViewById( R.id.authorName ) )
				                .setText( item.getAuthor().getUname() );
				authorHeader.setImageUrl( item.getAuthor().getHeader() );
				// The author line shows the first author label's c_name and is hidden when the
				// author has no labels.
				if (item.getAuthor().getLabelList().size() != 0) {
					gridView.findViewById( R.id.authorDesc ).setVisibility(
					    View.VISIBLE );
					( (TextView) gridView.findViewById( R.id.authorDesc ) )
					                .setText( item.getAuthor().getLabelList().get( 0 ).getC_name() );
				} else {
					( (TextView) gridView.findViewById( R.id.authorDesc ) )
					                .setText( "" );
					gridView.findViewById( R.id.authorDesc ).setVisibility(
					    View.GONE );
				}
				( (TextView) gridView.findViewById( R.id.daren_count_tv ) )
				                .setText( "等" + item.getNum() + "位达人" );

				// Tapping the row opens the restaurant detail by its id; the two buttons below
				// open the whole-restaurant list and the add-restaurant screen for this city.
				gridView.setOnClickListener( new OnClickListener() {
					@Override
					public void onClick ( View v ) {
						NewRestShowActivity.open( SecondNewCityActivity.this, item.getId() );
					}
				} );
				gridView.findViewById( R.id.quanbuLayout ).setOnClickListener(
				    new OnClickListener() {
					    @Override
					    public void onClick ( View v ) {
						    // Recommended rows pass 1 as the last argument; complaint rows pass 0
						    // for the same screen.
						    WholeRestActivity.open( SecondNewCityActivity.this, SecondNewCityActivity.this.id, 1);
					    }
				    } );
				gridView.findViewById( R.id.fenxiangLayout ).setOnClickListener(
				    new OnClickListener() {
					    @Override
					    public void onClick ( View v ) {
						    // The add screen gets the activity's city id and the name from
						    // cityModelItem, so the header must already be bound.
						    AddRestActivity.open( SecondNewCityActivity.this, SecondNewCityActivity.this.id, cityModelItem.getName() );
					    }
				    } );
				gridView.setTag( item );
			} else if (jsonModelItem instanceof NewTucaoRestModelItem) {
				if (convertView == null) {
					gridView = mInflater.inflate( R.layout.loca_rest_tucao_item, null );
				} else if (convertView.getTag() instanceof NewTucaoRestModelItem) {
					gridView = convertView;
				} else {
					gridView = mInflater.inflate( R.layout.loca_rest_tucao_item, null );
				}
				final NewTucaoRestModelItem item = (NewTucaoRestModelItem) jsonModelItem;
				// Complaint rows follow the same first and last rules as recommended rows, but set
				// no click handler on their "more" layout and show no price or author labels.
				if (item.isFirst()) {
					gridView.findViewById( R.id.homePageItemTitleLayoutWhole )
					                .setVisibility( View.VISIBLE );
					if (item.isLast()) {
						gridView.findViewById( R.id.blankView2 )
						                .setVisibility( View.GONE );

						gridView.findViewById( R.id.moreLayout )
						                .setVisibility( View.VISIBLE );
					} else {
						gridView.findViewById( R.id.blankView2 )
						                .setVisibility( View.VISIBLE );
						gridView.findViewById( R.id.moreLayout )
						                .setVisibility( View.GONE );
					}
					( (TextView) gridView.findViewById( R.id.homePageItemTitle ) )
					                .setText( item.getTitle() );
				} else if (item.isLast()) {
					gridView.findViewById( R.id.homePageItemTitleLayoutWhole )
					                .setVisibility( View.GONE );
					gridView.findViewById( R.id.blankView2 )
					                .setVisibility( View.GONE );
					gridView.findViewById( R.id.moreLayout )
					                .setVisibility( View.VISIBLE );
				} else {
					gridView.findViewById( R.id.homePageItemTitleLayoutWhole )
					                .setVisibility( View.GONE );
					gridView.findViewById( R.id.moreLayout )
					                .setVisibility( View.GONE );
					gridView.findViewById( R.id.blankView2 )
					                .setVisibility( View.VISIBLE );
				}

				WebImageView noteCover = (WebImageView) gridView
				                .findViewById( R.id.cover ); //封面
				TextView noteTitle = (TextView) gridView.findViewById( R.id.name ); //标题
				TextView noteTime = (TextView) gridView
				                .findViewById( R.id.price );
				TextView noteHeader = (TextView) gridView
				                .findViewById( R.id.label );
				TextView noteUserName = (TextView) gridView
				                .findViewById( R.id.sum );

				int size;
				// Same image rule as recommended rows: four or more images fill cover1 to cover4,
				// otherwise the single cover.
				if (item.getImgList().size() >= 4) {
					size = 3;
				} else {
					size = 1;
				}
				if (size == 1) {
					noteCover.setVisibility( View.VISIBLE );
					gridView.findViewById( R.id.covers ).setVisibility( View.GONE );
					if (item.getImgList().size() != 0) {
						noteCover.setImageUrl( item.getImgList().get( 0 ).getValue() );
					}
				} else {
					gridView.findViewById( R.id.covers ).setVisibility( View.VISIBLE );
					noteCover.setVisibility( View.GONE );
					for ( int i = 0 ; i <= size ; i++ ) {
						WebImageView covers = (WebImageView) gridView
						                .findViewById( getIdentifier( "cover"
						                                + ( i + 1 ) ) );
						covers.setImageUrl( item.getImgList().get( i ).getValue() );
					}
				}

				//填充标签
				( (YWFlowLayout) gridView.findViewById( R.id.flowlayout ) )
				                .removeAllViews();
				ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
				                LayoutParams.WRAP_CONTENT,
				                LayoutParams.WRAP_CONTENT );

				lp.leftMargin = 0;
				lp.rightMargin = DPIUtil.dip2px( 6 );
				lp.topMargin = DPIUtil.dip2px( 4 );
				lp.bottomMargin = DPIUtil.dip2px( 4 );
				if (item.getLabelList().size() == 0) {
					gridView.findViewById( R.id.flowlayout )
					                .setVisibility( View.GONE );
				} else {
					gridView.findViewById( R.id.flowlayout )
					                .setVisibility( View.VISIBLE );
					for ( int m = 0 ; m < item.getLabelList().size() ; m++ ) {
						RelativeLayout mTextItemLayout = (RelativeLayout) getLayoutInflater()
						                .inflate( R.layout.tag_small_item, null );
						RelativeLayout mRelativeLayout = (RelativeLayout) mTextItemLayout
						                .findViewById( R.id.tagLayout );
						// Same modulo-7 colour rule, using the seven "t" tag drawables instead.
						switch (StringUtils.getIntFromStr( item.getLabelList()
						                .get( m ).getName() ) % 7) {
						case 0:
							mRelativeLayout
							                .setBackgroundResource( R.drawable.tag1t_small );
							break;
						case 1:
							mRelativeLayout
							                .setBackgroundResource( R.drawable.tag2t_small );
							break;
						case 2:
							mRelativeLayout
							                .setBackgroundResource( R.drawable.tag3t_small );
							break;
						case 3:
							mRelativeLayout
							                .setBackgroundResource( R.drawable.tag4t_small );
							break;
						case 4:
							mRelativeLayout
							                .setBackgroundResource( R.drawable.tag5t_small );
							break;
						case 5:
							mRelativeLayout
							                .setBackgroundResource( R.drawable.tag6t_small );
							break;
						case 6:
							mRelativeLayout
							                .setBackgroundResource( R.drawable.tag7t_small );
							break;
						}
						TextView mTextView = (TextView) mTextItemLayout
						                .findViewById( R.id.tag_text );
						mTextView.setText( item.getLabelList().get( m ).getName() );
						mTextView.setTextColor( SecondNewCityActivity.this.getResources().getColor( R.color.fontColor_1 ) );
						mTextView.setGravity( Gravity.CENTER );
						mTextView.setOnClickListener( new OnClickListener() {
							@Override
							public void onClick ( View v ) {
							}
						} );

						( (YWFlowLayout) gridView
						                .findViewById( R.id.flowlayout ) )
						                .addView( mTextItemLayout, lp );
					}
				}

				noteTitle.setText( item.getName() );
				noteHeader.setText( item.getClass1() );
				if (!TextUtils.isEmpty( item.getDesc() )) {
					noteUserName.setText( item.getDesc() );
				} else {
					noteUserName.setText( "" );
				}

				WebImageView authorHeader = (WebImageView) gridView
				                .findViewById( R.id.authorHeader ); //作者
				( (TextView) gridView.findViewById( R.id.authorName ) )
				                .setText( item.getAuthor().getUname() );
				authorHeader.setImageUrl( item.getAuthor().getHeader() );

				gridView.setOnClickListener( new OnClickListener() {
					@Override
					public void onClick ( View v ) {
						NewRestShowActivity.open( SecondNewCityActivity.this, item.getId() );
					}
				} );
				gridView.findViewById( R.id.quanbuLayout ).setOnClickListener(
				    new OnClickListener() {
					    @Override
					    public void onClick ( View v ) {
						    // Passes 0 where recommended rows pass 1.
						    WholeRestActivity.open( SecondNewCityActivity.this, SecondNewCityActivity.this.id, 0);
					    }
				    } );
				gridView.setTag( item );
			}
			return gridView;
		}
	}

	/**
	 * Looks up a view id by its name in this app's package; the platform returns 0 when no id has
	 * that name.
	 */
	private int getIdentifier ( String name ) {
		return getResources().getIdentifier( name, "id", this.getPackageName() );
	}

	/**
	 * Looks up a drawable by its name, as the strategy grid does for "str_" names; the result is 0
	 * when no drawable has that name.
	 */
	private int getResouce ( String name ) {
		return getResources().getIdentifier( name, "drawable", this.getPackageName() );
	}
}

/*
 * Shows four tabs of favourites, each a list without pull gestures whose rows open the item's URL
 * through UrlConnect. onCreate takes the four lists from the FavRequestModel instance, inflates
 * one page per tab from the same layout, and binds each page's list to an adapter built by
 * initAdatper. viewPagerAdapter hands those pre-built pages to the pager by position, in the order
 * notePage, restPage, dishPage, cityPage. onResume re-reads the lists and tells each adapter to
 * redraw.
 */
package com.selreza.android.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.adapter.BeanAdapter;
import com.selreza.android.model.FavRequestModel;
import com.selreza.android.model.Item.FavModelItem;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.ViewPager;
import com.selreza.android.ui.XListView;
import com.selreza.android.utils.UrlConnect;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.util.ArrayList;

public class FavListActivity extends SelrezaBaseActivity {

	private ViewPager viewPager;
	/**
	 * The order of this array, the icon array passed to init and the positions in viewPagerAdapter
	 * must agree: 0 note, 1 rest, 2 dish, 3 city.
	 */
	private String[] tabNames = { "食记", "餐厅", "菜品", "城市" };
	private View notePage;
	private View cityPage;
	private View restPage;
	private View dishPage;

	private XListView cityView;
	private XListView restView;
	private XListView dishView;
	private XListView noteView;
	private ArrayList<FavModelItem> itemList;
	private ArrayList<FavModelItem> cityList;
	private ArrayList<FavModelItem> restList;
	private ArrayList<FavModelItem> dishList;
	private ArrayList<FavModelItem> noteList;

	BeanAdapter noteAdapter;
	BeanAdapter cityAdapter;
	BeanAdapter dishAdapter;

	BeanAdapter restAdapter;

	public static void open(Context context) {
		Intent intent = new Intent(context, FavListActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favlist_page);

		viewPager = (ViewPager) findViewById(R.id.favViewPager);

		// Icons are passed in the same order as tabNames, so each tab gets its matching drawable.
		viewPager
				.init(tabNames, new int[] { R.drawable.fav_note, R.drawable.fav_rest,
						R.drawable.fav_dish, R.drawable.fav_city });
		viewPager.setAdapter(viewPagerAdapter);

		// The lists come from the shared FavRequestModel instance; this activity makes no request
		// of its own for them.
		cityList = FavRequestModel.getInstance().getFavCityList();
		restList = FavRequestModel.getInstance().getFavRestList();
		dishList = FavRequestModel.getInstance().getFavDishList();
		noteList = FavRequestModel.getInstance().getFavNoteList();

		// All four pages are inflated from the same layout, so each favPageList lookup below must
		// be made on its own page and not on the activity.
		notePage = View.inflate(this, R.layout.fav_page_item, null);
		cityPage = View.inflate(this, R.layout.fav_page_item, null);
		restPage = View.inflate(this, R.layout.fav_page_item, null);
		dishPage = View.inflate(this, R.layout.fav_page_item, null);

		cityView = (XListView) cityPage.findViewById(R.id.favPageList);
		noteView = (XListView) notePage.findViewById(R.id.favPageList);
		restView = (XListView) restPage.findViewById(R.id.favPageList);
		dishView = (XListView) dishPage.findViewById(R.id.favPageList);

		// Every page turns off both pull-to-refresh and load-more, so no list here reacts to pull
		// gestures.
		cityView.setPullLoadEnable(false);
		cityView.setPullRefreshEnable(false);

		restView.setPullLoadEnable(false);
		restView.setPullRefreshEnable(false);

		dishView.setPullLoadEnable(false);
		dishView.setPullRefreshEnable(false);

		noteView.setPullLoadEnable(false);
		noteView.setPullRefreshEnable(false);

		restAdapter = initAdatper(restList);
		cityAdapter = initAdatper(cityList);
		noteAdapter = initAdatper(noteList);
		dishAdapter = initAdatper(dishList);

		cityView.setAdapter(cityAdapter);
		restView.setAdapter(restAdapter);
		noteView.setAdapter(noteAdapter);
		dishView.setAdapter(dishAdapter);

		viewPager.showBubbleText(0);
		viewPager.showBubbleText(1);
		viewPager.showBubbleText(2);
		viewPager.showBubbleText(3);

		findViewById(R.id.fav_back_button).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	private PagerAdapter viewPagerAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			// Fixed at four pages, one for each entry in tabNames.
			return 4;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so comparing by identity is
			// enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view;
			// A position outside 0 to 3 falls back to notePage.
			switch (position) {
			case 0:
				view = notePage;
				break;
			case 1:
				view = restPage;
				break;
			case 2:
				view = dishPage;
				break;
			case 3:
				view = cityPage;
				break;
			default:
				view = notePage;
				break;
			}

			// A View can have only one parent, and addView throws if the page is still attached,
			// so a page already in the container is detached first.
			if (container.indexOfChild(view) >= 0) {
				container.removeView(view);
			}
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view;
			switch (position) {
			case 0:
				view = notePage;
				break;
			case 1:
				view = restPage;
				break;
			case 2:
				view = dishPage;
				break;
			case 3:
				view = cityPage;
				break;
			default:
				view = notePage;
				break;
			}

			// The pages live in fields and are reused, so destroying only detaches the view;
			// instantiateItem attaches the same object again later.
			if (container.indexOfChild(view) >= 0) {
				container.removeView(view);
			}
		}
	};

	public BeanAdapter initAdatper(final ArrayList<FavModelItem> list) {
		BeanAdapter adapter = new BeanAdapter(this, list, R.layout.fav_item,
				new String[] {}, new int[] {}) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				// Reads from the list captured when the adapter was built, not from the activity's
				// fields, so onResume's reassignment reaches this adapter only if the model
				// returns the same list objects.
				final FavModelItem item = list.get(position);
				// The listener is set again on every bind, so a recycled row opens the URL of the
				// item it now shows.
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						UrlConnect.parseUrl(FavListActivity.this, item.getUrl());
					}
				});
				WebImageView webImageView = (WebImageView) view
						.findViewById(R.id.favItemImage);
				webImageView.setImageUrl(item.getCover());
				TextView title = (TextView) view.findViewById(R.id.favTitle);
				title.setText(item.getTitle());
				return view;
			}
		};
		return adapter;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs after onCreate, so the four adapters already exist when they are notified
		// below.
		cityList = FavRequestModel.getInstance().getFavCityList();
		restList = FavRequestModel.getInstance().getFavRestList();
		dishList = FavRequestModel.getInstance().getFavDishList();
		noteList = FavRequestModel.getInstance().getFavNoteList();

		cityAdapter.notifyDataSetChanged();
		restAdapter.notifyDataSetChanged();
		dishAdapter.notifyDataSetChanged();
		noteAdapter.notifyDataSetChanged();

	}
}

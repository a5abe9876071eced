/*
 * Shows one dish's details, either fetched over HTTP by dish id or taken from a serialized item
 * passed in the launching intent for downloaded content. onCreate reads the intent extras in
 * initView, then getDishInfo picks the network or the local path. Both paths end in parsePoiData,
 * which fills the text sections, builds the favourite record and hands the image list to the
 * slider. Network replies reach handleDataRequestTaskMessage, which routes by request-model type:
 * a dish reply replaces dishItem, while favourite add and delete replies only raise a toast.
 */
package com.selreza.android.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.adapter.BeanAdapter;
import com.selreza.android.common.Common;
import com.selreza.android.model.DishRequestModel;
import com.selreza.android.model.FavHttpDelRequestModel;
import com.selreza.android.model.FavRequestModel;
import com.selreza.android.model.Item.DishDetailModelItem;
import com.selreza.android.model.Item.FavHttpModelItem;
import com.selreza.android.model.Item.FavHttpRequestModel;
import com.selreza.android.model.Item.FavModelItem;
import com.selreza.android.request.RequestController;
import com.selreza.android.ui.MyWebImageView;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.YWSliderView;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.utils.MobClickEventUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DishDetailActivity extends SelrezaBaseActivity {
	private TextView dishTitle;
	private TextView dishCook;
	private TextView dishMaterial;
	private TextView dishTaste;
	private TextView dishReason;
	/**
	 * Read from the "dishid" extra; the item-based open overload never sets it, so it stays null
	 * on the downloaded path.
	 */
	private String dishId;
	private BeanAdapter dishAdapter;
	private MyWebImageView dishImage;
	private int offset;
	private ViewPager themeView;
	private YWSliderView ywFlipperView;
	private View naviBtn;
	private ImageView backButton;
	private ImageView shareBtn;
	private ImageView favBtn;
	/**
	 * Stays null until parsePoiData builds it; the favourite and share buttons do nothing while it
	 * is null.
	 */
	private FavModelItem favItem;
	private boolean isFav;
	/**
	 * True when launched from RestaurantActivity, which keeps the navigate button hidden.
	 */
	private boolean fromRest;
	private DishDetailModelItem dishItem;
	/**
	 * Selects local data and local image paths instead of a network request.
	 */
	private boolean isDownload;
	private String cityId;

	/**
	 * The caller type decides fromRest, so a dish opened from a restaurant page does not offer
	 * navigation to a restaurant.
	 */
	public static void open(Context context, String dishId) {
		Intent i = new Intent(context, DishDetailActivity.class);
		i.putExtra("dishid", dishId);
		if (context instanceof RestaurantActivity) {
			i.putExtra("fromRest", true);
		} else {
			i.putExtra("fromRest", false);
		}
		context.startActivity(i);
	}

	/**
	 * Adds FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is not an Activity.
	 */
	public static void open2NewTask(Context context, String dishId) {
		Intent i = new Intent(context, DishDetailActivity.class);
		i.putExtra("dishid", dishId);
		if (context instanceof RestaurantActivity) {
			i.putExtra("fromRest", true);
		} else {
			i.putExtra("fromRest", false);
		}
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	/**
	 * Passes the whole item as a Serializable extra instead of an id; cityId later builds the
	 * local image folder path.
	 */
	public static void open(Context context, DishDetailModelItem item, String cityId, boolean isDownload) {
		Intent i = new Intent(context, DishDetailActivity.class);
		if (context instanceof RestaurantActivity) {
			i.putExtra("fromRest", true);
		} else {
			i.putExtra("fromRest", false);
		}
		i.putExtra("isDownload", isDownload);
		i.putExtra("data", item);
		i.putExtra("cityid", cityId);
		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first because getDishInfo depends on the fields it reads from the
		// intent.
		initView();
		getDishInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The slider is paused and resumed with the activity and stopped in onDestroy.
		if (null != ywFlipperView) {
			ywFlipperView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (null != ywFlipperView) {
			ywFlipperView.pause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != ywFlipperView) {
			ywFlipperView.stop();
		}
	}

	public void initView() {
		setContentView(R.layout.dish_activity);
		dishTitle = (TextView) findViewById(R.id.dishTitle);
		dishCook = (TextView) findViewById(R.id.cookText);
		dishMaterial = (TextView) findViewById(R.id.materialText);
		dishTaste = (TextView) findViewById(R.id.tasteText);
		dishReason = (TextView) findViewById(R.id.reasonText);
		themeView = (ViewPager) findViewById(R.id.viewPager);
		LinearLayout cursorLayout = (LinearLayout) findViewById(R.id.flipperCursors);
		ywFlipperView = new YWSliderView(DishDetailActivity.this, themeView, cursorLayout, 1.8f);
		dishId = getIntent().getStringExtra("dishid");
		// A missing extra defaults to true, which hides the navigate button.
		fromRest = getIntent().getBooleanExtra("fromRest", true);
		isDownload = getIntent().getBooleanExtra("isDownload", false);
		cityId = getIntent().getStringExtra("cityid");
		dishItem = (DishDetailModelItem) getIntent().getSerializableExtra("data");
		backButton = (ImageView) findViewById(R.id.dish_back_button);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		favBtn = (ImageView) findViewById(R.id.fav_button);
		// isFav is still false here, so the button starts unselected until parsePoiData checks the
		// stored favourites.
		updateFavBtnState();
        favBtn.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (favItem != null) {
                    if (isFav) {
                        HashMap<String, String> clickDishSubmitMap = new HashMap<String, String>();
                        clickDishSubmitMap.put("yw_id", dishId);
                        clickDishSubmitMap.put("type", "1");
                        MobClickEventUtils.addEvent(DishDetailActivity.this, "di_fac", clickDishSubmitMap);
                        // The local favourite store is changed right away, then the server is told
                        // using dishItem's id.
                        FavRequestModel.getInstance().deleteDishFav(favItem);
                        request(new FavHttpDelRequestModel(FavHttpDelRequestModel.TYPE_DISH, dishItem.getDishId()));
                    } else {
                        HashMap<String, String> clickDishSubmitMap = new HashMap<String, String>();
                        clickDishSubmitMap.put("yw_id", dishId);
                        clickDishSubmitMap.put("type", "0");
                        MobClickEventUtils.addEvent(DishDetailActivity.this, "di_fac", clickDishSubmitMap);
                        FavRequestModel.getInstance().addDishFav(favItem);
                        request(new FavHttpRequestModel(FavHttpRequestModel.TYPE_DISH, dishItem.getDishId()));
                    }
                    // The toggle does not wait for the server reply; a failed reply leaves the
                    // local state and button as toggled.
                    isFav = !isFav;
                    updateFavBtnState();
                }
            }
        });
		shareBtn = (ImageView) findViewById(R.id.share_button);
		shareBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
			    // 友盟统计
			    HashMap<String, String> shareMap = new HashMap<String, String>();
			    shareMap.put("yw_id", dishId);
			    MobClickEventUtils.addEvent(DishDetailActivity.this, "di_shc", shareMap);
			    
				// Sharing needs favItem for the cover image, so taps before the dish has loaded
				// are ignored.
				if (favItem != null) {
					openShare("我在【食光】里发现了一道喜欢的菜，一定要去吃。下载食光app，尽览全球热门城市精选美食。", null, favItem.getCover(),
							"http://www.sample-host.example/dish/" + dishItem.getDishId());
				}
			}
		});
	}

	public void updateFavBtnState() {
		favBtn.setImageResource(isFav ? R.drawable.top_fav_1 : R.drawable.top_fav_1_un);
	}

	/**
	 * Sends a cache request and then a separate network request, both built from dishId; start 0
	 * selects the plain HTTP type and any other value the get-more type. getDishInfo always passes
	 * 0.
	 */
	public void makeRequest(int start) {
		requestCache(new DishRequestModel(dishId));
		DishRequestModel dish = new DishRequestModel(dishId);
		RequestController.requestData(dish, start == 0 ? RequestController.REQUESTTYPE_HTTP : RequestController.REQUESTTYPE_HTTP_GETMORE,
				mDataRequestHandler);
	}

	@Override
	protected void handleDataRequestTaskMessage(int what, DataRequestTask task) {
		// Only message code 2 is handled for each model type; any other code is ignored.
		if (task.getModel() instanceof DishRequestModel) {
			switch (what) {
			case 2:
				DishRequestModel dishModel = (DishRequestModel) task.getModel();
				try {
					// The raw response bytes are decoded as UTF-8 before JSON parsing.
					String textString = new String(task.getResponse(), "UTF-8");
					dishModel.parseJson(textString, task);
					offset = dishModel.getOffset();
					// An empty item list makes get(0) throw; the catch below swallows it and
					// leaves the page unchanged.
					DishDetailModelItem item = (DishDetailModelItem) dishModel.getModelItemList().get(0);
					if (item != null) {
						// Replacing dishItem makes the favourite, share and navigate actions use
						// the server's data.
						dishItem=item;
						parsePoiData(item);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		} else if (task.getModel() instanceof FavHttpRequestModel) {
			switch (what) {
			case 2:
				FavHttpRequestModel favModel = (FavHttpRequestModel) task.getModel();
				try {
					String textString = new String(task.getResponse(), "UTF-8");
					favModel.parseJson(textString, task);
					FavHttpModelItem favItem = (FavHttpModelItem) favModel.getModelItemList().get(0);
					// A toast appears only when the flag equals "1"; any other value gives no
					// feedback.
					if (favItem.getIsSucess().equals("1")) {
					    Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		} else if (task.getModel() instanceof FavHttpDelRequestModel) {
			switch (what) {
			case 2:
				FavHttpDelRequestModel favModel = (FavHttpDelRequestModel) task.getModel();
				try {
					String textString = new String(task.getResponse(), "UTF-8");
					favModel.parseJson(textString, task);
					FavHttpModelItem favItem = (FavHttpModelItem) favModel.getModelItemList().get(0);
					if (favItem.getIsSucess().equals("1")) {
						Toast.makeText(this, "取消成功", Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * With an empty dishId on the network path nothing is requested, so the scroll view, which
	 * only parsePoiData makes visible, stays hidden.
	 */
	public void getDishInfo() {
		if (!isDownload) {
			if (TextUtils.isEmpty(dishId)) {
				return;
			}
			makeRequest(0);
		} else {
			getDishFromDownload();
		}
	}

	public void getDishFromDownload() {

		// The background thread only posts a message, so parsePoiData, which touches views, runs
		// on the main thread through the handler.
		new Thread() {
			public void run() {
				try {
					if (dishItem != null) {
						loadFromLocalHandler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
				}
			};
		}.start();
	}

	/**
	 * Created during activity construction on the main thread, so messages are handled on the main
	 * looper.
	 */
	private Handler loadFromLocalHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				parsePoiData(dishItem);
				break;
			// Code 1 is accepted but does nothing.
			case 1:
				break;
			}
		};
	};

	/**
	 * A null item leaves every view untouched.
	 */
	public void parsePoiData(DishDetailModelItem item) {
		if (item != null) {
			
		    findViewById(R.id.scrollview).setVisibility(View.VISIBLE);
            JSONObject favjson = new JSONObject();
            try {
                favjson.put("cover", item.getImgUrl());
                // The favourite record holds cover, dish URL and title; isInFavDish matches
                // against this record to restore the button state.
                favjson.put("url", "selreza://dish/detail/" + item.getDishId());
                favjson.put("title", item.getDishName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            favItem = new FavModelItem(favjson);
            isFav = FavRequestModel.getInstance().isInFavDish(favItem);
            updateFavBtnState();
            dishTitle.setText(item.getDishName());
            if (!TextUtils.isEmpty(item.getDishNameE())) {
                android.widget.TextView subTitle = (android.widget.TextView) findViewById(R.id.dishSubTitle);
                subTitle.setText(item.getDishNameE());
            } else {
                findViewById(R.id.dishSubTitle).setVisibility(View.GONE);
            }
            // The reason section falls back to the description, shown on a single line; the same
            // description also fills the cook section below.
            if (!TextUtils.isEmpty(item.getDishReason())) {
                findViewById(R.id.reasonLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.divider4).setVisibility(View.VISIBLE);
                dishReason.setText(item.getDishReason());
            } else {
                if (!TextUtils.isEmpty(item.getDishDesc())) {
                    findViewById(R.id.reasonLayout).setVisibility(View.VISIBLE);
                    findViewById(R.id.divider4).setVisibility(View.VISIBLE);
                    dishReason.setText(item.getDishDesc());
                    dishReason.setSingleLine();
                } else {
                    findViewById(R.id.reasonLayout).setVisibility(View.GONE);
                    findViewById(R.id.divider4).setVisibility(View.GONE);
                }
            }

            // divider4 is shared with the reason section and this check runs later, so it wins: a
            // non-empty reason with an empty taste leaves divider4 hidden.
            if (TextUtils.isEmpty(item.getDishTaste())) {
                findViewById(R.id.tasteLayout).setVisibility(View.GONE);
                findViewById(R.id.divider4).setVisibility(View.GONE);
            } else {
                findViewById(R.id.tasteLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.divider4).setVisibility(View.VISIBLE);
                dishTaste.setText(item.getDishTaste());
            }

            if (TextUtils.isEmpty(item.getDishMaterial())) {
                findViewById(R.id.materialLayout).setVisibility(View.GONE);
                findViewById(R.id.divider2).setVisibility(View.GONE);
            } else {
                findViewById(R.id.materialLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.divider2).setVisibility(View.VISIBLE);
                dishMaterial.setText(item.getDishMaterial());
            }
            // The cook section shows the description, not a separate cooking field.
            if (TextUtils.isEmpty(item.getDishDesc())) {
                findViewById(R.id.cookLayout).setVisibility(View.GONE);
                findViewById(R.id.divider3).setVisibility(View.GONE);
            } else {
                findViewById(R.id.cookLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.divider3).setVisibility(View.VISIBLE);
                dishCook.setText(item.getDishDesc());
            }
            showImage(item.getImgList());
            // The navigate button is only wired when not opened from a restaurant; its click reads
            // dishItem's restaurant id at tap time.
            if (!fromRest) {
                naviBtn = findViewById(R.id.navigate_btn);
                naviBtn.setVisibility(View.VISIBLE);
                naviBtn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        RestaurantActivity.open(DishDetailActivity.this, dishItem.getRestid(), "");
                    }
                });
            }
        
		}

	}

	/**
	 * In downloaded mode images load from the folder PATH_CITYINFO + cityId + "/", so cityId "12"
	 * gives PATH_CITYINFO followed by "12/"; otherwise the list is handed to the slider as is.
	 */
	private void showImage(ArrayList<String> imgList) {
		if (isDownload) {
			ywFlipperView.updateLocal(imgList,Common.PATH_CITYINFO+cityId+"/");
		} else {
			ywFlipperView.updata(imgList);
		}
	}
}

/*
 * Lists the city packages stored by the download database and lets the user open a city, resume or
 * pause its download, or delete it in an edit mode. Each resume, onResume starts a thread that
 * posts initCities through mDataRequestHandler; initCities fills cityList from DbManager, picks
 * the shown subset, hands it to the adapter and sizes the ListView. The adapter's getView builds
 * each row from the item's stored JSON or the cityinfo file on disk. Progress arrives from the
 * shared CityDownLoadController through downloadHandler, which patches visible rows in place.
 * cityList, cityListForShow and isModifyMode are shared by the adapter, the handler and the click
 * listeners.
 */
package com.selreza.android.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.adapter.BeanAdapter;
import com.selreza.android.common.Common;
import com.selreza.android.database.DbManager;
import com.selreza.android.database.model.CityDataModelItem;
import com.selreza.android.model.CityDownLoadRequestModel;
import com.selreza.android.model.Item.CityListModelItem;
import com.selreza.android.request.CityDownLoadController;
import com.selreza.android.request.CityDownloadRequestTask;
import com.selreza.android.ui.DownloadInfoView;
import com.selreza.android.ui.EditText;
import com.selreza.android.ui.TextView;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.RequestModel;
import com.selreza.android.selreza_sdk.base.utils.DPIUtil;
import com.selreza.android.selreza_sdk.base.utils.FileUtils;
import com.selreza.android.selreza_sdk.base.utils.WifiUtil;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 我的下载
 * 
 */
public class MyDownloadActivity extends SelrezaBaseActivity {

	/**
	 * Upper bound for the list's height, set in init and applied in initCities.
	 */
	private int contentHeight;

	private int coverWidth;

	private BeanAdapter cityAdapter;

	/**
	 * Every downloaded item loaded from DbManager; the handler searches it by id, so its objects
	 * must be the same ones the adapter shows.
	 */
	private ArrayList<CityDataModelItem> cityList;

	/**
	 * Items the adapter shows; with no keyword it is the very same list object as cityList, so a
	 * change through either name affects both.
	 */
	private ArrayList<CityDataModelItem> cityListForShow;

	private ListView cityListView;

	/**
	 * When true, rows show the delete button instead of download progress.
	 */
	private boolean isModifyMode = false;

	private ProgressDialog mProgressDialog;
	
	/**
	 * Shown when a pause is requested and dismissed by downloadHandler on message 3 or 4.
	 */
	private ProgressDialog pauseDialog;

	private View mBackBtn;

	private TextView editBtn;

	private CityDownLoadController cityDownloadController = CityDownLoadController
			.getInstance();

	/**
	 * A null context is ignored and nothing starts.
	 */
	public static void open(Context context) {
		if (context != null) {
			Intent intent = new Intent(context, MyDownloadActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.download_layout);
		// Runs after setContentView because init looks up views in that layout.
		init();
		
	}

	private void init() {
		// Example: if dip2px(48) returns 144, a 1920 px screen with a 75 px status bar gives 1920
		// - 75 - 144 = 1701 px.
		contentHeight = Common._ScreenHeight
				- Common.STATUS_BAR_HEIGHT - DPIUtil.dip2px(48);
		mProgressDialog = new ProgressDialog(this);
		pauseDialog = new ProgressDialog(this);
		mBackBtn = findViewById(R.id.download_back_button);
		editBtn = (TextView) findViewById(R.id.download_edit_button);
		// The label is chosen from the old mode before modifyMode flips it, so entering edit mode
		// shows the done label and leaving it shows the delete label.
		editBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isModifyMode) {
					editBtn.setText("删除");
				} else {
					editBtn.setText("完成");
				}
				modifyMode(!isModifyMode);
			}
		});
		mBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The from/to arrays are empty, so the base adapter only inflates download_item and all
		// binding happens in this getView; the list it finally shows is supplied later by
		// initCities through setData.
		cityAdapter = new BeanAdapter(this, cityListForShow,
				R.layout.download_item, new String[] {
				}, new int[] {
				}) {

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {

				final CityDataModelItem dbItem = (CityDataModelItem) getItem(position);
				View view = super.getView(position, convertView, parent);
				// The row's tag holds its item so downloadHandler and cityDownloadBtnClickListener
				// can get the item back from the view.
				view.setTag(dbItem);

				// Any failure while filling the row is swallowed, and a freshly inflated, unfilled
				// view is returned instead of a recycled row holding another item's data.
				try {
					// The row's description comes from the item's stored JSON; if that does not
					// parse, it falls back to the cityinfo file under PATH_CITYINFO/<id>/, first
					// as JSON text and then as a serialized object.
					JSONObject itemObj = null;
					try {
						itemObj = new JSONObject(dbItem.getmJson());
					} catch (JSONException e1) {
					}

					CityListModelItem item = null;
					if (itemObj != null)
						item = new CityListModelItem(itemObj);
					else {

						try {
							JSONObject obj = new JSONObject(FileUtils
									.readTextFromFile(new File(
											Common.PATH_CITYINFO
													+ dbItem.getmId()
													+ "/cityinfo")));

							item = new CityListModelItem(obj);
						} catch (Exception e) {
							item = (CityListModelItem) FileUtils
									.readObjectFromFile(new File(
											Common.PATH_CITYINFO
													+ dbItem.getmId()
													+ "/cityinfo"));
						}
					}

					RelativeLayout titleLayout = (RelativeLayout) view
							.findViewById(R.id.cityDownloadTitleLayout);
					
					// The item is looked up again by position when clicked, and CityActivity opens
					// only if that item's stored JSON parses into a CityListModelItem.
					titleLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							final CityDataModelItem item = cityListForShow.get(position);
							
							CityListModelItem noteItem = null;
							try {
								noteItem = new CityListModelItem(new JSONObject(item.getmJson()));
							} catch (Exception e) {
								e.printStackTrace();
							}
							if(noteItem != null){
								CityActivity.open(MyDownloadActivity.this, item.getmId());
							}
							
						}
					});
					TextView title = (TextView) view
							.findViewById(R.id.cityName);
					title.setText(item.getCityName());

					TextView subTitle = (TextView) view
							.findViewById(R.id.citySummary);
					subTitle.setText(item.getCitySummary());

					WebImageView imageView = (WebImageView) view
							.findViewById(R.id.cityPictrue);
					imageView.setImageUrl(item.getImgUrl());

					View cityDeleteButton = view
							.findViewById(R.id.cityDeleteButton);
					DownloadInfoView cityDownloadInfo = (DownloadInfoView) view
							.findViewById(R.id.cityDownloadInfo);
					android.widget.TextView cityDownloadText = (android.widget.TextView) view
							.findViewById(R.id.cityDownloadText);
					View cityDownloadBtnLayout = view
							.findViewById(R.id.cityDownloadBtnLayout);
					// The button layout is tagged with the whole row, so the shared listener can
					// reach both the row's item and its DownloadInfoView.
					cityDownloadBtnLayout.setTag(view);
					cityDownloadBtnLayout.setOnClickListener(cityDownloadBtnClickListener);

					// 状态: 0/1 暂停, 2 下载中, 3 下载完成
					int state = dbItem.getmDownState();
					int rate = 0;

					// rate is progress * 100 / total in integer division; e.g. progress 512 of
					// total 2048 gives 25. A total of 0 or less leaves rate at 0, and a rate of
					// exactly 100 marks the in-memory item complete.
					if (state != CityDataModelItem.DOWN_STATE_COMPLETE) {

						if (dbItem.getTotal() > 0) {
							rate = cityDownloadController.getProgress(dbItem.getmId()) * 100
									/ dbItem.getTotal();
						}
						if (rate == 100) {
							state = CityDataModelItem.DOWN_STATE_COMPLETE;
							dbItem.setmDownState(state);
						}

						cityDownloadInfo.setBookId(item.getCityId());

					}

					// NO and PAUSE both draw the paused style (mode 1), DOWNLOADING draws mode 2,
					// and COMPLETE hides the progress view and shows the finished text; any other
					// state leaves the inflated visibilities as they are.
					if (!isModifyMode) {

						cityDeleteButton.setVisibility(View.GONE);
						cityDownloadInfo.setVisibility(View.VISIBLE);
						cityDownloadBtnLayout.setVisibility(View.VISIBLE);

						switch (state) {
						case CityDataModelItem.DOWN_STATE_NO:
						case CityDataModelItem.DOWN_STATE_PAUSE: {

							cityDownloadInfo.setVisibility(View.VISIBLE);
							cityDownloadText.setVisibility(View.GONE);

							cityDownloadInfo
									.updata(rate, 1);
							break;
						}
						case CityDataModelItem.DOWN_STATE_DOWNLOADING: {

							cityDownloadInfo.updata(rate,
									2);
							cityDownloadText.setVisibility(View.GONE);

							break;
						}
						case CityDataModelItem.DOWN_STATE_COMPLETE: {

							cityDownloadInfo.setVisibility(View.GONE);
							cityDownloadText.setVisibility(View.VISIBLE);

							break;
						}
						}
					} else {

						// In edit mode only the delete button is shown, and it carries the item in
						// its tag so its listener deletes the right entry even when the row is
						// recycled.
						cityDownloadBtnLayout.setVisibility(View.VISIBLE);
						cityDownloadInfo.setVisibility(View.GONE);
						cityDownloadText.setVisibility(View.GONE);
						cityDeleteButton.setVisibility(View.VISIBLE);
						cityDeleteButton.setTag(dbItem);
						cityDeleteButton.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								final CityDataModelItem item = (CityDataModelItem) v
										.getTag();

								AlertDialog.Builder dialog = new AlertDialog.Builder(
										MyDownloadActivity.this);
								dialog.setPositiveButton("删除",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

												// Removes the item from both lists, stops its task
												// and deletes its stored content through the
												// controller, then redraws; once nothing is left the
												// edit button is hidden. Any exception here is
												// dropped, leaving the list as far as it got.
												try {
													cityList.remove(item);
													cityListForShow.remove(item);
													
													cityDownloadController.removeTask(item.getmId());
													cityDownloadController.deleteTravelNote(item.getmId());
													
													notifyDataSetChanged();
													
													if(cityListForShow.size() == 0){
														editBtn.setVisibility(View.GONE);
													}
												} catch (Exception e) {

												}
											}
										});
								dialog.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

												dialog.dismiss();
											}
										});

								String toShow = item.getName();

								dialog.setTitle("确认删除: " + toShow
										+ "?");

								dialog.show();

							}
						});
					}
				} catch (Exception e) {
					// If filling the row fails, a fresh unfilled view replaces it so no recycled
					// row keeps another item's data.
					view = super.getView(position, null, parent);
					view.setTag(dbItem);
				}

				return view;
			}
		};
		cityListView = (ListView) findViewById(R.id.download_content);
		cityListView.setAdapter(cityAdapter);
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});
		
		// Registers downloadHandler with the controller under the key "-1"; the handler expects
		// every message's obj to be a DataRequestTask.
		cityDownloadController.addObserver("-1",downloadHandler);
		
	}
	
	/**
	 * Created on the activity's thread, so messages are handled on the main looper; only tasks in
	 * the "downloadCityInfo" category are acted on.
	 */
	private Handler downloadHandler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {

            DataRequestTask task = (DataRequestTask)msg.obj;
            if(task.getRequestCategory().equals("downloadCityInfo")) {

                final CityDownloadRequestTask noteTask = (CityDownloadRequestTask)task;
                final String id = noteTask.getId();

                switch(msg.what) {

                // 更新下载进度
                case 6: {
                	// Message 6 is a progress tick: the item is found by id in cityList, its
                	// position in cityListForShow is checked against the visible range, and only a
                	// visible row is redrawn; e.g. first visible 3 and position 5 gives
                	// getChildAt(2). Off-screen rows pick up progress on their next getView.
                	try {
						ArrayList<CityDataModelItem> showList = cityList;
						for(CityDataModelItem item : showList) {

						    if(item.getmId().equals(id)) {

						        int index = cityListForShow.indexOf(item);

						        if(index>=cityListView.getFirstVisiblePosition()&&
						                index<=cityListView.getLastVisiblePosition()) {

						            View view = cityListView.getChildAt(index-cityListView.getFirstVisiblePosition());
						            DownloadInfoView infoView = (DownloadInfoView)view.findViewById(R.id.cityDownloadInfo);

						            CityDataModelItem dbItem = (CityDataModelItem)view.getTag();

						            int rate = cityDownloadController.getProgress(id) * 100 / dbItem.getTotal();
						            infoView.updata(rate, 2);
						        }
						        break;
						    }
						}
					} catch (Exception e) {
					}
                }
                    break;
                // 下载中断，切换为暂停状态
                case 3:
                case 4: {

                	// Messages 3 and 4 end a download: the pause dialog closes, the item is marked
                	// paused and a visible row is redrawn in paused style with the current rate.
                	pauseDialog.dismiss();
                	
					ArrayList<CityDataModelItem> copy = cityList;
					for (CityDataModelItem item : copy) {

						if (item.getmId().equals(id)) {

							item.setmDownState(CityDataModelItem.DOWN_STATE_PAUSE);

							int index = cityListForShow.indexOf(item);

							if (index >= cityListView
									.getFirstVisiblePosition()
									&& index <= cityListView
											.getLastVisiblePosition()) {

								View view = cityListView
										.getChildAt(index
												- cityListView
														.getFirstVisiblePosition());
								DownloadInfoView infoView = (DownloadInfoView) view
										.findViewById(R.id.cityDownloadInfo);

								CityDataModelItem dbItem = (CityDataModelItem) view
										.getTag();
								
								int rate = 0;
								if(dbItem.getTotal() > 0){
									rate = cityDownloadController.getProgress(id)
											* 100 / dbItem.getTotal();
								}
								
								infoView.updata(rate,
										1);
							} 
								// Leaves the loop after the first item with the matching id,
								// visible or not.
								break;

						}
					}
				}
                    break;
                // 下载完成
                case 2: {
                		
					// Message 2 marks the item complete; the adapter is refreshed only if its row
					// is visible, since an off-screen row reads the new state from the same object
					// when next drawn.
					ArrayList<CityDataModelItem> showList = cityList;
					for (CityDataModelItem item : showList) {

						if (item.getmId().equals(id)) {

							item.setmDownState(CityDataModelItem.DOWN_STATE_COMPLETE);
							int index = cityListForShow.indexOf(item);

							if (index >= cityListView
									.getFirstVisiblePosition()
									&& index <= cityListView
											.getLastVisiblePosition()) {
								cityAdapter.notifyDataSetChanged();
							}
							break;
						}
					}
                    
                }
                    break;
                }
            }
        };
	};
	
	public void updateDeleteBtn(){
	}

	/**
	 * Hides the soft keyboard attached to the given field's window.
	 */
	private void hideIMM(EditText editText) {

		InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
	}

	/**
	 * The database is read only when cityList is null or empty, so later calls reuse the in-memory
	 * items and their download states.
	 */
	private void initCities(String keyword) {
		
		if(cityList == null || cityList.size() == 0){
			cityList = DbManager.getInstance().getDownloadCityInfo();
		}

		// A null or empty keyword shows everything; otherwise items whose name contains the
		// keyword are copied into a new list.
		if (!TextUtils.isEmpty(keyword)) {
			cityListForShow = new ArrayList<CityDataModelItem>();
			for (CityDataModelItem item : cityList) {
				if(item.getName().contains(keyword)){
					cityListForShow.add(item);
				}
			}
		} else {
			cityListForShow = cityList;
		}

		cityAdapter.setData(cityListForShow);
		cityAdapter.notifyDataSetChanged();

		// Height is 86 dp per row plus 1 dp per divider plus 15 dp, capped at contentHeight; e.g.
		// with dip2px as identity, 3 rows give 258 + 3 + 15 = 276. An empty list leaves the list
		// and edit button visibility untouched.
		if (cityListForShow != null && cityListForShow.size() > 0) {
			// listview高度的处理
			int realHeight = (cityListForShow.size() * DPIUtil.dip2px(86))
					+ (cityListForShow.size() * DPIUtil.dip2px(1)) + DPIUtil.dip2px(15);

			if (realHeight > contentHeight)
				realHeight = contentHeight;
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cityListView
					.getLayoutParams();
			lp.height = realHeight;
			cityListView.requestLayout();
			cityListView.setVisibility(View.VISIBLE);
			editBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		
		// The thread only posts initCities to mDataRequestHandler after 50 ms, so the list work
		// runs on that handler's thread, not on this one.
		BookThread t = new BookThread();
		t.start();
		
	}

	class BookThread extends Thread {

		public BookThread() {
		}

		@Override
		public void run() {

			mDataRequestHandler.postDelayed(new Runnable() {

				@Override
				public void run() {

					initCities(null);
				}

			}, 50);
		}
	}

	/**
	 * Stores the mode and rebinds every row so each shows either its delete button or its download
	 * controls.
	 */
	private void modifyMode(boolean modify) {

		isModifyMode = modify;

		if (cityAdapter != null) {
			cityAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		
		super.onDestroy();

	}

	/**
	 * Tasks whose model is not a CityDownLoadRequestModel are ignored, and the switch has only a
	 * default case, so no message changes anything here.
	 */
	@Override
	protected void handleDataRequestTaskMessage(int what, DataRequestTask task) {
		
		RequestModel model = task.getModel();
		if (!(model instanceof CityDownLoadRequestModel))
			return;

		switch (what) {
		default:
			break;
		}
	}
	
	/**
	 * One listener serves every row: the button's tag is the row view and the row's tag is the
	 * item. Paused items start, downloading items pause, complete items show a toast, and
	 * DOWN_STATE_NO falls to default and does nothing.
	 */
	private View.OnClickListener cityDownloadBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			View view = (View)v.getTag();
			final CityDataModelItem item = (CityDataModelItem)view.getTag();
			final DownloadInfoView infoView = (DownloadInfoView)view.findViewById(R.id.cityDownloadInfo);

			int state = item.getmDownState();
			switch (state){
			// 暂停中，开始下载
			case CityDataModelItem.DOWN_STATE_PAUSE:
			{

				int progressRate = 0;
				if (item.getTotal() > 0) {
					progressRate = cityDownloadController.getProgress(item.getmId()) * 100 / item.getTotal();
				}
				final int rate = progressRate;
				
				try{
					// With no network a toast is shown and nothing starts; on WiFi the download
					// starts at once; on other networks a confirm dialog starts it only from its
					// positive button, and cancelling leaves the item paused.
					boolean is = com.selreza.android.selreza_sdk.base.utils.WifiUtil.isWifiConnect(MyDownloadActivity.this);
					
					if(!WifiUtil.hasNetwork(MyDownloadActivity.this)){
						Toast.makeText(MyDownloadActivity.this, "没有联网，不能下载哦", Toast.LENGTH_SHORT).show();
						return;
					}
					
					if(is){
						//start download.
						item.setmDownState(CityDataModelItem.DOWN_STATE_DOWNLOADING);
						
						new StartDownloadTask(MyDownloadActivity.this).execute(item);
						infoView.updata(rate, 2);
					}
					else{
						AlertDialog.Builder dialog = new AlertDialog.Builder(MyDownloadActivity.this);
						dialog.setTitle("提示")
						.setMessage("当前网络非WiFi，下载会消耗大量流量")
						.setPositiveButton("我要下载",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface di, int which) {
								new StartDownloadTask(MyDownloadActivity.this).execute(item);
								infoView.updata(rate, 2);
								
								item.setmDownState(CityDataModelItem.DOWN_STATE_DOWNLOADING);
							}
						})
						.setNegativeButton("取消", null).show();
						
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
				break;
			// 下载中，暂停下载
			case CityDataModelItem.DOWN_STATE_DOWNLOADING:
			{
				// The dialog stays until downloadHandler gets message 3 or 4; meanwhile the row
				// shows 0 in paused style until that message redraws it with the real rate.
				pauseDialog.setMessage("正在暂停...");
				pauseDialog.show();
				item.setmDownState(CityDataModelItem.DOWN_STATE_PAUSE);

				infoView.pause();
				cityDownloadController.removeTask(item.getmId());
				infoView.updata(0, 1);
				
			}
			break;
			// 已下载完成
			case CityDataModelItem.DOWN_STATE_COMPLETE: {
				Toast.makeText(MyDownloadActivity.this, "下载完成", Toast.LENGTH_SHORT)
				.show();
			}
			break;

			default:
				break;
			}
			

		}
	};
	
	

	/**
	 * Reads the item's cityinfo description off the main thread, then hands it to the controller's
	 * downloadTravelNote on the main thread; item is set in doInBackground and read in
	 * onPostExecute, which AsyncTask runs afterwards. The file is tried as a serialized object
	 * first and then as JSON text, the reverse of getView's order.
	 */
	private class StartDownloadTask extends AsyncTask<CityDataModelItem, Integer, CityListModelItem> {

		private Context context;

		private CityDataModelItem item;

		public StartDownloadTask(Context context) {

			this.context = context;
		}

		@Override
		protected CityListModelItem doInBackground(CityDataModelItem... params) {
			
			CityListModelItem cityModel = null;

			item = params[0];
			
			try {
				cityModel = (CityListModelItem) FileUtils
						.readObjectFromFile(new File(
								Common.PATH_CITYINFO
										+ item.getmId() + "/cityinfo"));
			} catch (Exception e1) {
				try {
					cityModel = new CityListModelItem(new JSONObject(
							FileUtils.readTextFromFile(new File(
									Common.PATH_CITYINFO
											+ item.getmId()
											+ "/cityinfo"))));
				} catch (Exception e2) {

				}
			}
				
			// Both reads failing leaves cityModel null, and that null is still handed on in
			// onPostExecute.
			if (cityModel == null) {

				return null;
			} else {
				
				return cityModel;
			}
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(CityListModelItem noteModel) {

			cityDownloadController.downloadTravelNote(item.getmId(), noteModel);

		}

	}

}

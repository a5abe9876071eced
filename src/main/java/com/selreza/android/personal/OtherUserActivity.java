/*
 * Shows another user's profile for the uid passed in the intent extra, and lets the signed-in user
 * follow or unfollow that user. onCreate builds the views and a progress dialog, then requests the
 * profile. onResume requests it again each time the screen returns. Responses come back through
 * handleDataRequestTaskMessage, which branches on the model type: profile data fills the views,
 * and follow or unfollow results adjust the local fan count. Local follow state in isFans decides
 * which action the follow button sends, and updateFansBtn rebinds the button whenever that state
 * changes.
 */
package com.selreza.android.personal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.common.Common;
import com.selreza.android.model.FavHttpDelRequestModel;
import com.selreza.android.model.Item.FavHttpModelItem;
import com.selreza.android.model.Item.FavHttpRequestModel;
import com.selreza.android.model.Item.OtherUserModelItem;
import com.selreza.android.model.OtherUserRequestModel;
import com.selreza.android.note.NoteListActivity;
import com.selreza.android.personal.account.AccountActivity;
import com.selreza.android.request.RequestController;
import com.selreza.android.ui.TextView;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.utils.MobClickEventUtils;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.util.ArrayList;
import java.util.HashMap;

public  class OtherUserActivity extends SelrezaBaseActivity {

	private WebImageView mHeader;
	private TextView mName;
	private TextView mDesc;
	private TextView mConcern;
	private TextView mFans;
	private TextView mLocation;
	private TextView publicText;
	private View divider;
	private String uId;
	private TextView concernFans;
	private ProgressDialog progressDialog;
	/**
	 * True when the current user follows this profile; it decides which request the follow button
	 * sends.
	 */
	private boolean isFans = false;
	/**
	 * Local copy of the fan count, set from the profile and changed by one on each successful
	 * follow or unfollow.
	 */
	private int fans;

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so the first display issues the profile request
		// twice.
		makeRequest(0);
	}

	@Override
	protected void onDestroy() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	public static void open(Context context, String uid) {
		Intent intent = new Intent(context, OtherUserActivity.class);
		intent.putExtra("uid", uid);
		context.startActivity(intent);
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets a caller holding a non-Activity context start this screen.
	 */
	public static void open2NewTask(Context context, String uid) {
		Intent intent = new Intent(context, OtherUserActivity.class);
		intent.putExtra("uid", uid);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first, because it sets uId and creates progressDialog.
		initView();
		makeRequest(0);
		// The dialog is dismissed in parseData, or in onDestroy if the screen goes first. It stays
		// up until a non-empty profile response arrives.
		progressDialog.show();
	}

	public void makeRequest(int start) {
		// Requests cached data through the base class first, then sends the network request. The
		// start argument only chooses the request type, and the model is always built with 0.
		requestCache(new OtherUserRequestModel(uId, 0));
		OtherUserRequestModel model = new OtherUserRequestModel(uId, 0);
		// makeRequest(0) sends REQUESTTYPE_HTTP, and any other start value sends
		// REQUESTTYPE_HTTP_GETMORE.
		RequestController.requestData(model, (start == 0) ? RequestController.REQUESTTYPE_HTTP : RequestController.REQUESTTYPE_HTTP_GETMORE, mDataRequestHandler);
	}

	private void initView() {
		this.setContentView(R.layout.other_user_layout);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载");
		mName = (TextView) findViewById(R.id.other_name_tv);
		mDesc = (TextView) findViewById(R.id.other_subtitle);
		mHeader = (WebImageView) findViewById(R.id.other_header_view);
		mLocation = (TextView) findViewById(R.id.other_city_tv);
		mFans = (TextView) findViewById(R.id.other_fans_tv);
		publicText = (TextView) findViewById(R.id.public_text);
		divider = findViewById(R.id.dividerH);
		// The listeners read uId when tapped, so assigning it later in initView still reaches
		// them. Fans opens FanListActivity with 0, and following opens it with 1.
		mFans.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("yw_uid", uId);
				MobClickEventUtils.addEvent(OtherUserActivity.this,
						"pe_fac", map);
				// 粉丝列表
				FanListActivity.open(OtherUserActivity.this, 0, uId);
			}
		});
		findViewById(R.id.other_note_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("yw_uid", uId);
				MobClickEventUtils.addEvent(OtherUserActivity.this, "pe_noc", map);
				NoteListActivity.open(OtherUserActivity.this, null, 0, uId);
			}
		});
		mConcern = (TextView) findViewById(R.id.other_concern_tv);
		mConcern.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("yw_uid", uId);
				MobClickEventUtils.addEvent(OtherUserActivity.this,
						"pe_foc", map);
				// 关注列表
				FanListActivity.open(OtherUserActivity.this, 1, uId);
			}
		});
		concernFans = (TextView) findViewById(R.id.concernFans);
		// updateFansBtn, called right after this, replaces this listener.
		concernFans.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// isFans starts false, so the button begins in the follow state.
		updateFansBtn();
		uId = this.getIntent().getStringExtra("uid");
		findViewById(R.id.backBtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});
	}

	@Override
	protected void handleDataRequestTaskMessage(int status, DataRequestTask task) {
		// Only status 2 is handled; every other status is ignored. An empty profile list returns
		// early, so the progress dialog stays up.
		if (task.getModel() instanceof OtherUserRequestModel) {
			switch (status) {
			case 2:
				task.getModel().parseJson(new String(task.getResponse()), task);
				if (task.getModel().getModelItemList().size() == 0) {
					return;
				}
				OtherUserModelItem item = (OtherUserModelItem) task.getModel()
						.getModelItemList().get(0);
				parseData(item);
				break;
			default:
				break;
			}
		} else if (task.getModel() instanceof FavHttpRequestModel) {
			switch (status) {
			case 2:
				task.getModel().parseJson(new String(task.getResponse()), task);
				ArrayList<JsonModelItem> list = task.getModel()
						.getModelItemList();
				if (list.size() > 0) {
					FavHttpModelItem modelItem = (FavHttpModelItem) list.get(0);
					// Only an isSucess value of "1" changes state; anything else leaves the button
					// and count as they were.
					if (modelItem.getIsSucess().equals("1")) {
						Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show();
						// Pre-increment makes the text show the new count: 10 fans becomes "粉丝
						// 11".
						mFans.setText("粉丝  " + String.valueOf(++fans));
						isFans = true;
						updateFansBtn();
					}
				}
				break;
			default:
				break;
			}
		} else if (task.getModel() instanceof FavHttpDelRequestModel) {
			switch (status) {
			case 2:
				task.getModel().parseJson(new String(task.getResponse()), task);
				ArrayList<JsonModelItem> list = task.getModel()
						.getModelItemList();
				if (list.size() > 0) {
					FavHttpModelItem modelItem = (FavHttpModelItem) list.get(0);
					if (modelItem.getIsSucess().equals("1")) {
						Toast.makeText(this, "取消成功", Toast.LENGTH_SHORT).show();
						isFans = false;
						updateFansBtn();
						// Pre-decrement here: 11 fans becomes "粉丝  10".
						mFans.setText("粉丝  " + String.valueOf(--fans));
					}
				}
				break;
			default:
				break;
			}
		}
	}

	public void parseData(OtherUserModelItem item) {
		mName.setText(item.getuName());
		mDesc.setText(item.getuDesc());
		// When both counts are -1, the count views and divider are hidden and publicText is shown
		// instead.
		if (item.getuConcern() == -1 && item.getuFans() == -1) {
			publicText.setVisibility(View.VISIBLE);
			mConcern.setVisibility(View.GONE);
			mFans.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		} else {
			publicText.setVisibility(View.GONE);
			mConcern.setVisibility(View.VISIBLE);
			mFans.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
			mConcern.setText("关注  " + item.getuConcern());
			mFans.setText("粉丝  " + item.getuFans());
		}
		mLocation.setText(item.getuLocation());
		if (!TextUtils.isEmpty(item.getuHeader())) {
			mHeader.setImageUrl(item.getuHeader());
		} else {
			mHeader.setImageResource(R.drawable.default_header);
		}
		// When the counts are hidden this stores -1, so a later follow moves it to 0 on a view
		// that is not visible.
		fans = Integer.valueOf(item.getuFans());
		// Only the string "0" means not following; any other value sets isFans.
		if (item.getIsFans().equals("0")) {
			isFans = false;
		} else {
			isFans = true;
		}
		updateFansBtn();
		// On later refreshes the dialog is already closed, so this dismiss changes nothing.
		progressDialog.dismiss();
	}

	/**
	 * Replaces the click listener on each call, so only the action that matches the current isFans
	 * state is attached.
	 */
	public void updateFansBtn() {
		if (isFans) {
			concernFans.setText("取消关注");
			concernFans.setBackgroundResource(R.drawable.other_user_fans);
			concernFans.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("yw_uid", uId);
					// The event records type "1" for unfollow taps and "0" for follow taps.
					map.put("type", "1");
					MobClickEventUtils.addEvent(OtherUserActivity.this,
							"pe_foit", map);
					request(new FavHttpDelRequestModel(FavHttpDelRequestModel.TYPE_FANS, uId));
				}
			});
		} else {
			concernFans.setText("关注Ta");
			concernFans.setBackgroundResource(R.drawable.cancel_concern);
			concernFans.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("yw_uid", uId);
					map.put("type", "0");
					MobClickEventUtils.addEvent(OtherUserActivity.this,
							"pe_foit", map);
					// A signed-out user is sent to AccountActivity, and the follow request goes
					// out only from onSuccess. onFailed does nothing.
					if (!Common.getLoginState()) {
						Toast.makeText(OtherUserActivity.this, "请先登录",
								Toast.LENGTH_SHORT).show();
						AccountActivity.open(OtherUserActivity.this, new AccountActivity.LoginListener() {
							@Override
							public void onSuccess() {
								request(new FavHttpRequestModel(FavHttpRequestModel.TYPE_FANS, uId));
							}
							@Override
							public void onFailed(String msg) {
							}
						});
					} else {
						request(new FavHttpRequestModel(FavHttpRequestModel.TYPE_FANS, uId));
					}
				}
			});
		}
	}
	
}

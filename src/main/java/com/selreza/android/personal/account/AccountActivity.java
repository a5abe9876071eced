/*
 * Lets the user log in or register with an account and password, or log in through a third-party
 * platform, and then records the session. A ViewPager holds the register page at index 0 and the
 * login page at index 1. obViewClick checks the input and sends a LoginRequestModel, a
 * RegRequestModel or, after platform authorization, a LoginBy3rdRequestModel through request.
 * handleDataRequestTaskMessage routes each answer by its model type to loginSucceed or
 * loginFailed. Mobile registration runs through SMSSDK, and only a successful code submit makes
 * eventHandler send the registration. A static LoginListener set by open is told the outcome.
 */
package com.selreza.android.personal.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.selreza.android.MainApplication;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.adapter.ViewPagerAdapter;
import com.selreza.android.common.Common;
import com.selreza.android.personal.account.AccountModelItem;
import com.selreza.android.personal.account.LoginBy3rdRequestModel;
import com.selreza.android.personal.account.LoginRequestModel;
import com.selreza.android.personal.account.RegRequestModel;
import com.selreza.android.ui.EditText;
import com.selreza.android.ui.TextView;
import com.selreza.android.utils.SoftKeyboardUtil;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.RequestModel;
import com.selreza.android.selreza_sdk.base.utils.MobClickEventUtils;
import com.selreza.android.selreza_sdk.base.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountActivity extends SelrezaBaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	/**
	 * One dialog, shown before each login or registration request and dismissed when an answer,
	 * failure or code-check error comes in.
	 */
	private ProgressDialog mProgressDialog;
	private RelativeLayout loginLayout, regLayout, loginAndregLayout;
	private EditText loginEmail, loginPassword, regEmail, regPassword, regYzm;
	private RelativeLayout regYzmLayout;
	private TextView loginFinish, regFinish, yzmBtn;
	private ImageView regRight;
	private AccountModelItem accountModelItem;
	private ImageView accountLoginQQ, accountLoginWeixin, accountLoginWeibo;
	private ImageView view;
	/**
	 * Only the length of pics is read; setCurView uses it as the page count, which matches the two
	 * pages added to views.
	 */
	private static final int[] pics = { R.drawable.meishituijian,
			R.drawable.fenxiangshiji };
	private ViewPagerAdapter vpAdapter;
	private List<View> views;
	private View backBtn, loginBtn, regBtn;
	private ViewPager vp;
	private View loginPage, regPage;
	private int currentIndex;
	/**
	 * Index of the page last reported by onPageSelected, 0 for register and 1 for login. The
	 * header buttons act only when the other page is showing.
	 */
	private int curPos = 0;
	/**
	 * Countdown for the code button: 60000 ms in total with a tick every 1000 ms, so the button
	 * shows 59秒, 58秒 and so on, then resets.
	 */
	private TimeCount time = new TimeCount(60000, 1000);/* 60s */
	private InputMethodManager inputManager;
	private SocializeListeners.UMAuthListener umAuthListener;
	/**
	 * Profile fields from the last platform-info callback, passed on to login3rd. mType is "1" for
	 * SHARE_MEDIA.SINA, "2" for QQ and "3" for WEIXIN.
	 */
	private String mGender, mHeader, mName, mId,mUnionid, mLocation, mType, mDesc;

	public static void open(Context context) {
		Intent intent = new Intent(context, AccountActivity.class);
		context.startActivity(intent);
	}

	/**
	 * The listener goes into a static field and stays there until onDestroy clears it while
	 * finishing. A later open with a listener replaces it, and plain open leaves it untouched.
	 */
	public static void open(Context context, LoginListener listener) {
		Intent intent = new Intent(context, AccountActivity.class);
		context.startActivity(intent);
		loginListeners = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_account_layout);
		mProgressDialog = new ProgressDialog(AccountActivity.this);
		backBtn = findViewById(R.id.account_left);
		backBtn.setOnClickListener(this);
		// Authorization callback shared by the three platform buttons. Only onComplete continues
		// toward a login; the other callbacks just show a toast.
		umAuthListener = new SocializeListeners.UMAuthListener() {

			@Override
			public void onStart(SHARE_MEDIA shareMedia) {
				Toast.makeText(AccountActivity.this, "授权开始",
						Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onComplete(Bundle bundle, SHARE_MEDIA shareMedia) {

				// Requests the user's profile. The login request is sent from that listener's
				// onComplete, not from here.
				mController.getPlatformInfo(AccountActivity.this, shareMedia,
						new SocializeListeners.UMDataListener() {
							@Override
							public void onStart() {
								Toast.makeText(AccountActivity.this,
										"获取平台数据开始...", Toast.LENGTH_SHORT)
										.show();
							}

							@Override
							public void onComplete(int status,
									Map<String, Object> info) {
								// Any status other than 200, or a null map, is only logged: no
								// request is sent and no dialog is shown.
								if (status == 200 && info != null) {

									// SINA takes the user id from the profile map, while QQ and
									// WEIXIN take it from the authorization bundle's "uid".
									if (shareMedia == SHARE_MEDIA.SINA) {
										mId = info.get("uid").toString();
										mLocation = info.get("location")
												.toString();
										mName = info.get("screen_name")
												.toString();
										mGender = info.get("gender").toString();
										mHeader = info.get("profile_image_url")
												.toString();
										mDesc = info.get("description")
												.toString();
										mType = "1";
										mUnionid="";
										login3rd(mGender, mHeader, mName, mId,
												mLocation, mType, mDesc,mUnionid);
									} else if (shareMedia == SHARE_MEDIA.QQ) {
										mId = bundle.get("uid").toString();
										mLocation = info.get("province")
												.toString();
										mName = info.get("screen_name")
												.toString();
										String Gender = info.get("gender")
												.toString();
										mDesc = "";
										// QQ gender text becomes a code: "男" gives "1", "女" gives
										// "2", and anything else gives "3". WEIXIN passes its
										// "sex" value unchanged.
										if (Gender.equals("男")) {
											mGender = "1";
										} else if (Gender.equals("女")) {
											mGender = "2";
										} else {
											mGender = "3";
										}

										mHeader = info.get("profile_image_url")
												.toString();
										mType = "2";
										mUnionid="";
										login3rd(mGender, mHeader, mName, mId,
												mLocation, mType, mDesc,mUnionid);
									} else if (shareMedia == SHARE_MEDIA.WEIXIN) {
										mId = bundle.get("uid").toString();
										// WEIXIN is the only branch that sends a unionid; SINA and
										// QQ send "".
										mUnionid = info.get("unionid")
												.toString();
										mLocation = info.get("province")
												.toString();
										mName = info.get("nickname").toString();
										mGender = info.get("sex").toString();
										mHeader = info.get("headimgurl")
												.toString();
										mDesc = "";
										mType = "3";
										login3rd(mGender, mHeader, mName, mId,
												mLocation, mType, mDesc,mUnionid);
									}

								} else {
									Log.d("TestData", "发生错误：" + status);
								}
							}
						});

				// This toast appears once getPlatformInfo has been called, whatever that call
				// later reports.
				Toast.makeText(AccountActivity.this, "授权完成",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA shareMedia) {

				Toast.makeText(AccountActivity.this, "授权错误",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(SHARE_MEDIA shareMedia) {
				Toast.makeText(AccountActivity.this, "授权取消",
						Toast.LENGTH_SHORT).show();

			}
		};
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		accountLoginQQ = (ImageView) findViewById(R.id.account_qq_login);
		accountLoginQQ.setOnClickListener(this);
		accountLoginWeixin = (ImageView) findViewById(R.id.account_weixin_login);
		accountLoginWeixin.setOnClickListener(this);
		accountLoginWeibo = (ImageView) findViewById(R.id.account_weibo_login);
		accountLoginWeibo.setOnClickListener(this);
		views = new ArrayList<View>();
		loginBtn = findViewById(R.id.loginBtnLayout);
		loginBtn.setTag(1);
		loginBtn.setOnClickListener(this);

		regBtn = findViewById(R.id.regBtnLayout);
		regBtn.setTag(0);
		// Paired with unregisterEventHandler in onDestroy, so the handler is removed when this
		// screen is destroyed.
		SMSSDK.registerEventHandler(eventHandler);
		// Word lists for random nicknames. Both must be non-empty, because each name takes one
		// element from each list.
		namePrefixs = getResources().getStringArray(R.array.namePrefix);
		nameSuffixs = getResources().getStringArray(R.array.nameSuffix);
		regBtn.setOnClickListener(this);
		// Both pages are inflated without a parent and given to the ViewPager adapter below. Their
		// fields are looked up inside each page because both layouts use the same ids, such as
		// nameEdit.
		loginPage = getLayoutInflater().inflate(R.layout.new_login_layout, null);
		regPage = getLayoutInflater().inflate(R.layout.new_reg_layout, null);
		loginEmail = (EditText) loginPage.findViewById(R.id.nameEdit);
		loginPassword = (EditText) loginPage.findViewById(R.id.passwordEdit);
		loginFinish = (TextView) loginPage.findViewById(R.id.login);
		loginFinish.setOnClickListener(this);

		regEmail = (EditText) regPage.findViewById(R.id.nameEdit);
		regPassword = (EditText) regPage.findViewById(R.id.passwordEdit);
		regYzm = (EditText) regPage.findViewById(R.id.yanzhengmaEdit);
		regYzmLayout = (RelativeLayout) regPage
				.findViewById(R.id.yanzhengmaLayout);
		regFinish = (TextView) regPage.findViewById(R.id.reg);
		regFinish.setOnClickListener(this);
		regRight = (ImageView) regPage.findViewById(R.id.account_right);
		loginAndregLayout = (RelativeLayout) findViewById(R.id.regAndloginLayout);
		regEmail.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String email = s.toString();
				if (TextUtils.isEmpty(email)) {
					regRight.setVisibility(View.GONE);
				} else {
					regRight.setVisibility(View.VISIBLE);

					if (StringUtils.isMobile(email)
							|| StringUtils.isEmail(email)) {
						regRight
								.setImageResource(R.drawable.reg_right);
						// 手机号注册需要填写验证码
						if (StringUtils.isMobile(email)) {
							regYzmLayout.setVisibility(View.VISIBLE);
						} else {
							regYzmLayout.setVisibility(View.GONE);
						}
					} else {
						regRight
								.setImageResource(R.drawable.reg_wrong);
					}
				}

			}
		});
		yzmBtn = (TextView) regPage.findViewById(R.id.yanzhengmaBtn);
		regPage.findViewById(R.id.yanzhengmaBtn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						EditText email = (EditText) regPage
								.findViewById(R.id.nameEdit);
						// For any non-empty text, sends a code request with the fixed zone "86"
						// and starts the countdown, which keeps the button unclickable until
						// onFinish.
						if (!TextUtils.isEmpty(email.getText().toString())) {
							SMSSDK.getVerificationCode("86", email.getText()
									.toString());
							time.start();
						}

					}
				});

		// Insertion order fixes the page indices: regPage is 0 and loginPage is 1, as curPos,
		// setCurView and onPageSelected expect.
		views.add(regPage);
		views.add(loginPage);
		vp = (ViewPager) findViewById(R.id.viewpager);
		vpAdapter = new ViewPagerAdapter(views);
		vp.setAdapter(vpAdapter);
		vp.setOnPageChangeListener(this);

		// The listener only records the latest keyboard height in previousHeight.
		SoftKeyboardUtil.observeSoftKeyboard(this,
				new SoftKeyboardUtil.OnSoftKeyboardChangeListener() {
					@Override
					public void onSoftKeyBoardChange(int softKeybardHeight,
							boolean visible) {
						if (previousHeight != softKeybardHeight) {
							previousHeight = softKeybardHeight;
						}
					}
				});

	}

	private void showIMM(EditText edit) {
		inputManager.showSoftInput(edit, 0);
	}

	private void hideIMM(EditText edit) {
		inputManager.hideSoftInputFromWindow(edit.getApplicationWindowToken(),
				0);
	}

	private void login(String email, String password) {
		LoginRequestModel loginRequestModel = new LoginRequestModel(email,
				password);
		// The answer arrives later in handleDataRequestTaskMessage as a LoginRequestModel.
		request(loginRequestModel);
	}

	/**
	 * Static so that it works without an activity. It clears login state and tokens in Common,
	 * writes isLogin false to the same "SelrezaPre" preferences that loginSucceed writes, and has
	 * MainApplication clear its stored token pair.
	 */
	public static void logout() {
		Common.setLoginState(false);
		Common._AccountInfo = null;
		Common.setOauthToken(null);
		Common.setTokenSecret(null);
		SharedPreferences prefs = MainApplication.getInstance()
				.getSharedPreferences("SelrezaPre", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isLogin", false);
		editor.commit();
		// 清除shareprefence中的授权
		MainApplication.getInstance().clearTokenSecret();

	}

	/**
	 * accountName is the random nickname built from namePrefixs and nameSuffixs.
	 */
	private void reg(String accountName, String email, String password) {
		RegRequestModel regRequsetModel = new RegRequestModel(accountName,
				email, password);
		request(regRequsetModel);
	}

	@Override
	protected void handleDataRequestTaskMessage(int what,
			DataRequestTask dataRequestTask) {
		// Dispatches by request model type. For each of the three types, what 2 parses the
		// response, and what 3 or 4 calls loginFailed.
		RequestModel model = dataRequestTask.getModel();
		if (model instanceof RegRequestModel) {
			switch (what) {
			case 2: // 请求成功
				try {
					// The register branch dismisses the dialog before parsing; the other two
					// dismiss it after.
					mProgressDialog.dismiss();
					model.parseJson(new String(dataRequestTask.getResponse()),
							dataRequestTask);
					RegRequestModel accountRequestModel = (RegRequestModel) model;
					accountModelItem = accountRequestModel
							.getAccountModelItem();
					// If parsing succeeds with a null account item, neither loginSucceed nor
					// loginFailed runs; the dialog is gone and the screen stays open.
					if (accountModelItem != null) {
						loginSucceed();
					}
				} catch (Exception e) {
					e.printStackTrace();
					loginFailed();
				}
				break;

			case 3: // 请求出错
			case 4: // 请求取消
				loginFailed();
				break;

			default:
				break;
			}
		} else if (model instanceof LoginRequestModel) {
			switch (what) {
			case 2: // 请求成功
				try {
					model.parseJson(new String(dataRequestTask.getResponse()),
							dataRequestTask);
					LoginRequestModel accountRequestModel = (LoginRequestModel) model;
					accountModelItem = accountRequestModel
							.getAccountModelItem();
					mProgressDialog.dismiss();
					if (accountModelItem != null) {
						loginSucceed();
					}
				} catch (Exception e) {
					e.printStackTrace();
					loginFailed();
				}

				break;

			case 3: // 请求出错
			case 4: // 请求取消
				loginFailed();
				break;

			default:
				break;
			}
		} else if (model instanceof LoginBy3rdRequestModel) {
			Log.d("status", Integer.toString(what) + "sucess");
			switch (what) {
			case 2: // 请求成功
				try {
					model.parseJson(new String(dataRequestTask.getResponse()),
							dataRequestTask);
					LoginBy3rdRequestModel accountRequestModel = (LoginBy3rdRequestModel) model;
					accountModelItem = accountRequestModel
							.getAccountModelItem();
					mProgressDialog.dismiss();
					// A null account item makes this log call throw, so the catch below calls
					// loginFailed; the null check that follows is reached only with an item.
					Log.d("testaccount", accountModelItem.getUid() + "sucess");
					if (accountModelItem != null) {
						Log.d("testsucess", "sucess");
						loginSucceed();
					}
				} catch (Exception e) {
					e.printStackTrace();
					loginFailed();
				}

				break;

			case 3: // 请求出错
			case 4: // 请求取消
				loginFailed();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Common and the preferences are updated before onSuccess runs, so the listener already sees
	 * the user as logged in; finish then closes the screen.
	 */
	private void loginSucceed() {
		Common.setLoginState(true);
		Common.setUid(accountModelItem.getUid());
		Common._AccountInfo = accountModelItem;
		SharedPreferences prefs = getSharedPreferences("SelrezaPre", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isLogin", true);
		// The account is stored as its JSON text under "userinfo", next to the isLogin flag.
		editor.putString("userinfo", accountModelItem.getJson()); // 存入login账户信息
		editor.commit();
		// 保存授权
		MainApplication.getInstance().saveTokenSecret(
				accountModelItem.getToken(), accountModelItem.getTokenSecret());
		Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();

		if (loginListeners != null) {
			loginListeners.onSuccess();
		}
		finish();
	}

	/**
	 * Unlike loginSucceed, this keeps the screen open so the user can retry; the listener receives
	 * an empty message.
	 */
	private void loginFailed() {
		if (loginListeners != null) {
			loginListeners.onFailed("");
		}
		MobClickEventUtils.addEvent(this, "ac_ere", null);
		mProgressDialog.dismiss();
		Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from changing yzmBtn after the activity is gone.
		time.cancel();
		SMSSDK.unregisterEventHandler(eventHandler);
		// A destroy that is not finishing, such as one caused by a configuration change, keeps the
		// static listener so the recreated screen can still report to it.
		if (isFinishing()) {
			loginListeners = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		obViewClick(v);

	}

	private String[] namePrefixs;
	private String[] nameSuffixs;

	private void obViewClick(View v) {
		if (v == backBtn) {
			onBackPressed();
		} else if (v == loginFinish) {
			String email = loginEmail.getText().toString();
			String password = loginPassword.getText().toString();

			// Login only requires both fields to be non-empty; no format check is done on this
			// side.
			if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
				Toast.makeText(AccountActivity.this, "账号或密码不能为空",
						Toast.LENGTH_SHORT).show();

			} else {
				mProgressDialog.setMessage("正在登录，请稍候……");
				mProgressDialog.show();
				login(email, password);
			}
		} else if (v == regFinish) {
			String email = regEmail.getText().toString();
			String password = regPassword.getText().toString();
			String yzm = regYzm.getText().toString();
			String nameRand = "";
			int i;
			// Picks one element from each list: (int)(Math.random() * n) lies in 0..n-1, so n = 3
			// and a random value of 0.7 give index 2.
			i = (int) (Math.random() * namePrefixs.length);
			nameRand += namePrefixs[i];
			i = (int) (Math.random() * nameSuffixs.length);
			nameRand += nameSuffixs[i];

			if (TextUtils.isEmpty(email)) {
				Toast.makeText(AccountActivity.this, "账号不能为空",
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(password)) {
				Toast.makeText(AccountActivity.this, "密码不能为空",
						Toast.LENGTH_SHORT).show();
			} else if (regYzmLayout.isShown() && TextUtils.isEmpty(yzm)) {
				Toast.makeText(AccountActivity.this, "验证码不能为空",
						Toast.LENGTH_SHORT).show();
			} else if (!StringUtils.isEmail(email)
					&& !StringUtils.isMobile(email)) {
				Toast.makeText(AccountActivity.this, "请输入邮箱或手机号作为账号",
						Toast.LENGTH_SHORT).show();

			} else if (password.length() < 4 || password.length() > 16) {
				Toast.makeText(AccountActivity.this, "密码的长度限制为4至16字符",
						Toast.LENGTH_SHORT).show();

			} else {
				mProgressDialog.setMessage("正在登录，请稍候……");
				mProgressDialog.show();
				// An email account is registered at once; a mobile account waits for eventHandler
				// to confirm the code.
				if (StringUtils.isEmail(email)) {
					reg(nameRand, email, password);
				} else {
					// 手机号先校验验证码，校验成功后在eventHandler中注册
					SMSSDK.submitVerificationCode("86", email, yzm);
				}
			}

		}
		else if (v == accountLoginQQ) {
			/** 友盟分析 */
			Map<String, String> map3 = new HashMap<String, String>();
			map3.put("type", "2");// type 0微信 1 微博 2 QQ
			MobClickEventUtils.addEvent(AccountActivity.this, "ac_thc", map3);

			mController_login.doOauthVerify(AccountActivity.this, SHARE_MEDIA.QQ, umAuthListener);
		} else if (v == accountLoginWeixin) {
			/** 友盟分析 */
			Map<String, String> map3 = new HashMap<String, String>();
			map3.put("type", "0");// type 0微信 1 微博 2 QQ
			MobClickEventUtils.addEvent(AccountActivity.this, "ac_thc", map3);

			mController_login.doOauthVerify(AccountActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
		} else if (v == accountLoginWeibo) {
			/** 友盟分析 */
			Map<String, String> map3 = new HashMap<String, String>();
			map3.put("type", "1");// type 0微信 1 微博 2 QQ
			MobClickEventUtils.addEvent(AccountActivity.this, "ac_thc", map3);

			mController_login.doOauthVerify(AccountActivity.this, SHARE_MEDIA.SINA, umAuthListener);
		}else if (v == loginBtn) {
			// Switches to the login page only when the register page is showing; onPageSelected
			// then sets the same arrows and curPos again.
			if (curPos == 0) {
				findViewById(R.id.account_trangle_1).setVisibility(View.GONE);
				findViewById(R.id.account_trangle_2).setVisibility(
						View.VISIBLE);
				setCurView(1);
				loginEmail.requestFocus();

			}
		} else if (v == regBtn) {
			if (curPos == 1) {
				findViewById(R.id.account_trangle_1)
						.setVisibility(View.VISIBLE);
				findViewById(R.id.account_trangle_2).setVisibility(View.GONE);
				setCurView(0);
				regEmail.requestFocus();
			}
		}
	}

	/**
	 * Ignores indices outside 0..1, so 2 or -1 leave the page unchanged.
	 */
	private void setCurView(int position) {
		if (position < 0 || position >= pics.length) {
			return;
		}
		vp.setCurrentItem(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {

		// Keeps the header arrows in step with swipes as well as taps, and is the only place where
		// curPos changes.
		if (position == 0) {
			findViewById(R.id.account_trangle_1).setVisibility(View.VISIBLE);
			findViewById(R.id.account_trangle_2).setVisibility(View.GONE);
		} else {
			findViewById(R.id.account_trangle_1).setVisibility(View.GONE);
			findViewById(R.id.account_trangle_2).setVisibility(View.VISIBLE);
		}
		curPos = position;
	}

	/*** 从服务器获取验证码结果事件监听 */
	private EventHandler eventHandler = new EventHandler() {
		// Called by SMSSDK for code requests and code submits. A completed submit sends the
		// registration with the current register fields and a new random nickname. Any result
		// other than complete prints data as a Throwable, closes the dialog and asks the user to
		// retry.
		@Override
		public void afterEvent(final int event, final int result,
				final Object data) {

			// -1：操作成功
			if (result == SMSSDK.RESULT_COMPLETE) {
				// 3：提交验证码成功
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					// The fields are read again at this point, so the values present when the code
					// is confirmed are the ones sent.
					String email = regEmail.getText().toString();
					String password = regPassword.getText().toString();
					String nameRand = "";
					int i;
					i = (int) (Math.random() * namePrefixs.length);
					nameRand += namePrefixs[i];
					i = (int) (Math.random() * nameSuffixs.length);
					nameRand += nameSuffixs[i];
					reg(nameRand, email, password);
				}

			} else {
				((Throwable) data).printStackTrace();
				mProgressDialog.dismiss();
				Toast.makeText(AccountActivity.this, "验证失败，请重试",
						Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * Drives yzmBtn: each tick disables it and shows the whole seconds left, so 42600 ms shows
	 * 42秒. onFinish makes it clickable again with the orange style.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// 如果计时器正常结束
			yzmBtn.setClickable(true);
			yzmBtn.setBackgroundResource(R.drawable.account_reg_yanzhen);
			yzmBtn.setTextColor(getResources().getColor(R.color.orange));
			yzmBtn.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			yzmBtn.setClickable(false);
			yzmBtn.setTextColor(getResources().getColor(R.color.fontColor));
			yzmBtn.setBackgroundResource(R.drawable.yanzhengma_grey);
			yzmBtn.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	/**
	 * Last reported keyboard height; -1 until the first report.
	 */
	private int previousHeight = -1;

	/**
	 * Static so that the static open can set it; shared by every instance of this screen.
	 */
	private static LoginListener loginListeners;

	public interface LoginListener {
		public void onSuccess();

		public void onFailed(String result);
	}
	/**
	 * Builds the third-party login request from the platform profile; the answer is handled in the
	 * LoginBy3rdRequestModel branch of handleDataRequestTaskMessage.
	 */
	public void login3rd(String gender, String header, String name, String id,
			String location, String mtype, String desc,String unionid) {
		Log.d("request3rd", "sucess  "+gender+"    "+name+"  "+header+"  "+id+"  "+location+"  "+mtype+"  "+desc);
		LoginBy3rdRequestModel loginBy3rd = new LoginBy3rdRequestModel(mtype, id,
				name, header, location, gender, desc,unionid);
		
		request(loginBy3rd);
	}
}

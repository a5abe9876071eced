/*
 * Hosts the bottom-tab home screen. On creation it asks BasicParamsController for server
 * parameters, selects the first BottomBar tab, and opens any launch-ad link passed in the
 * "connecturl" extra. Results of activities started from the local tab come back here and are
 * routed by request code: 101 goes to the LocalFragment singleton, and 2 turns picked images into
 * note items and opens the note editor, logging in first if needed.
 */
package com.selreza.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.common.Common;
import com.selreza.android.main.BasicParamsController;
import com.selreza.android.main.BottomBar;
import com.selreza.android.main.LocalFragment;
import com.selreza.android.note.NewNoteEditActivity;
import com.selreza.android.note.model.NewNoteModelItemForShow;
import com.selreza.android.personal.account.AccountActivity;
import com.selreza.android.utils.UrlConnect;

import java.util.ArrayList;

/**
 * 主页面, 底部BottomBar切换五个tab
 */
public class MainActivity extends SelrezaBaseActivity {

	private BottomBar bottomBar;
	/**
	 * Reused for every image pick. It is a field so that the login callback, which runs later,
	 * still sees the list built for that result.
	 */
	private ArrayList<NewNoteModelItemForShow> notes = new ArrayList<NewNoteModelItemForShow>();

	/**
	 * BottomBar放置tab fragment的容器
	 */
	public static int getContentViewID() {
		return R.id.mainActivityContentView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// 基础参数(定位用的geocoding_url)
		BasicParamsController.getInstance().requestParams();
		bottomBar = (BottomBar) getSupportFragmentManager().findFragmentById(R.id.mainActivityBottomBar);
		// Index 0 is the first of the five tabs.
		bottomBar.check(0);
		// 启动页广告的链接
		String url = getIntent().getStringExtra("connecturl");
		if (!TextUtils.isEmpty(url)) {
			UrlConnect.parseUrl(this, url);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 101:
			// 本地tab选择城市的结果
			LocalFragment.getInstance().onActivityResult(requestCode, resultCode, data);
			break;
		case 2:
			// 本地tab攻略中选择的图片, 打开游记编辑
			if (resultCode == Activity.RESULT_OK && data != null) {
				// Cleared first so images from an earlier pick aren't carried into this note.
				notes.clear();
				for (String s : data.getStringArrayExtra("select")) {
					// Each picked path becomes one "img" item, so two paths give two items in pick
					// order.
					notes.add(new NewNoteModelItemForShow("img", s, null));
				}
				if (Common.getLoginState()) {
					NewNoteEditActivity.open(this, null, notes);
				} else {
					AccountActivity.open(this, new AccountActivity.LoginListener() {

						@Override
						public void onSuccess() {
							NewNoteEditActivity.open(MainActivity.this, null, notes);
						}

						@Override
						public void onFailed(String err) {
							Toast.makeText(MainActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
			break;
		default:
			break;
		}
	}
}

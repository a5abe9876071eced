/*
 * Shows a user's lv page: avatar, lv number, score against the next threshold, a progress bar and
 * two lists built from getLvexts entries 0 and 1. init reads the LvModelItem passed by open, or
 * falls back to the one in Common._AccountInfo, and fills the views from it. The progress bar
 * width is taken from Common._AccountInfo.getLvProgress as a percentage. A size listener on the
 * score text positions that text from the bar width. A button opens the rules page through
 * UrlConnect.
 */
package com.selreza.android.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.common.Common;
import com.selreza.android.model.Item.LvExtModelItem;
import com.selreza.android.model.Item.LvModelItem;
import com.selreza.android.model.Item.LvlistModleItem;
import com.selreza.android.note.NoteListView;
import com.selreza.android.ui.TextView;
import com.selreza.android.utils.UrlConnect;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.utils.DPIUtil;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.util.ArrayList;

public class LvActivity extends SelrezaBaseActivity {
	LinearLayout tequanlayout;
	LinearLayout giftlayout;
	
	private NoteListView listView;
	private LvModelItem lvModelItem;
	
	private ArrayList<JsonModelItem> notelist;
	
    private TextView textView;
    private int width;

	/**
	 * The item is stored under "lvmodelitem" and read back in init with getSerializableExtra.
	 */
	public static void open(Context context, LvModelItem lvModelItem) {
		Intent intent = new Intent(context, LvActivity.class);
		intent.putExtra("lvmodelitem", lvModelItem);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.level_layout);
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	protected void init() {
		// Requires getLvexts() to hold at least two entries, since index 0 fills the tequan
		// section and index 1 the gift section; a missing extra falls back to the account's item.
		lvModelItem = (LvModelItem) getIntent().getSerializableExtra("lvmodelitem");
		if (lvModelItem == null) {
			lvModelItem = Common._AccountInfo.getLvModelItem();
		}
		((WebImageView) findViewById(R.id.lv_round)).setImageUrl(lvModelItem.getHeader());
		((WebImageView) findViewById(R.id.lv_round)).setDefaultBitmap(R.drawable.default_header);
		((WebImageView) findViewById(R.id.lv_round1)).setBackgroundColor(getResources().getColor(R.color.grey1));
		
		((TextView) findViewById(R.id.lv_num)).setText(String.valueOf(lvModelItem.getLv()));
		((TextView) findViewById(R.id.now_tequan_text)).setText(lvModelItem.getLvexts().get(0).getTitle());
		((TextView) findViewById(R.id.gift_text)).setText(lvModelItem.getLvexts().get(1).getTitle());
		
		findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});
		
		findViewById(R.id.lv_progress_detail).setBackgroundResource(R.color.orange);
		findViewById(R.id.lv_detail_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View arg0) {
				VdsAgent.onClick(this, arg0);
				UrlConnect.parseUrl(LvActivity.this, "http://www.app.example/lv/rules/");
			}
		});
		
		textView = (TextView) findViewById(R.id.lv_detail);
		// Progress is a percentage from Common._AccountInfo, not from lvModelItem. A 78dp margin
		// is taken off the screen width first; e.g. if that leaves 846 px, progress 50 gives 846 *
		// 50 / 100 = 423 px. Multiplying before dividing keeps integer precision.
		int i = (Common._ScreenWidth - DPIUtil.dip2px(78)) * Common._AccountInfo.getLvProgress() / 100;
		// The height matches the parent; only the width reflects progress.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(i, RelativeLayout.LayoutParams.MATCH_PARENT);
		findViewById(R.id.lv_progress_detail).setLayoutParams(lp);
		
		textView.setText(lvModelItem.getScoreNum()+"/"+lvModelItem.getLvScoreNum());
		// center the score text over the end of the progress bar
		textView.setSizeChangeListener(new TextView.SizeChangeListener() {
			@Override
			public void sizeChanged(int width, int height, int oldwidth,
					int oldheight) {
				// The text width is only known after layout, so positioning waits for this
				// callback.
				LvActivity.this.width = width;
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				// The margin puts the text's center at i + 24dp: with i = 423, 24dp = 72 px and a
				// 100 px wide text, the margin is 423 + 72 - 50 = 445.
				params.leftMargin = i + DPIUtil.dip2px(24) - LvActivity.this.width/2;
				textView.setLayoutParams(params);
			}
		});
        
		tequanlayout = (LinearLayout) findViewById(R.id.tequan_layout);
		// One lv_text view per entry of section 0, added in list order with 12dp bottom padding.
		for(int m=0;m<lvModelItem.getLvexts().get(0).getLvlists().size();m++){
			TextView tequanitem = (TextView) View.inflate(this, R.layout.lv_text, null);
			tequanitem.setText(lvModelItem.getLvexts().get(0).getLvlists().get(m).getContent());
			tequanitem.setPadding(0, 0, 0, DPIUtil.dip2px(12));
			tequanlayout.addView(tequanitem);
		}
		
		giftlayout = (LinearLayout) findViewById(R.id.gift_layout);
		// The same for section 1, added to gift_layout.
		for(int m=0;m<lvModelItem.getLvexts().get(1).getLvlists().size();m++){
			TextView gift_item = (TextView) View.inflate(this, R.layout.lv_text, null);
			gift_item.setText(lvModelItem.getLvexts().get(1).getLvlists().get(m).getContent());
			gift_item.setPadding(0, 0, 0, DPIUtil.dip2px(12));
			giftlayout.addView(gift_item);
		}
	}
	
}

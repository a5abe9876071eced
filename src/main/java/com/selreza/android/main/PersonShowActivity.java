/*
 * Shows one user's profile screen: the profile header on top and a list of that user's notes and
 * restaurant posts below. onCreate reads the user id from the launching Intent, init() wires the
 * list, adapter and buttons, and makeRequest asks RequestController for the profile. Each response
 * reaches handleDataRequestTaskMessage, which sends a parsed profile to parseData. parseData
 * refills the shared notelist, builds or refreshes the header through updateHeaderView and sets
 * the follow button through updateFansBtn. Follow and unfollow replies come back to the same
 * handler, which adjusts the fans counter and the isFans flag in place; an avatar overlay opens
 * from the header and closes on tap or Back.
 */
package com.selreza.android.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.chat.ChatActivity;
import com.selreza.android.common.Common;
import com.selreza.android.model.FavHttpDelRequestModel;
import com.selreza.android.model.Item.FavHttpModelItem;
import com.selreza.android.model.Item.FavHttpRequestModel;
import com.selreza.android.model.Item.OtherUserModelItem;
import com.selreza.android.model.Item.PersonNoteModelItem;
import com.selreza.android.model.Item.RestLabelDetailModelItem;
import com.selreza.android.model.Item.UserLableModelItem;
import com.selreza.android.model.PersonShowRequestModel;
import com.selreza.android.note.model.NewNoteRestModelItem;
import com.selreza.android.personal.FanListActivity;
import com.selreza.android.personal.PersonalActivity;
import com.selreza.android.personal.account.AccountActivity;
import com.selreza.android.request.RequestController;
import com.selreza.android.rest.model.WholeRestModelItem;
import com.selreza.android.ui.FaceConversionUtil;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.XListView;
import com.selreza.android.ui.YWFlowLayout;
import com.selreza.android.utils.UrlConnect;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.utils.DPIUtil;
import com.selreza.android.selreza_sdk.base.utils.DateTimeUtils;
import com.selreza.android.selreza_sdk.base.utils.StringUtils;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.util.ArrayList;

public class PersonShowActivity extends SelrezaBaseActivity{
/**
 * List that hosts headerView as its header and the adapter's rows below it.
 */
private XListView listView;
/**
 * Stays null until the first profile arrives. updateHeaderView then inflates it once, picking the
 * layout from that profile's vip value, so later responses reuse that first layout.
 */
private View headerView;
private PersonShowAdapter adapter;

/**
 * This same list object is handed to the adapter in init, so parseData's clear and addAll change
 * what the adapter shows.
 */
private ArrayList<JsonModelItem> notelist=new ArrayList<>();

/**
 * User id of the profile shown. It is compared with the logged-in account's uid to choose between
 * own-profile and other-user views.
 */
private String id;
/**
 * Request code passed to PersonalActivity.open and matched again in onActivityResult.
 */
private static final int PERSON_EDIT=1;
/**
 * Set only by updateHeaderView from item.getVip()==1. parseData and the follow handlers read it
 * afterwards to pick which header views to touch.
 */
private boolean isVip=false;
/**
 * Last parsed profile. It is null until the first response, which is why the message button and
 * the title fade check it first.
 */
private OtherUserModelItem item;
/**
 * Follower count taken from the profile. After a successful follow or unfollow it is changed here
 * and shown, without fetching the profile again.
 */
private int fans;
private RelativeLayout imageLayout;
/**
 * Whether the viewer follows this user. It decides which label and click action updateFansBtn
 * installs.
 */
private boolean isFans;

/**
 * Starts this screen for the given user id, passed in the "id" extra that onCreate reads.
 */
public static void open(Context context,String id){
	Intent i=new Intent(context,PersonShowActivity.class);
	i.putExtra("id", id);
	context.startActivity(i);
}
/**
 * Same as open, but also adds FLAG_ACTIVITY_NEW_TASK to the Intent.
 */
public static void open2NewTask(Activity context,String id){
	Intent i=new Intent(context,PersonShowActivity.class);
	i.putExtra("id", id);
	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	context.startActivity(i);
}


/**
 * Action 0 maps to REQUESTTYPE_HTTP and any other value to REQUESTTYPE_HTTP_GETMORE. A cached copy
 * is asked for first through a separate model instance, then the network request goes out with
 * mDataRequestHandler as the receiver.
 */
public void makeRequest(int action){
	requestCache(new PersonShowRequestModel(id));
	PersonShowRequestModel model=new PersonShowRequestModel(id);
	RequestController.requestData(model, action==0?RequestController.REQUESTTYPE_HTTP:RequestController.REQUESTTYPE_HTTP_GETMORE, mDataRequestHandler);
}


@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// The id must be read before init, because init compares it with the logged-in uid.
	id=getIntent().getStringExtra("id");
	setContentView(R.layout.person_show_layout);
	// init has to run before makeRequest, because parseData needs listView and adapter to exist
	// when a response lands.
	init();
	makeRequest(0);
}
/**
 * Makes the overlay visible before the enter animation starts, so the animation can be seen; the
 * listener does nothing.
 */
private void showImage(){
	findViewById(R.id.image_layout).setVisibility(View.VISIBLE);
	Animation i=AnimationUtils.loadAnimation(this, R.anim.popup_enter);
	i.setAnimationListener(new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
		}
	});
	findViewById(R.id.image_layout).startAnimation(i);
}
/**
 * The overlay stays visible while the exit animation plays and is set GONE only in onAnimationEnd;
 * hiding it first would cut the animation off.
 */
private void hideImage(){
	Animation i=AnimationUtils.loadAnimation(this, R.anim.popup_exit);
	i.setAnimationListener(new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			findViewById(R.id.image_layout).setVisibility(View.GONE);
		}
	});
	findViewById(R.id.image_layout).startAnimation(i);
}
@Override
public void onResume() {
	super.onResume();
}
@Override
public void onStop() {
	super.onStop();
}





/**
 * Dispatches on the request model's class, and handles only message code 2 for each one; any other
 * code is ignored. The profile reply is decoded as UTF-8, while the follow and unfollow replies
 * use the platform default charset.
 */
@Override
protected void handleDataRequestTaskMessage(int what, DataRequestTask task) {
	if(task.getModel() instanceof PersonShowRequestModel){
		switch (what) {
		
		case 2:
			PersonShowRequestModel model2=(PersonShowRequestModel) task.getModel();
			try {
				model2.parseJson(new String(task.getResponse(), "UTF-8"), task);
				// get(0) throws on an empty result list. The catch below prints the error and
				// leaves the screen as it was.
				item=(OtherUserModelItem) model2.getModelItemList().get(0);
				parseData(item);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}else if(task.getModel() instanceof FavHttpRequestModel){
		switch (what) {
		
		case 2:
			FavHttpRequestModel model2=(FavHttpRequestModel) task.getModel();
			model2.parseJson(new String(task.getResponse()), task);
			ArrayList<JsonModelItem> items=task.getModel().getModelItemList();
			// An empty result list leaves the count and the button unchanged.
			if(items.size()>0){
				FavHttpModelItem item=(FavHttpModelItem) items.get(0);
				// Only the success flag "1" counts; any other value changes nothing and shows no
				// message.
				if(item.getIsSucess().equals("1")){
					Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show();
					// The VIP header shows the count with a suffix in guanzhu_num, while the
					// normal header shows the bare number in mine_fans_tv_num. For example, fans
					// 12 becomes "13人关注" or "13".
					if(isVip){
						((TextView)headerView.findViewById(R.id.guanzhu_num)).setText("" + (++fans)+"人关注");
					}else{
						((TextView)headerView.findViewById(R.id.mine_fans_tv_num)).setText(String.valueOf(++fans));
					}
					// updateFansBtn swaps in the unfollow listener, so the next tap on the same
					// layout sends FavHttpDelRequestModel.
					isFans=true;
					updateFansBtn();
				}
			}
			break;
		}
	}else if(task.getModel() instanceof FavHttpDelRequestModel){
		switch (what) {
		
		case 2:
			FavHttpDelRequestModel favHttpDelRequestModel=(FavHttpDelRequestModel) task.getModel();
			favHttpDelRequestModel.parseJson(new String(task.getResponse()), task);
			ArrayList<JsonModelItem> items=task.getModel().getModelItemList();
			// Null when the reply holds no items, and the null check below then skips all updates.
			FavHttpModelItem item=items.size()>0?(FavHttpModelItem) items.get(0):null;
				if(item!=null&&item.getIsSucess().equals("1")){
					Toast.makeText(PersonShowActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
					isFans=false;
					updateFansBtn();
					// Mirrors the follow case, decrementing instead; for example, 13 becomes 12 in
					// whichever counter view matches the header type.
					if(isVip){
						((TextView)headerView.findViewById(R.id.guanzhu_num)).setText("" + (--fans)+"人关注");
					}else{
						((TextView)headerView.findViewById(R.id.mine_fans_tv_num)).setText(String.valueOf(--fans));
					}
				}
			break;
		}
	}
}


/**
 * Returns at once on null. Otherwise it replaces the note list with this profile's notes, redraws
 * the header, and sets the edit/share buttons and follow state. The adapter is notified last, once
 * notelist holds the new data.
 */
public void parseData(OtherUserModelItem item) {
	if(item==null)return;
	notelist.clear();
	listView.setVisibility(View.VISIBLE);
	notelist.addAll(item.getNotes());
	if(notelist.size()==0){
	}
	// Seeds the local counter that the follow handlers later step up or down.
	fans=Integer.valueOf(item.getuFans());
	// Must run before the isVip check below, because updateHeaderView is what sets isVip.
	updateHeaderView(item);
	// VIP profiles show the share button and never the edit button. For others, edit appears only
	// when logged in and id equals the own uid; when logged out, bianjiTv visibility is left as it
	// was.
	if(isVip){
		findViewById(R.id.bianjiTv).setVisibility(View.GONE);
		findViewById(R.id.personShareBtn).setVisibility(View.VISIBLE);
		findViewById(R.id.personShareBtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Share text embeds the user's name, and the link ends with this profile's id.
				openShare("向你推荐余味美食家"+item.getuName()+"，快去看看Ta分享的餐厅和食记吧", "向你推荐余味美食家"+item.getuName()+"，快去看看Ta分享的餐厅和食记吧", null, item.getuHeader(),"http://www.foodshare.example/user/" + id);
			}
		});
	}else{
		findViewById(R.id.personShareBtn).setVisibility(View.GONE);
		if(Common.getLoginState()){
			if(Common._AccountInfo.getUid().equals(id)){
				findViewById(R.id.bianjiTv).setVisibility(View.VISIBLE);
				findViewById(R.id.bianjiTv).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Starts the edit screen with PERSON_EDIT, so onActivityResult can close
						// this screen after a successful edit.
						PersonalActivity.open(PersonShowActivity.this, PERSON_EDIT);
					}
				});
			}else{
				findViewById(R.id.bianjiTv).setVisibility(View.GONE);
			}
		}
	}
	// isFans comes from the response's "0"/other flag. When logged in and viewing one's own
	// profile, the button is not updated and keeps the state that init gave it.
	if(Common.getLoginState()){
		if(!Common._AccountInfo.getUid().equals(id)){
			if(item.getIsFans().equals("0")){
				isFans=false;
			}else{
				isFans=true;
			}
			updateFansBtn();
		}
	}else{
		if(item.getIsFans().equals("0")){
			isFans=false;
		}else{
			isFans=true;
		}
		updateFansBtn();
	}
	adapter.notifyDataSetChanged();
}
/**
 * Each call shows one of the two labels and replaces the click listener on guanzhu_layout. When
 * following, a tap sends an unfollow request. When not following, a tap sends a follow request, or
 * first opens login and follows only in onSuccess; a failed login does nothing.
 */
public void updateFansBtn(){
	if(isFans){
		findViewById(R.id.quxiaoguanzhu_tv).setVisibility(View.VISIBLE);
		findViewById(R.id.guanzhu_tv).setVisibility(View.GONE);
		findViewById(R.id.guanzhu_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				request(new FavHttpDelRequestModel(FavHttpDelRequestModel.TYPE_FANS, id));
			}
		});
	}else{
		findViewById(R.id.quxiaoguanzhu_tv).setVisibility(View.GONE);
		findViewById(R.id.guanzhu_tv).setVisibility(View.VISIBLE);
		findViewById(R.id.guanzhu_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!Common.getLoginState()){
					Toast.makeText(PersonShowActivity.this,"请先登录", Toast.LENGTH_SHORT).show();
	            	AccountActivity.open(PersonShowActivity.this, new AccountActivity.LoginListener() {
						
						@Override
						public void onSuccess() {
							request(new FavHttpRequestModel(FavHttpRequestModel.TYPE_FANS, id));
						}
						
						@Override
						public void onFailed(String e) {
							
						}
					});
				}else{
					request(new FavHttpRequestModel(FavHttpRequestModel.TYPE_FANS, id));
				}
				
			}
		});
	}
}




/**
 * Creates the header on first use and fills it from the profile, branching on VIP. Non-VIP headers
 * branch again on logged out, own profile or other user, which decides the gender source, the
 * counters and the empty-state text. Every call ends by wiring the avatar to the image overlay.
 */
public void updateHeaderView(OtherUserModelItem item){
	// Inflated and added to the list only once, so repeated responses refresh the same header
	// instead of stacking new ones.
	if(headerView==null){
		if(item.getVip()==1){
			headerView=View.inflate(this, R.layout.daren_header, null);
		}else{
			headerView=View.inflate(this, R.layout.person_show_header, null);
		}
		listView.addHeaderView(headerView);
	}
	
	// VIP branch: avatar, overlay image, name, gender, location, optional description, a fan count
	// with suffix, a cover image and label tags.
	if(item.getVip()==1){
		isVip=true;
		if(Common.getLoginState()){
			if(!Common._AccountInfo.getUid().equals(id)){
			}
		}
		((WebImageView)headerView.findViewById(R.id.person_header)).setImageUrl(item.getuHeader());
		((WebImageView)headerView.findViewById(R.id.person_header)).setDefaultBitmap(R.drawable.default_header);
		
		((WebImageView)findViewById(R.id.image_content)).setImageUrl(item.getuHeader());
		((WebImageView)headerView.findViewById(R.id.person_header1)).setBackgroundColor(getResources().getColor(R.color.white));
		((TextView)headerView.findViewById(R.id.person_name)).setText(item.getuName());
		// VIP headers always use other_gender; "1" shows the man icon, "2" the woman icon, and any
		// other value hides it.
		headerView.findViewById(R.id.other_gender).setVisibility(View.VISIBLE);
		headerView.findViewById(R.id.person_gender).setVisibility(View.GONE);
		if(item.getuGender().equals("1")){
			headerView.findViewById(R.id.other_gender).setVisibility(View.VISIBLE);
			((ImageView)headerView.findViewById(R.id.other_gender)).setImageResource(R.drawable.sex_man);
		}else if(item.getuGender().equals("2")){
			headerView.findViewById(R.id.other_gender).setVisibility(View.VISIBLE);
			((ImageView)headerView.findViewById(R.id.other_gender)).setImageResource(R.drawable.sex_woman);
		}else{
			headerView.findViewById(R.id.other_gender).setVisibility(View.GONE);
		}
		
		
		
		
		((TextView)headerView.findViewById(R.id.person_location)).setText(item.getuLocation());
		// The description block is shown only when vDesc is non-empty, so no blank box appears.
		if(!TextUtils.isEmpty(item.getvDesc())){
			headerView.findViewById(R.id.darenDescLayout).setVisibility(View.VISIBLE);
			((TextView)headerView.findViewById(R.id.darenDesc)).setText(item.getvDesc());
		}else{
			headerView.findViewById(R.id.darenDescLayout).setVisibility(View.GONE);
		}
		((TextView)headerView.findViewById(R.id.person_desc)).setText(item.getuDesc());
		((TextView)headerView.findViewById(R.id.guanzhu_num)).setText(item.getuFans()+"人关注");

		((WebImageView)headerView.findViewById(R.id.daren_toutu)).setImageUrl(item.getImg());
		headerView.findViewById(R.id.vip).setVisibility(View.VISIBLE);
		// With no labels the whole section is hidden. Otherwise the flow layout is emptied first,
		// so a repeated response does not duplicate tags.
		if(item.getLabelList().size()==0){
			headerView.findViewById(R.id.fans_divider_layout).setVisibility(View.GONE);
		}else{
			headerView.findViewById(R.id.fans_divider_layout).setVisibility(View.VISIBLE);
			((YWFlowLayout)headerView.findViewById(R.id.flowlayout)).removeAllViews();
    		// One margin set built here is passed to every tag added below.
    		ViewGroup.MarginLayoutParams lp=new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    		lp.leftMargin=DPIUtil.dip2px(5);
    		lp.rightMargin=5;
    		lp.topMargin=DPIUtil.dip2px(5);
    		lp.bottomMargin=DPIUtil.dip2px(5);
    		for(int i=0;i<item.getLabelList().size();i++){
    			// Each label gets a freshly inflated tag view, whose inner tagLayout takes the
    			// color background.
    			RelativeLayout root=(RelativeLayout) getLayoutInflater().inflate(R.layout.tag_item, null);
    			RelativeLayout rl=(RelativeLayout) root.findViewById(R.id.tagLayout);
    			// tag background picked from the label text, cycling through 7 styles
    			int l=StringUtils.getIntFromStr(item.getLabelList().get(i).getC_name())%7;
    			// Worked example: if getIntFromStr returns 10, then 10 % 7 = 3 and tag4 is used;
    			// equal text always gets the same style. A negative value gives a negative
    			// remainder, which falls to default and leaves the background unset.
    			switch (l) {
				case 0:
					rl.setBackgroundResource(R.drawable.tag1);
					break;
				case 1:
					rl.setBackgroundResource(R.drawable.tag2);
					break;
				case 2:
					rl.setBackgroundResource(R.drawable.tag3);
					break;
				case 3:
					rl.setBackgroundResource(R.drawable.tag4);
					break;
				case 4:
					rl.setBackgroundResource(R.drawable.tag5);
					break;
				case 5:
					rl.setBackgroundResource(R.drawable.tag6);
					break;
				case 6:
					rl.setBackgroundResource(R.drawable.tag7);
					break;
				default:
					break;
				}
    			TextView tv=(TextView) root.findViewById(R.id.tag_text);
    	    	tv.setText(item.getLabelList().get(i).getC_name());
    	    	tv.setTextColor(getResources().getColor(R.color.fontColor_1));
    			tv.setGravity(Gravity.CENTER);
    			// The tag's click listener is empty.
    			tv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {										
					}
				});
    			
               ((YWFlowLayout)headerView.findViewById(R.id.flowlayout)).addView(root,lp);
    		}
		}
	}else{
		// Non-VIP branch. The vip badge is hidden and the follower row is shown for everyone
		// except the logged-in owner.
		isVip=false;
		// This search starts at the activity root, unlike the headerView searches further down.
		if(Common.getLoginState()){
			if(!Common._AccountInfo.getUid().equals(id)){
				findViewById(R.id.fans_divider_layout).setVisibility(View.VISIBLE);
			}else{
				findViewById(R.id.fans_divider_layout).setVisibility(View.GONE);
			}
		}else{
			findViewById(R.id.fans_divider_layout).setVisibility(View.VISIBLE);
		}
		
		((WebImageView)headerView.findViewById(R.id.person_header)).setImageUrl(item.getuHeader());
		((WebImageView)headerView.findViewById(R.id.person_header)).setDefaultBitmap(R.drawable.default_header);
		
		((WebImageView)findViewById(R.id.image_content)).setImageUrl(item.getuHeader());
		((WebImageView)headerView.findViewById(R.id.person_header1)).setBackgroundColor(getResources().getColor(R.color.white));
		((TextView)headerView.findViewById(R.id.person_name)).setText(item.getuName());
		((TextView)headerView.findViewById(R.id.person_location)).setText(item.getuLocation());
		((TextView)headerView.findViewById(R.id.person_desc)).setText(item.getuDesc());
		// The badge is hidden because only the VIP branch shows it.
		headerView.findViewById(R.id.vip).setVisibility(View.GONE);
		headerView.findViewById(R.id.fans_divider_layout).setVisibility(View.VISIBLE);
		headerView.findViewById(R.id.other_gender).setVisibility(View.VISIBLE);
		headerView.findViewById(R.id.otherlv).setVisibility(View.VISIBLE);
		headerView.findViewById(R.id.person_gender).setVisibility(View.GONE);
		
		// Gender code "1" shows the man icon, "2" the woman icon, and anything else hides it; the
		// logged-in branches below set this again.
		if(item.getuGender().equals("1")){
			headerView.findViewById(R.id.other_gender).setVisibility(View.VISIBLE);
			((ImageView)headerView.findViewById(R.id.other_gender)).setImageResource(R.drawable.sex_man);
		}else if(item.getuGender().equals("2")){
			headerView.findViewById(R.id.other_gender).setVisibility(View.VISIBLE);
			((ImageView)headerView.findViewById(R.id.other_gender)).setImageResource(R.drawable.sex_woman);
		}else{
			headerView.findViewById(R.id.other_gender).setVisibility(View.GONE);
		}
		// A logged-in user viewing someone else gets clickable follower and following counts, a
		// level label, and an empty-state message aimed at a visitor.
		if(Common.getLoginState()){
			if(!Common._AccountInfo.getUid().equals(id)){
				headerView.findViewById(R.id.fans_divider_layout).setVisibility(View.VISIBLE);
				// Fans row opens FanListActivity with 0, and the concern row with 1, both for this
				// profile's id.
				headerView.findViewById(R.id.mine_fans_tv_layout).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						FanListActivity.open(PersonShowActivity.this,0,id);
					}
				});
				headerView.findViewById(R.id.mine_concern_tv_layout).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						FanListActivity.open(PersonShowActivity.this,1,id);
					}
				});
				headerView.findViewById(R.id.other_gender).setVisibility(View.VISIBLE);
				headerView.findViewById(R.id.otherlv).setVisibility(View.VISIBLE);
				headerView.findViewById(R.id.person_gender).setVisibility(View.GONE);
				if(item.getuGender().equals("1")){
					headerView.findViewById(R.id.other_gender).setVisibility(View.VISIBLE);
					((ImageView)headerView.findViewById(R.id.other_gender)).setImageResource(R.drawable.sex_man);
				}else if(item.getuGender().equals("2")){
					headerView.findViewById(R.id.other_gender).setVisibility(View.VISIBLE);
					((ImageView)headerView.findViewById(R.id.other_gender)).setImageResource(R.drawable.sex_woman);
				}else{
					headerView.findViewById(R.id.other_gender).setVisibility(View.GONE);
				}
				((TextView)headerView.findViewById(R.id.otherlv)).setText("LV"+item.getLv());
				((TextView)headerView.findViewById(R.id.mine_notes_tv_num)).setText(String.valueOf(item.getNoteNum()));
				// A concern count of -1 is shown as "0".
				if(item.getuConcern() == -1){
					((TextView)headerView.findViewById(R.id.mine_concern_tv_num)).setText("0");
				}else{
					((TextView)headerView.findViewById(R.id.mine_concern_tv_num)).setText(String.valueOf(item.getuConcern()));
				}
				// A fan count of -1 is shown as "8888+"; otherwise the plain number is shown.
				if(item.getuFans() == -1){
					((TextView)headerView.findViewById(R.id.mine_fans_tv_num)).setText("8888+");
				}else{
					((TextView)headerView.findViewById(R.id.mine_fans_tv_num)).setText(String.valueOf(item.getuFans()));
				}
				((TextView)headerView.findViewById(R.id.mine_concern_canting_num)).setText(String.valueOf(item.getUrestnum()));
				
				// When the user has no notes, the header's empty view appears with a message for
				// visitors.
				if(item.getNotes().size() == 0){
					headerView.findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
					((TextView)headerView.findViewById(R.id.no_content_text)).setText("还没有属于Ta的动态");
				}else{
					headerView.findViewById(R.id.emptyView).setVisibility(View.GONE);
				}
			}else{
				// Own profile: follower row, level and other_gender are hidden. Gender comes from
				// the logged-in account (int 1 or 2), not from the response's string field.
				headerView.findViewById(R.id.fans_divider_layout).setVisibility(View.GONE);
				headerView.findViewById(R.id.other_gender).setVisibility(View.GONE);
				headerView.findViewById(R.id.otherlv).setVisibility(View.GONE);
				headerView.findViewById(R.id.person_gender).setVisibility(View.VISIBLE);
				if(Common._AccountInfo.getGender() == 1){
					headerView.findViewById(R.id.person_gender).setVisibility(View.VISIBLE);
					((ImageView)headerView.findViewById(R.id.person_gender)).setImageResource(R.drawable.sex_man);
				}else if(Common._AccountInfo.getGender() == 2){
					headerView.findViewById(R.id.person_gender).setVisibility(View.VISIBLE);
					((ImageView)headerView.findViewById(R.id.person_gender)).setImageResource(R.drawable.sex_woman);
				}else{
					headerView.findViewById(R.id.person_gender).setVisibility(View.GONE);
				}
				
				// Own empty state uses a message that invites the owner to share a restaurant.
				if(item.getNotes().size() == 0){
					headerView.findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
					((TextView)headerView.findViewById(R.id.no_content_text)).setText("还没有属于你的动态，快去分享餐厅吧");
				}else{
					headerView.findViewById(R.id.emptyView).setVisibility(View.GONE);
				}
			}
		}else{
			// Logged-out view: same counters as the other-user case, but with no click listeners,
			// no empty-view handling, and raw concern/fan values without the -1 mapping.
			headerView.findViewById(R.id.fans_divider_layout).setVisibility(View.VISIBLE);
			headerView.findViewById(R.id.other_gender).setVisibility(View.VISIBLE);
			headerView.findViewById(R.id.otherlv).setVisibility(View.VISIBLE);
			headerView.findViewById(R.id.person_gender).setVisibility(View.GONE);
			if(item.getuGender().equals("1")){
				headerView.findViewById(R.id.other_gender).setVisibility(View.VISIBLE);
				((ImageView)headerView.findViewById(R.id.other_gender)).setImageResource(R.drawable.sex_man);
			}else if(item.getuGender().equals("2")){
				headerView.findViewById(R.id.other_gender).setVisibility(View.VISIBLE);
				((ImageView)headerView.findViewById(R.id.other_gender)).setImageResource(R.drawable.sex_woman);
			}else{
				headerView.findViewById(R.id.other_gender).setVisibility(View.GONE);
			}
			((TextView)headerView.findViewById(R.id.otherlv)).setText("LV"+item.getLv());
			((TextView)headerView.findViewById(R.id.mine_notes_tv_num)).setText(String.valueOf(item.getNoteNum()));
			((TextView)headerView.findViewById(R.id.mine_concern_tv_num)).setText(String.valueOf(item.getuConcern()));
			((TextView)headerView.findViewById(R.id.mine_fans_tv_num)).setText(String.valueOf(item.getuFans()));
		}
	}
	
	
	
	// The avatar opens the full-screen image, whose image_content was already loaded with the same
	// header URL above.
	View.OnClickListener l1=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			showImage();
		}
	};
	headerView.findViewById(R.id.person_header).setOnClickListener(l1);
}


/**
 * Wires the list, its header-scroll title fade, the back, overlay and message buttons, and the
 * adapter over notelist. It runs once from onCreate, before any data exists.
 */
protected void init() {
	listView=(XListView) findViewById(R.id.person_note_list);
	// Initial follower-row visibility: hidden only for the logged-in owner, matching what
	// updateHeaderView applies later.
	if(Common.getLoginState()){
		if(!Common._AccountInfo.getUid().equals(id)){
			findViewById(R.id.fans_divider_layout).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.fans_divider_layout).setVisibility(View.GONE);
		}
	}
	else{
		findViewById(R.id.fans_divider_layout).setVisibility(View.VISIBLE);	
	}
	
	
	View.OnClickListener l=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	findViewById(R.id.personShowBackBtn).setOnClickListener(l);
	// isFans is still false here, so the button starts in the "follow" state until a profile
	// response corrects it.
	updateFansBtn();

	// Tapping anywhere on the open overlay closes it with the exit animation.
	findViewById(R.id.image_layout).setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
		hideImage();
			
			
		}
	});
	((RelativeLayout)findViewById(R.id.image_layout)).setPersistentDrawingCache(1);
	// The message button does nothing until a profile has loaded, since the chat needs the user's
	// name. Logged-out users are sent to login first, and the chat opens only on success.
	findViewById(R.id.sixin_tv_layout).setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(item==null)return;
			if(!Common.getLoginState()){
				Toast.makeText(PersonShowActivity.this,"请先登录", Toast.LENGTH_SHORT).show();
            	AccountActivity.open(PersonShowActivity.this, new AccountActivity.LoginListener() {
					
					@Override
					public void onSuccess() {
						ChatActivity.open(PersonShowActivity.this, id, item.getuName());
					}
					
					@Override
					public void onFailed(String e) {
						
					}
				});
			}else{
				ChatActivity.open(PersonShowActivity.this, id, item.getuName());
			}
		}
	});
	
	// The adapter gets the same notelist instance that parseData refills.
	adapter=new PersonShowAdapter(this, notelist);

	// Pull-to-refresh and load-more are both off, so the list shows only what one profile response
	// returns.
	listView.setPullLoadEnable(false);
	listView.setPullRefreshEnable(false);
	listView.setXScrollListener(new XListView.OnXScrollListener() {
		
		@Override
		public void onXScrolling(View view) {
		}
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// fade the title bar in while the header scrolls away
			if(firstVisibleItem==0){
				// At position 0 the title bar is fully transparent and its text is blank.
				findViewById(R.id.titleLayout).setBackgroundColor(Color.argb(0,16,16,16));
				((TextView)findViewById(R.id.titleTv)).setText("");
			}else if(firstVisibleItem==1){
				// The top child's scrolled-off distance drives the title bar alpha.
				View c=view.getChildAt(0);
				int top=-c.getTop();
				if(isVip){
					int expect=DPIUtil.dip2px(275);
					// bili = scrolled pixels / 275dp in pixels. For example, halfway gives bili
					// 0.5 and alpha (int)(0.5*230) = 115. Past 1 the alpha is fixed at 230 and the
					// user's name appears.
					float bili=top/Float.valueOf(expect);
					if(bili<=1){
						findViewById(R.id.titleLayout).setBackgroundColor(Color.argb((int) (bili*230),16,16,16));
						((TextView)findViewById(R.id.titleTv)).setText("");
					}else{
						findViewById(R.id.titleLayout).setBackgroundColor(Color.argb(230,16,16,16));
						if(item!=null)
						((TextView)findViewById(R.id.titleTv)).setText(item.getuName());
					}
				}else{
					// Non-VIP headers use 247dp as the full-fade distance, with the same 0 to 230
					// alpha mapping.
					int expect=DPIUtil.dip2px(247);
					float bili=top/Float.valueOf(expect);
					if(bili<=1){
						findViewById(R.id.titleLayout).setBackgroundColor(Color.argb((int) (bili*230),16,16,16));
						((TextView)findViewById(R.id.titleTv)).setText("");
					}else{
						findViewById(R.id.titleLayout).setBackgroundColor(Color.argb(230,16,16,16));
						if(item!=null)
						((TextView)findViewById(R.id.titleTv)).setText(item.getuName());
					}
				}
				
			}else if(firstVisibleItem>1){
				// Once the header has scrolled past, the bar stays at alpha 230 with the name
				// shown, if a profile has loaded.
				findViewById(R.id.titleLayout).setBackgroundColor(Color.argb(230,16,16,16));
				if(item!=null)
				((TextView)findViewById(R.id.titleTv)).setText(item.getuName());
			}
		}
	});
	listView.setAdapter(adapter);

}





/**
 * A canceled result is dropped entirely, super included. After PERSON_EDIT returns RESULT_OK this
 * screen closes rather than reloading.
 */
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	if(resultCode!=Activity.RESULT_CANCELED){
		switch (requestCode) {
		case PERSON_EDIT:
			if(resultCode==Activity.RESULT_OK){
				finish();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
/**
 * Renders notelist with two row types chosen by each item's class: PersonNoteModelItem as a note
 * row, WholeRestModelItem as a restaurant row. Each bound view is tagged with its item so
 * recycling can tell the layouts apart.
 */
public class PersonShowAdapter extends BaseAdapter{
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<JsonModelItem> mDatas;
	public PersonShowAdapter(Context context,ArrayList<JsonModelItem> datas){
		this.mContext=context;
		mInflater=LayoutInflater.from(context);
		mDatas=datas;
	}
	@Override
	public int getCount() {
		// A null list counts as empty.
		return mDatas==null? 0: mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return fixed values; rows bind straight from mDatas by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// An item of neither type leaves convertView as passed in, which may be null.
		JsonModelItem item = mDatas.get(position);
		if(item instanceof PersonNoteModelItem){
			if(convertView==null){
				convertView=mInflater.inflate(R.layout.note_item_person, null);
			}else{
				// A recycled view is reused only if its tag shows it was last bound as a note row;
				// otherwise a note layout is inflated.
				if(!(convertView.getTag() instanceof PersonNoteModelItem))
					convertView=View.inflate(PersonShowActivity.this,R.layout.note_item_person, null);
			}
			final PersonNoteModelItem note=(PersonNoteModelItem) item;
	        // The listener is replaced on every bind, so a recycled row opens the current note's
	        // URL and not the previous one's.
	        convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					UrlConnect.parseUrl(PersonShowActivity.this, note.getUrl());
				}
			});
			TextView title=(TextView) convertView.findViewById(R.id.title);
			TextView desc=(TextView) convertView.findViewById(R.id.desc);
			TextView collect=(TextView) convertView.findViewById(R.id.note_fav);
			TextView message=(TextView) convertView.findViewById(R.id.note_comment);
			TextView watch=(TextView) convertView.findViewById(R.id.note_yuedu);
			TextView label=(TextView) convertView.findViewById(R.id.label);
			((WebImageView)convertView.findViewById(R.id.image)).setImageUrl(note.getCover());
			title.setText(note.getName());
			// The note text passes through FaceConversionUtil, which returns the SpannableString
			// set as the description.
			SpannableString spannableString = FaceConversionUtil.getInstace()
					.getExpressionString(PersonShowActivity.this, note.getText());
	        desc.setText(spannableString);
			collect.setText(note.getShoucangnum());
			message.setText(note.getPlnum());
			watch.setText(note.getReadnum());
			// The label chip is hidden when the label name is empty.
			if(TextUtils.isEmpty(note.getLabelname())){
				label.setVisibility(View.GONE);
			}else{
				label.setVisibility(View.VISIBLE);
				label.setText(note.getLabelname());
			}
			// The tag marks this view as a note row for the recycling check above.
			convertView.setTag(note);
		}else if(item instanceof WholeRestModelItem){
			if(convertView==null){
				convertView=View.inflate(PersonShowActivity.this,R.layout.new_urest_item_person, null);
			}else{
				// Same recycling rule for restaurant rows: only a view tagged WholeRestModelItem
				// is reused.
				if(!(convertView.getTag() instanceof WholeRestModelItem))
					convertView=View.inflate(PersonShowActivity.this,R.layout.new_urest_item_person, null);
			}
			final WholeRestModelItem wrmi=(WholeRestModelItem) item;
			// The author block is hidden, though its fields are still filled below.
			convertView.findViewById(R.id.authorHeaderLayout).setVisibility(View.GONE);
			((TextView)convertView.findViewById(R.id.time)).setText(DateTimeUtils.getDate(Long.valueOf(wrmi.getDate())));
			if(!TextUtils.isEmpty(wrmi.getAuthor().getHeader()))
				((WebImageView)convertView.findViewById(R.id.authorHeader)).setImageUrl(wrmi.getAuthor().getHeader());
			else
			((WebImageView)convertView.findViewById(R.id.authorHeader)).setDefaultBitmap(R.drawable.default_header);										
			if(wrmi.getAuthor().isVIP()){
				convertView.findViewById(R.id.v).setVisibility(View.VISIBLE);
			}else{
				convertView.findViewById(R.id.v).setVisibility(View.GONE);
			}
			((TextView)convertView.findViewById(R.id.authorName)).setText(wrmi.getAuthor().getUname());
			((TextView)convertView.findViewById(R.id.tuijianText)).setText(wrmi.getTitle());
			((TextView)convertView.findViewById(R.id.subTitle)).setText(wrmi.getDesc());
			// Up to three image slots. Zero images hide all three, one or two show that many, and
			// three or more show only the first three.
			if(wrmi.getImgs().size()==0){
				convertView.findViewById(R.id.picImage1).setVisibility(View.GONE);
				convertView.findViewById(R.id.picImage2).setVisibility(View.GONE);
				convertView.findViewById(R.id.picImage3).setVisibility(View.GONE);
			}else{
				if(wrmi.getImgs().size()==1){
					convertView.findViewById(R.id.picImage1).setVisibility(View.VISIBLE);
					((WebImageView)convertView.findViewById(R.id.picImage1)).setImageUrl(wrmi.getImgs().get(0).getValue());
					convertView.findViewById(R.id.picImage2).setVisibility(View.GONE);
					convertView.findViewById(R.id.picImage3).setVisibility(View.GONE);
				}else if(wrmi.getImgs().size()==2){
					convertView.findViewById(R.id.picImage1).setVisibility(View.VISIBLE);
					((WebImageView)convertView.findViewById(R.id.picImage1)).setImageUrl(wrmi.getImgs().get(0).getValue());
					convertView.findViewById(R.id.picImage2).setVisibility(View.VISIBLE);
					((WebImageView)convertView.findViewById(R.id.picImage2)).setImageUrl(wrmi.getImgs().get(1).getValue());
					convertView.findViewById(R.id.picImage3).setVisibility(View.GONE);
				}else{
					convertView.findViewById(R.id.picImage1).setVisibility(View.VISIBLE);
					((WebImageView)convertView.findViewById(R.id.picImage1)).setImageUrl(wrmi.getImgs().get(0).getValue());
					convertView.findViewById(R.id.picImage2).setVisibility(View.VISIBLE);
					((WebImageView)convertView.findViewById(R.id.picImage2)).setImageUrl(wrmi.getImgs().get(1).getValue());
					convertView.findViewById(R.id.picImage3).setVisibility(View.VISIBLE);
					((WebImageView)convertView.findViewById(R.id.picImage3)).setImageUrl(wrmi.getImgs().get(2).getValue());
				}
			}
		    ((YWFlowLayout)convertView.findViewById(R.id.flowlayout)).removeAllViews();
    		// Small tag margins: no left gap, 6dp right, and 4dp top and bottom.
    		ViewGroup.MarginLayoutParams lp=new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    		lp.leftMargin=0;
    		lp.rightMargin=DPIUtil.dip2px(6);
    		lp.topMargin=DPIUtil.dip2px(4);
    		lp.bottomMargin=DPIUtil.dip2px(4);
    		// The flow layout is emptied above before rebuilding, because a recycled row may still
    		// carry the previous item's tags.
    		if(wrmi.getLabelList().size()==0){
    			convertView.findViewById(R.id.flowlayout).setVisibility(View.GONE);
    		}else{
    			convertView.findViewById(R.id.flowlayout).setVisibility(View.VISIBLE);
    			for(int j=0;j<wrmi.getLabelList().size();j++){
    				RelativeLayout root=(RelativeLayout) getLayoutInflater().inflate(R.layout.tag_small_item, null);
    				RelativeLayout rl=(RelativeLayout) root.findViewById(R.id.tagLayout);
    				// Same text-to-style rule as the header tags, using the small drawables; a
    				// negative remainder again leaves the background unset.
    				int l=StringUtils.getIntFromStr(wrmi.getLabelList().get(j).getName())%7;
    				switch (l) {
    				case 0:
    					rl.setBackgroundResource(R.drawable.tag1_small);
    					break;
    				case 1:
    					rl.setBackgroundResource(R.drawable.tag2_small);
    					break;
    				case 2:
    					rl.setBackgroundResource(R.drawable.tag3_small);
    					break;
    				case 3:
    					rl.setBackgroundResource(R.drawable.tag4_small);
    					break;
    				case 4:
    					rl.setBackgroundResource(R.drawable.tag5_small);
    					break;
    				case 5:
    					rl.setBackgroundResource(R.drawable.tag6_small);
    					break;
    				case 6:
    					rl.setBackgroundResource(R.drawable.tag7_small);
    					break;
    				default:
    					break;
    				}
        			TextView tv=(TextView) root.findViewById(R.id.tag_text);
        	    	tv.setText(wrmi.getLabelList().get(j).getName());
        	    	tv.setTextColor(getResources().getColor(R.color.fontColor_1));
        			tv.setGravity(Gravity.CENTER);
        			tv.setOnClickListener(new View.OnClickListener() {
    					
    					@Override
    					public void onClick(View v) {										
    					}
    				});
                   ((YWFlowLayout)convertView.findViewById(R.id.flowlayout)).addView(root,lp);
        		}
    		}
			((TextView)convertView.findViewById(R.id.urest_fav)).setText(String.valueOf(wrmi.getShoucang()));
			((TextView)convertView.findViewById(R.id.urest_shang)).setText(String.valueOf(wrmi.getZanshang()));
			((TextView)convertView.findViewById(R.id.urest_comment)).setText(String.valueOf(wrmi.getLiuyan()));
			((TextView)convertView.findViewById(R.id.urest_yuedu)).setText(String.valueOf(wrmi.getReadNum()));
			// Reset on each bind, so a recycled row opens this item's URL.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					UrlConnect.parseUrl(PersonShowActivity.this, wrmi.getUrl());
				}
			});
			// The tag marks this view as a restaurant row for the recycling check above.
			convertView.setTag(wrmi);
		}
		return convertView;
	}
}

/**
 * Back first closes the avatar overlay if it is showing, and only otherwise leaves the screen.
 * isShown also needs all ancestors to be visible.
 */
@Override
public void onBackPressed() {
	if(findViewById(R.id.image_layout).isShown()){
		hideImage();
	}else{
		super.onBackPressed();
	}
}
}

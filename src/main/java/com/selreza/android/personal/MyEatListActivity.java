/*
 * Shows the user's eat lists in a list view. The screen asks for a cached copy when it is created
 * and reloads from the network each time it resumes. Every response arrives in
 * handleDataRequestTaskMessage, which routes it by request model type. A list response replaces
 * the shared list field and redraws. A delete response removes deletingItem and asks for the whole
 * list again. A long press slides in a context menu over a fading mask, and that menu's delete
 * button sends the delete request. Back closes an open menu before it leaves the screen, and the
 * list footer opens the search screen.
 */
package com.selreza.android.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.list.ListFinishRequestModel;
import com.selreza.android.list.ListSearchActivity;
import com.selreza.android.model.BaseRequestModel;
import com.selreza.android.model.EatListRequestModel;
import com.selreza.android.model.Item.EatListModelItem;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.XListView;
import com.selreza.android.ui.YWProgressDialog;
import com.selreza.android.utils.UrlConnect;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;

import java.util.ArrayList;

public class MyEatListActivity extends SelrezaBaseActivity {
	
	
	/**
	 * Starts this screen from any context with no extras, so everything it shows comes from its
	 * own requests.
	 */
	public static void open(Context context){
		Intent intent = new Intent(context,MyEatListActivity.class);
		context.startActivity(intent);
	}
	private XListView listView;
	/**
	 * Rows the adapter renders; null until the first successful list response, and replaced whole,
	 * not merged, on each later one.
	 */
	private ArrayList<JsonModelItem> list;
	private BaseAdapter adapter;
	private View footerView;
	/**
	 * Set by the edit and done buttons just before the adapter is told to redraw.
	 */
	private boolean editMode;
	private YWProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// Asks for the cached list; onResume then sends the live request, and both results pass
		// through handleDataRequestTaskMessage.
		requestCache(new EatListRequestModel());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, including coming back from ListSearchActivity, so
		// the list is reloaded each time.
		request(new EatListRequestModel());
	}
	
	/**
	 * Sliding panel holding the delete button; its click listener is replaced on each long press,
	 * so it acts on the last pressed item.
	 */
	private View contextMenu;
	private View editBtn;

	private void initView() {
		setContentView(R.layout.myeatlist_page);
		dialog = new YWProgressDialog(this);
		findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});
		listView = (XListView) findViewById(R.id.listview);
		contextMenu = findViewById(R.id.contextMenu);
		// Paging and pull-to-refresh are both off, because the whole list arrives in one response.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		footerView = View.inflate(this, R.layout.eatlist_footer, null);
		footerView.findViewById(R.id.footer_create_list_tv).setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				ListSearchActivity.open(MyEatListActivity.this);
			}
		});
		// Added before setAdapter, since older Android list views reject a footer added after the
		// adapter.
		listView.addFooterView(footerView);
		
		adapter = new BaseAdapter() {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled row views are reused, and only the name text is bound again for each
				// position.
				if(convertView == null){
					convertView = View.inflate(MyEatListActivity.this, R.layout.eatlist_item, null);
				}
				EatListModelItem item = (EatListModelItem)list.get(position);
				TextView textView =  (TextView) convertView.findViewById(R.id.nameTv);
				textView.setText(item.getName());
				ImageView goIv = (ImageView) convertView.findViewById(R.id.item_right_iv);
				return convertView;
			}
			
			@Override
			public long getItemId(int position) {
				return 0;
			}
			
			@Override
			public Object getItem(int position) {
				return null;
			}
			
			@Override
			public int getCount() {
				// Reports zero rows while list is still null, so getView is never asked to read
				// from a list that isn't there.
				return list==null?0:list.size();
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				try {
					// The footer also raises item clicks; it is skipped because it has no entry in
					// list.
					if(view != footerView){
						// Click positions include the list view's header row, so a tap on the
						// first data row arrives as position 1 and reads list.get(0).
						EatListModelItem item = (EatListModelItem) list.get(position-1);//减1because有个controller
							// The item's name is appended to its url as a "name" query value; any
							// failure, such as a bad index, is caught and only logged.
							UrlConnect.parseUrl(MyEatListActivity.this, item.getUrl()+ "?name=" + item.getName());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					if(view != footerView){
						// Declared final so the delete listener below captures this exact item.
						final EatListModelItem item = (EatListModelItem) list.get(position-1);//减1because有个controller
						showChoose();
						contextMenu.findViewById(R.id.contextMenuDel).setOnClickListener(new View.OnClickListener() {
							
							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								deleteEatList(item);
								hideChoose();
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Returning true consumes the long press, so no ordinary click follows it.
				return true;
			}
			
		});
		editBtn = findViewById(R.id.rightBtn);
		editBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// The edit button hides itself and shows the done button; the done button below
				// reverses both steps.
				editMode = true;
				adapter.notifyDataSetChanged();
				v.setVisibility(View.GONE);
				findViewById(R.id.rightOkBtn).setVisibility(View.VISIBLE);
			}
		});
		findViewById(R.id.rightOkBtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				editMode = false;
				adapter.notifyDataSetChanged();
				v.setVisibility(View.GONE);
				editBtn.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * The menu is made visible before its enter animation starts, and the mask appears when that
	 * animation begins.
	 */
	private void showChoose() {
		findViewById(R.id.contextMenu).setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.popup_enter);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				setMaskBackground(true);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		findViewById(R.id.contextMenu).startAnimation(animation);
	}
	
	/**
	 * The mask goes at once, but the menu stays visible until its exit animation ends and only
	 * then becomes GONE.
	 */
	private void hideChoose() {
		setMaskBackground(false);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.popup_exit);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				findViewById(R.id.contextMenu).setVisibility(View.GONE);
			}
		});
		findViewById(R.id.contextMenu).startAnimation(animation);
	}
	
	/**
	 * Visibility is set before the fade starts, so on hide the mask is already GONE when its
	 * fade-out begins.
	 */
	private void setMaskBackground(boolean show) {
		if(show){
			findViewById(R.id.maskView).setVisibility(View.VISIBLE);
			findViewById(R.id.maskView).startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
		}else{
			findViewById(R.id.maskView).setVisibility(View.GONE);
			findViewById(R.id.maskView).startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out_exit));
		}
	}

	/**
	 * Code 2 carries a response to parse, codes 3 and 4 count as failures, and other codes are
	 * ignored; requests of any other model type are dropped.
	 */
	@Override
	protected void handleDataRequestTaskMessage(int msgCode, DataRequestTask task) {
		BaseRequestModel model = (BaseRequestModel) task.getModel();
		if(model instanceof EatListRequestModel){
			switch (msgCode) {
			case 3:
			case 4:
				requestFail();
				break;
			case 2:
				// The response bytes are parsed into the model, and hasError decides between
				// success and failure.
				model.parseJson(new String(task.getResponse()), task);
				ArrayList<JsonModelItem> list = model.getModelItemList();
				boolean isSuccess = model.hasError() == false;
				if (isSuccess) {
					this.list = list;
					requestSuccess();
				} else requestFail();
				break;
			default:
				break;
			}
		}else if(model instanceof ListFinishRequestModel){
			switch (msgCode) {
			case 3:
			case 4:
				deletefailed();
				break;
			case 2:
				model.parseJson(new String(task.getResponse()), task);
				boolean isSuccess = model.hasError() == false;
				if (isSuccess) {
					dialog.dismiss();
					// Removes the item locally first, then asks for the full list again, and that
					// reply replaces this.list.
					this.list.remove(deletingItem);
					adapter.notifyDataSetChanged();
					request(new EatListRequestModel());
				} else deletefailed();
				break;
			default:
				break;
			}
		}
	}
	
	private void requestSuccess() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Does nothing, so the screen keeps showing whatever list it last had.
	 */
	private void requestFail() {
	}
	
	@Override
	public void onBackPressed() {
		// The mask is visible only while the context menu is open, so its state decides whether
		// back closes the menu or leaves the screen.
		if(findViewById(R.id.maskView).isShown()){
			hideChoose();
		}else
			super.onBackPressed();
	}

	/**
	 * Remembered between the delete request and its reply, because the handler gets only the task;
	 * a second delete sent before the first reply overwrites it.
	 */
	private EatListModelItem deletingItem;
	private void deleteEatList(EatListModelItem item) {
		dialog.show("正在删除...");
		deletingItem = item;
		// The request is built from the item's id and then switched to delete mode before it is
		// sent.
		ListFinishRequestModel model = new ListFinishRequestModel(item.getId());
		model.setDeleteMode();
		request(model);
	}
	
	/**
	 * Reached from failure codes and from a parsed error; it closes the progress dialog and shows
	 * a short toast.
	 */
	private void deletefailed() {
		dialog.dismiss();
		Toast toast = Toast.makeText(this, "抱歉，删除失败，请稍后重试", Toast.LENGTH_SHORT);
		if (!(toast instanceof Toast)) {
			toast.show();
		} else {
			VdsAgent.showToast(toast);
		}
	}


}

/*
 * Renders JsonModelItem entries through an internal BaseAdapter. Each WholeRestModelItem is drawn
 * as a card with review status, author, title, up to three images, coloured label tags and
 * counters, and a tap opens the item's URL. Callers push data with setrestlist and then call
 * update to redraw; setIsMine hides the author header. A separate Handler reacts to finished
 * follow requests by marking matching UserInfoModelItem entries as fans and refreshing the
 * adapter. restlist is shared by reference between the caller and the adapter.
 */
package com.selreza.android.rest;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selreza.android.R;
import com.selreza.android.model.Item.FavHttpModelItem;
import com.selreza.android.model.Item.FavHttpRequestModel;
import com.selreza.android.model.Item.NoteInfoModelItem;
import com.selreza.android.model.Item.RestLabelDetailModelItem;
import com.selreza.android.model.Item.UserInfoModelItem;
import com.selreza.android.note.model.NewNoteRestModelItem;
import com.selreza.android.rest.model.WholeRestModelItem;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.XListView;
import com.selreza.android.ui.YWFlowLayout;
import com.selreza.android.utils.UrlConnect;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.utils.DPIUtil;
import com.selreza.android.selreza_sdk.base.utils.StringUtils;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.util.ArrayList;

public class NewRestListView extends XListView {

	/**
	 * When true, getView hides each row's author header; set it before calling update so the rows
	 * redraw with it.
	 */
	private boolean isMine = false;
	private Context context;
	/**
	 * Held by reference from setrestlist; getCount treats null as empty.
	 */
	private ArrayList<JsonModelItem> restlist;
	private int type;

	public boolean isMine() {
		return isMine;
	}

	public void setIsMine(boolean isMine) {
		this.isMine = isMine;
	}

	public NewRestListView(Context context) {
		super(context);
		init(context);

	}

	public void updateCollectBtnState(ImageView collect, boolean yes) {
		collect.setImageResource(yes ? R.drawable.note_collect_yes
				: R.drawable.note_collect_no);
	}

	public void updateFavBtnState(ImageView fav, boolean yes) {

		fav.setImageResource(yes ? R.drawable.note_dz_yes : R.drawable.note_dz_no);

	}

	// 点赞 // 粉丝
	public interface onClick {
		public void onClickLike(View v);
		public void onClickFav(View v);
		public void onClickFans(View v);

	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public NewRestListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public NewRestListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);
	}

	/**
	 * Field initializers, noteAdapter included, run once the superclass constructor returns, so
	 * the adapter exists before init attaches it; every constructor goes through here.
	 */
	private void init(Context context) {
		this.context = context;
		setAdapter(noteAdapter);
	}

	private BaseAdapter noteAdapter = new BaseAdapter() {

		@Override
		public int getCount() {
			// A null list counts as empty, so the adapter can be attached before any data arrives.
			return restlist == null ? 0 : restlist.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final JsonModelItem jsonItem = restlist.get(position);
			// Rows are built only for WholeRestModelItem entries.
			if (jsonItem instanceof WholeRestModelItem) {
				if (convertView == null) {
					convertView = View.inflate(context, R.layout.new_urest_list_item, null);
				} else {
					// A recycled row is reused only if its tag is a NoteInfoModelItem; otherwise a
					// fresh row is inflated.
					Object o = convertView.getTag();
					if (!(o instanceof NoteInfoModelItem)) {
						convertView = View.inflate(context, R.layout.new_urest_list_item, null);
					}
				}
				final WholeRestModelItem item = (WholeRestModelItem) jsonItem;

				// Status codes 1, 0 and 2 each set their own label text and colour in statusText.
				if (item.getStatus() == 1) {
					((TextView) convertView.findViewById(R.id.statusText)).setText("正在审核");
					((TextView) convertView.findViewById(R.id.statusText)).setTextColor(getResources().getColor(R.color.orange));
				} else if (item.getStatus() == 0) {
					((TextView) convertView.findViewById(R.id.statusText)).setText("审核通过");
					((TextView) convertView.findViewById(R.id.statusText)).setTextColor(getResources().getColor(R.color.green));
				} else if (item.getStatus() == 2) {
					((TextView) convertView.findViewById(R.id.statusText)).setText("被拒绝");
					((TextView) convertView.findViewById(R.id.statusText)).setTextColor(getResources().getColor(R.color.orange_1));

				}
				if (isMine) {
					convertView.findViewById(R.id.authorHeaderLayout).setVisibility(View.GONE);
				} else {
					convertView.findViewById(R.id.authorHeaderLayout).setVisibility(View.VISIBLE);
				}

				// An empty or null header URL falls back to the bundled default avatar.
				if (!TextUtils.isEmpty(item.getAuthor().getHeader())) {
					((WebImageView) convertView.findViewById(R.id.authorHeader)).setImageUrl(item.getAuthor().getHeader());
				} else {
					((WebImageView) convertView.findViewById(R.id.authorHeader)).setDefaultBitmap(R.drawable.default_header);
				}
				if(item.getAuthor().isVIP()){
					convertView.findViewById(R.id.v).setVisibility(View.VISIBLE);
				}else{
					convertView.findViewById(R.id.v).setVisibility(View.GONE);
				}
				

				((TextView) convertView.findViewById(R.id.authorName)).setText(item.getAuthor().getUname());

				((TextView) convertView.findViewById(R.id.tuijianText)).setText(item.getTitle());

				((TextView) convertView.findViewById(R.id.subTitle)).setText(item.getDesc());

				// As many of picImage1 to picImage3 are shown as there are images, and the rest
				// are hidden; beyond three images, only the first three appear. For example, two
				// images fill picImage1 and picImage2 and hide picImage3.
				if (item.getImgs().size() != 0) {
					if (item.getImgs().size() == 1) {
						convertView.findViewById(R.id.picImage1).setVisibility(View.VISIBLE);
						((WebImageView) convertView.findViewById(R.id.picImage1)).setImageUrl(item.getImgs().get(0).getValue());
						convertView.findViewById(R.id.picImage2).setVisibility(View.GONE);
						convertView.findViewById(R.id.picImage3).setVisibility(View.GONE);
					} else if (item.getImgs().size() == 2) {
						convertView.findViewById(R.id.picImage1).setVisibility(View.VISIBLE);
						((WebImageView) convertView.findViewById(R.id.picImage1)).setImageUrl(item.getImgs().get(0).getValue());
						convertView.findViewById(R.id.picImage2).setVisibility(View.VISIBLE);
						((WebImageView) convertView.findViewById(R.id.picImage2)).setImageUrl(item.getImgs().get(1).getValue());
						convertView.findViewById(R.id.picImage3).setVisibility(View.GONE);
					} else {
						convertView.findViewById(R.id.picImage1).setVisibility(View.VISIBLE);
						((WebImageView) convertView.findViewById(R.id.picImage1)).setImageUrl(item.getImgs().get(0).getValue());
						convertView.findViewById(R.id.picImage2).setVisibility(View.VISIBLE);
						((WebImageView) convertView.findViewById(R.id.picImage2)).setImageUrl(item.getImgs().get(1).getValue());
						convertView.findViewById(R.id.picImage3).setVisibility(View.VISIBLE);
						((WebImageView) convertView.findViewById(R.id.picImage3)).setImageUrl(item.getImgs().get(2).getValue());
					}
				}

				((YWFlowLayout) convertView.findViewById(R.id.flowlayout)).removeAllViews();
				// The removeAllViews call just above drops tags left on a recycled row. These
				// margins, 6dp on the right and 4dp above and below converted to pixels, are
				// shared by every tag added below.
				MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.leftMargin = 0;
				lp.rightMargin = DPIUtil.dip2px(6f);
				lp.topMargin = DPIUtil.dip2px(4f);
				lp.bottomMargin = DPIUtil.dip2px(4f);
				// With no labels the flow layout is hidden; otherwise one small tag view is
				// inflated for each label.
				if (item.getLabelList().size() == 0) {
					convertView.findViewById(R.id.flowlayout).setVisibility(View.GONE);

				} else {
					convertView.findViewById(R.id.flowlayout).setVisibility(View.VISIBLE);
					for (int j = 0; j < item.getLabelList().size(); j++) {
						RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.tag_small_item, null);
						RelativeLayout tagLayout = (RelativeLayout) layout.findViewById(R.id.tagLayout);
						// The label name is turned into an int, and its remainder mod 7 picks one
						// of seven backgrounds; for example, a value of 10 gives 10 % 7 = 3, so
						// tag4_small.
						switch (StringUtils.getIntFromStr(item.getLabelList().get(j).getName()) % 7) {
						case 0:
							tagLayout.setBackgroundResource(R.drawable.tag1_small);
							break;
						case 1:
							tagLayout.setBackgroundResource(R.drawable.tag2_small);
							break;
						case 2:

							tagLayout.setBackgroundResource(R.drawable.tag3_small);
							break;
						case 3:
							tagLayout.setBackgroundResource(R.drawable.tag4_small);
							break;
						case 4:
							tagLayout.setBackgroundResource(R.drawable.tag5_small);
							break;
						case 5:
							tagLayout.setBackgroundResource(R.drawable.tag6_small);
							break;
						case 6:
							tagLayout.setBackgroundResource(R.drawable.tag7_small);
							break;
						}
						TextView view = (TextView) layout.findViewById(R.id.tag_text);
						view.setText(item.getLabelList().get(j).getName());

						view.setTextColor(getResources().getColor(R.color.fontColor_1));
						view.setGravity(Gravity.CENTER);

						// Setting a listener makes the tag clickable, so a tap on it is consumed
						// there and does not open the row's URL.
						view.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
							}
						});
						((YWFlowLayout) convertView.findViewById(R.id.flowlayout)).addView(layout, lp);

					}
				}

				((TextView) convertView.findViewById(R.id.urest_yuedu)).setText(String.valueOf(item.getReadNum()));
				((TextView) convertView.findViewById(R.id.urest_fav)).setText(String.valueOf(item.getShoucang()));
				((TextView) convertView.findViewById(R.id.urest_shang)).setText(String.valueOf(item.getZanshang()));
				((TextView) convertView.findViewById(R.id.urest_comment)).setText(String.valueOf(item.getLiuyan()));
				// Tapping elsewhere on the row passes the item's URL to UrlConnect.parseUrl with
				// this view's context.
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						UrlConnect.parseUrl(context, item.getUrl());

					}
				});

				// This tag is what the recycle check at the top of getView inspects.
				convertView.setTag(item);
			}
			return convertView;
		}
	};

	/**
	 * Resolves a view id from its resource name in the app's package; Android returns 0 when no
	 * such id exists.
	 */
	private int getIdentifier(String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	/**
	 * Handles finished request tasks posted in msg.obj. Only FavHttpRequestModel tasks of type 5
	 * are acted on, and only for message what 2, which marks success.
	 */
	protected Handler mDataRequestHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Object t = msg.obj;
			if(t instanceof DataRequestTask){
				DataRequestTask task = (DataRequestTask) t;
				
				if (task.getModel() instanceof FavHttpRequestModel) {
					FavHttpRequestModel model = (FavHttpRequestModel) task.getModel();

					// follow-user request
					if (model.getType() == 5) {
						switch (msg.what) {
						// request succeeded
						case 2:
							task.getModel().parseJson(new String(task.getResponse()), task);
							ArrayList<JsonModelItem> list = task.getModel().getModelItemList();
							// Only the first parsed item is read; an isSucess value of "1" means
							// the follow went through.
							if (list.size() > 0) {
								FavHttpModelItem favitem = (FavHttpModelItem) list.get(0);
								if (favitem.getIsSucess().equals("1")) {
									Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
									// Each UserInfoModelItem whose uid matches the request's tid
									// is marked as a fan, and the adapter is refreshed once per
									// match.
									for (JsonModelItem item : restlist) {
										if (item instanceof UserInfoModelItem) {
											UserInfoModelItem myitem = (UserInfoModelItem) item;
											if (model.getTid().equals(myitem.getUid())) {
												((UserInfoModelItem) item).setIsFans(true);
												noteAdapter.notifyDataSetChanged();
											}
										}
									}
								}
							}
							break;
						default:
							break;
						}
					}

				}
			}
			
		}
	};

	/**
	 * Stores the caller's list itself, not a copy; nothing redraws until update is called.
	 */
	public void setrestlist(ArrayList<JsonModelItem> restlist) {
		this.restlist = restlist;	
	}

	public void update() {
		// Makes the list view query getCount again and rebuild every visible row through getView.
		noteAdapter.notifyDataSetChanged();
	}
}

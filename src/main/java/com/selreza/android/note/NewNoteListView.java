/*
 * Binds a mixed list of JSON model items to rows, picking one of four row layouts by the runtime
 * class of each item: notes, single users, a block of three recommended users, and user restaurant
 * posts. The one anonymous adapter reads the shared notelist field, which callers fill with
 * setNotelist and then redraw with update. Each branch reuses a recycled row only when that row's
 * tag holds an item of the same class, and it tags the row with its own item at the end. A follow
 * tap sends a request whose reply comes back through mDataRequestHandler, which marks the matching
 * users as followed and refreshes the adapter.
 */
package com.selreza.android.note;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.common.Common;
import com.selreza.android.main.PersonShowActivity;
import com.selreza.android.model.Item.FavHttpModelItem;
import com.selreza.android.model.Item.FavHttpRequestModel;
import com.selreza.android.model.Item.NoteInfoModelItem;
import com.selreza.android.model.Item.RestLabelDetailModelItem;
import com.selreza.android.model.Item.UserInfoModelItem;
import com.selreza.android.model.Item.UserLableModelItem;
import com.selreza.android.model.NoteDarenModelItem;
import com.selreza.android.note.model.NewNoteRestModelItem;
import com.selreza.android.personal.account.AccountActivity;
import com.selreza.android.request.RequestController;
import com.selreza.android.rest.model.WholeRestModelItem;
import com.selreza.android.ui.MyWebImageView;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.XListView;
import com.selreza.android.ui.YWFlowLayout;
import com.selreza.android.utils.UrlConnect;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.utils.DPIUtil;
import com.selreza.android.selreza_sdk.base.utils.DateTimeUtils;
import com.selreza.android.selreza_sdk.base.utils.MobClickEventUtils;
import com.selreza.android.selreza_sdk.base.utils.StringUtils;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class NewNoteListView extends XListView {

	/**
	 * Set in init and used to inflate rows, open activities and profiles, show toasts and resolve
	 * view ids by name.
	 */
	private Context context;
	/**
	 * Held by reference, not copied; while it is null, getCount returns 0 and no row is built.
	 */
	private ArrayList<JsonModelItem> notelist;
	/**
	 * Built as a field initializer, so it already exists when every constructor calls init and
	 * sets it on the list.
	 */
	private BaseAdapter noteAdapter = new BaseAdapter() {
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Indexes notelist directly; getCount keeps position below the list size.
			final JsonModelItem jsonItem = notelist.get(position);
			// An item of none of the four classes gets convertView back exactly as it was passed
			// in.
			if (jsonItem instanceof NoteInfoModelItem) {// 游记

				final NoteInfoModelItem item = (NoteInfoModelItem) jsonItem;
				// 核算convertview
				if (convertView == null) {
					convertView = View.inflate(context, R.layout.new_note_list_item, null);
				} else if (!(convertView.getTag() instanceof NoteInfoModelItem)) {
					// A recycled row of another type lacks the note child views, so a fresh note
					// row is inflated instead of reusing it.
					convertView = View.inflate(context, R.layout.new_note_list_item, null);
				}

				// 游记图片
				((MyWebImageView) convertView.findViewById(R.id.noteImage)).setImageUrl(item.getCover());
				// 游记名
				((TextView) convertView.findViewById(R.id.note_name)).setText(item.getName());
				// 作者
				((TextView) convertView.findViewById(R.id.authorName)).setText(item.getUser().getUname());
				// 正文
				if (TextUtils.isEmpty(item.getText())) {
					((TextView) convertView.findViewById(R.id.noteText)).setVisibility(View.GONE);
				} else {
					((TextView) convertView.findViewById(R.id.noteText)).setVisibility(View.VISIBLE);
					((TextView) convertView.findViewById(R.id.noteText)).setText(item.getText());
				}

				((WebImageView) convertView.findViewById(R.id.authorHeader)).setImageUrl(item.getUser().getHeader());
				// Set again on every bind because the listener captures this item, so a recycled
				// row never opens the previous author's profile.
				convertView.findViewById(R.id.authorHeader).setOnClickListener(new OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View arg0) {
						// Every click handler here calls the agent hook first and then does its
						// own work.
						VdsAgent.onClick(this, arg0);
						PersonShowActivity.open(context, item.getUser().getUid());
					}
				});
				// username
				((com.selreza.android.ui.TextView) convertView.findViewById(R.id.authorName)).setText(item.getUser().getUname());
				// lv
				((com.selreza.android.ui.TextView) convertView.findViewById(R.id.authorLv)).setText("LV"
						+ String.valueOf(item.getUser().getLevel()));
				// uTime
				((android.widget.TextView) convertView.findViewById(R.id.uTime)).setText(DateTimeUtils.getRefreshTimeText(Long
						.valueOf(item.getTime()) * 1000));
				// fav
				((com.selreza.android.ui.TextView) convertView.findViewById(R.id.favNum)).setText("" + item.getVote());
				// comment
				((com.selreza.android.ui.TextView) convertView.findViewById(R.id.commentNum)).setText("" + item.getPlNum());
				// readNum
				((com.selreza.android.ui.TextView) convertView.findViewById(R.id.readNum)).setText("" + item.getReadNum());
				// imageNum
				((com.selreza.android.ui.TextView) convertView.findViewById(R.id.imageNum)).setText("" + item.getImgNum());
				// restNum
				((com.selreza.android.ui.TextView) convertView.findViewById(R.id.restNum)).setText("" + item.getNumrest());
				// 点击item
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						// 统计
						HashMap<String, String> map = new HashMap<String, String>();
						// Parameters are read when the row is clicked, so the type reported is
						// whatever setType last stored, not the value at bind time.
						map.put("yw_id", item.getId());
						map.put("type", String.valueOf(getType()));
						MobClickEventUtils.addEvent(context, "no_nc", map);

						// 跳转url解析
						UrlConnect.parseUrl(context, item.getUrl());
					}
				});
				// The tag marks this row as a note row; the recycle check at the top of this
				// branch depends on it.
				convertView.setTag(item);

			} else if (jsonItem instanceof UserInfoModelItem) {// 网红

				// 核算convertview
				if (convertView == null) {
					convertView = View.inflate(context, R.layout.new_list_user_item, null);
				} else if (!(convertView.getTag() instanceof UserInfoModelItem)) {
					convertView = View.inflate(context, R.layout.new_list_user_item, null);
				}

				final UserInfoModelItem item = (UserInfoModelItem) jsonItem;

				((TextView) convertView.findViewById(R.id.userName)).setText(item.getUname());
				// An empty or null vName hides the tag view, so a recycled row never shows the
				// previous user's tag text.
				if (TextUtils.isEmpty(item.getvName())) {
					convertView.findViewById(R.id.userTag).setVisibility(View.GONE);
				} else {
					convertView.findViewById(R.id.userTag).setVisibility(View.VISIBLE);
					((TextView) convertView.findViewById(R.id.userTag)).setText(item.getvName());
				}
				// 标签

				LinearLayout labelLayout = ((LinearLayout) convertView.findViewById(R.id.labelLayout));
				// Labels are rebuilt from scratch on each bind; without this a recycled row would
				// append to the old labels.
				labelLayout.removeAllViews();
				if (item.getLabelList().size() > 0) {

					// Labels are added in order until one would push the row past 250dp; the first
					// that does not fit ends the loop, so any later shorter labels are skipped
					// too.
					for (int i = 0; i < item.getLabelList().size(); i++) {
						UserLableModelItem temp = item.getLabelList().get(i);
						View labelV = View.inflate(context, R.layout.label_textview, null);
						TextView label = (TextView) labelV.findViewById(R.id.label_text);
						label.setText(temp.getC_name());
						// The label background must be a GradientDrawable, and "#" plus c_color
						// must be a color that parseColor accepts, or it throws
						// IllegalArgumentException.
						GradientDrawable myGrad = (GradientDrawable) label.getBackground();
						myGrad.setColor(Color.parseColor("#" + temp.getC_color()));
						// UNSPECIFIED specs with size 0 make both the new label and the layout
						// report their natural widths.
						int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
						int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
						labelV.measure(w, h);
						int totalWidth = labelV.getMeasuredWidth();
						labelLayout.measure(w, h);
						// Example: a 60px label measured against a layout already 180px wide gives
						// 240, and it is added only while that sum stays under dip2px(250f).
						totalWidth = totalWidth + labelLayout.getMeasuredWidth();
						// 如果不超过容器范围
						if (totalWidth < DPIUtil.dip2px(250f)) {
							// The first label sits flush left; each later label gets a 7dp left
							// margin.
							if (i == 0) {
								labelLayout.addView(labelV);
							} else {
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT); // 创建布局管理
								params.setMargins(DPIUtil.dip2px(7f), 0, 0, 0); // 设置margin
								labelV.setLayoutParams(params);
								labelLayout.addView(labelV);
							}
						} else {
							break;
						}
					}
				} else {
					labelLayout.removeAllViews();
				}

				if (item.isVIP()) {
					convertView.findViewById(R.id.vip).setVisibility(View.VISIBLE);
				} else {
					convertView.findViewById(R.id.vip).setVisibility(View.GONE);
				}

				final TextView guanzhuText = ((TextView) convertView.findViewById(R.id.guanzhuText));
				final ImageView guanzhuLabel = ((ImageView) convertView.findViewById(R.id.guanzhuLabel));

				// A user who is already followed shows the followed look and gets a null listener,
				// which also clears a listener left by a recycled row.
				if (item.isFans()) {
					guanzhuText.setText("已关注");
					guanzhuLabel.setImageDrawable(getResources().getDrawable(R.drawable.guanzhuhou));
					guanzhuText.setTextColor(getResources().getColor(R.color.blackFont));
					convertView.findViewById(R.id.guanzhuLayout).setOnClickListener(null);
				} else {
					((TextView) convertView.findViewById(R.id.guanzhuText)).setText("加关注");
					guanzhuLabel.setImageDrawable(getResources().getDrawable(R.drawable.jiaguanzhu));
					((TextView) convertView.findViewById(R.id.guanzhuText)).setTextColor(getResources()
							.getColor(R.color.orange));

					// Only users not yet followed get a click handler on the follow area.
					convertView.findViewById(R.id.guanzhuLayout).setOnClickListener(new OnClickListener() {

						@Override
						@Instrumented
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							// When logged in, only the text changes at once; the icon, the color
							// and the fan flag change after the server reply, when
							// mDataRequestHandler refreshes the adapter.
							if (Common.getLoginState()) {
								guanzhuText.setText("已关注");
								RequestController.requestData(new FavHttpRequestModel(FavHttpRequestModel.TYPE_FANS, item.getUid()), RequestController.REQUESTTYPE_HTTP, mDataRequestHandler);
							} else {
								Toast toast = Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT);
								// The toast is shown through the agent hook.
								if (!(toast instanceof Toast)) {
									toast.show();
								} else {
									VdsAgent.showToast(toast);
								}

								// When not logged in, the login screen opens; on success the row
								// takes the followed look, the item is marked as a fan locally and
								// the same follow request is sent, while a failure leaves the row
								// unchanged.
								AccountActivity.open(context, new AccountActivity.LoginListener() {

									@Override
									public void onSuccess() {

										guanzhuText.setText("已关注");
										item.setIsFans(true);
										guanzhuLabel.setImageDrawable(getResources().getDrawable(R.drawable.guanzhuhou));
										guanzhuText.setTextColor(getResources().getColor(R.color.blackFont));

										RequestController.requestData(new FavHttpRequestModel(FavHttpRequestModel.TYPE_FANS, item.getUid()), RequestController.REQUESTTYPE_HTTP,
												mDataRequestHandler);
									}

									@Override
									public void onFailed(String errorMsg) {
									}
								});
							}
						}
					});
				}

				((WebImageView) convertView.findViewById(R.id.userHeader)).setImageUrl(item.getHeader());
				((TextView) convertView.findViewById(R.id.userDesc)).setText(item.getDesc());

				// 点击item
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						UrlConnect.parseUrl(context, item.getUrl());
					}
				});
				convertView.setTag(item);

			} else if (jsonItem instanceof NoteDarenModelItem) {
				// 核算convertview
				if (convertView == null) {
					convertView = View.inflate(context, R.layout.daren_item, null);
				} else if (!(convertView.getTag() instanceof NoteDarenModelItem)) {
					convertView = View.inflate(context, R.layout.daren_item, null);
				}

				// The three indexes choose which users fill the three slots; they start at 0, so a
				// type other than "vip" or "vip1" shows the first user in every slot.
				final NoteDarenModelItem item = (NoteDarenModelItem) jsonItem;
				int temp1 = 0, temp2 = 0, temp3 = 0;

				// "vip" shows the first three users in order and hides the refresh button; the
				// list needs at least three users or get(2) throws.
				if (item.getType().equals("vip")) {
					((TextView) convertView.findViewById(R.id.tuijianText)).setText("达人推荐");
					convertView.findViewById(R.id.huanyipi).setVisibility(View.GONE);

					temp1 = 0;
					temp2 = 1;
					temp3 = 2;
				} else if (item.getType().equals("vip1")) {
					((TextView) convertView.findViewById(R.id.tuijianText)).setText("活跃用户推荐");
					convertView.findViewById(R.id.huanyipi).setVisibility(View.VISIBLE);

					// 随机选出三个不同的用户
					temp1 = (int) (Math.random() * item.getUserList().size());

					// Draws again until temp2 differs from temp1; the size check ends the loop for
					// a one-user list, where a repeat cannot be avoided.
					do {
						temp2 = (int) (Math.random() * item.getUserList().size());
					} while (temp1 == temp2 && item.getUserList().size() > 1);

					// Same for temp3 against both earlier picks; with two users the loop ends
					// after one draw, so one slot repeats.
					do {
						temp3 = (int) (Math.random() * item.getUserList().size());
					} while ((temp1 == temp3 || temp2 == temp3) && item.getUserList().size() > 2);

					// The refresh button only calls notifyDataSetChanged; rebinding this row draws
					// three new random indexes.
					convertView.findViewById(R.id.huanyipi).setOnClickListener(new View.OnClickListener() {

						@Override
						@Instrumented
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							noteAdapter.notifyDataSetChanged();
						}
					});

				}

				final ArrayList<UserInfoModelItem> yonghuList = new ArrayList<UserInfoModelItem>();

				yonghuList.add(item.getUserList().get(temp1));
				yonghuList.add(item.getUserList().get(temp2));
				yonghuList.add(item.getUserList().get(temp3));

				// The bound of 2 keeps the suffix sort within 1 to 3, the only slot ids the layout
				// is looked up for.
				for (int i = 0; i < yonghuList.size() && i <= 2; i++) {
					int sort = i + 1;
					final UserInfoModelItem userInfoModelItem = yonghuList.get(i);
					// Ids are resolved by name, so the layout must define darenLayout, darenImage,
					// darenName, darenLabel and darenV with suffixes 1, 2 and 3.
					RelativeLayout darenLayout = (RelativeLayout) convertView.findViewById(getIdentifier("darenLayout" + sort));
					darenLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						@Instrumented
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							UrlConnect.parseUrl(context, userInfoModelItem.getUrl());
						}
					});

					MyWebImageView darenImage = (MyWebImageView) convertView.findViewById(getIdentifier("darenImage" + sort));
					darenImage.setImageUrl(userInfoModelItem.getHeader());
					TextView darenName = (TextView) convertView.findViewById(getIdentifier("darenName" + sort));
					darenName.setText(userInfoModelItem.getUname());
					TextView darenLabel = (TextView) convertView.findViewById(getIdentifier("darenLabel" + sort));

					darenLabel.setText(userInfoModelItem.getvName());

					ImageView darenV = (ImageView) convertView.findViewById(getIdentifier("darenV" + sort));
					if (userInfoModelItem.isVIP()) {
						darenV.setVisibility(View.VISIBLE);
					} else {
						darenV.setVisibility(View.GONE);
					}
				}

				// The more area opens the block's own url, not the url of any one user.
				convertView.findViewById(R.id.moreLayout).setOnClickListener(new OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						UrlConnect.parseUrl(context, item.getUrl());
					}
				});
				// The tag marks this row as a recommendation block for the recycle check.
				convertView.setTag(item);

			} else if (jsonItem instanceof WholeRestModelItem) {// 用户美食

				// 核算convertview
				if (convertView == null) {
					convertView = View.inflate(context, R.layout.new_urest_list_item, null);
				} else if (!(convertView.getTag() instanceof WholeRestModelItem)) {
					convertView = View.inflate(context, R.layout.new_urest_list_item, null);
				}

				// Date is parsed with Long.valueOf, so a value that is not a number throws
				// NumberFormatException.
				final WholeRestModelItem item = (WholeRestModelItem) jsonItem;

				// Time
				((TextView) convertView.findViewById(R.id.time)).setText(DateTimeUtils.getDate(Long.valueOf(item.getDate())));
				// Image
				if (!TextUtils.isEmpty(item.getAuthor().getHeader())) {
					((WebImageView) convertView.findViewById(R.id.authorHeader)).setImageUrl(item.getAuthor().getHeader());
				} else {
					((WebImageView) convertView.findViewById(R.id.authorHeader)).setDefaultBitmap(R.drawable.default_header);
				}
				// v
				if (item.getAuthor().isVIP()) {
					convertView.findViewById(R.id.v).setVisibility(View.VISIBLE);
				} else {
					convertView.findViewById(R.id.v).setVisibility(View.GONE);
				}
				// name
				((TextView) convertView.findViewById(R.id.authorName)).setText(item.getAuthor().getUname());
				// title
				((TextView) convertView.findViewById(R.id.tuijianText)).setText(item.getTitle());
				// desc
				((TextView) convertView.findViewById(R.id.subTitle)).setText(item.getDesc());

				// picImage
				if (item.getImgs().size() != 0) {
					// At most three images are shown; with fewer, the unused slots are hidden so a
					// recycled row shows no stale pictures.
					if (item.getImgs().size() == 1) {
						convertView.findViewById(R.id.picImage1).setVisibility(View.VISIBLE);
						((WebImageView) convertView.findViewById(R.id.picImage1))
								.setImageUrl(item.getImgs().get(0).getValue());
						convertView.findViewById(R.id.picImage2).setVisibility(View.GONE);
						convertView.findViewById(R.id.picImage3).setVisibility(View.GONE);
					} else if (item.getImgs().size() == 2) {
						convertView.findViewById(R.id.picImage1).setVisibility(View.VISIBLE);
						((WebImageView) convertView.findViewById(R.id.picImage1))
								.setImageUrl(item.getImgs().get(0).getValue());
						convertView.findViewById(R.id.picImage2).setVisibility(View.VISIBLE);
						((WebImageView) convertView.findViewById(R.id.picImage2))
								.setImageUrl(item.getImgs().get(1).getValue());
						convertView.findViewById(R.id.picImage3).setVisibility(View.GONE);
					} else {
						// Three or more images fill all three slots, and any image past the third
						// is not shown.
						convertView.findViewById(R.id.picImage1).setVisibility(View.VISIBLE);
						((WebImageView) convertView.findViewById(R.id.picImage1))
								.setImageUrl(item.getImgs().get(0).getValue());
						convertView.findViewById(R.id.picImage2).setVisibility(View.VISIBLE);
						((WebImageView) convertView.findViewById(R.id.picImage2))
								.setImageUrl(item.getImgs().get(1).getValue());
						convertView.findViewById(R.id.picImage3).setVisibility(View.VISIBLE);
						((WebImageView) convertView.findViewById(R.id.picImage3))
								.setImageUrl(((NewNoteRestModelItem) item.getImgs().get(2)).getValue());
					}
				} else {
					// No images hides all three slots.
					convertView.findViewById(R.id.picImage1).setVisibility(View.GONE);
					convertView.findViewById(R.id.picImage2).setVisibility(View.GONE);
					convertView.findViewById(R.id.picImage3).setVisibility(View.GONE);
				}

				((YWFlowLayout) convertView.findViewById(R.id.flowlayout)).removeAllViews();

				// One margin object is shared by every tag added below: 6dp to the right and 4dp
				// above and below.
				MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.leftMargin = 0;
				lp.rightMargin = DPIUtil.dip2px(6);
				lp.topMargin = DPIUtil.dip2px(4);
				lp.bottomMargin = DPIUtil.dip2px(4);

				// Tag area visibility follows the image count, while the tags inside it come from
				// the label list.
				if (item.getImgs().size() == 0) {
					convertView.findViewById(R.id.flowlayout).setVisibility(View.GONE);
				} else {
					convertView.findViewById(R.id.flowlayout).setVisibility(View.VISIBLE);

					for (int i = 0; i < item.getLabelList().size(); i++) {
						RelativeLayout flowitem = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.tag_small_item,
								null);
						RelativeLayout tagLayout = (RelativeLayout) flowitem.findViewById(R.id.tagLayout);

						// The background is picked by getIntFromStr(name) % 7, so the same name
						// always gets the same color; for example 16 gives 2 and so tag3_small,
						// while a negative value gives a negative remainder that matches no case
						// and leaves the layout's own background.
						switch (StringUtils.getIntFromStr(item.getLabelList().get(i).getName()) % 7) {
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

						TextView tx = (TextView) flowitem.findViewById(R.id.tag_text);
						tx.setText(item.getLabelList().get(i).getName());

						tx.setTextColor(getResources().getColor(R.color.fontColor_1));
						tx.setGravity(Gravity.CENTER);
						tx.setOnClickListener(new View.OnClickListener() {

							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
							}
						});

						((YWFlowLayout) convertView.findViewById(R.id.flowlayout)).addView(flowitem, lp);
					}
				}

				// readNum
				((TextView) convertView.findViewById(R.id.urest_yuedu)).setText(String.valueOf(item.getReadNum()));
				// fav
				((TextView) convertView.findViewById(R.id.urest_fav)).setText(String.valueOf(item.getShoucang()));
				// dashang
				((TextView) convertView.findViewById(R.id.urest_shang)).setText(String.valueOf(item.getZanshang()));
				// comment
				((TextView) convertView.findViewById(R.id.urest_comment)).setText(String.valueOf(item.getLiuyan()));

				// 点击item
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						// A tap on the row opens the post's url through the shared url parser.
						UrlConnect.parseUrl(context, item.getUrl());
					}
				});

				// The tag marks this row as a restaurant-post row for the recycle check.
				convertView.setTag(item);
			}

			return convertView;
		}

		// getView reads notelist directly and does not go through getItem or getItemId.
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
			// A null list counts as empty, so the view can be shown before setNotelist is called.
			return notelist == null ? 0 : notelist.size();
		}
	};
	/**
	 * Uses the no-argument constructor, so it is bound to the looper of the thread that builds the
	 * view, and reply handling runs on that thread.
	 */
	protected Handler mDataRequestHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Only replies that carry a DataRequestTask with a FavHttpRequestModel are handled.
			if (msg.obj instanceof DataRequestTask) {
				DataRequestTask task = (DataRequestTask) msg.obj;

				if (task.getModel() instanceof FavHttpRequestModel) {
					final FavHttpRequestModel favHttpRequestModel = (FavHttpRequestModel) task.getModel();

					// Only request type 5 with message code 2 is handled; every other reply is
					// dropped.
					if (favHttpRequestModel.getType() == 5) {
						switch (msg.what) {
							case 2:
								// The response bytes are parsed into the request model, and only
								// the first parsed item's success flag is checked.
								task.getModel().parseJson(new String(task.getResponse()), task);
								ArrayList<JsonModelItem> newNoteList = task.getModel().getModelItemList();

								if (newNoteList.size() > 0) {
									FavHttpModelItem modelItem = (FavHttpModelItem) newNoteList.get(0);
									// Success is the string "1"; if getIsSucess returns null, this
									// call throws.
									if (modelItem.getIsSucess().equals("1")) {

										Toast toast = Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT);
										if (!(toast instanceof Toast)) {
											toast.show();
										} else {
											VdsAgent.showToast(toast);
										}
										// Every user entry whose uid matches the request target is
										// marked as a fan, and the adapter is refreshed at each
										// match so those rows redraw with the followed look and no
										// follow listener.
										for (JsonModelItem item : notelist) {
											if (item instanceof UserInfoModelItem) {
												UserInfoModelItem userInfoModelItem = (UserInfoModelItem) item;
												if (favHttpRequestModel.getTid().equals(userInfoModelItem.getUid())) {
													((UserInfoModelItem) item).setIsFans(true);

													noteAdapter.notifyDataSetChanged();
												}
											}
										}
									}
								}
								break;
						}
					}
				}
			}
		}
	};
	/**
	 * Read only when a note row is clicked, as the analytics type value.
	 */
	private int type;

	public void setType(int type) {

		this.type = type;
	}

	public int getType() {

		return type;
	}

	/**
	 * Each constructor passes its arguments to the superclass and then calls init.
	 */
	public NewNoteListView(Context context) {
		super(context);
		init(context);
	}

	public NewNoteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NewNoteListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Stores the context before setting the adapter, because the adapter's getView needs it to
	 * inflate rows.
	 */
	private void init(Context context) {
		this.context = context;
		setAdapter(noteAdapter);
	}

	/**
	 * Stores the reference without redrawing; call update afterwards to show the new items.
	 */
	public void setNotelist(ArrayList<JsonModelItem> notelist) {

		this.notelist = notelist;
	}

	/**
	 * Rebinds all visible rows from the current notelist.
	 */
	public void update() {
		noteAdapter.notifyDataSetChanged();
	}

	/**
	 * Looks up a view id by name in this app's package; getIdentifier returns 0 when no such id
	 * exists.
	 */
	private int getIdentifier(String name) {

		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
	
	/**
	 * Sets the collect icon to its on or off drawable.
	 */
	public void updateCollectBtnState(ImageView btn, boolean isCollected) {

        btn.setImageResource(isCollected ? R.drawable.note_collect_yes : R.drawable.note_collect_no);
    }

    /**
     * Sets the like icon to its on or off drawable.
     */
    public void updateFavBtnState(ImageView btn, boolean isFav) {
        btn.setImageResource(isFav ? R.drawable.note_dz_yes : R.drawable.note_dz_no);
    }


	// 监听点赞和关注
	public interface onClick {

		/**
		 * Callback for a like tap, given the view that was tapped.
		 */
		void onClickFav(View v);

		/**
		 * Callback for a follow tap, given the view that was tapped.
		 */
		void onClickFans(View v);

		/**
		 * Callback for a like tap on an item, given the view that was tapped.
		 */
		void onClickLike(View v);
	}
}

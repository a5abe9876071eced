/*
 * Shows the user's chat conversations as a paged list loaded through RequestController. A long
 * press opens a context menu that can delete a conversation, report the other user with a fixed
 * reason, or block them. Every request's result comes back to handleDataRequestTaskMessage, which
 * dispatches on the model's class, and list pages go through parseData into mChatList, which the
 * inner adapter renders. offset, isLoadMore and firstOpen are shared by the list callbacks,
 * onResume and the result handler. The menu and the report panel slide in over a mask view, and
 * mask taps and back presses close them.
 */
package com.selreza.android.chat;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.chat.model.ChatBlackRequestModel;
import com.selreza.android.chat.model.ChatListDeleteRequestModel;
import com.selreza.android.chat.model.ChatListModelItem;
import com.selreza.android.chat.model.ChatListRequestModel;
import com.selreza.android.chat.model.ChatReportRequestModel;
import com.selreza.android.request.RequestController;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.XListView;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.utils.DateTimeUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ChatListActivity extends SelrezaBaseActivity implements
		View.OnClickListener {

	/**
	 * Holds ChatListModelItem entries in display order. The adapter reads it by adapter position,
	 * while the list's click handlers read it at position minus one.
	 */
	private ArrayList<JsonModelItem> mChatList = new ArrayList<JsonModelItem>();

	private int mPostion = 0;

	private View mBackBtn;

	private XListView mListView;

	/**
	 * Stays true until the first list page has been parsed, so the first onResume does not send a
	 * second request beside the one from onCreate.
	 */
	private boolean firstOpen = true;

	private RelativeLayout emptyView;

	private String NoteId;

	private CommentListAdapter mAdapter;

	private TextView commentCancel, commentSure, addComment;

	private LinearLayout pushComment;

	private final static int ADD_OTHER_COMMENT = 1;

	private final static int ADD_NOTE_COMMENT = 2;

	/**
	 * Paging cursor taken from model.getOffset() after each parsed list page. onLoadMore sends it
	 * back to ask for the next page.
	 */
	private int offset = 0;

	/**
	 * Chooses between replacing and appending in parseData. It is set just before each list
	 * request and read when that request's page arrives.
	 */
	private boolean isLoadMore = false;

	private TextView selectedTagView;

	private ProgressDialog mDialog;

	private View contextMenu;

	private LinearLayout maskView;

	/**
	 * Buttons of the report panel: six reasons plus cancel. Each tap on the report menu entry
	 * rebinds the reason listeners to the row that was long-pressed last.
	 */
	private TextView baoli, gongji, weifa, guanggao, yaoyan, qita, cancel;

	private LinearLayout backgroundEdit;

	/**
	 * Starts this screen with no extras; the screen loads its own data in onCreate.
	 */
	public static void open(Context context) {
		Intent intent = new Intent(context, ChatListActivity.class);
		context.startActivity(intent);
	}

	/**
	 * The menu is made visible before the popup_enter animation starts so that the animation runs
	 * on a shown view. Per the Android View constants, 0 is VISIBLE and 8 is GONE. The mask fades
	 * in when the animation begins.
	 */
	private void showChoose() {
        findViewById(R.id.contextMenu).setVisibility(0);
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
	 * This method is used to hide the context menu.
	 */
	private void hideChoose() {
        // The mask goes away at once, but the menu is set to GONE only in onAnimationEnd, so it
        // stays on screen while it slides out.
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
                findViewById(R.id.contextMenu).setVisibility(8);
            }
        });
        findViewById(R.id.contextMenu).startAnimation(animation);
    }

    /**
     * In both branches the visibility is set first and the fade animation is then started on the
     * mask view.
     */
    private void setMaskBackground(boolean show) {
        if (show) {
            findViewById(R.id.maskView).setVisibility(0);
            findViewById(R.id.maskView).startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        } else {
            findViewById(R.id.maskView).setVisibility(8);
            findViewById(R.id.maskView).startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out_exit));

        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new CommentListAdapter();
		mDialog = new ProgressDialog(this);
		setContentView(R.layout.chat_list_layout);
		mBackBtn = findViewById(R.id.chatBackBtn);
        contextMenu = findViewById(R.id.contextMenu);
		// Tapping the dimmed area outside the menu or report panel closes whichever is open.
		findViewById(R.id.maskView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				if (backgroundEdit.isShown()) {
					hideBackgroundChoose();
				} else {
					hideChoose();
				}
            }
        });
		emptyView = (RelativeLayout) findViewById(R.id.emptyView);
		mBackBtn.setOnClickListener(this);
		mListView = (XListView) findViewById(R.id.chat_list_view);
		// Only pull-to-refresh is enabled at start. A page with more after it turns pull-to-load
		// on, and error results turn it off again.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		// A refresh always asks for offset 0 and replaces the list. A load-more sends the stored
		// offset and appends; for example, if the last page reported offset 20, the request
		// carries 20 and its items are added after the current rows.
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				isLoadMore = false;
				makeRequest(0);
                mAdapter.notifyDataSetChanged();
			}

			public void onLoadMore() {
				isLoadMore = true;
				makeRequest(offset);
			}
		});

		baoli = (TextView) findViewById(R.id.background_baoli);
		gongji = (TextView) findViewById(R.id.background_gongji);
		weifa = (TextView) findViewById(R.id.background_weifa);
		guanggao = (TextView) findViewById(R.id.background_guanggao);
		yaoyan = (TextView) findViewById(R.id.background_yaoyan);
		qita = (TextView) findViewById(R.id.background_qita);
		backgroundEdit = (LinearLayout) findViewById(R.id.background_edit);
		cancel = (TextView) findViewById(R.id.background_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideBackgroundChoose();
			}
		});
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mPostion = position;
				// list positions are shifted by one for the list header
				final ChatListModelItem item = (ChatListModelItem) mChatList.get(position - 1);
				// Clearing the unread count on the local item hides its badge when the list
				// redraws, before ChatActivity opens with the other user's id and name.
				item.setNum(0);
				mAdapter.notifyDataSetChanged();
				ChatActivity.open(ChatListActivity.this, item.getTouid(),item.getAuthorName());
			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {
				// Each long press rebinds the three menu buttons with listeners that capture this
				// item and position, so the menu always acts on the row pressed last.
				final ChatListModelItem item = (ChatListModelItem) mChatList.get(position - 1);
				showChoose();
				contextMenu.findViewById(R.id.contextMenuDel).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The row is removed locally before the delete request is sent, so the
						// list does not wait for the server. If that was the last row, the empty
						// view replaces the list.
						mChatList.remove(position - 1);
						request(new ChatListDeleteRequestModel(item.getId()));
						mAdapter.notifyDataSetChanged();
						if (mChatList.size() == 0) {
							mListView.setVisibility(View.GONE);
							emptyView.setVisibility(View.VISIBLE);
						}
						hideChoose();
					}
				});
				contextMenu.findViewById(R.id.contextMenuJubao).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The menu closes and the report panel slides in. Each reason button sends
						// a ChatReportRequestModel carrying its fixed reason text and the other
						// user's id, then closes the panel.
						hideChoose();
						showBackgroundChoose();
						baoli.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								request(new ChatReportRequestModel("暴力色情",item.getTouid()));
								hideBackgroundChoose();
							}
						});
						gongji.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								request(new ChatReportRequestModel("人身攻击",item.getTouid()));
								hideBackgroundChoose();
							}
						});
						weifa.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								request(new ChatReportRequestModel("违反法律法规",item.getTouid()));
								hideBackgroundChoose();
							}
						});
						guanggao.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								request(new ChatReportRequestModel("广告",item.getTouid()));
								hideBackgroundChoose();
							}
						});
						yaoyan.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								request(new ChatReportRequestModel("谣言及虚假信息",item.getTouid()));
								hideBackgroundChoose();
							}
						});
						qita.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								request(new ChatReportRequestModel("其他",item.getTouid()));
								hideBackgroundChoose();
							}
						});
					}
				});
				contextMenu.findViewById(R.id.contextMenuPingbi).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The Builder constructor that takes a theme argument exists only from API
						// level 11, so older devices use the one-argument form. The block request
						// is sent only from the positive button. The negative button has no
						// listener, and the menu closes at once while the dialog stays open.
						if (Build.VERSION.SDK_INT >= 11) {
							new AlertDialog.Builder(
									ChatListActivity.this,5)
									.setTitle("确定要屏蔽该用户？")
									.setMessage("屏蔽后，你们将无法用私信联系").setPositiveButton("确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											request(new ChatBlackRequestModel(item.getTouid()));
										}
									})
									.setNegativeButton("取消", null).show();
						}else{
							new AlertDialog.Builder(
									ChatListActivity.this)
									.setTitle("确定要屏蔽该用户？")
									.setMessage("屏蔽后，你们将无法用私信联系").setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									request(new ChatBlackRequestModel(item.getTouid()));
								}
							})
									.setNegativeButton("取消", null).show();
						}
						hideChoose();
					}
				});
				// Returning true consumes the long press.
				return true;
			}
		});
		makeRequest(0);
	}

	/**
	 * An offset of 0 selects REQUESTTYPE_HTTP and any other offset selects
	 * REQUESTTYPE_HTTP_GETMORE. The response is delivered through mDataRequestHandler to
	 * handleDataRequestTaskMessage.
	 */
	public void makeRequest(int offset) {
		ChatListRequestModel model = new ChatListRequestModel(offset);
		RequestController
				.requestData(model, offset == 0 ? RequestController.REQUESTTYPE_HTTP : RequestController.REQUESTTYPE_HTTP_GETMORE, mDataRequestHandler);
	}

	@Override
	protected void handleDataRequestTaskMessage(int result,
			DataRequestTask task) {
		// For a list result of 2, the body is decoded as UTF-8 and parsed, and the offset is
		// stored for the next load-more. The items go to parseData, the refresh indicator stops,
		// and pull-to-load is enabled only when the model reports more pages.
		if (task.getModel() instanceof ChatListRequestModel) {
			ChatListRequestModel model = (ChatListRequestModel) task.getModel();
			switch (result) {
			case 2:
				try {
					model.parseJson(new String(task.getResponse(), "UTF-8"),
							task);
				} catch (UnsupportedEncodingException e) {
				}
				// Cleared here, once a page has been parsed, so that later onResume calls refresh
				// the list.
				firstOpen = false;
				offset = model.getOffset();
				ArrayList<JsonModelItem> list = model.getModelItemList();
				parseData(list);
				mListView.stopRefresh();
				mListView.setPullLoadEnable(model.hasMore());
				break;
			case 3:
			case 4:
				// Results 3 and 4 turn off pull-to-load and stop the refresh and load-more
				// indicators. The fall-through into default only reaches its break.
				mListView.setPullLoadEnable(false);
				mListView.stopRefresh();
				mListView.stopLoadMore();
			default:
				break;
			}
		}else  if(task.getModel() instanceof ChatListDeleteRequestModel){
			switch (result) {
				case 2:
					ChatListDeleteRequestModel model = (ChatListDeleteRequestModel) task.getModel();
					model.parseJson(new String(task.getResponse()),
							task);
					// A toast appears only when getSucc() is 1; any other value shows nothing, and
					// the row removed earlier stays removed.
					if(model.getSucc() == 1){
						Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
					}
					break;
				case 3:
				case 4:
					mListView.setPullLoadEnable(false);
					mListView.stopLoadMore();
				default:
					break;
			}
		}else  if(task.getModel() instanceof ChatReportRequestModel){
			ChatReportRequestModel model = (ChatReportRequestModel) task.getModel();
			switch (result) {
				case 2:
					try {
						model.parseJson(new String(task.getResponse(), "UTF-8"),
								task);
					} catch (UnsupportedEncodingException e) {
					}
					// As with delete, the toast shows only when getSucc() equals 1.
					if(model.getSucc() == 1){
						Toast.makeText(this, "举报成功", Toast.LENGTH_LONG).show();
					}
					break;
				case 3:
				case 4:
					mListView.setPullLoadEnable(false);
					mListView.stopLoadMore();
				default:
					break;
			}
		}else  if(task.getModel() instanceof ChatBlackRequestModel){
			ChatBlackRequestModel model = (ChatBlackRequestModel) task.getModel();
			switch (result) {
				case 2:
					try {
						model.parseJson(new String(task.getResponse(), "UTF-8"),
								task);
					} catch (UnsupportedEncodingException e) {

					}

					// A block result shows a toast on success but does not touch mChatList, so the
					// row stays in the list.
					if(model.getSucc() == 1){
						Toast.makeText(this, "屏蔽成功", Toast.LENGTH_LONG).show();
					}
					break;
				case 3:
				case 4:
					mListView.setPullLoadEnable(false);
					mListView.stopLoadMore();
				default:
					break;
			}
		}
	}

	/**
	 * getCount reads mChatList directly. getItem and getItemId return constants, so the click
	 * handlers take their data from mChatList instead of the adapter.
	 */
	private class CommentListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mChatList == null ? 0 : mChatList.size();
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
			// Rows are recycled and a layout is inflated only when there is no convertView.
			// updateCommentItem sets every field, so a reused row shows no values left from its
			// last item.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.chat_list_item, null);
			}
			ChatListModelItem item = (ChatListModelItem) mChatList
					.get(position);
			updateCommentItem(ChatListActivity.this, convertView, item);
			return convertView;
		}
	}

	public void onClick(View view) {
		// Only the back button registers this activity as its click listener, and a click on it
		// closes the screen.
		if (view == mBackBtn) {
			this.finish();
		}
	}

	private void showBackgroundChoose() {
        // Follows the same pattern as showChoose: make the panel visible first, slide it in from
        // the bottom, and fade in the mask as the slide starts.
        findViewById(R.id.background_edit).setVisibility(0);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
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
        backgroundEdit.startAnimation(animation);
    }

	/**
	 * This method is used to hide the report reason panel.
	 */
	private void hideBackgroundChoose() {
        // The mask hides at once, and the panel becomes GONE only after the slide-out ends.
        setMaskBackground(false);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                backgroundEdit.setVisibility(View.GONE);
            }
        });
        backgroundEdit.startAnimation(animation);
    }

	public void updateCommentItem(Context context, View convertView,
			final ChatListModelItem item) {
		TextView authorName = (TextView) convertView
				.findViewById(R.id.authorName);
		TextView chatText = (TextView) convertView.findViewById(R.id.chat_text);
		TextView timeTv = (TextView) convertView.findViewById(R.id.time_tv);
		TextView numTv = (TextView) convertView.findViewById(R.id.chat_num);

		// The unread badge is hidden at 0 and otherwise shows the count as text when it is 9 or
		// less. Above 9 it shows an ellipsis, so 12 displays as "…" while 7 displays as "7".
		if (item.getNum() == 0) {
			numTv.setVisibility(View.GONE);
		} else {
			numTv.setVisibility(View.VISIBLE);
			if (item.getNum() > 9) {
				numTv.setText("…");
			} else {
				numTv.setText(String.valueOf(item.getNum()));
			}
		}

		// The item time is multiplied by 1000L to give milliseconds for DateTimeUtils. The long
		// literal keeps the product in long arithmetic, so large values do not overflow int.
		timeTv.setText(DateTimeUtils
				.getChatListTime(item.getTime() * 1000L));
		authorName.setText(item.getAuthorName());
		chatText.setText(item.getContent());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void parseData(ArrayList<JsonModelItem> list) {
		// A refresh replaces the list and a load-more appends to it. isLoadMore is set by the
		// XListView callbacks and onResume before each request.
		if (!isLoadMore){
			// Example: with 5 rows on screen and a 3-item page, a refresh leaves 3 rows and a
			// load-more leaves 8.
			mChatList.clear();
		}
		mChatList.addAll(list);

		// When the combined list is empty, the empty view replaces the list. When rows arrive, the
		// list view is shown again and the adapter is told to redraw.
		if (mChatList.size() == 0) {
			mListView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onBackPressed() {
        // While the mask is visible, back closes the menu or report panel instead of leaving the screen.
        if(findViewById(R.id.maskView).isShown() && backgroundEdit.isShown()){
            // The report panel is checked first because it opens over the mask after the menu has
            // closed. Only when it is hidden does back close the menu.
            hideBackgroundChoose();
        }else if(findViewById(R.id.maskView).isShown()){
            hideChoose();
        }else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		// The first resume is skipped because onCreate has already sent its request. Each later
		// resume, such as returning from ChatActivity, reloads from offset 0 and replaces the
		// list.
		if(!firstOpen) {
			isLoadMore = false;
			makeRequest(0);
			mAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}
}

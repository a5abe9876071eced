/*
 * Runs a one-to-one chat screen and its feedback variant: a message list, a send box, a long-press
 * copy/report popup and a report-reason panel. onCreate reads the launch extras, wires the views
 * and asks for the first page. Either makeRequest or makeFeedBackRequest is chosen by isFeedback.
 * Every server reply comes back through handleDataRequestTaskMessage, which branches on the
 * request model's class, updates mChatList and refreshes ChatAdapter. A sent message is added
 * locally first. Its reply finds it again by its timestamp in seconds and sets its sent or failed
 * flags, which decide the status icon drawn by updateChatList.
 */
package com.selreza.android.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.chat.model.ChatFeedBackPostRequestModel;
import com.selreza.android.chat.model.ChatFeedBackRequestModel;
import com.selreza.android.chat.model.ChatListModelItem;
import com.selreza.android.chat.model.ChatPostRequestModel;
import com.selreza.android.chat.model.ChatReportRequestModel;
import com.selreza.android.chat.model.ChatRequestModel;
import com.selreza.android.common.Common;
import com.selreza.android.main.PersonShowActivity;
import com.selreza.android.request.RequestController;
import com.selreza.android.ui.EditText;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.XListViewForChat;
import com.selreza.android.ui.XListViewForChat.IXListViewListener;
import com.selreza.android.ui.XListViewForChat.SizeChangeListener;
import com.selreza.android.selreza_sdk.base.common.YWCommon;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.utils.DPIUtil;
import com.selreza.android.selreza_sdk.base.utils.DateTimeUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 聊天页
 */
public class ChatActivity extends SelrezaBaseActivity implements OnClickListener {

    private InputMethodManager imm;
    private View mBackBtn;
    private View mPersonBtn;
    private View mSendBtn;
    private EditText inputEdit;
    private ChatAdapter mAdapter;
    private XListViewForChat mListView;
    /**
     * Taken from the "id" extra. It is passed with history, post and report requests, and the
     * person button opens PersonShowActivity with it.
     */
    private String id;

    /**
     * The report-reason panel. It slides in from the bottom over the mask, and each of its reason
     * buttons sends one report and closes it.
     */
    private LinearLayout backgroundEdit;
    private TextView baoli;
    private TextView gongji;
    private TextView weifa;
    private TextView guanggao;
    private TextView yaoyan;
    private TextView qita;
    private TextView cancel;
    
    private View currentItemView;
    /**
     * The shared long-press popup. Its copy and report buttons get new click listeners on every
     * long press, so they always act on the bubble pressed last.
     */
    private View contextMenu;
    private MyChatDialog myDialog;
    
    private static final int ADD_OTHER_COMMENT = 1;
    private static final int ADD_NOTE_COMMENT = 2;
    private int longClickPosition;

    private RelativeLayout layout;

    /**
     * Plain entry point that passes type 0 and empty strings for restId, restName and authoreName,
     * so a feedback chat opened here shows the normal feedback layout.
     */
    public static void open(Context context, String id, String name, boolean isFeedBack) {
    	 open(context, id, name, isFeedBack, 0, "", "", "");
    }

    public static void open(Context context, String id, String name, boolean isFeedBack, int type, String restId, String restName, String authoreName) {
        // Each extra key written here is read back in onCreate, so the key strings on both sides
        // must stay in step.
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("isfeedback", isFeedBack);
        intent.putExtra("restid", restId);
        intent.putExtra("restname", restName);
        intent.putExtra("authorname", authoreName);
        intent.putExtra("type", type);

        context.startActivity(intent);
    }
    
    public static void open(Context context, String id, String name) {
        open(context, id, name, false);
    }
    
    /**
     * 以新任务栈打开聊天页
     */
    public static void open2NewTask(Context context, String id, String name, boolean isFeedBack) {
        // Only id, name and isfeedback are put in this intent. onCreate therefore reads type as 0,
        // and restid, restname and authorname come back as null, because getStringExtra returns
        // null for a missing key.
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("isfeedback", isFeedBack);
        // Android requires this flag when the context passed in is not an Activity, for example a
        // service or the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }
    
    public static void open2NewTask(Context context, String id, String name) {
        open2NewTask(context, id, name, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new ChatAdapter();
        setContentView(R.layout.chat_layout);

        mBackBtn = findViewById(R.id.chatBackBtn);
        mPersonBtn = findViewById(R.id.chatPersonBtn);
        mSendBtn = findViewById(R.id.chat_sent_btn);
        
        // Opens the chat partner's profile with the same id used for the chat requests. In
        // feedback mode this button is hidden further down.
        mPersonBtn.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                PersonShowActivity.open(ChatActivity.this, id);
            }
        });
        
        myDialog = new MyChatDialog(this, R.style.MyDialogStyle);
        contextMenu = findViewById(R.id.contextMenu);

        imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

        // Every extra must be read before the feedback branch and the first request below, since
        // both use id, type and restId.
        id = getIntent().getStringExtra("id");

        type = getIntent().getIntExtra("type", 0);
        restId = getIntent().getStringExtra("restid");
        restName = getIntent().getStringExtra("restname");
        authoreName = getIntent().getStringExtra("authorname");
        
        isFeedback = getIntent().getBooleanExtra("isfeedback", false);
        // Feedback mode always hides the person button. Type 1 or 2 shows the notice layout, with
        // its text built from authoreName and restName. Any other type shows the plain feedback
        // layout. Outside feedback mode both feedback layouts are hidden.
        if (isFeedback) {
            // 纠错和举报应该隐藏右上角按钮
            mPersonBtn.setVisibility(View.GONE);
            if (type == 1) {// type 1 纠错
                findViewById(R.id.feedbackLayoutJubao).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.jubaoText)).setText("您正在对" + authoreName + "分享的" + restName
                        + "进行纠错，请在下方输入详细的纠错信息，余味宝宝核实后，会给您第一时间反馈信息哦");
                findViewById(R.id.feedbackLayout).setVisibility(View.GONE);
            } else if (type == 2) {// type 2 举报
                findViewById(R.id.feedbackLayoutJubao).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.jubaoText)).setText("您正在对" + authoreName + "分享的" + restName
                        + "进行举报，请在下方输入详细的举报信息，余味宝宝核实后，会给您第一时间反馈信息哦");
                findViewById(R.id.feedbackLayout).setVisibility(View.GONE);
            } else {// 正常点击进入
                findViewById(R.id.feedbackLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.feedbackLayoutJubao).setVisibility(View.GONE);
            }
        } else {
            mPersonBtn.setVisibility(View.VISIBLE);
            findViewById(R.id.feedbackLayout).setVisibility(View.GONE);
            findViewById(R.id.feedbackLayoutJubao).setVisibility(View.GONE);
        }

        ((TextView)findViewById(R.id.titleTv)).setText(getIntent().getStringExtra("name"));
        inputEdit = (EditText)findViewById(R.id.inputEdit);

        inputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Turns the send button's background, text colour and clickability on or off,
            // depending on whether the text has anything besides whitespace. Clearing the box
            // after a send runs this again and turns the button back off.
            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();

                if (TextUtils.isEmpty(keyword.trim())) {
                    mSendBtn.setBackgroundResource(R.drawable.send_empty);
                    ((TextView)mSendBtn).setTextColor(getResources().getColor(R.color.fontColor));
                    mSendBtn.setClickable(false);
                } else {
                    mSendBtn.setBackgroundResource(R.drawable.chat_input_send);
                    ((TextView)mSendBtn).setTextColor(getResources().getColor(R.color.orange));
                    mSendBtn.setClickable(true);
                }

            }
        });

        mBackBtn.setOnClickListener(this);
        mSendBtn.setOnClickListener(this);

        mListView = (XListViewForChat)findViewById(R.id.chat_view);
        // Both pull gestures start off. Pull-to-refresh is switched on later only when a history
        // reply carries a hasMore flag that says so.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);

        baoli = (TextView)findViewById(R.id.background_baoli);
        // Each reason button sends one ChatReportRequestModel with its own fixed label and the
        // current id, then slides the panel away. The reply is only checked for success in
        // handleDataRequestTaskMessage.
        baoli.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                request(new ChatReportRequestModel("暴力色情", id));
                hideBackgroundChoose();
            }
        });

        gongji = (TextView)findViewById(R.id.background_gongji);
        gongji.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                request(new ChatReportRequestModel("人身攻击", id));
                hideBackgroundChoose();
            }
        });

        weifa = (TextView)findViewById(R.id.background_weifa);
        weifa.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                request(new ChatReportRequestModel("违反法律法规", id));
                hideBackgroundChoose();
            }
        });

        guanggao = (TextView)findViewById(R.id.background_guanggao);
        guanggao.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                request(new ChatReportRequestModel("广告", id));
                hideBackgroundChoose();
            }
        });

        yaoyan = (TextView)findViewById(R.id.background_yaoyan);
        yaoyan.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                request(new ChatReportRequestModel("谣言及虚假信息", id));
                hideBackgroundChoose();
            }
        });

        qita = (TextView)findViewById(R.id.background_qita);
        qita.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                request(new ChatReportRequestModel("其他", id));
                hideBackgroundChoose();
            }
        });

        backgroundEdit = (LinearLayout)findViewById(R.id.background_edit);

        cancel = (TextView)findViewById(R.id.background_cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hideBackgroundChoose();
            }
        });
        
        // A tap on the dim mask closes whichever overlay is visible, the report panel or the
        // long-press popup. setMaskBackground hides the mask as part of each close.
        findViewById(R.id.maskView).setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (backgroundEdit.isShown()) {
                    hideBackgroundChoose();
                }
                if(findViewById(R.id.contextMenu).isShown()) {
                	hideChoose();
                }
            }
        });

        // A pull at the top asks for the next page from the stored offset, which the last history
        // reply set. That page is then placed above the messages already shown.
        mListView.setXListViewListener(new IXListViewListener() {

            @Override
            public void onRefresh() {
                if (isFeedback) {
                    makeFeedBackRequest(offset);
                } else {
                    makeRequest(offset);
                }
            }

            @Override
            public void onLoadMore() {
            }
        });
        // When the list changes size, for example as the keyboard opens or closes, the view is
        // scrolled toward its end again. Sending a message uses the same two calls.
        mListView.setSizeChangeListener(new SizeChangeListener() {
            @Override
            public void sizeChanged(int w, int h, int oldw, int oldh) {
                mListView.setSelection(mListView.getBottom());
                mListView.smoothScrollToPosition(mListView.getBottom());
            }
        });

        mListView.setAdapter(mAdapter);
        // The first page is asked for with offset 0, so makeRequest and makeFeedBackRequest pick
        // the plain request type rather than the get-more one.
        if (isFeedback) {
            makeFeedBackRequest(0);
        } else {
            makeRequest(0);
        }
    }

    /**
     * These initialisers run when the object is built, before onCreate, even though they are
     * declared below it. onCreate then overwrites isFeedback, type, restId, restName and
     * authoreName with the intent values.
     */
    private boolean isFeedback = false;
    private int type = 0; // 0 正常入口，1 纠错，2 举报
    private String restId = "";
    private String restName = "";
    private String authoreName = "";
    private ArrayList<JsonModelItem> mChatList = new ArrayList<JsonModelItem>();
    /**
     * Offset for the next history page. Each history or feedback reply replaces it with the value
     * from that reply's model.
     */
    private int offset = 0;
    /**
     * When true, the next parseData call empties mChatList before adding the new page and then
     * resets the flag.
     */
    private boolean isRefresh = false;

    public void makeRequest(int offset) {
        ChatRequestModel model = new ChatRequestModel(offset, id);
        // Offset 0 selects REQUESTTYPE_HTTP and any other offset selects REQUESTTYPE_HTTP_GETMORE.
        // The reply always comes back to handleDataRequestTaskMessage through mDataRequestHandler.
        RequestController.requestData(model, (offset == 0 ? RequestController.REQUESTTYPE_HTTP : RequestController.REQUESTTYPE_HTTP_GETMORE), mDataRequestHandler);
    }

    public void makeFeedBackRequest(int offset) {
        ChatFeedBackRequestModel model = new ChatFeedBackRequestModel(offset, type, restId);
        // Same as makeRequest, but the feedback history is keyed by type and restId instead of the
        // chat id.
        RequestController.requestData(model, (offset == 0 ? RequestController.REQUESTTYPE_HTTP : RequestController.REQUESTTYPE_HTTP_GETMORE), mDataRequestHandler);
    }

    /**
     * Makes the popup visible before starting its enter animation, because an animation on a GONE
     * view would not be seen. The mask fades in once the animation starts.
     */
    private void showChoose() {
        findViewById(R.id.contextMenu).setVisibility(View.VISIBLE);
        Animation anim = null;
        anim = AnimationUtils.loadAnimation(this, R.anim.popup_enter);
        anim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				setMaskBackground(true);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
        findViewById(R.id.contextMenu).startAnimation(anim);
    }
    
    /**
     * The mask goes away at once, but the popup is set to GONE only when the exit animation ends.
     * That way it stays on screen while it slides out.
     */
    private void hideChoose() {
        setMaskBackground(false);
        Animation anim = null;
        anim = AnimationUtils.loadAnimation(this, R.anim.popup_exit);
        anim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				 findViewById(R.id.contextMenu).setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
        findViewById(R.id.contextMenu).startAnimation(anim);
    }

    /**
     * Same pattern as showChoose, applied to the report-reason panel with a slide-in-from-bottom
     * animation.
     */
    private void showBackgroundChoose() {

        findViewById(R.id.background_edit).setVisibility(View.VISIBLE);
        Animation anim = null;
        anim = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
        anim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				setMaskBackground(true);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
        backgroundEdit.startAnimation(anim);
    }
    
    private void hideBackgroundChoose() {
        setMaskBackground(false);
        Animation anim = null;
        anim = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
        anim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				backgroundEdit.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
        backgroundEdit.startAnimation(anim);
    }
    
    /**
     * Switches the mask's visibility and plays the matching fade. onBackPressed and the mask's own
     * click handler both use its visibility to tell whether an overlay is open.
     */
    private void setMaskBackground(boolean show) {
        if (show) {
            findViewById(R.id.maskView).setVisibility(View.VISIBLE);
            findViewById(R.id.maskView).startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        } else {
            findViewById(R.id.maskView).setVisibility(View.GONE);
            findViewById(R.id.maskView).startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out_exit));
        }
    }
    
    /**
     * Handles every request made on this screen, chosen by the class of the request model. Task id
     * 2 parses the response body. Task ids 3 and 4 share one branch in each case.
     */
    @Override
    protected void handleDataRequestTaskMessage(int taskId, DataRequestTask task) {
        if (task.getModel() instanceof ChatRequestModel) {
            ChatRequestModel model = (ChatRequestModel)task.getModel();

            switch (taskId) {
                // Parses the history page, saves its offset for the next pull, reverses the item
                // order and hands the result to parseData. Refresh is re-enabled only when the
                // reply includes a hasMore key. The refresh spinner is always stopped.
                case 2: {
                    try {
                        model.parseJson(new String(task.getResponse(), "UTF-8"), task);
                    } catch (UnsupportedEncodingException e2) {
                    }
                    offset = model.getOffset();
                    
                    ArrayList<JsonModelItem> mList = turnOverList(model.getModelItemList());
                    parseData(mList);
                    if (model.containsHasMoreKey()) {
                        mListView.setPullRefreshEnable(model.hasMore());
                    }
                    mListView.stopRefresh();
                    break;
                }
                // No items are changed here. The spinners are just stopped and load-more is
                // switched off.
                case 3:
                case 4:
                    mListView.setPullLoadEnable(false);
                    mListView.stopLoadMore();
                    mListView.stopRefresh();
                    break;
            }
        } else if (task.getModel() instanceof ChatPostRequestModel) {
            ChatPostRequestModel model = (ChatPostRequestModel)task.getModel();

            switch (taskId) {
                case 2: {
                    model.parseJson(new String(task.getResponse()), task);
                    // A non-empty id in the reply marks the matching bubble as sent. Otherwise it
                    // is marked failed and a toast is shown. The bubble is found by its timestamp,
                    // so if two messages share the same second, only the first in mChatList is
                    // updated.
                    if (!TextUtils.isEmpty(model.getId())) {
                        for (JsonModelItem item : mChatList) {
                            ChatListModelItem item1 = (ChatListModelItem)item;
                            if (model.getTime().equals(item1.getTime())) {
                                item1.setIsSend(true);
                                item1.setIsFail(false);
                                break;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        for (JsonModelItem item : mChatList) {
                            ChatListModelItem item1 = (ChatListModelItem)item;
                            if (model.getTime().equals(item1.getTime())) {
                                item1.setIsSend(false);
                                item1.setIsFail(true);
                                break;
                            }

                        }
                        mAdapter.notifyDataSetChanged();

                        Toast toast= Toast.makeText(this, model.getSucc(), Toast.LENGTH_LONG);
                        if(!(toast instanceof Toast)){
                        	toast.show();
                        }else{
                        	VdsAgent.showToast(toast);
                        }
                    }
                }
                    break;
                case 3:
                case 4:
                    // The matching bubble is marked failed, which makes updateChatList draw the
                    // tappable failure icon used to resend.
                    for (JsonModelItem item : mChatList) {
                        ChatListModelItem item1 = (ChatListModelItem)item;
                        if (model.getTime().equals(item1.getTime())) {
                            item1.setIsSend(false);
                            item1.setIsFail(true);
                            break;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        } else if (task.getModel() instanceof ChatFeedBackRequestModel) {
            // Feedback history is handled in the same way as the chat history branch above,
            // including the offset update, the reversal and the hasMore check.
            ChatFeedBackRequestModel model = (ChatFeedBackRequestModel)task.getModel();

            switch (taskId) {
                case 2: {
                    try {
                        model.parseJson(new String(task.getResponse(), "UTF-8"), task);
                    } catch (UnsupportedEncodingException e2) {
                    }
                    offset = model.getOffset();
                    ArrayList<JsonModelItem> mList = turnOverList(model.getModelItemList());
                    parseData(mList);
                    if (model.containsHasMoreKey()) {
                        mListView.setPullRefreshEnable(model.hasMore());
                    }
                    mListView.stopRefresh();
                }
                    break;
                case 3:
                case 4:
                    mListView.setPullLoadEnable(false);
                    mListView.stopLoadMore();
                    mListView.stopRefresh();
                    break;
            }
        } else if (task.getModel() instanceof ChatFeedBackPostRequestModel) {
            ChatFeedBackPostRequestModel model = (ChatFeedBackPostRequestModel)task.getModel();

            switch (taskId) {
                case 2:
                    model.parseJson(new String(task.getResponse()), task);
                    // Unlike the chat post branch, this one treats any non-null id as success, so
                    // an empty id still marks the bubble as sent.
                    if (model.getId() != null) {
                        for (JsonModelItem item : mChatList) {
                            ChatListModelItem item1 = (ChatListModelItem)item;
                            if (model.getTime().equals(item1.getTime())) {
                                item1.setIsSend(true);
                                item1.setIsFail(false);
                                break;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        for (JsonModelItem item : mChatList) {
                            ChatListModelItem item1 = (ChatListModelItem)item;
                            if (model.getTime().equals(item1.getTime())) {
                                item1.setIsSend(false);
                                item1.setIsFail(true);
                                break;
                            }
                        }
                        mAdapter.notifyDataSetChanged();

                    }
                    break;
                case 3:
                case 4:
                    for (JsonModelItem item : mChatList) {
                        ChatListModelItem item1 = (ChatListModelItem)item;
                        if (model.getTime().equals(item1.getTime())) {
                            item1.setIsSend(false);
                            item1.setIsFail(true);
                            break;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        } else if (task.getModel() instanceof ChatReportRequestModel) {
            ChatReportRequestModel model = (ChatReportRequestModel)task.getModel();
            switch (taskId) {
                case 2:
                    try {
                        model.parseJson(new String(task.getResponse(), "UTF-8"), task);
                    } catch (UnsupportedEncodingException e2) {
                    }
                    // The success toast is shown only when succ equals 1. Any other value ends
                    // without feedback, and the report panel has already been closed.
                    if (model.getSucc() == 1) {
                    	Toast toast =Toast.makeText(this, "举报成功", Toast.LENGTH_LONG);
                    	if(!(toast instanceof Toast)){
                    		toast.show();
                    	}else{
                    		VdsAgent.showToast(toast);
                    	}
                    }
                    break;
                case 3:
                case 4:
                    mListView.setPullLoadEnable(false);
                    mListView.stopLoadMore();
                    break;
            }

        }
    }

    /**
     * The back button finishes the screen. The send button posts the typed text, or shows a prompt
     * when the box is empty.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);

        if (v == mBackBtn) {
            finish();
        } else if (v == mSendBtn) {
            // The check here does not trim, so text with only spaces passes it. The text watcher
            // is what disables the button for that case.
            if (TextUtils.isEmpty(inputEdit.getText().toString())) {
            	Toast toast =Toast.makeText(this, "请输入私信内容", Toast.LENGTH_LONG);
            	if(!(toast instanceof Toast)){
            		toast.show();
            	}else{
            		VdsAgent.showToast(toast);
            	}
            } else {
                // The timestamp is in whole seconds, for example 1700000000123 ms becomes
                // 1700000000. The same value goes into the request so that the reply can find this
                // item again.
                ChatListModelItem itemForPost = new ChatListModelItem(id, inputEdit
                        .getText()
                        .toString(), false, System.currentTimeMillis()/1000);
                if (isFeedback) {
                    request(new ChatFeedBackPostRequestModel(inputEdit.getText().toString(), itemForPost.getTime(), type,
                            restId));
                } else {
                    request(new ChatPostRequestModel(inputEdit.getText().toString(), id, itemForPost.getTime()));
                }
                // The item is shown at once with both flags false, so updateChatList draws the
                // progress icon until the reply sets it to sent or failed.
                mChatList.add(itemForPost);
                mListView.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();

                // Scrolls toward the end so the new bubble can be seen. It also makes the list
                // visible, in case parseData hid it because the history was empty.
                mListView.setSelection(mListView.getBottom());
                mListView.smoothScrollToPosition(mListView.getBottom());

                // Clearing the box runs the text watcher, which greys out the send button again.
                inputEdit.setText("");
            }
        }
    }

    /**
     * Reads mChatList directly by position and never uses getItem or getItemId. All binding is
     * done in updateChatList.
     */
    private class ChatAdapter extends BaseAdapter {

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

            // A recycled row is reused as it is. updateChatList sets the time label and the
            // visibility of both bubble layouts on every call, so old content does not carry over.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.chat_item, null);
            }
            Boolean isShowTime = true;
            ChatListModelItem item = (ChatListModelItem)mChatList.get(position);
            // The row at position 0 is tagged permanently. After an older page is put above it,
            // that row keeps showing its time, because tagged rows always do.
            if (position == 0) {
                item.setTag(true);
                isShowTime = true;
            } else {
                if (item.isTag()) {
                    isShowTime = true;
                } else {
                    // The time is shown only when the gap to the row above is more than 300
                    // seconds. With times 1000 and 1301 the gap is 301 and the time shows, but
                    // with 1300 the gap is 300 and it is hidden.
                    ChatListModelItem itemF = (ChatListModelItem)mChatList.get(position - 1);
                    // 与上一条相隔超过 5 分钟时显示时间
                    if ((item.getTime() - itemF.getTime()) > 5 * 60) {
                        isShowTime = true;
                    } else {
                        isShowTime = false;
                    }
                }
            }
            updateChatList(ChatActivity.this, convertView, item, isShowTime);
            return convertView;
        }
    }

    /**
     * Only menu item id 0 is handled, and it shows a short toast. Every selection still goes on to
     * the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterContextMenuInfo info = (AdapterContextMenuInfo)item.getMenuInfo();
        switch (item.getItemId()) {
            case 0:
            	Toast toast=Toast.makeText(this, "添加", Toast.LENGTH_SHORT);
            	if(!(toast instanceof Toast)){
            		toast.show();
            	}else{
            		VdsAgent.showToast(toast);
            	}

                break;
        }
        return super.onContextItemSelected(item);
    }

    private void ItemOnLongClick2() {
        mListView.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                return true;
            }

        });
    }

    /**
     * Binds one row. It sets the time label, then picks the send or receive bubble by comparing
     * the item's touid with the logged-in uid. Send bubbles also get a status icon and a copy-only
     * popup. Receive bubbles get a popup with copy and report.
     */
    public void updateChatList(Context context, View view, ChatListModelItem item, boolean isShowTime) {

        if (isShowTime) {
            // Item times are in seconds and getChatTime is given milliseconds, so 1700000000
            // becomes 1700000000000.
            view.findViewById(R.id.time_tv).setVisibility(View.VISIBLE);
            ((TextView)view.findViewById(R.id.time_tv))
                    .setText(DateTimeUtils.getChatTime(item.getTime() * 1000));
        } else {
            view.findViewById(R.id.time_tv).setVisibility(View.GONE);
        }
        if (!item.getTouid().equals(Common._AccountInfo.getUid())) {
            view.findViewById(R.id.chat_send_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.chat_receive).setVisibility(View.GONE);
            ((TextView)view.findViewById(R.id.chat_send)).setText(item.getContent());
            // The bubble width is capped at the screen width minus 60dp, converted to pixels by
            // DPIUtil.
            view.findViewById(R.id.chat_send).setBackgroundResource(R.drawable.chat_send);
            ((TextView)view.findViewById(R.id.chat_send))
                    .setMaxWidth(YWCommon._ScreenWidth - DPIUtil.dip2px(60.0F));
            
            // The listener captures this row's item, so the popup's copy button copies the message
            // that was long-pressed.
            view.findViewById(R.id.chat_send).setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                	// In feedback mode a long press does nothing, so neither copy nor report is
                	// available there.
                	if (!isFeedback) {
                		showChoose();
                        contextMenu.findViewById(R.id.contextMenuCopy).setOnClickListener(new OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								// 先判断sdk版本
                				ClipboardManager cmb = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                        		// android.content.ClipboardManager clip data exists only from API
                        		// 11. Older devices use the text-only clipboard, which gets a
                        		// trimmed copy, while the newer path copies the text as it is.
                        		if (Build.VERSION.SDK_INT >= 11) {
                        			cmb.setPrimaryClip(ClipData.newPlainText(null, item.getContent()));
                        			if (cmb.hasPrimaryClip()) {  
                        				cmb.getPrimaryClip().getItemAt(0).getText();  
                        			} 
                        		} else {
                        			android.text.ClipboardManager cmb1 = (android.text.ClipboardManager)  
                        					getSystemService(CLIPBOARD_SERVICE);  
                        			cmb1.setText(item.getContent().trim());
                        		}
                        		
                        		Toast toast =Toast.makeText(ChatActivity.this, "复制成功", Toast.LENGTH_SHORT);
                        		if(!(toast instanceof Toast)){
                        			toast.show();
                        		}else{
                        			VdsAgent.showToast(toast);
                        		}
                        		hideChoose();
							}
                        });
                        // Reporting is hidden for messages in the send bubble. The receive-bubble
                        // handler turns it back on.
                        contextMenu.findViewById(R.id.contextMenuJubao).setVisibility(View.GONE);
                	}
                    // Returning false leaves the long press unconsumed by this listener.
                    return false;
                }
            });
            
            // Shows nothing once the message is sent, a tappable failure icon if it failed, and a
            // progress icon otherwise.
            if (item.isSend()) {
                view.findViewById(R.id.chat_state).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.chat_state).setVisibility(View.VISIBLE);
                if (item.isFail()) {
                    ((ImageView)view.findViewById(R.id.chat_state)).setImageResource(R.drawable.send_fail);
                    // Resending reuses the item's original timestamp, so the new reply matches
                    // this same bubble. Feedback mode sends with type and restId, and chat mode
                    // sends to the item's touid.
                    view.findViewById(R.id.chat_state).setOnClickListener(new OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (isFeedback) {
                                request(new ChatFeedBackPostRequestModel(item.getContent(), item.getTime(), type,
                                        restId));
                            } else {
                                request(new ChatPostRequestModel(item.getContent(), item.getTouid(), item.getTime()));
                            }
                            // Clearing both flags switches the icon to progress until the reply
                            // arrives.
                            item.setIsSend(false);
                            item.setIsFail(false);
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    ((ImageView)view.findViewById(R.id.chat_state)).setImageResource(R.drawable.send_progress);
                }
            }
        } else {
            // A message in the receive bubble has no status icon, and its long press also offers
            // reporting.
            view.findViewById(R.id.chat_send_layout).setVisibility(View.GONE);
            view.findViewById(R.id.chat_receive).setVisibility(View.VISIBLE);
            ((TextView)view.findViewById(R.id.chat_receive)).setText(item.getContent());
            view.findViewById(R.id.chat_receive).setBackgroundResource(R.drawable.chat_receive);
            ((TextView)view.findViewById(R.id.chat_receive))
                    .setMaxWidth(YWCommon._ScreenWidth - DPIUtil.dip2px(60.0F));
            view.findViewById(R.id.chat_receive).setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                	if (!isFeedback) {
                		showChoose();
                        contextMenu.findViewById(R.id.contextMenuCopy).setOnClickListener(new OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								// 先判断sdk版本
                        		if (Build.VERSION.SDK_INT >= 11) {
                        			ClipboardManager cmb = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                        			cmb.setPrimaryClip(ClipData.newPlainText(null, item.getContent()));
                        			if (cmb.hasPrimaryClip()) {  
                        				cmb.getPrimaryClip().getItemAt(0).getText();  
                        			} 
                        		} else {
                        			android.text.ClipboardManager cmb1 = (android.text.ClipboardManager)  
                        					getSystemService(CLIPBOARD_SERVICE);  
                        			cmb1.setText(item.getContent().trim());
                        		}
                        		Toast toast = Toast.makeText(ChatActivity.this, "复制成功", Toast.LENGTH_SHORT);
                        		if(!(toast instanceof Toast)){
                        			toast.show();
                        		} else {
                        			VdsAgent.showToast(toast);
                        		}
                        		hideChoose();
							}
                        });
                        // shown again, as a long press on my own message hid it
                        contextMenu.findViewById(R.id.contextMenuJubao).setVisibility(View.VISIBLE);
                        // The report button closes the popup first and then slides in the reason
                        // panel. The reason buttons send the report with the chat id, not with
                        // this message.
                        contextMenu.findViewById(R.id.contextMenuJubao).setOnClickListener(new OnClickListener() {
                        	@Override
                        	@Instrumented
                        	public void onClick(View v) {
                        		VdsAgent.onClick(this, v);
                        		hideChoose();
                        		showBackgroundChoose();
                        	}
                        });
                	}
                    return false;
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The first page fills the empty list in the given order. Later pages go in front, still in
     * order. With existing [d,e] and page [a,b,c], inserting c, b and then a at index 0 gives
     * [a,b,c,d,e].
     */
    public void parseData(ArrayList<JsonModelItem> mList) {
        if (isRefresh) {
            mChatList.clear();
            isRefresh = false;
        }
        if (mChatList.size() == 0) {
            mChatList.addAll(mList);
        } else {
            for (int i = mList.size() - 1; i >= 0; i--) {
                mChatList.add(0, mList.get(i));
            }
        }

        // An empty result hides the list. Sending a message makes it visible again.
        if (mChatList.size() == 0) {
            mListView.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
	public void onBackPressed() {
    	 // While the mask is showing, back closes the open overlay instead of leaving the screen.
    	 if (findViewById(R.id.maskView).isShown()) {
             if (backgroundEdit.isShown()) {
                 hideBackgroundChoose();
             }
             if(findViewById(R.id.contextMenu).isShown()) {
             	hideChoose();
             }
         } else {
        	 super.onBackPressed();
         }
	}
    
    /**
     * Returns a new list in reverse order and leaves the input list unchanged, so [x,y,z] becomes
     * [z,y,x]. An empty input gives an empty list.
     */
    public ArrayList<JsonModelItem> turnOverList(ArrayList<JsonModelItem> mList) {
	    ArrayList<JsonModelItem> list = new ArrayList<JsonModelItem>();
	    for (int i = mList.size() - 1; i >= 0; i--) {
	        list.add(mList.get(i));
	    }
	    return list;
    }
    
}

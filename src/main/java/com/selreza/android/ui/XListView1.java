/*
 * Drives a pull-to-refresh list from a BaseRequestModel: request() prepares the model and hands it
 * to RequestController with a Handler, and the Handler parses the response, stops the refresh or
 * load-more indicators, hides the progress view and calls notifyData. notifyData either replaces
 * or extends the shared data list, lazily creates one BeanAdapter over that same list, and reports
 * the item count through OnRequestSuccess. Refresh and load-more gestures call request with 0 and
 * 1. A progress dialog or a custom progress view is shown only while the list is empty, and an
 * external empty view is toggled by checkNoData after each update.
 */
package com.selreza.android.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.selreza.android.adapter.BeanAdapter;
import com.selreza.android.model.BaseRequestModel;
import com.selreza.android.request.CacheRequestTask;
import com.selreza.android.request.RequestController;
import com.selreza.android.selreza_sdk.base.common.YWCommon;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.utils.YWLog;

import java.util.ArrayList;

public class XListView1 extends XListView {
    private YWProgressDialog YWProgressDialog;
    private BeanAdapter beanAdapter;
    private ArrayList<JsonModelItem> data;
    private int resourceId;
    /**
     * Only gates showing the progress view; hideProgressView runs regardless of this flag.
     */
    private boolean showProgressDialog = true;
    private View customProgressView;
    private String dialogMessage;
    private BaseRequestModel requestModel;
    protected View emptyView;
    private OnRequestSuccess onRequestSuccess;

    public XListView1(Context context) {
        super(context);
        data = new ArrayList<>();
    }


    public XListView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        data = new ArrayList<>();
    }


    public XListView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        data = new ArrayList<>();
    }

    /**
     * Sets the model, row layout and callback after this(context) has run, so any request made
     * during that constructor chain sees whatever requestModel held then.
     */
    public XListView1(Context context, BaseRequestModel requestModel, int resourceId, OnRequestSuccess onRequestSuccess) {
        this(context);
        this.requestModel = requestModel;
        this.resourceId = resourceId;
        this.onRequestSuccess = onRequestSuccess;
    }

    @Override
    protected void initWithContext(Context context) {
        // The dialog is created before the superclass setup and before request(0), because
        // showProgressView may use it as soon as a request starts.
        YWProgressDialog = new YWProgressDialog(context);
        super.initWithContext(context);
        // Has no effect unless requestModel is already set, since request skips everything when it
        // is null.
        request(0);
        // Pull-to-refresh passes 0 and load-more passes 1; request treats any type other than
        // REQUESTTYPE_HTTP_GETMORE as a restart from the first page.
        setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                request(0);
            }

            @Override
            public void onLoadMore() {
                request(1);
            }
        });
    }

    public void search(String key) {

    }

    public void requestData(BaseRequestModel requestModel) {
        requestData(requestModel, RequestController.REQUESTTYPE_HTTP);
    }

    /**
     * Stores the model so later refresh and load-more gestures reuse it. For cache requests,
     * load-more is switched off here, and the handler leaves it off because it skips
     * setPullLoadEnable for CacheRequestTask.
     */
    public void requestData(BaseRequestModel requestModel, int httpType) {
        this.requestModel = requestModel;
        if (httpType == RequestController.REQUESTTYPE_CACHE) {
            setPullLoadEnable(false);
        }
        request(httpType);
    }

    private void request(int requestType) {
        if (requestModel != null) {
            // Clears the previous response items so notifyData appends only what this request
            // returns.
            requestModel.clearData();
            if (requestType == RequestController.REQUESTTYPE_HTTP_GETMORE) {
                // Paging start comes from the model's offset unless it is -1, in which case the
                // current item count is used; for example, with 20 items loaded and offset -1, the
                // next page starts at 20.
                requestModel.setStart(requestModel.getOffset() == -1
                        ? data.size() : requestModel.getOffset());
            } else {
                requestModel.reset();
                // The progress view appears only for a first load, so refreshing a list that
                // already has rows shows only the pull indicator.
                if (data.size() == 0) {
                    showProgressView();
                }
            }
            // The response comes back through handler, which needs the request type stored on the
            // task to choose between replacing and appending.
            RequestController.
                    requestData(requestModel, requestType, handler);
        }
    }

    public void setShowProgressDialog(boolean showProgressDialog) {
        this.showProgressDialog = showProgressDialog;
    }

    public void showProgressView() {
        // A custom progress view takes priority over the dialog; the dialog shows dialogMessage
        // when one is set and its default message otherwise.
        if (showProgressDialog) {
            if (customProgressView != null) {
                customProgressView.setVisibility(View.VISIBLE);
            } else {
                if (TextUtils.isEmpty(dialogMessage)) {
                    YWProgressDialog.showMsg();
                } else {
                    YWProgressDialog.show(dialogMessage);
                }
            }
        }
    }

    public void hideProgressView() {
        if (customProgressView != null) {
            customProgressView.setVisibility(View.GONE);
        } else {
            YWProgressDialog.dismiss();
        }
    }

    public void setCustomProgressView(View customProgressView) {
        this.customProgressView = customProgressView;
    }

    /**
     * Checks the same target that show and hide use: the custom view if set, else the dialog.
     */
    public boolean isProgressShowing() {
        if (customProgressView != null) {
            return customProgressView.getVisibility() == View.VISIBLE;
        } else {
            return YWProgressDialog.isShowing();
        }
    }

    private Handler handler = new Handler() {
        // Message 2 carries a completed response and message 3 a failed one; both stop the pull
        // indicators and hide the progress view, but only message 2 updates the data.
        public void handleMessage(Message msg) {
            DataRequestTask task = (DataRequestTask) msg.obj;
            switch (msg.what) {
                case 2:
                    if (YWCommon.DEBUG) {
                        YWLog.d("XListView1", "handleMessage  = " + requestModel + "; data = "
                                + new String(task.getResponse()));
                    }
                    // The response is parsed into the model stored on the task, while notifyData
                    // reads its items from the requestModel field.
                    BaseRequestModel requestModel = (BaseRequestModel) task.getModel();
                    requestModel.parseJson(new String(task.getResponse()), task);
                    if (!(task instanceof CacheRequestTask)) {
                        // Load-more stays enabled only while the parsed model reports another
                        // page.
                        setPullLoadEnable(requestModel.hasNextPage());
                    }
                    stopLoadMore();
                    stopRefresh();
                    hideProgressView();
                    // Passes the task's request type so notifyData can decide whether to clear the
                    // list first.
                    notifyData(task.getRequestType());
                    break;
                case 3:
                    hideProgressView();
                    stopRefresh();
                    stopLoadMore();
                    break;
            }

        }
    };


    public void checkNoData() {
        // With the BeanAdapter in place, emptiness is judged by the data list; otherwise by
        // whatever adapter the list currently has.
        int i = getAdapter().getCount();
        if (beanAdapter != null && data.size() > 0) {
            hideEmptyView();
        } else if (beanAdapter == null && i > 0) {
            hideEmptyView();
        } else {
            showEmptyView();
        }
    }

    public void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void setDialogMessage(String msg) {
        this.dialogMessage = msg;
    }

    @Override
    public void setEmptyView(View view) {
        this.emptyView = view;
    }

    public void setOnRequestSuccess(OnRequestSuccess onRequestSuccess) {
        this.onRequestSuccess = onRequestSuccess;
    }

    private void notifyData(int type) {
        // A fresh HTTP load or a cache load replaces the list; any other type, such as load-more,
        // appends to it.
        if (type == RequestController.REQUESTTYPE_HTTP || type == RequestController.REQUESTTYPE_CACHE) {
            data.clear();
        }
        data.addAll(requestModel.getModelItemList());
        if (beanAdapter == null) {
            // Created once, over the same data list, so later clear and addAll calls show up after
            // notifyDataSetChanged without building a new adapter.
            beanAdapter = new BeanAdapter(getContext(), data, resourceId, null, null) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    JsonModelItem model = XListView1.this.data.get(position);
                    // Each row is tagged with its item before bindView, so click handlers can read
                    // the model from the view.
                    view.setTag(model);
                    onRequestSuccess.bindView(position, view, model);
                    return view;
                }
            };
            setAdapter(beanAdapter);
        }
        if (beanAdapter != null) {
            if (onRequestSuccess != null) {
                if (YWCommon.DEBUG) {
                    YWLog.d("XListView1", "handleMessage notifyData = " + data.size());
                }
                // A total of -1 means the server gave none, so the loaded count is reported
                // instead; for example, 25 items loaded with total -1 reports 25.
                onRequestSuccess.notifyData(this, requestModel.getTotal() == -1 ? data.size() : requestModel.getTotal());
            }
            beanAdapter.notifyDataSetChanged();
            checkNoData();
        }
    }

    public void notifyDataSetChanged() {
        if (beanAdapter != null) {
            beanAdapter.notifyDataSetChanged();
        }
    }

    public void setItemResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public interface OnRequestSuccess {
        void bindView(int position, View view, JsonModelItem model);

        void notifyData(AbsListView listView, int total);
    }

    public ArrayList<JsonModelItem> getItemData() {
        // Returns the list the adapter displays, so changes to it appear after
        // notifyDataSetChanged.
        return data;
    }

}

/*
 * GridView that runs its own data requests and builds its adapter from the response. requestData
 * stores a request model and hands it to RequestController along with the handler. A normal
 * request resets the model and shows a progress view, and a load-more request sets the model's
 * start. The handler parses the response into the model for message 2 and hides the progress view
 * for messages 2 and 3. notifyData then builds or refreshes a BeanAdapter over the model's item
 * list, has onRequestSuccess bind each item view and report the total, and updates the empty view.
 */
package com.selreza.android.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.selreza.android.adapter.BeanAdapter;
import com.selreza.android.model.BaseRequestModel;
import com.selreza.android.request.RequestController;
import com.selreza.android.selreza_sdk.base.common.YWCommon;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.utils.YWLog;

import java.util.ArrayList;

/**
 * 载入progress <br>
 * 载入更多效果 <br>
 * 无数据提示 <br>
 */
public class XGridView extends GridView {
    /**
     * Used only when no custom progress view has been set.
     */
    private YWProgressDialog YWProgressDialog;
    private BaseRequestModel requestModel;
    /**
     * getView calls bindView on it without a null check, so it must be set before a response with
     * items arrives.
     */
    private XListView1.OnRequestSuccess onRequestSuccess;
    private int resourceId;
    private boolean showProgressDialog = true;
    private BeanAdapter beanAdapter;
    /**
     * After the first response this is the model's own list instance, which notifyData compares by
     * identity.
     */
    private ArrayList<JsonModelItem> data = new ArrayList<JsonModelItem>();
    protected View emptyView;
    /**
     * When true, an odd item count is padded with one extra cell.
     */
    private boolean alignItem = false;
    private String dialogMessage;
    private View customProgressView;

    public XGridView(Context context) {
        super(context);
        initWithContext(context);
    }

    /**
     * Sets the model, item layout and callback up front, but no request starts until requestData
     * is called.
     */
    public XGridView(Context context, BaseRequestModel model, int resourceId,
                     XListView1.OnRequestSuccess onRequestSuccess) {
        this(context);
        this.requestModel = model;
        this.resourceId = resourceId;
        this.onRequestSuccess = onRequestSuccess;
    }

    public XGridView(Context context, AttributeSet attrs) {

        super(context, attrs);
        initWithContext(context);
    }

    public XGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    protected void initWithContext(Context context) {
        YWProgressDialog = new YWProgressDialog(context);

    }

    public void search(String key) {

    }

    public void requestData(BaseRequestModel requestModel) {
        requestData(requestModel, RequestController.REQUESTTYPE_HTTP);
    }

    /**
     * The request type decides whether the model is reset or paged, as handled in request.
     */
    public void requestData(BaseRequestModel requestModel, int requestType) {
        this.requestModel = requestModel;
        request(requestType);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view, so responses
     * are parsed and the adapter is updated on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DataRequestTask task = (DataRequestTask) msg.obj;
            switch (msg.what) {
                case 2: {
                    if (YWCommon.DEBUG)
                        YWLog.d("XGridView", "handleMessage  = " + requestModel + "; data = " + new String(task.getResponse()));

                    // Parses into the model carried by the task, which fills the item list that
                    // notifyData reads.
                    BaseRequestModel model = (BaseRequestModel) task.getModel();
                    model.parseJson(new String(task.getResponse()), task);

                    hideProgressView();
                    notifyData();
                }
                break;
                case 3: {
                    // Only hides the progress view; the data and adapter stay as they were.
                    hideProgressView();
                }
                break;
            }
        }
    };

    /**
     * 是否需要弹出dialog
     *
     * @param requestType
     */
    private void request(int requestType) {
        if (requestModel != null) {
            // For load-more, start is the model's offset if it gives one, otherwise the number of
            // items already loaded. For example, 20 items with offset -1 gives start 20, and
            // offset 40 gives start 40. Load-more shows no progress view.
            if (requestType == RequestController.REQUESTTYPE_HTTP_GETMORE) {
                requestModel.setStart(requestModel.getOffset() == -1 ? data.size()
                        : requestModel.getOffset());
            } else {
                requestModel.reset();
                showProgressView();
            }

            RequestController.requestData(requestModel, requestType, handler);
        }
    }

    public void setShowProgressDialog(boolean show) {
        this.showProgressDialog = show;
    }

    public void showProgressView() {
        // When showing is switched off, hideProgressView still runs after each response.
        if (showProgressDialog) {
            if (customProgressView != null) {
                customProgressView.setVisibility(View.VISIBLE);
            } else {
                // An empty or null message uses the dialog's default text.
                if (TextUtils.isEmpty(dialogMessage))
                    YWProgressDialog.showMsg();
                else YWProgressDialog.show(dialogMessage);
            }
        }
    }

    public void hideProgressView() {
        if (customProgressView != null) {
            customProgressView.setVisibility(View.GONE);
        } else YWProgressDialog.dismiss();
    }

    public void setCustomProgressView(View view) {
        this.customProgressView = view;
    }

    /**
     * 进度框是否在显示
     *
     * @return
     */
    public boolean isProgressShowing() {
        // A custom progress view counts as showing only while it is VISIBLE.
        if (customProgressView != null) {
            return customProgressView.getVisibility() == View.VISIBLE ? true : false;
        } else return YWProgressDialog.isShowing();
    }

    /**
     * 检查数据
     */
    public void checkNoData() {
        // With this view's own adapter the check uses data. With an adapter set from outside, it
        // uses that adapter's count.
        if ((beanAdapter != null && data.size() > 0)
                || (beanAdapter == null && getAdapter().getCount() > 0))
            hideEmptyView();
        else {
            showEmptyView();
        }
    }

    public void hideEmptyView() {
        if (emptyView != null)
            emptyView.setVisibility(View.GONE);
    }

    public void showEmptyView() {
        if (emptyView != null)
            emptyView.setVisibility(View.VISIBLE);
    }

    public void setDialogMessage(String message) {
        this.dialogMessage = message;
    }

    @Override
    public void setEmptyView(View emptyView) {
        // Only stores the view and does not call the GridView version; checkNoData controls its
        // visibility.
        this.emptyView = emptyView;
    }

    public void setOnRequestSuccess(XListView1.OnRequestSuccess onRequestSuccess) {
        this.onRequestSuccess = onRequestSuccess;
    }

    private void notifyData() {
        // The adapter is built on the first response and again when the model's item list
        // changes. Other responses reuse it and only notify it of changes.
        if (beanAdapter == null || data != requestModel.getModelItemList()) {

            // data now shares the model's list instance, so the identity check above passes until
            // the model returns a different list.
            data = requestModel.getModelItemList();
            beanAdapter = new BeanAdapter(getContext(), data, resourceId, null, null) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    final View view = super.getView(position, convertView, parent);
                    // Positions past the data, such as the cell added by alignItem, get the plain
                    // view with no tag and no binding.
                    if (position < data.size()) {
                        JsonModelItem modelItem = data.get(position);
                        view.setTag(modelItem);
                        onRequestSuccess.bindView(position, view, modelItem);
                    }
                    return view;
                }

                @Override
                public int getCount() {
                    int count = super.getCount();
                    // For example, 7 items give 8 cells.
                    if (alignItem && count % 2 != 0) {
                        count += 1;
                    }
                    return count;
                }
            };
            setAdapter(beanAdapter);
        }
        if (beanAdapter != null) {

            if (onRequestSuccess != null)
                onRequestSuccess.notifyData(this, requestModel.getTotal() == -1 ? data.size() : requestModel.getTotal());
            beanAdapter.notifyDataSetChanged();
            // The empty view is rechecked after every parsed response.
            checkNoData();
        }
    }

    public void notifyDataSetChanged() {
        // Does nothing before the first response has built the adapter.
        if (beanAdapter != null) {
            beanAdapter.notifyDataSetChanged();
        }
    }

    public void setItemResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setAlignItem(boolean alignItem) {
        this.alignItem = alignItem;
    }

}

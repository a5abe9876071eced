/*
 * Shows user rows with name, optional tag, avatar and description from a list given to
 * setuserlist, and opens each user's link when the row is tapped. Every constructor calls init,
 * which attaches the adapter. The adapter reads userlist each time it draws, so callers set the
 * list and then call update to redraw. type is only stored and returned for callers.
 */
package com.selreza.android.note;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selreza.android.R;
import com.selreza.android.model.Item.UserInfoModelItem;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.XListView;
import com.selreza.android.utils.UrlConnect;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.util.ArrayList;

/**
 *用户信息列表（用户名称，标签，头像，描述以及链接)
 */
public class NewNoteUserListView extends XListView {
    private Context context;
    /**
     * Kept as the caller's own list object; while it is null the adapter reports no rows.
     */
    private ArrayList<JsonModelItem> userlist;

    /**列表类型*/
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    public NewNoteUserListView(Context context) {
        super(context);
        init(context);
    }

    public NewNoteUserListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewNoteUserListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setAdapter(userAdapter);
    }

    public void setuserlist(ArrayList<JsonModelItem> userlist) {
        this.userlist = userlist;
    }

    /**
     * Row count follows userlist, and getItem and getItemId return placeholders, so only getView
     * reads the items.
     */
    private BaseAdapter userAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return userlist == null ? 0 : userlist.size();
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
            // A fresh row is inflated when none is recycled or when the item is not a
            // UserInfoModelItem. Such an item is left as a blank, freshly inflated row.
            if (convertView == null || !(userlist.get(position) instanceof UserInfoModelItem)) {
                convertView = View.inflate(context, R.layout.new_list_user_item,
                        null);
            }
            JsonModelItem jsonItem = userlist.get(position);
            if (jsonItem instanceof UserInfoModelItem) {
                final UserInfoModelItem item = (UserInfoModelItem) jsonItem;
                ((TextView) convertView.findViewById(R.id.userName))
                        .setText(item.getUname());
                // The tag view is hidden when the user has no tag text and shown with that text
                // otherwise.
                if (TextUtils.isEmpty(item.getvName())) {
                    convertView.findViewById(R.id.userTag).setVisibility(
                            View.GONE);
                } else {
                    convertView.findViewById(R.id.userTag).setVisibility(
                            View.VISIBLE);
                    ((TextView) convertView.findViewById(R.id.userTag))
                            .setText(item.getvName());
                }
                ((WebImageView) convertView.findViewById(R.id.userHeader))
                        .setImageUrl(item.getHeader());
                ((TextView) convertView.findViewById(R.id.userDesc))
                        .setText(item.getDesc());
                // A tap hands the item's URL to UrlConnect.parseUrl with the view's context.
                convertView.setOnClickListener(new OnClickListener() {
                    @SuppressWarnings({"unused"})
                    @Override
                    public void onClick(View v) {
                        UrlConnect.parseUrl(context, item.getUrl());
                    }
                });
            }
            return convertView;
        }
    };

    /**
     * Redraws the rows after the caller has set or changed userlist.
     */
    public void update() {
        userAdapter.notifyDataSetChanged();
    }
}

/*
 * Backs a list with any List of beans. Rows are inflated from one layout and reused. When from and
 * to are both set, each row's TextViews are filled by calling, through reflection, the bean getter
 * named in from.
 */
package com.selreza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 通用列表适配器：每行用itemLayoutRes填充，from中的bean属性(getXxx)的值写到to中对应id的TextView。
 * 子类一般先调用super.getView再自己绑定数据，这时from/to传空即可。
 */
public class BeanAdapter extends BaseAdapter {

	private Context mContext;
	private List<?> mData;
	private int mItemLayoutRes;
	private String[] mFrom;
	private int[] mTo;

	public BeanAdapter(Context context, List<?> data, int itemLayoutRes, String[] from, int[] to) {
		mContext = context;
		mData = data;
		mItemLayoutRes = itemLayoutRes;
		mFrom = from;
		mTo = to;
	}

	/**
	 * 替换数据，需要自己调用notifyDataSetChanged
	 */
	public void setData(List<?> data) {
		mData = data;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when no recycled row is passed in.
			convertView = LayoutInflater.from(mContext).inflate(mItemLayoutRes, parent, false);
		}
		// Binding is skipped when either array is null, leaving the row to subclass code.
		if (mFrom != null && mTo != null && position < mData.size()) {
			bindView(getItem(position), convertView);
		}
		return convertView;
	}

	private void bindView(Object bean, View view) {
		// Pairs from[i] with to[i], stopping at the end of the shorter array.
		for (int i = 0; i < mFrom.length && i < mTo.length; i++) {
			View v = view.findViewById(mTo[i]);
			if (!(v instanceof TextView)) {
				continue;
			}
			String name = mFrom[i];
			try {
				// For example, "cityName" becomes "getCityName". getMethod finds only public
				// getters.
				Method getter = bean.getClass().getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
				// A null value shows as empty text. If the getter is missing or throws, the
				// exception is swallowed and the TextView keeps whatever text it already had.
				Object value = getter.invoke(bean);
				((TextView) v).setText(value == null ? "" : String.valueOf(value));
			} catch (Exception e) {
			}
		}
	}

}

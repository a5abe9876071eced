/*
 * A focusable full-screen popup that shows one text centred over a given view and closes when
 * touched. The touch interceptor and the click on whole_layout both call dismiss, and show only
 * sets the text before displaying the window.
 */
package com.selreza.android.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;

public class InfoPopupWindow extends PopupWindow {

	private Context context;
	private RelativeLayout infoLayout;
	private TextView infoTv;
	public InfoPopupWindow(Context context) {
		// The two -1 sizes mean match-parent width and height; the final true makes the window
		// focusable.
		super(View.inflate(context, R.layout.info_popup_window, null),
				-1, -1, true);
		this.context = context;

		infoTv = (TextView) getContentView().findViewById(R.id.infoTv);
		infoLayout = (RelativeLayout) getContentView().findViewById(R.id.info_layout);
		
		setOutsideTouchable(true);
		setFocusable(true);
		this.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the touch, so any touch closes the popup.
				dismiss();
				return true;
			}
		});
		getContentView().findViewById(R.id.whole_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				dismiss();
			}
		});
	}

	public void show(String info, View locationView) {
		infoTv.setText(info);
		// Displays the window through VdsAgent, centred over locationView with no offset.
		VdsAgent.showAtLocation((PopupWindow) this, locationView, Gravity.CENTER, 0, 0);
	}
}

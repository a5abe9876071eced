/*
 * Sets up the panel once inflation ends. The face button switches between the panel and the soft
 * keyboard, the grid shows one picture per code, and a tap inserts that code into the edit field
 * as a span that carries the picture.
 */
package com.selreza.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selreza.android.R;

/**
 * The comment bar's emoji panel (layout custom_facerelativelayout): btn_face opens or closes the
 * panel ll_facechoose, and a tapped face puts its code "|(|n|)|" into et_sendmessage at the cursor,
 * shown as its picture (FaceConversionUtil).
 */
public class FaceRelativeLayout extends RelativeLayout {

	/**
	 * Matches the 1..100 range that FaceConversionUtil accepts, so every grid cell inserts a code
	 * that turns into a picture.
	 */
	private static final int FACE_COUNT = 100;

	public FaceRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children exist only after inflation, so the lookups happen here. Each id must be in the
		// layout, or the calls below throw NullPointerException.
		final View panel = findViewById(R.id.ll_facechoose);
		final ImageView faceBtn = (ImageView) findViewById(R.id.btn_face);
		final EditText edit = (EditText) findViewById(R.id.et_sendmessage);
		faceBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// Closing the panel brings the keyboard back, and the button icon shows what the
				// next tap will open.
				if (panel.getVisibility() == View.VISIBLE) {
					panel.setVisibility(View.GONE);
					faceBtn.setImageResource(R.drawable.ib_face);
					imm.showSoftInput(edit, 0);
				} else {
					// The keyboard is hidden before the panel is shown, so the panel takes its
					// place.
					imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
					panel.setVisibility(View.VISIBLE);
					faceBtn.setImageResource(R.drawable.keyboard);
				}
			}
		});
		GridView faces = (GridView) findViewById(R.id.vp_contains);
		faces.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return FACE_COUNT;
			}

			@Override
			public Object getItem(int position) {
				// Position 0 gives code |(|1|)|, which matches drawable emoji_1.
				return "|(|" + (position + 1) + "|)|";
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView face = (ImageView) (convertView != null ? convertView
						: View.inflate(getContext(), R.layout.item_face, null));
				// A missing drawable gives id 0, which clears the image.
				face.setImageResource(getResources().getIdentifier("emoji_" + (position + 1), "drawable",
						getContext().getPackageName()));
				return face;
			}
		});
		faces.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getSelectionStart is -1 when there is no cursor, and the code then goes at the
				// start. Any selected text is kept, not replaced.
				int start = Math.max(edit.getSelectionStart(), 0);
				edit.getText().insert(start, FaceConversionUtil.getInstace().getExpressionString(getContext(),
						(String) parent.getItemAtPosition(position)));
			}
		});
	}
}

/*
 * Collects a restaurant entered by the user and returns it to the activity that opened this
 * screen. The finish button checks that a name is given and that the description has at most 30
 * characters. It then builds a ListRestDetailModelItem from address, name and description, marks
 * it chosen and selected with state "1", and returns it as the "model" extra with RESULT_OK. The
 * back button closes the screen with no result.
 */
package com.selreza.android.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.ui.EditText;
import com.selreza.android.ui.TextView;

public class AddSelfRestActivity extends SelrezaBaseActivity {
	private EditText nameEdit;
	private EditText addrEdit;
	private EditText sumEdit;
	private ListRestDetailModelItem newRest;
	private TextView finish;
	private ImageView back;
	private InputMethodManager inputManager;
	private int index = 0;

	boolean isEdit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * Opens the form for a result; the caller matches requestCode in onActivityResult.
	 */
	public static void open(Activity context, int requestCode) {
		Intent intent = new Intent(context, AddSelfRestActivity.class);
		context.startActivityForResult(intent, requestCode);
	}

	public void init() {
		setContentView(R.layout.self_rest_layout);
		nameEdit = (EditText) findViewById(R.id.nameInput);
		addrEdit = (EditText) findViewById(R.id.addrInput);
		sumEdit = (EditText) findViewById(R.id.sumInput);
		inputManager = (InputMethodManager) (this)
				.getSystemService(INPUT_METHOD_SERVICE);
		nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The keyboard is shown when the name field gains focus and hidden when it loses
				// focus; the other fields have no such listener.
				if (hasFocus) {
					showIMM(nameEdit);
				} else {
					hideIMM(nameEdit);
				}
			}

		});
		finish = (TextView) findViewById(R.id.nextTv);
		finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(nameEdit.getText().toString())) {
				    // Counts characters of the description: 30 passes, while 31 shows a toast and
				    // keeps the form open. An empty description is accepted.
				    if (sumEdit.getText().toString().length() <= 30) {
				        // The constructor arguments are, in order, address, name and description.
				        newRest = new ListRestDetailModelItem(addrEdit.getText().toString(),
				                nameEdit.getText().toString(), sumEdit.getText().toString());
				        // Marking it chosen makes the list screen show this restaurant with the
				        // word label and no toggle icon.
				        newRest.setChoose(true);
				        newRest.setSelected(true);
				        newRest.setState("1");
				        setCallBack();
				    } else {
				        Toast.makeText(AddSelfRestActivity.this, "描述不能超过30字", Toast.LENGTH_LONG).show();
				    }
				} else {
					Toast.makeText(AddSelfRestActivity.this, "请输入餐厅名称",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		back = (ImageView) findViewById(R.id.leftBtn);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing here sets no result, so the caller's RESULT_OK check fails and nothing
				// is added.
				finish();
			}
		});
	}

	private void setCallBack() {
		Intent intent = new Intent();
		intent.putExtra("model", newRest);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void showIMM(EditText edit) {
		inputManager.showSoftInput(edit, 0);
	}

	private void hideIMM(EditText edit) {
		// Hides the keyboard through the field's application window token.
		inputManager.hideSoftInputFromWindow(
				edit.getApplicationWindowToken(), 0);
	}
}

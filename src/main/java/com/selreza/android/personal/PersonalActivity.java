/*
 * Lets a logged-in user edit their nickname, introduction, city, gender and avatar, and sends the
 * changes to the server. Tapping a label swaps it for an input. commitName, commitIntroduction and
 * commitLocation copy accepted text back to the label and into the shared
 * UpdateUserInfoRequestModel, which the gender sheet and a cropped avatar also fill. Saving first
 * uploads a pending avatar through UploadController and sends the update from onSuccess; with no
 * pending avatar the update is sent directly. handleDataRequestTaskMessage parses the reply for
 * updateSuccess, and back navigation first closes an open sheet, then warns about unsaved edits
 * built by getModifyTips.
 */
package com.selreza.android.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selreza.android.MainApplication;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.common.Common;
import com.selreza.android.model.UpdateUserInfoRequestModel;
import com.selreza.android.personal.account.AccountModelItem;
import com.selreza.android.ui.EditText;
import com.selreza.android.ui.TextView;
import com.selreza.android.upload.UploadController;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.RequestModel;
import com.selreza.android.selreza_sdk.base.utils.ImageUtils;
import com.selreza.android.selreza_sdk.base.utils.MobClickEventUtils;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Implements UploadController.UploadListener so that the avatar upload started in
 * uploadImageRequest reports back to onProgress, onSuccess and onFail on this activity.
 */
public class PersonalActivity extends SelrezaBaseActivity implements UploadController.UploadListener {

	/**
	 * These codes route onActivityResult: the camera and gallery results each start a crop under
	 * PHOTO_REQUEST_CUT, and the crop result sets the new avatar.
	 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果

	/**
	 * Shows the account's avatar URL, the bundled default image, or a preview decoded from the
	 * cropped file.
	 */
	private WebImageView headerIcon;
	/**
	 * The file name is fixed once, when the activity instance is created, and kept when the system
	 * recreates it, so the camera and every crop in this session share one file.
	 */
	private File tempFile = new File(Common.PATH_IMAGE_CACHE, getPhotoFileName());

	/**
	 * The save button; its click checks the nickname length and then starts either the upload
	 * chain or the update request.
	 */
	private View topicSaveButtonLayout;
	/**
	 * Each label shows a field's committed value; the matching EditText replaces it while that
	 * field is being edited.
	 */
	private TextView uNameText;
	private TextView introText;
	private TextView sexualText;
	private TextView placeText;
	/**
	 * Obtained in init; showIMM and hideIMM use it to open and close the soft keyboard for the
	 * inputs.
	 */
	private InputMethodManager inputManager;
	private View topicBackButtonLayout;

	/**
	 * Bottom-sheet container that showLogoChoose makes visible before sliding in the avatar
	 * options.
	 */
	private RelativeLayout chooseEdit;
	/**
	 * Dimming layer behind the sheets; its visibility is how back handling and mask taps decide
	 * whether a sheet is open.
	 */
	private LinearLayout maskView;
	/**
	 * Avatar source sheet. When the mask is shown, logoEdit.isShown() decides whether the avatar
	 * sheet or the gender sheet gets closed.
	 */
	private LinearLayout logoEdit;

	private TextView logoCancel;
	private TextView logoFromAlbum;
	private TextView logoFromCamera;
	/**
	 * Gender sheet with cancel and the two gender options; all three buttons are routed through
	 * mBtnClickListener.
	 */
	private LinearLayout sexEdit;

	private TextView sexCancel;
	private TextView sexNan;
	private TextView sexNv;

	private RelativeLayout sexlayout;
	/**
	 * The label click handlers only open an input whose visibility is GONE, so a visible input
	 * means that field is being edited.
	 */
	private EditText nameTextInput;

	private EditText introTextInput;

	private EditText placeTextInput;

	private String uId;
	private ProgressDialog mProgressDialog;
	/**
	 * Accumulates the edited values through setName, setIntro, setLocation, setGender and
	 * setHeader as each edit is accepted; request() sends the whole model. It is created in
	 * onCreate after init, so only the listeners use it.
	 */
	private UpdateUserInfoRequestModel updateUserInfoRequestModel;

	/**
	 * Empty until a crop succeeds. A non-empty value makes the save button upload this file before
	 * sending the profile update.
	 */
	private String uploadPath = "";
	/**
	 * Loaded from resources in init; the random-name button joins one random prefix with one
	 * random suffix.
	 */
	private String[] namePrefixs;
	private String[] nameSuffixs;

	/**
	 * One listener shared by both sheets, dispatching on view identity. A gender choice updates
	 * both the label and the model, and getModifyTips reads the label.
	 */
	private View.OnClickListener mBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == logoCancel) {
				hideLogoChoose();
			} else if (v == logoFromAlbum) {
				// The sheet is hidden right after the picker is launched; the chosen image arrives
				// later in onActivityResult.
				chooseFromAlbum(PHOTO_REQUEST_GALLERY);
				hideLogoChoose();
			} else if (v == logoFromCamera) {
				chooseFromCamera(PHOTO_REQUEST_TAKEPHOTO);
				hideLogoChoose();
			}

			else if (v == sexCancel) {
				hideSexChoose();
			} else if (v == sexNan) {
				sexualText.setText("男");
				updateUserInfoRequestModel.setGender("男");
				hideSexChoose();

			} else if (v == sexNv) {
				sexualText.setText("女");
				updateUserInfoRequestModel.setGender("女");
				hideSexChoose();
			}
		}
	};

	/**
	 * Starts the screen for a result, and the caller gets RESULT_OK through setCallBack after a
	 * successful update. A null activity is ignored.
	 */
	public static void open(Activity activity, int requestCode) {
		if (activity != null) {
			Intent intent = new Intent();
			intent.setClass(activity, PersonalActivity.class);
			activity.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * Reports success with an empty Intent and closes the screen; in this class only updateSuccess
	 * calls it.
	 */
	private void setCallBack() {
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the path written by onSaveInstanceState, so a camera or crop result delivered
		// to a recreated activity reads the same file that was written.
		if (savedInstanceState != null && savedInstanceState.containsKey("tempFile")) {
			tempFile = new File(savedInstanceState.getString("tempFile"));
		}
		setContentView(R.layout.personal_layout);
		// init only installs listeners that use the model and the dialog, so creating both right
		// afterwards is enough.
		init();
		updateUserInfoRequestModel = new UpdateUserInfoRequestModel();
		mProgressDialog = new ProgressDialog(PersonalActivity.this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("tempFile", tempFile.getAbsolutePath());
	}

	/**
	 * Binds the views, installs the click handlers and fills the labels from Common._AccountInfo
	 * when logged in, then sets up the bottom sheets through initEditView.
	 */
	private void init() {
		namePrefixs = getResources().getStringArray(R.array.namePrefix);
		nameSuffixs = getResources().getStringArray(R.array.nameSuffix);
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		headerIcon = (WebImageView) findViewById(R.id.headerIcon);

		topicSaveButtonLayout = findViewById(R.id.personFinish);
		topicSaveButtonLayout.setVisibility(View.VISIBLE);
		topicSaveButtonLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The analytics event is logged before validation, so a save that is rejected is
				// still recorded.
				HashMap<String,String> hashMap= new HashMap<String, String>();
				hashMap.put("yw_id",Common._AccountInfo.getUid());
				MobClickEventUtils.addEvent(PersonalActivity.this,"pie_ce",hashMap);
				// Only the upper bound of 16 characters is checked here; an empty name is handled
				// by commitName, which restores the old label.
				if (nameTextInput.getText().toString().length() > 16) {
					Toast.makeText(PersonalActivity.this, "昵称的长度限制为1至16字符", Toast.LENGTH_SHORT).show();
				} else {
					// With a pending avatar the text fields are committed later, in onSuccess,
					// once the upload has finished.
					if (!uploadPath.equals("")) {
						uploadImageRequest(uploadPath);
					} else {
						// All three inputs are committed first so that the labels and the model
						// hold the latest text before checkNeedCommit compares them with the
						// account.
						commitName();
						commitIntroduction();
						commitLocation();
						// When nothing differs from the stored account, the screen closes without
						// sending a request.
						if (checkNeedCommit()) {
							request(updateUserInfoRequestModel);
							mProgressDialog.setMessage("正在修改");
							mProgressDialog.show();

						} else {
							finish();
						}
					}

				}
			}
		});

		uNameText = (TextView) findViewById(R.id.nameEditText);
		uNameText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the keyboard for the other two inputs, and collapses them if they are
				// empty, before this field opens.
				resetIntroduceInput();
				resetPlaceInput();
				if (nameTextInput.getVisibility() == View.GONE) {
					uNameText.setVisibility(View.GONE);
					nameTextInput.setVisibility(View.VISIBLE);
					// Seeds the input with the label text; commitName later compares against that
					// same label to decide whether anything changed.
					nameTextInput.setText(uNameText.getText().toString());
					nameTextInput.requestFocus();
					showIMM(nameTextInput);
					// The listener is set again each time the input opens; setting it replaces the
					// earlier listener.
					nameTextInput.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {

						@Override
						public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
							if (actionId == EditorInfo.IME_ACTION_DONE) {
								commitName();
							}
							// Returning true consumes the editor action; returning false lets the
							// keyboard apply its default handling.
							if (actionId == KeyEvent.ACTION_DOWN) {
								commitName();
								return true;
							} else {
								return false;
							}
						}
					});
				}

			}
		});

		introText = (TextView) findViewById(R.id.introEditText);
		introText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				resetNameInput();
				resetPlaceInput();
				// Same open-and-commit flow as the nickname input, committing through
				// commitIntroduction.
				if (introTextInput.getVisibility() == View.GONE) {
					introText.setVisibility(View.GONE);
					introTextInput.setVisibility(View.VISIBLE);
					introTextInput.setText(introText.getText().toString());
					introTextInput.requestFocus();
					showIMM(introTextInput);
					introTextInput.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {

						@Override
						public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
							if (actionId == EditorInfo.IME_ACTION_DONE) {
								commitIntroduction();
							}
							if (actionId == KeyEvent.ACTION_DOWN) {
								commitIntroduction();
								return true;
							} else {
								return false;
							}
						}
					});
				}

			}
		});

		// The gender label has no click handler of its own; tapping the surrounding sexLayout
		// opens the gender sheet.
		sexualText = (TextView) findViewById(R.id.sexEdit);

		placeText = (TextView) findViewById(R.id.cityEditText);
		placeText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				resetNameInput();
				resetIntroduceInput();
				// Same open-and-commit flow as the nickname input, committing through
				// commitLocation.
				if (placeTextInput.getVisibility() == View.GONE) {
					placeText.setVisibility(View.GONE);
					placeTextInput.setVisibility(View.VISIBLE);
					placeTextInput.setText(placeText.getText().toString());
					placeTextInput.requestFocus();
					showIMM(placeTextInput);
					placeTextInput.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {

						@Override
						public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
							if (actionId == EditorInfo.IME_ACTION_DONE) {
								commitLocation();
							}
							if (actionId == KeyEvent.ACTION_DOWN) {
								commitLocation();
								return true;
							} else {
								return false;
							}
						}
					});
				}

			}
		});

		topicBackButtonLayout = findViewById(R.id.person_back_button);
		topicBackButtonLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// An open sheet takes priority, so back closes it instead of leaving the screen.
				if (maskView.isShown()) {
					if (logoEdit.isShown()) {
						hideLogoChoose();
					} else {
						hideSexChoose();
					}
				} else {
					// getModifyTips returns null when nothing changed, so non-empty text means
					// there are unsaved edits, and confirming the dialog discards them by
					// finishing.
					final String needCommitTips = getModifyTips();
					if (!TextUtils.isEmpty(needCommitTips)) {
						AlertDialog alertDialog = new AlertDialog.Builder(PersonalActivity.this)
								.setTitle("提示")
								.setMessage(needCommitTips)
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										finish();
									}
								})
								.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									// Cancel keeps the screen open and points the user to the save
									// button.
									public void onClick(DialogInterface dialog, int whichButton) {
										Toast.makeText(PersonalActivity.this, "请点击右上角\"完成\"按钮进行修改个人信息", Toast.LENGTH_SHORT)
												.show();
									}
								}).create();// 创建
						alertDialog.show();

					} else {
						finish();
					}
				}

			}
		});

		View view = findViewById(R.id.headerLayout);
		// Tapping the avatar row ends any text editing before the avatar source sheet opens.
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				resetNameInput();
				resetIntroduceInput();
				resetPlaceInput();
				showLogoChoose();

			}
		});

		sexlayout = (RelativeLayout) findViewById(R.id.sexLayout);
		sexlayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				resetNameInput();
				resetIntroduceInput();
				resetPlaceInput();
				showSexChoose();
			}
		});

		nameTextInput = (EditText) findViewById(R.id.nameEdit);
		nameTextInput = (EditText) findViewById(R.id.nameEdit);
		placeTextInput = (EditText) findViewById(R.id.cityEdit);
		introTextInput = (EditText) findViewById(R.id.introEdit);
		// The introduction input spans several lines and wraps its text instead of scrolling
		// sideways.
		introTextInput.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		introTextInput.setSingleLine(false);
		introTextInput.setHorizontallyScrolling(false);

		// Labels are filled only when logged in and account info exists; otherwise they keep
		// whatever the layout defines.
		if (Common.getLoginState()) {
			AccountModelItem info = Common._AccountInfo;
			if (info != null) {
				uNameText.setText(info.getUname());
				// An empty header URL falls back to the bundled default avatar.
				if (!TextUtils.isEmpty(info.getHeader())) {
					headerIcon.setImageUrl(info.getHeader());
				} else {
					headerIcon.setImageResource(R.drawable.default_header);
				}

				// Gender code 1 and 2 map to the two labels and anything else to an empty label,
				// matching what sexChange produces in reverse.
				if (info.getGender() == 1) {
					sexualText.setText("男");
				} else if (info.getGender() == 2) {
					sexualText.setText("女");
				} else {
					sexualText.setText("");
				}
				placeText.setText(info.getLocation());
				introText.setText(info.getDesc());

			}
		}
		initEditView();
		findViewById(R.id.randomNameIv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = "";
				// Math.random() lies in [0,1), so the truncated product is a valid index; for an
				// array of 8 entries, 0.99 * 8 = 7.92 gives index 7.
				int randomIndex = (int) (Math.random()*namePrefixs.length);
				name+=namePrefixs[randomIndex];
				randomIndex = (int) (Math.random()*nameSuffixs.length);
				name+=nameSuffixs[randomIndex];
				nameTextInput.setText(name);
				// Commits at once, so the random name reaches the label and the model without
				// pressing done.
				commitName();
			}
		});
	}

	/**
	 * Reuses the tip builder: any detected difference means a request is worth sending.
	 */
	private boolean checkNeedCommit() {
		return !TextUtils.isEmpty(getModifyTips());
	}

	// 检查是否有修改
	private String getModifyTips() {
		// Lists the fields whose current value differs from Common._AccountInfo, and an empty
		// value never counts as a change. Returns null for an empty list; otherwise returns a
		// question that names each changed field in quotes. For example, a changed nickname and
		// city give two quoted names joined by one comma, followed by the exit warning.
		ArrayList<String> modifyContent = new ArrayList<String>();
		StringBuffer result = new StringBuffer("你刚才修改了");
		AccountModelItem _AccountInfo = Common._AccountInfo;
		String nameinputStr = nameTextInput.getText().toString();

		// The avatar is compared using the upload key stored in the model, which is set only after
		// a crop succeeds.
		String header = updateUserInfoRequestModel.getHeader();
		// Gender is read from the label rather than the model; sexChange turns it into the
		// account's numeric code.
		String sex = sexualText.getText().toString();
		// City and introduction are read from the inputs, which keep their text after they are
		// committed and hidden.
		String place = placeTextInput.getText().toString();
		String introduction = introTextInput.getText().toString();
		String resultTips = null;
		if (!TextUtils.isEmpty(nameinputStr) && !nameinputStr.equals(_AccountInfo.getUname())) {
			modifyContent.add("昵称");
		}
		if (!TextUtils.isEmpty(introduction) && !introduction.equals(_AccountInfo.getDesc())) {
			modifyContent.add("签名");
		}
		if (!TextUtils.isEmpty(header) && !header.equals(_AccountInfo.getHeader())) {
			modifyContent.add("头像");
		}
		if (!TextUtils.isEmpty(sex) && sexChange(sex) != _AccountInfo.getGender()) {
			modifyContent.add("性别");
		}
		if (!TextUtils.isEmpty(place) && !place.equals(_AccountInfo.getLocation())) {
			modifyContent.add("城市");
		}
		int size = modifyContent.size();
		if (size == 0) {
			resultTips = null;
		} else {
			for (int i = 0; i < size; i++) {
				String content = modifyContent.get(i);
				result.append("\"");
				result.append(content);
				result.append("\"");
				// The separator goes only between entries, never after the last one.
				if (i != size - 1) {
					result.append("，");
				}
			}
			result.append("，退出将不保存修改，是否退出？");
			resultTips = result.toString();
		}
		return resultTips;
	}

	/**
	 * Maps the two gender labels to 1 and 2 and any other text to 3, so an unknown label never
	 * matches a stored code of 1 or 2.
	 */
	public int sexChange(String sex) {
		if (sex.equals("男")) {
			return 1;
		} else if (sex.equals("女")) {
			return 2;
		} else {
			return 3;
		}
	}

	/**
	 * Leaves edit mode without committing. The keyboard is hidden, and the input is swapped back
	 * for the label only when it is empty, so typed text stays on screen.
	 */
	private void resetNameInput() {
		if (nameTextInput.getVisibility() == View.VISIBLE) {
			String newName = nameTextInput.getText().toString();
			hideIMM(nameTextInput);
			if (TextUtils.isEmpty(newName)) {
				nameTextInput.setVisibility(View.GONE);
				uNameText.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Same behaviour as resetNameInput, for the introduction input.
	 */
	private void resetIntroduceInput() {
		if (introTextInput.getVisibility() == View.VISIBLE) {
			String newName = introTextInput.getText().toString();
			hideIMM(introTextInput);
			if (TextUtils.isEmpty(newName)) {
				introTextInput.setVisibility(View.GONE);
				introText.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Same behaviour as resetNameInput, for the city input.
	 */
	private void resetPlaceInput() {
		if (placeTextInput.getVisibility() == View.VISIBLE) {
			String newName = placeTextInput.getText().toString();
			hideIMM(placeTextInput);
			if (TextUtils.isEmpty(newName)) {
				placeTextInput.setVisibility(View.GONE);
				placeText.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * True from the start to the end of each sheet's slide animation.
	 */
	private boolean animating = false;

	/**
	 * Binds both sheets and the mask; tapping the mask closes whichever sheet is showing, the same
	 * choice back handling makes.
	 */
	private void initEditView() {
		chooseEdit = (RelativeLayout) findViewById(R.id.userinfo_choose_edit);
		maskView = (LinearLayout) findViewById(R.id.personal_bottom_mask_layout);
		logoEdit = (LinearLayout) findViewById(R.id.logo_edit);
		logoCancel = (TextView) findViewById(R.id.logo_cancel);
		logoCancel.setOnClickListener(mBtnClickListener);

		logoFromAlbum = (TextView) findViewById(R.id.logo_from_album);
		logoFromAlbum.setOnClickListener(mBtnClickListener);

		logoFromCamera = (TextView) findViewById(R.id.logo_from_camera);
		logoFromCamera.setOnClickListener(mBtnClickListener);

		sexEdit = (LinearLayout) findViewById(R.id.sex_edit);
		sexCancel = (TextView) findViewById(R.id.sex_cancel);
		sexCancel.setOnClickListener(mBtnClickListener);

		sexNan = (TextView) findViewById(R.id.sex_nan);
		sexNan.setOnClickListener(mBtnClickListener);

		sexNv = (TextView) findViewById(R.id.sex_nv);
		sexNv.setOnClickListener(mBtnClickListener);

		maskView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (logoEdit.isShown()) {
					hideLogoChoose();
				} else {
					hideSexChoose();
				}

			}
		});
	}

	/**
	 * Empty input abandons the edit and shows the old label. Changed input becomes both the label
	 * and the model's name. Input equal to the label leaves the input visible and the model
	 * untouched.
	 */
	private void commitName() {
		hideIMM(nameTextInput);
		String input = nameTextInput.getText().toString();
		if (TextUtils.isEmpty(input)) {
			nameTextInput.setVisibility(View.GONE);
			uNameText.setVisibility(View.VISIBLE);
		} else if (!input.equals(uNameText.getText().toString())) {
			uNameText.setText(nameTextInput.getText().toString());
			uNameText.setVisibility(View.VISIBLE);
			nameTextInput.setVisibility(View.GONE);
			updateUserInfoRequestModel.setName(nameTextInput.getText().toString());
		}
	}

	/**
	 * Same rules as commitName; the accepted text goes to the model's intro.
	 */
	private void commitIntroduction() {
		hideIMM(introTextInput);
		String input = introTextInput.getText().toString();
		if (TextUtils.isEmpty(input)) {
			introTextInput.setVisibility(View.GONE);
			introText.setVisibility(View.VISIBLE);
		} else if (!input.equals(introText.getText().toString())) {
			introText.setText(introTextInput.getText().toString());
			introText.setVisibility(View.VISIBLE);
			introTextInput.setVisibility(View.GONE);
			updateUserInfoRequestModel.setIntro(introTextInput.getText().toString());
		}
	}

	/**
	 * Same rules as commitName; the accepted text goes to the model's location.
	 */
	private void commitLocation() {
		hideIMM(placeTextInput);
		String input = placeTextInput.getText().toString();
		if (TextUtils.isEmpty(input)) {
			placeTextInput.setVisibility(View.GONE);
			placeText.setVisibility(View.VISIBLE);
		} else if (!input.equals(placeText.getText().toString())) {
			placeText.setText(placeTextInput.getText().toString());
			placeText.setVisibility(View.VISIBLE);
			placeTextInput.setVisibility(View.GONE);
			updateUserInfoRequestModel.setLocation(placeTextInput.getText().toString());
		}
	}

	private void showIMM(EditText input) {
		inputManager.showSoftInput(input, 0);
	}

	private void hideIMM(EditText input) {
		inputManager.hideSoftInputFromWindow(input.getApplicationWindowToken(), 0);
	}

	/**
	 * Cancelled results are ignored entirely. The camera has already written tempFile, so it is
	 * cropped from there; a gallery pick is cropped from its content Uri. Both crops write a
	 * 500x500 image back into tempFile, and a crop result marks that file for upload, stores its
	 * upload key as the new header and previews it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case PHOTO_REQUEST_TAKEPHOTO:
				cropImage(Uri.fromFile(tempFile), 500, 500, PHOTO_REQUEST_CUT);
				break;
			case PHOTO_REQUEST_GALLERY:
				if (data != null) {
					Uri uri = data.getData();

					cropImage(uri, 500, 500, PHOTO_REQUEST_CUT);
				} else {
					// A missing Intent means no image was chosen; the method returns without
					// calling super.
					return;
				}

				break;
			case PHOTO_REQUEST_CUT:
				if (data != null) {
					uploadPath = tempFile.getAbsolutePath();
					updateUserInfoRequestModel.setHeader(UploadController.getKeyofFile(tempFile.getAbsolutePath()));
					Bitmap decodeSampledBitmap565FromFile = ImageUtils.decodeSampledBitmap565FromFile(
							tempFile.getAbsolutePath(), 200, 200, false);
					headerIcon.setImageBitmap(decodeSampledBitmap565FromFile);
				} else {
					return;
				}
				break;
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void handleDataRequestTaskMessage(int message, DataRequestTask dataRequestTask) {
		// For profile updates, message 2 parses the reply and passes the first item to
		// updateSuccess, while message 3, or any exception while parsing, dismisses the dialog and
		// shows a failure toast. Other request models are only parsed on success.
		RequestModel model = dataRequestTask.getModel();
		if (model instanceof UpdateUserInfoRequestModel) {
			switch (message) {
			case 2:// 请求成功
				try {
					String result = new String(dataRequestTask.getResponse());
					model.parseJson(result, dataRequestTask);
					// Expects the parsed list to hold the updated account first; an empty list or
					// another item type throws and lands in the catch below.
					AccountModelItem accountModelItem = (AccountModelItem) model.getModelItemList().get(0);
					updateSuccess(accountModelItem);

				} catch (Exception e) {
					if (mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					Toast.makeText(PersonalActivity.this, "个人信息修改失败", Toast.LENGTH_SHORT).show();
				}

				break;
			case 3:// 请求失败
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				Toast.makeText(PersonalActivity.this, "个人信息修改失败", Toast.LENGTH_SHORT).show();

				break;

			default:
				break;
			}
		} else {
			switch (message) {
			case 2:// 请求成功
				try {
					String response = new String(dataRequestTask.getResponse());
					model.parseJson(response, dataRequestTask);

				} catch (OutOfMemoryError e) {
				}

				break;
			}
		}
	}

	/**
	 * Replaces the in-memory account and persists it under "SelrezaPre" before reporting success.
	 * Then it returns RESULT_OK to the caller and finishes.
	 */
	public void updateSuccess(AccountModelItem accountModelItem) {
		Common.setLoginState(true);

		Common.setUid(accountModelItem.getUid());

		Common._AccountInfo = accountModelItem;

		SharedPreferences preferences = getSharedPreferences("SelrezaPre", 0);
		SharedPreferences.Editor editor = preferences.edit();

		editor.putBoolean("isLogin", true);

		editor.putString("userinfo", accountModelItem.getJson());

		// commit() writes synchronously, so the stored profile is saved before the screen closes.
		editor.commit();

		// Stores the token and token secret from the reply through the application object.
		MainApplication.getInstance().saveTokenSecret(accountModelItem.getToken(), accountModelItem.getTokenSecret());
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		Toast.makeText(PersonalActivity.this, "个人信息修改成功", Toast.LENGTH_SHORT).show();

		setCallBack();
	}

	// 从相册中选择
	private void chooseFromAlbum(int code) {
		// Asks a picker for an image from external media; the chosen Uri comes back under the
		// given request code.
		Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
		openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(openAlbumIntent, code);
	}

	// 相机
	private void chooseFromCamera(int code) {
		// The camera writes its photo into tempFile, so onActivityResult reads the file instead of
		// relying on the result Intent.
		Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		startActivityForResult(cameraintent, code);
	}

	/**
	 * Makes the sheet visible before animating it in; the mask fades in once the animation starts.
	 */
	private void showSexChoose() {
		sexEdit.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(PersonalActivity.this, R.anim.slide_in_from_bottom);
		// 设置动画执行监听
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				setMaskBackground(true);
				animating = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animating = false;
			}
		});
		sexEdit.startAnimation(anim);

	}

	/**
	 * The mask fades out at once, while the sheet stays visible until its slide-out animation
	 * ends.
	 */
	private void hideSexChoose() {
		setMaskBackground(false);
		Animation anim = AnimationUtils.loadAnimation(PersonalActivity.this, R.anim.slide_out_to_bottom);
		// 设置动画执行监听
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				animating = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				sexEdit.setVisibility(View.GONE);
				animating = false;
			}
		});
		sexEdit.startAnimation(anim);
	}

	/**
	 * Same as showSexChoose, except that the shared container is made visible too.
	 */
	private void showLogoChoose() {
		chooseEdit.setVisibility(View.VISIBLE);
		logoEdit.setVisibility(View.VISIBLE);

		Animation anim = AnimationUtils.loadAnimation(PersonalActivity.this, R.anim.slide_in_from_bottom);
		// 设置动画执行监听
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				setMaskBackground(true);
				animating = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animating = false;
			}
		});
		logoEdit.startAnimation(anim);
	}

	/**
	 * Same as hideSexChoose, for the avatar sheet.
	 */
	private void hideLogoChoose() {
		setMaskBackground(false);
		Animation anim = AnimationUtils.loadAnimation(PersonalActivity.this, R.anim.slide_out_to_bottom);
		// 设置动画执行监听
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				animating = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				logoEdit.setVisibility(View.GONE);
				animating = false;
			}
		});
		logoEdit.startAnimation(anim);
	}

	/**
	 * Visibility is set before the fade starts, so isShown() reports the new state straight away
	 * to the back and mask handlers.
	 */
	private void setMaskBackground(boolean isShow) {
		if (isShow) {
			maskView.setVisibility(View.VISIBLE);
			Animation a = AnimationUtils.loadAnimation(PersonalActivity.this, R.anim.fade_in);
			maskView.startAnimation(a);
		} else {
			maskView.setVisibility(View.GONE);
			Animation a = AnimationUtils.loadAnimation(PersonalActivity.this, R.anim.fade_out_exit);
			maskView.startAnimation(a);
		}
	}

	/**
	 * Asks the system crop activity for a 1:1 crop of the given size, written as a JPEG into
	 * tempFile rather than returned as bitmap data. For camera photos the source and the output
	 * are the same file.
	 */
	public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		intent.putExtra("return-data", false);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Builds the name from the literal IMG, an underscore, the date as yyyyMMdd, an underscore and
	 * the time as HHmmss, plus .jpg; it runs once while the instance is constructed.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	@Override
	public void onBackPressed() {
		// Makes the same decision as the title-bar back button, but with no pending edits it falls
		// through to the default back behaviour.
		if (maskView.isShown()) {
			if (logoEdit.isShown()) {
				hideLogoChoose();
			} else {
				hideSexChoose();
			}
		} else {
			final String needCommitTips = getModifyTips();
			if (!TextUtils.isEmpty(needCommitTips)) {

				AlertDialog alertDialog = new AlertDialog.Builder(PersonalActivity.this).setTitle("提示")
						.setMessage(needCommitTips).setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								finish();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								Toast.makeText(PersonalActivity.this, "请点击右上角\"保存\"按钮进行保存", Toast.LENGTH_SHORT).show();
							}
						}).create();// 创建
				alertDialog.show();

			} else {
				super.onBackPressed();
			}

		}
	}

	// 上传头像的方法
	public void uploadImageRequest(String path) {
		mProgressDialog.setMessage("加载中……");
		mProgressDialog.show();
		UploadController uploadController = new UploadController();
		ArrayList<String> files = new ArrayList<String>();
		files.add(path);
		uploadController.upload(files);
		uploadController.setUploadListener(this);
	}

	/**
	 * Upload progress is ignored.
	 */
	@Override
	public void onProgress(String file, int progress, int total, UploadController uploadController) {
	}

	@Override
	public void onSuccess(UploadController uploadController) {
		mProgressDialog.dismiss();
		Toast.makeText(PersonalActivity.this, "图片上传成功", Toast.LENGTH_SHORT).show();

		commitName();
		commitIntroduction();
		commitLocation();
		if (checkNeedCommit()) {
			mProgressDialog.setMessage("加载中……");
			request(updateUserInfoRequestModel);
		} else {
			finish();
		}

	}

	@Override
	public void onFail(UploadController uploadController) {
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		Toast.makeText(PersonalActivity.this, "图片上传失败，请重新发布", Toast.LENGTH_SHORT).show();

	}
}

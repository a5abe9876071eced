/*
 * Shows a single note, loaded by the id passed in the "id" extra, and lets the viewer comment on
 * it, favourite it, share it, open the author's profile or edit their own note. init builds the
 * views and must run before makeRequest, because the response handler dismisses the dialog it
 * creates and fills the header views it looks up. handleDataRequestTaskMessage routes each
 * finished request by its model type; a successful note load goes through parseData. parseData
 * fills the header, builds the favourite record and refills the shared notes list that the inner
 * adapter renders as expanded groups. Favourite toggles update a local store at once and send a
 * matching add or delete request whose reply only shows a toast.
 */
package com.selreza.android.note.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.common.Common;
import com.selreza.android.main.PersonShowActivity;
import com.selreza.android.model.AddCommentRequestModel;
import com.selreza.android.model.FavHttpDelRequestModel;
import com.selreza.android.model.FavRequestModel;
import com.selreza.android.model.Item.FavHttpModelItem;
import com.selreza.android.model.Item.FavHttpRequestModel;
import com.selreza.android.model.Item.FavModelItem;
import com.selreza.android.note.CommentListActivity;
import com.selreza.android.note.NewNoteEditActivity;
import com.selreza.android.request.CacheRequestTask;
import com.selreza.android.request.RequestController;
import com.selreza.android.ui.EditText;
import com.selreza.android.ui.FaceConversionUtil;
import com.selreza.android.ui.MyWebImageView;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.YWProgressDialog;
import com.selreza.android.utils.UrlConnect;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.utils.MobClickEventUtils;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NewNoteShowActivity extends SelrezaBaseActivity
{
	/**
	 * Holds the inflated header view above one group per note block; every group is expanded after
	 * each load.
	 */
	private ExpandableListView noteListView;
	private NoteExpandableListAdapter noteAdapter;

	private NoteShowRequestModel noteShowRequestModel;
	/**
	 * Shown in onCreate before the first request; the handler's success, error and exception paths
	 * for the note load each dismiss it, so the spinner does not outlive the request.
	 */
	private YWProgressDialog dialog;

	private InputMethodManager inputManager;

	private boolean isLike;
	/**
	 * Local favourite state: read from the FavRequestModel store in parseData, then flipped by the
	 * favourite button as soon as it is tapped, without waiting for the server reply.
	 */
	private boolean isFav;

	private ImageView backBtn;
	private RelativeLayout noteDetailLayout;
	private ImageView noteShare;
	private ImageView noteLike;
	private ImageView noteEdit;
	private TextView commentPublish;
	private ImageView noteFav;
	private MyWebImageView noteImage;
	private TextView authorText;
	private TextView showName;
	private TextView timeText;
	private WebImageView roundHeader;
	private TextView firstText;

	private View headerView;
	private View footerView;

	private int likeNum;
	private int favNum;
	private EditText commentEdit;
	/**
	 * Read from the "id" extra in init; used for the load request, the analytics maps, the comment
	 * list after posting and the share link.
	 */
	private String noteId;

	private String content;
	/**
	 * Author uid, null until parseData runs; the author-layout, comment and edit click handlers
	 * read it.
	 */
	private String uId;

	/**
	 * The parsed note, null until the first successful load; click handlers check it before use,
	 * and the adapter's getChild indexes its item list directly.
	 */
	private NewNoteDetailModelItemForShow noteItem;
	private TextView favText;
	/**
	 * Built in parseData from the note's first image, a detail URL and the title; the favourite
	 * button ignores taps while it is still null.
	 */
	private FavModelItem favItem;
	/**
	 * Backing list for the adapter's groups; cleared and refilled from the note's items in
	 * parseData, so group positions index into this list.
	 */
	private ArrayList<NewNoteModelItemForShow> notes = new ArrayList<NewNoteModelItemForShow>();

	/**
	 * Its file name is computed when the activity object is constructed, because getPhotoFileName
	 * runs from this field initializer before onCreate.
	 */
	private File tempFile = new File(Common.PATH_CACHE, getPhotoFileName());
	/**
	 * Passed to NewNoteEditActivity.open; onActivityResult acts only on results carrying this
	 * code.
	 */
	private static final int REQUEST_CODE = 2;

	private boolean uploadSucceed;

	private TextView authorLv;

	private TextView voteText;
	/**
	 * Filled by initDetailList in the fixed order city, restaurant, number, cost, and read by
	 * initDetailLayout, which places entries into header slots by index.
	 */
	private ArrayList<DetailModel> detailList = new ArrayList<NewNoteShowActivity.DetailModel>();

	/**
	 * Routes each finished request by the class of its model and then by the message code. Code 2
	 * decodes the response as UTF-8 and parses it. Codes 3 and 4 dismiss the dialog only for
	 * non-cache tasks, and for a comment post code 3 also shows a failure toast.
	 */
	@Override
	protected void handleDataRequestTaskMessage(int what, DataRequestTask task) {
		if (task.getModel() instanceof NewNoteShowRequestModel) {
			switch (what) {
			case 2:
				final NewNoteShowRequestModel model = (NewNoteShowRequestModel) task
						.getModel();

				try {
					// An empty item list makes get(0) throw; the catch below still dismisses the
					// dialog, so a bad or empty response leaves the list hidden rather than the
					// spinner stuck.
					model.parseJson(new String(task.getResponse(), "UTF-8"),
							task);
					noteItem = (NewNoteDetailModelItemForShow) model
							.getModelItemList().get(0);
					if (noteItem == null) {
						dialog.dismiss();
					} else {
						// parseData runs before the dismiss, so the content is already filled in
						// when the dialog goes away.
						parseData(noteItem);
						dialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
					dialog.dismiss();
				}
				break;

			case 3:
			case 4:
				if (!(task instanceof CacheRequestTask)) {
					dialog.dismiss();
				}
				break;
			}
		} else if (task.getModel() instanceof AddCommentRequestModel) {
			switch (what) {

			case 2:
				// For comment posts the dialog is dismissed before parsing, so a parse exception
				// cannot leave it showing.
				dialog.dismiss();
				final AddCommentRequestModel model = (AddCommentRequestModel) task
						.getModel();
				try {
					model.parseJson(new String(task.getResponse(), "UTF-8"),
							task);
					CommentModelItem modelItem = (CommentModelItem) model
							.getModelItemList().get(0);
					// A non-empty id on the returned comment counts as success. The count is then
					// raised locally, with no reload, and the comment list opens 500 ms later.
					// Example: a count of 999 becomes 1000, and updatePublishBtn shows the capped
					// label.
					if (!TextUtils.isEmpty(modelItem.getId())) {
						Toast.makeText(this, "评论成功", Toast.LENGTH_SHORT).show();
						commentEdit.setText("");
						noteItem.setComment(noteItem.getComment() + 1);
						updatePublishBtn(noteItem.getComment());
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								CommentListActivity.open(
										NewNoteShowActivity.this, noteId);
							}
						}, 500);
					}
				} catch (Exception e) {
					e.printStackTrace(); 
				}

				break;
			case 3:
				dialog.dismiss();
				Toast.makeText(this, "评论失败", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				if (!(task instanceof CacheRequestTask)) {
					dialog.dismiss();
				}
				break;
			}
		} else if (task.getModel() instanceof FavHttpRequestModel) {
			switch (what) {
			case 2:
				final FavHttpRequestModel model = (FavHttpRequestModel) task
						.getModel();
				try {
					model.parseJson(new String(task.getResponse(), "UTF-8"),
							task);
					FavHttpModelItem modelItem = (FavHttpModelItem) model
							.getModelItemList().get(0);
					// isFav was already flipped by the click handler, so a reply other than "1",
					// or an exception, only skips the toast; the local state is not rolled back.
					if (modelItem.getIsSucess().equals("1")) {
						Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		} else if (task.getModel() instanceof FavHttpDelRequestModel) {
			switch (what) {
			case 2:
				final FavHttpDelRequestModel model = (FavHttpDelRequestModel) task
						.getModel();
				try {
					model.parseJson(new String(task.getResponse(), "UTF-8"),
							task);
					FavHttpModelItem modelItem = (FavHttpModelItem) model
							.getModelItemList().get(0);
					// As with adding, the local store and isFav changed before this reply arrived;
					// only the toast depends on the reply being "1".
					if (modelItem.getIsSucess().equals("1")) {
						Toast.makeText(this, "取消成功", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The edit screen is opened with REQUEST_CODE; when it reports "isdelete" as true with
		// RESULT_OK, this screen finishes. Any other result keeps the current content, with no
		// reload.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			if (data != null) {
				Boolean isDel = data
						.getBooleanExtra("isdelete", false);
				if (isDel) {
					this.finish();
				}
			}

		}

	}

	private void showIMM(EditText editText)
	{
		inputManager.showSoftInput(editText, 0);

	}

	private void hideIMM(EditText editText)
	{
		inputManager.hideSoftInputFromWindow(
				editText.getApplicationWindowToken(), 0);
	}

	/**
	 * Called from init before any data arrives, when isFav is still false, so the un-favourited
	 * icon shows until parseData sets the real state.
	 */
	public void updateFavBtnState()
	{
		noteFav.setImageResource(isFav ? R.drawable.note_shoucang
				: R.drawable.note_shoucang_un);

	}

	/**
	 * Formats the current time as the literal IMG, an underscore, yyyyMMdd_HHmmss, then appends
	 * ".jpg"; two instances created within the same second get the same name.
	 */
	private String getPhotoFileName()
	{
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * Puts the note id under "id", which init reads back with getIntent.
	 */
	public static void open(Activity context, String id)
	{
		Intent intent = new Intent(context, NewNoteShowActivity.class);
		intent.putExtra("id", id);

		context.startActivity(intent);
	}

	/**
	 * Same extra as open, but adds FLAG_ACTIVITY_NEW_TASK so the screen starts in a new task.
	 */
	public static void open2NewTask(Activity context, String id)
	{

		Intent intent = new Intent(context, NewNoteShowActivity.class);
		intent.putExtra("id", id);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * start chooses only the request type: 0 gives a plain HTTP request and anything else gives
	 * the get-more type. The value itself is not put into the model, which carries only noteId.
	 */
	public void makeRequest(int start)
	{
		NewNoteShowRequestModel model = new NewNoteShowRequestModel(noteId);
		RequestController.requestData(model, (start == 0) ? RequestController.REQUESTTYPE_HTTP : RequestController.REQUESTTYPE_HTTP_GETMORE,
				mDataRequestHandler);
	}

	/**
	 * init must come first because it creates the dialog and finds the list view; the list stays
	 * hidden until parseData makes it visible.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		init();
		dialog.show("正在加载...");
		noteListView.setVisibility(View.GONE);
		makeRequest(0);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	public void init()
	{
		setContentView(R.layout.new_note_show_layout);
		dialog = new YWProgressDialog(NewNoteShowActivity.this);
		inputManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		footerView = getLayoutInflater().inflate(R.layout.blank_footer, null);
		noteId = getIntent().getStringExtra("id");
		noteListView = (ExpandableListView) findViewById(R.id.noteContents);
		// A null group indicator removes the expand arrow; groups are expanded in code and never
		// collapse.
		noteListView.setGroupIndicator(null); 

		// consume group clicks so groups stay expanded
		noteListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						return true;
					}
				});

		backBtn = (ImageView) findViewById(R.id.note_back_button);
		noteShare = (ImageView) findViewById(R.id.noteShare);
		commentPublish = (TextView) findViewById(R.id.noteComment);
		// The analytics event fires on every tap, with a null uId before the note loads;
		// navigation happens only once noteItem exists.
		commentPublish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("yw_id", uId);
				MobClickEventUtils.addEvent(NewNoteShowActivity.this, "nd_coc",
						map);
				if (noteItem != null) {
					CommentListActivity.open(NewNoteShowActivity.this,
							noteItem.getId());
				}
			}
		});
		noteFav = (ImageView) findViewById(R.id.noteFav);
		updateFavBtnState();
		// Taps do nothing until parseData has built favItem. The local store is updated and the
		// server request is sent before isFav flips, and the icon is redrawn straight away.
		noteFav.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (favItem != null) {
					if (isFav) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("yw_id", noteId);
						map.put("type", "1");
						MobClickEventUtils.addEvent(NewNoteShowActivity.this,
								"nd_fac", map);
						FavRequestModel.getInstance().deleteNoteFav(favItem);
						request(new FavHttpDelRequestModel(FavHttpDelRequestModel.TYPE_NOTEV2, noteItem.getId()));
					} else {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("yw_id", noteId);
						map.put("type", "0");
						MobClickEventUtils.addEvent(NewNoteShowActivity.this,
								"nd_fac", map);
						FavRequestModel.getInstance().addNoteFav(favItem);
						request(new FavHttpRequestModel(FavHttpRequestModel.TYPE_NOTEV2, noteItem.getId()));
					}
					isFav = !isFav;
					updateFavBtnState();
				}
			}
		});

		headerView = getLayoutInflater().inflate(
				R.layout.new_note_show_header, null);
		noteEdit = (ImageView) headerView.findViewById(R.id.noteEdit);
		// Opens the editor for the loaded note with REQUEST_CODE, so a delete made there closes
		// this screen through onActivityResult.
		noteEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (noteItem != null) {
					NewNoteDetailModelItemForShow item = noteItem;
					if (item != null) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("yw_id", uId);
						MobClickEventUtils.addEvent(NewNoteShowActivity.this,
								"nd_ec", map);
						NewNoteEditActivity.open(NewNoteShowActivity.this,
								item, REQUEST_CODE, true);
					}
				}

			}
		});
		authorText = (TextView) headerView.findViewById(R.id.authorName);
		noteDetailLayout = (RelativeLayout) headerView
				.findViewById(R.id.authorLayout);
		timeText = (TextView) headerView.findViewById(R.id.note_date);
		roundHeader = (WebImageView) headerView.findViewById(R.id.authorHeader);
		((WebImageView) headerView.findViewById(R.id.authorHeader))
				.setBackgroundColor(getResources().getColor(R.color.white));
		// A logged-in viewer who is the author gets no navigation; otherwise the author's profile
		// opens. uId is dereferenced only in the logged-in branch, so it must already be set by
		// parseData there.
		noteDetailLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Common._AccountInfo != null) {
					if (!uId.equals(Common._AccountInfo.getUid())) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("yw_id", uId);
						MobClickEventUtils.addEvent(NewNoteShowActivity.this,
								"nd_hec", map);
						PersonShowActivity.open(NewNoteShowActivity.this, uId);
					}
				} else {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("yw_id", uId);
					MobClickEventUtils.addEvent(NewNoteShowActivity.this,
							"nd_hec", map);
					PersonShowActivity.open(NewNoteShowActivity.this, uId);
				}

			}
		});
	
		noteImage = (MyWebImageView) headerView.findViewById(R.id.note_cover);
		firstText = (TextView) headerView.findViewById(R.id.firstText);
		showName = (TextView) headerView.findViewById(R.id.note_title);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		noteAdapter = new NoteExpandableListAdapter(this);
		noteListView.setAdapter(noteAdapter);
		// The header is added as a list header, so it scrolls with the note blocks instead of
		// staying fixed.
		noteListView.addHeaderView(headerView);

		// Share does nothing until the note has loaded. The title is passed as both the title and
		// the text, with the cover as the image and a link built from noteId.
		noteShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("yw_id", noteId);
				MobClickEventUtils.addEvent(NewNoteShowActivity.this, "nd_shc",
						map);
				String imgUrl = "";
				if (noteItem != null) {
					imgUrl = noteItem.getCover();
				} else {
					return;
				}
				openShare(noteItem.getTitle(), noteItem.getTitle(), null,
						imgUrl, "http://www.notes-site.example/notev2/" + noteId);
			}
		});

	}

	/**
	 * Caps the label at four characters of digits: 12 shows as "12" plus the suffix, while 1000 or
	 * more shows "999+" plus the suffix.
	 */
	public void updatePublishBtn(int commentNum)
	{
		if (commentNum < 1000) {
			commentPublish.setText(commentNum + "评论");
		} else {
			commentPublish.setText("999+评论");
		}

	}

	/**
	 * One header detail row; type is 1 to 4 and selects the icon in switchType, and content is the
	 * label text already prefixed.
	 */
	public class DetailModel
	{
		private int type;
		private String content;

		public DetailModel(int type, String content) {
			super();
			this.type = type;
			this.content = content;
		}

		public int getType() {
			return type;
		}

		public String getContent() {
			return content;
		}

	}

	/**
	 * Maps 1 to the city icon, 2 to restaurant, 3 to number and 4 to cost; any other type leaves
	 * the image as it was.
	 */
	public void switchType(int type, ImageView imageView)
	{
		switch (type) {
		case 1:
			imageView.setImageResource(R.drawable.note_city);
			break;
		case 2:
			imageView.setImageResource(R.drawable.note_rest);
			break;
		case 3:
			imageView.setImageResource(R.drawable.note_num);
			break;
		case 4:
			imageView.setImageResource(R.drawable.note_cost);
			break;
		default:
			break;
		}
	}

	/**
	 * Fills header slots by list index, not by type, and hides the unused trailing slots. Example:
	 * a note with only a city and a cost gives size 2, so the cost text lands in the restaurant
	 * slot with the cost icon and the last two slots are hidden. Size 0 hides noteDetailLayout,
	 * which is the view found by R.id.authorLayout, and sizes above 4 change nothing.
	 */
	public void initDetailLayout(ArrayList<DetailModel> detailList)
	{
		switch (detailList.size()) {
		case 0:
			noteDetailLayout.setVisibility(View.GONE);
			break;
		case 1:
			switchType(detailList.get(0).getType(),
					(ImageView) headerView.findViewById(R.id.cityImage));
			((TextView) headerView.findViewById(R.id.cityTextWord))
					.setText(detailList.get(0).getContent());
			((RelativeLayout) headerView.findViewById(R.id.restLayout))
					.setVisibility(View.GONE);
			((RelativeLayout) headerView.findViewById(R.id.numberLayout))
					.setVisibility(View.GONE);
			((RelativeLayout) headerView.findViewById(R.id.costLayout))
					.setVisibility(View.GONE);
			break;
		case 2:
			switchType(detailList.get(0).getType(),
					(ImageView) headerView.findViewById(R.id.cityImage));
			((TextView) headerView.findViewById(R.id.cityTextWord))
					.setText(detailList.get(0).getContent());
			switchType(detailList.get(1).getType(),
					(ImageView) headerView.findViewById(R.id.restImage));
			((TextView) headerView.findViewById(R.id.restTextWord))
					.setText(detailList.get(1).getContent());
			((RelativeLayout) headerView.findViewById(R.id.numberLayout))
					.setVisibility(View.GONE);
			((RelativeLayout) headerView.findViewById(R.id.costLayout))
					.setVisibility(View.GONE);
			break;
		case 3:
			switchType(detailList.get(0).getType(),
					(ImageView) headerView.findViewById(R.id.cityImage));
			((TextView) headerView.findViewById(R.id.cityTextWord))
					.setText(detailList.get(0).getContent());
			switchType(detailList.get(1).getType(),
					(ImageView) headerView.findViewById(R.id.restImage));
			((TextView) headerView.findViewById(R.id.restTextWord))
					.setText(detailList.get(1).getContent());
			switchType(detailList.get(2).getType(),
					(ImageView) headerView.findViewById(R.id.numberImage));
			((TextView) headerView.findViewById(R.id.numberTextWord))
					.setText(detailList.get(2).getContent());
			((RelativeLayout) headerView.findViewById(R.id.costLayout))
					.setVisibility(View.GONE);
			break;
		case 4:
			switchType(detailList.get(0).getType(),
					(ImageView) headerView.findViewById(R.id.cityImage));
			((TextView) headerView.findViewById(R.id.cityTextWord))
					.setText(detailList.get(0).getContent());
			switchType(detailList.get(1).getType(),
					(ImageView) headerView.findViewById(R.id.restImage));
			((TextView) headerView.findViewById(R.id.restTextWord))
					.setText(detailList.get(1).getContent());
			switchType(detailList.get(2).getType(),
					(ImageView) headerView.findViewById(R.id.numberImage));
			((TextView) headerView.findViewById(R.id.numberTextWord))
					.setText(detailList.get(2).getContent());
			switchType(detailList.get(3).getType(),
					(ImageView) headerView.findViewById(R.id.costImage));
			((TextView) headerView.findViewById(R.id.costTextWord))
					.setText(detailList.get(3).getContent());
			break;

		default:
			break;
		}
	}

	public void initDetailList(NoteDetailModelItemForShow item)
	{
		// Clearing first keeps repeated calls from appending duplicate rows. Empty fields are
		// skipped, so indexes shift and initDetailLayout places the remaining rows in order.
		detailList.clear();
		if (!TextUtils.isEmpty(item.getCity())) {
			detailList.add(new DetailModel(1, "城市: " + item.getCity()));
		}
		if (!TextUtils.isEmpty(item.getRest())) {
			detailList.add(new DetailModel(2, "餐厅: " + item.getRest()));
		}
		if (!TextUtils.isEmpty(item.getNumber())) {
			detailList.add(new DetailModel(3, "人数: " + item.getNumber()));
		}
		if (!TextUtils.isEmpty(item.getCost())) {
			detailList.add(new DetailModel(4, "人均: " + item.getCost()));
		}
	}

	/**
	 * Expects a loaded note whose author is non-null. It fills the header and derives uId,
	 * favItem, isFav and the button visibility. It then refills notes and expands every group
	 * before notifying the adapter.
	 */
	public void parseData(NewNoteDetailModelItemForShow item)
	{
		noteListView.setVisibility(View.VISIBLE);

		showName.setText(item.getTitle());

		// With no cover a default background is set; otherwise the cover URL is loaded into the
		// image view.
		if (TextUtils.isEmpty(item.getCover())) {
			noteImage.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.note_moren));
		} else {
			noteImage.setImageUrl(item.getCover());
		}

		firstText.setText(item.getFirstText());
		noteImage.setNeedBlur(true);
		authorText.setText(item.getAuthor().getUname());
		((TextView) headerView.findViewById(R.id.authorLv)).setText("LV"
				+ String.valueOf(item.getAuthor().getLevel()));

		timeText.setText(item.getTime());
		if (!TextUtils.isEmpty(item.getAuthor().getHeader())) {
			roundHeader.setImageUrl(item.getAuthor().getHeader());
		} else {
			roundHeader.setImageResource(R.drawable.default_header);
		}
		uId = item.getAuthor().getUid();

		// first image of the note becomes the favourite's cover
		String imgUrl = null;

		// The first "img" block supplies the favourite's cover; if there is none imgUrl stays
		// null, and org.json's put then leaves the "cover" key out.
		outer: for (NewNoteModelItemForShow note : item.getItems()) {
			if (note.getType().equals("img")) {

				imgUrl = note.getImgUrl();

				break outer;
			}
		}
		
		JSONObject obj = new JSONObject();
		try {
			obj.put("cover", imgUrl);
			// The note id is appended straight after the detail path with no separator, so id 42
			// ends in "detail42".
			obj.put("url", "selreza://notev2/detail" + item.getId());
			obj.put("title", item.getTitle());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		favItem = new FavModelItem(obj);
		// Favourite state comes from the local store's lookup of this record, not from the server;
		// the server's favour flag only sets isLike.
		isFav = FavRequestModel.getInstance().isInFavNote(favItem);
		if (item.getIsFavour().equals("0")) {

			isLike = false;
		} else {
			isLike = true;
		}
		updateFavBtnState();
		// Logged-out viewers see the favourite button but not the edit button; a logged-in author
		// sees edit but not favourite. The logged-in branch needs Common._AccountInfo to be
		// non-null.
		if (!Common.getLoginState()) {
			noteFav.setVisibility(View.VISIBLE);
			noteEdit.setVisibility(View.GONE);
		} else {
			if (Common._AccountInfo.getUid().equals(item.getAuthor().getUid())) {
				noteFav.setVisibility(View.GONE);
				noteEdit.setVisibility(View.VISIBLE);
			} else {
				noteFav.setVisibility(View.VISIBLE);
				noteEdit.setVisibility(View.GONE);
			}
		}

		// With no blocks the method returns before touching notes, so any previously shown blocks
		// stay and the adapter is not notified.
		if (item.getItems() == null || item.getItems().size() == 0) {
			return;
		}
		if (!notes.isEmpty()) {
			notes.clear();
		}
		notes.addAll(item.getItems());
		// getGroupCount reads notes, which was just refilled, so every new group is expanded; with
		// group clicks consumed in init, children stay visible.
		for (int i =0 ;i < noteAdapter.getGroupCount();i++) {
			noteListView.expandGroup(i);
		}
		noteAdapter.notifyDataSetChanged();
	}

	/**
	 * Groups are the note blocks in notes, either text, image or restaurant; a group's children
	 * are that block's rest items, each drawn as an image with an optional caption.
	 */
	public class NoteExpandableListAdapter extends BaseExpandableListAdapter
	{
		private Context mContext = null;

		public NoteExpandableListAdapter(Context context) {
			super();
			this.mContext = context;
		}

		@Override
		public boolean areAllItemsEnabled()
		{
			return false;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition)
		{
			// Reads noteItem's list rather than notes; the two hold the same elements after
			// parseData, but this one is indexed before any load would be null.
			return noteItem.getItems().get(groupPosition)
					.getRestModelItems().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition)
		{
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent)
		{
			final NewNoteRestModelItem item = notes.get(groupPosition).getRestModelItems()
					.get(childPosition);
			// Recycled views may come from another layout, so a view is reused only if it contains
			// picText, which this child layout provides.
			if (convertView == null
					|| (convertView.findViewById(R.id.picText) == null)) {
				convertView = getLayoutInflater().inflate(
						R.layout.new_note_rest_img_item, null);
			}
			WebImageView imageView = (WebImageView) convertView
					.findViewById(R.id.note_pic);
			imageView.setImageUrl(item.getValue()); 
			TextView addPicWord = (TextView) convertView
					.findViewById(R.id.picText);
			// An empty description hides the caption area; otherwise the text is converted to a
			// SpannableString with expression images by FaceConversionUtil.
			if (TextUtils.isEmpty(item.getDesc())) {
				convertView.findViewById(R.id.pic_info_layout).setVisibility(
						View.GONE);
			} else { 
				convertView.findViewById(R.id.pic_info_layout).setVisibility(
						View.VISIBLE);
				SpannableString buffer = FaceConversionUtil.getInstace()
						.getExpressionString(NewNoteShowActivity.this,
								item.getDesc());
				addPicWord.setText(buffer);
			}
			
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition)
		{
			// getRestModelItems must return a list for every group, text and image blocks
			// included, since the list calls this for each expanded group.
			return notes.get(groupPosition).getRestModelItems().size();
		}

		@Override
		public Object getGroup(int groupPosition)
		{
			return notes.get(groupPosition);
		}

		@Override
		public int getGroupCount()
		{
			return notes.size();
		}

		@Override
		public long getGroupId(int groupPosition)
		{
			return groupPosition;
		}

		/**
		 * The block's type string picks one of three layouts. A recycled view is kept only if it
		 * holds the layout's marker id (wordText, picText or restNameText), else a fresh one is
		 * inflated. For any other type the recycled view is returned unchanged.
		 */
		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent)
		{
			final NewNoteModelItemForShow item = notes.get(groupPosition);
			if (item.getType().equals("text")) {

				if (convertView == null
						|| (convertView.findViewById(R.id.wordText) == null)) {
					convertView = getLayoutInflater().inflate(
							R.layout.new_note_wore_show_item, null);
				}
				convertView.setTag(notes.get(groupPosition).getType());
				TextView word = (TextView) convertView
						.findViewById(R.id.wordText);
				SpannableString buffer = FaceConversionUtil.getInstace()
						.getExpressionString(NewNoteShowActivity.this,
								item.getText());
				word.setText(buffer);

			} else if (notes.get(groupPosition).getType().equals("img")) {
				if (convertView == null
						|| (convertView.findViewById(R.id.picText) == null)) {
					convertView = getLayoutInflater().inflate(
							R.layout.new_note_show_pic_item, null);
				}

				convertView.setTag(notes.get(groupPosition).getType());
				WebImageView imageView = (WebImageView) convertView
						.findViewById(R.id.note_pic);
				imageView.setImageUrl(notes.get(groupPosition).getImgUrl());
				// Ratio is width over height from the block, e.g. 640 and 480 give about 1.33, so
				// the image view sizes itself before the picture arrives.
				imageView.setRatio(Float.valueOf(notes.get(groupPosition)
						.getW())
						/ Float.valueOf(notes.get(groupPosition).getH()));
				TextView addPicWord = (TextView) convertView
						.findViewById(R.id.picText);
				SpannableString buffer = FaceConversionUtil.getInstace()
						.getExpressionString(NewNoteShowActivity.this,
								item.getText());
				addPicWord.setText(buffer);
 

			} else if (notes.get(groupPosition).getType().equals("rest")) {

				if (convertView == null
						|| (convertView.findViewById(R.id.restNameText) == null)) {
					convertView = getLayoutInflater().inflate(
							R.layout.new_note_rest_show_item, null);
				}
				TextView restName = (TextView) convertView
						.findViewById(R.id.restNameText);
				if (!TextUtils.isEmpty(item.getName())) {
					restName.setText(item.getName());
				} else {
					restName.setText("");
				}
				// The listener is reset on every bind, so a recycled row always opens the URL of
				// the block it currently shows.
				convertView.findViewById(R.id.rest_info_layout).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						UrlConnect.parseUrl(NewNoteShowActivity.this, item.getUrl());
					}
				});

				// The flag picks which icon fills all five slots: "1" selects the recommend icon,
				// and any other value selects the alternative icon.
				if (item.getIsRecommend().equals("1")) {
					((ImageView) convertView.findViewById(R.id.star_1))
							.setImageDrawable(getResources().getDrawable(
									R.drawable.rest_tuijian));
					((ImageView) convertView.findViewById(R.id.star_2))
							.setImageDrawable(getResources().getDrawable(
									R.drawable.rest_tuijian));
					((ImageView) convertView.findViewById(R.id.star_3))
							.setImageDrawable(getResources().getDrawable(
									R.drawable.rest_tuijian));
					((ImageView) convertView.findViewById(R.id.star_4))
							.setImageDrawable(getResources().getDrawable(
									R.drawable.rest_tuijian));
					((ImageView) convertView.findViewById(R.id.star_5))
							.setImageDrawable(getResources().getDrawable(
									R.drawable.rest_tuijian));
				} else {
					((ImageView) convertView.findViewById(R.id.star_1))
							.setImageDrawable(getResources().getDrawable(
									R.drawable.kulou_heibian));
					((ImageView) convertView.findViewById(R.id.star_2))
							.setImageDrawable(getResources().getDrawable(
									R.drawable.kulou_heibian));
					((ImageView) convertView.findViewById(R.id.star_3))
							.setImageDrawable(getResources().getDrawable(
									R.drawable.kulou_heibian));
					((ImageView) convertView.findViewById(R.id.star_4))
							.setImageDrawable(getResources().getDrawable(
									R.drawable.kulou_heibian));
					((ImageView) convertView.findViewById(R.id.star_5))
							.setImageDrawable(getResources().getDrawable(
									R.drawable.kulou_heibian));
				}

				// show as many icons as the score
				switch (item.getScore()) {
				case 0:
					convertView.findViewById(R.id.star_1).setVisibility(
							View.GONE);
					convertView.findViewById(R.id.star_2).setVisibility(
							View.GONE);
					convertView.findViewById(R.id.star_3).setVisibility(
							View.GONE);
					convertView.findViewById(R.id.star_4).setVisibility(
							View.GONE);
					convertView.findViewById(R.id.star_5).setVisibility(
							View.GONE);
					break;
				case 1:
					convertView.findViewById(R.id.star_1).setVisibility(
							View.VISIBLE);
					convertView.findViewById(R.id.star_2).setVisibility(
							View.GONE);
					convertView.findViewById(R.id.star_3).setVisibility(
							View.GONE);
					convertView.findViewById(R.id.star_4).setVisibility(
							View.GONE);
					convertView.findViewById(R.id.star_5).setVisibility(
							View.GONE);
					break;
				case 2:
					convertView.findViewById(R.id.star_1).setVisibility(
							View.VISIBLE);
					convertView.findViewById(R.id.star_2).setVisibility(
							View.VISIBLE);
					convertView.findViewById(R.id.star_3).setVisibility(
							View.GONE);
					convertView.findViewById(R.id.star_4).setVisibility(
							View.GONE);
					convertView.findViewById(R.id.star_5).setVisibility(
							View.GONE);
					break;
				case 3:
					convertView.findViewById(R.id.star_1).setVisibility(
							View.VISIBLE);
					convertView.findViewById(R.id.star_2).setVisibility(
							View.VISIBLE);
					convertView.findViewById(R.id.star_3).setVisibility(
							View.VISIBLE);
					convertView.findViewById(R.id.star_4).setVisibility(
							View.GONE);
					convertView.findViewById(R.id.star_5).setVisibility(
							View.GONE);
					break;
				case 4:
					convertView.findViewById(R.id.star_1).setVisibility(
							View.VISIBLE);
					convertView.findViewById(R.id.star_2).setVisibility(
							View.VISIBLE);
					convertView.findViewById(R.id.star_3).setVisibility(
							View.VISIBLE);
					convertView.findViewById(R.id.star_4).setVisibility(
							View.VISIBLE);
					convertView.findViewById(R.id.star_5).setVisibility(
							View.GONE);
					break;
				case 5:
					convertView.findViewById(R.id.star_1).setVisibility(
							View.VISIBLE);
					convertView.findViewById(R.id.star_2).setVisibility(
							View.VISIBLE);
					convertView.findViewById(R.id.star_3).setVisibility(
							View.VISIBLE);
					convertView.findViewById(R.id.star_4).setVisibility(
							View.VISIBLE);
					convertView.findViewById(R.id.star_5).setVisibility(
							View.VISIBLE);
					break;

				// Scores outside 0 to 5 leave the visibilities as the recycled view had them, so a
				// reused row may show another block's count.
				default:
					break;
				}

				// A non-empty price gets the per-person suffix; an empty one clears the field so a
				// recycled row does not keep an old price.
				if (TextUtils.isEmpty(item.getPrice())) {
					((TextView) convertView.findViewById(R.id.price))
							.setText("");
				} else {
					((TextView) convertView.findViewById(R.id.price))
							.setText(item.getPrice() + "元/人");
				}
			}

			return convertView;
		}

		@Override
		public boolean hasStableIds()
		{
			// Ids are plain positions, so they are not stable across the refill in parseData.
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition)
		{
			return true;
		}

		@Override
		public boolean isEmpty()
		{
			// The list never reports itself empty, so it does not switch to an empty view even
			// before notes is filled.
			return false;
		}

		@Override
		public void onGroupCollapsed(int groupPosition)
		{

		}

		@Override
		public void onGroupExpanded(int groupPosition)
		{

		}

	}

}

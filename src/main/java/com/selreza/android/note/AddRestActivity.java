/*
 * Screen for composing or editing a restaurant entry. It collects name, price, city, phone,
 * address, description, a time range, a star score, a recommend or complain mode, tags,
 * facilities, cuisine, currency and a photo grid. onCreate calls init, which wires every view,
 * fills the form from the NewNoteModelItemForShow passed in the intent (or a blank one), and sends
 * a RestLabelRequestModel whose response fills the label, kind, facility and currency lists.
 * Bottom panels slide in over a shared mask and write choices into those lists; buildRestModel
 * then copies everything into restModelItem. With index -1 the entry is published, uploading local
 * photos first; otherwise the model is handed back through setResult.
 */
package com.selreza.android.note;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.adapter.BeanAdapter;
import com.selreza.android.common.Common;
import com.selreza.android.model.Item.RestLabelDetailModelItem;
import com.selreza.android.model.Item.RestLableMoedlItem;
import com.selreza.android.model.Item.RestRoundModelItem;
import com.selreza.android.model.Item.TagModelItem;
import com.selreza.android.model.NewRestPostRequestModel;
import com.selreza.android.model.RestLabelRequestModel;
import com.selreza.android.note.model.NewNoteModelItemForShow;
import com.selreza.android.note.model.NewNoteRestModelItem;
import com.selreza.android.note.model.NoteModelItem;
import com.selreza.android.personal.account.AccountActivity;
import com.selreza.android.request.CacheRequestTask;
import com.selreza.android.rest.RestCitySelectActivity;
import com.selreza.android.ui.EditText;
import com.selreza.android.ui.NewGridView;
import com.selreza.android.ui.Picker;
import com.selreza.android.ui.PickerScrollView;
import com.selreza.android.ui.RotateAnimationNew;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.XListView;
import com.selreza.android.ui.YWFlowLayout;
import com.selreza.android.ui.YWProgressDialog;
import com.selreza.android.upload.UploadController;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.utils.DPIUtil;
import com.selreza.android.selreza_sdk.base.utils.ImageUtils;
import com.selreza.android.selreza_sdk.base.utils.StringUtils;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.util.ArrayList;

public class AddRestActivity extends SelrezaBaseActivity implements View.OnClickListener, UploadController.UploadListener ,RotateAnimationNew.InterpolatedTimeListener{
    /**
     * Selects the recommend styling (true) or the complain styling (false) for titles, section
     * backgrounds, star icons and tag colours. It is flipped only by setHint, partway through the
     * title flip animation, and buildRestModel stores it as "1" or "0".
     */
    private boolean isRecommend = true;//默认推荐

    /**
     * Both start empty, but init overwrites them with getStringExtra, which returns null when the
     * extra is absent. Later checks use TextUtils.isEmpty, which treats null and "" alike.
     */
    private String cityId = "";
    private String cityName = "";

    /**
     * chooseType is compared only with TYPE_CAIZHONG and TYPE_BIZHONG, in the single-wheel picker
     * listener, to decide whether a pick updates the kind list or the currency list.
     */
    private final static int TYPE_KOUWEI=0;
    private final static int TYPE_CAIZHONG=1;
    private final static int TYPE_BIZHONG=2;
    private final static int TYPE_TIME=3;
    private final static int TYPE_HUANJING=1;
    private final static int TYPE_FUWU=2;
    private int chooseType;

    private YWFlowLayout mFlowLayout;
    private EditText nameEdit;
    private EditText costEdit;
    private XListView lableListView;
    /**
     * Working set of labels chosen while the label panel is open. showLabel rebuilds it from tags,
     * the panel's taps add and remove entries, and labelFinish copies it back into tags. Until
     * then, tags keeps the last committed set.
     */
    private RestLableMoedlItem yixuanModel=new RestLableMoedlItem("yixuan", "已选标签");

    /**
     * Texts of the two hour and two minute wheels. The wheel listeners update them, and they are
     * joined into the timeText label only when the mask is tapped while the timer panel is open.
     */
    private String hourText1="12";
    private String hourText2="12";
    private String minuteText1="30";
    private String minuteText2="30";

    /**
     * labelList backs the label panel rows. The three detail lists hold the server's kinds,
     * facilities and currencies, and their isSelect flags carry the user's choices into
     * buildRestModel. handleDataRequestTaskMessage replaces the three detail lists with the lists
     * of the parsed response.
     */
    private ArrayList<RestLableMoedlItem> labelList = new ArrayList<RestLableMoedlItem>();
    private ArrayList<RestLabelDetailModelItem> serverList =new ArrayList<RestLabelDetailModelItem>();
    private ArrayList<RestLabelDetailModelItem> kindList = new ArrayList<RestLabelDetailModelItem>();
    private ArrayList<RestLabelDetailModelItem> moneyList = new ArrayList<RestLabelDetailModelItem>();
    private ArrayList<NoteModelItem> notes = new ArrayList<NoteModelItem>();
    /**
     * Current score, 0 to 5. It starts at 4, and updateStarNum keeps it equal to the last number
     * it was given.
     */
    private int starNum=4;
    /**
     * Position passed by the caller. It stays -1 when the intent has no "index" extra, which makes
     * doPublish post to the server instead of returning the model with setResult.
     */
    private int index = 0;

    boolean isEdit=false;
    private NewNoteModelItemForShow restModelItem;
    /**
     * Backing list of the photo grid. After setup its last element is a type "add" tile. Photo
     * items are type "rest", and an empty id marks a local file that still needs uploading.
     */
    private ArrayList<NewNoteRestModelItem> restList =new ArrayList<NewNoteRestModelItem>();

    private BeanAdapter labelAdapter;
    private BeanAdapter restListAdapter;

    private TextView finish;

    /**
     * Built-in entries for the cuisine and currency pickers, used only while kindList or moneyList
     * is empty.
     */
    private String[] name = {"粤菜", "西菜", "印度菜", "台湾菜", "鲁菜", "川菜"};
    private String[] bizhong = {"人民币", "美元", "日元", "韩元", "英镑", "欧元"};
    /**
     * 24 hour strings and six minute strings in 10-minute steps, turned into Picker entries for
     * the four time wheels in init.
     */
    private String[] hour = {"00","01","02", "03", "04", "05", "06", "07", "08", "09", "10", "11","12",  "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"};
    private String[] minute = {"00","10","20", "30", "40", "50" };
    private ArrayList<Picker> pickList = new ArrayList<Picker>();
    private ArrayList<Picker> hourList1 = new ArrayList<Picker>();
    private ArrayList<Picker> minuteList1 = new ArrayList<Picker>();
    private ArrayList<Picker> hourList2 = new ArrayList<Picker>();
    private ArrayList<Picker> minuteList2 = new ArrayList<Picker>();

    /**
     * Request codes for activities started from this screen, matched in onActivityResult.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    private static final int PHOTE_REQUEST_ALBUM = 2;
    private static final int ADD_WORD = 3;
    private static final int ADD_PIC_WORD = 4;

    private NewGridView gridView;
    private UploadController uploadController;
    private YWProgressDialog dialog;
    private ImageView star_1;
    private ImageView star_2;
    private ImageView star_3;
    private ImageView star_4;
    private ImageView star_5;
    private View maskView;
    private ScrollView scrollView;
    private RelativeLayout pickerLayout;
    private PickerScrollView pickerscrlllview;
    private PickerScrollView hour1;
    private PickerScrollView hour2;
    private PickerScrollView minute1;
    private PickerScrollView minute2;
    private ArrayList<TagModelItem>tags=new ArrayList<TagModelItem>();

    private ImageView back;
    private InputMethodManager inputManager;

    private String returnText;
    private String words;

    private static final int CHOOSE_CITY = 401;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    /**
     * Opens the screen with no model, so index stays -1 and finishing publishes a new entry.
     */
    public static void open(final Activity context, int requestcode) {
        Intent intent = new Intent(context, AddRestActivity.class);
        context.startActivityForResult(intent, requestcode);
    }

    /**
     * Opens the screen prefilled from a model. Unless index is -1, finishing returns the edited
     * model to the caller under the same index instead of publishing it.
     */
    public static void open(final Activity context, int requestcode, NewNoteModelItemForShow rest, int index) {
        Intent intent = new Intent(context, AddRestActivity.class);
        intent.putExtra("model", rest);
        intent.putExtra("index", index);
        intent.putExtra("isedit", false);
        context.startActivityForResult(intent, requestcode);
    }

    /**
     * Same as the overload above, but isEdit is passed through. updateUI uses it to show the
     * title3 header, and setCallBack echoes it back in the result.
     */
    public static void open(final Activity context, int requestcode, NewNoteModelItemForShow rest, int index,boolean isEdit) {
        Intent intent = new Intent(context, AddRestActivity.class);
        intent.putExtra("model", rest);
        intent.putExtra("index", index);
        intent.putExtra("isedit", isEdit);
        context.startActivityForResult(intent, requestcode);
    }

    /**
     * Starts the screen with startActivity rather than for a result, with the city preset. No
     * index is sent, so finishing always takes the publish path.
     */
    public static void open(final Context context,String cityid,String cityname) {
        Intent intent = new Intent(context, AddRestActivity.class);
        intent.putExtra("cityid", cityid);
        intent.putExtra("cityname", cityname);
        context.startActivity(intent);
    }

    /**
     * Rebuilds the committed tag row from tags. An "add" entry opens the label panel. Other
     * entries get one of seven backgrounds chosen by StringUtils.getIntFromStr(name) % 7, in the
     * "t" variant when complaining; for example, a result of 10 gives 10 % 7 = 3, which selects
     * tag4 or tag4t. A negative remainder matches no case and keeps the inflated default
     * background.
     */
    private void initChildViews(){
        mFlowLayout.removeAllViews();
        // One LayoutParams object is shared by every child: wrap content, with 20dp left and
        // bottom margins and no others.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = DPIUtil.dip2px(20);
        lp.rightMargin = 0;
        lp.topMargin = 0;
        lp.bottomMargin =DPIUtil.dip2px(20);

        for (int i=0;i<tags.size();i++){

            RelativeLayout layout=(RelativeLayout) getLayoutInflater().inflate(R.layout.tag_item, null);
            RelativeLayout tagLayout=(RelativeLayout)layout.findViewById(R.id.tagLayout);
            if (tags.get(i).getType().equals("add")){
                tagLayout.setBackgroundResource(R.drawable.tag_add);
                tagLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLabel();
                    }
                });
            }else {
                switch (StringUtils.getIntFromStr(tags.get(i).getName()) % 7){
                    case 0:
                        if (isRecommend) {
                            tagLayout.setBackgroundResource(R.drawable.tag1);
                        } else {
                            tagLayout.setBackgroundResource(R.drawable.tag1t);
                        }
                        break;
                    case 1:
                        if (isRecommend) {
                            tagLayout.setBackgroundResource(R.drawable.tag2);
                        }else {
                            tagLayout.setBackgroundResource(R.drawable.tag2t);
                        }
                        break;
                    case 2:
                        if (isRecommend) {
                            tagLayout.setBackgroundResource(R.drawable.tag3);
                        }else {
                            tagLayout.setBackgroundResource(R.drawable.tag3t);
                        }
                        break;
                    case 3:
                        if (isRecommend) {
                            tagLayout.setBackgroundResource(R.drawable.tag4);
                        }else {
                            tagLayout.setBackgroundResource(R.drawable.tag4t);
                        }
                        break;
                    case 4:
                        if (isRecommend) {
                            tagLayout.setBackgroundResource(R.drawable.tag5);
                        }else {
                            tagLayout.setBackgroundResource(R.drawable.tag5t);
                        }
                        break;
                    case 5:
                        if (isRecommend) {
                            tagLayout.setBackgroundResource(R.drawable.tag6);
                        }else {
                            tagLayout.setBackgroundResource(R.drawable.tag6t);
                        }
                        break;
                    case 6:
                        if (isRecommend) {
                            tagLayout.setBackgroundResource(R.drawable.tag7);
                        }else {
                            tagLayout.setBackgroundResource(R.drawable.tag7t);
                        }
                        break;
                }
                final TextView view = (TextView) layout.findViewById(R.id.tag_text);
                view.setText(tags.get(i).getName());
                view.setTextColor(getResources().getColor(R.color.fontColor_1));
                view.setGravity(Gravity.CENTER);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            mFlowLayout.addView(layout, lp);
        }
    }

    /**
     * Back closes the topmost open panel, checked in the order timer, picker, label list, facility
     * list, and leaves the screen only when none is shown.
     */
    @Override
    public void onBackPressed() {
        if (findViewById(R.id.timerLayout).isShown()){
            hideTimer();
        }else if (pickerLayout.isShown()){
            hidePicker();
        }else if (findViewById(R.id.labelListLayout).isShown()){
            hideLabel();
        }else if (findViewById(R.id.sheshiListLayout).isShown()){
            hideSheshi();
        }else {
            super.onBackPressed();
        }
    }

    public void init(){

        // The layout must be set before any findViewById call below, because every lookup in this
        // method depends on it.
        setContentView(R.layout.add_rest_layout);
        dialog = new YWProgressDialog(this);
        star_1 = (ImageView) findViewById(R.id.k_star_1);
        star_2 = (ImageView) findViewById(R.id.k_star_2);
        star_3 = (ImageView) findViewById(R.id.k_star_3);
        star_4 = (ImageView) findViewById(R.id.k_star_4);
        star_5 = (ImageView) findViewById(R.id.k_star_5);
        dialog.setCancelable(false);

        // Publishing needs a login. When logged out, the login screen opens, and its success
        // callback runs doPublish, so the form is validated only after login.
        findViewById(R.id.finishBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Common.getLoginState()) {
                    doPublish();
                } else {
                    AccountActivity.open(AddRestActivity.this, new AccountActivity.LoginListener() {
                        @Override
                        public void onSuccess() {
                            doPublish();
                        }

                        @Override
                        public void onFailed(String msg) {
                            Toast.makeText(AddRestActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

        // Adds a custom label typed into labelEdit. Empty text and text longer than 8 characters
        // are rejected with a toast. The new item has an empty id and is marked chosen;
        // labelFinish later passes its name in place of the id.
        findViewById(R.id.label_queding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(((EditText)findViewById(R.id.labelEdit)).getText().toString())) {
                    Toast.makeText(AddRestActivity.this, "请输入满意的标签名", Toast.LENGTH_LONG).show();
                }else if (((EditText)findViewById(R.id.labelEdit)).getText().toString().length()>8){
                    Toast.makeText(AddRestActivity.this, "最多添加八个字的标签", Toast.LENGTH_LONG).show();
                }else {
                    RestLabelDetailModelItem detailModelItem=new RestLabelDetailModelItem("",((EditText)findViewById(R.id.labelEdit)).getText().toString(),true);
                    if (yixuanModel.getType().equals("yixuan")) {
                        yixuanModel.addContent(detailModelItem);
                    }
                    ((EditText)findViewById(R.id.labelEdit)).setText("");
                    // Scrolls the label list back to its first row, then redraws the chosen-label
                    // row and the group rows so the new chip appears.
                    lableListView.smoothScrollToPosition(0);
                    initLabel();
                    labelAdapter.notifyDataSetChanged();
                }
            }
        });

        nameEdit = (EditText) findViewById(R.id.nameEdit);
        costEdit = (EditText) findViewById(R.id.huobiEdit);
        mFlowLayout = (YWFlowLayout) findViewById(R.id.flowlayout);
        lableListView=(XListView)findViewById(R.id.labelListView);

        // Label data is requested once here, and the reply arrives later in
        // handleDataRequestTaskMessage. Until it arrives, the cuisine and currency pickers use the
        // built-in arrays and the facility panel is empty.
        RestLabelRequestModel model = new RestLabelRequestModel();
        request(model);

        findViewById(R.id.label_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideLabel();
            }
        });

        // Each wheel gets its own Picker objects, with 1-based position strings as ids: six minute
        // entries and 24 hour entries per list.
        for (int i = 0; i < minute.length; i++) {
            minuteList1.add(new Picker(minute[i], String.valueOf(i + 1)));
            minuteList2.add(new Picker(minute[i], String.valueOf(i + 1)));
        }
        for (int i = 0; i < hour.length; i++) {
            hourList1.add(new Picker(hour[i], String.valueOf(i + 1)));
            hourList2.add(new Picker(hour[i], String.valueOf(i + 1)));
        }

        maskView = (LinearLayout) findViewById(R.id.note_bottom_mask_layout);

        scrollView=(ScrollView)findViewById(R.id.scrollview);
        // The scroll view takes focus ahead of its children and requests focus on every touch.
        // Touching outside a field therefore removes focus from it, and the field's focus listener
        // hides the keyboard. Returning false lets the scroll view handle the touch as usual.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });

        findViewById(R.id.timeLayout).setOnClickListener(this);
        findViewById(R.id.caizhong).setOnClickListener(this);
        findViewById(R.id.bizhong).setOnClickListener(this);
        findViewById(R.id.timerLayout).setOnClickListener(this);
        findViewById(R.id.timerLayout).setOnClickListener(this);
        findViewById(R.id.sheshiListLayout).setOnClickListener(this);

        pickerLayout = (RelativeLayout) findViewById(R.id.pickerLayout);
        gridView = (NewGridView) findViewById(R.id.photoGrid);

        findViewById(R.id.k_star_1).setOnClickListener(this);
        findViewById(R.id.k_star_2).setOnClickListener(this);
        findViewById(R.id.k_star_3).setOnClickListener(this);
        findViewById(R.id.k_star_4).setOnClickListener(this);
        findViewById(R.id.k_star_5).setOnClickListener(this);

        pickerscrlllview = (PickerScrollView) findViewById(R.id.pickerScrollView);

        hour1 = (PickerScrollView) findViewById(R.id.hour1);
        hour2 = (PickerScrollView) findViewById(R.id.hour2);
        minute1 = (PickerScrollView) findViewById(R.id.minute1);
        minute2 = (PickerScrollView) findViewById(R.id.minute2);

        // For cuisine or currency, the pick's text goes on the matching label, and the isSelect
        // flag is set on the list item whose id equals the Picker's id and cleared on every other
        // item. When the list is empty, no flag changes and only the label text is updated.
        pickerscrlllview.setOnSelectListener(new PickerScrollView.onSelectListener() {
            @Override
            public void onSelect(Picker pickers) {
                if (chooseType==TYPE_CAIZHONG) {
                    ((TextView) findViewById(R.id.caizhong)).setText(pickers.getShowConetnt());
                    for (RestLabelDetailModelItem item:kindList){
                        if (item.getId().equals(pickers.getId())) {
                            item.setIsSelect(true);
                        }else {
                            item.setIsSelect(false);
                        }
                    }
                } else if (chooseType==TYPE_BIZHONG){
                    ((TextView) findViewById(R.id.bizhong)).setText(pickers.getShowConetnt());
                    for (RestLabelDetailModelItem item:moneyList){
                        if (item.getId().equals(pickers.getId())) {
                            item.setIsSelect(true);
                        }else {
                            item.setIsSelect(false);
                        }
                    }
                }
            }
        });

        // The time wheels only record the shown text. Nothing reaches the screen until the timer
        // panel is closed through the mask.
        hour1.setOnSelectListener(new PickerScrollView.onSelectListener() {
            @Override
            public void onSelect(Picker pickers) {
                hourText1=pickers.getShowConetnt();
            }
        });

        hour2.setOnSelectListener(new PickerScrollView.onSelectListener() {
            @Override
            public void onSelect(Picker pickers) {
                hourText2=pickers.getShowConetnt();
            }
        });

        minute1.setOnSelectListener(new PickerScrollView.onSelectListener() {
            @Override
            public void onSelect(Picker pickers) {
                minuteText1=pickers.getShowConetnt();
            }
        });

        minute2.setOnSelectListener(new PickerScrollView.onSelectListener() {
            @Override
            public void onSelect(Picker pickers) {
                minuteText2=pickers.getShowConetnt();
            }
        });
        maskView.setOnClickListener(this);
        // Adapter over labelList. Each row is a label group whose items are drawn as chips: tag1
        // when chosen, tag0 otherwise. Tapping a chip toggles its isChoose flag, adds it to or
        // removes it from yixuanModel, then redraws both the chosen row and the list.
        labelAdapter=new BeanAdapter(AddRestActivity.this, labelList , R.layout.rest_label_item, new String[]{}, new int[]{}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View child = convertView;
                // A recycled row is reused only if it contains labelTitle; any other view is
                // replaced by a fresh inflate.
                if (child == null || child.findViewById(R.id.labelTitle) == null) {
                    child = getLayoutInflater().inflate(R.layout.rest_label_item, null);
                }
                final RestLableMoedlItem moedlItem=labelList.get(position);
                ((TextView)child.findViewById(R.id.labelTitleText)).setText(moedlItem.getTitle());

                final YWFlowLayout labelFlowLayout=(YWFlowLayout)child.findViewById(R.id.flowlayout);
                labelFlowLayout.removeAllViews();
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = DPIUtil.dip2px(20);
                lp.rightMargin = 0;
                lp.topMargin = 0;
                lp.bottomMargin =DPIUtil.dip2px(20);
                for (int i=0;i<moedlItem.getContent().size();i++){
                    RelativeLayout layout=(RelativeLayout) getLayoutInflater().inflate(R.layout.tag_item, null);
                    final RelativeLayout tagLayout=(RelativeLayout)layout.findViewById(R.id.tagLayout);
                    final RestLabelDetailModelItem detailModelItem=moedlItem.getContent().get(i);
                    // This only sets isChoose to true for ids found in the selected group.
                    // Clearing is left to showLabel, the click handlers and initLabel.
                    for (RestLabelDetailModelItem item:yixuanModel.getContent()){
                        if (item.getId().equals(detailModelItem.getId())) {
                            detailModelItem.setIsChoose(true);
                            break;
                        }
                    }

                    if (!detailModelItem.isChoose()) {
                        tagLayout.setBackgroundResource(R.drawable.tag0);
                    } else {
                        tagLayout.setBackgroundResource(R.drawable.tag1);
                    }

                    final TextView view = (TextView) layout.findViewById(R.id.tag_text);
                    view.setText(detailModelItem.getName());
                    view.setTextColor(getResources().getColor(R.color.fontColor_1));
                    view.setGravity(Gravity.CENTER);
                    tagLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (detailModelItem.isChoose()) {
                                tagLayout.setBackgroundResource(R.drawable.tag0);
                                if (yixuanModel.getType().equals("yixuan")) {
                                    detailModelItem.setIsChoose(false);
                                    yixuanModel.delContent(detailModelItem);
                                }
                            } else {
                                tagLayout.setBackgroundResource(R.drawable.tag1);
                                if (yixuanModel.getType().equals("yixuan")) {
                                    detailModelItem.setIsChoose(true);
                                    yixuanModel.addContent(detailModelItem);
                                }
                            }
                            initLabel();
                            labelAdapter.notifyDataSetChanged();
                        }
                    });
                    labelFlowLayout.addView(layout, lp);
                }

                child.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                return child;
            }
        };
        lableListView.setAdapter(labelAdapter);
        // Measure handling is turned on and pull-to-refresh and load-more are off, so the list
        // works as a static block inside its panel.
        lableListView.setHandleMeasure(true);
        lableListView.setPullRefreshEnable(false);
        lableListView.setPullLoadEnable(false);

        findViewById(R.id.sheshiLayout).setOnClickListener(this);

        // Commits the label panel. More than 5 chosen labels are rejected. Otherwise tags is
        // rebuilt in chosen order, and an item with an empty id passes its name in the id
        // position; for example, ("12","quiet") and ("","cozy") become ids "12" and "cozy". A
        // trailing "add" entry is appended so the row always ends with the add chip.
        findViewById(R.id.labelFinish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(yixuanModel.getContent().size()>5){
                    Toast.makeText(AddRestActivity.this, "最多添加5个标签", Toast.LENGTH_LONG).show();
                }else {
                    // When the label list has not loaded, tags are kept as they are, the row is not
                    // redrawn, and the panel still closes.
                    if (labelList.size() > 0) {
                        tags.clear();
                        for (int i = 0; i < yixuanModel.getContent().size(); i++) {
                            if (TextUtils.isEmpty(yixuanModel.getContent().get(i).getId())){
                                tags.add(new TagModelItem(yixuanModel.getContent().get(i).getName(), yixuanModel.getContent().get(i).getName(), "tag"));
                            }else {
                                tags.add(new TagModelItem(yixuanModel.getContent().get(i).getId(), yixuanModel.getContent().get(i).getName(), "tag"));
                            }
                        }
                        tags.add(new TagModelItem("", "", "add"));
                        initChildViews();
                    }
                    hideLabel();
                }
            }
        });
        inputManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // When the intent carries no model, a blank one is created. From this point restModelItem
        // is non-null, and the later branches read it without checks.
        restModelItem = (NewNoteModelItemForShow) getIntent().getSerializableExtra("model");
        if (restModelItem == null) {
            restModelItem = new NewNoteModelItemForShow("", "", "", 0);
        }
        isEdit=getIntent().getBooleanExtra("isedit",false);
        cityId=getIntent().getStringExtra("cityid");
        cityName=getIntent().getStringExtra("cityname");

        if (!TextUtils.isEmpty(cityName)){
            ((TextView)findViewById(R.id.cityText)).setText(cityName);
        }else {
            ((TextView)findViewById(R.id.cityText)).setText("城市");
        }

        findViewById(R.id.cityText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RestCitySelectActivity.open(AddRestActivity.this,CHOOSE_CITY, true);
            }
        });
        // -1 is the default when no index extra was sent, which selects the publish path in
        // doPublish.
        index = getIntent().getIntExtra("index", -1);

        // The "add" tile opens the photo chooser with 9 and PHOTE_REQUEST_ALBUM. A photo opens the
        // caption editor with that photo's path and caption. Both results return through
        // onActivityResult.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (restList.get(position).getType().equals("add")) {
                    AddPhotoActivity.open(AddRestActivity.this,9,PHOTE_REQUEST_ALBUM);
                }else {
                    AddPicWordActivity.open(AddRestActivity.this, ADD_PIC_WORD, restList.get(position).getValue(),restList.get(position).getDesc());
                }
            }
        });

        // A photo is decoded only when the view being built is the next child the grid is
        // appending and the item is not yet marked loaded. isLoad then stops later getView calls
        // from decoding it again. Callers reset isLoad to false whenever restList changes, so
        // decoding runs again for every item.
        restListAdapter = new BeanAdapter(this, restList, R.layout.note_rest_item, new String[0], new int[0]) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                NewNoteRestModelItem item = restList.get(position);

                if (parent.getChildCount() == position && !item.isLoad()) {
                    if (item.getType().equals("add")) {
                        view.findViewById(R.id.addLayout).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.photoLayout).setVisibility(View.GONE);

                    } else if (item.getType().equals("rest")) {
                        view.findViewById(R.id.addLayout).setVisibility(View.GONE);
                        view.findViewById(R.id.photoLayout).setVisibility(View.VISIBLE);
                        WebImageView webImageView = (WebImageView) view.findViewById(R.id.photoImage);

                        // An empty id means a local file. It is decoded at up to 1280x1280 in
                        // RGB565 and rotated by the degree ImageUtils.readPictureDegree reads. Its
                        // width and height are stored on the grid item and on every model item
                        // with the same path, because the two lists hold separate objects.
                        if (TextUtils.isEmpty(item.getId())) {

                            Bitmap bmp = ImageUtils.decodeSampledBitmap565FromFile(restList.get(position).getValue(),
                                    1280, 1280, true);
                            if (bmp != null) {
                                int rotate = ImageUtils.readPictureDegree(restList.get(position).getValue());
                                if (rotate > 0) {
                                    bmp = ImageUtils.rotate(bmp, rotate, true);
                                }
                                float ratio = (float) bmp.getWidth() / (float) bmp.getHeight();
                                ratio = (float) Math.round(ratio * 100) / 100;

                                restList.get(position).setW(String.valueOf(bmp.getWidth()));
                                restList.get(position).setH(String.valueOf(bmp.getHeight()));
                                for (NewNoteRestModelItem noteRestModelItem : restModelItem.getRestModelItems()) {
                                    if (restList.get(position).getValue().equals(noteRestModelItem.getValue())) {
                                        noteRestModelItem.setW(String.valueOf(bmp.getWidth()));
                                        noteRestModelItem.setH(String.valueOf(bmp.getHeight()));
                                    }
                                }
                                webImageView.setRatio(1f);
                            }
                            webImageView.setImageBitmap(bmp);
                        }else {
                            webImageView.setImageUrl(item.getValue());
                            webImageView.setRatio(1f);
                        }
                        item.setIsLoad(true);
                    }
                }

                // An item whose del flag is "1" stays in the list but is collapsed to a 1px-high
                // row. Every other row is reset to wrap content, so recycled views do not keep the
                // collapsed height.
                if (item.getDel().equals("1")) {
                    view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
                }else {
                    view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                return view;
            }
        };

        // Focus on either field shows the soft keyboard, and losing focus hides it, through the
        // InputMethodManager fetched in init.
        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showIMM(nameEdit);
                } else {
                    hideIMM(nameEdit);
                }
            }
        });

        costEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showIMM(costEdit);
                } else {
                    hideIMM(costEdit);
                }
            }
        });

        finish = (TextView) findViewById(R.id.noteFinish);
        finish.setOnClickListener(this);

        back = (ImageView) findViewById(R.id.note_back_button);
        back.setOnClickListener(this);

        gridView.setAdapter(restListAdapter);

        if (restModelItem != null) {
            if(!TextUtils.isEmpty(restModelItem.getName())) {
                nameEdit.setText(restModelItem.getName());
            }
            // Only "1" means recommend. Any other value selects complain mode.
            if (restModelItem.getIsRecommend().equals("1")){
                isRecommend=true;
            }else {
                isRecommend=false;
            }

            // Places the cursor after the prefilled name.
            Editable ea = nameEdit.getText();
            nameEdit.setSelection(ea.length());

            if(!TextUtils.isEmpty(restModelItem.getPrice())) {
                costEdit.setText(restModelItem.getPrice());
            }

            // A model without a city keeps the one the screen was opened with.
            if (!TextUtils.isEmpty(restModelItem.getCityName())) {
                cityName=restModelItem.getCityName();
            }
            if (!TextUtils.isEmpty(cityName)){
                ((TextView)findViewById(R.id.cityText)).setText(cityName);
            }else {
                ((TextView)findViewById(R.id.cityText)).setText("城市");
            }

            ((EditText)findViewById(R.id.descEdit)).setText(restModelItem.getDesc());//描述
            ((EditText)findViewById(R.id.huobiEdit)).setText(restModelItem.getPrice());//花费金额
            ((EditText)findViewById(R.id.phoneEdit)).setText(restModelItem.getTel());//电话
            ((TextView)findViewById(R.id.timeText)).setText(restModelItem.getTime());//时间

            // Shows the saved facilities that are selected, as comma-separated names. The trailing
            // comma is trimmed, so "WiFi," and "Parking," become "WiFi,Parking".
            StringBuffer serverText=new StringBuffer();
            for (RestLabelDetailModelItem item:restModelItem.getServerList()){
                if(item.isSelect()){
                    serverText.append(item.getName() + ",");
                }
            }
            if (serverText.length() != 0) {
                serverText.delete(serverText.length() - 1, serverText.length());
            }
            ((TextView)findViewById(R.id.serverText)).setText(serverText);//设施

            ((EditText)findViewById(R.id.addEdit)).setText(restModelItem.getRestAdd());//地址
            // The saved tags are restored with an "add" entry at the end, which must stay last for
            // labelFinish and buildRestModel to work as written.
            tags.clear();
            tags.addAll(restModelItem.getTagList());
            tags.add(new TagModelItem("", "", "add"));
            initChildViews();
            // updateUI redraws the stars with the default starNum of 4. The next line then applies
            // the saved score, which also updates starNum.
            updateUI(isRecommend);
            updateStarNum(Integer.valueOf(restModelItem.getScore()),isRecommend);

            // The photo list is filled 100 ms later on the main thread. It gets the model's own
            // photo objects plus a new "add" tile, and every item's isLoad is reset so getView
            // decodes or loads each one again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    restList.clear();
                    if (restModelItem.getRestModelItems().size()!=0) {
                        restList.addAll(restModelItem.getRestModelItems());
                    }
                    restList.add(new NewNoteRestModelItem("add", "", "", "", ""));
                    for (NewNoteRestModelItem item:restList){
                        item.setIsLoad(false);
                    }
                    restListAdapter.notifyDataSetChanged();
                }
            }, 100);

        }else {
            restList.add(new NewNoteRestModelItem("add", "", "", "", ""));
        }

        // Tapping the first title while in recommend mode starts a flip around the centre of
        // rotateLayout. enablefresh lets interpolatedTime switch modes once, past the midpoint.
        // The second title does the same when in complain mode.
        findViewById(R.id.note_title_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRecommend) {
                    enablefresh=true;
                    RotateAnimationNew rotateAnim = new RotateAnimationNew(findViewById(R.id.rotateLayout).getWidth()/2f, findViewById(R.id.rotateLayout).getHeight()/2f, false);
                    if (rotateAnim != null) {
                        rotateAnim.setInterpolatedTimeListener(AddRestActivity.this);
                        rotateAnim.setFillAfter(true);
                        findViewById(R.id.rotateLayout).startAnimation(rotateAnim);
                    }
                }
            }
        });

        findViewById(R.id.note_title_2_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isRecommend) {
                    enablefresh=true;
                    RotateAnimationNew rotateAnim = new RotateAnimationNew(findViewById(R.id.rotateLayout).getWidth()/2f, findViewById(R.id.rotateLayout).getHeight()/2f, false);
                    if (rotateAnim != null) {
                        rotateAnim.setInterpolatedTimeListener(AddRestActivity.this);
                        rotateAnim.setFillAfter(true);
                        findViewById(R.id.rotateLayout).startAnimation(rotateAnim);
                    }
                }
            }
        });
    }

    /**
     * The header follows isEdit first: title3 for edits, otherwise title1 in recommend mode or
     * title2 in complain mode. The reason text, section backgrounds and star icons then follow the
     * mode, using the current starNum. The parameter is the mode the screen should show, and
     * isRecommend is not read here.
     */
    private void updateUI(boolean isunTuCao){
        if (isunTuCao) {
            if (isEdit) {
                findViewById(R.id.title3).setVisibility(View.VISIBLE);
                findViewById(R.id.title1).setVisibility(View.GONE);
                findViewById(R.id.title2).setVisibility(View.GONE);
            }else {
                findViewById(R.id.title3).setVisibility(View.GONE);
                findViewById(R.id.title1).setVisibility(View.VISIBLE);
                findViewById(R.id.title2).setVisibility(View.GONE);
            }
            ((TextView)findViewById(R.id.tucaoLiyou)).setText("推荐理由");
            findViewById(R.id.photoLayout).setBackgroundColor(getResources().getColor(R.color.bg_color));
            findViewById(R.id.miaoshuLayout).setBackgroundColor(getResources().getColor(R.color.white));
            findViewById(R.id.tucaoLayout).setBackgroundColor(getResources().getColor(R.color.bg_color));
            findViewById(R.id.labelLayout).setBackgroundColor(getResources().getColor(R.color.bg_color));
            findViewById(R.id.flowlayout1).setBackgroundColor(getResources().getColor(R.color.white));
            findViewById(R.id.xinxiLabelLayout).setBackgroundColor(getResources().getColor(R.color.bg_color));
            updateStarNum(starNum, isunTuCao);
        } else {
            if (isEdit) {
                findViewById(R.id.title3).setVisibility(View.VISIBLE);
                findViewById(R.id.title1).setVisibility(View.GONE);
                findViewById(R.id.title2).setVisibility(View.GONE);
            }else {
                findViewById(R.id.title3).setVisibility(View.GONE);
                findViewById(R.id.title2).setVisibility(View.VISIBLE);
                findViewById(R.id.title1).setVisibility(View.GONE);
            }
            ((TextView)findViewById(R.id.tucaoLiyou)).setText("吐槽理由");
            findViewById(R.id.photoLayout).setBackgroundColor(getResources().getColor(R.color.tucao1));
            findViewById(R.id.miaoshuLayout).setBackgroundColor(getResources().getColor(R.color.tucao1));
            findViewById(R.id.tucaoLayout).setBackgroundColor(getResources().getColor(R.color.tucao2));
            findViewById(R.id.labelLayout).setBackgroundColor(getResources().getColor(R.color.tucao2));
            findViewById(R.id.flowlayout1).setBackgroundColor(getResources().getColor(R.color.tucao3));
            findViewById(R.id.xinxiLabelLayout).setBackgroundColor(getResources().getColor(R.color.tucao2));
            updateStarNum(starNum, isunTuCao);
        }
    }

    /**
     * Fills the first num icons and blanks the rest, using star icons in recommend mode and the
     * other icon set otherwise. For example, num 3 gives three filled and two empty. A value
     * outside 0 to 5 matches no case, so the icons stay unchanged, but starNum is still set to it.
     */
    private void updateStarNum(int num,boolean isunTuao) {
        if (isunTuao) {
            switch (num) {
                case 0:
                    star_1.setImageDrawable(getResources().getDrawable(R.drawable.rest_star_blank));
                    star_2.setImageDrawable(getResources().getDrawable(R.drawable.rest_star_blank));
                    star_3.setImageDrawable(getResources().getDrawable(R.drawable.rest_star_blank));
                    star_4.setImageDrawable(getResources().getDrawable(R.drawable.rest_star_blank));
                    star_5.setImageDrawable(getResources().getDrawable(R.drawable.rest_star_blank));
                    break;
                case 1:
                    star_1.setImageDrawable(getResources().getDrawable(R.drawable.rest_star_fill));
                    star_2.setImageDrawable(getResources().getDrawable(R.drawable.rest_star_blank));
                    star_3.setImageDrawable(getResources().getDrawable(R.drawable.rest_star_blank));
                    star_4.setImageDrawable(getResources().getDrawable(R.drawable.rest_star_blank));
                    star_5.setImageDrawable(getResources().getDrawable(R.drawable.rest_star_blank));
                    break;
                case 2:
                    star_1.setImageDrawable(getResources().getDrawable(R.drawable.rest_star_fill));
                    star_2.setImageDrawable(getResources().getDrawable(R.drawable.rest_star_fill));
                    star_3.setImageDrawable(getResources().getDrawable(R.drawable.rest_star_blank));
                    star_4.setImageDrawable(getResources().getDrawable(R.drawable.rest_star_blank));
                    star_5.setImageDrawable(getResources().getDrawable(R.drawable.rest_star_blank));
                    break;
                case 3:
                    star_1.setImageDrawable(getResources().getDrawable(R.drawable.rest_star_fill));
                    star_2.setImageDrawable(getResources().getDrawable(R.drawable.rest_star_fill));
                    star_3.setImageDrawable(getResources().getDrawable(R.drawable.rest_star_fill));
                    star_4.setImageDrawable(getResources().getDrawable(R.drawable.rest_star_blank));
                    star_5.setImageDrawable(getResources().getDrawable(R.drawable.rest_star_blank));
                    break;
                case 4:
                    star_1.setImageDrawable(getResources().getDrawable(R.drawable.rest_star_fill));
                    star_2.setImageDrawable(getResources().getDrawable(R.drawable.rest_star_fill));
                    star_3.setImageDrawable(getResources().getDrawable(R.drawable.rest_star_fill));
                    star_4.setImageDrawable(getResources().getDrawable(R.drawable.rest_star_fill));
                    star_5.setImageDrawable(getResources().getDrawable(R.drawable.rest_star_blank));
                    break;
                case 5:
                    star_1.setImageDrawable(getResources().getDrawable(R.drawable.rest_star_fill));
                    star_2.setImageDrawable(getResources().getDrawable(R.drawable.rest_star_fill));
                    star_3.setImageDrawable(getResources().getDrawable(R.drawable.rest_star_fill));
                    star_4.setImageDrawable(getResources().getDrawable(R.drawable.rest_star_fill));
                    star_5.setImageDrawable(getResources().getDrawable(R.drawable.rest_star_fill));
                    break;
            }
        } else {
            switch (num) {
                case 0:
                    star_1.setImageDrawable(getResources().getDrawable(R.drawable.kulou_heibian_big_un));
                    star_2.setImageDrawable(getResources().getDrawable(R.drawable.kulou_heibian_big_un));
                    star_3.setImageDrawable(getResources().getDrawable(R.drawable.kulou_heibian_big_un));
                    star_4.setImageDrawable(getResources().getDrawable(R.drawable.kulou_heibian_big_un));
                    star_5.setImageDrawable(getResources().getDrawable(R.drawable.kulou_heibian_big_un));
                    break;
                case 1:
                    star_1.setImageDrawable(getResources().getDrawable(R.drawable.kulou_heibian_big));
                    star_2.setImageDrawable(getResources().getDrawable(R.drawable.kulou_heibian_big_un));
                    star_3.setImageDrawable(getResources().getDrawable(R.drawable.kulou_heibian_big_un));
                    star_4.setImageDrawable(getResources().getDrawable(R.drawable.kulou_heibian_big_un));
                    star_5.setImageDrawable(getResources().getDrawable(R.drawable.kulou_heibian_big_un));
                    break;
                case 2:
                    star_1.setImageDrawable(getResources().getDrawable(R.drawable.kulou_heibian_big));
                    star_2.setImageDrawable(getResources().getDrawable(R.drawable.kulou_heibian_big));
                    star_3.setImageDrawable(getResources().getDrawable(R.drawable.kulou_heibian_big_un));
                    star_4.setImageDrawable(getResources().getDrawable(R.drawable.kulou_heibian_big_un));
                    star_5.setImageDrawable(getResources().getDrawable(R.drawable.kulou_heibian_big_un));
                    break;
                case 3:
                    star_1.setImageDrawable(getResources().getDrawable(R.drawable.kulou_heibian_big));
                    star_2.setImageDrawable(getResources().getDrawable(R.drawable.kulou_heibian_big));
                    star_3.setImageDrawable(getResources().getDrawable(R.drawable.kulou_heibian_big));
                    star_4.setImageDrawable(getResources().getDrawable(R.drawable.kulou_heibian_big_un));
                    star_5.setImageDrawable(getResources().getDrawable(R.drawable.kulou_heibian_big_un));
                    break;
                case 4:
                    star_1.setImageDrawable(getResources().getDrawable(R.drawable.kulou_heibian_big));
                    star_2.setImageDrawable(getResources().getDrawable(R.drawable.kulou_heibian_big));
                    star_3.setImageDrawable(getResources().getDrawable(R.drawable.kulou_heibian_big));
                    star_4.setImageDrawable(getResources().getDrawable(R.drawable.kulou_heibian_big));
                    star_5.setImageDrawable(getResources().getDrawable(R.drawable.kulou_heibian_big_un));
                    break;
                case 5:
                    star_1.setImageDrawable(getResources().getDrawable(R.drawable.kulou_heibian_big));
                    star_2.setImageDrawable(getResources().getDrawable(R.drawable.kulou_heibian_big));
                    star_3.setImageDrawable(getResources().getDrawable(R.drawable.kulou_heibian_big));
                    star_4.setImageDrawable(getResources().getDrawable(R.drawable.kulou_heibian_big));
                    star_5.setImageDrawable(getResources().getDrawable(R.drawable.kulou_heibian_big));
                    break;
            }
        }
        starNum = num;
    }

    /**
     * Used when the screen was opened with an index. It copies the form into the model, returns it
     * with isedit, adds index only when it is not -1, and closes the screen.
     */
    private void setCallBack() {
        if (restModelItem == null) {
            restModelItem = new NewNoteModelItemForShow("rest", nameEdit.getText().toString(), costEdit.getText().toString(), starNum);
            buildRestModel();
        } else {
            buildRestModel();
        }

        Intent intent = new Intent();
        intent.putExtra("model", restModelItem);
        intent.putExtra("isedit", isEdit);
        if (index != -1) {
            intent.putExtra("index", index);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Copies the form into restModelItem. Tags keep only "tag" entries, and their ids are joined
     * with commas, so ids 12 and 15 give "12,15". Facilities are joined the same way from the
     * selected serverList items. For cuisine and currency, the last selected item in list order
     * sets the id.
     */
    public void buildRestModel() {
        if (restModelItem != null) {

            restModelItem.setName(nameEdit.getText().toString());
            restModelItem.setPrice(costEdit.getText().toString());
            restModelItem.setScore(starNum);

            // An empty cityId keeps whatever city id the model already had, but cityName is always
            // overwritten.
            if (!TextUtils.isEmpty(cityId)) {
                restModelItem.setCityId(cityId);
            }
            restModelItem.setCityName(cityName);

            restModelItem.setPrice(((EditText)findViewById(R.id.huobiEdit)).getText().toString());//花费金额

            restModelItem.setIsRecommend(isRecommend ? "1" : "0");

            restModelItem.setRestAdd(((EditText)findViewById(R.id.addEdit)).getText().toString());//地址
            restModelItem.setDesc(((EditText)findViewById(R.id.descEdit)).getText().toString());//描述
            restModelItem.setTel(((EditText)findViewById(R.id.phoneEdit)).getText().toString());//电话
            restModelItem.setTime(((TextView)findViewById(R.id.timeText)).getText().toString());//时间

            // The model's tag list is cleared and refilled with the same TagModelItem objects as
            // tags, so both lists then hold the same tags.
            StringBuffer label = new StringBuffer();
            restModelItem.getTagList().clear();
            for (TagModelItem tagModelItem: tags) {
                if (tagModelItem.getType().equals("tag")) {
                    label.append(tagModelItem.getId() + ",");
                    restModelItem.getTagList().add(tagModelItem);
                }
            }
            if (label.length() != 0) {
                label.delete(label.length() - 1, label.length());
            }
            restModelItem.setTags(label.toString());//标签

            StringBuffer server = new StringBuffer();
            restModelItem.getServerList().clear();
            for (RestLabelDetailModelItem modelItem : serverList) {
                if (modelItem.isSelect()) {
                    server.append(modelItem.getId() + ",");
                    restModelItem.getServerList().add(modelItem);
                }
            }

            if (server.length() != 0) {
                server.delete(server.length() - 1, server.length());
            }
            restModelItem.setSheshi(server.toString());//设施

            for (RestLabelDetailModelItem modelItem:kindList){
                if (modelItem.isSelect()){
                    restModelItem.setCaizhong(modelItem.getId());//菜种
                }
            }

            for (RestLabelDetailModelItem modelItem:moneyList){
                if (modelItem.isSelect()){
                    restModelItem.setBizhong(modelItem.getId());//币种
                }
            }
        }
    }

    /**
     * publish
     */
    private void doPublish() {
        // Checks run in order: name, then city, then at least one photo. Each failure shows a
        // toast and stops. For a model, the photo count comes from getRestModelItems(), because
        // restList also holds the "add" tile and is rarely empty.
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            Toast.makeText(this, "请输入餐厅名字哦~", Toast.LENGTH_LONG).show();
            return;
        }else if (TextUtils.isEmpty(cityName)){
            Toast.makeText(this, "请选择一个城市哦~", Toast.LENGTH_LONG).show();
            return;
        }else {
            if (restModelItem != null) {
                if (restList.size() == 0 || restModelItem.getRestModelItems().size()==0) {
                    Toast.makeText(this, "请至少添加一张图片哦~", Toast.LENGTH_LONG).show();
                    return;
                }
            } else {
                if (restList.size() == 0) {
                    Toast.makeText(this, "请至少添加一张图片哦~", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // With index -1 the entry is posted. Local photos in restList (type "rest" with an
            // empty id) are uploaded first, and onSuccess posts afterwards; with none to upload,
            // the post is sent at once. Any other index returns the model to the caller through
            // setCallBack.
            if (index == -1) {
                if (restModelItem == null) {
                    restModelItem = new NewNoteModelItemForShow("rest", nameEdit.getText().toString(), costEdit.getText().toString(), starNum);
                    buildRestModel();
                } else {
                    buildRestModel();
                }
                ArrayList<String>toupload=new ArrayList<String>();
                for (NewNoteRestModelItem item:restList){
                    if (item.getType().equals("rest")&& TextUtils.isEmpty(item.getId())){
                        toupload.add(item.getValue());
                    }
                }
                if (toupload != null && toupload.size() > 0) {
                    uploadData(toupload,true);
                    dialog.show("正在上传图片：0/" + toupload.size()+"张");
                } else {
                    String content = restModelItem.createPostContent();
                    dialog.show("正在发布");
                    NewRestPostRequestModel model=new NewRestPostRequestModel(content);
                    request(model);
                }
            } else {
                setCallBack();
            }
        }
    }

    /**
     * The controller is created on first use and reports back to this activity through onProgress,
     * onSuccess and onFail. Later calls reuse the same controller.
     */
    public void uploadData(ArrayList<String> strings, boolean force) {
        if (uploadController == null) {
            uploadController = new UploadController();
            uploadController.setUploadListener(this);
        }
        uploadController.upload(strings);
    }

    private void showIMM(EditText editText) {
        inputManager.showSoftInput(editText, 0);
    }

    private void hideIMM(EditText editText) {
        inputManager.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
    }

    /**
     * The label reply and the post reply both come back here and are told apart by the type of the
     * request's model.
     */
    @Override
    protected void handleDataRequestTaskMessage(int state, DataRequestTask request) {
        // Only state 2 is acted on for the label request; a failed post closes the progress dialog.
        if (request.getModel() instanceof RestLabelRequestModel) {
            switch (state) {
                case 3:
                case 4:
                    if (!(request instanceof CacheRequestTask)) {
                    }
                    break;
                case 2:
                    RestLabelRequestModel model = (RestLabelRequestModel) request.getModel();
                    try {
                        // The four lists are cleared before parsing. If parsing throws, or the
                        // parsed list is empty so that get(0) throws, the catch block leaves them
                        // empty.
                        labelList.clear();
                        kindList.clear();
                        serverList.clear();
                        moneyList.clear();
                        model.parseJson(new String(request.getResponse(), "UTF-8"),request);
                        RestRoundModelItem modelItem=(RestRoundModelItem)model.getModelItemList().get(0);
                        if (modelItem!=null) {
                            // yixuanModel is seeded from the committed tags before labelList is
                            // filled. As a result, the first getView pass marks those label ids as
                            // chosen.
                            for (TagModelItem tag:tags){
                                if(tag.getType().equals("tag")) {
                                    yixuanModel.addContent(new RestLabelDetailModelItem(tag.getId(), tag.getName(), true));
                                }
                            }
                            initLabel();
                            labelList.addAll(modelItem.getLableList());
                            labelAdapter.notifyDataSetChanged();
                            kindList = modelItem.getKindList();
                            // The first kind is marked selected by default. A saved caizhong
                            // replaces it as the selected and displayed item in the loop below.
                            if (kindList.size()!=0){
                                kindList.get(0).setIsSelect(true);
                                ((TextView) findViewById(R.id.caizhong)).setText(kindList.get(0).getName());
                            }
                            for (RestLabelDetailModelItem detailModelItem:kindList){
                                if(detailModelItem.getId().equals(restModelItem.getCaizhong())){
                                    kindList.get(0).setIsSelect(false);
                                    detailModelItem.setIsSelect(true);
                                    ((TextView) findViewById(R.id.caizhong)).setText(detailModelItem.getName());
                                }
                            }

                            // A server facility is marked selected when its id appears in the
                            // model's saved facility list. Nothing here clears the flag, so only
                            // these matches start out selected in the fresh list.
                            serverList = modelItem.getServerList();
                            for (RestLabelDetailModelItem detailModelItem:serverList){
                                for (RestLabelDetailModelItem detailModelItem1:restModelItem.getServerList()){
                                    if (detailModelItem.getId().equals(detailModelItem1.getId())){
                                        detailModelItem.setIsSelect(true);
                                    }
                                }
                            }

                            moneyList = modelItem.getMoneyList();
                            if (moneyList.size()!=0){
                                // The first currency is marked selected by default. A saved
                                // bizhong replaces it as the selected and displayed item below.
                                moneyList.get(0).setIsSelect(true);
                                ((TextView) findViewById(R.id.bizhong)).setText(moneyList.get(0).getName());
                            }
                            for (RestLabelDetailModelItem detailModelItem:moneyList){
                                if(detailModelItem.getId().equals(restModelItem.getBizhong())){
                                    moneyList.get(0).setIsSelect(false);
                                    detailModelItem.setIsSelect(true);
                                    ((TextView) findViewById(R.id.bizhong)).setText(detailModelItem.getName());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }else  if (request.getModel() instanceof NewRestPostRequestModel) {
            switch (state) {
                case 3:
                case 4:
                    if (!(request instanceof CacheRequestTask)) {
                        dialog.dismiss();
                        Toast.makeText(AddRestActivity.this, "抱歉，发布失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    // The reply is decoded with the platform default charset here, while the label
                    // reply uses UTF-8. When the reply carries a note id, that note's page opens,
                    // with the same call in both modes. The screen closes in either case.
                    final NewRestPostRequestModel model = (NewRestPostRequestModel) request.getModel();
                    model.parseJson(new String(request.getResponse()),request);
                    dialog.dismiss();
                    if (!TextUtils.isEmpty(model.getNoteid())) {
                        if (isRecommend) {
                            NewRestShowActivity.open(this, model.getNoteid());
                        } else {
                            NewRestShowActivity.open(this, model.getNoteid());
                        }
                    }
                    finish();
                    break;
            }
        }
    }
    /**
     * Rebuilds the chosen-label row from yixuanModel, using the same name % 7 colour rule as
     * initChildViews. Tapping a chip or its delete icon removes that item, clears isChoose on
     * every group item with the same id, and redraws the row and the list.
     */
    public void initLabel(){
        ((YWFlowLayout) findViewById(R.id.yixuanFlowlayout)).removeAllViews();
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin =DPIUtil.dip2px(20);
        lp.rightMargin = 0;
        lp.topMargin = 0;
        lp.bottomMargin = DPIUtil.dip2px(20);


        for (int i=0;i<yixuanModel.getContent().size();i++){
            RelativeLayout layout=(RelativeLayout) getLayoutInflater().inflate(R.layout.tag_item_1, null);
            final ImageView del=(ImageView) layout.findViewById(R.id.lable_del);
            final RelativeLayout tagLayout=(RelativeLayout)layout.findViewById(R.id.tagLayout);
            final RestLabelDetailModelItem moedlItem=yixuanModel.getContent().get(i);
            switch (StringUtils.getIntFromStr(yixuanModel.getContent().get(i).getName())%7){
                case 0:
                    if (isRecommend) {
                        tagLayout.setBackgroundResource(R.drawable.tag1);
                    } else {
                        tagLayout.setBackgroundResource(R.drawable.tag1t);
                    }
                    break;
                case 1:
                    if (isRecommend) {
                        tagLayout.setBackgroundResource(R.drawable.tag2);
                    } else {
                        tagLayout.setBackgroundResource(R.drawable.tag2t);
                    }
                    break;
                case 2:
                    if (isRecommend) {
                        tagLayout.setBackgroundResource(R.drawable.tag3);
                    } else {
                        tagLayout.setBackgroundResource(R.drawable.tag3t);
                    }
                    break;
                case 3:
                    if (isRecommend) {
                        tagLayout.setBackgroundResource(R.drawable.tag4);
                    } else {
                        tagLayout.setBackgroundResource(R.drawable.tag4t);
                    }
                    break;
                case 4:
                    if (isRecommend) {
                        tagLayout.setBackgroundResource(R.drawable.tag5);
                    } else {
                        tagLayout.setBackgroundResource(R.drawable.tag5t);
                    }
                    break;
                case 5:
                    if (isRecommend) {
                        tagLayout.setBackgroundResource(R.drawable.tag6);
                    } else {
                        tagLayout.setBackgroundResource(R.drawable.tag6t);
                    }
                    break;
                case 6:
                    if (isRecommend) {
                        tagLayout.setBackgroundResource(R.drawable.tag7);
                    } else {
                        tagLayout.setBackgroundResource(R.drawable.tag7t);
                    }
                    break;
            }

            final TextView view = (TextView) layout.findViewById(R.id.tag_text);
            view.setText(yixuanModel.getContent().get(i).getName());
            view.setTextColor(getResources().getColor(R.color.fontColor_1));
            view.setGravity(Gravity.CENTER);

            tagLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    yixuanModel.delContent(moedlItem);
                    for (RestLableMoedlItem item:labelList){
                        for (RestLabelDetailModelItem detailModelItem:item.getContent()){
                            if (detailModelItem.getId().equals(moedlItem.getId())){
                                detailModelItem.setIsChoose(false);
                            }
                        }
                    }
                    initLabel();
                    labelAdapter.notifyDataSetChanged();
                }
            });

            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    yixuanModel.delContent(moedlItem);
                    for (RestLableMoedlItem item:labelList){
                        for (RestLabelDetailModelItem detailModelItem:item.getContent()){
                            if (detailModelItem.getId().equals(moedlItem.getId())){
                                detailModelItem.setIsChoose(false);
                            }
                        }
                    }
                    initLabel();
                    labelAdapter.notifyDataSetChanged();
                }
            });
            ((YWFlowLayout) findViewById(R.id.yixuanFlowlayout)).addView(layout, lp);
        }
    }

    /**
     * Clicks are dispatched by comparing the view with each findViewById result, so each id listed
     * in init must have a branch below to do anything.
     */
    @Override
    public void onClick(View v) {
        if (v == findViewById(R.id.k_star_1)) {
            updateStarNum(1, isRecommend);
        } else if (v == findViewById(R.id.k_star_2)) {
            updateStarNum(2,  isRecommend);
        } else if (v == findViewById(R.id.k_star_3)) {
            updateStarNum(3,  isRecommend);
        } else if (v == findViewById(R.id.k_star_4)) {
            updateStarNum(4,  isRecommend);
        } else if (v == findViewById(R.id.k_star_5)) {
            updateStarNum(5,  isRecommend);
        } else if (v == maskView) {
            if (pickerLayout.isShown()){
                hidePicker();
            }else if (findViewById(R.id.timerLayout).isShown()){
                hideTimer();
                ((TextView)findViewById(R.id.timeText)).setText(hourText1+":"+minuteText1+" - "+hourText2+":"+minuteText2);
            }else if (findViewById(R.id.sheshiListLayout).isShown()){
                hideSheshi();
            }
        } else  if(v==findViewById(R.id.caizhong)){
                // The wheel entries use 1-based position ids. When kindList has data, each entry
                // also carries the server id that onSelect compares with. Otherwise the built-in
                // names are used. The wheel is always reset to its first entry.
                pickList.clear();
                if (kindList.size()==0) {
                    for (int i = 0; i < name.length; i++) {
                        pickList.add(new Picker(name[i], String.valueOf(i + 1)));
                    }
                }else {
                    for(int i=0;i<kindList.size();i++){
                        pickList.add(new Picker(kindList.get(i).getName(), String.valueOf(i + 1),kindList.get(i).getId()));
                    }
                }
                chooseType=TYPE_CAIZHONG;
                showPicker();
                pickerscrlllview.setData(pickList);
                pickerscrlllview.setSelected(0);
        } else  if(v==findViewById(R.id.bizhong)){
                // Same steps as cuisine, using moneyList or the built-in currency names.
                pickList.clear();
                if (moneyList.size()==0) {
                    for (int i = 0; i < name.length; i++) {
                        pickList.add(new Picker(bizhong[i], String.valueOf(i + 1)));
                    }
                }else {
                    for(int i=0;i<moneyList.size();i++){
                        pickList.add(new Picker(moneyList.get(i).getName(), String.valueOf(i + 1),moneyList.get(i).getId()));
                    }
                }
                chooseType=TYPE_BIZHONG;
                showPicker();
                pickerscrlllview.setData(pickList);
                pickerscrlllview.setSelected(0);
        } else  if(v==findViewById(R.id.timeLayout)){
                // All four wheels are reset to their first entry. The stored hour and minute texts
                // change only when a wheel's onSelect fires, so until then they keep their
                // previous values, which start at 12 and 30.
                chooseType=TYPE_TIME;
                showTimer();
                hour1.setData(hourList1);
                hour2.setData(hourList2);
                minute1.setData(minuteList1);
                minute2.setData(minuteList2);
                hour1.setSelected(0);
                hour2.setSelected(0);
                minute1.setSelected(0);
                minute2.setSelected(0);
        } else  if (v==findViewById(R.id.sheshiLayout)){
                // Facility chips are rebuilt from serverList on each open. Each tap flips isSelect
                // directly on the serverList item and swaps its icon. hideSheshi later turns the
                // selection into summary text, and buildRestModel turns it into ids.
                showSheshi();
                ((YWFlowLayout) findViewById(R.id.sheshiFlowlayout)).removeAllViews();
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin =DPIUtil.dip2px(20);
                lp.rightMargin = 0;
                lp.topMargin = 0;
                lp.bottomMargin = DPIUtil.dip2px(20);

                for (int i=0;i<serverList.size();i++){
                    final RelativeLayout layout=(RelativeLayout) getLayoutInflater().inflate(R.layout.sheshi_item, null);
                    RelativeLayout sheshiLayout=(RelativeLayout)layout.findViewById(R.id.sheshiLayout);
                    final RestLabelDetailModelItem detailModelItem=serverList.get(i);
                    TextView sheshitext=(TextView)layout.findViewById(R.id.sheshi_text);
                    sheshitext.setText(serverList.get(i).getName());
                    sheshitext.setTextColor(getResources().getColor(R.color.blackFont));
                    if (detailModelItem.isSelect()){
                        ((ImageView)layout.findViewById(R.id.sheshi_select)).setImageDrawable(getResources().getDrawable(R.drawable.rest_sheshi_fill));
                    }else {
                        ((ImageView)layout.findViewById(R.id.sheshi_select)).setImageDrawable(getResources().getDrawable(R.drawable.rest_sheshi_blank));
                    }
                    sheshitext.setGravity(Gravity.CENTER);
                    sheshiLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (detailModelItem.isSelect()){
                                detailModelItem.setIsSelect(false);
                                ((ImageView)layout.findViewById(R.id.sheshi_select)).setImageDrawable(getResources().getDrawable(R.drawable.rest_sheshi_blank));
                            }else {
                                detailModelItem.setIsSelect(true);
                                ((ImageView)layout.findViewById(R.id.sheshi_select)).setImageDrawable(getResources().getDrawable(R.drawable.rest_sheshi_fill));
                            }
                        }
                    });

                    ((YWFlowLayout) findViewById(R.id.sheshiFlowlayout)).addView(layout, lp);
                }
        } else if (v == finish) {

            // Same login gate as finishBtn: publish when logged in, otherwise publish after the
            // login screen reports success.
            if (Common.getLoginState()) {
                doPublish();
            } else {
                AccountActivity.open(this, new AccountActivity.LoginListener() {
                    @Override
                    public void onSuccess() {
                        doPublish();
                    }

                    @Override
                    public void onFailed(String msg) {
                        Toast.makeText(AddRestActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else if (v == back) {
            finish();
        }
    }

    /**
     * The panel is made visible before the slide-in starts, and the mask fades in when the
     * animation begins.
     */
    private void showSheshi(){

        findViewById(R.id.sheshiListLayout).setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(AddRestActivity.this, R.anim.slide_in_from_bottom);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                setMaskBackground(true);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
            }
        });

        findViewById(R.id.sheshiListLayout).startAnimation(animation);
    }

    /**
     * The mask goes away at once, but the panel is set GONE only when the slide-out ends. Until
     * then isShown stays true, so a second back press during the slide-out starts another hide.
     * The facility summary is rebuilt at the end of the slide-out.
     */
    private void hideSheshi() {

        setMaskBackground(false);
        Animation animation = AnimationUtils.loadAnimation(AddRestActivity.this, R.anim.slide_out_to_bottom);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
               findViewById(R.id.sheshiListLayout).setVisibility(View.GONE);
                StringBuffer serverText = new StringBuffer();
                for (RestLabelDetailModelItem item : serverList) {
                    if (item.isSelect()) {
                        serverText.append(item.getName() + ",");
                    }
                }
                if (serverText.length() != 0) {
                    serverText.delete(serverText.length() - 1, serverText.length());
                }
                ((TextView) findViewById(R.id.serverText)).setText(serverText);//设施
            }
        });
        findViewById(R.id.sheshiListLayout).startAnimation(animation);
    }

    /**
     * Same show sequence as showSheshi, applied to the single-wheel picker.
     */
    private void showPicker() {
        pickerLayout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(AddRestActivity.this, R.anim.slide_in_from_bottom);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                setMaskBackground(true);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
            }
        });

        pickerLayout.startAnimation(animation);
    }

    /**
     * Panel becomes GONE only after the slide-out finishes; the mask hides immediately.
     */
    private void hidePicker() {
        setMaskBackground(false);
        Animation animation = AnimationUtils.loadAnimation(AddRestActivity.this, R.anim.slide_out_to_bottom);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                pickerLayout.setVisibility(View.GONE);
            }
        });
        pickerLayout.startAnimation(animation);
    }

    /**
     * Slides in the four-wheel time panel and fades in the mask.
     */
    private void showTimer(){
        findViewById(R.id.timerLayout).setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(AddRestActivity.this, R.anim.slide_in_from_bottom);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                setMaskBackground(true);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
            }
        });

        findViewById(R.id.timerLayout).startAnimation(animation);
    }

    /**
     * Hides the time panel after its slide-out. The range text is written only by the mask branch
     * in onClick, so closing this way with back leaves timeText unchanged.
     */
    private void hideTimer() {
        setMaskBackground(false);
        Animation animation = AnimationUtils.loadAnimation(AddRestActivity.this, R.anim.slide_out_to_bottom);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                findViewById(R.id.timerLayout).setVisibility(View.GONE);
            }
        });
        findViewById(R.id.timerLayout).startAnimation(animation);
    }

    /**
     * Starts the panel from the committed tags. yixuanModel is rebuilt from tags, and every
     * isChoose flag is cleared, so the chips reflect only the committed set. Leaving without
     * labelFinish discards panel edits, because tags is untouched until then.
     */
    private void showLabel(){
        yixuanModel=new RestLableMoedlItem("yixuan","已选标签");
        for (RestLableMoedlItem item:labelList){
            for (RestLabelDetailModelItem detailModelItem:item.getContent()){
                detailModelItem.setIsChoose(false);
            }
        }
        for (TagModelItem tag:tags){
            if(tag.getType().equals("tag")) {
                yixuanModel.addContent(new RestLabelDetailModelItem(tag.getId(), tag.getName(), true));
            }
        }
        initLabel();
        labelAdapter.notifyDataSetChanged();
        findViewById(R.id.labelListLayout).setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(AddRestActivity.this, R.anim.slide_in_from_bottom);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                setMaskBackground(true);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
            }
        });

        findViewById(R.id.labelListLayout).startAnimation(animation);
    }

    private void hideLabel() {
        setMaskBackground(false);
        Animation animation = AnimationUtils.loadAnimation(AddRestActivity.this, R.anim.slide_out_to_bottom);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                findViewById(R.id.labelListLayout).setVisibility(View.GONE);
            }
        });
        findViewById(R.id.labelListLayout).startAnimation(animation);
    }

    /**
     * A single mask view serves all four panels. It fades in when a panel opens and goes GONE with
     * a fade-out when one closes.
     */
    private void setMaskBackground(boolean show) {
        if (show) {
            maskView.setVisibility(View.VISIBLE);
            maskView.startAnimation(AnimationUtils.loadAnimation(AddRestActivity.this, R.anim.fade_in));
        } else {
            maskView.setVisibility(View.GONE);
            maskView.startAnimation(AnimationUtils.loadAnimation(AddRestActivity.this, R.anim.fade_out_exit));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // New photos replace the trailing "add" tile, are appended in reverse order of the
        // chooser's array, and the tile is re-added; for example, [add] with selection [a, b]
        // becomes [b, a, add]. Every item's isLoad is reset so the grid decodes all of them again.
        if (requestCode == PHOTE_REQUEST_ALBUM && resultCode == RESULT_OK && null != data) {
            String[] select = data.getStringArrayExtra("select");
            if (restList.size() != 0 && restList.get(restList.size() - 1).getType().equals("add")) {
                restList.remove(restList.get(restList.size() - 1));
            }

            for (int i = select.length - 1; i >= 0; i--) {
                restList.add(new NewNoteRestModelItem("rest", select[i], "", "", ""));
            }
            restList.add(new NewNoteRestModelItem("add", "", "", "", ""));
            for (NewNoteRestModelItem item:restList){
                item.setIsLoad(false);
            }
            // These are new objects, distinct from the ones just put in restList. Size and
            // description updates are copied to them by matching path.
            for (int i = select.length - 1; i >= 0; i--) {
                restModelItem.addRestItems(new NewNoteRestModelItem("rest", select[i], "", "", ""));
            }
            restListAdapter.notifyDataSetChanged();
        }

        if (requestCode == ADD_PIC_WORD && resultCode == RESULT_OK && null != data) {

            // The caption editor returns the photo's path, its new text and a delete flag. Items
            // are matched by path, because the grid list and the model hold different objects.
            boolean isDel = data.getBooleanExtra("isdel", false);
            String wordText = data.getStringExtra("text");
            String path = data.getStringExtra("path");

            // On delete, the grid entry is removed. A local model photo is removed outright, while
            // one with a server id stays in the model with del set to "1".
            if (isDel) {
                for (int i = restList.size() - 1; i >= 0; i--) {
                    NewNoteRestModelItem n = restList.get(i);
                    if (n.getType().equals("rest") && n.getValue().equals(path)) {
                        restList.remove(n);
                    }
                }
                if (restModelItem != null) {
                    for (int j = 0; j < restModelItem.getRestModelItems().size(); j++) {
                        NewNoteRestModelItem m = restModelItem.getRestModelItems().get(j);
                        if (m.getType().equals("rest") && m.getValue().equals(path)) {
                            if (TextUtils.isEmpty(m.getId())) {
                                restModelItem.getRestModelItems().remove(m);
                            }else {
                                restModelItem.getRestModelItems().get(j).setDel("1");
                            }
                        }
                    }
                }
                for (NewNoteRestModelItem item:restList){
                    item.setIsLoad(false);
                }
                restListAdapter.notifyDataSetChanged();
            } else {
                // The caption text is updated on every grid item and model item whose path
                // matches.
                for (NewNoteRestModelItem n : restList) {
                    if (n.getType().equals("rest") && n.getValue().equals(path)) {
                        n.setDesc(wordText);
                    }
                }
                for (NewNoteRestModelItem n : restModelItem.getRestModelItems()) {
                    if (n.getType().equals("rest") && n.getValue().equals(path)) {
                        n.setDesc(wordText);
                    }
                }
            }
        }

        if (requestCode == CHOOSE_CITY && resultCode == RESULT_OK && null != data) {
            // The city changes only when the picker reports a change. A cancelled or
            // unchanged selection leaves the current one.
            if(data.getBooleanExtra("ischange", false)) {
                ((TextView)findViewById(R.id.cityText)).setText(data.getStringExtra("cityName"));
                cityName = data.getStringExtra("cityName");
                cityId = data.getStringExtra("cityId");
            }
        }
        // Results for other request codes go to the superclass after the cases above are handled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Marks as uploaded each not-yet-uploaded model photo whose file key equals the reported key,
     * then shows the count as cur + 1 of count, so cur 0 of 3 reads 1/3.
     */
    @Override
    public void onProgress(String key, int cur, int count, UploadController controller) {
        Log.d("upload state", "cur" + Integer.toString(cur));
        for (int i = 0; i < restModelItem.getRestModelItems().size(); i++) {
            if (!restModelItem.getRestModelItems().get(i).isUpload()&&restModelItem.getRestModelItems().get(i).getType().equals("rest")) {
                if (UploadController.getKeyofFile(restModelItem.getRestModelItems().get(i).getValue()).equals(key)) {
                    restModelItem.getRestModelItems().get(i).setIsUpload(true);
                }
            }
        }
        dialog.show("正在上传图片:" + (cur + 1) + "/" + count+"张");
    }

    /**
     * When every photo is uploaded, the progress dialog closes and the post is built from the
     * model's current content and sent. Its reply is handled in handleDataRequestTaskMessage.
     */
    @Override
    public void onSuccess(UploadController controller) {
        dialog.dismiss();
        String content = restModelItem.createPostContent();
        NewRestPostRequestModel model=new NewRestPostRequestModel(content);
        request(model);
    }

    @Override
    public void onFail(UploadController controller) {
        dialog.dismiss();
        Toast.makeText(AddRestActivity.this, "抱歉，发布失败，请稍后重试", Toast.LENGTH_SHORT).show();
    }

    /**
     * Set by a title tap to allow one mode switch during the flip, and cleared as soon as setHint
     * runs.
     */
    private boolean enablefresh=false;

    /**
     * The mode switches on the first animation tick strictly between 0.5 and 1; for example, ticks
     * 0.3, 0.52 and 0.8 switch once, at 0.52. If no tick falls in that range, the mode does not
     * change.
     */
    @Override
    public void interpolatedTime(float interpolatedTime) {
        if (enablefresh) {
            if (interpolatedTime > 0.5f && interpolatedTime < 1) {
                setHint();
                enablefresh=false;
            }
        }
    }

    /**
     * updateUI is given the new mode before isRecommend is flipped, so it draws the target mode.
     * The tag rows are not rebuilt here and keep their colours until the next initChildViews or
     * initLabel call.
     */
    private void setHint() {
        updateUI(!isRecommend);
        isRecommend=!isRecommend;
    }

}

/*
 * Shows one restaurant entry fetched by the id passed to open(). onCreate builds the views and
 * sends a NewRestShowRequestModel. handleDataRequestTaskMessage parses the reply into
 * modelItemBase and hands it to parseData, which fills the header, the list, the bottom bar, the
 * favorite state and the donation panel. The adapter in initView draws a mixed list of photo,
 * detail and related-entry rows from `list`. The click listeners share modelItemBase, favItem,
 * isFav, favNum, mode and isPayed with parseData. They read that state, so they rely on parseData
 * having run first.
 */
package com.selreza.android.note;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.adapter.BeanAdapter;
import com.selreza.android.chat.ChatActivity;
import com.selreza.android.common.Common;
import com.selreza.android.list.ListMapActivity;
import com.selreza.android.main.PersonShowActivity;
import com.selreza.android.model.FavHttpDelRequestModel;
import com.selreza.android.model.FavRequestModel;
import com.selreza.android.model.Item.FavHttpRequestModel;
import com.selreza.android.model.Item.FavModelItem;
import com.selreza.android.model.Item.PoiModelItem;
import com.selreza.android.model.Item.RestLabelDetailModelItem;
import com.selreza.android.model.Item.UserLableModelItem;
import com.selreza.android.model.NewNoteDeleteRequestModel;
import com.selreza.android.note.model.NewNoteModelItemForShow;
import com.selreza.android.note.model.NewNoteRestModelItem;
import com.selreza.android.note.model.NewRestFxModelItem;
import com.selreza.android.note.model.NewRestShowModelItem;
import com.selreza.android.note.model.NewRestShowRequestModel;
import com.selreza.android.note.model.NewRestTuijianModelItem;
import com.selreza.android.pay.PayConfirmActivity;
import com.selreza.android.personal.account.AccountActivity;
import com.selreza.android.request.RequestController;
import com.selreza.android.rest.model.NewRestDSModelItem;
import com.selreza.android.ui.FaceConversionUtil;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.XListView;
import com.selreza.android.ui.YWFlowLayout;
import com.selreza.android.utils.UrlConnect;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.utils.DPIUtil;
import com.selreza.android.selreza_sdk.base.utils.MobClickEventUtils;
import com.selreza.android.selreza_sdk.base.utils.StringUtils;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NewRestShowActivity extends SelrezaBaseActivity {

    /**
     * Created in initView over `list`. It picks a row layout from the class of each item rather
     * than from a view-type count.
     */
    private BeanAdapter adapter;
    /**
     * Rows of several model classes mixed together. parseData clears this list and refills it in a
     * fixed order: photos, then the entry itself, then the tuijian items, then the user rests.
     */
    private ArrayList<JsonModelItem> list = new ArrayList<JsonModelItem>();
    private XListView listView;
    /**
     * Entry id from the launching intent. It is reused for the show request, the share link, the
     * comment list, the favorite requests and the donation payment.
     */
    private String id;
    /**
     * Stays null until the first successful show response is parsed. Most listeners dereference
     * it, so they assume loading has finished.
     */
    private NewRestShowModelItem modelItemBase;
    private View headerView;
    private LinearLayout headerLayout;
    private View delBtn, editBtn;
    /**
     * Rebuilt from modelItemBase on every edit tap, so the editor always receives the values of
     * the last load.
     */
    private NewNoteModelItemForShow editModel;
    /**
     * Request code for the edit screen. When onActivityResult sees it, the page is reloaded
     * whatever the result code.
     */
    private static final int EDIT_REST = 10086;
    private ImageView favBtn;
    /**
     * Stays null until parseData builds it from the loaded entry. The share and favorite buttons
     * return early while it is null, which keeps them inert before loading.
     */
    private FavModelItem favItem;
    /**
     * Mirrors whether favItem is in the local favorite store. It is read in parseData and flipped
     * locally on each favorite tap.
     */
    private boolean isFav;
    private View shareBtn;
    private String name;
    private YWFlowLayout mFlowLayout;
    /**
     * Displayed favorite count. parseData seeds it from the server value, and each favorite tap
     * then steps it locally without waiting for a reply.
     */
    private int favNum = 0;
    /**
     * Empty until parseData sets it to "tuijian" or "tucao" from the isRecommend flag. Colours,
     * icons and tag backgrounds all branch on it.
     */
    private String mode = "";
    /**
     * Set when the loaded entry reports an earlier payment with a parseable fee. It decides which
     * donation icon shows when the panel is closed.
     */
    private boolean isPayed = false;
    private View restDownLayout;
    /**
     * True while the dropdown under the more button counts as closed. It flips at the start of
     * each slide animation, not at its end.
     */
    private boolean isHide = true;
    /**
     * Dimming layer placed behind the donation panel. setMaskBackground shows and hides it.
     */
    private LinearLayout maskView ;

    /**
     * Picks one of four drawables from mode and isFav. Any mode other than "tucao", including the
     * empty string before loading, uses the tuijian pair.
     */
    public void updateFavBtnState() {
        if(mode.equals("tucao")) {
            favBtn.setImageResource(isFav ? R.drawable.shoucang_tucao: R.drawable.shoucang_tucao_un);
        } else {
            favBtn.setImageResource(isFav ? R.drawable.shoucang_tuijian: R.drawable.shoucang_un);
        }
    }

    /**
     * Puts only the "id" extra on the intent. onCreate reads it back under the same key.
     */
    public static void open(Context context, String id) {
        Intent intent = new Intent(context, NewRestShowActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extra is missing, id stays null and the show request is still sent with it. Any
        // exception while reading the intent is swallowed.
        if (getIntent() != null) {
            try {
                id = getIntent().getStringExtra("id");
            } catch (Exception e) {
            }

        }

        // initView has to run before makeRequest, because the response handler writes into views
        // and fields that initView creates.
        initView();
        makeRequest(0);
    }

    /**
     * A cachetype of 0 selects REQUESTTYPE_HTTP and any other value selects
     * REQUESTTYPE_HTTP_GETMORE. Every call in this class passes 0. The reply comes back through
     * mDataRequestHandler into handleDataRequestTaskMessage.
     */
    public void makeRequest(int cachetype) {
        NewRestShowRequestModel model = new NewRestShowRequestModel(id);
        RequestController.requestData(model, (cachetype == 0) ? RequestController.REQUESTTYPE_HTTP : RequestController.REQUESTTYPE_HTTP_GETMORE,
                mDataRequestHandler);
    }
    /**
     * Recolours the header and the bottom bar for the given mode. Any string other than the two
     * handled values changes nothing. Both branches call initChildViews, so modelItemBase must
     * already be loaded. parseData guarantees this by calling here only after its null check.
     */
    public void updateUI(String mode) {
        if(mode.equals("tuijian")) {
            headerView.findViewById(R.id.authorLayout).setBackgroundColor(getResources().getColor(R.color.white));
            ((TextView) headerView.findViewById(R.id.authorName)).setTextColor(getResources().getColor(R.color.blackFont));
            ((TextView) headerView.findViewById(R.id.authorLabel)).setTextColor(getResources().getColor(R.color.fontColor));
            ((TextView) headerView.findViewById(R.id.tuijianText)).setTextColor(getResources().getColor(R.color.blackFont));
            ((TextView) headerView.findViewById(R.id.tuijianText)).setText("推荐了这家餐厅");
            ((ImageView) headerView.findViewById(R.id.k_star_1)).setImageDrawable(getResources().getDrawable(R.drawable.rest_tuijian));
            ((ImageView) headerView. findViewById(R.id.k_star_2)).setImageDrawable(getResources().getDrawable(R.drawable.rest_tuijian));
            ((ImageView)headerView. findViewById(R.id.k_star_3)).setImageDrawable(getResources().getDrawable(R.drawable.rest_tuijian));
            ((ImageView) headerView.findViewById(R.id.k_star_4)).setImageDrawable(getResources().getDrawable(R.drawable.rest_tuijian));
            ((ImageView) headerView.findViewById(R.id.k_star_5)).setImageDrawable(getResources().getDrawable(R.drawable.rest_tuijian));
            headerView.findViewById(R.id.labelLayout).setBackgroundColor(getResources().getColor(R.color.white));
            // Rebuilds the label tags so their backgrounds and text colour follow the mode just
            // applied. initChildViews clears mFlowLayout first, so calling it again from parseData
            // does not duplicate tags.
            initChildViews();
            //bottom
            ((ImageView)findViewById(R.id.rest_comment_button)).setImageDrawable(getResources().getDrawable(R.drawable.comment_tuijian));
            // The rest of this branch styles the bottom action bar, which lives in the activity
            // layout rather than in headerView. That is why it uses the activity's own
            // findViewById.
            findViewById(R.id.dashangLayout).setBackgroundColor(getResources().getColor(R.color.white));
            ((TextView)findViewById(R.id.shoucangNum)).setTextColor(getResources().getColor(R.color.fontColor));
            ((TextView)findViewById(R.id.commentNum)).setTextColor(getResources().getColor(R.color.fontColor));

        } else if(mode.equals("tucao")) {
            // Mirror of the tuijian branch, using the darker show3/show2 backgrounds and white
            // text.
            headerView.findViewById(R.id.authorLayout).setBackgroundColor(getResources().getColor(R.color.show3));
            ((TextView) headerView.findViewById(R.id.authorLabel)).setTextColor(getResources().getColor(R.color.fontColor_w));
            ((TextView) headerView.findViewById(R.id.authorName)).setTextColor(getResources().getColor(R.color.white));
            ((TextView) headerView.findViewById(R.id.tuijianText)).setTextColor(getResources().getColor(R.color.white));
            ((TextView) headerView.findViewById(R.id.tuijianText)).setText("吐槽了这家餐厅");
            ((ImageView) headerView.findViewById(R.id.k_star_1)).setImageDrawable(getResources().getDrawable(R.drawable.rest_tucao));
            ((ImageView) headerView. findViewById(R.id.k_star_2)).setImageDrawable(getResources().getDrawable(R.drawable.rest_tucao));
            ((ImageView)headerView. findViewById(R.id.k_star_3)).setImageDrawable(getResources().getDrawable(R.drawable.rest_tucao));
            ((ImageView) headerView.findViewById(R.id.k_star_4)).setImageDrawable(getResources().getDrawable(R.drawable.rest_tucao));
            ((ImageView) headerView.findViewById(R.id.k_star_5)).setImageDrawable(getResources().getDrawable(R.drawable.rest_tucao));
            headerView.findViewById(R.id.labelLayout).setBackgroundColor(getResources().getColor(R.color.show2));
            initChildViews();
            //bottom
            ((ImageView)findViewById(R.id.rest_comment_button)).setImageDrawable(getResources().getDrawable(R.drawable.comment_tucao));
            // Bottom bar colours for this mode, again looked up on the activity layout.
            findViewById(R.id.dashangLayout).setBackgroundColor(getResources().getColor(R.color.show3));
            ((TextView)findViewById(R.id.shoucangNum)).setTextColor(getResources().getColor(R.color.white));
            ((TextView)findViewById(R.id.commentNum)).setTextColor(getResources().getColor(R.color.white));

        }
    }

    /**
     * Back closes the topmost overlay first: the donation panel, then the dropdown, and only then
     * the activity. A single press closes at most one overlay.
     */
    @Override
    public void onBackPressed() {
        if(findViewById(R.id.hongbaoLayout).isShown()) {
            hideHongbao();
        } else if(restDownLayout.isShown()){
            hideChoose();
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * The view is made visible before its slide-in so the animation has something to draw. isHide
     * is cleared at once, so the next tap on the more button closes it even mid-animation.
     */
    private void showChoose(){
        restDownLayout.setVisibility(View.VISIBLE);
        isHide = false;
        Animation up = AnimationUtils.loadAnimation(NewRestShowActivity.this, R.anim.slide_in_from_top);
        up.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The listener attached above is empty, so the dropdown simply stays visible after sliding
        // in.
        restDownLayout.startAnimation(up);

    }

    /**
     * Unlike showChoose, the view stays visible during the slide-out and becomes GONE only in
     * onAnimationEnd. Hiding it earlier would cut the animation off.
     */
    private void hideChoose(){
        isHide = true;
        Animation up = AnimationUtils.loadAnimation(NewRestShowActivity.this, R.anim.slide_out_to_top);
        up.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs when the slide-out ends. Until then restDownLayout.isShown() still returns
                // true.
                restDownLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        restDownLayout.startAnimation(up);

    }

    /**
     * Inflates the page and wires every static listener. Listeners that read modelItemBase or
     * favItem only work once parseData has filled them.
     */
    private void initView() {
        setContentView(R.layout.new_rest_show_layout);
        maskView = (LinearLayout)findViewById(R.id.note_bottom_mask_layout);

        // A tap on the dimming layer closes only the donation panel. The dropdown is not affected.
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(findViewById(R.id.hongbaoLayout).isShown()) {
                    hideHongbao();
                } 
            }
        });

        // The dropdown's two entries, city_down_1 and city_down_2, get their text and listeners
        // later in parseData, depending on who the viewer is.
        restDownLayout = (RelativeLayout)findViewById(R.id.rest_down);
        // The more button toggles the dropdown purely from isHide.
        findViewById(R.id.new_rest_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isHide) {
                    showChoose();
                } else {
                    hideChoose();
                }
            }
        });

        // 分享
        shareBtn = findViewById(R.id.rest_share_button);
        // Builds the share text from the loaded entry and passes it as both title and body, with
        // favItem's cover as the image and a link ending in the entry id.
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // favItem is null until parseData runs, so taps before loading do nothing.
                if (favItem == null) {
                    return;
                }
                // The viewer counts as the author only when both uids are present and equal. Any
                // exception, such as missing account info, falls back to false.
                boolean ismine = false;
                try {
                    ismine = Common._AccountInfo.getUid().equals(
                            modelItemBase.getAuthor().getUid());

                } catch (Exception e) {

                    ismine = false;
                }
                // The text opens with a first-person word for the author, or with the author's
                // name for anyone else. It then names the recommend or complain verb from
                // isRecommend == "1", the city and the restaurant name.
                String share = (ismine ? "我" : modelItemBase.getAuthor().getUname() )+ (modelItemBase.getIsRecommend().equals("1")? "推荐":"吐槽")+"了"+modelItemBase.getCity()+"的"+modelItemBase.getName()+"，快去围观赞赏吧^_^";
                openShare(share, share, null, favItem.getCover(),
                        "http://www.foodshare.example/urest/"+id);
            }
        });
        // 收藏
        favBtn = (ImageView) findViewById(R.id.rest_fav_button);
        // Toggles the favorite state optimistically. The local FavRequestModel store, the visible
        // count and the icon all change at once, while the server request is only sent off.
        favBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (favItem == null) {
                    return;
                }
                // Removing: the local store drops favItem and a delete request with TYPE_UREST and
                // the id is sent.
                if (isFav) {
                    FavRequestModel.getInstance().deleteRestFav(favItem);
                    // The count never goes below zero. At zero the label is left as it is.
                    if(favNum == 0){
                        favNum = 0;
                    } else {
                        favNum--;
                        ((TextView)findViewById(R.id.shoucangNum)).setText(favNum+"");

                    }
                    // Sent after the local store and the count have already changed. Its reply is
                    // not inspected in handleDataRequestTaskMessage.
                    request(new FavHttpDelRequestModel(FavHttpDelRequestModel.TYPE_UREST, id));
                } else {
                    // Adding, for example with favNum 4: the label shows 5, the local store gains
                    // favItem and an add request is sent.
                    favNum++;
                    ((TextView)findViewById(R.id.shoucangNum)).setText(favNum+"");
                    FavRequestModel.getInstance().addRestFav(favItem);
                    request(new FavHttpRequestModel(FavHttpRequestModel.TYPE_UREST, id));

                }
                // Flipped after both paths so that updateFavBtnState draws the new state.
                isFav = !isFav;
                updateFavBtnState();
            }
        });
        // Draws the default unfavorited icon before any data exists, because mode is still empty
        // and isFav false.
        updateFavBtnState();
       
        // Toggles the donation panel and its icon. While open, the active icon shows. On close,
        // the icon reverts to inactive unless a payment is known.
        findViewById(R.id.zanshangBtn).setOnClickListener(new View.OnClickListener() {
           
            @Override
            public void onClick(View v) {
                if(findViewById(R.id.hongbaoLayout).isShown()) {
                    hideHongbao();
                    // isPayed comes from parseData and reflects only the loaded entry. A payment
                    // confirmed in onActivityResult does not set it.
                    if(isPayed) {
                        ((ImageView)findViewById(R.id.zanshangBtn)).setImageDrawable(getResources().getDrawable(R.drawable.zanshang));

                    } else {
                        ((ImageView)findViewById(R.id.zanshangBtn)).setImageDrawable(getResources().getDrawable(R.drawable.zanshang_un));
                    }
                } else {
                    // showHongbao does nothing until modelItemBase is loaded, but the icon below
                    // is switched regardless.
                    showHongbao();
                    ((ImageView)findViewById(R.id.zanshangBtn)).setImageDrawable(getResources().getDrawable(R.drawable.zanshang));

                }
                
            }
        });
        
        
        // Holds the donor avatars. parseData empties it before adding, so reloads do not stack
        // duplicates.
        headerLayout = (LinearLayout)findViewById(R.id.headerLayout);

        // All six amount buttons share one listener, which reads the amount from each view's tag.
        findViewById(R.id.yiyuan).setOnClickListener(dsClickListener);
        findViewById(R.id.liangyuan).setOnClickListener(dsClickListener);
        findViewById(R.id.wuyuan).setOnClickListener(dsClickListener);
        findViewById(R.id.shiyuan).setOnClickListener(dsClickListener);
        findViewById(R.id.ershiyuan).setOnClickListener(dsClickListener);
        findViewById(R.id.wushiyuan).setOnClickListener(dsClickListener);


        // 餐厅顶部信息
        headerView = getLayoutInflater().inflate(
                R.layout.new_rest_show_header, null);
        
        // These two buttons get listeners whose bodies are empty. Editing and deleting are reached
        // through the dropdown entries set up in parseData.
        delBtn = findViewById(R.id.rest_del_button);
        editBtn = findViewById(R.id.rest_edit_button);

        // Opens the author's profile by uid taken from modelItemBase.
        headerView.findViewById(R.id.authorLayout).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PersonShowActivity.open(NewRestShowActivity.this,
                                modelItemBase.getAuthor().getUid());
                    }
                });
       

        editBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                
            }
        });
    
        delBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               
            }
        });


        // The field mapping arrays are empty and getView is fully overridden, so every row is
        // bound here from the item's class.
        adapter = new BeanAdapter(this, list, R.layout.new_rest_dish_item,
                new String[] {}, new int[] {}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view is reused only if it contains a view id unique to the needed
                // layout (picImage, res_addr_layout2, titleLayout_tuijian or titleLayout).
                // Otherwise a fresh row is inflated, so a row of one type is never rebound as
                // another.
                View convert = convertView;
                if (list.get(position) instanceof NewNoteRestModelItem) {
                    if (convert == null
                            || convert.findViewById(R.id.picImage) == null) {
                        convert = getLayoutInflater().inflate(
                                R.layout.new_rest_dish_item, null);
                    }

                    final NewNoteRestModelItem noteRestModelItem = (NewNoteRestModelItem) list
                            .get(position);

                    WebImageView picImage = ((WebImageView) convert
                            .findViewById(R.id.picImage));
                    // The image keeps the photo's proportions through width divided by height. For
                    // example, w 600 and h 400 give a ratio of 1.5.
                    picImage.setImageUrl(noteRestModelItem.getValue());
                    ((WebImageView) convert.findViewById(R.id.picImage))
                            .setRatio(Float.valueOf(noteRestModelItem.getW())
                                    / Float.valueOf(noteRestModelItem.getH()));

                    // With no description the whole text block is hidden. With one, the text goes
                    // through FaceConversionUtil into a SpannableString before display.
                    if(TextUtils.isEmpty(noteRestModelItem.getDesc())) {
                    	convert.findViewById(R.id.textLayout).setVisibility(View.GONE);
                    	} else {
                    		convert.findViewById(R.id.textLayout).setVisibility(View.VISIBLE);
                    		SpannableString spannableString = FaceConversionUtil
                                    .getInstace()
                                    .getExpressionString(NewRestShowActivity.this,
                                            noteRestModelItem.getDesc());
                             ((TextView) convert.findViewById(R.id.picText)).setText
                            (spannableString);
                    	}
                } else if (list.get(position) instanceof NewRestShowModelItem) {
                    // The single detail row, which is modelItemBase itself inserted into the list
                    // by parseData.
                    if (convert == null
                            || convert.findViewById(R.id.res_addr_layout2) == null) {
                        convert = getLayoutInflater().inflate(
                                R.layout.new_rest_detai_item, null);
                    }

                    final NewRestShowModelItem modelItem = (NewRestShowModelItem) list
                            .get(position);
                    // Each detail field shows a fixed placeholder when empty. The type and
                    // facility lines keep their caption prefix either way.
                    if (TextUtils.isEmpty(modelItem.getAddress())) {
                        ((TextView) convert.findViewById(R.id.restAddress))
                        .setText("暂无");
                    } else {
                        ((TextView) convert.findViewById(R.id.restAddress))
                        .setText(modelItem.getAddress());
                    }

                    // Tapping the address opens a map centred on this one entry.
                    convert.findViewById(R.id.res_addr_layout2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A latitude or longitude of exactly 0 counts as having no location.
                            if(modelItem.getLat() == 0 || modelItem.getLng() == 0) {
                                return;
                            }
                            // Double.equals treats NaN as equal to NaN, unlike ==, so this catches
                            // a NaN coordinate.
                            if(new Double(modelItem.getLng()).equals(Double.NaN) || new Double(modelItem.getLat()).equals(Double.NaN)) {
                                return;
                            }
                            // The type is set to "2" on the item itself before it is passed to the
                            // map as the list's only PoiModelItem.
                            modelItem.setType(2+"");
                            ArrayList<PoiModelItem> listPoi = new ArrayList<PoiModelItem>();
                                listPoi.add(
                                        modelItem);
                                ListMapActivity.open(NewRestShowActivity.this,
                                        listPoi, modelItem.getName(), modelItem.isInChina(), false, true);
                        }
                    });
                    if (TextUtils.isEmpty(modelItem.getPrice())) {
                        ((TextView) convert.findViewById(R.id.restCost))
                        .setText("暂无");
                    } else {
                        ((TextView) convert.findViewById(R.id.restCost))
                        .setText(modelItem.getPrice());
                    }

                    if (TextUtils.isEmpty(modelItem.getShops())) {
                        ((TextView) convert.findViewById(R.id.rest_time_tv))
                        .setText("暂无");
                    } else {
                        ((TextView) convert.findViewById(R.id.rest_time_tv))
                        .setText(modelItem.getShops());
                    }
                    if (TextUtils.isEmpty(modelItem.getPhone())) {
                        ((TextView) convert.findViewById(R.id.restTele))
                        .setText("暂无");
                    } else {
                        ((TextView) convert.findViewById(R.id.restTele))
                        .setText(modelItem.getPhone());
                    }
                    if (TextUtils.isEmpty(modelItem.getClass1())) {
                        ((TextView) convert.findViewById(R.id.restClass))
                        .setText("餐厅类型: "+"暂无");
                    } else {
                        ((TextView) convert.findViewById(R.id.restClass))
                        .setText("餐厅类型: "+modelItem.getClass1());
                    }
                    if (TextUtils.isEmpty(modelItem.getServer())) {
                        ((TextView) convert.findViewById(R.id.restSheshi))
                        .setText("服务设施"+": "+"暂无");
                    } else {
                        ((TextView) convert.findViewById(R.id.restSheshi))
                        .setText("服务设施"+": "+modelItem.getServer());
                    }



                } else if (list.get(position) instanceof NewRestTuijianModelItem) {
                    // Related tuijian entries, each carrying its own author.
                    if (convert == null
                            || convert.findViewById(R.id.titleLayout_tuijian) == null) {
                        convert = getLayoutInflater().inflate(
                                R.layout.new_rest_tuijian_item, null);
                    }

                    final NewRestTuijianModelItem modelItem = (NewRestTuijianModelItem) list
                            .get(position);
                    // Only the item flagged first shows the section title, so the group gets one
                    // heading.
                    if (modelItem.isFirst()) {
                        convert.findViewById(R.id.titleLayout_tuijian).setVisibility(
                                View.VISIBLE);
                    } else {
                        convert.findViewById(R.id.titleLayout_tuijian).setVisibility(
                                View.GONE);
                    }
                    // isRecommend "1" selects one icon and any other value the kulou_heibian icon,
                    // applied to all five rating slots.
                    if(modelItem.getIsRecommend().equals("1")) {
                        ((ImageView) (convert.findViewById(R.id.k_star_1))).setImageDrawable(getResources().getDrawable(R.drawable.rest_tuijian));
                        ((ImageView)(convert.findViewById(R.id.k_star_2))).setImageDrawable(getResources().getDrawable(R.drawable.rest_tuijian));
                        ((ImageView)(convert.findViewById(R.id.k_star_3))).setImageDrawable(getResources().getDrawable(R.drawable.rest_tuijian));
                        ((ImageView)(convert.findViewById(R.id.k_star_4))).setImageDrawable(getResources().getDrawable(R.drawable.rest_tuijian));
                        ((ImageView)(convert.findViewById(R.id.k_star_5))).setImageDrawable(getResources().getDrawable(R.drawable.rest_tuijian));

                    } else {
                        ((ImageView)(convert.findViewById(R.id.k_star_1))).setImageDrawable(getResources().getDrawable(R.drawable.kulou_heibian));
                        ((ImageView)(convert.findViewById(R.id.k_star_2))).setImageDrawable(getResources().getDrawable(R.drawable.kulou_heibian));
                        ((ImageView)(convert.findViewById(R.id.k_star_3))).setImageDrawable(getResources().getDrawable(R.drawable.kulou_heibian));
                        ((ImageView)(convert.findViewById(R.id.k_star_4))).setImageDrawable(getResources().getDrawable(R.drawable.kulou_heibian));
                        ((ImageView)(convert.findViewById(R.id.k_star_5))).setImageDrawable(getResources().getDrawable(R.drawable.kulou_heibian));
                    }
                    ((WebImageView) convert.findViewById(R.id.authorHeader))
                    .setImageUrl(modelItem.getAuthor().getHeader());
                    // The score shows that many icons counted from the right. For example, score 3
                    // keeps k_star_3..5 and hides k_star_1..2. A value outside 0–5 leaves
                    // visibility as it was.
                    switch (modelItem.getScore()) {
                    case 0:
                        convert.findViewById(R.id.k_star_1).setVisibility(View.GONE);
                        convert.findViewById(R.id.k_star_2).setVisibility(View.GONE);
                        convert.findViewById(R.id.k_star_3).setVisibility(View.GONE);
                        convert.findViewById(R.id.k_star_4).setVisibility(View.GONE);
                        convert.findViewById(R.id.k_star_5).setVisibility(View.GONE);
                        break;
                    case 1:
                        convert.findViewById(R.id.k_star_1).setVisibility(View.GONE);
                        convert.findViewById(R.id.k_star_2).setVisibility(View.GONE);
                        convert.findViewById(R.id.k_star_3).setVisibility(View.GONE);
                        convert.findViewById(R.id.k_star_4).setVisibility(View.GONE);
                        convert.findViewById(R.id.k_star_5).setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        convert.findViewById(R.id.k_star_1).setVisibility(View.GONE);
                        convert.findViewById(R.id.k_star_2).setVisibility(View.GONE);
                        convert.findViewById(R.id.k_star_3).setVisibility(View.GONE);
                        convert.findViewById(R.id.k_star_4).setVisibility(View.VISIBLE);
                        convert.findViewById(R.id.k_star_5).setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        convert.findViewById(R.id.k_star_1).setVisibility(View.GONE);
                        convert.findViewById(R.id.k_star_2).setVisibility(View.GONE);
                        convert.findViewById(R.id.k_star_3).setVisibility(View.VISIBLE);
                        convert.findViewById(R.id.k_star_4).setVisibility(View.VISIBLE);
                        convert.findViewById(R.id.k_star_5).setVisibility(View.VISIBLE);
                        break;
                        case 4:
                            convert.findViewById(R.id.k_star_1).setVisibility(View.GONE);
                            convert.findViewById(R.id.k_star_2).setVisibility(View.VISIBLE);
                        convert.findViewById(R.id.k_star_3).setVisibility(View.VISIBLE);
                            convert.findViewById(R.id.k_star_4).setVisibility(View.VISIBLE);
                            convert.findViewById(R.id.k_star_5).setVisibility(View.VISIBLE);
                        break;
                        case 5:
                            convert.findViewById(R.id.k_star_1).setVisibility(View.VISIBLE);
                            convert.findViewById(R.id.k_star_2).setVisibility(View.VISIBLE);
                        convert.findViewById(R.id.k_star_3).setVisibility(View.VISIBLE);
                            convert.findViewById(R.id.k_star_4).setVisibility(View.VISIBLE);
                            convert.findViewById(R.id.k_star_5).setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                    }
                    ((TextView) convert.findViewById(R.id.authorName))
                    .setText(modelItem.getAuthor().getUname());

                    ((TextView) convert.findViewById(R.id.restName))
                    .setText(modelItem.getName());
                    ((TextView) convert.findViewById(R.id.restDesc))
                    .setText(modelItem.getDesc());
                    // At most three thumbnails are filled. For example, five photos give size 3,
                    // and the first three URLs go to picImage1..3.
                    int size = 0;
                    if (modelItem.getRestModelItems().size() > 3) {
                        size = 3;
                    } else {
                        size = modelItem.getRestModelItems().size();
                        if(size == 0) {
                            convert.findViewById(R.id.picImage1).setVisibility(View.GONE);
                            convert.findViewById(R.id.picImage2).setVisibility(View.GONE);
                            convert.findViewById(R.id.picImage3).setVisibility(View.GONE);
                        } else if(size == 1) {
                            convert.findViewById(R.id.picImage1).setVisibility(View.VISIBLE);
                            convert.findViewById(R.id.picImage2).setVisibility(View.GONE);
                            convert.findViewById(R.id.picImage3).setVisibility(View.GONE);
                        }else if(size == 2) {
                            convert.findViewById(R.id.picImage1).setVisibility(View.VISIBLE);
                            convert.findViewById(R.id.picImage2).setVisibility(View.VISIBLE);
                            convert.findViewById(R.id.picImage3).setVisibility(View.GONE);

                        }else {
                            convert.findViewById(R.id.picImage1).setVisibility(View.VISIBLE);
                            convert.findViewById(R.id.picImage2).setVisibility(View.VISIBLE);
                            convert.findViewById(R.id.picImage3).setVisibility(View.VISIBLE);
                        }
                    }
                    // The thumbnail view is looked up by name, "picImage" plus i+1, through
                    // getIdentifier instead of a fixed id.
                    for (int i = 0; i < size; i++) {
                        WebImageView imageView = (WebImageView) convert
                                .findViewById(getIdentifier("picImage"
                                        + (i + 1)));
                        imageView
                        .setImageUrl(modelItem
                                .getRestModelItems().get(i).getValue());
                    }

                    // The whole row opens the item's url through UrlConnect.
                    convert.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            UrlConnect.parseUrl(NewRestShowActivity.this,

                                    modelItem.getUrl());
                        }
                    });

                } else if(list.get(position) instanceof NewRestFxModelItem) {
                	 // The rows from getUserRests share this layout shape, but their section title
                	 // id is titleLayout.
                	 if (convert == null
                             || convert.findViewById(R.id.titleLayout) == null) {
                         convert = getLayoutInflater().inflate(
                                 R.layout.new_rest_fx_item, null);
                     }
                    // Unlike the tuijian row, this row shows the page author's avatar and name
                    // from modelItemBase, not from the item.
                    final NewRestFxModelItem modelItem = (NewRestFxModelItem) list
                            .get(position);
                    if (modelItem.isFirst()) {
                        convert.findViewById(R.id.titleLayout).setVisibility(
                                View.VISIBLE);
                    } else {
                        convert.findViewById(R.id.titleLayout).setVisibility(
                                View.GONE);
                    }
                    ((WebImageView) convert.findViewById(R.id.authorHeader))
                    .setImageUrl(modelItemBase.getAuthor().getHeader());
                    if (modelItem.getIsRecommend().equals("1")) {
                    	 ((ImageView) (convert.findViewById(R.id.k_star_1))).setImageDrawable(getResources().getDrawable(R.drawable.rest_tuijian));
                         ((ImageView)(convert.findViewById(R.id.k_star_2))).setImageDrawable(getResources().getDrawable(R.drawable.rest_tuijian));
                         ((ImageView)(convert.findViewById(R.id.k_star_3))).setImageDrawable(getResources().getDrawable(R.drawable.rest_tuijian));
                         ((ImageView)(convert.findViewById(R.id.k_star_4))).setImageDrawable(getResources().getDrawable(R.drawable.rest_tuijian));
                         ((ImageView)(convert.findViewById(R.id.k_star_5))).setImageDrawable(getResources().getDrawable(R.drawable.rest_tuijian));
                    } else {
                    	 ((ImageView)(convert.findViewById(R.id.k_star_1))).setImageDrawable(getResources().getDrawable(R.drawable.kulou_heibian));
                         ((ImageView)(convert.findViewById(R.id.k_star_2))).setImageDrawable(getResources().getDrawable(R.drawable.kulou_heibian));
                         ((ImageView)(convert.findViewById(R.id.k_star_3))).setImageDrawable(getResources().getDrawable(R.drawable.kulou_heibian));
                         ((ImageView)(convert.findViewById(R.id.k_star_4))).setImageDrawable(getResources().getDrawable(R.drawable.kulou_heibian));
                         ((ImageView)(convert.findViewById(R.id.k_star_5))).setImageDrawable(getResources().getDrawable(R.drawable.kulou_heibian));
                    }
                    // Same right-aligned mapping as the tuijian row. For example, score 2 keeps
                    // only k_star_4 and k_star_5.
                    switch (modelItem.getScore()) {
                    case 0:
                        convert.findViewById(R.id.k_star_1).setVisibility(View.GONE);
                        convert.findViewById(R.id.k_star_2).setVisibility(View.GONE);
                        convert.findViewById(R.id.k_star_3).setVisibility(View.GONE);
                        convert.findViewById(R.id.k_star_4).setVisibility(View.GONE);
                        convert.findViewById(R.id.k_star_5).setVisibility(View.GONE);
                        break;
                    case 1:
                        convert.findViewById(R.id.k_star_1).setVisibility(View.GONE);
                        convert.findViewById(R.id.k_star_2).setVisibility(View.GONE);
                        convert.findViewById(R.id.k_star_3).setVisibility(View.GONE);
                    convert.findViewById(R.id.k_star_4).setVisibility(View.GONE);
                        convert.findViewById(R.id.k_star_5).setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        convert.findViewById(R.id.k_star_1).setVisibility(View.GONE);
                        convert.findViewById(R.id.k_star_2).setVisibility(View.GONE);
                        convert.findViewById(R.id.k_star_3).setVisibility(View.GONE);
                    convert.findViewById(R.id.k_star_4).setVisibility(View.VISIBLE);
                        convert.findViewById(R.id.k_star_5).setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        convert.findViewById(R.id.k_star_1).setVisibility(View.GONE);
                        convert.findViewById(R.id.k_star_2).setVisibility(View.GONE);
                        convert.findViewById(R.id.k_star_3).setVisibility(View.VISIBLE);
                    convert.findViewById(R.id.k_star_4).setVisibility(View.VISIBLE);
                        convert.findViewById(R.id.k_star_5).setVisibility(View.VISIBLE);
                        break;
                        case 4:
                            convert.findViewById(R.id.k_star_1).setVisibility(View.GONE);
                            convert.findViewById(R.id.k_star_2).setVisibility(View.VISIBLE);
                        convert.findViewById(R.id.k_star_3).setVisibility(View.VISIBLE);
                            convert.findViewById(R.id.k_star_4).setVisibility(View.VISIBLE);
                            convert.findViewById(R.id.k_star_5).setVisibility(View.VISIBLE);
                        break;
                        case 5:
                            convert.findViewById(R.id.k_star_1).setVisibility(View.VISIBLE);
                            convert.findViewById(R.id.k_star_2).setVisibility(View.VISIBLE);
                        convert.findViewById(R.id.k_star_3).setVisibility(View.VISIBLE);
                            convert.findViewById(R.id.k_star_4).setVisibility(View.VISIBLE);
                            convert.findViewById(R.id.k_star_5).setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                    }
                    ((TextView) convert.findViewById(R.id.authorName))
                    .setText(modelItemBase.getAuthor().getUname());

                    ((TextView) convert.findViewById(R.id.restName))
                    .setText(modelItem.getName());
                    ((TextView) convert.findViewById(R.id.restDesc))
                    .setText(modelItem.getDesc());
                    // Same three-thumbnail cap as the tuijian row.
                    int size = 0;
                    if (modelItem.getRestModelItems().size() > 3) {
                        size = 3;
                    } else {
                        size = modelItem.getRestModelItems().size();
                        if(size == 0){
                            convert.findViewById(R.id.picImage1).setVisibility(View.GONE);
                            convert.findViewById(R.id.picImage2).setVisibility(View.GONE);
                            convert.findViewById(R.id.picImage3).setVisibility(View.GONE);
                        }else if(size == 1) {
                            convert.findViewById(R.id.picImage1).setVisibility(View.VISIBLE);
                            convert.findViewById(R.id.picImage2).setVisibility(View.GONE);
                            convert.findViewById(R.id.picImage3).setVisibility(View.GONE);
                        }else if(size == 2) {
                            convert.findViewById(R.id.picImage1).setVisibility(View.VISIBLE);
                            convert.findViewById(R.id.picImage2).setVisibility(View.VISIBLE);
                            convert.findViewById(R.id.picImage3).setVisibility(View.GONE);

                        }else {
                            convert.findViewById(R.id.picImage1).setVisibility(View.VISIBLE);
                            convert.findViewById(R.id.picImage2).setVisibility(View.VISIBLE);
                            convert.findViewById(R.id.picImage3).setVisibility(View.VISIBLE);
                        }
                    }
                    for (int i = 0; i < size; i++) {
                        WebImageView imageView = (WebImageView) convert
                                .findViewById(getIdentifier("picImage"
                                        + (i + 1)));
                        imageView
                        .setImageUrl(modelItem
                                .getRestModelItems().get(i).getValue());
                    }

                    convert.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            UrlConnect.parseUrl(NewRestShowActivity.this,

                                    modelItem.getUrl());
                        }
                    });
                }
                // For an item of any other class, convertView is returned as it was passed in.
                return convert;
            }
        };
        // The header's flow layout that initChildViews fills with label tags.
        mFlowLayout = (YWFlowLayout)headerView.findViewById(R.id.flowlayout);


        // Opens the comment list for this id with the "rest" kind.
        findViewById(R.id.conmmentLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentListActivity.open(NewRestShowActivity.this, id, "rest", false);
            }
        });


        listView = (XListView)findViewById(R.id.listview);
        // The header sits above every adapter row, so it stays at position 0 no matter what `list`
        // holds.
        listView.addHeaderView(headerView);
        // Pull-to-refresh and load-more are both switched off, so the page reloads only through
        // makeRequest.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {

            // Sends a new show request for the same id through the inherited request().
            @Override
            public void onRefresh() {
                request(new NewRestShowRequestModel(
                        id));
            }

            @Override
            public void onLoadMore() {
            }
        });

        // The back arrow calls finish() directly, so it skips the overlay closing done in
        // onBackPressed.
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setAdapter(adapter);
    }

    /**
     * Pays the author the amount stored in the tapped view's tag. A viewer who is not logged in is
     * sent to login instead and has to tap again.
     */
    private View.OnClickListener dsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(!Common.getLoginState()) {
                AccountActivity.open(NewRestShowActivity.this);
            } else {
                // The tag must be a numeric string. For example, a tag of "5" gives fee 5.0, and a
                // non-numeric tag makes Double.valueOf throw NumberFormatException.
                double fee = Double.valueOf((String)v.getTag());
                String fromuid = Common._AccountInfo.getUid();
                String touid =  modelItemBase.getAuthor().getUid();
                // The payer and payee uids and the entry id go to the payment screen. The payment
                // outcome comes back through onActivityResult.
                PayConfirmActivity.openForDashang(NewRestShowActivity.this, fromuid, touid, id, fee, "向"+modelItemBase.getAuthor().getUname()+"推荐的餐厅赞赏");
            }
        }
    };
    
    /**
     * Only runs once the entry is loaded. It closes the dropdown instantly and slides the panel up
     * from the bottom.
     */
    private void showHongbao() {
        if(modelItemBase != null) {
            restDownLayout.setVisibility(View.GONE);
            findViewById(R.id.hongbaoLayout).setVisibility(View.VISIBLE);
            Animation up = AnimationUtils.loadAnimation(NewRestShowActivity.this, R.anim.slide_in_from_bottom);
                       up.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                                // The mask fades in together with the panel's slide, not after it.
                                setMaskBackground(true);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
            findViewById(R.id.hongbaoLayout).startAnimation(up);
            
            
        }
    }

    /**
     * The mask goes away at once, while the panel becomes GONE only when its slide-out ends.
     * During the slide, isShown() still reports it visible.
     */
    private void hideHongbao() {
    
        setMaskBackground(false);
        Animation up = AnimationUtils.loadAnimation(NewRestShowActivity.this, R.anim.slide_out_to_bottom);
        up.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                findViewById(R.id.hongbaoLayout).setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        findViewById(R.id.hongbaoLayout).startAnimation(up);
         
    }

    /**
     * Visibility is set before the fade starts. When hiding, the view is already GONE as the
     * fade-out begins.
     */
    private void setMaskBackground(boolean isShow) {
        if (isShow) {
            maskView.setVisibility(View.VISIBLE);
            maskView.startAnimation(AnimationUtils.loadAnimation(NewRestShowActivity.this, R.anim.fade_in));
        } else {

            maskView.setVisibility(View.GONE);
            maskView.startAnimation(AnimationUtils.loadAnimation(NewRestShowActivity.this, R.anim.fade_out_exit));
        }
    }

    /**
     * Returning from another screen always finds the dropdown closed, and isHide is reset so the
     * next tap opens it.
     */
    @Override
    protected void onResume() {
        restDownLayout.setVisibility(View.GONE);
        isHide = true;
        super.onResume();
    }

    /**
     * Fills the whole page from modelItemBase. It runs after every successful show response, so
     * each step first clears what an earlier run added (donor avatars, tags, list rows).
     */
    public void parseData() {
        if(modelItemBase != null) {
            listView.setVisibility(View.VISIBLE);
            // Without this, every reload would append another set of donor avatars.
            headerLayout.removeAllViews();


           // Anything but "1" counts as "tucao".
           if(modelItemBase.getIsRecommend().equals("1")) {
                mode = "tuijian";
            }
            else {
                mode = "tucao";
            }
           // Must run after mode is set, since updateUI and the initChildViews it calls both read
           // the field.
           updateUI(mode);
            // favItem is built from this JSON. The cover is included only when the entry has at
            // least one photo, so favItem.getCover() may be absent.
            JSONObject favjson = new JSONObject();
            try {
                if(modelItemBase.getRestModelItems().size()!= 0)
                favjson.put("cover", modelItemBase.getRestModelItems().get(0).getValue());
                favjson.put("url", "selreza://urest/" + modelItemBase
                        .getId());
                favjson.put("title", modelItemBase.getName());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The dropdown's two entries depend on the viewer. The author gets edit and delete,
            // and everyone else gets correction and report.
            if (Common._AccountInfo != null && Common.getLoginState()) {

                if (Common._AccountInfo.getUid().equals(modelItemBase.getAuthor().getUid())) {
                    ((TextView) findViewById(R.id.city_down_1))
                            .setText("编辑");

                    // Copies the loaded fields into a NewNoteModelItemForShow and opens the editor
                    // with it.
                    findViewById(R.id.city_down_1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 编辑
                            editModel = new NewNoteModelItemForShow(
                                    "rest", modelItemBase.getName(),modelItemBase.getNewprice(),modelItemBase.getScore());
                            editModel.setCityId(modelItemBase.getCityid());
                            editModel.setId(modelItemBase.getId());
                            editModel.setCityName(modelItemBase.getCity());
                            editModel.setIsRecommend(modelItemBase
                                    .getIsRecommend());
                           
                            editModel.setRestAdd(modelItemBase.getAddress());
                            editModel.setDesc(modelItemBase.getDesc());
                            editModel.setTel(modelItemBase.getPhone());
                            editModel.setTime(modelItemBase.getShops());
                            editModel.setTagList(modelItemBase.getTagList());
                            editModel.setRestModelItems(modelItemBase
                                    .getRestModelItems());
 
                            editModel.setCaizhong(modelItemBase.getClassid());
                            editModel.setBizhong(modelItemBase.getMoneyid());
                            editModel.setServerList(modelItemBase.getServerList());

                            // Started with EDIT_REST, so onActivityResult reloads the page when
                            // the editor returns.
                            AddRestActivity.open(NewRestShowActivity.this, EDIT_REST, editModel,
                                    -1, true);
                        }
                    });

                    ((TextView) findViewById(R.id.city_down_2))
                            .setText("删除");

                    // Asks for confirmation and then sends the delete request. Its reply is
                    // handled in handleDataRequestTaskMessage.
                    findViewById(R.id.city_down_2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            new AlertDialog.Builder(NewRestShowActivity.this)
                                    .setTitle("提醒您")
                                    .setMessage("是否删除这个餐厅")
                                    .setPositiveButton("删除",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    // Sent with the "delrest" kind. Success finishes
                                                    // this activity.
                                                    request(new NewNoteDeleteRequestModel(
                                                            modelItemBase.getId(),
                                                            "delrest"));
                                                }
                                            }).setNegativeButton("取消", null).show();
                        }
                    });
                } else {
                    ((TextView) findViewById(R.id.city_down_1))
                            .setText("纠错");

                    // Opens a chat with kind 1 for a correction, passing the entry id, its name
                    // and the author's name.
                    findViewById(R.id.city_down_1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ChatActivity.open(NewRestShowActivity.this, "", "信息纠错", true, 1, modelItemBase.getId(), modelItemBase.getName(), modelItemBase.getAuthor().getUname());
                        }
                    });

                    ((TextView) findViewById(R.id.city_down_2))
                            .setText("举报");

                    // Same chat screen with kind 2 for a report.
                    findViewById(R.id.city_down_2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ChatActivity.open(NewRestShowActivity.this, "", "信息举报", true, 2, modelItemBase.getId(), modelItemBase.getName(), modelItemBase.getAuthor().getUname());
                        }
                    });
                }
            } else {
                ((TextView) findViewById(R.id.city_down_1))
                        .setText("纠错");

                // Login state is checked again at tap time, so a viewer who logged in after the
                // page loaded goes straight through.
                findViewById(R.id.city_down_1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 判断是否登录
                        if (Common.getLoginState()) {
                            ChatActivity.open(NewRestShowActivity.this, "", "信息纠错", true, 1, modelItemBase.getId(), modelItemBase.getName(), modelItemBase.getAuthor().getUname());
                        } else {
                            // 登录操作
                            AccountActivity.open(NewRestShowActivity.this, new AccountActivity.LoginListener() {
                                // After a successful login the correction chat opens directly, so
                                // the viewer does not have to tap again.
                                @Override
                                public void onSuccess() {
                                    ChatActivity.open(NewRestShowActivity.this, "", "信息纠错", true, 1, modelItemBase.getId(), modelItemBase.getName(), modelItemBase.getAuthor().getUname());
                                }

                                @Override
                                public void onFailed(String error) {
                                    // A failed or cancelled login only shows a toast.
                                    Toast.makeText(NewRestShowActivity.this, "请先进行登录哦", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                });

                ((TextView) findViewById(R.id.city_down_2))
                        .setText("举报");

                findViewById(R.id.city_down_2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 判断是否登录
                        if (Common.getLoginState()) {

                            ChatActivity.open(NewRestShowActivity.this, "", "信息举报", true, 2, modelItemBase.getId(), modelItemBase.getName(), modelItemBase.getAuthor().getUname());
                            // Leaves the listener once the report chat is open. The else branch
                            // below handles the logged-out case.
                            return;
                        } else {
                            // 登录操作
                            AccountActivity.open(NewRestShowActivity.this, new AccountActivity.LoginListener() {
                                @Override
                                public void onSuccess() {
                                    ChatActivity.open(NewRestShowActivity.this, "", "信息举报", true, 2, modelItemBase.getId(), modelItemBase.getName(), modelItemBase.getAuthor().getUname());
                                }

                                @Override
                                public void onFailed(String error) {
                                    Toast.makeText(NewRestShowActivity.this, "请先进行登录哦", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                });
            }
            // Replaces any earlier favItem, so share and favorite taps always use the latest load.
            favItem = new FavModelItem(favjson);
            // Favorite state comes from the local store, not from the server response.
            isFav = FavRequestModel.getInstance().isInFavRest(favItem);
            updateFavBtnState();
            // Every successful load records the entry in the local history.
            FavRequestModel.getInstance().addHistoryRest(favItem);
            // Cleared here and refilled further down, before notifyDataSetChanged.
            list.clear();
            ((TextView) findViewById(R.id.titleTv)).setText(modelItemBase
                    .getName());
            ((TextView)findViewById(R.id.commentNum)).setText(modelItemBase
                    .getComment()+"");
            ((TextView)findViewById(R.id.shoucangNum)).setText(modelItemBase
                    .getFav()+"");
            // Seeds favNum from the loaded count, so later favorite taps step from the server's
            // number.
            favNum = Integer.valueOf(modelItemBase.getFav());

            ((WebImageView) headerView.findViewById(R.id.authorHeader))
                    .setImageUrl(modelItemBase.getAuthor().getHeader());
            ((TextView) headerView.findViewById(R.id.authorName))
                    .setText(modelItemBase.getAuthor().getUname());
            // Only the first author label is shown. Without labels the view is hidden.
            if(modelItemBase.getAuthor().getLabelList().size() != 0) {
                ((TextView) headerView.findViewById(R.id.authorLabel))
                .setText(modelItemBase.getAuthor().getLabelList().get(0).getC_name());
            }
            else {
                headerView.findViewById(R.id.authorLabel).setVisibility(View.GONE);
            }

            // Status 2 shows the rejection block with its reason. Statuses 0 and 1 hide it, and
            // any other value leaves it as it was.
            if (modelItemBase.getStatus() == 1) {
                headerView.findViewById(R.id.jujueLayout).setVisibility(
                        View.GONE);

            } else if (modelItemBase.getStatus() == 0) {
                headerView.findViewById(R.id.jujueLayout).setVisibility(
                        View.GONE);
            } else if (modelItemBase.getStatus() == 2) {
                headerView.findViewById(R.id.jujueLayout).setVisibility(
                        View.VISIBLE);
                ((TextView) headerView.findViewById(R.id.jujueText))
                        .setText(modelItemBase.getLiyou());
            }
            // These drawables replace the ones updateUI set a moment earlier. In tucao mode the
            // header therefore ends up with kulou_baibian, not rest_tucao.
            if(modelItemBase.getIsRecommend().equals("1")) {
                ((ImageView) headerView.findViewById(R.id.k_star_1)).setImageDrawable(getResources().getDrawable(R.drawable.rest_tuijian));
                ((ImageView) headerView. findViewById(R.id.k_star_2)).setImageDrawable(getResources().getDrawable(R.drawable.rest_tuijian));
                ((ImageView)headerView. findViewById(R.id.k_star_3)).setImageDrawable(getResources().getDrawable(R.drawable.rest_tuijian));
                ((ImageView) headerView.findViewById(R.id.k_star_4)).setImageDrawable(getResources().getDrawable(R.drawable.rest_tuijian));
                ((ImageView) headerView.findViewById(R.id.k_star_5)).setImageDrawable(getResources().getDrawable(R.drawable.rest_tuijian));

            } else {
                ((ImageView)(headerView.findViewById(R.id.k_star_1))).setImageDrawable(getResources().getDrawable(R.drawable.kulou_baibian));
                ((ImageView)(headerView.findViewById(R.id.k_star_2))).setImageDrawable(getResources().getDrawable(R.drawable.kulou_baibian));
                ((ImageView)(headerView.findViewById(R.id.k_star_3))).setImageDrawable(getResources().getDrawable(R.drawable.kulou_baibian));
                ((ImageView)(headerView.findViewById(R.id.k_star_4))).setImageDrawable(getResources().getDrawable(R.drawable.kulou_baibian));
                ((ImageView)(headerView.findViewById(R.id.k_star_5))).setImageDrawable(getResources().getDrawable(R.drawable.kulou_baibian));
            }
            // Same right-aligned count as the list rows. For example, score 4 hides only k_star_1.
            switch (modelItemBase.getScore()) {
                case 0:
                   headerView.findViewById(R.id.k_star_1).setVisibility(View.GONE);
                    headerView.findViewById(R.id.k_star_2).setVisibility(View.GONE);
                    headerView.findViewById(R.id.k_star_3).setVisibility(View.GONE);
                    headerView.findViewById(R.id.k_star_4).setVisibility(View.GONE);
                    headerView.findViewById(R.id.k_star_5).setVisibility(View.GONE);
                    break;
                case 1:
                    headerView.findViewById(R.id.k_star_1).setVisibility(View.GONE);
                    headerView.findViewById(R.id.k_star_2).setVisibility(View.GONE);
                    headerView.findViewById(R.id.k_star_3).setVisibility(View.GONE);
                    headerView.findViewById(R.id.k_star_4).setVisibility(View.GONE);
                    headerView.findViewById(R.id.k_star_5).setVisibility(View.VISIBLE);
                    break;
                case 2:
                    headerView.findViewById(R.id.k_star_1).setVisibility(View.GONE);
                    headerView.findViewById(R.id.k_star_2).setVisibility(View.GONE);
                    headerView.findViewById(R.id.k_star_3).setVisibility(View.GONE);
                    headerView.findViewById(R.id.k_star_4).setVisibility(View.VISIBLE);
                    headerView.findViewById(R.id.k_star_5).setVisibility(View.VISIBLE);
                    break;
                case 3:
                    headerView.findViewById(R.id.k_star_1).setVisibility(View.GONE);
                    headerView.findViewById(R.id.k_star_2).setVisibility(View.GONE);
                    headerView.findViewById(R.id.k_star_3).setVisibility(View.VISIBLE);
                    headerView.findViewById(R.id.k_star_4).setVisibility(View.VISIBLE);
                    headerView.findViewById(R.id.k_star_5).setVisibility(View.VISIBLE);
                    break;
                    case 4:
                        headerView.findViewById(R.id.k_star_1).setVisibility(View.GONE);
                        headerView.findViewById(R.id.k_star_2).setVisibility(View.VISIBLE);
                    headerView.findViewById(R.id.k_star_3).setVisibility(View.VISIBLE);
                        headerView.findViewById(R.id.k_star_4).setVisibility(View.VISIBLE);
                        headerView.findViewById(R.id.k_star_5).setVisibility(View.VISIBLE);
                    break;
                    case 5:
                        headerView.findViewById(R.id.k_star_1).setVisibility(View.VISIBLE);
                        headerView.findViewById(R.id.k_star_2).setVisibility(View.VISIBLE);
                    headerView.findViewById(R.id.k_star_3).setVisibility(View.VISIBLE);
                        headerView.findViewById(R.id.k_star_4).setVisibility(View.VISIBLE);
                        headerView.findViewById(R.id.k_star_5).setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

            ((TextView) headerView.findViewById(R.id.restCost))
            .setText(modelItemBase.getPrice()+ "/人");
            // With no labels the tag area is hidden. Otherwise it is rebuilt.
            if(modelItemBase.getLabelList().size()== 0) {
                headerView.findViewById(R.id.labelLayout).setVisibility(View.GONE);
            }
            else {
                headerView.findViewById(R.id.labelLayout).setVisibility(View.VISIBLE);
                initChildViews();
            }
           
            // The description goes through FaceConversionUtil before it is shown, just like photo
            // captions.
            SpannableString spannableString = FaceConversionUtil
                    .getInstace()
                    .getExpressionString(NewRestShowActivity.this,
                            modelItemBase.getDesc());
            ((TextView)headerView.findViewById(R.id.liyou)).setText
                    (spannableString);

            // This order fixes the list: photos first, then the entry itself as the detail row,
            // then tuijian items, then user rests.
            if (modelItemBase.getRestModelItems().size() != 0) {
                list.addAll(modelItemBase.getRestModelItems());
            }
            list.add(modelItemBase);
            
            if (modelItemBase.getTuiJians().size() != 0) {
                list.addAll(modelItemBase.getTuiJians());
            }
            if (modelItemBase.getUserRests().size() != 0) {
                list.addAll(modelItemBase.getUserRests());
            }
            // The adapter is told only after the whole list has been rebuilt.
            adapter.notifyDataSetChanged();
            ((TextView)findViewById(R.id.hongbaoText)).setText("如果" +modelItemBase.getAuthor
                    ().getUname()+"分享的餐厅帮您成功品尝到了美味或者避开了坑，可以通过赞赏来" +
                    "表示感谢哦");
            // Both captions show the full donor count, while at most ten avatars are drawn.
            if(modelItemBase.getDsList()!= null) {
                ((TextView)findViewById(R.id.gongyouText)).setText("共有"+modelItemBase.getDsList().size()+"人赞赏");
                ((TextView)findViewById(R.id.yiyouzanshang)).setText("已经有"+
                    modelItemBase.getDsList().size()+"人赞赏");
                int size;
                // For example, 25 donors give captions with 25 and ten avatars.
                if(modelItemBase.getDsList().size()<=10) {
                     size = modelItemBase.getDsList().size();
                }else {
                     size =10;
                }
                for(int i=0;i<size;i++){
                    NewRestDSModelItem item = modelItemBase.getDsList().get(i);
                    View view = getLayoutInflater().inflate(R.layout.header_item,null);
                    // An empty header URL falls back to the bundled default avatar.
                    if(TextUtils.isEmpty(item.getFromUser().getHeader())){
                        ((WebImageView)view.findViewById(R.id.userHeader)).setDefaultBitmap(R.drawable.default_header);
                    } else {
                        ((WebImageView)view.findViewById(R.id.userHeader)).setImageUrl(item.getFromUser().getHeader());
                    }
                    // Each avatar is a 19dp square with a 10dp gap on its right, converted to
                    // pixels.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DPIUtil.dip2px(19), DPIUtil
                            .dip2px(19));
                    lp.setMargins(0, 0, DPIUtil.dip2px(10), 0);
                    view.setLayoutParams(lp);
                    headerLayout.addView(view);
                }
            } 
            // A payment switches the panel to its paid state. A missing or non-numeric fee leaves
            // isPayed and the panel unchanged.
            if (modelItemBase.getIspayed().equals("1")) {
                String fee = modelItemBase.getPayedFee();
                if(fee!= null) {
                    try {
                        // isPayed is set only after updatePayView succeeds, so a parse failure
                        // never marks the entry as paid.
                        this.updatePayView(Double.valueOf(fee));
                        isPayed = true;
                        ((ImageView)findViewById(R.id.zanshangBtn)).setImageDrawable(getResources().getDrawable(R.drawable.zanshang));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                isPayed = false;
            }


        }
    }

    // uiRequestState: 2 = success, 3/4 = failure
    @Override
    protected void handleDataRequestTaskMessage(int uiRequestState,
            DataRequestTask dataRequestTask) {
        // Only the success state (2) of the show request is handled. Failures leave the page as it
        // was.
        if (dataRequestTask.getModel() instanceof NewRestShowRequestModel) {
            switch (uiRequestState) {
                case 2:
                String txt = new String(dataRequestTask.getResponse());

                NewRestShowRequestModel xRequestModel = (NewRestShowRequestModel) dataRequestTask
                .getModel();
                xRequestModel.parseJson(txt, dataRequestTask);

                // Only the first parsed item is used as the page's entry.
                modelItemBase = (NewRestShowModelItem)xRequestModel.getModelItemList().get(0);
                parseData();
                break;
                default:
                break;
            }

        } else if (dataRequestTask.getModel() instanceof NewNoteDeleteRequestModel) {
            // Both failure states and a parse error show the same retry toast.
            switch (uiRequestState) {
                case 3:
                case 4:
                Toast.makeText(NewRestShowActivity.this, "删除失败，请重试",
                                Toast.LENGTH_SHORT).show();
                break;
                case 2:
                try {

                NewNoteDeleteRequestModel xRequestModel = (NewNoteDeleteRequestModel) dataRequestTask
                .getModel();
                xRequestModel.parseJson(
                new String(dataRequestTask.getResponse()), dataRequestTask);
                // Deletion counts as done only when the parsed response carries a non-empty note
                // id. The activity then closes.
                if (!TextUtils.isEmpty(xRequestModel.getNoteid())) {
                Toast.makeText(NewRestShowActivity.this, "删除成功", Toast.LENGTH_SHORT)
                .show();
                finish();
                } else {
                Toast.makeText(NewRestShowActivity.this, "删除失败，请重试", Toast.LENGTH_SHORT)
                .show();
                }
                } catch (Exception e) {

                    Toast.makeText(NewRestShowActivity.this, "删除失败，请重试", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
                default:
                break;
            }

        }
    }

    /**
     * Rebuilds the label tags. It clears first because both updateUI and parseData call it on each
     * load.
     */
    private void initChildViews() {
 
        mFlowLayout.removeAllViews();
        // One params object is shared by every tag: 20dp left margin, no right margin and 4dp
        // above and below.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = DPIUtil.dip2px(20);
        lp.rightMargin = 0;
        lp.topMargin = DPIUtil.dip2px(4);
        lp.bottomMargin = DPIUtil.dip2px(4);
        for(int i=0;i<modelItemBase.getLabelList().size();i++){
            RelativeLayout tag = (RelativeLayout)getLayoutInflater().inflate(R.layout.tag_item,null);
            RelativeLayout layout = (RelativeLayout)tag.findViewById(R.id.tagLayout);
            // The tag background is chosen by StringUtils.getIntFromStr(name) modulo 7. For
            // example, a result of 9 gives 2 and so tag3, or tag3t in tucao mode. A negative
            // result matches no case and keeps the layout's own background.
            switch(StringUtils.getIntFromStr(modelItemBase.getLabelList().get(i).getName())%7) {
                case 0:
                    if(mode.equals("tuijian")) {
                        layout.setBackgroundResource(R.drawable.tag1);
                    }
                    else{
                        layout.setBackgroundResource(R.drawable.tag1t);
                    }
                    break;
                case 1:
                    if(mode.equals("tuijian")) {
                        layout.setBackgroundResource(R.drawable.tag2);
                    }
                    else{
                        layout.setBackgroundResource(R.drawable.tag2t);
                    }
                    break;
                case 2:
                    if(mode.equals("tuijian")) {
                        layout.setBackgroundResource(R.drawable.tag3);
                    }
                    else{
                        layout.setBackgroundResource(R.drawable.tag3t);
                    }
                    break;
                case 3:
                    if(mode.equals("tuijian")) {
                        layout.setBackgroundResource(R.drawable.tag4);
                    }
                    else{
                        layout.setBackgroundResource(R.drawable.tag4t);
                    }
                    break;
                case 4:
                    if(mode.equals("tuijian")) {
                        layout.setBackgroundResource(R.drawable.tag5);
                    }
                    else{
                        layout.setBackgroundResource(R.drawable.tag5t);
                    }
                    break;

                case 5:
                    if(mode.equals("tuijian")) {
                        layout.setBackgroundResource(R.drawable.tag6);
                    }
                    else{
                        layout.setBackgroundResource(R.drawable.tag6t);
                    }
                    break;
                case 6:
                    if(mode.equals("tuijian")) {
                        layout.setBackgroundResource(R.drawable.tag7);
                    }
                    else{
                        layout.setBackgroundResource(R.drawable.tag7t);
                    }
                    break;
            }
            TextView textView = (TextView)tag.findViewById(R.id.tag_text);
            textView.setText(modelItemBase.getLabelList().get(i).getName());
            // Tag text colour follows the mode, so tags must be rebuilt whenever mode changes.
            if(mode.equals("tuijian")) {
                textView.setTextColor(getResources().getColor(R.color.fontColor_1));

            } else {
                textView.setTextColor(getResources().getColor(R.color.white));

            }
                textView.setGravity(Gravity.CENTER);
            mFlowLayout.addView(tag, lp);
        }

    }
    /**
     * Resolves an id name in this package at runtime. Resources.getIdentifier returns 0 when no
     * such id exists.
     */
    private int getIdentifier(String name) {
        return getResources().getIdentifier(name, "id", getPackageName());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The payment screen reports back under request code 100 with result code 10. The view
        // updates only when payok is true.
        if(requestCode==100&&resultCode==10){
            if(data!= null){
                // The fee defaults to 0 when the extra is missing.
                double fee = data.getDoubleExtra("fee", 0);
                boolean payedhong = data.getBooleanExtra("payok", false);
                if(payedhong){

                   this.updatePayView(fee);
                    Toast.makeText(NewRestShowActivity.this, "赞赏成功！您还可以去给分享者留言哦", Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (requestCode == EDIT_REST) {
            // The editor posts the change itself and closes without a result, so the page is
            // reloaded whenever it comes back.
            makeRequest(0);
        }

    }
    /**
     * Swaps the amount picker for the paid message. The fee is cast to int, so 5.9 shows as 5.
     */
    private void updatePayView(double fee) {
        findViewById(R.id.hongbaoDetailLayout).setVisibility(View.GONE);
        findViewById(R.id.hongbaoPayedLayout).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.hongbaoPayedText)).setText("您已经向该餐厅分享者赞赏了"+(int)fee+"元");
    }
    /**
     * Returns at once. When not logged in, it records the "mi_lc" event, opens login with empty
     * callbacks and returns false without waiting for the login result.
     */
    public boolean checkLogin() {
        boolean flag;
        if (Common.getLoginState()) {
            flag = true;
        } else {
            MobClickEventUtils.addEvent(this, "mi_lc", null);
            // 登录操作
            AccountActivity.open(this, new AccountActivity.LoginListener() {
                @Override
                public void onSuccess() {
                }


                @Override
                public void onFailed(String error) {
                }
            });
            flag = false;
        }
        return flag;
    }
}

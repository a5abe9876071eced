/*
 * Shows a city detail page: it loads one city's data by id, then fills in the name, cover image,
 * favourite toggle and between three and six label tiles, and offers a drop-down panel for
 * changing city plus a pull-up gesture that opens the restaurant list. onCreate stores the id and
 * isLocal extras and sends a cached request and an HTTP request before it builds the views. Parsed
 * responses arrive in handleDataRequestTaskMessage, which fills newCityModelItem and labelList and
 * then calls initLabel to bind them to the views. isLocal decides which set of views is used and
 * whether leaving hands the city back to the caller through finishSucc. Picking another city comes
 * back through onActivityResult, which requests data for the new id and sets isChange so that the
 * result can report it.
 */
package com.selreza.android.city;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.city.model.CityChooseModelItem;
import com.selreza.android.city.model.NewCityLabelModelItem;
import com.selreza.android.city.model.NewCityModelItem;
import com.selreza.android.city.model.NewCityRequestModel;
import com.selreza.android.lbs.LbsCitySelectActivity;
import com.selreza.android.model.FavHttpDelRequestModel;
import com.selreza.android.model.FavRequestModel;
import com.selreza.android.model.Item.FavHttpRequestModel;
import com.selreza.android.model.Item.FavModelItem;
import com.selreza.android.request.RequestController;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.UserDefineScrollView;
import com.selreza.android.utils.UrlConnect;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.utils.ConfigUtility;
import com.selreza.android.selreza_sdk.base.utils.MobClickEventUtils;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NewCityActivity extends SelrezaBaseActivity{

    private float DownX;
    private float DownY;
    private TextView newCityName;
    private TextView newCtiyNameEn;
    private WebImageView background;
    private ImageView new_city_up;
    private RelativeLayout layout;
    private UserDefineScrollView userDefineScrollView;
    private int nameTop;
    private boolean isHide = true;
    private RelativeLayout cityDownLayout;
    private ImageView favImage;
    private boolean isFav;
    private AnimationDrawable upDrawable;
    private String id;
    private boolean isMove = false;
    private boolean isLocal;//从local进的话为true
    private RelativeLayout favLayout;
    private boolean isChange;//标记是否改变了城市
    private FavModelItem favItem;
    /**
     * Holds only the labels whose isDisplay() is true. It is cleared and refilled on every parsed
     * response, and its size picks the tile layout in initLabel.
     */
    private ArrayList<NewCityLabelModelItem> labelList = new ArrayList<NewCityLabelModelItem>();


    /**
     * Passes the id and isLocal as extras, with isbottom set to the same value as islocal. Type
     * 101 starts the page for a result and casts con to Activity, so that call needs an Activity
     * context. Any other type, such as the 0 used by the short overload, starts it with no result.
     */
    public static void open(Context con, String id, boolean isLocal,int type) {
        Intent intent = new Intent(con, NewCityActivity.class);
        intent.putExtra("id", id);
        if (isLocal){
            intent.putExtra("islocal", true);
            intent.putExtra("isbottom", true);
        }
        else {
            intent.putExtra("islocal", false);
            intent.putExtra("isbottom", false);
        }
        if (type == 101) {
            ((Activity) con).startActivityForResult(intent, type);
        }else {
            con.startActivity(intent);
        }
    }

    public static void open(Context con, String id, boolean isLocal) {
        open(con, id, isLocal,0);
    }

    private CityChooseModelItem cityList;
    private NewCityModelItem newCityModelItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fetching the data and building the views both depend on id and isLocal, so both extras
        // are read first.
        id = getIntent().getStringExtra("id");

        isLocal = getIntent().getBooleanExtra("islocal",false);
        isChange = false;
        // The request goes out before initView runs. The views that initLabel fills are assigned
        // in initView.
        makeRequest(0);
        initView();
    }

    public void updateFavBtnState() {
        // Redraws the star from isFav alone, so it must be called after each change to isFav.
        favImage.setImageResource(isFav ? R.drawable.top_fav_1 : R.drawable.top_fav_1_un);
    }

    @Override
    protected void handleDataRequestTaskMessage(int msg, DataRequestTask task) {

        // Only responses for the city model are handled here. Everything else, and this one
        // afterwards, still goes to super.
        if(task.getModel() instanceof NewCityRequestModel){
            switch (msg) {
                // Message 2 is the one case acted on. The body is parsed as UTF-8, and an empty
                // item list leaves the page and labelList as they were.
                case 2:
                    NewCityRequestModel model = (NewCityRequestModel) task.getModel();
                    try {
                        model.parseJson(new String(task.getResponse(),
                                "UTF-8"), task);
                        if(model.getModelItemList().size() == 0){
                            break;
                        }
                        // Only the first item is used. cityName becomes non-null from here, so
                        // getCityName returns null until a response has been parsed.
                        newCityModelItem = (NewCityModelItem) model.getModelItemList().get(0);
                        cityName = newCityModelItem.getCityName();
                        labelList.clear();
                        for (JsonModelItem item: newCityModelItem.getLabelList()){
                            NewCityLabelModelItem label = (NewCityLabelModelItem) item;
                            if(label.isDisplay()){
                                labelList.add(label);
                            }
                        }

                        // Parse, cast and binding errors are printed and swallowed, so a bad
                        // response leaves the page showing whatever it showed before.
                        initLabel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        super.handleDataRequestTaskMessage(msg, task);
    }

    private String cityName ;

    /**
     * Returns null until the first successful response.
     */
    public String getCityName(){
        return cityName;
    }

    /**
     * Binds newCityModelItem to the views and does nothing while it is still null. The click
     * listeners are set again on every call, and setOnClickListener replaces the earlier ones, so
     * repeated responses do not stack handlers.
     */
    public void initLabel(){

        if(newCityModelItem != null){

            //收藏
            JSONObject favjson = new JSONObject();
            // The favourite entry is built from the cover, a city detail URL built from the city
            // id and the city name. Its membership in the local favourite store gives the starting
            // state of the star.
            try {
                favjson.put("cover", newCityModelItem.getCover());
                favjson.put("url", "selreza://city/detail/"+newCityModelItem.getCityId());
                favjson.put("title", newCityModelItem.getCityName());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            favItem = new  FavModelItem(favjson);
            isFav = FavRequestModel.getInstance().isInFavCity(favItem);
            updateFavBtnState();
            //标签

            if(labelList.size() == 3){
                findViewById(R.id.num3Layout).setVisibility(View.VISIBLE);
                findViewById(R.id.num4Layout).setVisibility(View.GONE);
                findViewById(R.id.num5Layout).setVisibility(View.GONE);
                findViewById(R.id.num6Layout).setVisibility(View.GONE);
                // View ids are looked up by name, using a prefix and a 1-based index. For example,
                // with three labels the second label binds threetext2, threeImage2 and
                // threelayout2. The layout must define every one of these ids, because a missing
                // name resolves to id 0 and the view lookup then finds nothing.
                for(int i=0;i<labelList.size();i++){
                    int num = i+1;
                    // The label is held in a final local so that each tile's listener opens its
                    // own label's URL rather than the last one in the loop.
                    final NewCityLabelModelItem cityLabelModelItem = labelList.get(i);
                    TextView TextView1 = (TextView) findViewById(getIdentifier("threetext" + num));
                    ImageView imageView = (ImageView) findViewById(getIdentifier("threeImage"+num));
                    updateIcon(cityLabelModelItem.getType(),imageView);
                    TextView1.setText(cityLabelModelItem.getTitle());
                    RelativeLayout layout = (RelativeLayout) findViewById(getIdentifier("threelayout"+num));
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);

                            UrlConnect.parseUrl(NewCityActivity.this, cityLabelModelItem.getUrl());

                        }
                    });
                }
            }
            else if (labelList.size() == 4){
                findViewById(R.id.num3Layout).setVisibility(View.GONE);
                findViewById(R.id.num4Layout).setVisibility(View.VISIBLE);
                findViewById(R.id.num5Layout).setVisibility(View.GONE);
                findViewById(R.id.num6Layout).setVisibility(View.GONE);
                for(int i=0;i<labelList.size();i++){
                    int num = i+1;
                    final NewCityLabelModelItem cityLabelModelItem = labelList.get(i);
                    TextView TextView1 = (TextView) findViewById(getIdentifier("fourtext" + num));
                    ImageView imageView = (ImageView) findViewById(getIdentifier("fourImage"+num));
                    updateIcon(cityLabelModelItem.getType(),imageView);
                    TextView1.setText(cityLabelModelItem.getTitle());
                    RelativeLayout layout = (RelativeLayout) findViewById(getIdentifier("fourlayout"+num));
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);

                            UrlConnect.parseUrl(NewCityActivity.this, cityLabelModelItem.getUrl());

                        }
                    });
                }
            }

            else if (labelList.size() == 5){
                findViewById(R.id.num3Layout).setVisibility(View.GONE);
                findViewById(R.id.num4Layout).setVisibility(View.GONE);
                findViewById(R.id.num5Layout).setVisibility(View.VISIBLE);
                findViewById(R.id.num6Layout).setVisibility(View.GONE);
                for(int i=0;i<labelList.size();i++){
                    int num = i+1;
                    final NewCityLabelModelItem cityLabelModelItem = labelList.get(i);
                    TextView TextView1 = (TextView) findViewById(getIdentifier("fivetext" + num));
                    ImageView imageView = (ImageView) findViewById(getIdentifier("fiveImage"+num));
                    updateIcon(cityLabelModelItem.getType(),imageView);
                    TextView1.setText(cityLabelModelItem.getTitle());
                    RelativeLayout layout = (RelativeLayout) findViewById(getIdentifier("fivelayout"+num));
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);

                            UrlConnect.parseUrl(NewCityActivity.this, cityLabelModelItem.getUrl());

                        }
                    });
                }
            }

            else if (labelList.size() == 6){
                findViewById(R.id.num3Layout).setVisibility(View.GONE);
                findViewById(R.id.num4Layout).setVisibility(View.GONE);
                findViewById(R.id.num5Layout).setVisibility(View.GONE);
                findViewById(R.id.num6Layout).setVisibility(View.VISIBLE);
                for(int i=0;i<labelList.size();i++){
                    int num = i+1;
                    final NewCityLabelModelItem cityLabelModelItem = labelList.get(i);
                    TextView TextView1 = (TextView) findViewById(getIdentifier("sixtext" + num));
                    ImageView imageView = (ImageView) findViewById(getIdentifier("sixImage"+num));
                    updateIcon(cityLabelModelItem.getType(),imageView);
                    RelativeLayout layout = (RelativeLayout) findViewById(getIdentifier("sixlayout"+num));
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);

                            UrlConnect.parseUrl(NewCityActivity.this, cityLabelModelItem.getUrl());

                        }
                    });
                    TextView1.setText(cityLabelModelItem.getTitle());


                }
            }

            // The English name is shown only for cities outside China. For cities in China it is
            // hidden.
            newCityName.setText(newCityModelItem.getCityName());
            if(newCityModelItem.isInChina()){
                newCtiyNameEn.setVisibility(View.GONE);
            }else{
                newCtiyNameEn.setVisibility(View.VISIBLE);
                newCtiyNameEn.setText(newCityModelItem.getCityNameEn());
            }

            background.setImageUrl(newCityModelItem.getCover());
            findViewById(R.id.new_city_more).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // isHide tracks the panel's state and switches the button between opening and
                    // closing it.
                    if(isHide){
                        showChoose();
                    }else{
                        hideChoose();
                    }
                }
            });
            //收藏功能
            favLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);

                    // favItem is null until initLabel has run once, so an early tap does nothing.
                    if (favItem == null)
                        return;
                    // Each branch logs an analytics event with the page id and a type ("1" for
                    // removing, "0" for adding). It then updates the local favourite store at once
                    // and sends the matching server request for the city id.
                    if (isFav) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("yw_id", id);
                        map.put("type", "1");
                        MobClickEventUtils.addEvent(NewCityActivity.this, "ci_fac", map);
                        FavRequestModel.getInstance().deleteCityFav(favItem);
                        request(new FavHttpDelRequestModel(FavHttpDelRequestModel.TYPE_CITY, newCityModelItem.getCityId()));

                    } else {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("yw_id", id);
                        map.put("type", "0");
                        MobClickEventUtils.addEvent(NewCityActivity.this, "ci_fac", map);
                        FavRequestModel.getInstance().addCityFav(favItem);
                        request(new FavHttpRequestModel(FavHttpRequestModel.TYPE_CITY, newCityModelItem.getCityId()));

                    }
                    // The flag is flipped right away and does not wait for the server reply, so
                    // the star reflects the local store.
                    isFav = !isFav;
                    updateFavBtnState();
                }
            });
            findViewById(R.id.city_change).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Request code 100 is the one onActivityResult checks for a chosen city. The
                    // panel is closed as the picker opens.
                    LbsCitySelectActivity.open(NewCityActivity.this, 100);
                    hideChoose();

                }
            });

        }

    }
    /**
     * isHide is cleared before the animation starts, so a second tap during the enter animation
     * already takes the hide branch.
     */
    private void showChoose(){
        isHide = false;
        cityDownLayout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.popup_enter);
        animation.setAnimationListener(new Animation.AnimationListener() {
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
        cityDownLayout.startAnimation(animation);

    }

    /**
     * The panel is only set to GONE when the exit animation ends, so it stays visible while it
     * slides out. isHide, however, becomes true at once.
     */
    private void hideChoose(){
        isHide = true;
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.popup_exit);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                cityDownLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        cityDownLayout.startAnimation(animation);
    }

    public void initView(){
        setContentView(R.layout.new_city_layout);
        layout = (RelativeLayout) findViewById(R.id.new_cityScrollLayout);
        // The first-start hint is shown only once. The flag is stored as false as soon as the hint
        // is displayed, not when it is dismissed.
        boolean isfirst = ConfigUtility.getBoolean("firstStartCity",true);
        if(isfirst){
            findViewById(R.id.city_xinshou).setVisibility(View.VISIBLE);
            findViewById(R.id.city_xinshou).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    findViewById(R.id.city_xinshou).setVisibility(View.GONE);
                }
            });
            ConfigUtility.putBoolean("firstStartCity",false);
        }else {
            findViewById(R.id.city_xinshou).setVisibility(View.GONE);
        }

        newCityName = (TextView) findViewById(R.id.new_city_name);
        isHide = true;
        if(isLocal){
            findViewById(R.id.city_local_image).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.city_local_image).setVisibility(View.GONE);
        }
        // isLocal picks between two parallel sets of views (the full panel, or the small one) for
        // the drop-down, the star and the favourite button. The top button icon is chosen the same
        // way.
        if(isLocal){
            cityDownLayout = (RelativeLayout) findViewById(R.id.city_down_ground);
            favImage = (ImageView) findViewById(R.id.city_fav_image);
            favLayout = (RelativeLayout) findViewById(R.id.city_fav_layout);
            ((ImageView) findViewById(R.id.new_city_up)).setImageResource(R.drawable.new_city_down);
        }else {
            cityDownLayout = (RelativeLayout) findViewById(R.id.city_down_ground_small);
            favImage = (ImageView) findViewById(R.id.city_fav_image_small);
            favLayout = (RelativeLayout) findViewById(R.id.city_fav_small_layout);
            ((ImageView) findViewById(R.id.new_city_up)).setImageResource(R.drawable.top_back_1);
        }
        newCtiyNameEn = (TextView) findViewById(R.id.new_city_name_en);
        background = (WebImageView) findViewById(R.id.new_city_image);
        // The field named new_city_up holds the view R.id.new_city_down, which gets the pull-up
        // animation drawable. The clickable R.id.new_city_up is a separate view.
        new_city_up = (ImageView) findViewById(R.id.new_city_down);
        findViewById(R.id.new_city_up).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                if(isLocal && newCityModelItem != null){
                    // finishSucc reads the city name from newCityModelItem, so this path is taken
                    // only once a response has been parsed. onBackPressed does the same.
                    finishSucc(id,newCityModelItem.getCityName());
                }
                else {
                    finish();
                }



            }
        });

        nameTop = layout.getTop();
        upDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.new_city_up_animation);
        new_city_up.setImageDrawable(upDrawable);
        userDefineScrollView = (UserDefineScrollView) findViewById(R.id.set_scrollview);
        userDefineScrollView.setMoveListener(new UserDefineScrollView.MoveListener() {
            @Override
            public void onMove(int deltaY) {
                // For a drag between -200 and 0 pixels (exclusive), the arrow is swapped for the
                // pull-up prompt. Past -200 the prompt switches to the release text. At exactly
                // -200, or for any non-negative delta, nothing changes.
                if (-200 < deltaY && deltaY < 0){
                    findViewById(R.id.new_city_down_text).setVisibility(View.VISIBLE);
                    new_city_up.setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.new_city_down_text)).setText("上拉进入餐厅列表");
                }
                else if (-200 > deltaY){
                    findViewById(R.id.new_city_down_text).setVisibility(View.VISIBLE);
                    new_city_up.setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.new_city_down_text)).setText("松手进入餐厅列表");
                }
            }

            @Override
            public void onUp(int deltaY) {
                // On release, a delta of -200 or more restores the arrow and hides the prompt.
                // Anything below that (for example -250) opens the restaurant list for the current
                // id and passes isLocal along.
                if (-200 <= deltaY){
                    new_city_up.setVisibility(View.VISIBLE);
                    isMove = false;
                    findViewById(R.id.new_city_down_text).setVisibility(View.GONE);

                }

                else if (-200 > deltaY){
                    isMove = false;
                    NewRestListActivity.open(NewCityActivity.this,id,"",true,false,isLocal);
                }
            }

            @Override
            public void onTouchDown() {
                // Touching the scroll area closes the drop-down if it is open.
                if(!isHide){
                    hideChoose();
                }
            }
        });
        Log.d("nameTop", String.valueOf(nameTop));
    }

    /**
     * First asks for the cached copy, then sends the network request with a separate model
     * instance. Type 0 uses the plain HTTP mode and any other type uses the get-more mode, with
     * replies going to mDataRequestHandler.
     */
    public void makeRequest(int type){
        requestCache(new NewCityRequestModel(id));
        NewCityRequestModel model = new NewCityRequestModel(id);
        RequestController.requestData(model, type == 0 ? RequestController.REQUESTTYPE_HTTP : RequestController.REQUESTTYPE_HTTP_GETMORE, mDataRequestHandler);
    }


    /**
     * Moves v vertically by t while keeping its height, pins its left edge at 0 and keeps its
     * width. For example, top 100, bottom 300 and t = -20 give layout(0, 80, width, 280). It then
     * records the new top in nameTop.
     */
    private void moveViewByLayout(View v, int l, int t) {
        int nl = v.getTop() + t;
        int nr = v.getWidth();
        int nt = v.getBottom() + t;
        v.layout(0, nl, nr, nt);
        nameTop = v.getTop();
        Log.d("nameTop", String.valueOf(nameTop));
    }



    @Override
    public void onBackPressed() {
        // An open drop-down is closed first, so back only leaves the page once the panel is
        // hidden.
        if (cityDownLayout.isShown()){
            hideChoose();
        }
        else {
            if(isLocal && newCityModelItem != null){
                finishSucc(id,newCityModelItem.getCityName());
            }
            else {
                finish();
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the page, for example after the pull-up opened the restaurant list, resets
        // the scroll view and the prompt. The drop-down is hidden at once, without animation.
        userDefineScrollView.setback();
        new_city_up.setVisibility(View.VISIBLE);
        findViewById(R.id.new_city_down_text).setVisibility(View.GONE);
        cityDownLayout.setVisibility(View.GONE);
        isHide = true;
    }

    /**
     * Maps a label type code to its icon. An unknown code leaves the view's current image in
     * place, and type must not be null, since equals is called on it.
     */
    public void updateIcon(String type,ImageView view){
        if (type.equals("zn")){
            view.setImageResource(R.drawable.city_meishi);
        }
        else if (type.equals("ts")){
            view.setImageResource(R.drawable.city_tese);
        }
        else if (type.equals("fy")){
            view.setImageResource(R.drawable.city_fanyi);
        }
        else if (type.equals("jp")){
            view.setImageResource(R.drawable.city_biqu);
        }
        else if (type.equals("dt")){
            view.setImageResource(R.drawable.city_ditu);
        }
        else if (type.equals("jd")){
            view.setImageResource(R.drawable.city_jingdian);
        }
    }

    private int getIdentifier(String name) {
        // Resolves a view id by its resource name in this package, returning 0 when no such id
        // exists.
        return getResources().getIdentifier(name, "id", getPackageName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only the city picker's result (request code 100), when RESULT_OK comes with data, is
        // acted on. The new city's data is requested, the stored id switches to it, and isChange
        // is set so that finishSucc reports the switch.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && intent != null) {
            //这里给所在城市赋值
            request(new NewCityRequestModel(intent.getStringExtra("cityId")));
            id = intent.getStringExtra("cityId");
            isChange = true;
        }
    }

    public boolean getIsLocal(){
        return isLocal;
    }

    /**
     * cityName must be non-null. The name is cut at its first comma, so "Paris,France" is returned
     * as "Paris", and a name without a comma is kept whole. The id, trimmed name and isChange are
     * set as an OK result before the page closes with finishFromBottom.
     */
    public void finishSucc(String cityId,String cityName) {


        int idx = cityName.indexOf(",");
        if (idx >= 0) {
            cityName = cityName.substring(0, idx);
        }
        Intent it = new Intent();
        it.putExtra("cityId", cityId);
        it.putExtra("cityName", cityName);
        it.putExtra("ischange", isChange);
        setResult(Activity.RESULT_OK, it);
        finishFromBottom();
    }
}

/*
 * Shows the signed-in account's camera topics in a grid and lets the user open, delete, save or
 * share each full-size image. onCreate builds the views and calls makeRequest(0), which asks for
 * the cached list and then the server. Replies come back through handleDataRequestTaskMessage,
 * which refills topicDataList, the list the adapter draws from. Tapping a cell opens the image
 * overlay and rebinds its delete, save and share buttons to that cell's item. The share button
 * stores a cached file path in path, which the WEIXIN_CIRCLE and SINA buttons read later.
 */
package com.selreza.android.topic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.adapter.BeanAdapter;
import com.selreza.android.request.RequestController;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.YWGridView;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.utils.ImageCache;
import com.selreza.android.selreza_sdk.base.utils.ImageUtils;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.util.ArrayList;

public class MyTopicListAcitivity extends SelrezaBaseActivity {
    private ImageView backButton;
    private BeanAdapter topicListAdapter;
    /**
     * Backing list for topicListAdapter; parsetopicListData replaces its contents and a confirmed
     * delete removes one entry, each followed by notifyDataSetChanged.
     */
    private ArrayList<JsonModelItem> topicDataList = new ArrayList<JsonModelItem>();
    private YWGridView topicList;
    private RelativeLayout imageLayout;
    private WebImageView imageContent;
    private SocializeListeners.SnsPostListener snsPostListener;
    /**
     * Local file path of the cached full-size image; it is set when the share button is pressed,
     * read by both share targets, and null until then.
     */
    private String path;
    /**
     * Starts this screen from any Context; no extras are passed.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, MyTopicListAcitivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initView must run first because replies call topicListAdapter.notifyDataSetChanged,
        // which needs the adapter to exist.
        makeRequest(0);
    }

    /**
     * Makes the overlay visible before starting the enter animation so the animation has a visible
     * view to draw.
     */
    private void showImage() {
        findViewById(R.id.image_layout).setVisibility(View.VISIBLE);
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
        findViewById(R.id.image_layout).startAnimation(animation);
    }

    /**
     * Visibility becomes GONE only in onAnimationEnd, so the overlay stays on screen while the
     * exit animation runs.
     */
    private void hideImage() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.popup_exit);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                findViewById(R.id.image_layout).setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        findViewById(R.id.image_layout).startAnimation(animation);
    }

    public void initView() {
        setContentView(R.layout.my_topic_list_layout);
        // imageLayout is the overlay that showImage and hideImage animate; the persistent
        // animation cache keeps its drawing cache across those animations.
        imageLayout = (RelativeLayout) findViewById(R.id.image_layout);
        ((RelativeLayout)findViewById(R.id.image_layout)).setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
        imageContent = (WebImageView) findViewById(R.id.image_content);
        imageLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap on the overlay closes the share panel first if it is open; only a tap with
                // no panel open hides the overlay, in the same order as onBackPressed.
                if (findViewById(R.id.fenxiangLayout).isShown()) {
                    setMaskBackground(false);
                    findViewById(R.id.fenxiangLayout).setVisibility(View.GONE);
                } else {
                    hideImage();
                }
            }
        });
        findViewById(R.id.weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the path captured by the last share-button press.
                doWeixinShare(path);
            }
        });
        findViewById(R.id.xinlang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doWeiboShare(path);
            }
        });

        // Shared by both share calls; onComplete hides the panel and mask whatever platform or
        // eCode is reported.
        snsPostListener = new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                setMaskBackground(false);
                findViewById(R.id.fenxiangLayout).setVisibility(View.GONE);
            }
        };
        topicList = (YWGridView) this.findViewById(R.id.topicListContents);
        findViewById(R.id.fenxiangClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMaskBackground(false);
                findViewById(R.id.fenxiangLayout).setVisibility(View.GONE);            }
        });

        backButton = (ImageView) findViewById(R.id.list_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The key and view-id arrays are empty, so the image and title are bound by hand in
        // getView below.
        topicListAdapter = new BeanAdapter(this,topicDataList ,  R.layout.topic_list_layout_item, new String[] { }, new int[] {  }) {
            @Override
            public View getView(final int position, View contentView, ViewGroup parent) {
                View view = super.getView(position, contentView, parent);
                // Items are cast to TopicListModelItem, the type MyCameraRequestModel names for
                // its parsed items.
                final TopicListModelItem item = (TopicListModelItem) topicDataList.get(position);
                WebImageView image = (WebImageView) (view.findViewById(R.id.topicListImage));
                image.setImageUrl(item.getImg());
                TextView title=(TextView) view.findViewById(R.id.topicListTitle);
                title.setText(item.getTitle());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The loading indicator shows and the image view hides until
                        // onImageSuccess swaps them; the load listener is replaced on every tap.
                        findViewById(R.id.image_loading).setVisibility(View.VISIBLE);
                        imageContent.setVisibility(View.GONE);
                        imageContent.setImageUrl(item.getYuantu());
                        imageContent.setOnImageSuccessListener(new WebImageView.OnImageLoadListener() {
                            @Override
                            public void onImageStart(WebImageView view) {

                            }

                            @Override
                            public void onImageSuccess(WebImageView view) {
                                findViewById(R.id.image_loading).setVisibility(View.GONE);
                                imageContent.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onImageFailed(WebImageView view) {

                            }

                            @Override
                            public void onImageRequestProgress(String url, int currentProgress, int maxProgress) {

                            }

                            @Override
                            public void onImageResponseProgress(String url, int currentProgress, int maxProgress) {

                            }
                        });
                        showImage();
                        // The overlay's delete, save and share listeners are set again on each
                        // tap, so they act on the item and position captured in this getView call.
                        imageLayout.findViewById(R.id.image_delete).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // THEME_DEVICE_DEFAULT_LIGHT exists only from API 11 (HONEYCOMB),
                                // so older devices build the same dialog without a theme; both
                                // branches do the same work.
                                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
                                    new AlertDialog.Builder(
                                            MyTopicListAcitivity.this,
                                            AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                                            .setTitle("提醒您")
                                            .setMessage("是否删除这条")
                                            .setPositiveButton(
                                                    "删除",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // The entry is removed from the list at once, before
                                                            // the server replies; the reply only decides which
                                                            // toast handleDataRequestTaskMessage shows, and the
                                                            // list is not reloaded either way.
                                                            request(new TopicDeleteRequestModel(item.getId()));
                                                            topicDataList.remove(position);
                                                            topicListAdapter.notifyDataSetChanged();
                                                            hideImage();
                                                        }
                                                    })
                                            .setNegativeButton("取消", null)
                                            .show();
                                }
                                else {
                                    new AlertDialog.Builder(
                                            MyTopicListAcitivity.this)
                                            .setTitle("提醒您")
                                            .setMessage("是否删除这条")
                                            .setPositiveButton(
                                                    "删除",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            request(new TopicDeleteRequestModel(item.getId()));
                                                            topicDataList.remove(position);
                                                            topicListAdapter.notifyDataSetChanged();
                                                            hideImage();
                                                        }
                                                    })
                                            .setNegativeButton("取消", null)
                                            .show();
                                }
                            }
                        });
                        imageLayout.findViewById(R.id.image_save).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ImageUtils.saveCacheToFile(MyTopicListAcitivity.this,item.getYuantu());
                                Toast.makeText(MyTopicListAcitivity.this,"保存成功，请前往相册查看",Toast.LENGTH_LONG).show();
                            }
                        });
                        imageLayout.findViewById(R.id.image_share).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                setMaskBackground(true);
                                findViewById(R.id.fenxiangLayout).setVisibility(View.VISIBLE);
                                // Only resolves the cached file path for the full-size URL here;
                                // the post itself happens when a share target in the panel is
                                // tapped.
                                path=ImageCache.getInstance().getFilePath(item.getYuantu());
                            }
                        });
                    }
                });

                return view;
            }
        };
        topicList.setAdapter(topicListAdapter);
    }
    /**
     * Shows or hides the dimming mask with a fade; every caller pairs it with showing or hiding
     * fenxiangLayout.
     */
    private void setMaskBackground(boolean show) {
        if (show) {
            findViewById(R.id.maskView).setVisibility(View.VISIBLE);
            findViewById(R.id.maskView).startAnimation(
                    AnimationUtils.loadAnimation(this, R.anim.fade_in));
        } else {
            findViewById(R.id.maskView).setVisibility(View.GONE);
            findViewById(R.id.maskView).startAnimation(
                    AnimationUtils.loadAnimation(this, R.anim.fade_out_exit));
        }
    }

    /**
     * Uses two separate model instances: the first goes to requestCache, the second to the
     * network. pageNum 0 selects REQUESTTYPE_HTTP and any other value REQUESTTYPE_HTTP_GETMORE;
     * pageNum is not put into the request itself.
     */
    public void makeRequest(int pageNum) {
        MyCameraRequestModel requestModelCache = new MyCameraRequestModel();
        requestCache(requestModelCache);
        MyCameraRequestModel requestModel = new MyCameraRequestModel();
        RequestController.requestData(requestModel, pageNum == 0 ? RequestController.REQUESTTYPE_HTTP : RequestController.REQUESTTYPE_HTTP_GETMORE, mDataRequestHandler);

    }

    @Override
    protected void handleDataRequestTaskMessage(int msgId,DataRequestTask dataRequestTask){
        // Dispatches on the model class the task carries. Only msgId 2 is handled for the list,
        // while delete replies also treat 3 and 4 as failure.
        if (dataRequestTask.getModel() instanceof MyCameraRequestModel) {
            switch (msgId) {
                case 2:
                    MyCameraRequestModel model = (MyCameraRequestModel) dataRequestTask.getModel();
                    try {
                        // Decodes as UTF-8; a parse error is printed and the current list is kept.
                        // A null or empty item list is also ignored, so a reply with no items
                        // never clears the grid.
                        model.parseJson(new String(dataRequestTask.getResponse(), "UTF-8"),
                                dataRequestTask);
                        ArrayList<JsonModelItem> listModel = model.getModelItemList();
                        if (listModel != null && listModel.size() > 0) {
                            parsetopicListData(listModel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
    } else if (dataRequestTask.getModel() instanceof TopicDeleteRequestModel) {
            switch (msgId) {
                case 2:
                    TopicDeleteRequestModel model = (TopicDeleteRequestModel) dataRequestTask.getModel();
                    // Decoded with the default charset, unlike the list reply. Success is an exact
                    // string match on succ, so a null succ from a missing data block or bad JSON
                    // shows the failure toast.
                    model.parseJson(new String(dataRequestTask.getResponse()),
                            dataRequestTask);
                    if("成功".equals(model.getSucc()))
                        Toast.makeText(this,"删除成功",Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(this,"删除失败",Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(this,"删除失败",Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(this,"删除失败",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the innermost open layer first: the share panel, then the image overlay, and only
        // then leaves the screen.
        if (findViewById(R.id.fenxiangLayout).isShown()) {
            setMaskBackground(false);
            findViewById(R.id.fenxiangLayout).setVisibility(View.GONE);
        } else if (imageLayout.isShown()) {
            hideImage();
        } else {
            super.onBackPressed();
        }
    }
    /**
     * Replaces the whole list instead of appending, whatever request type produced the reply.
     */
    public void parsetopicListData(ArrayList<JsonModelItem> modelItemList) {
        topicDataList.clear();
        topicDataList.addAll(modelItemList);
        topicListAdapter.notifyDataSetChanged();
    }

    /**
     * Wraps the cached file in a UMImage and posts it to WEIXIN_CIRCLE with a fixed target URL. It
     * clears listeners on the inherited mController's config before posting with snsPostListener.
     */
    public void doWeixinShare(String path) {
        UMImage urlImage = new UMImage(this, path);
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareImage(urlImage);
        circleMedia.setTargetUrl("www.cameraapp.example");
        mController.getConfig().cleanListeners();
        mController.setShareMedia(circleMedia);
        mController.postShare(this, SHARE_MEDIA.WEIXIN_CIRCLE, snsPostListener);
    }

    /**
     * Same flow for SINA without a target URL; here setShareMedia runs before the listeners are
     * cleared.
     */
    public void doWeiboShare(String path) {
        UMImage urlImage = new UMImage(this, path);
        SinaShareContent xinlang = new SinaShareContent();
        xinlang.setShareImage(urlImage);
        mController.setShareMedia(xinlang);
        mController.getConfig().cleanListeners();
        mController.postShare(this, SHARE_MEDIA.SINA, snsPostListener);
    }
}

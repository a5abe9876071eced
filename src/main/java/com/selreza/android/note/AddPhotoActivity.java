/*
 * Lets the user pick images from the device's MediaStore, grouped by parent folder, or take a new
 * camera photo, and returns the chosen file paths to the caller as a String array under "select".
 * open starts the screen with a maximum count; onCreate builds the views and adapters in initView,
 * then updateData queries MediaStore on a background thread, fills photoMap and photoGroup, and
 * posts message 0 to handler. The handler picks the first folder to show and wires the folder-list
 * toggle. onGroupSelected copies one folder into photoModel and photoPath, which back the grid
 * adapter and the image pager. Selections build up in photoModelSelect across folders until
 * setCallBack turns them into the result.
 */
package com.selreza.android.note;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.adapter.BeanAdapter;
import com.selreza.android.common.Common;
import com.selreza.android.ui.ShowImagePage;
import com.selreza.android.ui.TextView;
import com.selreza.android.selreza_sdk.base.utils.DPIUtil;
import com.selreza.android.selreza_sdk.base.utils.ImageUtils;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class AddPhotoActivity extends SelrezaBaseActivity {

    private GridView addPoiPhoto;
    /**
     * Upper bound on photoModelSelect enforced by the grid check box and passed to the pager;
     * defaults to 9 when the "max" extra is missing.
     */
    private int maxPhoto;
    private ShowImagePage mImagePagerPopupWindow;
    private String[] returnUrl;
    private TextView finish;
    private static final String ADD_URL = "yw.add";
    /**
     * Request code that lets onActivityResult tell the camera result apart from other results.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 414;
    /**
     * Output file handed to the camera as EXTRA_OUTPUT, and later returned as the only selection
     * when the capture succeeds.
     */
    private String tempPath;

    private ListView photoGroupListView;
    private BeanAdapter photoGroupAdapter;
    private BeanAdapter photoNewAdapter;
    private View groupNameLayout;
    /**
     * Folder header entry currently shown; its isSelected flag drives the check mark in the folder
     * list, so it must be cleared before another header is chosen.
     */
    private PhotoModel selectedGroup;

    private TextView groupNameText;
    private View photoGroupListLayout;

    /**
     * Same list instance the grid adapter holds, so it is cleared and refilled in place rather
     * than replaced.
     */
    private ArrayList<PhotoModel> photoModel = new ArrayList<PhotoModel>();
    /**
     * Selected images in click order, kept across folder switches; the returned array follows this
     * order.
     */
    private ArrayList<PhotoModel> photoModelSelect = new ArrayList<PhotoModel>();
    /**
     * Image URLs for the pager; entries whose URL equals ADD_URL are left out, so pager index i
     * matches grid index i + 1 when such an entry leads photoModel.
     */
    private ArrayList<String> photoPath = new ArrayList<String>();
    /**
     * Folder name to its images; because rows arrive oldest first and later ones go to index 0,
     * each list ends up newest first.
     */
    private HashMap<String, ArrayList<PhotoModel>> photoMap = new HashMap<String, ArrayList<PhotoModel>>();
    /**
     * One header per folder holding the folder name and its first-seen image as cover; the Camera,
     * AnnualMeeting and Screenshots folders are moved to the front.
     */
    private ArrayList<PhotoModel> photoGroup = new ArrayList<PhotoModel>();
    /**
     * Folder opened first when it exists; otherwise the handler falls back to the first key in
     * photoMap's iteration order.
     */
    private String groupName = "Camera";

    /**
     * Starts the picker for a result; the caller reads the "select" extra in its own
     * onActivityResult under requestCode.
     */
    public static void open(Activity context, int max, int requestCode) {
        Intent intent = new Intent(context, AddPhotoActivity.class);
        intent.putExtra("max", max);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_photo);

        findViewById(R.id.note_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        maxPhoto = getIntent().getIntExtra("max", 9);
        // initView must run first, because the handler started by updateData uses photoNewAdapter,
        // groupNameLayout and groupNameText.
        initView();
        updateData();
    }

    private void updateData() {

        // Runs the MediaStore query off the UI thread; results reach the views only through the
        // handler message.
        new Thread() {
            @Override
            public void run() {

                try {
                    Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    ContentResolver mContentResolver = getContentResolver();
                    // Null projection returns all columns; the selection keeps only JPEG and PNG
                    // rows, sorted ascending by DATE_MODIFIED so older images come first.
                    Cursor cursor = mContentResolver.query(mImageUri,
                            null,
                            MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                            new String[]{"image/jpeg", "image/png"},
                            MediaStore.Images.Media.DATE_MODIFIED);

                    if (cursor != null) {
                        try {
                        while (cursor.moveToNext()) {
                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            // Images are grouped by the name of their immediate directory, so
                            // directories with the same name under different paths share one
                            // group.
                            String parentName = new File(path).getParentFile().getName();
                            if (!parentName.equals(".thumbnails")) {
                                if (!photoMap.containsKey(parentName)) {
                                    ArrayList<PhotoModel> childList = new ArrayList<PhotoModel>();
                                    childList.add(new PhotoModel(path, false));
                                    // camera and screenshot folders are listed first
                                    if (parentName.equals("Camera") || parentName.equals("AnnualMeeting") || parentName.equalsIgnoreCase("Screenshots")) {
                                        photoGroup.add(0, new PhotoModel(path, parentName, false));
                                    } else {
                                        photoGroup.add(new PhotoModel(path, parentName, false));
                                    }
                                    photoMap.put(parentName, childList);
                                } else {
                                    // For rows a, b, c of one folder in query order, the list
                                    // becomes c, b, a after these front inserts.
                                    photoMap.get(parentName).add(0, new PhotoModel(path, false));
                                }

                            }
                        }

                        } finally {
                            // Closes the cursor even when the loop throws; the outer catch still
                            // posts the message.
                            if (cursor != null && !cursor.isClosed()) {
                                cursor.close();
                            }
                        }
                        Message msg = new Message();
                        msg.what = 0;
                        handler.sendMessage(msg);

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    // Still posts message 0 so the handler shows whatever folders were gathered
                    // before the failure.
                    handler.sendEmptyMessage(0);
                }

            }
        }.start();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // With no images nothing is shown and the folder header stays without a click
                    // listener.
                    if (photoMap.isEmpty()) {
                        break;
                    }
                    // For example, with no Camera folder but a key Download, the Download folder
                    // is opened instead.
                    if (!photoMap.containsKey(groupName)) {
                        groupName = photoMap.keySet().iterator().next();
                    }
                    for (PhotoModel g : photoGroup) {
                        if (g.getName().equals(groupName)) {
                            selectedGroup = g;
                            g.setSelected(true);
                            break;
                        }
                    }
                    // Fills the grid with the chosen folder and sets its name in the header.
                    onGroupSelected(selectedGroup);
                    photoNewAdapter.notifyDataSetChanged();
                    groupNameLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The folder list adapter is built lazily on the first header tap and
                            // reused afterwards.
                            if (photoGroupAdapter == null) {
                                photoGroupAdapter = new BeanAdapter(AddPhotoActivity.this, photoGroup, R.layout.photo_group_item, new String[]{}, new int[]{}) {
                                    @Override
                                    public View getView(int position, View convertView, ViewGroup parent) {
                                        View view = super.getView(position, convertView, parent);
                                        final PhotoModel item = (PhotoModel) getItem(position);
                                        WebImageView firstPhoto = (WebImageView) view.findViewById(R.id.firstPhoto);
                                        TextView groupName = (TextView) view.findViewById(R.id.groupName);
                                        TextView groupCount = (TextView) view.findViewById(R.id.groupCount);
                                        View selectedFlag = view.findViewById(R.id.selectedFlag);
                                        if (item.isSelected) {
                                            selectedFlag.setVisibility(View.VISIBLE);
                                        } else {
                                            selectedFlag.setVisibility(View.GONE);
                                        }
                                        firstPhoto.setImageFile(item.getUrl(), DPIUtil.dip2px(60));
                                        groupName.setText(item.getName());
                                        // Count comes from the folder's list in photoMap, not from
                                        // photoGroup.
                                        groupCount.setText(photoMap.get(item.getName()).size() + "张");
                                        view.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Closes the panel, then switches the grid to the
                                                // tapped folder.
                                                hideGroup();
                                                onGroupSelected(item);
                                            }
                                        });
                                        return view;
                                    }
                                };
                                photoGroupListView.setAdapter(photoGroupAdapter);
                            }
                            // The header tap toggles the folder panel open or shut.
                            if (photoGroupListLayout.getVisibility() == View.VISIBLE) {
                                hideGroup();
                            } else {
                                showGroup();
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the pager once over the shared photoPath list, so later folder switches only need
     * notifyDataSetChanged; index is a pager position, which excludes ADD_URL entries.
     */
    private void showImagePagerPopupWindow(int index) {

        if (null == mImagePagerPopupWindow) {
            mImagePagerPopupWindow = new ShowImagePage(this, photoPath, 2);
            mImagePagerPopupWindow.setOnRightClickListener(new ShowImagePage.OnRightClickListener() {
                @Override
                public void onClick(int position, String view) {
                    // The pager's right-hand action confirms the current selection and returns it.
                    setCallBack();
                }
            });
            mImagePagerPopupWindow.setOnItemSelectedListener(new ShowImagePage.onItemSelectedListener() {
                @Override
                public void onItemSelected(int position, boolean isChecked) {
                    // Toggles the tapped image and keeps photoModelSelect, the pager counter and
                    // the grid in step.
                    PhotoModel first = photoModel.get(0);
                    PhotoModel item = photoModel.get(position);
                    item.setSelected(isChecked);
                    if (isChecked) {
                        photoModelSelect.add(item);
                    } else {
                        photoModelSelect.remove(item);
                    }
                    mImagePagerPopupWindow.setCurrentNum(photoModelSelect.size());
                    photoNewAdapter.notifyDataSetChanged();
                }
            });
            mImagePagerPopupWindow.setOnPageSelectedListener(new ShowImagePage.OnPageSelectedListener() {
                @Override
                public void onPageSelected(int index) {
                    // Maps the pager index back to the grid model: with an ADD_URL entry first,
                    // pager index 0 reads photoModel.get(1).
                    PhotoModel first = photoModel.get(0);
                    PhotoModel item;
                    if (first.getUrl().equals(ADD_URL))
                        item = photoModel.get(index + 1);
                    else item = photoModel.get(index);
                    mImagePagerPopupWindow.setItemSelected(item.getSelected());
                }
            });
            mImagePagerPopupWindow.setMaxNum(maxPhoto);
            mImagePagerPopupWindow.init();
        }
        // Shown on every call; the counter is refreshed afterwards so it reflects selections made
        // in the grid.
        mImagePagerPopupWindow.show(AddPhotoActivity.this, index);
        mImagePagerPopupWindow.setCurrentNum(photoModelSelect.size());
    }

    /**
     * The panel is made visible before animating so the slide-in and fade-in can be seen.
     */
    private void showGroup() {
        photoGroupListLayout.setVisibility(View.VISIBLE);
        Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);//输入的动画效果
        Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.fade_in);//输入的动画效果
        animation1.setDuration(300);
        animation2.setDuration(300);
        photoGroupListView.startAnimation(animation1);
        photoGroupListLayout.startAnimation(animation2);
    }

    /**
     * Starts the slide-out and fade-out, then hides the panel; back and outside taps both end
     * here.
     */
    private void hideGroup() {
        Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
        Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.fade_out_exit);
        animation1.setDuration(300);
        animation2.setDuration(300);
        photoGroupListView.startAnimation(animation1);
        photoGroupListLayout.startAnimation(animation2);
        photoGroupListLayout.setVisibility(View.GONE);
    }

    /**
     * Switches the grid to a folder; because photoModel receives the same PhotoModel instances
     * stored in photoMap, selection flags survive switching away and back.
     */
    private void onGroupSelected(PhotoModel group) {
        if (selectedGroup != null) {
            selectedGroup.setSelected(false);
        }
        selectedGroup = group;
        selectedGroup.setSelected(true);
        if (photoGroupAdapter != null) {
            photoGroupAdapter.notifyDataSetChanged();
        }

        groupNameText.setText(group.getName());
        photoModel.clear();
        photoModel.addAll(photoMap.get(group.getName()));
        photoPath.clear();
        for (PhotoModel p : photoModel) {
            // Keeps photoPath free of ADD_URL entries so it holds only real files.
            if (p.getUrl().equals(ADD_URL)) continue;
            photoPath.add(p.getUrl());
        }
        if (mImagePagerPopupWindow != null) {
            mImagePagerPopupWindow.notifyDataSetChanged();
        }
        photoNewAdapter.notifyDataSetChanged();
    }

    private void initView() {

        View photoPickUpBottom = findViewById(R.id.photoPickUpBottom);
        // An empty click listener makes the bottom bar consume taps so they do not reach views
        // beneath it.
        photoPickUpBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        groupNameLayout = findViewById(R.id.groupNameLayout);
        groupNameText = (TextView) findViewById(R.id.groupName);

        photoGroupListLayout = findViewById(R.id.photoGroupListLayout);
        // Tapping the area around the folder list closes the panel.
        photoGroupListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideGroup();
            }
        });
        photoGroupListView = (ListView) findViewById(R.id.photoGroupListView);

        addPoiPhoto = (GridView) findViewById(R.id.poi_gridview);
        addPoiPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When an ADD_URL entry leads the list, grid position 0 opens the camera and other
                // positions shift down by one for the pager.
                PhotoModel first = photoModel.get(0);
                if (first.getUrl().equals(ADD_URL)) {//最前面是假的添加按钮

                    if (position > 0) //不能把假的添加图片传回去，所以索引减一
                    {
                        showImagePagerPopupWindow(position - 1);//传进来的索引是包含假的添加图片的 所以减一
                    } else {
                        // Names the capture file from ImageUtils.ALBUM_PATH plus the current time
                        // in milliseconds and ".jpg".
                        tempPath = ImageUtils.ALBUM_PATH + System.currentTimeMillis() + ".jpg";
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempPath)));
                        startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                    }
                } else {
                    showImagePagerPopupWindow(position);
                }
            }
        });

        finish = (TextView) findViewById(R.id.noteFinish);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing requires at least one selected image; otherwise a short toast is shown
                // and the screen stays open.
                int size = photoModelSelect.size();
                if (size > 0) {
                    setCallBack();
                } else {
                    Toast.makeText(AddPhotoActivity.this, "请选择照片", Toast.LENGTH_SHORT).show();
                }
            }
        });

        photoNewAdapter = new BeanAdapter(AddPhotoActivity.this, photoModel,
                R.layout.poi_select_photo, new String[]{}, new int[]{}) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                WebImageView webImageView = (WebImageView) view.findViewById(R.id.nativePhoto);
                final ImageView checkPhoto = (ImageView) view.findViewById(R.id.checkPhoto);
                final View poiPhotoForeground = view.findViewById(R.id.poiPhotoForeground);
                // Reads the model by position from the shared photoModel list.
                final PhotoModel item = photoModel.get(position);
                checkPhoto.setSelected(item.getSelected());
                poiPhotoForeground.setVisibility(item.getSelected() ? View.VISIBLE : View.GONE);
                // Four square cells per row: if dip2px(40) gives 120 on a 1080 px wide screen,
                // each cell is (1080 - 120) / 4 = 240 px.
                int w = (Common._ScreenWidth - DPIUtil.dip2px(40)) / 4;
                view.setLayoutParams(new AbsListView.LayoutParams(w, w));

                String url = item.getUrl();
                webImageView.setNeedFadeIn(true);
                webImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                webImageView.setBackgroundColor(getResources().getColor(R.color.touming));
                webImageView.setImageFile(url, w);
                checkPhoto.setVisibility(View.VISIBLE);
                // The check box covers a quarter of the cell area, half its width and height,
                // making it easy to tap.
                checkPhoto.setLayoutParams(new RelativeLayout.LayoutParams(w / 2, w / 2));
                checkPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoModel item = photoModel.get(position);
                        boolean selected = !item.getSelected();
                        // The limit blocks only new selections; with maxPhoto 9 and nine selected,
                        // a tenth is refused while deselecting still works.
                        if (selected && photoModelSelect.size() >= maxPhoto) {
                            Toast.makeText(AddPhotoActivity.this, "最多选择" + maxPhoto + "张图片", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Updates this cell's views directly instead of notifying the adapter, so
                        // the grid is not redrawn.
                        poiPhotoForeground.setVisibility(selected ? View.VISIBLE : View.GONE);
                        checkPhoto.setSelected(selected);
                        item.setSelected(selected);
                        if (selected) {
                            // PhotoModel does not override equals, so remove below matches this
                            // same instance by identity.
                            photoModelSelect.add(item);
                        } else {
                            photoModelSelect.remove(item);
                        }
                    }
                });

                return view;
            }
        };

        addPoiPhoto.setAdapter(photoNewAdapter);
    }

    /**
     * Copies selected URLs in selection order into a String array under "select", sets RESULT_OK
     * and closes the screen.
     */
    private void setCallBack() {
        int size = photoModelSelect.size();
        returnUrl = new String[size];
        for (int i = 0; i < size; i++) {
            returnUrl[i] = photoModelSelect.get(i).getUrl();
        }
        Intent intent = new Intent();
        intent.putExtra("select", returnUrl);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open folder panel and only leaves the screen when it is hidden.
        if (photoGroupListLayout != null && photoGroupListLayout.getVisibility() == View.VISIBLE) {
            hideGroup();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful capture replaces any gallery selection with just the new file; cancelled
        // captures and other codes fall through to the base class.
        if (requestCode == PHOTO_REQUEST_TAKEPHOTO && resultCode == RESULT_OK) {
            photoModelSelect.clear();
            photoModelSelect.add(new PhotoModel(tempPath, true));
            setCallBack();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Serves both as a grid image, with name unset, and as a folder header, where url is the cover
     * image and name the folder; isSelected is shared by every list holding the same instance.
     */
    public class PhotoModel {
        private String photoUrl;
        private boolean isSelected;
        private String name;

        public PhotoModel(String url, boolean isSelected) {
            photoUrl = url;
            this.isSelected = isSelected;
        }

        public PhotoModel(String url, String name, boolean isSelected) {
            photoUrl = url;
            this.name = name;
            this.isSelected = isSelected;
        }

        public void setUrl(String url) {
            photoUrl = url;
        }

        public void setSelected(boolean selected) {
            this.isSelected = selected;
        }

        public String getUrl() {
            return photoUrl;
        }

        public boolean getSelected() {
            return isSelected;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

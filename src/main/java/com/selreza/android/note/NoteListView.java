/*
 * A pull-to-refresh list view that draws notes from a list its owner hands over with setNotelist,
 * and redraws them on update. Its built-in adapter renders two kinds of item in the same recycled
 * row layout. Published note summaries show author, date, city, restaurant and counts, while note
 * detail items show only title, city and a cover. Tapping a row logs an analytics event and opens
 * the summary's URL, or opens the editor for a detail item. Each constructor calls init, which
 * attaches the adapter and the click listener.
 */
package com.selreza.android.note;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.model.Item.NoteInfoModelItem;
import com.selreza.android.note.model.NoteDetailModelItem;
import com.selreza.android.note.model.NoteModelItem;
import com.selreza.android.ui.MyWebImageView;
import com.selreza.android.ui.TextView;
import com.selreza.android.ui.XListView;
import com.selreza.android.utils.UrlConnect;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.utils.DateTimeUtils;
import com.selreza.android.selreza_sdk.base.utils.ImageUtils;
import com.selreza.android.selreza_sdk.base.utils.MobClickEventUtils;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用于显示 食记
 */
public class NoteListView extends XListView{
    private Context context;
    /**
     * Used only in the analytics event on item click; callers set it through setType.
     */
    private int type;

    /**
     * @param type the type to set
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * @return the type
     */
    public int getType() {
        return type;
    }

    public NoteListView(Context context) {
        super(context);
        init(context);
    }

    public NoteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NoteListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private ArrayList<JsonModelItem> notelist;
    /**
     * getItem and getItemId return placeholders; clicks look items up in notelist directly.
     */
    private BaseAdapter noteAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // A list that was never set counts as empty, so the view can be laid out before any
            // data arrives.
            return (notelist == null) ? 0 : notelist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are reused across both item kinds, so each branch below sets the visibility
                // of every field it depends on rather than relying on the inflated defaults.
                convertView = View.inflate(context, R.layout.note_list_item, null);
            }
            JsonModelItem jsonItem = notelist.get(position);
            if (jsonItem instanceof NoteInfoModelItem) {
                NoteInfoModelItem item = (NoteInfoModelItem) jsonItem;
                ((MyWebImageView) convertView.findViewById(R.id.noteIv)).setImageUrl(item.getCover());
                ((TextView) convertView.findViewById(R.id.NoteName)).setText(item.getName());
                // Restores fields that a detail item may have hidden in this recycled row.
                convertView.findViewById(R.id.NoteCityName).setVisibility(VISIBLE);
                convertView.findViewById(R.id.favNum).setVisibility(VISIBLE);
                convertView.findViewById(R.id.likeNum).setVisibility(VISIBLE);
                convertView.findViewById(R.id.NoteAruther).setVisibility(VISIBLE);
                convertView.findViewById(R.id.NoteDate).setVisibility(VISIBLE);
                // With no city, the text is cleared and its icon hidden, while the text view
                // itself stays visible.
                if (!TextUtils.isEmpty(item.getCity())) {
                    convertView.findViewById(R.id.NoteCityNameImage).setVisibility(VISIBLE);
                    ((TextView) convertView.findViewById(R.id.NoteCityName)).setText(item.getCity());
                } else {
                    ((TextView) convertView.findViewById(R.id.NoteCityName)).setText("");
                    convertView.findViewById(R.id.NoteCityNameImage).setVisibility(GONE);
                }
                if (!TextUtils.isEmpty(item.getRest())) {
                    convertView.findViewById(R.id.NoteRestName).setVisibility(VISIBLE);
                    ((TextView) convertView.findViewById(R.id.NoteRestName)).setText(item.getRest());
                } else {
                    convertView.findViewById(R.id.NoteRestName).setVisibility(GONE);
                }
                ((WebImageView) convertView.findViewById(R.id.authorHeader)).setImageUrl(item.getUser().getHeader());
                ((WebImageView) convertView.findViewById(R.id.authorHeader1)).setBackgroundColor(NoteListView.this.getResources().getColor(R.color.white));
                ((TextView) convertView.findViewById(R.id.NoteAruther)).setText(item.getUser().getUname());
                ((TextView) convertView.findViewById(R.id.authorLv)).setText("LV" + String.valueOf(item.getUser().getLevel()));
                ((android.widget.TextView) convertView.findViewById(R.id.NoteDate)).setText((DateTimeUtils.getDate(Long.valueOf(item.getTime()))));
                ((TextView) convertView.findViewById(R.id.favNum)).setText(item.getFav() + "");
                ((TextView) convertView.findViewById(R.id.likeNum)).setText(item.getVote() + "");

            } else if (jsonItem instanceof NoteDetailModelItem) {
                NoteDetailModelItem item = (NoteDetailModelItem) jsonItem;
                // Detail items carry no author, date, counts or restaurant, so those fields are
                // hidden.
                convertView.findViewById(R.id.favNum).setVisibility(GONE);
                convertView.findViewById(R.id.likeNum).setVisibility(GONE);
                convertView.findViewById(R.id.NoteAruther).setVisibility(GONE);
                convertView.findViewById(R.id.NoteDate).setVisibility(GONE);
                convertView.findViewById(R.id.NoteRestName).setVisibility(GONE);
                if (!TextUtils.isEmpty(item.getCity())) {
                    convertView.findViewById(R.id.NoteCityName).setVisibility(VISIBLE);
                    convertView.findViewById(R.id.NoteCityNameImage).setVisibility(VISIBLE);
                    ((TextView) convertView.findViewById(R.id.NoteCityName)).setText(item.getCity());
                } else {
                    convertView.findViewById(R.id.NoteCityName).setVisibility(GONE);
                    convertView.findViewById(R.id.NoteCityNameImage).setVisibility(GONE);
                }
                // Cover choice: an explicit cover wins. Otherwise the first "img" part is used,
                // loaded by URL when it has an id and decoded from its local path when it does
                // not.
                WebImageView iv = (WebImageView) convertView.findViewById(R.id.noteIv);
                String cover = item.getCover();
                if (TextUtils.isEmpty(cover)) {
                    for (NoteModelItem model : item.getItems()) {
                        if (model.getType().equals("img")) {
                            cover = model.getImgUrl();
                            if(!TextUtils.isEmpty(model.getId())){
                                iv.setImageUrl(cover);
                            }else{
                                // Decodes the local file sampled to about 640 by 640 in RGB 565,
                                // which limits memory per row. A null result leaves the view
                                // untouched.
                                Bitmap bm = ImageUtils.decodeSampledBitmap565FromFile(model.getImgUrl(), 640,640, true);
                                if(bm != null){
                                    iv.setImageBitmap(bm);
                                }
                            }
                            break;
                        }
                    }
                }
                // Example: with no cover and no image parts, cover stays empty and the image is
                // cleared. An explicit cover is loaded by URL here, while a fallback cover was
                // already loaded inside the loop.
                if (TextUtils.isEmpty(cover)) {
                    iv.setImageBitmap(null);
                } else if (!TextUtils.isEmpty(item.getCover())) {
                    ((WebImageView) convertView.findViewById(R.id.noteIv)).setImageUrl(item.getCover());
                }
                ((TextView) convertView.findViewById(R.id.NoteName)).setText(item.getTitle());
            }

            return convertView;
        }
    };

    private void init(Context context1) {
        this.context = context1;

        setAdapter(noteAdapter);

        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // skip the pull-to-refresh header row
                position -= 1;
                // Position 0 becomes -1 and is ignored, and positions past the list end, such as a
                // footer row, are ignored too.
                if (position < 0 || position >= notelist.size()) {
                    return;
                }
                JsonModelItem jsonModelItem = notelist.get(position);
                if (jsonModelItem instanceof NoteInfoModelItem) {
                    HashMap<String,String> map = new HashMap<>();
                    // The event records the note id and this view's type under the no_nc key.
                    map.put("yw_id", ((NoteInfoModelItem) jsonModelItem).getId());
                    map.put("type", String.valueOf(getType()));
                    MobClickEventUtils.addEvent(context, "no_nc", map);
                    // A summary is opened by passing its URL to UrlConnect.
                    UrlConnect.parseUrl(context, ((NoteInfoModelItem) jsonModelItem).getUrl());
                } else if (jsonModelItem instanceof NoteDetailModelItem) {
                    // Detail items open in NoteEditActivity rather than through a URL.
                    NoteEditActivity.open(context, (NoteDetailModelItem) jsonModelItem,null);
                }
            }
        });
    }

    public void setNotelist(ArrayList<JsonModelItem> notelist) {
        // Stores the caller's list by reference. Call update afterwards to redraw; later changes
        // to the same list appear on the next update.
        this.notelist = notelist;
    }

    public void update() {
        noteAdapter.notifyDataSetChanged();
    }
}

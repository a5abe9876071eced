/*
 * Runs an auto-advancing carousel on a ViewPager, reusing three inflated page views for every item
 * by position modulo three. Each page shows one recommendation item's title, a destination-count
 * link and up to six image slots. updata installs the adapter and, for more than one item, starts
 * a background thread running this object's run loop, which waits 6000 ms between advances and
 * posts each page change to the UI thread. The thread object itself is the monitor: pause,
 * onResume, stop and wakeUp set flags and notify it.
 */
package com.selreza.android.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.common.Common;
import com.selreza.android.main.MddSelectActivity;
import com.selreza.android.model.Item.HomePageRecommendModelItem;
import com.selreza.android.model.Item.NewRecommendModelItem;
import com.selreza.android.selreza_sdk.base.utils.DPIUtil;

import java.util.ArrayList;

/**
 * 首页自动轮播
 */
public class YWViewPager implements Runnable {

    private Context mContext;
    private LayoutInflater mInflater;
    private ViewPager mViewPager;
    private Thread currentThread;
    float downX = 0;
    float downY = 0;
    private boolean isDown = false;
    private boolean waitOnce = false;
    private boolean stop = false;
    private int size;
    private ArrayList<View> views = new ArrayList<>();
    private ArrayList<HomePageRecommendModelItem> mItemList;
    private boolean onPause = false;
    private String mddNum;

    public YWViewPager(Context ctx, ViewPager viewPager,String mddNum) {
        mContext = ctx;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mViewPager = viewPager;
        // With a limit of 1 the pager keeps at most the current page and one neighbour on each
        // side, which is what lets three recycled views cover every position.
        mViewPager.setOffscreenPageLimit(1);
        this.mddNum=mddNum;
        views.clear();
        // three page views are recycled for all items
        for (int i = 0; i < 3; i++) {
            View view = mInflater.inflate(R.layout.home_mdd_item, null);
            views.add(view);
        }
    }

    /**
     * data must not be null, because its size is read before the later null check; an empty list
     * installs no adapter and starts no thread.
     */
    public void updata(ArrayList<HomePageRecommendModelItem> data) {
        mItemList = data;
        size = mItemList.size();
        if(size>0){
            init();
        }

        if (data != null && data.size() > 1) {
            // A Thread can be started only once, so a new one is made when none exists or the
            // previous one has terminated; start then skips a thread that is still alive.
            if(currentThread == null || currentThread.getState() == Thread.State.TERMINATED)
            currentThread = new Thread(this);
            start();
        }
    }

    private void clipheight() {
        ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
        // Height follows a fixed aspect ratio of the screen width, e.g. 1080 / 1.53 = 705.88,
        // truncated to 705 px, and is applied to both the pager and its parent.
        int h = (int) (Common._ScreenWidth/1.53);
        if (lp != null) {
            lp.height = h;
        } else {
            mViewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        }
        mViewPager.requestLayout();
        ViewGroup parent = (ViewGroup) mViewPager.getParent();
        ViewGroup.LayoutParams lpp = parent.getLayoutParams();
        height = h;
        if (lpp != null) {
            lpp.height = height;
        } else {
            parent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        parent.requestLayout();
    }

    /**
     * Set only by clipheight, so getHeight returns 0 until that runs.
     */
    private int height;

    public int getHeight() {
        return height;
    }

    @SuppressWarnings("deprecation")
    private void init() {
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return size;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Position 4 maps to view 1; the view is detached from the container first because
                // a view can have only one parent when it is added again below.
                View view = views.get(position % views.size());
                if (container.indexOfChild(view) >= 0) {
                    container.removeView(view);
                }
                // The tag records which position currently owns this shared view, and destroyItem
                // compares against it.
                view.setTag(position);
                final ArrayList<NewRecommendModelItem> newRecommendModelItemlist = mItemList.get(position)
                        .getSubItems();
                ((TextView) view.findViewById(R.id.homePageItemTitle)).setText(mItemList.get(position).getType());
                RelativeLayout imageLayout;
                // Screen width minus two 10dp, two 11dp and two 18dp margins, split into three; if
                // dip2px maps 1dp to 3px, 1080 px gives (1080 - 60 - 66 - 108) / 3 = 282.
                int item_width = (Common._ScreenWidth - DPIUtil.dip2px(10) * 2 - DPIUtil.dip2px(11) * 2 - DPIUtil
                        .dip2px(18)
                        * 2) / 3;
                ((TextView) view.findViewById(R.id.mddNum)).setText("查看全球"+mddNum+"个目的地");
                view.findViewById(R.id.mddNum).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        MddSelectActivity.open(mContext);
                    }
                });
                // show the image slots that have an item and hide the rest
                for (int i = 0; i < 6; i++) {
                    // Looks up ids homePageItemImageLayout1 to 6 by name, so the layout must
                    // define all six; with 4 sub-items, slots 1 to 4 are shown and 5 to 6 hidden.
                    imageLayout = (RelativeLayout) view.findViewById(getIdentifier("homePageItemImageLayout" + (i + 1)));
                    imageLayout.setVisibility(i < newRecommendModelItemlist.size() ? View.VISIBLE : View.GONE);
                }

                ((ViewPager) container).addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                try {
                    // Positions 2 and 5 share view 2, so the view is removed only if its tag still
                    // names this position; otherwise a newer page using it would vanish. Any
                    // exception, such as a missing tag, is swallowed.
                    int i = position % views.size();
                    View view = views.get(i);
                    int ii = (Integer) view.getTag();
                    if (ii == position)
                        container.removeView(view);
                } catch (Exception e) {

                }
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            View oldView = null;

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Looks up a view id by its resource name.
     */
    private int getIdentifier(String resName) {
        // Resources.getIdentifier returns 0 when no id with this name exists.
        return mContext.getResources().getIdentifier(resName, "id", mContext.getPackageName());
    }

    public void start() {
        // Starting an already terminated thread would throw IllegalThreadStateException, which
        // updata avoids by replacing such a thread first.
        if (currentThread != null && !currentThread.isAlive()) {
            currentThread.start();
            isDown = false;
            waitOnce = false;
        }
    }

    @Override
    public void run() {
        try {
            while (!stop) {
                // While paused, the loop blocks here until onResume or stop notifies the thread
                // object.
                if (onPause) {
                    synchronized (currentThread) {
                        currentThread.wait();
                    }
                }
                if (!isDown) {
                    synchronized (currentThread) {
                        // The timed wait is the auto-advance interval; a notify from wakeUp ends
                        // it early. After stop, nextPage still runs once before the loop condition
                        // ends the loop.
                        currentThread.wait(6000);
                    }
                    if (isDown) {
                        synchronized (currentThread) {
                            currentThread.wait();
                        }
                    }
                    // waitOnce skips exactly one advance and restarts the 6000 ms wait.
                    if (waitOnce) {
                        waitOnce = false;
                        continue;
                    }
                    nextPage();
                }
            }
        } catch (Exception e) {

        }
    }

    private void nextPage() {
        // The ViewPager must be changed on the UI thread, so the advance is posted rather than run
        // on this background thread.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                int cur = mViewPager.getCurrentItem();
                // Wraps to the first page: with size 3, item 2 goes to 0.
                if (cur >= (size - 1)) {
                    cur = 0;
                } else {
                    cur++;
                }
                mViewPager.setCurrentItem(cur);
            }
        });
    }

    public void stop() {
        stop = true;
        // The flag is set before notifying so a waiting thread sees it as soon as it wakes.
        wakeUp();
    }

    public void pause() {
        // Takes effect at the top of the next loop pass, so one more advance can still follow the
        // wait in progress.
        onPause = true;
    }

    public void onResume() {
        onPause = false;
        wakeUp();
    }

    /**
     * notify wakes one thread waiting on this monitor and does nothing if the loop is not
     * currently waiting.
     */
    public void wakeUp() {
        if (currentThread != null) {
            synchronized (currentThread) {
                currentThread.notify();
            }
        }
    }
}

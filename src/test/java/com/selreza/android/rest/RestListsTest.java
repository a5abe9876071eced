/*
 * Checks two list screens. The first is the logged-in user's own restaurant posts, each with its
 * review state, and the empty view when nobody is logged in. The second is a city's user posts in
 * a two-page pager, featured and latest, plus another city's list opened with 0 instead of 1 as
 * the last argument. titles filters a view's texts down to the wanted ones in layout order, so the
 * assertions check order without depending on other texts in the rows.
 */
package com.selreza.android.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.selreza.android.R;
import com.selreza.android.note.NewRestShowActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RestListsTest extends RestTestBase {

    @Test
    public void myPostedRestaurantsWithTheirReviewState() {
        login("lin@example.com", "lin123456");
        Activity from = host();
        MyRestListActivity.open(from);
        MyRestListActivity mine = next(from, MyRestListActivity.class);
        waitUntil("my posts", () -> texts(decor(mine)).contains("胡同里的小馆子"));
        // newest first, each with its state; my own list shows no author
        assertEquals(List.of("正在审核", "筑地玉子烧", "被拒绝", "涩谷套餐店", "审核通过", "站前天妇罗", "审核通过", "胡同里的小馆子"),
                titles(mine.findViewById(R.id.mine_note_list), "正在审核", "被拒绝", "审核通过", "筑地玉子烧", "涩谷套餐店", "站前天妇罗", "胡同里的小馆子"));
        assertFalse(texts(decor(mine)).contains("小林"));
        // With posts loaded, emptyView must not be visible.
        assertFalse(shown(decor(mine), R.id.emptyView));

        // a row opens the post's own page
        ListView list = (ListView) mine.findViewById(R.id.mine_note_list);
        // The tall screen set on the base class lets the rows lay out, so child 1 exists; it is
        // expected to open post 8005.
        list.getChildAt(1).performClick();
        Intent page = shadowOf(mine).getNextStartedActivity();
        assertEquals(NewRestShowActivity.class.getName(), page.getComponent().getClassName());
        // The extras are checked only by their string form containing 8005, not by any particular
        // key.
        assertTrue(page.getExtras().toString(), page.getExtras().toString().contains("8005"));
        click(mine, R.id.caogaoBackBtn);
        assertTrue(mine.isFinishing());
    }

    @Test
    public void myPostedRestaurantsNeedALogin() {
        Activity from = host();
        MyRestListActivity.open(from);
        MyRestListActivity mine = next(from, MyRestListActivity.class);
        // Without a login, the refusal toast and the empty view are waited for in turn.
        waitUntil("the refusal", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil("the empty view", () -> shown(decor(mine), R.id.emptyView));
    }

    @Test
    public void aCitysUserPostsFeaturedAndLatest() {
        Activity from = host();
        WholeRestActivity.open(from, "201", 1);
        WholeRestActivity posts = next(from, WholeRestActivity.class);
        ViewPager pager = (ViewPager) posts.findViewById(R.id.viewPager);
        // each page has its own request
        waitUntil("both pages", () -> pager.getChildCount() == 2 && texts(pager.getChildAt(0)).contains("巷子里的拉面屋")
                && texts(pager.getChildAt(1)).contains("巷子里的拉面屋"));
        // Both pages hold a view with the id rest_listview, so each list is looked up inside its
        // own page; findViewById on the activity would return only one of them.
        View hot = pager.getChildAt(0).findViewById(R.id.rest_listview);
        View latest = pager.getChildAt(1).findViewById(R.id.rest_listview);
        // featured: most read first; latest: newest first; a post in review is not shown
        assertEquals(List.of("巷子里的拉面屋", "站前天妇罗"), titles(hot, "巷子里的拉面屋", "站前天妇罗", "筑地玉子烧"));
        // 筑地玉子烧 is passed as wanted but must be absent from both pages; it is the post shown as
        // 正在审核 in the first test.
        assertEquals(List.of("站前天妇罗", "巷子里的拉面屋"), titles(latest, "巷子里的拉面屋", "站前天妇罗", "筑地玉子烧"));
        assertTrue(texts(hot).contains("阿美"));
        assertTrue(texts(hot).contains("拉面"));

        // guanzhuLayout moves the pager to page 1, and jingpinLayout moves it back to page 0.
        click(posts, R.id.guanzhuLayout);
        assertEquals(1, pager.getCurrentItem());
        click(posts, R.id.jingpinLayout);
        assertEquals(0, pager.getCurrentItem());
        click(posts, R.id.rest_back_button);
        assertTrue(posts.isFinishing());

        // complaints of another city
        WholeRestActivity.open(from, "101", 0);
        WholeRestActivity tucao = next(from, WholeRestActivity.class);
        waitUntil("the complaints", () -> texts(decor(tucao)).contains("网红排队店"));
        // The second city's list must not show 胡同里的小馆子, a post that appears in the user's own
        // list.
        assertFalse(texts(decor(tucao)).contains("胡同里的小馆子"));
    }

    /** Which of the given texts a view shows, in layout order. */
    private static List<String> titles(View root, String... wanted) {
        // Duplicates are kept. For example, 审核通过 appears twice in the expected list of the first
        // test, because two posts share that state.
        List<String> out = new ArrayList<>();
        for (String t : texts(root)) {
            if (List.of(wanted).contains(t)) {
                out.add(t);
            }
        }
        return out;
    }
}

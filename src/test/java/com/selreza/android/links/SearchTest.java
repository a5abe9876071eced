/*
 * Drives the search screens as a user would, starting from the app's search link, and checks what
 * they show against the test server's data. openSearch returns once the four hot words have
 * arrived. type only sets the field, so the tests rely on the screen searching when the text
 * changes, and waitForRow polls until the result list is visible and holds a row. Taps on hot
 * words, result slots, "more", the history and the clear button are checked through the Intents
 * read back with started. One test stops and restarts the shared server, and another replaces its
 * search route.
 */
package com.selreza.android.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selreza.android.R;
import com.selreza.android.main.RestaurantActivity;
import com.selreza.android.note.model.NewNoteShowActivity;
import com.selreza.android.search.SearchActivity;
import com.selreza.android.search.SearchResultActivity;
import com.selreza.android.ui.YWFlowLayout;
import com.selreza.server.Reply;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** search/SearchActivity and search/SearchResultActivity, opened from the app's search link. */
public class SearchTest extends LinksTestBase {

    /**
     * The hot words load asynchronously, so callers would otherwise read an empty flow layout;
     * four is the number of hot words the server sends.
     */
    private SearchActivity openSearch() {
        SearchActivity a = link("selreza://search/all", SearchActivity.class);
        YWFlowLayout hot = a.findViewById(R.id.flowlayout);
        waitUntil("the hot words", () -> hot.getChildCount() == 4);
        return a;
    }

    /**
     * No search button is pressed here; the tests wait afterwards with waitForRow or waitUntil for
     * the screen's own reaction to the changed text.
     */
    private static void type(SearchActivity a, String text) {
        ((EditText) a.findViewById(R.id.search_editview)).setText(text);
    }

    private static void waitForRow(ListView list, String text) {
        // Checking visibility as well as the rows keeps the wait from passing on a list the screen
        // has hidden, since the list is set GONE when the field is emptied.
        waitUntil("a result " + text, () -> list.getVisibility() == View.VISIBLE && rows(list).contains(text));
    }

    @Test
    public void hotWordSearchesAndAResultOpens() {
        SearchActivity a = openSearch();
        // The chips must appear exactly in this order; an extra chip or a different order fails.
        assertEquals(Arrays.asList("烤鸭", "火锅", "寿司", "巴黎"), texts(a.findViewById(R.id.flowlayout)));

        // Tapping a chip must copy its word into the field and search it, which the next two
        // checks confirm.
        withText(a.findViewById(R.id.flowlayout), "火锅").performClick();
        assertEquals("火锅", ((EditText) a.findViewById(R.id.search_editview)).getText().toString());
        ListView list = a.findViewById(R.id.searchlistview);
        waitForRow(list, "深夜火锅");
        // Each group adds its title as a row text (目的地, 餐厅, 菜品, 食记, 用户) next to its hits, so both
        // kinds are expected in the list.
        assertTrue(rows(list).containsAll(Arrays.asList("目的地", "成都", "餐厅", "巷子火锅", "菜品", "毛肚火锅",
                "食记", "深夜火锅", "用户", "阿美")));

        // The tap goes to the note slot inside the row rather than to the row, and the note screen
        // must receive the note's id.
        row(list, "深夜火锅").findViewById(R.id.searchNoteLayout1).performClick();
        assertEquals("9002", started(a, NewNoteShowActivity.class).getStringExtra("id"));
    }

    @Test
    public void typingSearchesAndMoreListsEveryHit() {
        SearchActivity a = openSearch();
        type(a, "鸭");
        ListView list = a.findViewById(R.id.searchlistview);
        waitForRow(list, "四季烤鸭店");
        // three restaurants match: the group shows two and "more"
        View rests = row(list, "餐厅");
        assertEquals(View.VISIBLE, rests.findViewById(R.id.search_more_layout).getVisibility());
        assertTrue(texts(rests).containsAll(Arrays.asList("四季烤鸭店", "巷子火锅")));

        rests.findViewById(R.id.search_more_layout).performClick();
        Intent more = started(a, SearchResultActivity.class);
        assertEquals("rest", more.getStringExtra("type"));
        // Robolectric only records started activities, so the full list is built from the recorded
        // Intent in order to run it.
        SearchResultActivity all = org.robolectric.Robolectric.buildActivity(SearchResultActivity.class, more).setup().get();
        // The title joins the group name and the query, so 餐厅 and 鸭 give 在餐厅里搜索鸭.
        assertEquals("在餐厅里搜索鸭", texts(all.findViewById(R.id.searchResultTitle)).get(0));
        ListView results = all.findViewById(R.id.resultList);
        // The full list must also hold 左岸小酒馆, the third match that the two-item group row left
        // out.
        waitUntil("all restaurants", () -> rows(results).containsAll(Arrays.asList("四季烤鸭店", "巷子火锅", "左岸小酒馆")));

        int pos = position(results, "左岸小酒馆");
        // The row is found by its text and clicked at its adapter position with id 0, as an item
        // tap would be.
        results.performItemClick(results.getAdapter().getView(pos, null, results), pos, 0);
        assertEquals("3001", started(all, RestaurantActivity.class).getStringExtra("restid"));
    }

    @Test
    public void aFailedFullListClosesTheLoadingDialog() {
        // A plain Activity is enough as the host, since open is given it only as the screen to
        // start from.
        Activity host = org.robolectric.Robolectric.setupActivity(Activity.class);
        SearchResultActivity.open(host, "鸭", "rest", "餐厅");
        Intent more = started(host, SearchResultActivity.class);
        // The port is saved before stopping so that the server can come back at the same address;
        // meanwhile the result screen's request fails.
        int port = server.port();
        server.stop();
        org.robolectric.Robolectric.buildActivity(SearchResultActivity.class, more).setup();
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The latest dialog is the one the result screen showed while loading.
        assertTrue(loading instanceof android.app.ProgressDialog);
        waitUntil("the loading dialog closed", () -> !loading.isShowing());
        // Restarting on the saved port leaves the shared server field pointing at a running server
        // again.
        server = com.selreza.server.SelrezaServer.start(port);
    }

    @Test
    public void aResultGroupOfAnUnknownTypeIsLeftOut() {
        // Builds a reply holding a single group of type "topic", which the result list does not
        // show.
        JsonObject hit = new JsonObject();
        hit.addProperty("title", "火锅话题");
        JsonArray hits = new JsonArray();
        hits.add(hit);
        JsonObject group = new JsonObject();
        group.addProperty("type", "topic");
        group.addProperty("title", "话题");
        group.add("data", hits);
        // The route is set before the search runs, so the typed query receives only this group.
        server.route("api/seach", r -> Reply.list(List.of(group)));
        SearchActivity a = openSearch();
        type(a, "火锅");
        // Once the only group is dropped no rows remain, so the empty view shows and the list
        // stays hidden.
        waitUntil("the empty view", () -> a.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.searchlistview).getVisibility());
    }

    @Test
    public void historyKeepsThreeAndClears() {
        SearchActivity a = openSearch();
        ListView list = a.findViewById(R.id.searchlistview);
        // Each pair holds a query and the result title to open for it; four searches is one more
        // than the history shows.
        String[][] searches = {{"北京", "北京"}, {"寿司", "清晨五点的寿司"}, {"红烧肉", "弄堂里的红烧肉"}, {"火锅", "深夜火锅"}};
        for (String[] s : searches) {
            type(a, s[0]);
            waitForRow(list, s[1]);
            // opening a result keeps the search in the history
            View r = row(list, s[1]);
            for (String slot : new String[]{"searchCityLayout1", "searchNoteLayout1"}) {
                // Slot ids are looked up by name at runtime; a row may have neither slot, hence
                // the null check, and only the slot showing the expected title is tapped.
                View v = r.findViewById(a.getResources().getIdentifier(slot, "id", a.getPackageName()));
                if (v != null && texts(v).contains(s[1])) {
                    v.performClick();
                }
            }
        }
        // an emptied field brings back the hot words and the three newest searches
        type(a, "");
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.hot_word_layout).getVisibility());
        // Newest first: after 北京, 寿司, 红烧肉, 火锅 the history shows the last three in reverse order
        // and 北京 drops out; the first two texts of the history layout come before the entries, so
        // indices 2 to 4 hold them.
        assertEquals(Arrays.asList("火锅", "红烧肉", "寿司"), texts(a.findViewById(R.id.history_layout)).subList(2, 5));

        // The remove button must clear the history and hide its layout.
        a.findViewById(R.id.history_remove).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.history_layout).getVisibility());
    }

    @Test
    public void noMatchShowsTheEmptyView() {
        SearchActivity a = openSearch();
        // 披萨 matches nothing in the server's data, so the empty view replaces the hot words.
        type(a, "披萨");
        waitUntil("the empty view", () -> a.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.hot_word_layout).getVisibility());
        // the clear button empties the field and shows the hot words again
        a.findViewById(R.id.search_del_btn).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.hot_word_layout).getVisibility());
    }
}

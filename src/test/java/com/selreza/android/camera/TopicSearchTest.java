/*
 * Drives the topic picker under Robolectric. picker opens it the way a caller waiting for a result
 * does, with request code 100, and builds it from the intent recorded for that result. Tests then
 * type into the search box or tap chips, result rows, the create footer or history entries. picked
 * checks that the picker finished with RESULT_OK and reads the title of the TopicSearchModelItem
 * in the returnTopic extra. Search history outlives one picker instance within a test, so later
 * pickers show earlier keywords.
 */
package com.selreza.android.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selreza.android.R;
import com.selreza.android.topic.TopicSearchActivity;
import com.selreza.android.topic.TopicSearchModelItem;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/** topic/TopicSearchActivity: pick a hot topic, search topics, create one, the history. */
public class TopicSearchTest extends CameraTestBase {

    /** The picker as PicThemeActivity opens it: TopicSearchActivity.open(activity, 100). */
    static TopicSearchActivity picker() {
        Activity host = Robolectric.setupActivity(Activity.class);
        TopicSearchActivity.open(host, 100);
        // getNextStartedActivityForResult returns the intent that open recorded on the host,
        // request code included.
        return Robolectric.buildActivity(TopicSearchActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
    }

    /** The topic the picker gave back. */
    static String picked(TopicSearchActivity s) {
        // A pick must both finish the picker and set RESULT_OK.
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        return ((TopicSearchModelItem) shadowOf(s).getResultIntent().getSerializableExtra("returnTopic")).getTitle();
    }

    private static void type(TopicSearchActivity s, String text) {
        ((EditText) s.findViewById(R.id.search_editview)).setText(text);
    }

    private static View footer(TopicSearchActivity s) {
        ListView list = (ListView) s.findViewById(R.id.searchlistview);
        // The footer is the list's last laid-out child, which holds while all rows fit on screen,
        // as the few results here do.
        return list.getChildAt(list.getChildCount() - 1);
    }

    @Test
    public void hotTopicsAreChipsThatPickTheTopic() {
        TopicSearchActivity s = picker();
        // The hot topics come from the server, so the test waits for all three chips before
        // checking their order.
        waitUntil("hot topics", () -> texts(s.findViewById(R.id.flowlayout)).size() == 3);
        assertEquals(Arrays.asList("红烧肉", "早餐", "甜品"), texts(s.findViewById(R.id.flowlayout)));
        ((ViewGroup) ((ViewGroup) s.findViewById(R.id.flowlayout)).getChildAt(1)).getChildAt(0).performClick();
        assertEquals("早餐", picked(s));
    }

    @Test
    public void typingSearchesTheTopicsAndATapPicksOneAndRemembersTheSearch() {
        TopicSearchActivity s = picker();
        type(s, "红");
        waitUntil("results", () -> texts(s.findViewById(R.id.searchlistview)).contains("红烧肉"));
        // While no result equals the keyword, the footer offers to create a topic named after it.
        assertEquals("创建话题 \"红\"", ((TextView) footer(s).findViewById(R.id.footview_text)).getText().toString());
        ((ListView) s.findViewById(R.id.searchlistview)).getChildAt(0).performClick();
        assertEquals("红烧肉", picked(s));

        // a new topic from the footer; the history shows the newest searches first
        TopicSearchActivity c = picker();
        type(c, "咖啡");
        // The list shows even when nothing matches, because the footer row lives in it.
        waitUntil("no results", () -> c.findViewById(R.id.searchlistview).isShown());
        footer(c).performClick();
        assertEquals("咖啡", picked(c));

        TopicSearchActivity h = picker();
        // History lists the newest keyword first. Only two searches were made, so the third slot
        // stays hidden.
        assertEquals("咖啡", ((TextView) h.findViewById(R.id.history_1)).getText().toString());
        assertEquals("红", ((TextView) h.findViewById(R.id.history_2)).getText().toString());
        assertFalse(h.findViewById(R.id.history_3).isShown());
        // Tapping a history entry puts it back into the search box and searches again.
        h.findViewById(R.id.history_2).performClick();
        assertEquals("红", ((EditText) h.findViewById(R.id.search_editview)).getText().toString());
        waitUntil("results", () -> texts(h.findViewById(R.id.searchlistview)).contains("红烧肉"));
    }

    @Test
    public void theFooterComesBackWhenTheNextKeywordFindsNothing() {
        TopicSearchActivity s = picker();
        type(s, "红烧肉");
        waitUntil("results", () -> texts(s.findViewById(R.id.searchlistview)).contains("红烧肉"));
        // an exact match needs no new topic
        assertFalse(footer(s).findViewById(R.id.footview_layout).isShown());
        type(s, "咖啡");
        // The new keyword's results replace the old ones, and with no match the footer layout
        // shows again.
        waitUntil("no results", () -> !texts(s.findViewById(R.id.searchlistview)).contains("红烧肉"));
        assertTrue(footer(s).findViewById(R.id.footview_layout).isShown());
        footer(s).performClick();
        assertEquals("咖啡", picked(s));
    }

    @Test
    public void aNewTopicNameMustBeAtMostTenCharacters() {
        TopicSearchActivity s = picker();
        // Eleven characters, one over the ten allowed, so creating the topic is refused with a
        // toast and the picker stays open.
        type(s, "一二三四五六七八九十一");
        waitUntil("no results", () -> s.findViewById(R.id.searchlistview).isShown());
        footer(s).performClick();
        assertEquals("抱歉，创建的话题名称必须小于十个汉字", toast());
        assertFalse(s.isFinishing());
    }

    @Test
    public void aFailedSearchShowsTheEmptyView() {
        TopicSearchActivity s = picker();
        int port = server.port();
        // The server stops only after the picker has opened, so just the search fails and the
        // empty view replaces the list.
        server.stop();
        type(s, "红");
        waitUntil("empty view", () -> s.findViewById(R.id.emptyView).isShown());
        assertFalse(s.findViewById(R.id.searchlistview).isShown());
        server = com.selreza.server.SelrezaServer.start(port);
    }
}

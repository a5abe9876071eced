/*
 * Tests for the my-lists screen, opened directly through MyEatListActivity.open. The logged-in
 * user's posted lists load from the server; tapping a row starts the saved-list screen with ismine
 * set, a long press shows a context menu whose delete removes the list on the server, and the
 * footer starts a new list search. A delete that the server cannot carry out must show a failure
 * toast.
 */
package com.selreza.android.eatlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.selreza.android.R;
import com.selreza.android.list.ListFinishActivity;
import com.selreza.android.list.ListSearchActivity;
import com.selreza.android.personal.MyEatListActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** "My eat lists" (nothing in the app opens it): my lists, open one, delete one, start a new one. */
public class MyEatListTest extends EatListTestBase {

    private MyEatListActivity open() {
        Activity host = Robolectric.setupActivity(Activity.class);
        MyEatListActivity.open(host);
        return next(host, MyEatListActivity.class);
    }

    @Test
    public void myListsOpenDeleteAndCreate() {
        login();
        String first = postList(TWO_CITIES, "京沪吃一圈");
        postList(TWO_CITIES, "第二次去北京");
        MyEatListActivity a = open();
        ListView list = (ListView) a.findViewById(R.id.listview);
        waitUntil("my lists", () -> rowTexts(list).size() == 2);
        // Newest first: the list posted second heads the rows.
        assertEquals(Arrays.asList("第二次去北京", "京沪吃一圈"), rowTexts(list));

        // a list opens as mine, with its name
        list.performItemClick(row(list, "京沪吃一圈"), 2, 0);
        // The row view is looked up by its text; the position argument 2 is passed as is.
        Intent finish = started(a, ListFinishActivity.class);
        assertEquals(first, finish.getStringExtra("id"));
        assertEquals("京沪吃一圈", finish.getStringExtra("name"));
        // ismine is the string "1", not a boolean.
        assertEquals("1", finish.getStringExtra("ismine"));

        // long press, delete
        View row = row(list, "京沪吃一圈");
        list.getOnItemLongClickListener().onItemLongClick(list, row, 2, 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.contextMenu).getVisibility());
        a.findViewById(R.id.contextMenuDel).performClick();
        waitUntil("the delete", () -> rowTexts(list).equals(Arrays.asList("第二次去北京")));
        // The delete removes the list from the server store, not only from the rows.
        assertNull(server.store().get("eatlists", first));

        // the footer starts a new list
        a.findViewById(R.id.footer_create_list_tv).performClick();
        started(a, ListSearchActivity.class);
    }

    @Test
    public void aFailedDeleteSaysSo() {
        login();
        postList(TWO_CITIES, "京沪吃一圈");
        MyEatListActivity a = open();
        ListView list = (ListView) a.findViewById(R.id.listview);
        waitUntil("my lists", () -> rowTexts(list).size() == 1);
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, "京沪吃一圈"), 1, 0);
        // The only list is removed on the server after the menu opens and before delete is tapped,
        // so the server's delete fails.
        server.store().remove("eatlists", server.store().all("eatlists").get(0).get("id").getAsString());
        a.findViewById(R.id.contextMenuDel).performClick();
        waitUntil("the failure", () -> "抱歉，删除失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }
}

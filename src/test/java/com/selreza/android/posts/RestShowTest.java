/*
 * Tests how a user's restaurant post page depends on who is looking at it. page() opens a post by
 * id and waits for its title, and the tests work from that page. Another user's post offers
 * favourite, share, correction and a report, and a guest who asks for a correction is sent to log
 * in. On the logged-in user's own post the same two menu entries become edit and delete. An edit
 * made from the page either opens a fresh page or, once its result is handed back, makes the first
 * page reload.
 */
package com.selreza.android.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selreza.android.R;
import com.selreza.android.chat.ChatActivity;
import com.selreza.android.main.PersonShowActivity;
import com.selreza.android.note.AddRestActivity;
import com.selreza.android.note.NewRestShowActivity;
import com.selreza.android.personal.account.AccountActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A user's restaurant post (note/NewRestShowActivity): others' view of it, and its owner's edit and delete. */
public class RestShowTest extends PostsTestBase {

    /** The post's page as a link to it opens it, once loaded. */
    static NewRestShowActivity page(String id, String name) {
        // The page is opened from a plain activity, the way a link to a post opens it.
        Activity from = host();
        NewRestShowActivity.open(from, id);
        NewRestShowActivity show = next(from, NewRestShowActivity.class);
        // The title matching the expected name is the sign that the post has loaded.
        waitUntil("the post", () -> name.equals(((TextView) show.findViewById(R.id.titleTv)).getText().toString()));
        return show;
    }

    @Test
    public void othersSeeItFavouriteItShareItAndCorrectOrReportIt() {
        login();
        // Post 8003 belongs to the user with id "2", not the logged-in user, so the visitor's
        // options show.
        NewRestShowActivity show = page("8003", "巷子里的拉面屋");
        List<String> rows = rows((ListView) show.findViewById(R.id.listview));
        // the author, the reason, the details, others' posts of the city, the author's other posts
        assertTrue(rows.toString(), rows.containsAll(List.of("阿美", "推荐了这家餐厅", "浓厚豚骨汤，深夜也排队。", "拉面",
                "暂无", "餐厅类型: 拉面", "站前天妇罗", "网红排队店")));

        show.findViewById(R.id.rest_fav_button).performClick();
        // The count reads "1" before the server has the favourite, which is why the stored record
        // is waited for only afterwards.
        assertEquals("1", ((TextView) show.findViewById(R.id.shoucangNum)).getText().toString());
        waitUntil("the favourite", () -> server.store().find("collects", "tid", "8003") != null);
        assertEquals("7", server.store().find("collects", "tid", "8003").get("type").getAsString());

        show.findViewById(R.id.rest_share_button).performClick();
        assertEquals("分享到", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // The more button shows the rest_down menu, whose entries depend on whether the viewer
        // owns the post.
        show.findViewById(R.id.new_rest_more).performClick();
        assertEquals(View.VISIBLE, show.findViewById(R.id.rest_down).getVisibility());
        assertEquals("纠错", ((TextView) show.findViewById(R.id.city_down_1)).getText().toString());
        show.findViewById(R.id.city_down_1).performClick();
        Intent correct = started(show, ChatActivity.class);
        // Correction and report both start ChatActivity and differ only in the "type" extra, 1 or
        // 2; correction also passes the post id as "restid".
        assertEquals(1, correct.getIntExtra("type", 0));
        assertEquals("8003", correct.getStringExtra("restid"));
        show.findViewById(R.id.city_down_2).performClick();
        assertEquals(2, started(show, ChatActivity.class).getIntExtra("type", 0));

        ListView list = (ListView) show.findViewById(R.id.listview);
        View header = null;
        // The author header is searched for row by row, as on the posted page in PostRestTest.
        for (int i = 0; header == null; i++) {
            header = list.getAdapter().getView(i, null, list).findViewById(R.id.authorLayout);
        }
        header.performClick();
        assertEquals("2", started(show, PersonShowActivity.class).getStringExtra("id"));
    }

    @Test
    public void correctionAsksAGuestToLogIn() {
        NewRestShowActivity show = page("8003", "巷子里的拉面屋");
        // Without a login, the correction entry leads to the account screen instead of the chat.
        show.findViewById(R.id.city_down_1).performClick();
        started(show, AccountActivity.class);
    }

    @Test
    public void theOwnerEditsThenDeletesIt() {
        login();
        // Post 8004 belongs to the logged-in user, so the menu reads 编辑 and 删除.
        NewRestShowActivity show = page("8004", "站前天妇罗");
        assertEquals("编辑", ((TextView) show.findViewById(R.id.city_down_1)).getText().toString());
        assertEquals("删除", ((TextView) show.findViewById(R.id.city_down_2)).getText().toString());

        show.findViewById(R.id.city_down_1).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(show).getNextStartedActivityForResult();
        AddRestActivity form = Robolectric.buildActivity(AddRestActivity.class, asked.intent).setup().get();
        // title3 is visible only when the form is opened to edit an existing post, and it is
        // filled from that post.
        assertEquals(View.VISIBLE, form.findViewById(R.id.title3).getVisibility());
        assertEquals("站前天妇罗", ((EditText) form.findViewById(R.id.nameEdit)).getText().toString());
        assertEquals("东京", ((TextView) form.findViewById(R.id.cityText)).getText().toString());
        EditText desc = (EditText) form.findViewById(R.id.descEdit);
        assertEquals("现炸现吃，面衣很薄。", desc.getText().toString());
        desc.setText("现炸现吃，虾很大。");
        idleFor(200);
        // Saving keeps the existing image file and the city "201"; only the description changes.
        form.findViewById(R.id.finishBtn).performClick();
        waitUntil("saved", form::isFinishing);
        JsonObject post = server.store().get("restposts", "8004");
        assertEquals("现炸现吃，虾很大。", post.get("desc").getAsString());
        assertEquals("[\"restpost_8004.png\"]", post.get("imgs").toString());
        assertEquals("201", post.get("city").getAsString());
        // After saving, the form opens a new page for the post.
        NewRestShowActivity edited = next(form, NewRestShowActivity.class);
        waitUntil("the edited post", () -> rows((ListView) edited.findViewById(R.id.listview)).contains("现炸现吃，虾很大。"));

        show.findViewById(R.id.city_down_2).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否删除这个餐厅", shadowOf(ask).getMessage().toString());
        // Deleting needs the confirm button; once the server drops the record, the page finishes
        // and shows "删除成功".
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("deleted", show::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(server.store().get("restposts", "8004"));
    }

    @Test
    public void thePageAnEditWasMadeFromShowsTheEdit() {
        login();
        NewRestShowActivity show = page("8004", "站前天妇罗");
        show.findViewById(R.id.city_down_1).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(show).getNextStartedActivityForResult();
        AddRestActivity form = Robolectric.buildActivity(AddRestActivity.class, asked.intent).setup().get();
        ((EditText) form.findViewById(R.id.descEdit)).setText("现炸现吃，虾很大。");
        idleFor(200);
        form.findViewById(R.id.finishBtn).performClick();
        waitUntil("saved", form::isFinishing);
        // back from the editor, the page it was opened from loads the post again
        shadowOf(show).receiveResult(asked.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        waitUntil("the edit on the first page", () -> rows((ListView) show.findViewById(R.id.listview)).contains("现炸现吃，虾很大。"));
    }
}

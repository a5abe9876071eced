/*
 * Drives one logged-in user through a restaurant recommendation from the empty form to a tip,
 * checking both the screens and the records the test server keeps. Each screen is reached from the
 * one before it: next() takes the activity that a tap started. Screens started for a result are
 * built by hand from the recorded intent, and their result is handed back through receiveResult.
 * waitUntil holds the steps that need a server reply until the data has arrived. The two static
 * label helpers are also called by RestFormTest.
 */
package com.selreza.android.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selreza.android.DevicePhotos;
import com.selreza.android.R;
import com.selreza.android.main.PersonShowActivity;
import com.selreza.android.note.AddCommentActivity;
import com.selreza.android.note.AddPicWordActivity;
import com.selreza.android.note.AddRestActivity;
import com.selreza.android.note.CommentListActivity;
import com.selreza.android.note.NewRestShowActivity;
import com.selreza.android.pay.PayConfirmActivity;
import com.selreza.android.rest.WholeRestActivity;
import com.selreza.android.upload.UploadController;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Posting a restaurant (note/AddRestActivity) from a city, then its page, the city's posts, a comment and a tip. */
public class PostRestTest extends PostsTestBase {

    /** Taps the label option with this name in the form's label panel. */
    static void tapOption(AddRestActivity form, String name) {
        // Each row of the label list is inflated afresh by getView with no recycled view, and its
        // flow layout holds one cell per option.
        ListView list = (ListView) form.findViewById(R.id.labelListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // A row without a flow layout is skipped instead of failing the search.
            ViewGroup flow = row == null ? null : (ViewGroup) row.findViewById(R.id.flowlayout);
            for (int j = 0; flow != null && j < flow.getChildCount(); j++) {
                // A cell matches only when its sole text is the name, so a cell that shows more
                // text than the name never matches.
                if (texts(flow.getChildAt(j)).equals(List.of(name))) {
                    flow.getChildAt(j).findViewById(R.id.tagLayout).performClick();
                    return;
                }
            }
        }
        // Failing with the name makes a missing option show up here, not later as a mismatch of
        // the chosen labels.
        throw new AssertionError("no option " + name);
    }

    /** Opens the label panel from the form's "add" cell, once the options have come. */
    static void openLabels(AddRestActivity form) {
        // The rows contain "口味" only once the options have arrived, and tapping earlier would find
        // nothing to choose.
        waitUntil("the label options", () -> rows((ListView) form.findViewById(R.id.labelListView)).contains("口味"));
        ViewGroup tags = (ViewGroup) form.findViewById(R.id.flowlayout);
        tags.getChildAt(tags.getChildCount() - 1).findViewById(R.id.tagLayout).performClick();
    }

    @Test
    public void aRecommendationWithTwoPhotosInACityIsPostedShownListedCommentedAndTipped() throws Exception {
        // Posting needs a signed-in user, and the stored post's author is later expected to be
        // "1".
        login();
        // Two colours give two different files, so their upload keys differ and the order of the
        // photos can be checked.
        String p1 = photo("r1.jpg", Color.RED);
        String p2 = photo("r2.jpg", Color.GREEN);
        DevicePhotos.have(p1, p2);
        // the city page's "share a restaurant" opens the form for its city
        Activity city = host();
        // City id "101" and name "北京" are what the form's city field and the stored post's city
        // are checked against.
        AddRestActivity.open(city, "101", "北京");
        AddRestActivity form = next(city, AddRestActivity.class);
        assertEquals("北京", ((TextView) form.findViewById(R.id.cityText)).getText().toString());
        // "推荐理由" marks recommend mode, which the form opens in; the complaint test flips it to
        // "吐槽理由".
        assertEquals("推荐理由", ((TextView) form.findViewById(R.id.tucaoLiyou)).getText().toString());

        // The fourth star gives the score that is stored as "4".
        form.findViewById(R.id.k_star_4).performClick();
        ((EditText) form.findViewById(R.id.nameEdit)).setText("护国寺小吃");
        ((EditText) form.findViewById(R.id.huobiEdit)).setText("68");
        ((EditText) form.findViewById(R.id.addEdit)).setText("西城区护国寺大街93号");
        ((EditText) form.findViewById(R.id.phoneEdit)).setText("010-66181705");
        ((EditText) form.findViewById(R.id.descEdit)).setText("豆汁焦圈，老北京的早饭。");

        // two photos from the device, and a caption on the first cell
        idleFor(200);
        GridView grid = (GridView) form.findViewById(R.id.photoGrid);
        // Cell 0 is the add cell while the grid is empty, so this tap opens the photo picker.
        tapCell(grid, 0);
        pickPhotos(form, 2);
        // The two photos plus one more cell make three, so the grid keeps a cell beyond the
        // photos.
        assertEquals(3, grid.getAdapter().getCount());
        // Position 0 now holds the first photo, and tapping a photo starts the caption screen for
        // a result.
        tapCell(grid, 0);
        ShadowActivity.IntentForResult caption = shadowOf(form).getNextStartedActivityForResult();
        AddPicWordActivity words = Robolectric.buildActivity(AddPicWordActivity.class, caption.intent).setup().get();
        ((EditText) words.findViewById(R.id.addWordText)).setText("焦圈很脆");
        words.findViewById(R.id.noteFinish).performClick();
        // The caption only reaches the form when the caption screen's result is handed back to it.
        shadowOf(form).receiveResult(caption.intent, Activity.RESULT_OK, shadowOf(words).getResultIntent());

        // a label from the options and a facility
        openLabels(form);
        tapOption(form, "地道");
        // labelFinish closes the panel and writes the chosen labels into the form's flow, which
        // then reads just "地道".
        form.findViewById(R.id.labelFinish).performClick();
        assertEquals(List.of("地道"), texts(form.findViewById(R.id.flowlayout)));
        form.findViewById(R.id.sheshiLayout).performClick();
        ViewGroup facilities = (ViewGroup) form.findViewById(R.id.sheshiFlowlayout);
        // The first facility cell is chosen; it is stored as "s1" and shown as "免费WiFi".
        facilities.getChildAt(0).findViewById(R.id.sheshiLayout).performClick();
        form.findViewById(R.id.note_bottom_mask_layout).performClick();
        // The mask tap starts the list's closing animation, and the facility text is checked only
        // after that animation is run to its end.
        endAnimation(form.findViewById(R.id.sheshiListLayout));
        assertEquals("免费WiFi", ((TextView) form.findViewById(R.id.serverText)).getText().toString());

        // The form finishes only after posting succeeds, which is what the wait below checks.
        form.findViewById(R.id.finishBtn).performClick();
        waitUntil("posted", form::isFinishing);

        // the server holds it with its city, author, labels, facility and photos
        JsonObject post = null;
        // Every stored post is scanned, and if several share the name the last one wins.
        for (JsonObject p : server.store().all("restposts")) {
            if (p.get("name").getAsString().equals("护国寺小吃")) {
                post = p;
            }
        }
        assertNotNull(post);
        assertEquals("101", post.get("city").getAsString());
        assertEquals("1", post.get("author").getAsString());
        // Type "1" is a recommendation; the complaint test expects "0".
        assertEquals("1", post.get("type").getAsString());
        assertEquals("4", post.get("score").getAsString());
        // The labels are stored as a JSON array of names and are compared in its printed form.
        assertEquals("[\"地道\"]", post.get("labels").toString());
        assertEquals("s1", post.get("serverid").getAsString());
        JsonArray photos = post.getAsJsonArray("photos");
        assertEquals(2, photos.size());
        // Each photo's value is an upload key, and each key must be present among the stored
        // uploads.
        for (int i = 0; i < 2; i++) {
            String key = photos.get(i).getAsJsonObject().get("value").getAsString();
            assertNotNull("uploaded " + key, server.store().get("uploads", key));
        }
        // The photos keep the order they were picked in: the first is p1's key and carries the
        // caption written on the first cell.
        assertEquals(UploadController.getKeyofFile(p1), photos.get(0).getAsJsonObject().get("value").getAsString());
        assertEquals("焦圈很脆", photos.get(0).getAsJsonObject().get("desc").getAsString());

        // its page
        NewRestShowActivity show = next(form, NewRestShowActivity.class);
        ListView list = (ListView) show.findViewById(R.id.listview);
        waitUntil("the post", () -> rows(list).contains("豆汁焦圈，老北京的早饭。"));
        assertEquals("护国寺小吃", ((TextView) show.findViewById(R.id.titleTv)).getText().toString());
        List<String> page = rows(list);
        assertTrue(page.toString(), page.containsAll(List.of("小林", "推荐了这家餐厅", "68元/人", "地道", "焦圈很脆",
                "西城区护国寺大街93号", "010-66181705", "餐厅类型: 中餐", "服务设施: 免费WiFi")));

        // on its author's page, opened from its header
        View header = null;
        // The author header need not be row 0, so rows are built one by one until one holds
        // authorLayout.
        for (int i = 0; header == null; i++) {
            header = list.getAdapter().getView(i, null, list).findViewById(R.id.authorLayout);
        }
        header.performClick();
        PersonShowActivity author = next(show, PersonShowActivity.class);
        waitUntil("the author's posts", () -> rows((ListView) author.findViewById(R.id.person_note_list)).contains("护国寺小吃"));

        // among the city's posts
        Activity from = host();
        // The city's post list is opened for the same city id, and the whole window's texts are
        // searched for the name.
        WholeRestActivity.open(from, "101", 1);
        WholeRestActivity posts = next(from, WholeRestActivity.class);
        waitUntil("the city's posts", () -> texts(posts.getWindow().getDecorView()).contains("护国寺小吃"));

        // a comment on it
        show.findViewById(R.id.conmmentLayout).performClick();
        CommentListActivity comments = next(show, CommentListActivity.class);
        idleFor(200);
        comments.findViewById(R.id.addComment).performClick();
        // The comment screen is started for a result, so it is built from the recorded intent like
        // the caption screen.
        ShadowActivity.IntentForResult write = shadowOf(comments).getNextStartedActivityForResult();
        AddCommentActivity add = Robolectric.buildActivity(AddCommentActivity.class, write.intent).setup().get();
        ((EditText) add.findViewById(R.id.comment_edit)).setText("明天就去");
        add.findViewById(R.id.comment_publish).performClick();
        waitUntil("commented", add::isFinishing);
        String id = post.get("id").getAsString();
        // The comment is stored under the post's id in the field "urest".
        JsonObject comment = server.store().find("comments", "urest", id);
        assertNotNull(comment);
        assertEquals("明天就去", comment.get("text").getAsString());
        // A fresh list for the same id and kind "rest" shows the comment loaded back from the
        // server.
        CommentListActivity.open(show, id, "rest", false);
        CommentListActivity again = next(show, CommentListActivity.class);
        ListView cl = (ListView) again.findViewById(R.id.comment_list_view);
        waitUntil("the comment", () -> rows(cl).contains("明天就去"));

        // a tip: the stand-in of the pay app does not pay, so it ends unpaid
        show.findViewById(R.id.zanshangBtn).performClick();
        assertEquals(View.VISIBLE, show.findViewById(R.id.hongbaoLayout).getVisibility());
        // This amount shows on the pay screen as "5.0元" and is stored as the fee "5.0".
        show.findViewById(R.id.wuyuan).performClick();
        ShadowActivity.IntentForResult tip = shadowOf(show).getNextStartedActivityForResult();
        PayConfirmActivity pay = Robolectric.buildActivity(PayConfirmActivity.class, tip.intent).setup().get();
        assertEquals("5.0元", ((TextView) pay.findViewById(R.id.pay_fee_tv)).getText().toString());
        // The base class set alipayPays(false) before the test, so this payment ends unpaid and
        // the pay screen closes.
        pay.findViewById(R.id.btn_alipay).performClick();
        waitUntil("the pay screen closes", pay::isFinishing);
        shadowOf(show).receiveResult(tip.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        // Without a paid result the paid panel stays hidden.
        assertEquals(View.GONE, show.findViewById(R.id.hongbaoPayedLayout).getVisibility());
        // The tip order is stored in "dashang" with the post id in "srid"; status "0" is the
        // unpaid state this test expects.
        JsonObject order = server.store().find("dashang", "srid", id);
        assertEquals("0", order.get("status").getAsString());
        assertEquals("5.0", order.get("fee").getAsString());
    }
}

/*
 * Tests the restaurant form on its own, away from the full posting path. The tests cover its
 * complaint mode with the wheel, option and city pickers, the toasts that stop an incomplete post,
 * and its use as a sub-form of the note editor, where it returns an item instead of posting. The
 * form opens the way the notes tab opens it, with no city, or with a saved item as the editor
 * reopens one. The pickers are driven by touch events and animations run to their end, so each
 * screen change is complete before the next check. Two tests check that the server still holds six
 * restposts, which shows that nothing was posted.
 */
package com.selreza.android.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selreza.android.DevicePhotos;
import com.selreza.android.R;
import com.selreza.android.main.MyUnfinishedNoteListActivity;
import com.selreza.android.note.AddRestActivity;
import com.selreza.android.note.NewNoteEditActivity;
import com.selreza.android.note.model.NewNoteModelItemForShow;
import com.selreza.android.note.model.NewNoteRestModelItem;
import com.selreza.android.ui.PickerScrollView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The restaurant form's own jobs: complaint mode and its pickers, its input checks, and its use from the note editor. */
public class RestFormTest extends PostsTestBase {

    /** The form as the notes tab's "add a restaurant" opens it: no city yet. */
    private static AddRestActivity form() {
        // The empty city id and name leave the form without a city, which is why the checks test
        // asks for one.
        Activity from = host();
        AddRestActivity.open(from, "", "");
        return next(from, AddRestActivity.class);
    }

    /** Turns a wheel by n items (a drag upwards), and lets it settle. */
    private static void spin(PickerScrollView wheel, int n) {
        // One item is taken as a fifth of the wheel's height. For example, with h = 500 and n = 3
        // the finger moves from 250 up to -50, a 300 pixel drag.
        float h = wheel.getHeight();
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, h / 2, 0));
        // Moving upwards scrolls the wheel forward by n items, the direction the hour and minute
        // spins rely on.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, h / 2 - n * h / 5, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, h / 2 - n * h / 5, 0));
        // The wheel settles on an item only after the up event, so the long idle lets that
        // settling finish before its text is read.
        idleFor(500);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aComplaintWithHoursCuisineCurrencyAndCityIsPosted() throws Exception {
        login();
        DevicePhotos.have(photo("c1.jpg", Color.BLUE));
        AddRestActivity form = form();
        // "中餐" in the cuisine field shows that the options have loaded; the later spin of one item
        // is counted from it.
        waitUntil("the options", () -> "中餐".equals(text(form, R.id.caizhong)));

        // recommend turns into complain halfway through the title's flip
        form.findViewById(R.id.note_title_1).performClick();
        endAnimation(form.findViewById(R.id.rotateLayout));
        assertEquals("吐槽理由", text(form, R.id.tucaoLiyou));
        assertEquals(View.VISIBLE, form.findViewById(R.id.title2).getVisibility());
        // The second star gives the score that is stored as "2".
        form.findViewById(R.id.k_star_2).performClick();

        // opening hours on the four wheels, written when the mask is tapped
        form.findViewById(R.id.timeLayout).performClick();
        idleFor(100);
        // Ten items on the first hour wheel, three on the first minute wheel and twenty-one on the
        // second hour wheel give the text checked below; the fourth wheel is not turned.
        spin((PickerScrollView) form.findViewById(R.id.hour1), 10);
        spin((PickerScrollView) form.findViewById(R.id.minute1), 3);
        spin((PickerScrollView) form.findViewById(R.id.hour2), 21);
        // The hours text is written only when the mask closes the wheels, so it is read after this
        // tap.
        form.findViewById(R.id.note_bottom_mask_layout).performClick();
        assertEquals("10:30 - 21:30", text(form, R.id.timeText));

        // cuisine and currency from the options
        endAnimation(form.findViewById(R.id.timerLayout));
        form.findViewById(R.id.caizhong).performClick();
        idleFor(100);
        // One item past "中餐" is "日料"; the field updates while the wheel is still open.
        spin((PickerScrollView) form.findViewById(R.id.pickerScrollView), 1);
        assertEquals("日料", text(form, R.id.caizhong));
        form.findViewById(R.id.note_bottom_mask_layout).performClick();
        // The shared picker layout closes between cuisine and currency, because both use the same
        // pickerScrollView.
        endAnimation(form.findViewById(R.id.pickerLayout));
        form.findViewById(R.id.bizhong).performClick();
        idleFor(100);
        spin((PickerScrollView) form.findViewById(R.id.pickerScrollView), 1);
        assertEquals("日元", text(form, R.id.bizhong));
        form.findViewById(R.id.note_bottom_mask_layout).performClick();

        // the city from the restaurant city picker
        form.findViewById(R.id.cityText).performClick();
        // Searching "东" and tapping the row that reads just "东京" sets the city that is stored as
        // "201".
        pickCity(form, "东", "东京");
        assertEquals("东京", text(form, R.id.cityText));

        ((EditText) form.findViewById(R.id.nameEdit)).setText("涩谷拉面");
        ((EditText) form.findViewById(R.id.huobiEdit)).setText("900");
        idleFor(200);
        GridView grid = (GridView) form.findViewById(R.id.photoGrid);
        tapCell(grid, 0);
        pickPhotos(form, 1);
        // In complaint mode the post is finished through noteFinish, while the other tests in this
        // package use finishBtn.
        form.findViewById(R.id.noteFinish).performClick();
        waitUntil("posted", form::isFinishing);

        JsonObject post = server.store().find("restposts", "name", "涩谷拉面");
        assertNotNull(post);
        // Type "0" is a complaint, where the recommendation test expects "1".
        assertEquals("0", post.get("type").getAsString());
        assertEquals("201", post.get("city").getAsString());
        assertEquals("2", post.get("score").getAsString());
        // The cuisine is stored by its name in "class", while the currency goes to "moneyid" as an
        // id and the hours go to "shops" as the displayed text.
        assertEquals("日料", post.get("class").getAsString());
        assertEquals("u2", post.get("moneyid").getAsString());
        assertEquals("10:30 - 21:30", post.get("shops").getAsString());
    }

    @Test
    public void nameCityPhotoAndLabelsAreChecked() {
        login();
        AddRestActivity form = form();
        // The checks run in a fixed order of name, then city, then photo, and each finish stops at
        // the first one that fails, so the fields are filled one at a time to reach each toast.
        form.findViewById(R.id.finishBtn).performClick();
        assertEquals("请输入餐厅名字哦~", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.nameEdit)).setText("小馆");
        form.findViewById(R.id.finishBtn).performClick();
        assertEquals("请选择一个城市哦~", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.cityText).performClick();
        pickCity(form, "东", "东京");
        form.findViewById(R.id.finishBtn).performClick();
        assertEquals("请至少添加一张图片哦~", ShadowToast.getTextOfLatestToast());

        // own labels: not empty, at most eight characters; at most five labels in all
        PostRestTest.openLabels(form);
        EditText label = (EditText) form.findViewById(R.id.labelEdit);
        // An empty own label is refused.
        form.findViewById(R.id.label_queding).performClick();
        assertEquals("请输入满意的标签名", ShadowToast.getTextOfLatestToast());
        // Nine characters pass the limit of eight and are refused; the four-character label is
        // then accepted into the chosen flow.
        label.setText("一二三四五六七八九");
        form.findViewById(R.id.label_queding).performClick();
        assertEquals("最多添加八个字的标签", ShadowToast.getTextOfLatestToast());
        label.setText("老板很酷");
        form.findViewById(R.id.label_queding).performClick();
        assertEquals(List.of("老板很酷"), texts(form.findViewById(R.id.yixuanFlowlayout)));
        // These five options and the own label make six, one more than the limit allows.
        for (String name : new String[]{"地道", "偏辣", "清淡", "约会", "聚餐"}) {
            PostRestTest.tapOption(form, name);
        }
        form.findViewById(R.id.labelFinish).performClick();
        // The over-limit toast appears on finish and not while the options are tapped.
        assertEquals("最多添加5个标签", ShadowToast.getTextOfLatestToast());
        // Tapping a chosen option again deselects it, which brings the count back to five.
        PostRestTest.tapOption(form, "聚餐");
        form.findViewById(R.id.labelFinish).performClick();
        // The own label comes first, followed by the options in the order they were tapped.
        assertEquals(List.of("老板很酷", "地道", "偏辣", "清淡", "约会"), texts(form.findViewById(R.id.flowlayout)));
        // Six is also what the editor test expects, so none of the refused finishes added a post.
        assertEquals(6, server.store().all("restposts").size());
    }

    @Test
    public void fromTheNoteEditorItOnlyReturnsTheRestaurant() throws Exception {
        login();
        DevicePhotos.have(photo("e1.jpg", Color.YELLOW));
        MyUnfinishedNoteListActivity drafts = Robolectric.buildActivity(MyUnfinishedNoteListActivity.class).setup().get();
        // With no drafts, the empty-list text starts a new note in the editor.
        drafts.findViewById(R.id.no_content_text).performClick();
        NewNoteEditActivity edit = next(drafts, NewNoteEditActivity.class);
        // The editor asks for a restaurant for a result, giving its item index 0.
        edit.findViewById(R.id.jingdian).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(0, asked.intent.getIntExtra("index", -1));
        AddRestActivity form = Robolectric.buildActivity(AddRestActivity.class, asked.intent).setup().get();
        ((EditText) form.findViewById(R.id.nameEdit)).setText("四季烤鸭店");
        form.findViewById(R.id.k_star_5).performClick();
        form.findViewById(R.id.cityText).performClick();
        pickCity(form, "北", "北京");
        idleFor(200);
        tapCell((GridView) form.findViewById(R.id.photoGrid), 0);
        pickPhotos(form, 1);
        // Opened from the editor, finishing sets a result that holds the item under "model" and
        // its index, and it does not post.
        form.findViewById(R.id.finishBtn).performClick();

        // the item goes back to the editor at its index; nothing is posted
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        NewNoteModelItemForShow rest = (NewNoteModelItemForShow) shadowOf(form).getResultIntent().getSerializableExtra("model");
        assertEquals("四季烤鸭店", rest.getName());
        assertEquals(5, rest.getScore());
        assertEquals("北京", rest.getCityName());
        // The item holds one entry for the one photo picked.
        assertEquals(1, rest.getRestModelItems().size());
        assertEquals(0, shadowOf(form).getResultIntent().getIntExtra("index", -1));
        shadowOf(edit).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        // Handing the result back to the editor adds no stored post.
        assertEquals(6, server.store().all("restposts").size());
    }

    @Test
    public void aRestaurantReopenedFromTheNoteEditorKeepsItsKindCurrencyAndCity() throws Exception {
        login();
        // The saved item holds cuisine id "k2" and currency id "u2", the id the complaint test saw
        // stored for 日元; the form has to show their names.
        NewNoteModelItemForShow saved = new NewNoteModelItemForShow("rest", "四季烤鸭店", "180", 4);
        saved.setCaizhong("k2");
        saved.setBizhong("u2");
        saved.setCityId("101");
        saved.setCityName("北京");
        saved.getRestModelItems().add(new NewNoteRestModelItem("rest", photo("e2.jpg", Color.YELLOW), "", "40", "30"));
        // as the note editor reopens a restaurant it holds: the item and its index, no city extras
        Activity from = host();
        // The item and its index 2 come with no city extras, so the city has to come from the item
        // itself.
        AddRestActivity.open(from, 1, saved, 2);
        AddRestActivity form = next(from, AddRestActivity.class);
        // "日料" appearing shows that "k2" was matched against the loaded cuisine options.
        waitUntil("the options", () -> "日料".equals(text(form, R.id.caizhong)));
        assertEquals("日元", text(form, R.id.bizhong));
        assertEquals("北京", text(form, R.id.cityText));
        idleFor(200);
        // Finishing without changes has to hand back the same ids the item came with.
        form.findViewById(R.id.finishBtn).performClick();

        NewNoteModelItemForShow rest = (NewNoteModelItemForShow) shadowOf(form).getResultIntent().getSerializableExtra("model");
        assertEquals("k2", rest.getCaizhong());
        assertEquals("u2", rest.getBizhong());
        assertEquals("101", rest.getCityId());
    }
}

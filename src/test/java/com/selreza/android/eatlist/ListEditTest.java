/*
 * Robolectric tests that drive the list editor against the test server and check both what the
 * editor shows and what the server stores after a save. Each test that edits starts from edit(),
 * which posts a two-city list, opens the saved-list screen and follows its edit button. Screens
 * the editor starts for a result are rebuilt by forResult, and result hands their answer back so
 * the editor gets it as it would after a real finish. stored(listId) reads the server's copy, so
 * edit() must run first to set listId.
 */
package com.selreza.android.eatlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selreza.android.R;
import com.selreza.android.list.AddRestActivity;
import com.selreza.android.list.AddSelfRestActivity;
import com.selreza.android.list.ListCountryActivity;
import com.selreza.android.list.ListEditActivity;
import com.selreza.android.list.ListFinishActivity;
import com.selreza.android.list.ListRestActivity;
import com.selreza.android.list.ListSceneryActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Editing a saved list: delete a restaurant or a spot, add restaurants (picked or the user's own), save. */
public class ListEditTest extends EatListTestBase {

    /**
     * Set by edit() and read by stored() and by tests that change the server's copy, so it holds a
     * value only after edit() has run.
     */
    private String listId;

    /** The editor as the saved list's edit button opens it. */
    private ListEditActivity edit() {
        gps(false, 0, 0);
        login();
        // The list is posted after login, so it belongs to the logged-in user;
        // savingAListThatIsNotMineFails changes that owner on the server afterwards.
        listId = postList(TWO_CITIES, "京沪吃一圈");
        Activity host = Robolectric.setupActivity(Activity.class);
        ListFinishActivity.open(host, listId, "京沪吃一圈", false);
        ListFinishActivity finish = next(host, ListFinishActivity.class);
        // 老弄堂本帮菜 is the last restaurant, in the second city, so waiting for it means the whole
        // list is shown before edit is tapped.
        waitUntil("the list", () -> groupTexts((ExpandableListView) finish.findViewById(R.id.listRest)).contains("老弄堂本帮菜"));
        finish.findViewById(R.id.listEdit).performClick();
        return next(finish, ListEditActivity.class);
    }

    /** The activity started for a result, built with its intent. */
    private static <T extends Activity> T forResult(Activity from, Class<T> cls, int code) {
        // Takes the next recorded start-for-result and checks its target class and request code,
        // so each call has to match exactly one click that started a screen for a result.
        ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(cls.getName(), r.intent.getComponent().getClassName());
        assertEquals(code, r.requestCode);
        // The screen is built fresh from the recorded intent and taken through setup, so the
        // extras it reads are the ones the starter sent.
        return Robolectric.buildActivity(cls, r.intent).setup().get();
    }

    /** Hands the finished screen's result back to the one that started it. */
    private static void result(Activity to, Activity finished) {
        // The assertion keeps a test from delivering a result that the screen never committed by
        // finishing.
        assertTrue(finished.isFinishing());
        // The finished screen's own intent, result code and result intent go to the receiver,
        // whose onActivityResult then sees what the screen set.
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The picker's footer adds a restaurant of my own, handed back to the picker. */
    private static void addOwnRestaurant(AddRestActivity add, ExpandableListView picks) {
        // The adapter behind an ExpandableListView with a footer puts the footer last, so
        // getCount() - 1 reaches it: with a count of 4, position 3.
        ListAdapter withFooter = picks.getAdapter();
        withFooter.getView(withFooter.getCount() - 1, null, picks).performClick();
        AddSelfRestActivity self = forResult(add, AddSelfRestActivity.class, 1);
        ((EditText) self.findViewById(R.id.nameInput)).setText("巷口卤煮");
        ((EditText) self.findViewById(R.id.addrInput)).setText("西城区南锣鼓巷20号");
        ((EditText) self.findViewById(R.id.sumInput)).setText("老北京卤煮火烧");
        // Only name, address and description are filled; the address is not required, as the last
        // test shows.
        self.findViewById(R.id.nextTv).performClick();
        // The form answers the picker, not the editor; the picker then lists the new restaurant
        // among its choices.
        result(add, self);
    }

    @Test
    public void removeOneRestaurantAddOneOfMyOwnSaveAndReopen() {
        ListEditActivity e = edit();
        ExpandableListView list = (ExpandableListView) e.findViewById(R.id.listRest);
        // Rows flattened in order: city, spot, the spot's delete, then per restaurant a delete and
        // four lines, and an add-restaurant row closing each spot.
        assertEquals(Arrays.asList("北京", "故宫", "删除景点", "删除", "四季烤鸭店", "￥180/人", "距景区1.1km", "果木烤鸭，皮脆肉嫩",
                "删除", "胡同炸酱面馆", "￥40/人", "距景区2.3km", "手擀面配黄酱", "添加餐厅",
                "上海", "外滩", "删除景点", "删除", "老弄堂本帮菜", "￥120/人", "距景区1.9km", "红烧肉和油爆虾", "添加餐厅"), groupTexts(list));

        // Deleting changes only the editor's rows; the server copy changes when save is tapped.
        child(list, "胡同炸酱面馆").findViewById(R.id.listDel).performClick();
        assertFalse(groupTexts(list).contains("胡同炸酱面馆"));

        // add to 故宫: its restaurants, the one in the list marked chosen
        child(list, "添加餐厅").performClick();
        AddRestActivity add = forResult(e, AddRestActivity.class, 1);
        // The picker learns which spot it adds to from the restid extra, here the first spot's id.
        assertEquals("1001", add.getIntent().getStringExtra("restid"));
        ExpandableListView picks = (ExpandableListView) add.findViewById(R.id.listRest);
        waitUntil("restaurants", () -> groupTexts(picks).contains("胡同炸酱面馆"));
        // The picker starts from the list's current picks: the kept restaurant is marked, the one
        // just deleted is not.
        assertEquals(View.VISIBLE, child(picks, "四季烤鸭店").findViewById(R.id.selectedWord).getVisibility());
        assertEquals(View.GONE, child(picks, "胡同炸酱面馆").findViewById(R.id.selectedWord).getVisibility());

        // the footer adds a restaurant of my own
        addOwnRestaurant(add, picks);
        assertTrue(groupTexts(picks).containsAll(Arrays.asList("巷口卤煮", "西城区南锣鼓巷20号", "老北京卤煮火烧")));
        add.findViewById(R.id.nextTv).performClick();
        result(e, add);
        // With the picker's result the first city has 13 texts, ending at its add-restaurant row,
        // so subList(0, 13) checks that city alone; the own restaurant sits where the deleted one
        // was.
        assertEquals(Arrays.asList("北京", "故宫", "删除景点", "删除", "四季烤鸭店", "￥180/人", "距景区1.1km", "果木烤鸭，皮脆肉嫩",
                "删除", "巷口卤煮", "西城区南锣鼓巷20号", "老北京卤煮火烧", "添加餐厅"), groupTexts(list).subList(0, 13));

        e.findViewById(R.id.nextTv).performClick();
        waitUntil("the save", () -> "编辑清单成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server stores each spot followed by its restaurants in order.
        assertEquals(Arrays.asList("故宫", "四季烤鸭店", "巷口卤煮", "外滩", "老弄堂本帮菜"), stored(listId));

        // reopened, the list shows the change
        ListFinishActivity again = next(e, ListFinishActivity.class);
        // The saved-list screen that follows the save has no delete or add rows and shows prices
        // as 元/人 instead of ￥.
        ExpandableListView before = (ExpandableListView) again.findViewById(R.id.listRest);
        waitUntil("the edited list", () -> groupTexts(before).contains("巷口卤煮"));
        assertEquals(Arrays.asList("北京", "故宫", "四季烤鸭店", "180元/人", "距景区1.1km", "果木烤鸭，皮脆肉嫩",
                "巷口卤煮", "西城区南锣鼓巷20号", "老北京卤煮火烧",
                "上海", "外滩", "老弄堂本帮菜", "120元/人", "距景区1.9km", "红烧肉和油爆虾"), groupTexts(before));
    }

    @Test
    public void deleteASpotAndSave() {
        ListEditActivity e = edit();
        ExpandableListView list = (ExpandableListView) e.findViewById(R.id.listRest);
        // The group's delList removes the whole spot along with its restaurants.
        group(list, "外滩").findViewById(R.id.delList).performClick();
        assertFalse(groupTexts(list).contains("外滩"));
        // back from adding restaurants to 故宫, the deleted spot stays away
        child(list, "添加餐厅").performClick();
        // Coming back from the picker, the editor rebuilds its rows; the deleted spot must not
        // return.
        AddRestActivity add = forResult(e, AddRestActivity.class, 1);
        waitUntil("restaurants", () -> groupTexts((ExpandableListView) add.findViewById(R.id.listRest)).contains("胡同炸酱面馆"));
        add.findViewById(R.id.nextTv).performClick();
        result(e, add);
        assertFalse(groupTexts(list).contains("外滩"));
        e.findViewById(R.id.nextTv).performClick();
        waitUntil("the save", () -> "编辑清单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("故宫", "四季烤鸭店", "胡同炸酱面馆"), stored(listId));
    }

    @Test
    public void withoutRestaurantsLoadedNextAndAnOwnRestaurantAreIgnored() {
        ListEditActivity e = edit();
        // The port is kept so a server is started on it again at the end.
        int port = server.port();
        server.stop();
        child((ExpandableListView) e.findViewById(R.id.listRest), "添加餐厅").performClick();
        AddRestActivity add = forResult(e, AddRestActivity.class, 1);
        // With the server stopped no restaurants load, and next then leaves the picker open.
        add.findViewById(R.id.nextTv).performClick();
        assertFalse(add.isFinishing());
        ExpandableListView picks = (ExpandableListView) add.findViewById(R.id.listRest);
        // The own-restaurant form still finishes, but the picker ignores its result and stays
        // open.
        addOwnRestaurant(add, picks);
        assertFalse(add.isFinishing());
        server = com.selreza.server.SelrezaServer.start(port);
    }

    @Test
    public void savingAListThatIsNotMineFails() {
        ListEditActivity e = edit();
        // The owner is changed after the editor has loaded the list, so only the save sees a list
        // that is not the user's.
        server.store().get("eatlists", listId).addProperty("uid", "2");
        e.findViewById(R.id.nextTv).performClick();
        waitUntil("the failure", () -> "编辑清单失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myOwnRestaurantNeedsANameAndAShortDescription() {
        Activity host = Robolectric.setupActivity(Activity.class);
        // Opened straight from a plain host with request code 1, without the editor or picker.
        AddSelfRestActivity.open(host, 1);
        AddSelfRestActivity self = forResult(host, AddSelfRestActivity.class, 1);
        // With every field empty, the missing name is what gets reported.
        self.findViewById(R.id.nextTv).performClick();
        assertEquals("请输入餐厅名称", ShadowToast.getTextOfLatestToast());
        ((EditText) self.findViewById(R.id.nameInput)).setText("巷口卤煮");
        ((EditText) self.findViewById(R.id.sumInput)).setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一");
        // The description is three runs of ten characters plus one, 31 in all, one over the 30
        // allowed.
        self.findViewById(R.id.nextTv).performClick();
        assertEquals("描述不能超过30字", ShadowToast.getTextOfLatestToast());
        // Neither refusal finishes the form.
        assertFalse(self.isFinishing());
    }

    @Test
    public void addASpotThroughTheEditorsHeader() {
        ListEditActivity e = edit();
        ExpandableListView list = (ExpandableListView) e.findViewById(R.id.listRest);
        // Position 0 of the editor's adapter is its header, which leads to the city picker for
        // adding a spot.
        list.getAdapter().getView(0, null, list).performClick();

        // the list's cities come chosen; next goes on to their spots, the list's own chosen too
        ListCountryActivity country = next(e, ListCountryActivity.class);
        // The city picker gets the list's id in the invid extra.
        assertEquals(listId, country.getIntent().getStringExtra("invid"));
        ListView cities = (ListView) country.findViewById(R.id.counteyList);
        waitUntil("cities", () -> rowTexts(cities).size() == 5);
        // Names alternate with 已选 markers: the list's cities 北京 and 上海 carry one, 成都 does not.
        assertEquals(Arrays.asList("北京", "已选", "上海", "已选", "成都"), rowTexts(cities));
        country.findViewById(R.id.nextTv).performClick();
        ListSceneryActivity spots = next(country, ListSceneryActivity.class);
        ListView spotList = (ListView) spots.findViewById(R.id.counteyList);
        waitUntil("spots", () -> rowTexts(spotList).contains("天坛"));
        assertEquals(View.VISIBLE, row(spotList, "故宫").findViewById(R.id.selectedWord).getVisibility());
        assertEquals(View.GONE, row(spotList, "天坛").findViewById(R.id.selectedWord).getVisibility());
        spots.findViewById(R.id.nextTv).performClick();

        // the restaurants near 故宫, 天坛 and 外滩; next hands them to the editor, which saves them
        ListRestActivity rests = next(spots, ListRestActivity.class);
        ExpandableListView groups = (ExpandableListView) rests.findViewById(R.id.listRest);
        waitUntil("restaurants", () -> groupTexts(groups).contains("天坛"));
        assertEquals(View.VISIBLE, child(groups, "胡同炸酱面馆").findViewById(R.id.selectedWord).getVisibility());
        // the new spot's restaurant ticked
        assertEquals("天坛", texts(groups.getExpandableListAdapter().getGroupView(1, true, null, groups)).get(1));
        // Group 1 is 天坛, as its group view's second text shows; clicking its first child's
        // selectedFlagLayout ticks that restaurant.
        groups.getExpandableListAdapter().getChildView(1, 0, false, null, groups).findViewById(R.id.selectedFlagLayout).performClick();
        rests.findViewById(R.id.nextTv).performClick();
        // Next from the restaurant step opens a fresh editor carrying the merged spots.
        ListEditActivity edit2 = next(rests, ListEditActivity.class);
        edit2.findViewById(R.id.nextTv).performClick();
        waitUntil("the save", () -> "编辑清单成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new spot and its ticked restaurant follow the existing spots, and 四季烤鸭店 may appear
        // under two spots.
        assertEquals(Arrays.asList("故宫", "四季烤鸭店", "胡同炸酱面馆", "外滩", "老弄堂本帮菜", "天坛", "四季烤鸭店"), stored(listId));
        assertEquals("京沪吃一圈", server.store().get("eatlists", listId).get("name").getAsString());
    }

    @Test
    public void citiesAndSpotsAlreadyInTheListStayChosenWhenTapped() {
        ListEditActivity e = edit();
        ExpandableListView list = (ExpandableListView) e.findViewById(R.id.listRest);
        list.getAdapter().getView(0, null, list).performClick();
        ListCountryActivity country = next(e, ListCountryActivity.class);
        ListView cities = (ListView) country.findViewById(R.id.counteyList);
        waitUntil("cities", () -> rowTexts(cities).size() == 5);
        // A city already in the list stays chosen after two taps rather than being toggled off.
        row(cities, "北京").performClick();
        row(cities, "北京").performClick();
        assertEquals(Arrays.asList("北京", "已选", "上海", "已选", "成都"), rowTexts(cities));
        country.findViewById(R.id.nextTv).performClick();
        ListSceneryActivity spots = next(country, ListSceneryActivity.class);
        // Both list cities are passed on as ids joined by a comma.
        assertEquals("101,102", spots.getIntent().getStringExtra("id"));
        ListView spotList = (ListView) spots.findViewById(R.id.counteyList);
        waitUntil("spots", () -> rowTexts(spotList).contains("天坛"));
        // The list's own spot also stays chosen through two taps.
        row(spotList, "故宫").performClick();
        row(spotList, "故宫").performClick();
        assertEquals(View.VISIBLE, row(spotList, "故宫").findViewById(R.id.selectedWord).getVisibility());
        spots.findViewById(R.id.nextTv).performClick();
        ListRestActivity rests = next(spots, ListRestActivity.class);
        // Splitting the comma-separated id extra checks that one id is there without depending on
        // order.
        assertTrue(Arrays.asList(rests.getIntent().getStringExtra("id").split(",")).contains("7001"));
    }
}

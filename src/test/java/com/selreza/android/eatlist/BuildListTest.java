/*
 * Drives the new-list flow screen by screen against the test server: the destination search, then
 * a country's cities, their scenic spots, and the restaurants near each spot. Each step's activity
 * is taken from the one that started it, and the restaurant screen is built from its launch
 * intent. Refused steps are checked through the latest toast. The last step logs in on the gate
 * screen, names and posts the list, then checks the server's stored copy and the finish screen's
 * intent.
 */
package com.selreza.android.eatlist;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selreza.android.R;
import com.selreza.android.list.ListCountryActivity;
import com.selreza.android.list.ListFinishActivity;
import com.selreza.android.list.ListRestActivity;
import com.selreza.android.list.ListSceneryActivity;
import com.selreza.android.list.ListSearchActivity;
import com.selreza.android.personal.account.AccountActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Building a new list: destination, cities, scenic spots, restaurants, a name. */
public class BuildListTest extends EatListTestBase {

    /**
     * Starts the search from a bare host activity, so each test begins at the same entry point and
     * gets the search screen the host launched.
     */
    private ListSearchActivity search() {
        Activity host = Robolectric.setupActivity(Activity.class);
        ListSearchActivity.open(host);
        return next(host, ListSearchActivity.class);
    }

    @Test
    public void hotDestinationsAndSearchAsYouType() {
        ListSearchActivity s = search();
        ListView list = (ListView) s.findViewById(R.id.countryList);
        // The rows load asynchronously, so this waits for 北京 before the exact-order check;
        // otherwise an empty or partial adapter would fail it.
        waitUntil("hot destinations", () -> list.getAdapter().getCount() > 0 && rowTexts(list).contains("北京"));
        // Three countries then five cities, eight rows in all; the size check after clearing the
        // box relies on this count.
        assertEquals(Arrays.asList("中国", "日本", "法国", "北京", "上海", "成都", "东京", "巴黎"), rowTexts(list));

        EditText box = (EditText) s.findViewById(R.id.search_editview);
        box.setText("上");
        waitUntil("the search", () -> rowTexts(list).equals(Arrays.asList("上海")));
        box.setText("tok");
        waitUntil("the search by English name", () -> rowTexts(list).equals(Arrays.asList("东京")));
        // no destination matches: the list hides
        box.setText("火星");
        // The list's visibility, not its row count, is checked here, because an empty search hides
        // the list.
        waitUntil("no result", () -> list.getVisibility() == View.GONE);
        // clearing the box brings the hot destinations back
        s.findViewById(R.id.search_del_btn).performClick();
        waitUntil("hot destinations again", () -> list.getVisibility() == View.VISIBLE && rowTexts(list).size() == 8);

        // a city opens its scenic spots as the start of a list
        row(list, "上海").performClick();
        ListSceneryActivity spots = next(s, ListSceneryActivity.class);
        // 102 is 上海's cityid, the same id the seeded list uses for 上海's spot.
        assertEquals("102", spots.getIntent().getStringExtra("id"));
        // opened from the search, its title names the city
        waitUntil("the city's spots", () -> texts(spots.findViewById(R.id.titleTv)).contains("上海必去景点"));
    }

    @Test
    public void countryTwoCitiesASpotEachThreeRestaurantsNamedAndCreated() {
        ListSearchActivity s = search();
        ListView hot = (ListView) s.findViewById(R.id.countryList);
        waitUntil("hot destinations", () -> rowTexts(hot).contains("中国"));
        row(hot, "中国").performClick();
        ListCountryActivity country = next(s, ListCountryActivity.class);

        // the country's cities, none ticked; next with none is refused
        ListView cities = (ListView) country.findViewById(R.id.counteyList);
        waitUntil("cities", () -> rowTexts(cities).size() == 3);
        assertEquals("中国", texts(country.findViewById(R.id.titleTv)).get(0));
        assertEquals(Arrays.asList("北京", "上海", "成都"), rowTexts(cities));
        country.findViewById(R.id.nextTv).performClick();
        // The toast is read straight after the click, so the refusal must happen on the click
        // itself, before any loading.
        assertEquals("请选择一个城市", ShadowToast.getTextOfLatestToast());
        row(cities, "北京").performClick();
        row(cities, "上海").performClick();
        country.findViewById(R.id.nextTv).performClick();
        ListSceneryActivity spots = next(country, ListSceneryActivity.class);

        // their scenic spots come ticked: untick all and next is refused; keep one spot a city
        ListView spotList = (ListView) spots.findViewById(R.id.counteyList);
        waitUntil("spots", () -> rowTexts(spotList).containsAll(Arrays.asList("故宫", "天坛", "外滩")));
        assertEquals("必去景点", texts(spots.findViewById(R.id.titleTv)).get(0));
        // Every spot starts ticked, so one click on each unticks all three.
        for (String spot : new String[]{"故宫", "天坛", "外滩"}) {
            row(spotList, spot).performClick();
        }
        spots.findViewById(R.id.nextTv).performClick();
        assertEquals("请至少选择一个景点", ShadowToast.getTextOfLatestToast());
        // Re-ticking 故宫 and 外滩 leaves 天坛 out for the rest of the flow.
        row(spotList, "故宫").performClick();
        row(spotList, "外滩").performClick();
        spots.findViewById(R.id.nextTv).performClick();
        android.content.Intent toRests = started(spots, ListRestActivity.class);
        // The ticked spots' ids joined by commas in row order: 故宫 is 7001 and 外滩 is 7003.
        assertEquals("7001,7003", toRests.getStringExtra("id"));
        // The restaurant screen is built from the captured intent, so it receives exactly the ids
        // checked above.
        ListRestActivity rests = Robolectric.buildActivity(ListRestActivity.class, toRests).setup().get();

        // restaurants near each spot, nearest first, all ticked; one unticked and ticked again
        ExpandableListView groups = (ExpandableListView) rests.findViewById(R.id.listRest);
        waitUntil("restaurants", () -> groupTexts(groups).contains("老弄堂本帮菜"));
        // Each group shows its city and spot, then each restaurant's name, cost as 元/人, distance
        // as 距景区, and summary; the order is by distance within each spot.
        assertEquals(Arrays.asList("北京", "故宫", "四季烤鸭店", "180元/人", "距景区1.1km", "果木烤鸭，皮脆肉嫩",
                "胡同炸酱面馆", "40元/人", "距景区2.3km", "手擀面配黄酱",
                "上海", "外滩", "老弄堂本帮菜", "120元/人", "距景区1.9km", "红烧肉和油爆虾"), groupTexts(groups));
        // Unticking then re-ticking checks the icon switch and still keeps 四季烤鸭店 in the saved
        // list.
        View duck = child(groups, "四季烤鸭店");
        duck.findViewById(R.id.selectedFlagLayout).performClick();
        assertEquals(R.drawable.list_unselected, drawn(duck.findViewById(R.id.selectedFlag)));
        duck.findViewById(R.id.selectedFlagLayout).performClick();

        // creating needs a login: the gate opens the login screen
        rests.findViewById(R.id.nextTv).performClick();
        assertEquals("生成前请先登录", ShadowToast.getTextOfLatestToast());
        AccountActivity gate = next(rests, AccountActivity.class);
        loginOnScreen(gate, "lin@example.com", "lin123456");
        waitUntil("the name panel", () -> rests.findViewById(R.id.listInputLayout).getVisibility() == View.VISIBLE);
        EditText name = (EditText) rests.findViewById(R.id.inputListName);
        // The suggested name is the logged-in user's name followed by the country.
        assertEquals("小林的中国美食记录", name.getText().toString());

        // an empty name is refused
        name.setText("");
        rests.findViewById(R.id.commit).performClick();
        assertEquals("请输入一个响亮的名字", ShadowToast.getTextOfLatestToast());
        name.setText("京沪吃一圈");
        rests.findViewById(R.id.commit).performClick();
        // Saving goes through the server, so this waits for the success toast before reading the
        // store.
        waitUntil("the list", () -> "你已经成功的创建了清单".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject saved = server.store().find("eatlists", "name", "京沪吃一圈");
        assertEquals("1", saved.get("uid").getAsString());
        // Only ticked restaurants are counted, grouped under their spot, so 天坛 and its restaurants
        // don't appear.
        assertEquals(Arrays.asList("故宫", "四季烤鸭店", "胡同炸酱面馆", "外滩", "老弄堂本帮菜"), stored(saved.get("id").getAsString()));
        android.content.Intent finish = started(rests, ListFinishActivity.class);
        assertEquals(saved.get("id").getAsString(), finish.getStringExtra("id"));
        assertEquals("京沪吃一圈", finish.getStringExtra("name"));
    }

    /**
     * Compares icons by the drawable resource they were created from, which the Robolectric shadow
     * records.
     */
    private static int drawn(View image) {
        return org.robolectric.Shadows.shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }
}

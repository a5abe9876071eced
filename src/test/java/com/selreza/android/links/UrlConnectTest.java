/*
 * Feeds UrlConnect.parseUrl one link of each kind from a running screen and checks which screen
 * each one starts and the extras it carries. open asserts that the link was handled and reads the
 * next Intent Robolectric recorded for the caller, so each call sees only what its own link
 * started. Selreza links pick a screen by host and turn path segments and query parameters into
 * extras; http and https links open the web view unless they point at the app's own site with a
 * numeric id, and any other scheme is handed to the system as ACTION_VIEW.
 */
package com.selreza.android.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.selreza.android.ServerTestBase;
import com.selreza.android.chat.ChatActivity;
import com.selreza.android.city.CitySceneryActivity;
import com.selreza.android.city.MustDishListActivity;
import com.selreza.android.city.NewRestListActivity;
import com.selreza.android.city.SecondNewCityActivity;
import com.selreza.android.city.SingleRestListActivity;
import com.selreza.android.list.ListCountryActivity;
import com.selreza.android.list.ListFinishActivity;
import com.selreza.android.list.ListSceneryActivity;
import com.selreza.android.main.CityListActivity;
import com.selreza.android.main.DishDetailActivity;
import com.selreza.android.main.FullScreenActivity;
import com.selreza.android.main.MoreAcitivity;
import com.selreza.android.main.MustDishActivity;
import com.selreza.android.main.PersonShowActivity;
import com.selreza.android.main.RestaurantActivity;
import com.selreza.android.main.ThemeActivity;
import com.selreza.android.main.ThemeDetailActivity;
import com.selreza.android.main.TranslateActivity;
import com.selreza.android.miqilin.MiqilinActivity;
import com.selreza.android.miqilin.MiqilinDetailActivity;
import com.selreza.android.note.AddRestActivity;
import com.selreza.android.note.CommentListActivity;
import com.selreza.android.note.NewRestShowActivity;
import com.selreza.android.note.NoteEditActivity;
import com.selreza.android.note.NoteShowActivity;
import com.selreza.android.note.VipUserActivity;
import com.selreza.android.note.model.NewNoteShowActivity;
import com.selreza.android.personal.FanListActivity;
import com.selreza.android.search.SearchActivity;
import com.selreza.android.topic.TopicListActivity;
import com.selreza.android.ui.WebViewActivity;
import com.selreza.android.utils.UrlConnect;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** utils/UrlConnect.parseUrl: every link kind the server sends opens its screen with its extras. */
public class UrlConnectTest extends ServerTestBase {

    /**
     * Rebuilt before each test, so Intents recorded by one test are not read by the next.
     */
    private Activity from;

    @Before
    public void caller() {
        from = Robolectric.buildActivity(FullScreenActivity.class,
                new Intent().putExtra("english", "Hello")).setup().get();
    }

    /** Routes a link and returns the Intent it started, checking its screen. */
    private Intent open(String url, Class<?> screen) {
        // The link is the assertion message, so a failure names the link that broke.
        assertTrue(url, UrlConnect.parseUrl(from, url));
        Intent it = shadowOf(from).getNextStartedActivity();
        // The component's class name is compared with the expected screen's full name.
        assertEquals(url, screen.getName(), it.getComponent().getClassName());
        return it;
    }

    @Test
    public void selrezaLinksOpenTheirScreens() {
        assertEquals("101", open("selreza://city/101", SecondNewCityActivity.class).getStringExtra("id"));
        // Query parameters become extras next to the path id, here from=home.
        Intent rest = open("selreza://rest/1001?from=home", RestaurantActivity.class);
        assertEquals("1001", rest.getStringExtra("restid"));
        assertEquals("home", rest.getStringExtra("from"));
        // type=1 is passed on as ismap true, while labelid stays a string.
        Intent restList = open("selreza://restlist/101?labelid=7&type=1", NewRestListActivity.class);
        assertEquals("101", restList.getStringExtra("cityid"));
        assertEquals("7", restList.getStringExtra("labelid"));
        assertTrue(restList.getBooleanExtra("ismap", false));
        assertEquals("5001", open("selreza://mustdish/5001", MustDishActivity.class).getStringExtra("mustid"));
        assertEquals("8", open("selreza://urest/8", NewRestShowActivity.class).getStringExtra("id"));
        assertEquals("101", open("selreza://mustdishlist/101", MustDishListActivity.class).getStringExtra("id"));
        // restrefined adds type "ct" alongside the city id.
        Intent refined = open("selreza://restrefined/101", SingleRestListActivity.class);
        assertEquals("ct", refined.getStringExtra("type"));
        assertEquals("101", refined.getStringExtra("id"));
        // The percent-encoded query value arrives decoded, as 北京.
        Intent addRest = open("selreza://addrest/101?cityname=%E5%8C%97%E4%BA%AC", AddRestActivity.class);
        assertEquals("北京", addRest.getStringExtra("cityname"));
        assertEquals("5002", open("selreza://dish/5002", DishDetailActivity.class).getStringExtra("dishid"));
        assertEquals("9001", open("selreza://note/9001", NoteShowActivity.class).getStringExtra("id"));
        assertEquals("9002", open("selreza://notev2/9002", NewNoteShowActivity.class).getStringExtra("id"));
        assertEquals("2", open("selreza://user/2", PersonShowActivity.class).getStringExtra("id"));
        // A country link opens the city list with type "city" and puts the path id in the name
        // extra.
        Intent country = open("selreza://country/2", CityListActivity.class);
        assertEquals("city", country.getStringExtra("type"));
        assertEquals("2", country.getStringExtra("name"));
        // State and etiquette links open the same city list, told apart only by the type extra.
        assertEquals("StateV1", open("selreza://state/yz", CityListActivity.class).getStringExtra("type"));
        assertEquals("Eatrite", open("selreza://etiquette/all", CityListActivity.class).getStringExtra("type"));
        Intent chat = open("selreza://chat/3?name=Pierre", ChatActivity.class);
        assertEquals("3", chat.getStringExtra("id"));
        assertEquals("Pierre", chat.getStringExtra("name"));
        // for=fk marks the chat as feedback.
        assertTrue(open("selreza://chat/1?for=fk&name=x", ChatActivity.class).getBooleanExtra("isfeedback", false));
        // The miqilin and Michelin links both give the theme list type 1, coffee gives 3, and zc
        // gives the theme detail type 2.
        assertEquals(1, open("selreza://miqilin/all", ThemeActivity.class).getIntExtra("type", 0));
        assertEquals("9001", open("selreza://commentlist/9001", CommentListActivity.class).getStringExtra("id"));
        open("selreza://noteedit/food", NoteEditActivity.class);
        assertEquals("7", open("selreza://topic/7", TopicListActivity.class).getStringExtra("id"));
        // An id query parameter becomes detailid, while the path id stays in id.
        assertEquals("12", open("selreza://topic/7?id=12", TopicListActivity.class).getStringExtra("detailid"));
        assertEquals("4", open("selreza://inventory/4", ListFinishActivity.class).getStringExtra("id"));
        // A second path segment of country or city picks a different inventory screen, and the
        // third segment is the id.
        assertEquals("2", open("selreza://inventory/country/2", ListCountryActivity.class).getStringExtra("id"));
        assertEquals("201", open("selreza://inventory/city/201", ListSceneryActivity.class).getStringExtra("id"));
        assertEquals(1, open("selreza://Michelin/all", ThemeActivity.class).getIntExtra("type", 0));
        Intent zc = open("selreza://zc/201", ThemeDetailActivity.class);
        assertEquals(2, zc.getIntExtra("type", 0));
        assertEquals("201", zc.getStringExtra("id"));
        assertEquals(3, open("selreza://coffee/all", ThemeActivity.class).getIntExtra("type", 0));
        open("selreza://search/all", SearchActivity.class);
        Intent fans = open("selreza://fans/1", FanListActivity.class);
        // A default of -1 tells an extra set to 0 apart from a missing one: fans gives type 0 and
        // follow gives type 1.
        assertEquals(0, fans.getIntExtra("type", -1));
        assertEquals("1", fans.getStringExtra("uid"));
        assertEquals(1, open("selreza://follow/1", FanListActivity.class).getIntExtra("type", -1));
        open("selreza://vip/all", VipUserActivity.class);
        open("selreza://setting/all", MoreAcitivity.class);
        assertEquals("日语", open("selreza://translate/日语", TranslateActivity.class).getStringExtra("kind"));
        // The guide link starts the guide with from set to "local".
        assertEquals("local", open("selreza://mql", MiqilinActivity.class).getStringExtra("from"));
        assertEquals("201", open("selreza://michelincity/201", MiqilinDetailActivity.class).getStringExtra("id"));
        assertEquals("101", open("selreza://scenery/101", CitySceneryActivity.class).getStringExtra("id"));

        // an unknown kind and an empty link open nothing
        assertFalse(UrlConnect.parseUrl(from, "selreza://nosuchkind/1"));
        assertFalse(UrlConnect.parseUrl(from, ""));
        // Null shows that neither refused link started anything.
        assertEquals(null, shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void webLinksOpenTheWebViewOrTheirScreen() {
        // A web link is passed to the web view unchanged as its url extra.
        Intent web = open("http://127.0.0.1:18090/page/about.html", WebViewActivity.class);
        assertEquals("http://127.0.0.1:18090/page/about.html", web.getStringExtra("url"));
        assertEquals("https://app.example", open("https://app.example", WebViewActivity.class).getStringExtra("url"));
        // the app's own site is rewritten to its selreza link when the id is a number
        assertEquals("1001", open("https://www.foodguide.example/rest/1001", RestaurantActivity.class).getStringExtra("restid"));
        // A non-numeric id is not rewritten, so the page opens in the web view.
        open("https://www.foodguide.example/rest/abc", WebViewActivity.class);
        // any other scheme goes to the system
        assertTrue(UrlConnect.parseUrl(from, "market://details?id=com.selreza.android"));
        // The system Intent has no component, so only its action and data are checked.
        Intent tel = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tel.getAction());
        assertEquals(Uri.parse("market://details?id=com.selreza.android"), tel.getData());
    }

    @Test
    public void aLinkWithoutSchemeOrPathDoesNotCrash() {
        // a bare domain has no scheme: it goes to the system like any other scheme
        assertTrue(UrlConnect.parseUrl(from, "www.foodguide.example"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(from).getNextStartedActivity().getAction());
        // an eat list link with no path segment names no list
        assertTrue(UrlConnect.parseUrl(from, "selreza://inventory"));
        assertEquals(null, shadowOf(from).getNextStartedActivity());
    }
}

/*
 * Robolectric tests of the city guide page and its offline download against the test server. A
 * download starts from the page's download button and saves the city's images under
 * Common.PATH_CITYINFO plus the city id, each named by the md5 of its URL, next to an info file,
 * while the app database keeps the city's download state. The My downloads screen lists finished
 * cities, opens them with the server stopped, and deletes them. The database and files persist
 * between tests, so forgetBeijing runs before each one. The helpers build pages from the intents
 * their open methods record, find rows by text, and collect the images the server's store gives
 * Beijing.
 */
package com.selreza.android.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonObject;
import com.selreza.android.R;
import com.selreza.android.ServerTestBase;
import com.selreza.android.common.Common;
import com.selreza.android.database.DbManager;
import com.selreza.android.main.CityActivity;
import com.selreza.android.main.DishDetailActivity;
import com.selreza.android.main.MyDownloadActivity;
import com.selreza.android.main.RestaurantActivity;
import com.selreza.android.request.CityDownLoadController;
import com.selreza.android.selreza_sdk.base.utils.StringUtils;
import com.selreza.android.ui.WebViewActivity;

import com.selreza.server.SelrezaServer;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class CityDownloadTest extends ServerTestBase {

    /**
     * City id used for downloads; restaurants and dishes carry it in their city field.
     */
    private static final String BEIJING = "101";

    /** The app's database and files outlive a test: start without Beijing downloaded. */
    @Before
    public void forgetBeijing() {
        CityDownLoadController.getInstance().deleteTravelNote(BEIJING);
    }

    private CityActivity openCity(Activity caller, String cityId) {
        // The page is built from the intent that open records, so it gets the city id the way the
        // app passes it.
        CityActivity.open(caller, cityId);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(CityActivity.class, intent).setup().get();
    }

    /** Every image of Beijing the bundle names: the city's, its restaurants' and their dishes'. */
    private List<String> beijingImages() {
        List<String> urls = new ArrayList<>();
        // Cities match by their own id, restaurants and dishes by their city field; each record's
        // imgs list is read through the store, so the expected files follow the server data.
        for (JsonObject c : server.store().all("cities")) {
            if (c.get("id").getAsString().equals(BEIJING)) {
                server.store().imgs(c, "imgs").forEach(e -> urls.add(e.getAsString()));
            }
        }
        for (String table : new String[]{"restaurants", "dishes"}) {
            for (JsonObject r : server.store().all(table)) {
                if (r.get("city").getAsString().equals(BEIJING)) {
                    server.store().imgs(r, "imgs").forEach(e -> urls.add(e.getAsString()));
                }
            }
        }
        return urls;
    }

    /**
     * Returns the first laid-out row of the download list containing the name, or null, so callers
     * can wait for a row to appear or to go.
     */
    private static View row(MyDownloadActivity downloads, String name) {
        ListView list = (ListView) downloads.findViewById(R.id.download_content);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Scrolls the city page down row by row until a text shows. */
    private static boolean scrolledTo(CityActivity city, String text) {
        ListView list = (ListView) city.findViewById(R.id.listview);
        // Selecting each position in turn scrolls later rows into layout; after the last position
        // it returns false.
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            idleFor(100);
            if (texts(list).contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void cityDownloadsFinishesOpensOfflineAndDeletes() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CityActivity city = openCity(caller, BEIJING);
        View page = city.getWindow().getDecorView();
        waitUntil("the city page", () -> texts(page).contains("北京烤鸭"));
        // the download starts from the city's bundle, a request of its own
        waitUntil("the city's bundle", () -> DbManager.getInstance().getCacheModel("citycache_download" + BEIJING) != null);
        View downloadBtn = city.findViewById(R.id.download_button);

        // the emulator's network is mobile data: the not-Wi-Fi dialog asks first
        downloadBtn.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Only the start of the message is compared.
        assertTrue(shadowOf(ask).getMessage().toString().startsWith("当前设备没有连上Wifi"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button starts the download, announced by the 开始下载 toast; the button hiding
        // marks the end.
        waitUntil("the start", () -> "开始下载".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil("the download to finish", () -> downloadBtn.getVisibility() == View.GONE);

        File folder = new File(Common.PATH_CITYINFO + BEIJING);
        for (String url : beijingImages()) {
            // Every image must exist with content, named by the md5 of its URL.
            assertTrue(url, new File(folder, StringUtils.md5(url)).length() > 0);
        }
        assertTrue(new File(folder, "info").exists());

        // My downloads lists the city as finished
        MyDownloadActivity.open(caller);
        MyDownloadActivity downloads = Robolectric.buildActivity(MyDownloadActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        waitUntil("the downloaded city", () -> row(downloads, "北京") != null);
        View row = row(downloads, "北京");
        assertTrue(texts(row).contains("已下载"));
        // On a finished city the row's download control only reports 下载完成.
        row.findViewById(R.id.cityDownloadBtnLayout).performClick();
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());

        // with the server gone the city opens from its files
        server.stop();
        row.findViewById(R.id.cityDownloadTitleLayout).performClick();
        CityActivity offline = Robolectric.buildActivity(CityActivity.class,
                shadowOf(downloads).getNextStartedActivity()).setup().get();
        View offlinePage = offline.getWindow().getDecorView();
        waitUntil("the offline city page", () -> texts(offlinePage).contains("北京烤鸭"));
        assertTrue(texts(offlinePage).contains("北京"));
        // The restaurant row lies lower on the page, so it is reached by scrolling; its picture
        // area opens the restaurant page, whose dishes come from the files as well.
        assertTrue(scrolledTo(offline, "胡同炸酱面馆 Hutong Noodles"));
        ListView rests = (ListView) offline.findViewById(R.id.listview);
        for (int i = 0; i < rests.getChildCount(); i++) {
            if (texts(rests.getChildAt(i)).contains("胡同炸酱面馆 Hutong Noodles")) {
                rests.getChildAt(i).findViewById(R.id.pic_layout).performClick();
            }
        }
        RestaurantActivity rest = Robolectric.buildActivity(RestaurantActivity.class, shadowOf(offline).getNextStartedActivity()).setup().get();
        ListView dishes = (ListView) rest.findViewById(R.id.listview);
        waitUntil("the offline dishes", () -> rows(dishes).contains("炸酱面"));
        // The dish is clicked by its adapter position with no view, which is enough to start the
        // dish page.
        dishes.performItemClick(null, position(dishes, "炸酱面"), 0);
        DishDetailActivity dish = Robolectric.buildActivity(DishDetailActivity.class, shadowOf(rest).getNextStartedActivity()).setup().get();
        // 推荐理由 and 做法 both show the dish's summary, as online
        waitUntil("the offline dish", () -> Collections.frequency(texts(dish.getWindow().getDecorView()), "黄酱肉丁拌面") == 2);
        // On a downloaded city the download button stays hidden.
        assertEquals(View.GONE, offline.findViewById(R.id.download_button).getVisibility());

        // edit, delete, confirm
        downloads.findViewById(R.id.download_edit_button).performClick();
        idleFor(100);
        // Edit mode shows 完成. After the confirmed delete, no downloaded city is left in the
        // database, the folder is empty or gone, and edit mode has ended.
        assertTrue(texts(downloads.getWindow().getDecorView()).contains("完成"));
        row(downloads, "北京").findViewById(R.id.cityDeleteButton).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认删除: 北京?", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        waitUntil("the row to go", () -> row(downloads, "北京") == null);
        assertTrue(DbManager.getInstance().getDownloadCityInfo().isEmpty());
        String[] left = folder.list();
        assertTrue(left == null || left.length == 0);
        assertFalse(texts(downloads.getWindow().getDecorView()).contains("完成"));
    }

    @Test
    public void parisPageShowsItsDishesAndRestaurant() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CityActivity paris = openCity(caller, "301");
        waitUntil("Paris's dishes", () -> texts(paris.getWindow().getDecorView()).contains("油封鸭腿"));
        assertTrue(scrolledTo(paris, "左岸小酒馆 Bistrot Rive Gauche"));
    }

    @Test
    public void aCityWithNoRestaurantsYetShowsItsPage() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CityActivity sapporo = openCity(caller, "202");
        waitUntil("Sapporo's page", () -> texts(sapporo.getWindow().getDecorView()).contains("札幌"));
    }

    @Test
    public void diningEtiquetteOpensTheCountrysPage() throws Exception {
        // 东京 shows the abroad header (用餐礼仪 is cityManner1), 北京 the China one (cityManner2)
        for (String[] city : new String[][]{{"201", "金枪鱼寿司", "1"}, {BEIJING, "北京烤鸭", "3"}}) {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            CityActivity page = openCity(caller, city[0]);
            waitUntil("the city page", () -> texts(page.getWindow().getDecorView()).contains(city[1]));
            // Tokyo uses cityManner1 and Beijing cityManner2. The third value is the etiquette
            // record's id, so the opened URL must be the server's /etiquette/ path for it, and the
            // page fetched there must hold that record's text.
            View manners = page.findViewById(city[0].equals(BEIJING) ? R.id.cityManner2 : R.id.cityManner1);
            assertTrue(manners.isShown());
            manners.performClick();
            String url = started(page, WebViewActivity.class).getStringExtra("url");
            assertEquals(server.store().base() + "/etiquette/" + city[2], url);
            String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains(server.store().get("etiquette", city[2]).get("text").getAsString()));
        }
    }

    @Test
    public void noNetworkThenWifiStartPauseAndResume() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CityActivity city = openCity(caller, BEIJING);
        View page = city.getWindow().getDecorView();
        waitUntil("the city page", () -> texts(page).contains("北京烤鸭"));
        waitUntil("the city's bundle", () -> DbManager.getInstance().getCacheModel("citycache_download" + BEIJING) != null);
        ImageView downloadBtn = (ImageView) city.findViewById(R.id.download_button);

        // The connectivity shadow decides what the page sees: with no active network a click only
        // shows the 您没有连接到网络 toast.
        ShadowConnectivityManager net = shadowOf((ConnectivityManager) city.getSystemService(Context.CONNECTIVITY_SERVICE));
        net.setActiveNetworkInfo(null);
        downloadBtn.performClick();
        assertEquals("您没有连接到网络", ShadowToast.getTextOfLatestToast());

        // on Wi-Fi a first download still asks
        net.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        downloadBtn.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Even on Wi-Fi the first download asks, naming the city in the message.
        assertEquals("是否下载北京的全部信息，下载完成后可离线观看", shadowOf(ask).getMessage().toString());

        // a server that takes the images' connections and never answers keeps the download running
        int port = server.port();
        server.stop();
        // A socket listening on the server's loopback port accepts the connections but never
        // answers, so the download stays running; a click then starts a pause, shown by a progress
        // dialog.
        try (ServerSocket silent = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))) {
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The animated drawable marks a running download.
            waitUntil("downloading", () -> downloadBtn.getDrawable() instanceof AnimationDrawable);
            downloadBtn.performClick();
            ProgressDialog pausing = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertTrue(pausing.isShowing());
            assertTrue(texts(pausing.getWindow().getDecorView()).contains("正在暂停下载，请稍候..."));
        }
        // Once the socket closes the pause completes: the pause icon shows and Beijing's stored
        // state is 1.
        waitUntil("paused", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(R.drawable.icon_download_pause, shadowOf(downloadBtn.getDrawable()).getCreatedFromResId());
        assertEquals(1, DbManager.getInstance().getCityInfoDownState(BEIJING));

        // resuming on Wi-Fi goes straight on
        server = SelrezaServer.start(port);
        downloadBtn.performClick();
        assertEquals("继续下载", ShadowToast.getTextOfLatestToast());
        waitUntil("the download to finish", () -> downloadBtn.getVisibility() == View.GONE);
        assertEquals(3, DbManager.getInstance().getCityInfoDownState(BEIJING));
    }

    @Test
    public void aPausedCityWhoseFilesAreGoneLoadsFromTheServer() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CityActivity city = openCity(caller, BEIJING);
        waitUntil("the city page", () -> texts(city.getWindow().getDecorView()).contains("北京烤鸭"));
        // Beijing is given the state a paused download leaves while forgetBeijing has removed its
        // files; the page must still load from the server, with no loading dialog left showing.
        DbManager.getInstance().updateCityInfoDownloadStatus(BEIJING, 1);
        CityActivity again = openCity(caller, BEIJING);
        waitUntil("the city page again", () -> texts(again.getWindow().getDecorView()).contains("北京烤鸭"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}

/*
 * Opens the web screen from an http link to the test server and drives its WebView through
 * Robolectric's ShadowWebView, which loads no pages. History entries and the title, page-finished
 * and error callbacks are fed by hand, in the order a real load would report them. The checks
 * cover the title, the back, forward, refresh and share buttons, the error page, and an etiquette
 * page that has no bottom bar.
 */
package com.selreza.android.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.selreza.android.R;
import com.selreza.android.ui.WebViewActivity;

import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** ui/WebViewActivity with WebViewWrapper/YWWebView, opened from an http link. */
public class WebViewTest extends LinksTestBase {

    private WebViewActivity open(String url) {
        return link(url, WebViewActivity.class);
    }

    private static WebView web(Activity a) {
        // The screen adds its WebView as the first child of the html layout, so it is fetched from
        // there.
        return (WebView) ((ViewGroup) a.findViewById(R.id.topicHtmlViewLayout)).getChildAt(0);
    }

    @Test
    public void pageLoadsWithTitleHistoryAndShare() {
        String url = server.store().base() + "/page/about";
        WebViewActivity a = open(url);
        WebView web = web(a);
        ShadowWebView sw = shadowOf(web);
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottom_bar).getVisibility());
        assertTrue(sw.getWebViewClient() != null);

        // the page reports its title, and a link in it is followed inside the view
        sw.pushEntryToHistory(url);
        sw.getWebChromeClient().onReceivedTitle(web, "关于余味");
        assertTrue(texts(a.findViewById(R.id.topicTitleAndShareLayout)).contains("关于余味"));
        // A link in the page is loaded in the same view, so it becomes the last loaded URL.
        sw.getWebViewClient().shouldOverrideUrlLoading(web, url + "/team");
        assertEquals(url + "/team", sw.getLastLoadedUrl());
        sw.pushEntryToHistory(url + "/team");
        // Page-finished is what updates the buttons; with two history entries back is enabled and
        // forward is not.
        sw.getWebViewClient().onPageFinished(web, url + "/team");

        // back, then forward, walk the history
        assertTrue(a.findViewById(R.id.btn_browser_back).isEnabled());
        assertFalse(a.findViewById(R.id.btn_browser_forward).isEnabled());
        a.findViewById(R.id.btn_browser_back).performClick();
        // Going back moves to the first history entry, and page-finished must run again before
        // forward is enabled.
        assertEquals(url, web.getOriginalUrl());
        sw.getWebViewClient().onPageFinished(web, url);
        assertTrue(a.findViewById(R.id.btn_browser_forward).isEnabled());
        a.findViewById(R.id.btn_browser_forward).performClick();
        assertEquals(url + "/team", web.getOriginalUrl());
        // refresh reloads the page once it has finished
        a.findViewById(R.id.btn_refresh).performClick();
        // Exactly one reload is expected from a single tap on refresh.
        assertEquals(1, sw.getReloadInvocations());

        // share opens the share chooser
        a.findViewById(R.id.topicShareButtonLayout).performClick();
        AlertDialog chooser = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("分享到", shadowOf(chooser).getTitle().toString());
    }

    @Test
    public void loadErrorShowsTheErrorPageUntilTapped() {
        String url = server.store().base() + "/page/missing";
        WebViewActivity a = open(url);
        WebView web = web(a);
        // The reported load error must hide the WebView, show the error page and raise a toast.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", url);
        assertEquals(View.VISIBLE, a.findViewById(R.id.webErrorPage).getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        assertEquals("网络不给力~", ShadowToast.getTextOfLatestToast());

        // Tapping the error page hides it and reloads once, and the WebView returns only once the
        // page has finished loading.
        a.findViewById(R.id.webErrorPage).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.webErrorPage).getVisibility());
        assertEquals(1, shadowOf(web).getReloadInvocations());
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void etiquettePagesHaveNoBottomBar() throws Exception {
        String url = server.store().base() + "/etiquette/1";
        WebViewActivity a = open(url);
        assertEquals(View.GONE, a.findViewById(R.id.bottom_bar).getVisibility());
        assertFalse(a.isFinishing());
        // The page is fetched directly over HTTP to check that the server sends UTF-8 HTML holding
        // the stored etiquette text.
        URLConnection page = new URL(url).openConnection();
        assertEquals("text/html; charset=utf-8", page.getContentType());
        String html = new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("日本就餐礼仪") && html.contains(server.store().get("etiquette", "1").get("text").getAsString()));
    }
}

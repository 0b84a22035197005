/*
 * Checks three web screens through Robolectric's ShadowWebView: WebViewActivity with its title bar
 * and back handling, MyWebView with its home page and page titles, and the WebView that
 * ShopFragment sets up. The shadow keeps history only when told, so each test pushes entries
 * itself before pressing back. Link taps, alerts, titles and downloads are simulated by calling
 * directly the clients and listener the screens installed, and each effect is read back from the
 * WebView, the started intents or the latest toast.
 */
package com.quameno.ocking.activitys.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quameno.ocking.AppTest;
import com.quameno.ocking.R;
import com.quameno.ocking.fragment.ShopFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class WebScreensTest extends AppTest {

    /**
     * A local page address; no network answer is needed, since the shadow only records loads.
     */
    private static final String PAGE = "http://127.0.0.1/help/index.html";


    /**
     * The view passed in must be a TextView, or the cast fails.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void webViewActivityLoadsTheUrlUnderItsTitleAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "使用帮助").putExtra("url", PAGE);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(web);
        // The page loaded is the one passed in the url extra.
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        // The page's script bridge is registered under the name android.
        assertTrue(shadow.getJavascriptInterface("android") instanceof JavaScriptInterface);
        // Pictures over http may show in an https page; scripts over http may not.
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web.getSettings().getMixedContentMode());
        ViewGroup bar = activity.findViewById(R.id.tool_bar);
        // The toolbar's first child shows the title extra.
        assertEquals("使用帮助", text(bar.getChildAt(0)));

        // A link stays in the page; back goes back to the first page before closing.
        shadow.pushEntryToHistory(PAGE);
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, PAGE + "#faq");
        // A link to the same page is loaded in this view rather than handed to another app.
        assertEquals(PAGE + "#faq", shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory(PAGE + "#faq");
        activity.onBackPressed();
        assertEquals(PAGE, web.getUrl());
        // With history to go back to, back stays on the screen.
        assertFalse(activity.isFinishing());
        // Other schemes go to the app that handles them.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "mailto:help@example.com");
        // The started intent carries the link as its data.
        assertEquals(Uri.parse("mailto:help@example.com"), shadowOf(activity).getNextStartedActivity().getData());

        // The page's alert becomes a toast and is answered.
        boolean[] confirmed = {false};
        // The receiver stores whether the alert was confirmed; getResult is true only after
        // confirm.
        shadow.getWebChromeClient().onJsAlert(web, PAGE, "已保存", new JsResult(new JsResult.ResultReceiver() {
            public void onJsResultComplete(JsResult result) {
                confirmed[0] = result.getResult();
            }
        }));
        // The toast is shown through the main looper, so it is idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已保存", text(ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)));
        assertTrue(confirmed[0]);

        assertTrue(bar.getChildAt(1) instanceof ImageView);
        bar.getChildAt(1).performClick();
        // The toolbar's second child, an ImageView, closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void myWebViewShowsItsHomeThenThePageTitleAndBackGoesBack() {
        MyWebView activity = Robolectric.buildActivity(MyWebView.class).setup().get();
        // The WebView is the first child added to the fragment container, not a view from the
        // layout.
        WebView web = (WebView) ((FrameLayout) activity.findViewById(R.id.fragment)).getChildAt(0);
        ShadowWebView shadow = shadowOf(web);
        // The home page comes from the activity itself; only its prefix is checked.
        String home = shadow.getLastLoadedUrl();
        assertTrue(home, home.startsWith("http://shop.partner.example/"));
        shadow.pushEntryToHistory(home);
        shadow.getWebChromeClient().onReceivedTitle(web, "DIY商城");
        // On the home page the centre title keeps a fixed text instead of the page title DIY商城.
        assertEquals("鲨鱼赚钱极速版", text(activity.findViewById(R.id.centre_title)));

        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://shop.partner.example/goods/7");
        shadow.pushEntryToHistory("http://shop.partner.example/goods/7");
        shadow.getWebChromeClient().onReceivedTitle(web, "商品详情");
        // Away from home, the page's own title is shown.
        assertEquals("商品详情", text(activity.findViewById(R.id.centre_title)));
        activity.onBackPressed();
        assertEquals(home, web.getUrl());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // The first back returns home; the second, with no history left, closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shopFragmentSetsUpItsPageForTheCaller() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ShopFragment()).commitNow();
        WebView web = activity.findViewById(R.id.m_web);
        ShadowWebView shadow = shadowOf(web);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(shadow.getJavascriptInterface("android") instanceof JavaScriptInterface);
        assertTrue(shadow.getWebChromeClient() instanceof HarlanWebChromeClient);
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web.getSettings().getMixedContentMode());

        web.loadUrl(PAGE);
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, PAGE + "?p=2");
        // A link is loaded in the same view, with its query kept.
        assertEquals(PAGE + "?p=2", shadow.getLastLoadedUrl());
        // A download is handed on as a VIEW intent for its URL, whatever its type, length or
        // header values.
        shadow.getDownloadListener().onDownloadStart("http://127.0.0.1/files/app.apk", "", "", "application/vnd.android.package-archive", 10);
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/files/app.apk"), download.getData());
    }
}

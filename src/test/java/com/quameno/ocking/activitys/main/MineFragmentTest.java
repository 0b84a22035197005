/*
 * Logs a user in through the API, opens the Mine tab and checks the non-VIP view the server's
 * state produces. From that tab it follows check update, feedback, and the privacy and agreement
 * pages. Feedback is checked both on screen and in the server's printout. Each page is checked by
 * the title it shows and the URL its WebView loads.
 */
package com.quameno.ocking.activitys.main;

import com.quameno.ocking.Account;
import com.quameno.ocking.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.quameno.ocking.R;
import com.quameno.ocking.activitys.web.WebViewSecretActivity;
import com.quameno.ocking.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 我的: the user with the VIP state from the server, check update, feedback, privacy and agreement pages. */
public class MineFragmentTest extends AppTest {

    /**
     * Takes and removes the oldest recorded activity start, or null when there is none.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void mineShowsTheUserAndOpensUpdateFeedbackAndTheAgreementPages() throws Exception {
        // Logging in before MainActivity is built means the Mine tab sees a logged-in user from
        // its first draw.
        Account.loginAs("wx-carol");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = Account.fragment(main, MineFragment.class).getView();
        // The VIP state comes from the server afterwards; the diamonds icon showing marks that the
        // answer arrived.
        Account.until(() -> mine.findViewById(R.id.iv_diamonds).getVisibility() == View.VISIBLE);
        assertEquals("wx-carol", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        // A user without VIP sees the open button and the promotion tip, and not the lv4 badge.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_open).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.iv_lv4).getVisibility());
        assertEquals("开通会员，尊享20+项特权", ((TextView) mine.findViewById(R.id.tv_tip)).getText().toString());

        // Nothing is checked for check update beyond the tap completing without an exception.
        mine.findViewById(R.id.ll_update).performClick();

        mine.findViewById(R.id.ll_feedback).performClick();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, nextStarted()).setup().get();
        // An empty feedback is refused with a prompt before anything is sent.
        feedback.findViewById(R.id.tv_submit).performClick();
        Account.toastShown("请输入您的意见或建议");
        ((EditText) feedback.findViewById(R.id.et_content)).setText("希望支持更多语言");
        feedback.findViewById(R.id.tv_submit).performClick();
        Account.toastShown("提交成功，感谢您的反馈");
        assertTrue(feedback.isFinishing());
        // The server prints each feedback with its sender, here the WeChat user from the login.
        assertTrue(Account.SERVER_LOG.toString().contains("feedback from wechat:wx-carol: 希望支持更多语言"));

        // Taps are spaced 850 ms apart in real time, the same as in the other tests.
        Thread.sleep(850);
        mine.findViewById(R.id.ll_privacy).performClick();
        // The privacy page loads a fixed address, while the agreement page's address starts with
        // the server address in the system property "ocking.server".
        assertPage(nextStarted(), "隐私政策", "https://www.privacy-host.example/wnsmzs_millet_agree.html");
        Thread.sleep(850);
        mine.findViewById(R.id.ll_agreement).performClick();
        assertPage(nextStarted(), "用户协议",
                System.getProperty("ocking.server") + "/203.0.113.10:81/static/statichtmls/wnsmzs/useragreement.html");
    }

    /**
     * Builds the page from the intent the tap recorded, then checks its title text and the last
     * URL that the WebView's shadow loaded.
     */
    private static void assertPage(Intent intent, String title, String url) {
        WebViewSecretActivity page = Robolectric.buildActivity(WebViewSecretActivity.class, intent).setup().get();
        assertEquals(title, ((TextView) page.findViewById(R.id.tv_setting_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}

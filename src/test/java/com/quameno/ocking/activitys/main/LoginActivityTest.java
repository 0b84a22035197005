/*
 * Drives the login paths from the user's side and checks what they leave behind: the login flag in
 * Common, the stored "userInfo" preference and the screens started next. Robolectric records each
 * activity start on the application shadow, and the tests read those intents one by one to build
 * the next screen by hand. Phone login takes its six-digit SMS code out of Account.SERVER_LOG,
 * where the server's printout is copied. WeChat login is simulated by starting WXEntryActivity
 * with an intent shaped like the SDK's reply. Every test begins from the fresh process state that
 * AppTest sets up.
 */
package com.quameno.ocking.activitys.main;

import com.quameno.ocking.Account;
import com.quameno.ocking.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quameno.ocking.R;
import com.quameno.ocking.fragment.MineFragment;
import com.quameno.ocking.utils.Common;
import com.quameno.ocking.utils.SharedPreferencesUtil;
import com.quameno.ocking.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivityTest extends AppTest {

    /**
     * Pops the oldest recorded activity start; each call consumes one intent, and the result is
     * null once the queue is empty.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** WeChat's answer to WXEntryActivity with this code, as the SDK delivers it. */
    private static Intent wechatAnswers(String code) {
        // The code becomes the login code sent to the server: the first test passes an empty code
        // and expects a refusal, the third passes "wx-alice" and expects a user of that name.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "none";
        Bundle extras = new Bundle();
        // Copies the response fields into the bundle that becomes the intent's extras, in the form
        // the SDK writes them.
        resp.toBundle(extras);
        // The content, SDK version 1 and package name put in the extras below are passed again as
        // the checksum's arguments, so changing one of these extras without its checksum argument
        // makes the two disagree.
        String content = "weixin://sendresp?appid=" + com.quameno.ocking.base.Constants.WX_APP_ID;
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, "com.tencent.mm"));
    }

    /** A login that the server refuses closes the entry screen, back on the login page. */
    @Test
    public void aRefusedWechatLoginClosesTheEntryScreen() throws Exception {
        // The login page is built first, so the entry screen opens over it as it does in the app.
        Robolectric.buildActivity(LoginActivity.class).setup();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, wechatAnswers("")).setup().get();
        // Polls for the refusal toast for up to about 10 s (200 rounds of idling plus 50 ms
        // sleeps) and fails the test if it never appears.
        Account.toastShown("缺少微信授权码");
        assertTrue(entry.isFinishing());
        assertFalse(Common.isLogin());
    }

    @Test
    public void phoneLoginFromMineNeedsAGoodMobileTheServersCodeAndTheAgreement() throws Exception {
        // The ActivityController is kept because the test pauses and resumes MainActivity at the
        // end.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View mine = Account.fragment(main.get(), MineFragment.class).getView();
        // Tapping the login link only records an intent; nextStarted takes it and the next lines
        // check that it targets LoginActivity.
        mine.findViewById(R.id.tv_login).performClick();
        Intent toLogin = nextStarted();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        EditText phone = login.findViewById(R.id.et_phone);
        EditText code = login.findViewById(R.id.et_code);
        TextView sendCode = login.findViewById(R.id.tv_code);
        View submit = login.findViewById(R.id.tv_submit);
        CheckBox agreement = login.findViewById(R.id.cb_agreement);

        // Eleven digits, yet the test expects the wrong-number toast, since the app's check
        // rejects a number starting with 12.
        phone.setText("12345678901");
        sendCode.performClick();
        Account.toastShown("请输入正确的手机号");

        phone.setText("13800138000");
        // Waits 850 ms of real time between two taps on this screen; every later tap here is
        // spaced the same way.
        Thread.sleep(850);
        sendCode.performClick();
        Account.toastShown("验证码发送成功");
        // After a successful send the code button is switched off while the resend countdown runs.
        assertFalse(sendCode.isEnabled());
        // The server prints one "SMS code NNNNNN for <phone>" line per code sent; find() takes the
        // first matching line in the log.
        Matcher sms = Pattern.compile("SMS code (\\d{6}) for 13800138000").matcher(Account.SERVER_LOG);
        assertTrue(sms.find());

        code.setText(sms.group(1));
        // The code is right but the agreement box is still unchecked, so the agreement toast is
        // expected.
        submit.performClick();
        Account.toastShown("请阅读并同意《用户协议》和《隐私政策》");

        agreement.setChecked(true);
        // Picks a six-digit code that can't be the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        code.setText(sms.group(1).equals("000000") ? "111111" : "000000");
        Thread.sleep(850);
        submit.performClick();
        Account.toastShown("验证码错误");
        assertFalse(Common.isLogin());
        // The resend countdown goes on: the code button stays off.
        assertFalse(sendCode.isEnabled());

        code.setText(sms.group(1));
        Thread.sleep(850);
        submit.performClick();
        // A successful login closes LoginActivity, which is the signal to stop waiting.
        Account.until(login::isFinishing);
        assertTrue(SharedPreferencesUtil.getInstance(login).getStringValues("userInfo").contains("13800138000"));

        // The test relies on pausing and resuming MainActivity to make the Mine tab redraw for the
        // new login.
        main.pause().resume();
        Account.until(() -> mine.findViewById(R.id.tv_open).getVisibility() == View.VISIBLE
                && mine.findViewById(R.id.iv_diamonds).getVisibility() == View.VISIBLE);
        // The name shows the first three and last four digits of 13800138000 with the middle
        // masked.
        assertEquals("138 **** 8000", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.tv_login).getVisibility());
    }

    /** WeChat answers WXEntryActivity with a code (as the SDK delivers it); the login then opens the page asked for. */
    @Test
    public void wechatLoginThroughWXEntryActivityOpensThePageAskedFor() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Feedback tapped while logged out leads to the login page; the intent read on the next
        // line is that login start.
        Account.fragment(main.get(), MineFragment.class).getView().findViewById(R.id.ll_feedback).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted()).setup().get();
        login.findViewById(R.id.iv_wechat).performClick();
        Account.toastShown("请阅读并同意《用户协议》和《隐私政策》");
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        Thread.sleep(850);
        // The second tap, with the agreement checked, passes the check; no WeChat app answers
        // here, so the test delivers the answer itself below.
        login.findViewById(R.id.iv_wechat).performClick();

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, wechatAnswers("wx-alice")).setup().get();

        Account.until(entry::isFinishing);
        // The server names the user after the login code, so "wx-alice" comes back as the user
        // name.
        assertEquals("wx-alice", Common.getUserBean().getUserName());
        assertNotNull(Common.getUserBean().getToken());
        assertTrue(login.isFinishing());
        // After login the page tapped at the start, feedback, is the next recorded start.
        Intent opened = nextStarted();
        assertEquals(FeedbackActivity.class.getName(), opened.getComponent().getClassName());
    }
}

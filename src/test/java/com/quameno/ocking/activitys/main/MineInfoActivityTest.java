/*
 * Follows a logged-in user from the Mine tab to MineInfoActivity and through logout, which clears
 * both Common's user and the stored "userInfo". Then the same user with the now ended token is put
 * back, as if the app had restarted. The server answers that token with 401, and the test expects
 * the app to log out again and start LoginActivity.
 */
package com.quameno.ocking.activitys.main;

import com.quameno.ocking.Account;
import com.quameno.ocking.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quameno.ocking.R;
import com.quameno.ocking.fragment.MineFragment;
import com.quameno.ocking.model.UserBean;
import com.quameno.ocking.utils.Common;
import com.quameno.ocking.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MineInfoActivityTest extends AppTest {

    @Test
    public void logoutEndsTheTokenAndAnEndedTokenLogsOutAndAsksForLogin() throws Exception {
        // The returned user is kept so that its token, ended by the logout, can be stored again
        // later.
        UserBean user = Account.loginAs("wx-bob");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Tapping the avatar records the start of MineInfoActivity, which is built by hand from
        // that intent.
        Account.fragment(main.get(), MineFragment.class).getView().findViewById(R.id.iv_head).performClick();
        Intent toInfo = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MineInfoActivity.class.getName(), toInfo.getComponent().getClassName());
        MineInfoActivity info = Robolectric.buildActivity(MineInfoActivity.class, toInfo).setup().get();
        assertEquals("wx-bob", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());

        info.findViewById(R.id.tv_submit).performClick();
        // Logout first asks for confirmation in a dialog, which is waited for and then confirmed
        // with tv_sure.
        Account.until(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        Account.toastShown("退出成功");
        Account.until(info::isFinishing);
        assertFalse(Common.isLogin());
        // Logout leaves an empty string, not a missing entry, under "userInfo".
        assertEquals("", SharedPreferencesUtil.getInstance(info).getStringValues("userInfo"));

        // The ended token is still stored (as after a restart): the server answers 401.
        Common.setUserBean(user);
        SharedPreferencesUtil.getInstance(info).setSharedPreferences("userInfo", new Gson().toJson(user));
        // Older recorded starts are dropped, so the next intent read is the one the 401 causes.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Resuming MainActivity makes a request with the stored token, which the server refuses
        // with 401.
        main.pause().resume();
        Account.toastShown("用户失效，请重新登录");
        assertFalse(Common.isLogin());
        assertEquals("", SharedPreferencesUtil.getInstance(info).getStringValues("userInfo"));
        Intent toLogin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
    }
}

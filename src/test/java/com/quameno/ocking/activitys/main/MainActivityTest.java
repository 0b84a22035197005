/*
 * Checks three things on MainActivity: the four tabs and the pager stay in step, a back press
 * needs a second one to exit, and startup saves the device ids and an OCR token to preferences and
 * logs the load of the home insert ad. The startup values come in asynchronously, so one test
 * polls the main looper before it asserts.
 */
package com.quameno.ocking.activitys.main;

import com.quameno.ocking.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTabHost;
import androidx.viewpager.widget.ViewPager;

import com.quameno.ocking.MyApplication;
import com.quameno.ocking.R;
import com.quameno.ocking.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    /**
     * Unlike Account.until this asserts nothing: after 200 rounds of idling plus 50 ms sleeps,
     * about 10 s, it just returns and leaves the checks to the assertions that follow.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void fourTabsAndThePagerFollowEachOther() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentTabHost tabs = activity.findViewById(R.id.ft_main);
        ViewPager pager = activity.findViewById(R.id.vp_main);
        for (String title : new String[]{"首页", "文档", "工具", "我的"}) {
            // getSpecByTag gives null for an unknown tag, and the title is the failure message, so
            // a missing tab is reported by name.
            assertNotNull(title, shadowOf(tabs).getSpecByTag(title));
        }
        assertEquals(4, pager.getAdapter().getCount());

        // Moving either control moves the other: tab 2 puts the pager on page 2, and pager page 3
        // selects tab 3.
        tabs.setCurrentTab(2);
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(3);
        assertEquals(3, tabs.getCurrentTab());
        // Both jump methods are called with a null view; backHome goes to page 0 and goMineDoc to
        // page 1.
        activity.backHome(null);
        assertEquals(0, pager.getCurrentItem());
        activity.goMineDoc(null);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void backOnceWarnsAndBackTwiceWithinTwoSecondsExits() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed (true), shows the warning toast and leaves the activity
        // open.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The second press comes right away, well within two seconds, so the activity finishes.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startUpStoresTheIdsAndTheOcrTokenAndAsksForTheInsertAd() throws Exception {
        // Set before the activity is built, so startup reads this id and stores it under
        // "_ANDROID_ID".
        Settings.Secure.putString(MyApplication.getInstance().getContentResolver(), "android_id", "a1b2c3");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferencesUtil preferences = SharedPreferencesUtil.getInstance(activity);
        // The OCR token arrives last, asynchronously; once it is there the other values are
        // checked.
        waitFor(() -> !preferences.getStringValues("ocrToken").isEmpty());

        assertEquals("a1b2c3", preferences.getSharePreferences("_ANDROID_ID", null));
        assertNotNull(preferences.getSharePreferences("key_oaid", null));
        assertFalse(preferences.getStringValues("ocrToken").isEmpty());
        String slot = MyApplication.getCsjAdIdChannel("insert_home");
        // The ad load is confirmed only through the log: some log message must contain "load" and
        // the slot id for "insert_home".
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("load") && log.msg.contains(slot)));
        assertFalse(activity.isFinishing());
    }
}

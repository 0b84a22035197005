/*
 * Runs FileRequestClient's feature gate and its insert ads inside a MainActivity built by
 * Robolectric. It checks two things: how the feature goes on, through the went counters, and which
 * ad showed, through log lines counted by shown. Ads finish later on the main looper, so until
 * keeps advancing that looper and sleeping until a count is reached. The state the tests vary is
 * static or stored and would leak into the next test, so finish puts it back: the AD_FLAG
 * preference, the user in Common, GMRewardAd.noFill and HttpManager's clientApi as swapped by
 * setApi.
 */
package com.quameno.ocking.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.quameno.ocking.AppTest;
import com.quameno.ocking.activitys.main.MainActivity;
import com.quameno.ocking.model.UserBean;
import com.quameno.ocking.model.VipInfoResult;
import com.quameno.ocking.utils.Common;
import com.quameno.ocking.utils.SharedPreferencesUtil;
import com.quameno.ocking.utils.network.ClientApi;
import com.quameno.ocking.utils.network.HttpManager;
import com.quameno.ocking.views.LoadCSJiliVideoUtils;
import com.quameno.ocking.views.LoadCsjInsertAdUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import rx.Observable;

/** The ad gate in front of each feature, and the insert ads. */
public class FileRequestClientTest extends AppTest {

    private ActivityController<MainActivity> started;
    private MainActivity main;
    private final FileRequestClient client = FileRequestClient.getInstance();
    /** How often the feature went on: [0] through the gate's own callback, [1] after an ad closed. */
    private final int[] went = new int[2];


    @Before
    public void startMain() {
        started = Robolectric.buildActivity(MainActivity.class).setup();
        main = started.get();
        // Waits for the one full-screen ad logged while the activity starts. Counts of
        // onInterstitialFullShow therefore begin at 1, which is why the second test expects 2
        // after its gate and 3 after the insert ad.
        until(() -> shown("InterstitialFullActivity", "onInterstitialFullShow") == 1);
    }

    @After
    public void finish() throws Exception {
        GMRewardAd.noFill = false;
        Common.setUserBean(null);
        setApi(null);
        // AD_FLAG goes back to 1, which the second test relies on: it never sets the flag and
        // still expects an ad.
        SharedPreferencesUtil.getInstance(main).setSharedPreferences("AD_FLAG", "1");
        started.pause().stop().destroy();
    }

    /**
     * Counts the log entries under a tag whose message equals the given text exactly, for example
     * each onRewardedAdShow under GroMore.
     */
    static int shown(String tag, String message) {
        return (int) ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals(message)).count();
    }

    static void until(BooleanSupplier done) {
        // Runs at most 200 rounds. Each round moves the main looper's clock ahead 50 ms and runs
        // what is due, then sleeps 20 ms of real time so work on other threads can post back.
        // After about 10 s of looper time it gives up without failing, and the assertions that
        // follow report the missed count.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Holds the real ClientApi, caught on the first setApi call and kept in a static field across
     * tests so that setApi(null) can restore it.
     */
    private static ClientApi realApi;

    /** Test-only fake: the backend says the user has this much VIP time left (null: the real api). */
    static void setApi(Long vipRemainTime) throws Exception {
        Field field = HttpManager.class.getDeclaredField("clientApi");
        field.setAccessible(true);
        HttpManager.getInstance();
        // The real api is caught only once. After a fake is installed the field holds the proxy,
        // and catching it again would make the fake look like the real api.
        if (realApi == null) {
            realApi = (ClientApi) field.get(null);
        }
        if (vipRemainTime == null) {
            field.set(null, realApi);
            return;
        }
        VipInfoResult vip = new VipInfoResult();
        vip.setData(new VipInfoResult.DataDTO());
        vip.getData().setVipRemainTime(vipRemainTime);
        // A dynamic proxy answers getClientVipInfo with the built result, whatever its arguments,
        // and hands every other method to the real api.
        field.set(null, Proxy.newProxyInstance(ClientApi.class.getClassLoader(), new Class[]{ClientApi.class},
                (proxy, method, args) -> method.getName().equals("getClientVipInfo")
                        ? Observable.just(vip) : method.invoke(realApi, args)));
    }

    private void gate() {
        client.startAdDialog(main, () -> went[0]++);
    }

    @Test
    public void theGateSkipsTheAdForFlagZeroAndForVipsAndOtherwisePlaysTheRewardAd() throws Exception {
        // The callback given here is how the feature goes on after an ad closes. Idling the looper
        // lets the load finish before the gate runs.
        client.loadRewardAd(main, "general", () -> went[1]++);
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferencesUtil.getInstance(main).setSharedPreferences("AD_FLAG", "0");
        // With AD_FLAG 0 the gate calls back before it returns, as the assertion right after it
        // shows without any waiting.
        gate();
        assertEquals(1, went[0]);

        SharedPreferencesUtil.getInstance(main).setSharedPreferences("AD_FLAG", "1");
        gate();
        // With AD_FLAG 1 and no user, the reward ad plays and the feature goes on only through
        // loadRewardAd's callback, so went[0] stays at 1.
        until(() -> went[1] == 1);
        assertEquals(1, went[1]);
        assertEquals(1, shown("GroMore", "onRewardedAdShow"));

        // a VIP (faked here) goes on at once; a logged-in user without VIP time sees the ad
        Common.setUserBean(new UserBean());
        setApi(3600L);
        // With 3600 s of VIP time left, went[0] reaches 2 while the reward-ad count stays at 1.
        // The second show at 200 comes only from the 0-second case.
        gate();
        until(() -> went[0] == 2);
        setApi(0L);
        gate();
        until(() -> went[1] == 2);
        assertEquals(2, went[0]);
        assertEquals(2, went[1]);
        assertEquals(2, shown("GroMore", "onRewardedAdShow"));
    }

    @Test
    public void withoutARewardAdTheFullScreenAdPlaysAndInsertAdsNeverHoldAFeature() {
        // The reward ad gets no fill, so the gate falls back to the full-screen ad, whose close
        // still reaches loadRewardAd's callback. The full-screen count is then 2: one from startup
        // and one from here.
        GMRewardAd.noFill = true;
        client.loadRewardAd(main, "general", () -> went[1]++);
        shadowOf(Looper.getMainLooper()).idle();
        gate();
        until(() -> went[1] == 1);
        assertEquals(1, went[1]);
        assertEquals(0, shown("GroMore", "onRewardedAdShow"));
        assertEquals(2, shown("InterstitialFullActivity", "onInterstitialFullShow"));

        // the insert ad on a result screen shows and closes, and the feature is not run again
        client.loadShowInsertAd(main, "insert_result");
        until(() -> shown("InterstitialFullActivity", "onInterstitialFullShow") == 3);
        assertEquals(3, shown("InterstitialFullActivity", "onInterstitialFullShow"));
        assertEquals(1, went[1]);
        assertEquals(0, went[0]);
    }

    @Test
    public void aShownCsjAdIsUsedUpSoTheNextShowGetsAFreshOne() {
        // closed[0] counts closes of the reward video, and closed[1] counts calls of the insert
        // ad's listener.
        int[] closed = new int[2];
        LoadCSJiliVideoUtils video = LoadCSJiliVideoUtils.getInstance();
        video.setAdCloseListener(ok -> {
            // The first close starts a second play from inside the listener. The count guard stops
            // after one replay, since each replay ends in another close. Reaching two closes shows
            // that the second play had an ad to show.
            if (++closed[0] == 1) {
                video.play(main);
            }
        });
        video.load(main, "general");
        shadowOf(Looper.getMainLooper()).idle();
        video.play(main);
        until(() -> closed[0] == 2);
        assertEquals(2, closed[0]);

        LoadCsjInsertAdUtils insert = LoadCsjInsertAdUtils.getInstance();
        insert.setItemAllClickListener(() -> closed[1]++);
        insert.load(main, "insert_result");
        shadowOf(Looper.getMainLooper()).idle();
        insert.showInterActionAdVideo();
        until(() -> closed[1] == 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The second show must also reach the listener, so a count of 2 shows that the insert ad
        // used by the first show was not reused.
        insert.showInterActionAdVideo();
        until(() -> closed[1] == 2);
        assertEquals(2, closed[1]);
    }
}

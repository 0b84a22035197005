package app.auth.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nirvana.prd.sms.auth.TokenUpdater;
import com.nirvana.prd.sms.auth.Tokens;
import com.nirvana.tools.core.ExecutorManager;
import com.quameno.ocking.host.ReplacementServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TokenManagerTest {

    private int updates;
    private final TokenUpdater updater = new TokenUpdater() {
        @Override
        public Tokens updateToken() {
            updates++;
            return super.updateToken();
        }
    };

    @BeforeClass
    public static void server() throws Exception {
        ReplacementServer.start();
    }

    /** Waits until the manager's worker has run what was posted to it. */
    private static void drain(TokenManager manager) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        manager.worker.post(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void tokensAreFetchedSavedEncryptedLoadedAgainAndRefreshedWhenStale() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ExecutorManager.getInstance().registerWorker("auth");
        TokenManager first = new TokenManager(context, "app-1", "auth");
        drain(first);
        assertNull(first.getValidTokens());
        assertNull(first.fetchTokens());

        first.setTokenUpdater(updater);
        drain(first);
        assertEquals(1, updates);
        Tokens issued = first.getValidTokens();
        assertTrue(first.hasFreshTokens(600000L));
        String saved = first.cacheHandler.load();
        assertFalse(saved.isEmpty() || saved.contains(issued.getStsToken()));

        // The next start loads them again; an hour left needs no refresh.
        TokenManager second = new TokenManager(context, "app-1", "auth");
        drain(second);
        second.setTokenUpdater(updater);
        drain(second);
        assertEquals(1, updates);
        Tokens cached = second.fetchTokens();
        assertTrue(cached.isFromCache());
        assertEquals(issued.getStsToken(), cached.getStsToken());
        assertEquals(issued.getAccessKeySecret(), cached.getAccessKeySecret());

        // Under ten minutes left: refreshed.
        cached.setExpiredTimeMills(System.currentTimeMillis() + 5 * 60000L);
        second.refreshTokens();
        assertEquals(2, updates);
        assertNotEquals(issued.getStsToken(), second.getValidTokens().getStsToken());

        // 15 s left: stale, so a fetch asks the updater.
        second.tokens.setExpiredTimeMills(System.currentTimeMillis() + 15000L);
        assertNull(second.getValidTokens());
        assertFalse(second.hasFreshTokens(20000L));
        Tokens fetched = second.fetchTokens();
        assertEquals(3, updates);
        assertFalse(fetched.isFromCache());
        assertTrue(fetched.getExpiredTimeMills() > System.currentTimeMillis() + 50 * 60000L);
    }
}

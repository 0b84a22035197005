package com.quameno.ocking;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.quameno.ocking.base.AppManager;
import com.quameno.ocking.host.ReplacementServer;
import com.quameno.ocking.model.UserBean;
import com.quameno.ocking.utils.ActivityManagerUtil;
import com.quameno.ocking.utils.Common;
import com.quameno.ocking.utils.OneKeyLoginUtil;
import com.quameno.ocking.utils.SharedPreferencesUtil;
import com.quameno.ocking.utils.network.HttpManager;

import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** What the account tests share: the server and its printout, a fresh process state, toasts, waiting. */
public final class Account {
    /** What the replacement server printed (the SMS codes among it). */
    public static final StringBuffer SERVER_LOG = new StringBuffer();

    private Account() {
    }

    public static void serverUp() throws Exception {
        ReplacementServer.start();
        if (!(System.out instanceof Tee)) {
            System.setOut(new Tee(System.out));
        }
    }

    /** Each test is a new start of the app: the process-wide singletons begin empty. */
    public static void freshProcess() throws Exception {
        for (Class<?> type : new Class<?>[]{ActivityManagerUtil.class, AppManager.class,
                SharedPreferencesUtil.class, OneKeyLoginUtil.class}) {
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Common.loginOut();
        // Each test has a new data folder, but FileProvider keeps the roots it read first.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** Logs in through the app's own API as the WeChat user the code names, as WXEntryActivity does. */
    public static UserBean loginAs(String wechatCode) {
        UserBean user = HttpManager.getInstance().getApi()
                .wechatLogin(Collections.singletonMap("code", wechatCode)).toBlocking().first().getData();
        Common.setUserBean(user);
        SharedPreferencesUtil.getInstance(MyApplication.getInstance()).setSharedPreferences("userInfo", new Gson().toJson(user));
        return user;
    }

    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** Waits for a toast with this text (utilcodex draws its own view). */
    public static void toastShown(String text) throws InterruptedException {
        until(() -> text.equals(toast()));
    }

    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        TextView message = view == null ? null : view.findViewById(android.R.id.message);
        return message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return (T) fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static final class Tee extends PrintStream {
        Tee(PrintStream out) {
            super(new OutputStream() {
                @Override
                public void write(int b) {
                    out.write(b);
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    out.write(b, off, len);
                    SERVER_LOG.append(new String(b, off, len, java.nio.charset.StandardCharsets.UTF_8));
                }
            }, true);
        }
    }
}

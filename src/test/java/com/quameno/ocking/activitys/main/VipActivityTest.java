/*
 * Checks VIP buying from two entry points, VipActivity opened from the Mine tab and the offer
 * dialog on the home banner's second page. The plans shown come from the server, and plan and pay
 * type choices change the buy button and the order that is created. The server prints each order
 * with its user, plan, price, pay type and unpaid state, and the test reads that from
 * Account.SERVER_LOG. Payment never completes in these tests, so afterwards the server is asked
 * directly whether the user has VIP.
 */
package com.quameno.ocking.activitys.main;

import com.quameno.ocking.Account;
import com.quameno.ocking.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quameno.ocking.R;
import com.quameno.ocking.dialog.ActiveDialog;
import com.quameno.ocking.fragment.HomeFragment;
import com.quameno.ocking.fragment.MineFragment;
import com.quameno.ocking.model.VipInfoResult;
import com.quameno.ocking.utils.network.HttpManager;
import com.quameno.ocking.views.BannerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

/** VIP purchase: plans from the server, plan and pay type, order created, payment stays unpaid. */
public class VipActivityTest extends AppTest {

    /**
     * Reads the text of a view in the given tree; the id must belong to a TextView or the cast
     * fails.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Asks the server for the logged-in user's VIP info, skipping the UI; code 0 with zero
     * remaining time means no VIP.
     */
    private static void assertNotVip() {
        VipInfoResult info = HttpManager.getInstance().getApi().getClientVipInfo().toBlocking().first();
        assertEquals(0, info.getCode());
        assertEquals(0, info.getData().getVipRemainTime());
    }

    @Test
    public void buyingFromVipActivityCreatesAnOrderThatStaysUnpaid() throws Exception {
        Account.loginAs("wx-dave");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Account.fragment(main, MineFragment.class).getView().findViewById(R.id.tv_open).performClick();
        Intent toVip = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VipActivity vip = Robolectric.buildActivity(VipActivity.class, toVip).setup().get();
        // Lookups go through the window's decor view so they cover the whole screen.
        View screen = vip.getWindow().getDecorView();
        // The plans load asynchronously; the fourth plan title and the not-VIP tag both showing
        // mean the answer has been drawn.
        Account.until(() -> "体验会员".equals(text(screen, R.id.tv_price_top4))
                && screen.findViewById(R.id.tv_not_vip).getVisibility() == View.VISIBLE);
        // The first plan, 98, is selected on open, so the buy button carries its price.
        assertEquals("永久会员", text(screen, R.id.tv_price_top));
        assertEquals("¥98立即购买", text(screen, R.id.tv_buy));
        assertEquals("¥58/月", text(screen, R.id.tv_underline3));

        vip.findViewById(R.id.v_price3).performClick();
        // Choosing the third plan switches the button to the monthly plan's 28.
        assertEquals("¥28立即购买", text(screen, R.id.tv_buy));
        vip.findViewById(R.id.rl_buy_alipay).performClick();
        vip.findViewById(R.id.tv_buy).performClick();
        // Alipay can't complete here and fails, but the order was already created: the log shows
        // payType 2, unpaid.
        Account.toastShown("支付失败");
        assertTrue(Account.SERVER_LOG.toString().contains("for wechat:wx-dave: 月度会员 28 payType 2, unpaid"));

        vip.findViewById(R.id.rl_buy_wechat).performClick();
        Thread.sleep(850);
        // WeChat Pay needs the WeChat app, which is absent, yet the order is still logged with
        // payType 1.
        vip.findViewById(R.id.tv_buy).performClick();
        Account.toastShown("请先安装微信");
        assertTrue(Account.SERVER_LOG.toString().contains("for wechat:wx-dave: 月度会员 28 payType 1, unpaid"));
        assertNotVip();
    }

    @Test
    public void theLimitedTimeOfferOnHomeBannerPageTwoOrdersAndStaysUnpaid() throws Exception {
        Account.loginAs("wx-erin");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BannerView banner = Account.fragment(main, HomeFragment.class).getView().findViewById(R.id.banner);
        // The banner's pages sit in its private field "list", read here by reflection.
        Field pages = BannerView.class.getDeclaredField("list");
        pages.setAccessible(true);
        ((List<?>) pages.get(banner)).stream().skip(1).map(View.class::cast).findFirst().get().performClick();
        ActiveDialog dialog = (ActiveDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.rl_buy_alipay).performClick();
        dialog.findViewById(R.id.ll_submit).performClick();
        // Submitting closes the dialog at once, and the order shows up in the server log later.
        assertFalse(dialog.isShowing());
        Account.until(() -> Account.SERVER_LOG.toString().contains("for wechat:wx-erin: 永久会员 98 payType 2, unpaid"));
        assertNotVip();
    }
}

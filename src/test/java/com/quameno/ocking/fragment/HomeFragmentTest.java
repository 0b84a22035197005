/*
 * Opens MainActivity and fetches its tab fragments by the tag that FragmentPagerAdapter gives
 * them. It then clicks views on the home page and describes the next started activity as a short
 * class name plus its extras in sorted key order. outputFilePath is cut down to its kind, so
 * generated file names compare equal from run to run. The banner tests move the main-looper clock
 * to check automatic turning. Every test must call page first, because finish tears down the
 * controller it stores.
 */
package com.quameno.ocking.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quameno.ocking.AppTest;
import com.quameno.ocking.R;
import com.quameno.ocking.activitys.main.LoginActivity;
import com.quameno.ocking.activitys.main.MainActivity;
import com.quameno.ocking.activitys.main.VipActivity;
import com.quameno.ocking.activitys.mine.FileSelectorActivity;
import com.quameno.ocking.activitys.mine.TranslateTextActivity;
import com.quameno.ocking.cameras.ui.camera.CameraActivity;
import com.quameno.ocking.constant.UIUtils;
import com.quameno.ocking.dialog.ActiveDialog;
import com.quameno.ocking.model.UserBean;
import com.quameno.ocking.utils.Common;
import com.quameno.ocking.views.BannerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HomeFragmentTest extends AppTest {

    /**
     * The controller of the current test; it is static so the helpers and finish reach the same
     * one.
     */
    static ActivityController<MainActivity> started;

    /** The tab page that MainActivity's pager shows at index. */
    static Fragment page(int index) {
        started = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // "android:switcher:<pager id>:<index>" is the tag FragmentPagerAdapter gives its
        // fragments, so this finds the page the pager created at that index.
        return started.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":" + index);
    }

    /** Clicks the view and describes the screen it opened: class, then the extras in key order. */
    static String opened(Fragment page, View view) {
        view.performClick();
        Intent intent = shadowOf(page.getActivity()).getNextStartedActivity();
        Map<String, Object> extras = new TreeMap<>();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // The output path is a new file in the app's folder, named after its kind.
                extras.put(key, key.equals("outputFilePath")
                        ? value.toString().replace(page.getActivity().getFilesDir() + "/", "").replaceAll("_\\d+_\\d+\\.jpg$", "")
                        : value);
            }
        }
        // Keeps only the text after the last dot of the class name. The TreeMap prints in key
        // order, for example CameraActivity{contentType=general, outputFilePath=text}.
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "") + extras;
    }

    static View item(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        // The lookup is by adapter position and only works for a row that is already laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int tab(Fragment page) {
        return ((TabHost) page.getActivity().findViewById(R.id.ft_main)).getCurrentTab();
    }

    /** The tab pages are kept for the next MainActivity, which takes them once this one is gone. */
    @After
    public void finish() {
        // Tears down in lifecycle order: pause, stop, then destroy.
        started.pause().stop().destroy();
    }

    @Test
    public void shortcutsAndGridItemsOpenTheirScreens() {
        Fragment home = page(0);
        View root = home.getView();
        String camera = CameraActivity.class.getSimpleName(), selector = FileSelectorActivity.class.getSimpleName();
        // Each pair holds a view id as a string and the expected description of the screen that
        // view opens.
        String[][] shortcuts = {
                {"" + R.id.ll_word, camera + "{contentType=general, outputFilePath=text}"},
                {"" + R.id.ll_pdf, camera + "{contentType=docment, outputFilePath=doc}"},
                {"" + R.id.tv_card, camera + "{contentType=allCard, outputFilePath=card}"},
                {"" + R.id.tv_excel, camera + "{contentType=table, outputFilePath=table}"},
                {"" + R.id.tv_tran, camera + "{contentType=translate_img, outputFilePath=translate}"},
        };
        for (String[] shortcut : shortcuts) {
            assertEquals(shortcut[1], opened(home, root.findViewById(Integer.parseInt(shortcut[0]))));
        }
        // Expected descriptions for rv_pdf positions 0 to 6, in adapter order.
        String[] pdf = {
                selector + "{cType=pdf, docType=pdf, pdfType=PdfToImg}",
                selector + "{cType=docx, docType=pdf, pdfType=PdfToWord}",
                camera + "{contentType=imgToPDF, outputFilePath=img_pdf, pageNum=2}",
                selector + "{docType=doc,docx, pdfType=wordToPdf}",
                selector + "{docType=xls,xlsx, pdfType=excelToPdf}",
                selector + "{docType=pdf, pdfType=merge, selectType=2}",
                selector + "{cType=pdf, docType=pdf, pdfType=pdfPassword, selectType=3}",
        };
        for (int i = 0; i < pdf.length; i++) {
            assertEquals("PDF item " + i, pdf[i], opened(home, item(root, R.id.rv_pdf, i)));
        }
        // Expected descriptions for rv_other positions 0 to 6, in adapter order.
        String[] other = {
                selector + "{docType=pdf,doc,docx,xls,xlsx,ppt,pptx,txt, pdfType=translate, selectType=1}",
                TranslateTextActivity.class.getSimpleName() + "{}",
                camera + "{contentType=translate_img, outputFilePath=translate}",
                selector + "{docType=doc,docx, pdfType=wordToImg}",
                camera + "{contentType=imgToWord, outputFilePath=img_word}",
                camera + "{contentType=general, outputFilePath=text}",
                selector + "{docType=xls,xlsx, pdfType=excelToImg}",
        };
        for (int i = 0; i < other.length; i++) {
            assertEquals("other item " + i, other[i], opened(home, item(root, R.id.rv_other, i)));
        }
        // 更多功能 and 其他更多 turn to 工具
        for (int list : new int[]{R.id.rv_pdf, R.id.rv_other}) {
            ((MainActivity) home.getActivity()).backHome(null);
            // Position 7 is the item after the seven checked above.
            item(root, list, 7).performClick();
            assertEquals(2, tab(home));
        }
    }

    @Test
    public void bannerTurnsByItselfAndItsPagesOpenVipAndTheOffer() throws InterruptedException {
        Fragment home = page(0);
        BannerView banner = home.getView().findViewById(R.id.banner);
        assertEquals(0, banner.getCurrentItem());
        // Advancing the looper clock by 5500 ms makes one automatic turn, from page 0 to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        assertEquals(1, banner.getCurrentItem());
        // page 2: the limited-time offer
        ((ViewGroup) banner.findViewHolderForAdapterPosition(1).itemView).getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ActiveDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // Another 5500 ms wraps the banner from page 1 back to page 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        assertEquals(0, banner.getCurrentItem());
        // page 1: VIP, through the login check
        View vipPage = ((ViewGroup) banner.findViewHolderForAdapterPosition(0).itemView).getChildAt(0);
        // With no user bean set, the VIP page opens LoginActivity.
        assertEquals(LoginActivity.class.getSimpleName() + "{}", opened(home, vipPage));
        // The finally block clears the user again so later tests start with no one logged in.
        Common.setUserBean(new UserBean());
        try {
            Thread.sleep(850); // a second tap within 800 ms counts as a double tap
            assertEquals(VipActivity.class.getSimpleName() + "{}", opened(home, vipPage));
        } finally {
            Common.setUserBean(null);
        }
    }

    @Test
    public void refreshedPagesKeepOneTurnPerPeriod() throws Exception {
        BannerView banner = page(0).getView().findViewById(R.id.banner);
        // Reads the private field list by reflection to hand the same pages back to setList.
        Field pages = BannerView.class.getDeclaredField("list");
        pages.setAccessible(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // Refreshes the banner 2500 ms in, with a copy of the pages it already has.
        banner.setList(new ArrayList<>((List<View>) pages.get(banner)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // At 5500 ms in total, when the first banner test sees a turn, no turn has happened, which
        // shows the wait was rescheduled from setList.
        assertEquals(0, banner.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // 5500 ms after setList exactly one turn has happened, to page 1 and not page 2.
        assertEquals(1, banner.getCurrentItem());
    }

    @Test
    public void nativeAdSlotShowsTheRenderedAd() {
        FrameLayout slot = page(0).getView().findViewById(R.id.layout_msg_ad);
        // the stand-in renders an empty view, placed at the full screen width
        assertEquals(1, slot.getChildCount());
        // The single child's layout width must equal the screen width that UIUtils reports.
        assertEquals(UIUtils.getScreenWidth(slot.getContext()), slot.getChildAt(0).getLayoutParams().width);
    }
}

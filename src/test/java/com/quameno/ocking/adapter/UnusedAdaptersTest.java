/*
 * Renders several RecyclerView adapters in a Robolectric list of fixed 480 by 800 size, then
 * checks the text, colours and visibility of the bound rows. A second test checks the lines that
 * the page indicator decoration draws over a horizontal list. The list helper attaches a
 * LinearLayoutManager and the adapter and lays the view out once, so rows exist as children before
 * the assertions read them by index. ReplacementServer is started once before any test of the
 * class runs.
 */
package com.quameno.ocking.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.ScanResult;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quameno.ocking.R;
import com.quameno.ocking.host.ReplacementServer;
import com.quameno.ocking.model.AppInfoBean;
import com.quameno.ocking.model.MyDocResultBean;
import com.quameno.ocking.model.WifiBean;
import com.quameno.ocking.views.LineIndicatorDecoration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnusedAdaptersTest {

    /**
     * Application context from Robolectric, used for every list, adapter and resource colour in
     * the class.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        ReplacementServer.start();
    }

    /**
     * The adapter must be set before layout, because the measure and layout pass is what creates
     * and binds the child rows that text reads.
     */
    private RecyclerView list(RecyclerView.Adapter<?> adapter, int orientation) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, orientation, false));
        list.setAdapter(adapter);
        layout(list);
        return list;
    }

    private static void layout(RecyclerView list) {
        // Exact specs force the list to 480 by 800 whatever its layout params are. Without this
        // pass the list has no children and getChildAt returns null.
        list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /**
     * Row is a child index, not an adapter position. The two agree only while the list is scrolled
     * to its top, as every vertical list here is.
     */
    private static TextView text(RecyclerView list, int row, int id) {
        return list.getChildAt(row).findViewById(id);
    }

    @Test
    public void rowsShowTheirItems() throws Exception {
        AppInfoBean app = new AppInfoBean();
        app.setAppName("相机");
        app.setAppIcon(new ColorDrawable(0xff00ff00));
        RecyclerView apps = list(new AppInfoAdapter(Collections.singletonList(app)), RecyclerView.VERTICAL);
        assertEquals("相机", text(apps, 0, R.id.tv_app_name).getText().toString());
        // Only the format of the cache size is checked (digits, a dot, digits, then MB), since the
        // test never sets the size itself.
        assertTrue(text(apps, 0, R.id.tv_cache_num).getText().toString().matches("\\d+\\.\\d+MB"));

        ScanResult home = new ScanResult();
        home.SSID = "Home";
        ScanResult cafe = new ScanResult();
        cafe.SSID = "Cafe";
        WifiListAdapter scans = new WifiListAdapter(context, Arrays.asList(home, cafe));
        // Only "Home" is marked as the connected network, so row 0 is expected in the black colour
        // and row 1 in the other one.
        scans.setConnectionWifi("Home");
        RecyclerView wifi = list(scans, RecyclerView.VERTICAL);
        assertEquals(ContextCompat.getColor(context, R.color.black_000000), text(wifi, 0, R.id.tv_wifi_name).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(context, R.color.text_505352), text(wifi, 1, R.id.tv_wifi_name).getCurrentTextColor());

        List<WifiBean> beans = new ArrayList<>();
        // Each triple is name, level and state. Both beans carry the same state string, so the
        // state field alone does not decide which row shows it.
        for (String[] w : new String[][]{{"Office", "1", "已连接"}, {"Guest", "2", "已连接"}}) {
            WifiBean bean = new WifiBean();
            bean.setWifiName(w[0]);
            bean.setLevel(w[1]);
            bean.setState(w[2]);
            beans.add(bean);
        }
        RecyclerView near = list(new NewWifiListAdapter(context, beans), RecyclerView.VERTICAL);
        assertEquals("已连接", text(near, 0, R.id.tv_state).getText().toString());
        assertEquals(View.VISIBLE, text(near, 0, R.id.tv_state).getVisibility());
        assertEquals(ContextCompat.getColor(context, R.color.blue_2787FF), text(near, 0, R.id.tv_wifi_name).getCurrentTextColor());
        // Only the first row is the connected one.
        assertEquals("Guest", text(near, 1, R.id.tv_wifi_name).getText().toString());
        assertEquals(View.GONE, text(near, 1, R.id.tv_state).getVisibility());

        // A real empty file is created so the first record's image path exists. assertTrue fails
        // the test if a file of that name is already there.
        File picture = new File(context.getCacheDir(), "scan.png");
        assertTrue(picture.createNewFile());
        MyDocResultBean found = new MyDocResultBean();
        found.setDocName("合同");
        found.setCreateTime("2024-05-01");
        found.setImagePathList(Collections.singletonList(picture.getPath()));
        MyDocResultBean lost = new MyDocResultBean();
        lost.setDocName("发票");
        // The second record's only image path has ".gone" appended and does not exist, so its row
        // is expected to show the not-found text instead of its name.
        lost.setImagePathList(Collections.singletonList(picture.getPath() + ".gone"));
        RecyclerView docs = list(new OcrTextAdapter(Arrays.asList(found, lost)), RecyclerView.VERTICAL);
        assertEquals("合同", text(docs, 0, R.id.tv_title).getText().toString());
        assertEquals("2024-05-01", text(docs, 0, R.id.tv_create_time).getText().toString());
        assertEquals("未找到文件", text(docs, 1, R.id.tv_title).getText().toString());
    }

    @Test
    public void lineIndicatorDrawsTheShownPageLonger() {
        // Four empty beans give four pages, so the decoration is expected to draw four indicator
        // lines.
        List<AppInfoBean> pages = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            pages.add(new AppInfoBean());
        }
        RecyclerView pager = list(new AppInfoAdapter(pages), RecyclerView.HORIZONTAL);
        pager.addItemDecoration(new LineIndicatorDecoration());
        List<float[]> lines = new ArrayList<>();
        // Records each drawLine call as its horizontal length and paint colour instead of drawing,
        // so the decoration can be checked without pixels.
        Canvas canvas = new Canvas() {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                lines.add(new float[]{stopX - startX, paint.getColor()});
            }
        };
        // Checks the first page and a middle page. Scrolling with offset 0 makes that page the
        // first laid-out item, and the list must be laid out again for the scroll to take effect.
        for (int page : new int[]{0, 2}) {
            ((LinearLayoutManager) pager.getLayoutManager()).scrollToPositionWithOffset(page, 0);
            layout(pager);
            lines.clear();
            // onDrawOver is called directly with a fresh State. lines is cleared first so each
            // page is checked against only its own four lines.
            pager.getItemDecorationAt(0).onDrawOver(canvas, pager, new RecyclerView.State());
            assertEquals(4, lines.size());
            for (int i = 0; i < 4; i++) {
                assertEquals(i == page ? 0xff4a7cf6 : 0xffebedf4, (int) lines.get(i)[1]);
                assertEquals(lines.get(i == page ? (page + 1) % 4 : i)[0] * (i == page ? 3 : 1), lines.get(i)[0], 0.01f);
            }
        }
    }
}

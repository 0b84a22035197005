package app.auth.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import app.auth.token.TokenManager;

import com.nirvana.tools.core.ExecutorManager;
import com.quameno.ocking.host.ReplacementServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest {

    @BeforeClass
    public static void server() throws Exception {
        ReplacementServer.start();
    }

    @Test
    public void debugAndErrorReportsReachTheLogger() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ExecutorManager.getInstance().registerWorker("report");
        ReportManager reports = new ReportManager(context, new TokenManager(context, "app-2", "report"));
        reports.debug("扫描", "完成");
        reports.error("上传失败");
        List<ShadowLog.LogItem> records = new ArrayList<>();
        for (int i = 0; i < 200 && records.size() < 2; i++) {
            Thread.sleep(50);
            records.clear();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SmsAuth")) {
                if (item.type != Log.WARN) {
                    records.add(item);
                }
            }
        }
        assertEquals(2, records.size());
        JSONObject debug = new JSONObject(records.get(0).msg).getJSONObject("u");
        assertEquals(Log.DEBUG, records.get(0).type);
        assertEquals("2", debug.getString("level"));
        assertTrue(debug.getString("content"), debug.getString("content").matches(".* \\[DEBUG\\] .*:扫描完成"));
        JSONObject error = new JSONObject(records.get(1).msg).getJSONObject("u");
        assertEquals(Log.ERROR, records.get(1).type);
        assertEquals("5", error.getString("level"));
        assertTrue(error.getString("content").endsWith("[ERROR] [" + reports.thread + "] :上传失败"));
        assertEquals(debug.getString("uniqueId"), error.getString("uniqueId"));

        reports.release();
        reports.thread.join(5000);
        assertTrue(!reports.thread.isAlive());
    }
}

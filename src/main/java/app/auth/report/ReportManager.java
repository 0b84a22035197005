/*
 * Queues debug and error log lines onto a dedicated background HandlerThread. Each line is wrapped
 * as a JSON record holding level, time, text and two device ids, then handed to an ACMLogger whose
 * channel is built from the TokenManager. The constructor posts logger setup to the same handler
 * that later receives every debug and error call, so FIFO order on the looper runs setup before
 * any log task. release posts a shutdown that drops whatever is still queued and stops the thread.
 */
package app.auth.report;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import app.auth.token.TokenManager;

import com.nirvana.tools.logger.ACMLogger;
import com.nirvana.tools.logger.ACMMonitor;
import com.nirvana.tools.logger.storage.LoggerIdManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class ReportManager {

    public Context context;
    public TokenManager tokenManager;
    public HandlerThread thread;
    public Handler handler;
    public ACMLogger logger;
    public ACMMonitor monitor;

    public LoggerIdManager idManager = null;

    public ReportManager(Context context, TokenManager tokenManager) {
        this.context = context;
        thread = new HandlerThread("ReportManager");
        thread.start();
        handler = new Handler(thread.getLooper());
        idManager = new LoggerIdManager(context);
        this.tokenManager = tokenManager;

        // logger and monitor stay null until this task runs on the background thread; the log
        // methods use logger only from later tasks on the same queue.
        handler.post(() -> initLoggers(context));
    }

    private void initLoggers(Context context) {
        ReportChannel channel = new ReportChannel(tokenManager);
        logger = new ACMLogger(context, channel, "SmsAuth");

        monitor = new ACMMonitor(context, channel, "SmsAuth");
        monitor.setUploadType(1);
    }

    private void shutdown() {
        // Drops tasks that were queued after release but have not run yet; once the looper quits,
        // later posts are not delivered.
        handler.removeCallbacksAndMessages(null);
        thread.quit();
    }

    private void debugLog(String[] messages) {
        String content = joinStrings(messages);
        // Level 2 maps to "DEBUG" in formatLogLine, and errorLog below uses 5, which maps to
        // "ERROR".
        String logContent = formatLogLine(content, 2);
        logger.debug(logContent);
    }

    private void errorLog(String[] messages) {
        String content = joinStrings(messages);
        String logContent = formatLogLine(content, 5);
        logger.error(logContent);
    }

    public final String joinStrings(String... messages) {
        // A null or empty array gives null, and a single element is returned as is. Otherwise
        // elements are concatenated with no separator, so ("a", "b") gives "ab", and a null
        // element appends "null".
        if (messages == null || messages.length == 0) {
            return null;
        }
        if (messages.length == 1) {
            return messages[0];
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (String msg: messages) {
            stringBuilder.append(msg);
        }
        return  stringBuilder.toString();
    }

    /**
     * These fields are static, so all instances share them. formatLogLine fills them lazily and
     * queries again on each call while the id manager keeps returning null.
     */
    public static String utdid = null;
    public static String uniqueId = null;

    public String formatLogLine(String content, int level) {
        // A new formatter is created on each call and uses the default locale; the pattern yields
        // a two-digit year with milliseconds.
        SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
        String dateString = format.format(new Date());
        String levelString;
        switch (level) {
            case 1: {
                levelString = "VERBOSE";
                break;
            }
            case 2: {
                levelString = "DEBUG";
                break;
            }
            case 3: {
                levelString = "INFO";
                break;
            }
            case 4: {
                levelString = "WARNING";
                break;
            }
            case 5: {
                levelString = "ERROR";
                break;
            }
            case 6: {
                levelString = "CRASH";
                break;
            }
            default:{
                levelString = "UNKNOWN";
                break;
            }
        }
        // The thread shown is the caller's, which is the handler thread when reached through debug
        // or error. For level 2 and content "x" this gives "<date> [DEBUG] [<thread>] :x".
        String contentString = String.format(Locale.getDefault(), "%s [%s] [%s] :%s",
                dateString,
                levelString,
                Thread.currentThread().toString(),
                content);
        //构建u字段信息
        JSONObject result = new JSONObject();
        Map<String, String> map = new HashMap<>();
        map.put("level", String.valueOf(level));
        map.put("createTime", String.valueOf(System.currentTimeMillis()));
        map.put("content", contentString);

        if (uniqueId == null) {
            uniqueId = idManager.getUniqueId();
        }
        map.put("uniqueId", uniqueId);
        if (utdid == null) {
            utdid = idManager.getUtdid(context);
        }
        map.put("utdid", utdid);

        try {
            // The record is nested under key "u", as in
            // {"u":{"level":"2","createTime":...,"content":...,"uniqueId":...,"utdid":...}}. If
            // building it fails, the error is logged and "{}" is returned.
            result.put("u", new JSONObject(map));
        } catch (Exception e) {
            String errMsg = Log.getStackTraceString(e);
            Log.e("AssembleLoggerInfoError", errMsg);
        }
        return result.toString();
    }

    public void release() {
        handler.post(() -> shutdown());
    }

    /**
     * The array is captured by the task, and joining and formatting happen later on the handler
     * thread, so the timestamp reflects when the task runs, not when debug was called.
     */
    public void debug(String... message) {
        handler.post(() -> debugLog(message));
    }

    public void error(String... message) {
        handler.post(() -> errorLog(message));
    }

}

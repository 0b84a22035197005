// Stand-in for com.nirvana.tools.logger.ACMLogger of the Nirvana logger SDK (outside code, not
// served by any registry). The real logger uploads its records through the channel; this stand-in
// calls no server: it writes each record to android.util.Log under its tag, and notes records the
// channel could not authorise for upload.
package com.nirvana.tools.logger;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nirvana.tools.logger.upload.ACMUploadChannel;

public class ACMLogger {

    private final ACMUploadChannel channel;
    private final String tag;

    public ACMLogger(Context context, ACMUploadChannel channel, String tag) {
        this.channel = channel;
        this.tag = tag;
    }

    public void debug(String content) {
        record(Log.DEBUG, content);
    }

    public void error(String content) {
        record(Log.ERROR, content);
    }

    private void record(int priority, String content) {
        Log.println(priority, tag, String.valueOf(content));
        if (TextUtils.isEmpty(channel.getUploadToken())) {
            Log.w(tag, "record kept local: no upload token");
        }
    }
}

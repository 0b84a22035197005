// Stand-in for com.nirvana.tools.logger.ACMMonitor of the Nirvana logger SDK (outside code, not
// served by any registry): the monitor-record side of the logger, bound to the same channel.
package com.nirvana.tools.logger;

import android.content.Context;

import com.nirvana.tools.logger.upload.ACMUploadChannel;

public class ACMMonitor {

    public ACMMonitor(Context context, ACMUploadChannel channel, String tag) {
        // The stand-in records no monitor data, so neither channel nor tag is kept.
    }

    /** The stand-in uploads no monitor records, so the type is not kept. */
    public void setUploadType(int uploadType) {
    }
}

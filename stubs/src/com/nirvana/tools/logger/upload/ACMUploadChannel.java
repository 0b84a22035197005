// Stand-in for the upload channel interface of the Nirvana logger SDK (outside code, not served by
// any registry): what the app hands a logger so its records may be uploaded.
package com.nirvana.tools.logger.upload;

public interface ACMUploadChannel {

    /**
     * The security token that authorises an upload now, or null when there is none.
     */
    String getUploadToken();
}

// Stand-in for com.bytedance.sdk.openadsdk.TTAppDownloadListener of the Pangle (穿山甲) ad SDK.
package com.bytedance.sdk.openadsdk;

/**
 * Progress of an app download started from an ad. The stand-in's ads download nothing, so it is
 * never called.
 */
public interface TTAppDownloadListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}

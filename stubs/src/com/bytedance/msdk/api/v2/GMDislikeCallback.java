// Stand-in for com.bytedance.msdk.api.v2.GMDislikeCallback of the GroMore (穿山甲聚合) mediation SDK.
package com.bytedance.msdk.api.v2;

/**
 * Choices in an ad's "not interested" dialog. The stand-in's ads have no such dialog.
 */
public interface GMDislikeCallback {
    void onSelected(int position, String value);

    void onCancel();

    void onRefuse();

    void onShow();
}

/*
 * Holds display labels for the three Wi-Fi connection states named by its constants.
 */
package com.quameno.ocking.activitys.mine;

public class AppContants {

    public static final String WIFI_STATE_CONNECT = "已连接";

    public static final String WIFI_STATE_UNCONNECT = "未连接";

    public static final String WIFI_STATE_ON_CONNECTING = "正在连接";

}

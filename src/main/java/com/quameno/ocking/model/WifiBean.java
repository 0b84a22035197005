package com.quameno.ocking.model;

/**
 * A Wi-Fi network in the list. level is the signal strength "1" (strong) to "3" (weak); state is
 * the connection text, e.g. "正在连接" or "已连接".
 */
public class WifiBean {

    private String wifiName;
    private String level;
    private String state;

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}

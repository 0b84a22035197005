/*
 * Lists scanned Wi-Fi networks by SSID and marks the connected one with a darker text color.
 * Callers replace the whole list through setHideList or setOpenList, and set the connected
 * network's name through setConnectionWifi.
 */
package com.quameno.ocking.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.widget.TextView;

import com.quameno.ocking.R;
import com.quameno.ocking.views.recyclerview.base.BaseQuickAdapter;
import com.quameno.ocking.views.recyclerview.base.BaseViewHolder;

import java.util.List;

public class WifiListAdapter extends BaseQuickAdapter<ScanResult> {

    private Context mContext;

    private List<ScanResult> data;


    private String mConnectionWifiName;

    public WifiListAdapter(Context context, List<ScanResult> data) {
        super(R.layout.item_contract_wifi_list_layout, data);
        mContext = context;
        this.data = data;
    }

    public void setConnectionWifi(String connectionWifi) {
        // Only the name is stored, so rows already on screen keep their color until they are bound
        // again.
        mConnectionWifiName = connectionWifi;
    }

    public void setHideList(List<ScanResult> hideList) {
        // Both list setters replace the local reference and pass that list to setNewData to
        // refresh the rows.
        data = hideList;
        setNewData(data);
    }

    public void setOpenList(List<ScanResult> openList) {
        data = openList;
        setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScanResult item) {
        TextView tvWifiName = helper.getView(R.id.tv_wifi_name);

        // A null SSID leaves the name text and color as the layout or an earlier bind set them.
        if (item.SSID != null) {
            helper.setText(R.id.tv_wifi_name, item.SSID);

            if (item.SSID.equals(mConnectionWifiName)) {
                helper.setTextColor(R.id.tv_wifi_name, mContext.getResources().getColor(R.color.black_000000));
            }else {
                helper.setTextColor(R.id.tv_wifi_name, mContext.getResources().getColor(R.color.text_505352));
            }
        }


    }
}

/*
 * Binds WifiBean entries to list rows, showing each network's name and a signal icon chosen from
 * its level string. Only the first row can be highlighted, and only when its state text is one of
 * the two connecting/connected values: it then gets a blue name, a visible state label and
 * unlocked icons. Every other row gets a dark name, a hidden state label and lock-style icons.
 */
package com.quameno.ocking.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quameno.ocking.R;
import com.quameno.ocking.model.WifiBean;
import com.quameno.ocking.views.recyclerview.base.BaseQuickAdapter;
import com.quameno.ocking.views.recyclerview.base.BaseViewHolder;

import java.util.List;

public class NewWifiListAdapter extends BaseQuickAdapter<WifiBean> {

    private Context mContext;

    /**
     * This is the same list handed to the base adapter, and convert reads beans from it by adapter
     * position instead of using the item argument.
     */
    private List<WifiBean> resultList;

    public NewWifiListAdapter(Context context, List<WifiBean> resultList) {
        super(R.layout.item_contract_wifi_list_layout, resultList);
        mContext = context;
        this.resultList = resultList;
    }

    @Override
    protected void convert(BaseViewHolder helper, WifiBean item) {
        TextView tvWifiName = helper.getView(R.id.tv_wifi_name);
        ImageView ivWifiSign = helper.getView(R.id.iv_wifi_sign_in);
        TextView tvState = helper.getView(R.id.tv_state);
        int position = helper.getAdapterPosition();
        WifiBean wifi = resultList.get(position);
        tvWifiName.setText(wifi.getWifiName());
        String level = wifi.getLevel();
        // The highlight needs both position 0 and a matching state, so a connected bean at any
        // other position looks like the rest.
        if (position == 0 && ("正在连接".equals(wifi.getState()) || "已连接".equals(wifi.getState()))) {
            helper.setTextColor(R.id.tv_wifi_name, mContext.getResources().getColor(R.color.blue_2787FF));
            tvState.setVisibility(View.VISIBLE);
            tvState.setText(wifi.getState());
            // Level "1" maps to the fill icon and "2" to the center icon; "3" and any other string
            // fall through to the low icon.
            switch (level) {
                case "1":
                    ivWifiSign.setBackgroundResource(R.mipmap.icon_wifi_fill);
                    break;
                case "2":
                    ivWifiSign.setBackgroundResource(R.mipmap.icon_wifi_center);
                    break;
                case "3":
                default:
                    ivWifiSign.setBackgroundResource(R.mipmap.icon_lcok_wifi_low);
            }
        } else {
            helper.setTextColor(R.id.tv_wifi_name, mContext.getResources().getColor(R.color.black_3c3c3c));
            tvState.setVisibility(View.GONE);
            switch (level) {
                case "1":
                    ivWifiSign.setBackgroundResource(R.mipmap.icon_lcok_wifi_fill);
                    break;
                case "2":
                    ivWifiSign.setBackgroundResource(R.mipmap.icon_lcok_wifi_center);
                    break;
                case "3":
                default:
                    ivWifiSign.setBackgroundResource(R.mipmap.icon_lcok_wifi_low);
            }
        }
    }
}

/*
 * Fills each app-list row with the app's icon and name from AppInfoBean and a size label in
 * megabytes.
 */
package com.quameno.ocking.adapter;

import com.quameno.ocking.R;
import com.quameno.ocking.model.AppInfoBean;
import com.quameno.ocking.views.RandomNumUtils;
import com.quameno.ocking.views.recyclerview.base.BaseQuickAdapter;
import com.quameno.ocking.views.recyclerview.base.BaseViewHolder;

import java.util.List;

public class AppInfoAdapter extends BaseQuickAdapter<AppInfoBean> {

    public AppInfoAdapter(List<AppInfoBean> data) {
        super(R.layout.item_app_list, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AppInfoBean appInfoBean) {
        holder.setImageDrawable(R.id.img_app_icon, appInfoBean.getAppIcon())
                .setText(R.id.tv_app_name, appInfoBean.getAppName());
        // Each bind asks RandomNumUtils for a value with bounds 1001 and 30000 and divides it by
        // 100, so 1500 shows as "15.0MB"; the number is drawn again on every rebind and never
        // stored in the bean.
        int cacheNum = RandomNumUtils.getRandomNum(1001, 30000);
        holder.setText(R.id.tv_cache_num, (double) cacheNum / 100 + "MB");
    }
}

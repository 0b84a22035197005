/*
 * Adds the VIP state payload to the inherited code/msg envelope. DataDTO keeps the remaining and
 * total durations as longs and the expiry as text, and parses nothing itself.
 */
package com.quameno.ocking.model;

import com.quameno.ocking.base.BaseResult;

/**
 * Reply of vip/getClientVipInfo. Times are in seconds.
 */
public class VipInfoResult extends BaseResult {

    /**
     * Null until setData runs or a parser fills it, so the VIP fields are read only after checking
     * it.
     */
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        /** 剩余会员时长，0 或更少表示不是会员 */
        private long vipRemainTime;
        /** 购买的会员总时长 */
        private long vipTotalTime;
        /** 到期时间 */
        private String expireTime;

        public long getVipRemainTime() {
            return vipRemainTime;
        }

        public void setVipRemainTime(long vipRemainTime) {
            this.vipRemainTime = vipRemainTime;
        }

        public long getVipTotalTime() {
            return vipTotalTime;
        }

        public void setVipTotalTime(long vipTotalTime) {
            this.vipTotalTime = vipTotalTime;
        }

        /**
         * Returns the expiry text as the reply sent it; nothing here turns it into a date.
         */
        public String getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }
    }
}

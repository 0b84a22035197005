/*
 * Adds a data payload to the inherited code/msg envelope. DataDTO is a flat holder of strings,
 * with one group of fields for a WeChat payment and one for an Alipay payment. Nothing here checks
 * which group a reply fills.
 */
package com.quameno.ocking.model;

import com.quameno.ocking.base.BaseResult;

/**
 * Reply of vip/order/createBuyVipOrder (创建会员订单): what PayUtils hands to WeChat or Alipay.
 */
public class OrderResult extends BaseResult {
    /**
     * Stays null until setData runs or a parser fills it, so callers check it before reading any
     * payment field.
     */
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        // WeChat pay
        private String appId;
        /**
         * The WeChat fields are all plain strings, timeStamp included, so they pass on exactly as
         * the reply wrote them, with no number conversion.
         */
        private String partnerId;
        private String prepayId;
        private String packageValue;
        private String nonceStr;
        private String timeStamp;
        private String sign;
        // Alipay
        private String orderStr;

        public String getAppId() { return appId; }
        public void setAppId(String appId) { this.appId = appId; }
        public String getPartnerId() { return partnerId; }
        public void setPartnerId(String partnerId) { this.partnerId = partnerId; }
        public String getPrepayId() { return prepayId; }
        public void setPrepayId(String prepayId) { this.prepayId = prepayId; }
        public String getPackageValue() { return packageValue; }
        public void setPackageValue(String packageValue) { this.packageValue = packageValue; }
        public String getNonceStr() { return nonceStr; }
        public void setNonceStr(String nonceStr) { this.nonceStr = nonceStr; }
        public String getTimeStamp() { return timeStamp; }
        public void setTimeStamp(String timeStamp) { this.timeStamp = timeStamp; }
        public String getSign() { return sign; }
        public void setSign(String sign) { this.sign = sign; }
        public String getOrderStr() { return orderStr; }
        public void setOrderStr(String orderStr) { this.orderStr = orderStr; }
    }
}

/*
 * Adds the list of VIP plans to the inherited code/msg envelope; each DataDTO pairs a plan id with
 * a name, two prices and a remark.
 */
package com.quameno.ocking.model;

import com.quameno.ocking.base.BaseResult;

import java.util.List;

/**
 * Reply of vip/getVipConfig: the VIP plans, in the order permanent, year, month, day.
 */
public class VipPriceResult extends BaseResult {

    /**
     * The list keeps the order the reply sends and nothing here sorts it, so code that picks a
     * plan by position relies on that order.
     */
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public static class DataDTO {
        /** 套餐 id，下单时传回 */
        private long id;
        private String vipName;
        /** 原价 */
        private double price;
        /** 优惠价 */
        private double discountPrice;
        private String remark;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getVipName() {
            return vipName;
        }

        public void setVipName(String vipName) {
            this.vipName = vipName;
        }

        /**
         * Prices are doubles, so amounts like 0.1 are not exact; format or round them rather than
         * testing them for equality.
         */
        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(double discountPrice) {
            this.discountPrice = discountPrice;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}

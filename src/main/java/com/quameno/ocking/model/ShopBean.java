/*
 * Holds the search request's business data: DataTO carries paging and a nested DeviceTO. Both
 * expose only setters, so callers build them and only serialization reads them. Field names match
 * the JSON keys one to one, underscores included.
 */
package com.quameno.ocking.model;

/**
 * Parts of the CPS product search request (product/search). DataTO is the business "data"
 * parameter, sent as JSON.
 */
public class ShopBean {

    public static class DataTO {
        /**
         * Nothing here checks the range of page or page_size, so zero or negative values stay as
         * set.
         */
        private int page;
        private int page_size;
        private DeviceTO device;

        public void setPage(int page) {
            this.page = page;
        }

        public void setPage_size(int page_size) {
            this.page_size = page_size;
        }

        public void setDevice(DeviceTO device) {
            this.device = device;
        }

        /** The device the search is made for; ids come with their MD5. */
        public static class DeviceTO {
            /**
             * Each raw id has an _md5 twin that this class never derives from the raw value, so
             * the caller must set both. Any field left unset stays null.
             */
            private String os;
            private String imei;
            private String imei_md5;
            private String oaid;
            private String oaid_md5;
            private String android_id;
            private String android_id_md5;

            public void setOs(String os) {
                this.os = os;
            }

            public void setImei(String imei) {
                this.imei = imei;
            }

            public void setImei_md5(String imei_md5) {
                this.imei_md5 = imei_md5;
            }

            public void setOaid(String oaid) {
                this.oaid = oaid;
            }

            public void setOaid_md5(String oaid_md5) {
                this.oaid_md5 = oaid_md5;
            }

            public void setAndroid_id(String android_id) {
                this.android_id = android_id;
            }

            public void setAndroid_id_md5(String android_id_md5) {
                this.android_id_md5 = android_id_md5;
            }
        }
    }
}

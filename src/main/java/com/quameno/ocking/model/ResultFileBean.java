package com.quameno.ocking.model;

import java.util.ArrayList;

/**
 * Reply of a file conversion result query. code 10000 means the query worked; result.status is
 * "Done", "Failed" or a pending state, and a done job carries the output addresses.
 */
public class ResultFileBean {

    private int code;
    /** The job's token, used to query again while it is pending. */
    private String token;
    private ResultDTO result;

    public int getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }

    public ResultDTO getResult() {
        return result;
    }

    public static class ResultDTO {
        private String status;
        /** 转成的 PDF */
        private String pdfurl;
        /** 转成的 Word、Excel、PPT */
        private String fileurl;
        /** 转成或提取的图片 */
        private ArrayList<String> imageurls;

        public String getStatus() {
            return status;
        }

        public String getPdfurl() {
            return pdfurl;
        }

        public String getFileurl() {
            return fileurl;
        }

        public ArrayList<String> getImageurls() {
            return imageurls;
        }
    }
}

package com.quameno.ocking.model;

/**
 * Reply of Baidu's table recognition result query (form_ocr/get_request_result). ret_code 3 means
 * done, and result_data then holds the result (the excel address).
 */
public class OcrTableResultBean {

    private ResultDTO result;

    public ResultDTO getResult() {
        return result;
    }

    public static class ResultDTO {
        private int ret_code;
        private String result_data;

        public int getRet_code() {
            return ret_code;
        }

        public String getResult_data() {
            return result_data;
        }
    }
}

package com.quameno.ocking.model;

import java.util.List;

/**
 * Reply of Baidu's text translation: error_code is absent (0) on success, and result.trans_result
 * holds one source/translation pair per paragraph.
 */
public class TranslateTextBean {

    private int error_code;
    private ResultDTO result;

    public int getError_code() {
        return error_code;
    }

    public ResultDTO getResult() {
        return result;
    }

    public static class ResultDTO {
        private List<TransResultDTO> trans_result;

        public List<TransResultDTO> getTrans_result() {
            return trans_result;
        }

        public static class TransResultDTO {
            private String src;
            private String dst;

            public String getSrc() {
                return src;
            }

            public String getDst() {
                return dst;
            }
        }
    }
}

package com.quameno.ocking.model;

/**
 * Reply of TextIn's table recognition (recognize/table with excel=1): code 200 is success, and
 * result.excel is the xlsx file as Base64.
 */
public class TextInTableBean {

    private int code;
    private ResultDTO result;

    public int getCode() {
        return code;
    }

    public ResultDTO getResult() {
        return result;
    }

    public static class ResultDTO {
        private String excel;

        public String getExcel() {
            return excel;
        }
    }
}

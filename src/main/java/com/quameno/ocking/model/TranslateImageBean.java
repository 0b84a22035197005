package com.quameno.ocking.model;

/**
 * Reply of Baidu's picture translation: error_code 0 is success; data holds the whole source and
 * translated text and the translated picture as Base64.
 */
public class TranslateImageBean {

    private int error_code;
    private DataDTO data;

    public int getError_code() {
        return error_code;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        /** 原文 */
        private String sumSrc;
        /** 译文 */
        private String sumDst;
        /** 译文贴回原图后的图片，Base64 */
        private String pasteImg;

        public String getSumSrc() {
            return sumSrc;
        }

        public String getSumDst() {
            return sumDst;
        }

        public String getPasteImg() {
            return pasteImg;
        }
    }
}

package com.quameno.ocking.model;

import java.util.List;

/**
 * Reply of Baidu's table recognition request (form_ocr/request): one entry per submitted image,
 * each with the request_id to poll the result with.
 */
public class OcrTableRequestBean {

    private List<ResultDTO> result;

    public List<ResultDTO> getResult() {
        return result;
    }

    public static class ResultDTO {
        private String request_id;

        public String getRequest_id() {
            return request_id;
        }
    }
}

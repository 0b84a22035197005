package com.quameno.ocking.model;

/**
 * Reply of a file conversion request: code 10000 means the job was accepted, and result.token
 * identifies it when the result is queried.
 */
public class RequestFileBean {

    private int code;
    private ResultDTO result;

    public int getCode() {
        return code;
    }

    public ResultDTO getResult() {
        return result;
    }

    public static class ResultDTO {
        private String token;

        public String getToken() {
            return token;
        }
    }
}

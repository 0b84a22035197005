package com.quameno.ocking.model;

/**
 * Reply of Baidu's document translation create call: result.id is the job to query.
 */
public class TranslateDocBean {

    private ResultDTO result;

    public ResultDTO getResult() {
        return result;
    }

    public static class ResultDTO {
        private String id;

        public String getId() {
            return id;
        }
    }
}

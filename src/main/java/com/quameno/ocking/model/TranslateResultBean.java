package com.quameno.ocking.model;

import java.util.List;

/**
 * Reply of Baidu's document translation query. error_code is absent (0) on success; the job's
 * status is "Succeeded", "Failed" or a pending state, and a finished job lists its output files.
 */
public class TranslateResultBean {

    private int error_code;
    private ResultDTO result;

    public int getError_code() {
        return error_code;
    }

    public ResultDTO getResult() {
        return result;
    }

    public static class ResultDTO {
        private DataDTO data;

        public DataDTO getData() {
            return data;
        }
    }

    public static class DataDTO {
        private String id;
        private String status;
        private OutputDTO output;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public OutputDTO getOutput() {
            return output;
        }
    }

    public static class OutputDTO {
        private List<FileDTO> files;

        public List<FileDTO> getFiles() {
            return files;
        }
    }

    public static class FileDTO {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}

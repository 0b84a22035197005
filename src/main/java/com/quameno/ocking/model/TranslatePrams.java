package com.quameno.ocking.model;

/**
 * Body of Baidu's document translation create call, sent as JSON:
 * {"from": "zh", "to": "en", "input": {"content": base64, "format": "docx", "filename": "a.docx"}}.
 */
public class TranslatePrams {

    private String from;
    private String to;
    private InputDTO input;

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setInput(InputDTO input) {
        this.input = input;
    }

    public static class InputDTO {
        /** 文件内容，Base64 */
        private String content;
        private String format;
        private String filename;

        public void setContent(String content) {
            this.content = content;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }
    }
}

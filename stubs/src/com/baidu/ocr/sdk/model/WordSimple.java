// Stand-in for the Baidu OCR Android SDK (com.baidu.ocr.sdk): one recognised line.
package com.baidu.ocr.sdk.model;

/** The text of one line of a general_basic result. */
public class WordSimple {

    private String words;

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }
}

// Stand-in for the Baidu OCR Android SDK (com.baidu.ocr.sdk): general recognition result.
package com.baidu.ocr.sdk.model;

import java.util.ArrayList;
import java.util.List;

/** The lines found in a picture, in reading order. */
public class GeneralResult {

    private List<? extends WordSimple> wordList = new ArrayList<>();

    public List<? extends WordSimple> getWordList() {
        return wordList;
    }

    public void setWordList(List<? extends WordSimple> wordList) {
        this.wordList = wordList;
    }
}

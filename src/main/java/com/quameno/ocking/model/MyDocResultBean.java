/*
 * Holds one saved document record, and which fields are filled depends on docType. The list
 * setters store copies, while the list getters hand back the held lists themselves, so edits made
 * through a getter change the record.
 */
package com.quameno.ocking.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One document in 我的文档, saved as a JSON line in the "ocr_cache" file.
 * docType: 1 文字识别, 2 证件识别, 3 多图识别, 4 翻译, 5 表格识别.
 */
public class MyDocResultBean {

    private String docName;
    private int docType;
    private String contentType;
    private String createTime;
    /** 原图 */
    private ArrayList<String> imagePathList;
    /** 文字识别结果，每张图一条 */
    private ArrayList<String> scanResultList;
    /** 翻译：语言列表中的位置、原文、译文 */
    private int fromPosition;
    private int toPosition;
    private String translateYw;
    private String translateFy;
    /** 表格识别生成的 xlsx */
    private String tablePath;
    /** Selection in the document list; not saved. */
    private transient boolean check;

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public int getDocType() {
        return docType;
    }

    /**
     * No range check is made, so any int is stored as given, not only the five values listed for
     * docType.
     */
    public void setDocType(int docType) {
        this.docType = docType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public ArrayList<String> getImagePathList() {
        return imagePathList;
    }

    public void setImagePathList(List<String> imagePathList) {
        // A copy is stored, so later changes to the caller's list do not reach the record; null
        // stays null.
        this.imagePathList = imagePathList == null ? null : new ArrayList<>(imagePathList);
    }

    public ArrayList<String> getScanResultList() {
        return scanResultList;
    }

    public void setScanResultList(List<String> scanResultList) {
        // Copied like imagePathList, with null staying null.
        this.scanResultList = scanResultList == null ? null : new ArrayList<>(scanResultList);
    }

    public int getFromPosition() {
        return fromPosition;
    }

    /**
     * fromPosition and toPosition are positions in the language list, not language codes, so their
     * meaning depends on that list's order.
     */
    public void setFromPosition(int fromPosition) {
        this.fromPosition = fromPosition;
    }

    public int getToPosition() {
        return toPosition;
    }

    public void setToPosition(int toPosition) {
        this.toPosition = toPosition;
    }

    public String getTranslateYw() {
        return translateYw;
    }

    public void setTranslateYw(String translateYw) {
        this.translateYw = translateYw;
    }

    public String getTranslateFy() {
        return translateFy;
    }

    public void setTranslateFy(String translateFy) {
        this.translateFy = translateFy;
    }

    public String getTablePath() {
        return tablePath;
    }

    public void setTablePath(String tablePath) {
        this.tablePath = tablePath;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}

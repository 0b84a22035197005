package com.quameno.ocking.model;

/**
 * One picture in the multi-picture result grid. Every picture starts selected.
 */
public class OcrHistoryBean {

    private String imgPath;
    private boolean check = true;

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}

// Stand-in for the Baidu OCR Android SDK (com.baidu.ocr.sdk): general_basic request parameters.
package com.baidu.ocr.sdk.model;

import java.io.File;

/** The picture to recognise and the optional general_basic switches. */
public class GeneralBasicParams {

    private File imageFile;
    private Boolean detectDirection;

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    /** Whether the service should report the text direction; null leaves the service default. */
    public Boolean getDetectDirection() {
        return detectDirection;
    }

    public void setDetectDirection(boolean detectDirection) {
        this.detectDirection = detectDirection;
    }
}

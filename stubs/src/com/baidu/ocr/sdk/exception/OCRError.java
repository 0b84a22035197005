// Stand-in for the Baidu OCR Android SDK (com.baidu.ocr.sdk): OCR failure.
package com.baidu.ocr.sdk.exception;

/** A failed token or recognition request; the message says why. */
public class OCRError extends Exception {

    public OCRError(String message) {
        super(message);
    }

    public OCRError(String message, Throwable cause) {
        super(message, cause);
    }
}

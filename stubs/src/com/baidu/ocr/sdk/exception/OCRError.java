// Stand-in for the Baidu OCR Android SDK (com.baidu.ocr.sdk): OCR failure.
package com.baidu.ocr.sdk.exception;

/** A failed token or recognition request, with the service's (or the SDK's own) error code. */
public class OCRError extends Exception {

    /** The request could not be sent or got no usable reply. */
    public static final int NETWORK_REQUEST_ERROR = 283504;
    /** The reply could not be read. */
    public static final int SERVICE_DATA_ERROR = 283505;
    /** No server address is configured. */
    public static final int SERVICE_NOT_CONFIGURED = 283506;
    /** The picture could not be read. */
    public static final int IMAGE_READ_ERROR = 283507;

    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public OCRError(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

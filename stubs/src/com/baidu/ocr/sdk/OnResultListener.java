// Stand-in for the Baidu OCR Android SDK (com.baidu.ocr.sdk): result listener.
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

/** Receives the outcome of an {@link OCR} call on the main thread. */
public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}

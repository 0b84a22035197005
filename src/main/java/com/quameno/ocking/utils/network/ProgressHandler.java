/*
 * Callback interface with two hooks that mark when loading starts and completes.
 */
package com.quameno.ocking.utils.network;

public interface ProgressHandler {
    void loadingStart();

    void loadingComplete();
}

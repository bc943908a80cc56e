/*
 * Single-method callback, so a lambda taking a code and a message fits it.
 */
package cn.zenbedex.mobrisk;

/**
 * Receives the error codes that the risk SDK reports.
 */
public interface TDErrorCodeCallback {
    void onResult(int code, String message);
}

/*
 * Single-method callback, so tests pass events::add or a lambda for it.
 */
package cn.zenbedex.mobrisk;

/**
 * Receives the risk SDK's events, or the error JSON when the SDK can't be reached.
 */
public interface TDRiskCallback {
    void onEvent(String result);
}

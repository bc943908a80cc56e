/*
 * Has two methods, so callers write it as an anonymous class rather than a lambda.
 */
package cn.zenbedex.mobrisk;

/**
 * Receives the liveness check's result.
 */
public interface TDRiskLivenessCallback {
    void onSuccess(String result);

    void onError(String errorCode, String errorMsg, String sequenceId);
}

/*
 * Has three methods, so unlike the other callbacks it needs an anonymous class, not a lambda.
 */
package cn.zenbedex.mobrisk;

/**
 * Receives the captcha's progress and result.
 */
public interface TDRiskCaptchaCallback {
    void onReady();

    void onSuccess(String token);

    void onFailed(int errorCode, String errorMsg);
}

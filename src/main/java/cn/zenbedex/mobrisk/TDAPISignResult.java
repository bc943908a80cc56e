/*
 * Immutable holder: the constructor fixes all three fields and only getters follow, so a result
 * can be passed on without being changed.
 */
package cn.zenbedex.mobrisk;

/**
 * The result of an API signing call: a token on success, else a code and a reason.
 */
public class TDAPISignResult {
    private final String token;
    private final int code;
    private final String reason;

    public TDAPISignResult(String token, int code, String reason) {
        this.token = token;
        this.code = code;
        this.reason = reason;
    }

    public String getToken() {
        return token;
    }

    public int getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }
}

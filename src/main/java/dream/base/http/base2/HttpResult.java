/*
 * Holds a response's code and message, and classifies the code by comparing it with fixed string
 * values.
 */
package dream.base.http.base2;

public class HttpResult {
    private String rescode;
    private String info;

    public String getCode() {
        return rescode;
    }

    public String getMessage() {
        return info;
    }

    /**
     * Comparing from the constant side makes a null rescode return false here and in the checks
     * below.
     */
    public boolean isSuccess() {
        return "0".equals(rescode);
    }

    public boolean isNeedLogin() {
        return "10003".equals(rescode);
    }

    public boolean isTokenError() {
        return "10002".equals(rescode);
    }

    public boolean isWatchUpLimit() {
        return "10015".equals(rescode);
    }
}

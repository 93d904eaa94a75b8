/*
 * Stand-in for cn.dlc.commonlibrary's ErrorMsgException, which is not served: an Exception that
 * carries the error message handed to HttpProtocol.Callback.onFailed (callers read getMessage()).
 */
package cn.dlc.commonlibrary.http.exception;

public class ErrorMsgException extends Exception {

    public ErrorMsgException(String message) {
        super(message);
    }
}

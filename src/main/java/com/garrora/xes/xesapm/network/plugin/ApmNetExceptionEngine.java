/*
 * Turns network throwables into ApmNetException objects with small negative error codes, chosen by
 * checking exception types from most to least specific. createException is the entry point, and
 * the code is fixed at construction. CODE_NO_NET and MSG_NO_NET are package-visible for other code
 * in this package; getExceptionCode never returns them.
 */
package com.garrora.xes.xesapm.network.plugin;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import javax.net.ssl.SSLException;

public class ApmNetExceptionEngine {

    private static final int CODE_UNKNOWN = 0;
    static final String MSG_NO_NET = "network is not available";
    private static final int CODE_UNKNOWN_HOST = -1;
    static final int CODE_NO_NET = -2;
    private static final int CODE_SOCKET_TIMEOUT = -3;
    private static final int CODE_SSL = -4;
    private static final int CODE_CONNECT = -6;
    private static final int CODE_PROTOCOLT = -7;
    private static final int CODE_UNKNOWN_SERVICE = -8;
    private static final int CODE_SOCKET = -9;
    private static final int CODE_INTERRUPTED_IO = -10;

    static ApmNetException createException(Throwable e) {
        return new ApmNetException(e);
    }

    /**
     * Order matters because some types extend others: SocketTimeoutException extends
     * InterruptedIOException and ConnectException extends SocketException. A
     * SocketTimeoutException therefore yields -3, not -10, and a ConnectException yields -6, not
     * -9. A null throwable matches no branch and yields CODE_UNKNOWN (0).
     */
    private static int getExceptionCode(Throwable e) {
        if (e instanceof UnknownHostException) {
            return CODE_UNKNOWN_HOST;
        } else if (e instanceof SocketTimeoutException) {
            return CODE_SOCKET_TIMEOUT;
        } else if (e instanceof SSLException) {
            return CODE_SSL;
        } else if (e instanceof ConnectException) {
            return CODE_CONNECT;
        } else if (e instanceof ProtocolException) {
            return CODE_PROTOCOLT;
        } else if (e instanceof UnknownServiceException) {
            return CODE_UNKNOWN_SERVICE;
        } else if (e instanceof SocketException) {
            return CODE_SOCKET;
        } else if (e instanceof InterruptedIOException) {
            return CODE_INTERRUPTED_IO;
        } else {
            return CODE_UNKNOWN;
        }
    }

    /**
     * Pairs the derived code with the original throwable; getMessage passes through the
     * throwable's message and gives null when there is no throwable.
     */
    static class ApmNetException {
        private final int code;
        private final Throwable throwable;

        ApmNetException(Throwable throwable) {
            this.throwable = throwable;
            code = getExceptionCode(throwable);
        }

        public int getCode() {
            return code;
        }

        String getMessage() {
            if (throwable != null) {
                return throwable.getMessage();
            }
            return null;
        }
    }
}

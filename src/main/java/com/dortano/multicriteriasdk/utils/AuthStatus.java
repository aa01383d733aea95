/*
 * Holds an authentication result code and its message as an immutable pair.
 */
package com.dortano.multicriteriasdk.utils;

/**
 * Result of the SDK authentication: 10000 is success, any other code is the server's error.
 */
public class AuthStatus {
    public final int code;
    public final String msg;

    public AuthStatus(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}

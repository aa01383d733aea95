/*
 * Has a single method, so a lambda can receive the AuthStatus it is handed.
 */
package com.dortano.multicriteriasdk.auth;

import com.dortano.multicriteriasdk.utils.AuthStatus;

public interface AuthStatusListener {
    void onAuthStatus(AuthStatus status);
}

/*
 * Single-method interface for receiving a non-null Android CancellationSignal.
 */
package auth.crypto;

import android.os.CancellationSignal;

import androidx.annotation.NonNull;

public interface CancellationListener {
    void setCancellationSignal(@NonNull CancellationSignal cancellationSignal);
}

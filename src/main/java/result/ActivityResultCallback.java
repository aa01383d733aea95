/*
 * Mirrors the arguments of Activity.onActivityResult: request code, result code and returned
 * Intent.
 */
package result;

import android.content.Intent;

/** Receives the result of an activity started for a result. */
public interface ActivityResultCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}

package result;

import android.content.Intent;

import androidx.annotation.Nullable;

/**
 * Receives a started activity's result.
 */
public interface ActivityResultCallback {
    void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);
}

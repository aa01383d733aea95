/*
 * Holds a fragment that forwards its next activity result to a static callback.
 */
package com.frame.compiler.utils.storage;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import result.ActivityResultCallback;

/**
 * 启动其他 Activity 回调
 */
public class StartActivityUtils {

    public static class PermissionFragment extends Fragment {

        /**
         * Static, so only one pending callback exists at a time. It is cleared after its first
         * delivery, so later results are ignored.
         */
        public static ActivityResultCallback callback;

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Every result reaching this fragment goes to the callback whatever its requestCode,
            // so the callback must be set again before each launch.
            if (callback != null) {
                callback.onActivityResult(requestCode, resultCode, data);
                callback = null;
            }
        }
    }
}

package com.frame.compiler.utils;

import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import java.io.File;

public final class FileUriUtils {
    public static Uri getFileUri(@NonNull File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 通过 FileProvider 生成 content:// Uri
            String packageName = AppContextHolder.getContext().getPackageName() + ".fileprovider";
            // This authority must match the FileProvider declared in the manifest.
            uri = FileProvider.getUriForFile(AppContextHolder.getContext(), packageName, file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }
}

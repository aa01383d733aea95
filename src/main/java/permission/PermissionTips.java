/*
 * Maps each permission to one Chinese line; the five storage and media permissions share a single
 * line, and the LinkedHashSet drops repeats in first-seen order before the lines are joined with
 * newlines.
 */
package permission;

import android.Manifest;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The reason shown to the user for a set of permissions, one line per kind.
 */
public class PermissionTips {

    public static String getDescription(Context context, ArrayList<String> permissions) {
        // For example, CAMERA, READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE give two lines,
        // with the camera line first.
        Set<String> lines = new LinkedHashSet<>();
        for (String permission : permissions) {
            switch (permission) {
                case Manifest.permission.CAMERA:
                    lines.add("相机权限:用于拍摄照片");
                    break;
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                case Manifest.permission.MANAGE_EXTERNAL_STORAGE:
                case Manifest.permission.READ_MEDIA_IMAGES:
                case Manifest.permission.READ_MEDIA_VIDEO:
                    lines.add("存储权限:用于选择和保存图片、文件");
                    break;
                default:
                    // Unknown permissions show their raw name, one line each.
                    lines.add("权限:" + permission);
            }
        }
        return String.join("\n", lines);
    }
}

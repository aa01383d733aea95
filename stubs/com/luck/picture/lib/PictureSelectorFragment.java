// Stand-in for PictureSelector (io.github.lucksiege:pictureselector; v3.11.1 needs newer AndroidX than aapt 10 links): the picker's screen.
package com.luck.picture.lib;

import android.Manifest;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnPermissionDescriptionListener;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.permissions.PermissionChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The picker's host: it asks for the permissions through the app's listeners, then stands open in
 * place of the gallery grid or the camera (there is no such screen here) until a test hands it the
 * picked files through {@link #onSelect}. The picks are compressed by the app's engine, if one is
 * set, and handed to the app's result listener.
 */
public class PictureSelectorFragment extends Fragment {
    private static PictureSelectorFragment showing;
    private SelectorConfig config;

    public static void launch(FragmentActivity activity, SelectorConfig config) {
        PictureSelectorFragment fragment = new PictureSelectorFragment();
        fragment.config = config;
        showing = null;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "PictureSelectorFragment")
                .commitNowAllowingStateLoss();
        fragment.requestPermissions();
    }

    /** The picker standing open, or null. */
    public static PictureSelectorFragment getShowing() {
        return showing;
    }

    private void requestPermissions() {
        // Gallery access asks only READ_EXTERNAL_STORAGE here, at every API level; the library
        // asks the media permissions (READ_MEDIA_IMAGES, READ_MEDIA_VIDEO) on Android 13 and up.
        String[] permissions = !config.isOnlyCamera ? new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}
                : config.chooseMode == SelectMimeType.ofVideo()
                ? new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}
                : new String[]{Manifest.permission.CAMERA};
        OnPermissionsInterceptListener intercept = config.onPermissionsEventListener;
        if (intercept == null) {
            // With no intercept listener, a missing permission closes the picker at once without
            // asking the user, whereas the library asks the system for the permission.
            if (PermissionChecker.isCheckSelfPermission(requireContext(), permissions)) {
                showing = this;
            } else {
                close();
            }
            return;
        }
        if (intercept.hasPermissions(this, permissions)) {
            showing = this;
            return;
        }
        OnPermissionDescriptionListener description = config.onPermissionDescriptionListener;
        if (description != null) {
            description.onPermissionDescription(this, permissions);
        }
        intercept.requestPermission(this, permissions, (permissionArray, isResult) -> {
            if (description != null) {
                description.onDismiss(this);
            }
            if (isResult) {
                showing = this;
            } else {
                close();
            }
        });
    }

    /**
     * Stands in for the user's pick in the gallery, or for the camera's shot: the files at these
     * paths (one only in single mode, at most the maximum otherwise) are the result.
     */
    public void onSelect(String... paths) {
        final ArrayList<LocalMedia> result = new ArrayList<>();
        int max = config.selectionMode == SelectorConfig.SINGLE ? 1 : config.maxSelectNum;
        for (String path : paths) {
            if (result.size() < max) {
                result.add(LocalMedia.generateLocalMedia(requireContext(), path));
            }
        }
        final FragmentActivity activity = requireActivity();
        close();
        final Map<String, LocalMedia> pending = new HashMap<>();
        ArrayList<Uri> source = new ArrayList<>();
        for (LocalMedia media : result) {
            if (config.compressFileEngine != null && PictureMimeType.isHasImage(media.getMimeType())) {
                Uri uri = PictureMimeType.isContent(media.getPath()) ? Uri.parse(media.getPath())
                        : Uri.fromFile(new File(media.getPath()));
                source.add(uri);
                pending.put(uri.toString(), media);
            }
        }
        if (source.isEmpty()) {
            config.onResultCallListener.onResult(result);
            return;
        }
        config.compressFileEngine.onStartCompress(activity, source, (srcPath, compressPath) -> {
            synchronized (pending) {
                LocalMedia media = pending.remove(srcPath);
                for (Map.Entry<String, LocalMedia> entry : pending.entrySet()) {
                    if (media == null && entry.getValue().getPath().equals(srcPath)) {
                        media = pending.remove(entry.getKey());
                        break;
                    }
                }
                if (media != null && compressPath != null && !compressPath.isEmpty()) {
                    media.setCompressPath(compressPath);
                    media.setCompressed(true);
                }
                if (pending.isEmpty()) {
                    activity.runOnUiThread(() -> config.onResultCallListener.onResult(result));
                }
            }
        });
    }

    private void close() {
        if (showing == this) {
            showing = null;
        }
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitNowAllowingStateLoss();
        }
    }
}

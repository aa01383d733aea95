/*
 * Both requestPermissions overloads reduce to request, which keeps only the permissions not yet
 * granted. With none missing it calls onGranted at once. Otherwise it passes the reason to
 * onRationale and Logger.show, then adds a UI-less RequestFragment holding the callback and the
 * missing list. The fragment asks the system in onCreate, removes itself when the answer arrives,
 * and reports one outcome decided by the first refused permission.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import logging.Logger;

/**
 * Runtime permissions: shows the reason, asks for what is not yet granted through a headless
 * fragment, then reports granted, denied, or denied for good ("don't ask again").
 */
public class CameraPermissionHelper {

    /**
     * Only onGranted must be implemented; the other three default to doing nothing.
     */
    public interface PermissionCallback {
        void onGranted();

        default void onDenied(String message) {
        }

        default void onNeverAskAgain(String message) {
        }

        default void onRationale(String message) {
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissions(Activity activity, PermissionCallback callback, String reason, String... permissions) {
        // activity must be a FragmentActivity, or the cast throws ClassCastException.
        request(((FragmentActivity) activity).getSupportFragmentManager(), activity, callback, reason, Arrays.asList(permissions));
    }

    /**
     * The permission groups are asked for together.
     */
    public void requestPermissions(Fragment fragment, PermissionCallback callback, String reason, String title, String[]... groups) {
        // Groups are flattened in order; a permission that appears in two groups is listed twice.
        List<String> all = new ArrayList<>();
        for (String[] group : groups) {
            all.addAll(Arrays.asList(group));
        }
        // The child fragment manager ties the request fragment to this fragment's lifecycle.
        request(fragment.getChildFragmentManager(), fragment.requireContext(), callback, reason, all);
    }

    private void request(FragmentManager manager, Context context, PermissionCallback callback, String reason, List<String> permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                missing.add(permission);
            }
        }
        // An empty permission list also ends here, with onGranted and no rationale.
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        callback.onRationale(reason);
        Logger.show(reason);
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        fragment.reason = reason;
        fragment.permissions = missing.toArray(new String[0]);
        // commitAllowingStateLoss lets this run after the host has saved its state; the fragment's
        // fields are plain, so they are not saved.
        manager.beginTransaction().add(fragment, "permission-request").commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        PermissionCallback callback;
        String reason;
        String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment the system recreates has null fields, so it removes itself without asking
            // and no callback runs.
            if (callback == null) {
                requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // The first refused permission decides the outcome: if a rationale may still be shown
            // it is an ordinary denial, otherwise the user chose never to be asked again. For
            // example, camera granted but storage refused for good gives onNeverAskAgain(reason).
            for (int i = 0; i < names.length; i++) {
                if (results[i] != PackageManager.PERMISSION_GRANTED) {
                    if (shouldShowRequestPermissionRationale(names[i])) {
                        callback.onDenied(reason);
                    } else {
                        callback.onNeverAskAgain(reason);
                    }
                    return;
                }
            }
            callback.onGranted();
        }
    }
}

// Stand-in for PictureSelector (io.github.lucksiege:pictureselector; v3.11.1 needs newer AndroidX than aapt 10 links): OnPermissionsInterceptListener.
package com.luck.picture.lib.interfaces;

import androidx.fragment.app.Fragment;

/** The app checks and requests the picker's permissions itself. */
public interface OnPermissionsInterceptListener {
    void requestPermission(Fragment fragment, String[] permissionArray, OnRequestPermissionListener call);

    boolean hasPermissions(Fragment fragment, String[] permissionArray);
}

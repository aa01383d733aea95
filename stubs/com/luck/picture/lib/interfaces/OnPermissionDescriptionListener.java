// Stand-in for PictureSelector (io.github.lucksiege:pictureselector; v3.11.1 needs newer AndroidX than aapt 10 links): OnPermissionDescriptionListener.
package com.luck.picture.lib.interfaces;

import androidx.fragment.app.Fragment;

/** Shows why a permission is asked for while the request is open, and hides it afterwards. */
public interface OnPermissionDescriptionListener {
    void onPermissionDescription(Fragment fragment, String[] permissionArray);

    void onDismiss(Fragment fragment);
}

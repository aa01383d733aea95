package engine;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.interfaces.OnPermissionDescriptionListener;

import java.util.ArrayList;
import java.util.Arrays;

import logging.Logger;
import permission.PermissionTips;

/**
 * Tells the user why the picker asks for a permission while the request is open.
 */
public class PermissionDescriptionListener implements OnPermissionDescriptionListener {
    @Override
    public void onPermissionDescription(Fragment fragment, String[] permissionArray) {
        Logger.show(PermissionTips.getDescription(fragment.getContext(), new ArrayList<>(Arrays.asList(permissionArray))));
    }

    @Override
    public void onDismiss(Fragment fragment) {
    }
}

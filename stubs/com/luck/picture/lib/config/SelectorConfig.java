// Stand-in for PictureSelector (io.github.lucksiege:pictureselector; v3.11.1 needs newer AndroidX than aapt 10 links): SelectorConfig.
package com.luck.picture.lib.config;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnPermissionDescriptionListener;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

/** One picker request, as its builder set it. */
public final class SelectorConfig {
    /** SelectModeConfig.SINGLE: one pick only. */
    public static final int SINGLE = 1;

    public int chooseMode;
    public boolean isOnlyCamera;
    public int selectionMode = 2;
    public int maxSelectNum = 9;
    public CompressFileEngine compressFileEngine;
    public OnPermissionsInterceptListener onPermissionsEventListener;
    public OnPermissionDescriptionListener onPermissionDescriptionListener;
    public OnResultCallbackListener<LocalMedia> onResultCallListener;
}

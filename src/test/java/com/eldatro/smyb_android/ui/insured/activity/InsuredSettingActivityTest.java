/*
 * Drives the settings screen through its tasks. The main test shows the masked phone, fills and
 * then clears the image cache, and runs the update check against a published version. It then
 * changes the password and finally deletes the account. The second test picks an avatar photo and
 * checks that its stored path survives a fresh login.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import static com.eldatro.smyb_android.ui.insured.activity.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatro.smyb_android.R;
import com.frame.compiler.utils.CacheUtils;
import com.luck.picture.lib.PictureSelectorFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import app.core.InsuredUserDb;
import server.Backend;
import storage.CacheDirs;

/** Change password, phone shown masked, cache size and clearing, update check, delete account, avatar. */
@RunWith(RobolectricTestRunner.class)
public class InsuredSettingActivityTest {

    @Test
    public void changedPasswordLogsInAndADeletedAccountIsGone() throws Exception {
        String phone = newPhone();
        account(phone, "abc123");
        login(phone, "abc123");
        // A 4096-byte file in the image cache makes the shown size something other than the
        // formatted zero.
        File cached = new File(CacheDirs.getImageDir(), "cached.jpg");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[4096]);
        InsuredSettingActivity settings = open(InsuredSettingActivity.class);
        assertEquals("139****" + phone.substring(7), settings.phoneText.getText().toString());
        // The cache size is computed after the screen opens, so it is awaited and not read at
        // once.
        await(() -> !settings.cacheSizeText.getText().toString().equals(CacheUtils.formatSize(0)));
        tap(settings.cacheLayout);
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> settings.cacheSizeText.getText().toString().equals(CacheUtils.formatSize(0)));
        assertFalse(cached.exists());
        tap(settings.updateLayout);
        awaitToast("已是最新版本");
        // Publishes version 2, so the next update check finds a newer version and shows the update
        // dialog.
        Backend.publishVersion(2, "0", "2.0：新增结算明细筛选");
        tap(settings.updateLayout);
        await(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing() && "发现新版本，是否更新？".equals(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // Publishes version 1 again before the dialog is dismissed with its negative button.
        Backend.publishVersion(1, "0", "首个版本：医保钱包、健康档案和服务专区");
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));

        // Changing the password leads to the login screen; the new password then works and the old
        // one no longer does.
        next(changePassword(settings, "abc123", "xyz789"), InsuredLoginActivity.class);
        assertTrue(logsIn(phone, "xyz789"));
        assertFalse(logsIn(phone, "abc123"));

        // Logs in again, because the password change ended the session before the account is
        // deleted.
        login(phone, "xyz789");
        tap(settings.logoutLayout);
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        awaitToast("注销成功");
        next(settings, InsuredLoginActivity.class);
        // After deletion even the current password is refused, so the account is gone from the
        // server.
        assertFalse(logsIn(phone, "xyz789"));
    }

    @Test
    public void pickedAvatarIsUploadedAndKept() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES);
        String phone = newPhone();
        account(phone, "abc123");
        login(phone, "abc123");
        InsuredSettingActivity settings = open(InsuredSettingActivity.class);
        tap(settings.avatarLayout);
        // The popup's option list is never laid out on its own here, so measuring and laying it
        // out by hand makes `findViewHolderForAdapterPosition` return a holder.
        RecyclerView options = settings.imagePicker.popup.getContentView().findViewById(R.id.rl_bottom_choose);
        options.measure(0, 0);
        options.layout(0, 0, 1000, 1000);
        // Option 1 is tapped to open the picker fragment that takes the photo below.
        tap(options.findViewHolderForAdapterPosition(1).itemView);

        File photo = new File(settings.getCacheDir(), "avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40×40 bitmap compressed at quality 90 gives a valid JPEG file for the upload.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PictureSelectorFragment.getShowing().onSelect(photo.getPath());
        // An empty path means no avatar yet; a non-empty one means the upload finished and the
        // path was stored.
        await(() -> !InsuredUserDb.getAvatarPath().isEmpty());
        String stored = InsuredUserDb.getAvatarPath();
        // Logs in again; the stored path must stay the same, so the avatar is kept with the
        // account.
        login(phone, "abc123");
        assertEquals(stored, InsuredUserDb.getAvatarPath());
    }
}

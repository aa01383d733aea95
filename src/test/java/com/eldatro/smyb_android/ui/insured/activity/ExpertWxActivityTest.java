/*
 * Checks that ExpertWxActivity shows the consultant title and WeCom name loaded from the backend
 * prepared by begin(), and then the QR image. A long press, once storage permission is granted and
 * the alert is confirmed, saves the QR as a file in the image cache folder. The saved file is
 * decoded back into pixels and read with ZXing, so the test proves the saved image holds a QR code
 * whose text matches the shown WeCom name.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import static com.eldatro.smyb_android.ui.insured.WalletScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import storage.CacheDirs;

/** The consultant from the stand-in's wecom list; a long press saves the QR. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // MediaStore decodes the saved file through ImageDecoder
public class ExpertWxActivityTest {

    @Test
    public void showsTheConsultantAndLongPressSavesTheQrAfterConfirming() throws Exception {
        begin();
        ExpertWxActivity screen = Robolectric.buildActivity(ExpertWxActivity.class).setup().get();
        // The title is filled once the consultant has loaded, so the exact text is checked only
        // after that.
        await(() -> screen.consultantTitle.getText().toString().startsWith("专属服务顾问-"));
        assertEquals("专属服务顾问-王医生", screen.consultantTitle.getText().toString());
        assertEquals("神木医保服务顾问", screen.wecomNameText.getText().toString());
        await(() -> screen.wecomImage.getDrawable() != null);

        // Storage permission is granted before the long press, since the save writes to external
        // storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        screen.wecomImage.performLongClick();
        confirmAlert();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one file named with the ExpertWx.jpg ending must be in the image folder.
        File[] saved = new File(CacheDirs.getImageDir()).listFiles((dir, name) -> name.endsWith("ExpertWx.jpg"));
        assertEquals(1, saved.length);
        byte[] png = Files.readAllBytes(saved[0].toPath());
        // The saved file is decoded and its pixels are read as a QR code, whose text must match
        // the WeCom name shown on screen.
        Bitmap qr = BitmapFactory.decodeByteArray(png, 0, png.length);
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals("神木医保服务顾问", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
    }
}

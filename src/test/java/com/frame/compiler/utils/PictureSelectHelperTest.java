/*
 * Drives PictureSelectHelper's bottom chooser and the picker fragment that each row opens. The
 * chooser lists three rows, and a row's picker only stays open once the permissions it needs are
 * granted. Grants accumulate on the application as the test goes on. A selection made in an open
 * picker reaches the callback given to initSimple as path and size, and only the first selected
 * path is reported.
 */
package com.frame.compiler.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.frame.compiler.R;
import com.luck.picture.lib.PictureSelectorFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PictureSelectHelperTest {

    @Before
    @After
    public void forgetClicks() throws Exception {
        Clicks.forget();
    }

    private FragmentActivity activity;
    private PictureSelectHelper helper;

    /**
     * Opens the chooser, idles so the pop is shown, and lays its list out by hand so the row views
     * exist.
     */
    private RecyclerView showRows() {
        helper.showChooser();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = helper.bottomPop.findViewById(R.id.rl_bottom_choose);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1000);
        return rows;
    }

    /** Taps the chooser's row; the picker it opens stands open only if its permissions are granted. */
    private PictureSelectorFragment choose(int row) {
        RecyclerView rows = showRows();
        // Moves the clock past the click interval so the tap on the row is accepted.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        rows.getChildAt(row).findViewById(R.id.tv_choose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the chosen picker did not stay open.
        return PictureSelectorFragment.getShowing();
    }

    private String png(String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 by 30 image, so a reported size of 40x30 shows the dimensions were read from
            // the file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void rowsOpenCameraGalleryAndVideoAndTheFirstPickIsReported() throws Exception {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> got = new ArrayList<>();
        helper = new PictureSelectHelper();
        helper.initSimple(activity, true, (type, url, width, height) -> got.add(url + " " + width + "x" + height));
        String photo = png("photo.png");
        String shot = png("shot.png");

        RecyclerView rows = showRows();
        assertEquals(3, rows.getChildCount());
        assertEquals("从相册选择", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_choose)).getText().toString());
        // Closes this chooser; each later choose call opens its own.
        helper.bottomPop.dismiss();

        // Each row's picker asks for its own permissions: the gallery storage, the camera the
        // camera, the video camera the microphone too.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // With only storage granted, row 0 opens nothing while row 1, the gallery, does; selecting
        // two files reports only the first.
        assertNull(choose(0));
        choose(1).onSelect(photo, shot);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[" + photo + " 40x30]", got.toString());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Camera granted but not the microphone: row 2 still opens nothing, while row 0 now does.
        assertNull(choose(2));
        choose(0).onSelect(shot);
        assertEquals(shot + " 40x30", got.get(1));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        String clip = new File(activity.getCacheDir(), "clip.mp4").getPath();
        choose(2).onSelect(clip);
        // The clip file is never written, and it is reported with size 0x0.
        assertEquals(clip + " 0x0", got.get(2));
    }
}

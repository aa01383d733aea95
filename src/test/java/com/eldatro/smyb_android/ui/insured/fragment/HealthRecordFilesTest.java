/*
 * Runs the medical-record and exam-report tabs in a bare FragmentActivity. Each test first has an
 * empty submit refused. The helpers work the same for both tabs: photos are added through the
 * gallery entry of the add tile, with a real JPEG file handed to the showing picker, and each
 * upload is awaited. After that, some photos are deleted and the rest submitted. The list screen
 * started by the tab is then opened, and listed checks that the newest row is dated today and that
 * it opens the image viewer on exactly the submitted photo.
 */
package com.eldatro.smyb_android.ui.insured.fragment;

import static com.eldatro.smyb_android.ui.insured.HealthScreens.await;
import static com.eldatro.smyb_android.ui.insured.HealthScreens.confirmAlert;
import static com.eldatro.smyb_android.ui.insured.WalletScreens.open;
import static com.eldatro.smyb_android.ui.insured.WalletScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.eldatro.smyb_android.R;
import com.eldatro.smyb_android.ui.insured.HealthScreens;
import com.eldatro.smyb_android.ui.insured.WalletScreens;
import com.eldatro.smyb_android.ui.insured.activity.ElectMedicalRecordListActivity_MHR;
import com.eldatro.smyb_android.ui.insured.activity.PhysExamReportListActivity_MHR;
import com.flyjingfish.openimagelib.OpenImage;
import com.frame.compiler.utils.DateUtils;
import com.luck.picture.lib.PictureSelectorFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

/** Medical records and exam reports: photos picked, uploaded, deleted and submitted, then listed by date. */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordFilesTest {
    /**
     * A fresh host is built before every test, so fragments never share an activity.
     */
    FragmentActivity host;

    @Before
    public void begin() throws Exception {
        // Image-read permission is granted up front so the gallery choice is not stopped by a
        // permission prompt.
        HealthScreens.begin();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    <T extends ElectMedicalRecordFragment_MHR> T show(T tab) {
        // commitNow attaches the fragment immediately, so its views exist before the test touches
        // them.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    /** Taps the add tile, picks the gallery, picks a photo there, and waits for its upload. */
    static void uploadPhoto(ElectMedicalRecordFragment_MHR tab, String name) throws IOException {
        // The add tile is the last item, so with n items it is child n-1; the upload counts as
        // done once the list holds one more item.
        int before = tab.picAdapter.getData().size();
        tap(tab.recyclerView.getChildAt(before - 1));
        // The add tile opens the presenter's popup, and the gallery entry is found in it by its
        // text.
        tap(WalletScreens.find(tab.presenter.popup.getContentView(), "从相册选择"));
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A 4x4 RGB image written as JPEG gives the picker a real file to hand over.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The showing picker is told the path as if the user had chosen it, which starts the
        // upload.
        PictureSelectorFragment.getShowing().onSelect(photo.getPath());
        await(() -> tab.picAdapter.getData().size() == before + 1);
        // The success toast confirms the upload itself, not only the list change.
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void medicalRecordPhotosUploadedOneDeletedSubmittedAndListed() throws IOException {
        ElectMedicalRecordFragment_MHR tab = show(ElectMedicalRecordFragment_MHR.newInstance());
        tap(tab.submitButton);
        assertEquals("请上传电子病历", ShadowToast.getTextOfLatestToast());
        uploadPhoto(tab, "record1.jpg");
        uploadPhoto(tab, "record2.jpg");
        // With two photos ahead of the add tile, the photo at index 1 is the one that survives
        // deleting row 0.
        String kept = tab.picAdapter.getData().get(1).getImg();

        tap(tab.recyclerView.getChildAt(0).findViewById(R.id.fl_del));
        // Deletion waits for the alert's confirmation; then 3 items drop to 2.
        confirmAlert();
        await(() -> tab.picAdapter.getData().size() == 2);
        tap(tab.submitButton);
        // A successful submit clears the photos, leaving only the add tile: 2 items become 1.
        await(() -> tab.picAdapter.getData().size() == 1);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        tap(tab.recordListButton);
        // The list button's start is only recorded, so the list screen is opened through
        // WalletScreens.open on the host.
        ElectMedicalRecordListActivity_MHR list = open(host, ElectMedicalRecordListActivity_MHR.class);
        listed(list, R.id.tv_date, kept);
    }

    @Test
    public void examReportUploadedSubmittedAndListed() throws IOException {
        // PhysExamReportFragment_MHR fits show and uploadPhoto because their bounds require
        // ElectMedicalRecordFragment_MHR, which it therefore extends.
        PhysExamReportFragment_MHR tab = show(PhysExamReportFragment_MHR.createFragment());
        tap(tab.submitButton);
        assertEquals("请上传体检报告", ShadowToast.getTextOfLatestToast());
        uploadPhoto(tab, "report.jpg");
        String url = tab.picAdapter.getData().get(0).getImg();
        tap(tab.submitButton);
        // After submit only the add tile remains, so the single photo has left the list.
        await(() -> tab.picAdapter.getData().size() == 1);

        tap(tab.recordListButton);
        listed(open(host, PhysExamReportListActivity_MHR.class), R.id.tv_time, url);
    }

    /** The newest row is today's and opens the image viewer on the submitted photo. */
    static void listed(Activity screen, int dateId, String url) {
        ElectMedicalRecordListActivity_MHR list = (ElectMedicalRecordListActivity_MHR) screen;
        // Waits for both the data and the laid-out rows, since row 0 must exist before its date
        // can be read.
        await(() -> list.recyclerView.getChildCount() > 0 && !list.adapter.getData().isEmpty());
        View row = list.recyclerView.getChildAt(0);
        TextView time = row.findViewById(dateId);
        // The row is compared by its yyyy-MM-dd prefix, so the time of day shown after it does not
        // matter.
        assertTrue(time.getText().toString().startsWith(DateUtils.formatNow("yyyy-MM-dd")));
        tap(row);
        // Tapping the row must open the viewer on exactly one URL, the one that was submitted.
        assertEquals(java.util.List.of(url), OpenImage.lastShown.imageUrls);
    }
}

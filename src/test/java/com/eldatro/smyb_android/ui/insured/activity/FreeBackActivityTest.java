/*
 * Fills in a feedback form with text and photos, checks the phone number, submits, then finds the
 * feedback in the result list and filters it away with an absent keyword. Photos are added through
 * the same album popup and picker path as in the binding tests. The add tile is always the last
 * item of the picture adapter.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import static com.eldatro.smyb_android.ui.insured.WalletScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.demo.websocket.R;
import com.eldatro.smyb_android.ui.insured.model.FreeBackResultModel.DataBean.ReplyListBean;
import com.flyjingfish.openimagelib.OpenImage;
import com.luck.picture.lib.PictureSelectorFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** A feedback with photos (added, previewed, deleted), the phone checked, then listed with its filters. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class FreeBackActivityTest {

    /**
     * Taps the trailing add tile and delivers one photo through the album choice and the picker
     * fragment.
     */
    private static void addPhoto(FreeBackActivity screen, File photo) {
        // Runs pending main-thread work so the RecyclerView has laid out the tile before it is
        // looked up by position.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The add tile sits last: with no header and one item (the tile alone) it is at position
        // 0; after one photo the data size is 2 and it is at position 1.
        int addTile = screen.picAdapter.getHeaderLayoutCount() + screen.picAdapter.getData().size() - 1;
        tap(screen.picRecyclerView.getLayoutManager().findViewByPosition(addTile));
        screen.presenter.popup.listener.onItemSelected("从相册选择", 1, null);
        await(() -> PictureSelectorFragment.getShowing() != null);
        PictureSelectorFragment.getShowing().onSelect(photo.getPath());
    }

    @Test
    public void submitsTextPhotosAndPhoneThenListsTheFeedback() throws Exception {
        begin();
        loginVerified("王十");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        // One real JPEG file is added twice; duplicates are accepted as separate photos.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        FreeBackActivity screen = Robolectric.buildActivity(FreeBackActivity.class).setup().get();

        addPhoto(screen, photo);
        // A size of 2 means one photo plus the add tile.
        await(() -> screen.picAdapter.getData().size() == 2);
        addPhoto(screen, photo);
        await(() -> screen.picAdapter.getData().size() == 3);
        int first = screen.picAdapter.getHeaderLayoutCount();
        // Tapping a photo, not the add tile, opens the image preview, which is seen through
        // `OpenImage.lastShown`.
        tap(screen.picRecyclerView.getLayoutManager().findViewByPosition(first));
        assertNotNull(OpenImage.lastShown);
        // Deletes the second photo with its delete button; the count drops from 3 to 2
        // synchronously.
        tap(screen.picRecyclerView.getLayoutManager().findViewByPosition(first + 1).findViewById(R.id.fl_del));
        assertEquals(2, screen.picAdapter.getData().size());

        screen.descriptionEdit.setText("扫码支付后余额未刷新");
        // A 7-digit number is refused by the phone check before any submit; the later 11-digit
        // number is accepted.
        screen.phoneEdit.setText("1380000");
        tap(screen.submitButton);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        screen.phoneEdit.setText("13800000000");
        tap(screen.submitButton);
        await(screen::isFinishing);

        // The title bar's right view opens the result list of submitted feedback.
        tap(screen.mTitleBar.getRightView());
        FreeBackResultActivity results = open(screen, FreeBackResultActivity.class);
        await(() -> results.adapter.getData().size() == 1);
        // The one listed entry carries the description that was just submitted, so the list comes
        // from the server.
        assertEquals("扫码支付后余额未刷新", ((ReplyListBean) results.adapter.getItem(0)).getQuestionOpinionDescription());
        results.searchEdit.setText("无此关键词");
        tap(results.searchButton);
        // A keyword that appears in no entry leaves the list empty.
        await(() -> results.adapter.getData().isEmpty());
    }
}

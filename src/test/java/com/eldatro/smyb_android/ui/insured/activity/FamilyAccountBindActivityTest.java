/*
 * Drives the child-binding screen from a logged-in, verified user through ID or household-register
 * photo upload, OCR matching, signature capture and submit. Each photo is a tiny JPEG whose
 * comment segment holds the text that OCR is expected to read. That text is compared against the
 * name and number typed into the form. `bindScreen` must run first, because it logs in, grants
 * permissions, gives the OCR client a token and fills in the form. `upload` then pushes each photo
 * through the same album-picker path that a user would tap.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import static com.eldatro.smyb_android.ui.insured.WalletScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.model.AccessToken;
import com.eldatro.smyb_android.ui.insured.model.FamilyMembersModel;
import com.luck.picture.lib.PictureSelectorFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A child bound with ID photos checked by OCR against the typed name and number, and a signature. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class FamilyAccountBindActivityTest {

    /** A JPEG whose comment segment carries the words the OCR stand-in reads. */
    private static File card(String name, String words) throws Exception {
        // Encodes a blank 8×8 RGB image only to obtain a valid JPEG byte stream; the pixels never
        // matter.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        byte[] image = jpeg.toByteArray(), text = words.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies just the first two bytes (the JPEG start-of-image marker), so the comment segment
        // becomes the very first segment after it.
        out.write(image, 0, 2);
        // Writes the JPEG comment marker 0xFFFE and a 16-bit big-endian length that counts its own
        // two bytes; for 3 bytes of UTF-8 text the length is 5, written as 0x00 0x05, so the text
        // has to stay within 65533 bytes.
        out.write(new byte[] {(byte) 0xFF, (byte) 0xFE, (byte) ((text.length + 2) >> 8), (byte) (text.length + 2)});
        out.write(text);
        // Appends the rest of the original JPEG after the comment segment, so the file still
        // decodes as the same image.
        out.write(image, 2, image.length - 2);
        // The file goes in the app cache directory so the picker and upload code can read it by
        // path.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), out.toByteArray());
        return file;
    }

    /**
     * Opens the photo source popup for the given add button and selects an image, just as a user
     * would.
     */
    private static void upload(FamilyAccountBindActivity screen, android.view.View add, File photo) {
        tap(add);
        // Calls the popup listener directly with the album item at index 1, skipping the popup's
        // own views.
        screen.presenter.popup.listener.onItemSelected("从相册选择", 1, null);
        // The picker fragment exists only after the album choice has been handled, so delivering
        // the path any earlier would find nothing showing.
        await(() -> PictureSelectorFragment.getShowing() != null);
        PictureSelectorFragment.getShowing().onSelect(photo.getPath());
    }

    /** The bind screen of a verified user, with the child's name, number and relation 儿子 typed in. */
    private static FamilyAccountBindActivity bindScreen(String name, String id) throws Exception {
        begin();
        loginVerified("褚五");
        // Grants storage, media and camera permissions up front so that picking a photo never
        // stops at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        // Gives the OCR client an access token so that recognition calls can proceed in the test.
        AccessToken token = new AccessToken();
        token.setAccessToken("test-token");
        OCR.getInstance(RuntimeEnvironment.getApplication()).setAccessToken(token);
        // Starts the screen from a plain host activity so that `open` can take the started intent
        // and the screen's result code can be read later.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.startActivity(new Intent(host, FamilyAccountBindActivity.class));
        FamilyAccountBindActivity screen = open(host, FamilyAccountBindActivity.class);

        screen.boundNameEdit.setText(name);
        screen.boundIdEdit.setText(id);
        tap(screen.relationText);
        pickInDialog(4); // 儿子
        return screen;
    }

    @Test
    public void bindsAChildWhoseCardMatchesAndRefusesOneThatDoesNot() throws Exception {
        // The same number goes into the form and into both card texts, so only the name decides
        // whether the first upload matches.
        String id = idNumber("61082120190505005");
        FamilyAccountBindActivity screen = bindScreen("褚小六", id);
        // 褚小七 differs from the typed 褚小六, so this upload has to be refused with the mismatch
        // toast.
        upload(screen, screen.idFrontAddButton, card("wrong.jpg", "姓名:褚小七\n公民身份号码:" + id));
        await(() -> "上传的身份证信息跟被绑定人信息不一致，请检查".equals(ShadowToast.getTextOfLatestToast()));
        upload(screen, screen.idFrontAddButton, card("front.jpg", "姓名:褚小六\n公民身份号码:" + id));
        // The front image counts as accepted only once `idCardVerified` turns true, after OCR
        // agrees with both the typed name and the typed number.
        await(() -> screen.idCardVerified);
        upload(screen, screen.idBackAddButton, card("back.jpg", "签发机关:神木市公安局"));
        // The `tag_2` tag on the back image is set when its upload finishes; it stays null until
        // then.
        await(() -> screen.idBackImage.getTag(com.demo.websocket.R.id.tag_2) != null);
        tap(screen.signAddLayout);
        // Answers the signature activity with a result carrying `personalSign_url`, which stands
        // in for the signature screen returning its upload.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("personalSign_url", "http://api.example:38858/upload/sign.png"));

        tap(screen.submitButton);
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Reads the bound members back from the server rather than from the screen, which proves
        // that the submit actually reached the server.
        FamilyMembersModel members = call(FamilyMembersModel.class, cb -> FamilyMembersModel.sendFamilyMembersRequest("t", "", cb));
        assertEquals("褚小六", members.getData().getSmFamilyAccount().get(0).getRealname());
        // Relation "4" is the value sent for the fifth dialog entry, 儿子, picked by
        // `pickInDialog(4)`.
        assertEquals("4", members.getData().getSmFamilyAccount().get(0).getRelation());
    }

    @Test
    public void aCardDeletedAndReplacedByOneThatDoesNotMatchIsRefused() throws Exception {
        String id = idNumber("61082120190606003");
        FamilyAccountBindActivity screen = bindScreen("褚小八", id);
        upload(screen, screen.idFrontAddButton, card("front8.jpg", "姓名:褚小八\n公民身份号码:" + id));
        await(() -> screen.idCardVerified);
        upload(screen, screen.idBackAddButton, card("back8.jpg", "签发机关:神木市公安局"));
        await(() -> screen.idBackImage.getTag(com.demo.websocket.R.id.tag_2) != null);
        // Removing the front image and confirming the alert resets its `tag_2` to an empty string,
        // so a new image has to be uploaded.
        tap(screen.idFrontRemoveButton);
        confirmAlert();
        await(() -> "".equals(screen.idFrontImage.getTag(com.demo.websocket.R.id.tag_2)));
        upload(screen, screen.idFrontAddButton, card("other8.jpg", "姓名:褚小九\n公民身份号码:" + id));
        await(() -> "上传的身份证信息跟被绑定人信息不一致，请检查".equals(ShadowToast.getTextOfLatestToast()));

        // Clears the toast from the refused upload, so the next assertion can only pass if the
        // submit itself shows the message.
        ShadowToast.reset();
        tap(screen.submitButton);
        // Read without waiting, so the submit check has to run synchronously on tap, before any
        // request is sent.
        assertEquals("上传的身份证信息跟被绑定人信息不一致，请检查", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aHouseholdRegisterNoLongerMatchesOnceTheNumberIsEdited() throws Exception {
        String id = idNumber("61082120190707007");
        FamilyAccountBindActivity screen = bindScreen("褚小十", id);
        // Switches the proof type to the household register, whose OCR text uses the Name and
        // CardNo keys instead of the ID card keys.
        tap(screen.hukouRadio);
        upload(screen, screen.hukouAddLayout, card("hukou10.jpg", "Name:褚小十\nCardNo:" + id));
        await(() -> screen.hukouVerified);
        // Changes the number after the register has been verified; the submit must compare against
        // the current field, not the earlier match.
        screen.boundIdEdit.setText(idNumber("61082120190707009"));

        tap(screen.submitButton);
        assertEquals("上传的户口簿跟被绑定人信息不一致，请检查", ShadowToast.getTextOfLatestToast());
    }
}

package com.eldatro.smyb_android.ui.index.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.eldatro.smyb_android.ui.insured.activity.InsuredLoginActivity;
import com.eldatro.smyb_android.ui.insured.activity.InsuredMainActivity;
import com.eldatro.smyb_android.ui.insured.activity.InsuredRegistActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.Backend;

/**
 * The start command (README): the app as a new user starts it, with the backend stand-in up:
 * splash, privacy popup, agree, wallet tab; the health tab asks for a login, the user registers
 * from the login screen and logs in; then the health-record, zone and mine tabs. Each screen is
 * saved as target/screens/NN-name.png. Not part of the normal test run (see pom).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreens {

    @Test
    public void start() throws Exception {
        Backend.start();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.eldatro.smyb_android", WelcomeActivity.class.getName());
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        save("01-splash", splash, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        save("02-privacy", splash, splash.privacyPop.getPopupWindow().getContentView().getRootView());

        ActivityController<InsuredMainActivity> mainController =
                open(StartTest.tap(splash, com.eldatro.smyb_android.R.id.submit_button), InsuredMainActivity.class);
        InsuredMainActivity main = mainController.get();
        save("03-wallet", main, null);

        tab(main, 1);
        InsuredLoginActivity login = open(shadowOf(main).getNextStartedActivity(), InsuredLoginActivity.class).get();
        save("04-login", login, null);

        tap(login.registerButton);
        InsuredRegistActivity register = open(shadowOf(login).getNextStartedActivity(), InsuredRegistActivity.class).get();
        String phone = "139" + String.format("%08d", (long) (Math.random() * 1e8));
        register.phoneEdit.setText(phone);
        tap(register.getCodeView);
        await(() -> !register.getCodeView.isEnabled());
        register.codeEdit.setText(Backend.smsCode(phone));
        register.passwordEdit.setText("abc123");
        register.confirmPasswordEdit.setText("abc123");
        register.agreeCheckBox.setChecked(true);
        save("05-register", register, null);
        tap(register.registerButton);
        await(register::isFinishing);

        login.accountInput.setText(phone);
        login.passwordInput.setText("abc123");
        login.agreementCheckBox.setChecked(true);
        tap(login.loginButton);
        await(login::isFinishing);
        Intent back = shadowOf(login).getNextStartedActivity();
        assertEquals(InsuredMainActivity.class.getName(), back.getComponent().getClassName());
        mainController.newIntent(back);

        String[] names = {"03-wallet", "06-health-record", "07-zone", "08-mine"};
        for (int i = 1; i < 4; i++) {
            tab(main, i);
            assertEquals(i, main.viewPager.getCurrentItem());
            save(names[i], main, null);
        }
    }

    private <T extends Activity> ActivityController<T> open(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        idle();
        return c;
    }

    private static void tab(InsuredMainActivity main, int index) {
        tap(main.bottomTabLayout.getChildAt(index));
    }

    private static void tap(View view) {
        SystemClock.sleep(1000);
        view.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The activity's window as drawn, with a popup's window drawn over it. */
    private static void save(String name, Activity activity, View popup) throws Exception {
        idle();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (popup != null) {
            int[] at = new int[2];
            popup.getLocationOnScreen(at);
            canvas.translate(at[0], at[1]);
            popup.draw(canvas);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

/*
 * Robolectric drives the real launch path. The splash is created, started and resumed, its privacy
 * dialog is clicked if shown, and the paused main looper is advanced until the splash asks for its
 * next activity. That intent then starts GameActivity. Its visible text is printed, and its window
 * is drawn to a bitmap and written as a PNG under target.
 */
package com.quasalin.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quasalin.component.DialogPrivacy;
import com.quasalin.moni.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as Android would: App, then the launcher SplashActivity. Agrees to the privacy
 * dialog, lets the splash play into the game's activity, prints that screen and saves a PNG of it.
 * Run with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            System.out.println("privacy dialog shown: agreeing");
            // The confirm button's id is looked up by resource name through the builder, not
            // through a generated R field.
            privacy.findViewById(DialogPrivacy.Builder.getResourceId(splash, "id", "confirm")).performClick();
        }
        Intent next = null;
        // The wait is bounded to at most 100 steps of 100 ms, which is 10 s of looper time, and it
        // stops at the first started intent.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        if (next == null) throw new AssertionError("the splash never opened the game's activity");
        System.out.println("splash finished into " + next.getComponent().getClassName());

        // Robolectric records startActivity without running it, so the test builds GameActivity
        // itself and hands it the splash's intent.
        Activity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        View content = game.findViewById(android.R.id.content);
        print((ViewGroup) content);

        // Runs pending main-looper work before measuring, because createBitmap throws if the decor
        // view still has zero width or height.
        shadowOf(Looper.getMainLooper()).idle();
        View root = game.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/game-screen.png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + png);
    }

    /**
     * Walks the tree depth-first and prints every TextView, buttons included since Button extends
     * TextView. The TextView branch is tested first, and other leaf views are skipped.
     */
    private static void print(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                System.out.println("[" + child.getClass().getSimpleName() + "] " + ((TextView) child).getText());
            } else if (child instanceof ViewGroup) {
                print((ViewGroup) child);
            }
        }
    }
}

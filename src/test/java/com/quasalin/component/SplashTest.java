/*
 * Drives SplashActivity under Robolectric the way a cold launch would. The first case clears the
 * stored privacy agreement, so a DialogPrivacy appears showing the bundled privacy page in a
 * WebView. Confirming it records the agreement, shows the splash image over a black window
 * background, and then starts GameActivity and finishes the splash. The second case sets the
 * agreement and a manifest meta-data colour, re-initialises AppConfig, and expects no dialog and
 * that colour as the background. waitForNext advances the main looper until an activity start is
 * recorded, and id and find locate views by resource name and by class.
 */
package com.quasalin.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.quasalin.base.CommonUtility;
import com.quasalin.example.GameActivity;
import com.quasalin.moni.SplashActivity;

import core.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The launcher splash, driven the way LaunchApp drives it. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void privacyAgreedThenSplashImageThenGameActivity() {
        // Setting the agreement to false before building sends the launch down the dialog path;
        // setup() runs create, start and resume, so the dialog is already up on the next line.
        CommonUtility.SetPrivacyAgree(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof DialogPrivacy);
        assertTrue(privacy.isShowing());
        // Dialog view ids are resolved by name at run time through the id helper rather than
        // through a generated R class.
        ViewGroup container = privacy.findViewById(id(splash, "center_container"));
        // The WebView is expected to be the container's first child; another layout order would
        // fail this cast.
        WebView page = (WebView) container.getChildAt(0);
        assertEquals("file:///android_asset/privacy.html", shadowOf(page).getLastLoadedUrl());

        // One click must both dismiss the dialog and flip the stored agreement, which the next two
        // assertions check.
        privacy.findViewById(id(splash, "confirm")).performClick();
        assertFalse(privacy.isShowing());
        assertTrue(CommonUtility.GetPrivacyAgree());

        // splash_image_0 fades in on the configured (default black) background.
        ImageView image = find(splash.findViewById(android.R.id.content), ImageView.class);
        assertNotNull(image);
        assertEquals(View.VISIBLE, ((View) image.getParent()).getVisibility());
        // sameAs compares size and pixels, which is needed because the drawable holds its own
        // decoded bitmap rather than this one.
        Bitmap expected = BitmapFactory.decodeResource(splash.getResources(),
                splash.getResources().getIdentifier("splash_image_0", "drawable", splash.getPackageName()));
        assertTrue(expected.sameAs(((BitmapDrawable) image.getDrawable()).getBitmap()));
        assertEquals(Color.BLACK, ((ColorDrawable) splash.getWindow().getDecorView().getBackground()).getColor());

        assertEquals(GameActivity.class.getName(), waitForNext(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void alreadyAgreedSkipsTheDialog() {
        CommonUtility.SetPrivacyAgree(true);
        // aapt stores a colour written 0xFF336699 as an integer, which is the colour itself.
        Application app = RuntimeEnvironment.getApplication();
        // The meta-data is written into the package info Robolectric serves, and AppConfig.init
        // runs after it so the config reads the new colour before the activity is built.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putInt("splash_bg_color", 0xFF336699);
        AppConfig.init(app);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // With the agreement already set, no dialog of any kind may be created.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0xFF336699, ((ColorDrawable) splash.getWindow().getDecorView().getBackground()).getColor());
        assertEquals(GameActivity.class.getName(), waitForNext(splash).getComponent().getClassName());
    }

    /**
     * Polls at most 50 times, idling 100 ms of simulated time each round, so tasks the splash
     * posts with delays of up to 5 s run. getNextStartedActivity consumes the recorded intent, so
     * each recorded start can be read only once.
     */
    private static Intent waitForNext(SplashActivity splash) {
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the splash never opened the game's activity", next);
        return next;
    }

    static int id(android.content.Context context, String name) {
        return DialogPrivacy.Builder.getResourceId(context, "id", name);
    }

    /**
     * Checks the view itself before its children, so a matching ViewGroup is returned before
     * anything inside it; returns null for a non-matching leaf or a tree with no match.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}

/*
 * Plays a fullscreen splash sequence after the subclass has handled a privacy prompt, then hands
 * control back through onSplashStop(). onCreate() calls showPrivacyProtocol(), and once the
 * subclass invokes the callback it builds the views and collects drawables named splash_image_0,
 * splash_image_1 and so on until a name is missing. Each image fades in, holds and fades out, and
 * the end of its animation starts the next one, so playingIndex and inAnimation track a single
 * chain. When the index passes the last image, onSplashStop() is called, and the back key does not
 * finish the activity.
 */
package com.quasalin.component;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quasalin.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class OnlineSplashActivity extends Activity {
    /**
     * Drawable IDs in name order, filled by startSplash().
     */
    private final List<Integer> resources = new ArrayList<>();
    private ImageView imageView;
    private RelativeLayout layout;
    /**
     * Index of the image being shown; -1 before the first start, and it ends one past the last
     * image.
     */
    private int playingIndex = -1;
    /**
     * Stops a second chain from starting while an image is still animating.
     */
    private boolean inAnimation = false;
    protected Activity activity;

    abstract public void onSplashStop();

    abstract public void showPrivacyProtocol(ValueCallback<Boolean> callback);

    /**
     * Fades in over 500 ms, holds, then fades out from 1500 ms to 2000 ms, so each image takes 2
     * seconds in all.
     */
    private Animation getAnimation() {
        Animation ani1 = new AlphaAnimation(0, 1);
        ani1.setInterpolator(new DecelerateInterpolator());
        ani1.setDuration(500);

        Animation ani2 = new AlphaAnimation(1, 0);
        ani2.setInterpolator(new AccelerateInterpolator());
        ani2.setStartOffset(1500);
        ani2.setDuration(500);

        // The false argument lets each child keep its own interpolator instead of sharing the
        // set's.
        AnimationSet as = new AnimationSet(false);
        as.addAnimation(ani1);
        as.addAnimation(ani2);
        return as;
    }

    /**
     * The decode fills options with the decoded width and height, so the scaled result has the
     * same size as the decoded image.
     */
    public static Bitmap getScaledBitmap(Context context, int resource) {
        if (context == null) return null;

        // decodeResource 会把原始图片尺寸写入 options
        BitmapFactory.Options options = new BitmapFactory.Options();

        return Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(context.getResources(), resource, options),
                options.outWidth,
                options.outHeight, false);
    }

    /**
     * Returns null when the asset cannot be opened or read, with the error only printed;
     * decodeStream can also return null for data it cannot decode.
     */
    public static Bitmap loadBitmapFromAssets(String assetName, Context context) {
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            inputStream = assetManager.open(assetName);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Asset-based variant: logs the screen size, then returns a bitmap at the loaded bitmap's own
     * size, or null when the asset cannot be loaded.
     */
    public static Bitmap getScaledBitmap(Context context, String resource) {
        if (context == null) return null;
        LogUtils.df("h=%f,w=%f", (float)context.getResources().getDisplayMetrics().heightPixels,(float)context.getResources().getDisplayMetrics().widthPixels);

        Bitmap bitmap = loadBitmapFromAssets(resource, context);
        if (bitmap != null) {
            return Bitmap.createScaledBitmap(
                    bitmap,
                    bitmap.getWidth(),
                    bitmap.getHeight(),
                    false);
        } else {
            return null;
        }

    }

    /**
     * Records the index even when nothing starts, so onResume() can resume from it. With two
     * images, indexes 0 and 1 play in turn, and index 2 fails the size check and calls
     * onSplashStop().
     */
    private void startAnimationFrom(int index) {
        playingIndex = index;
        if (resources.size() > index) {
            // A call made while a chain is running is ignored, which stops onResume() from
            // starting a second chain on top of it.
            if (!inAnimation) {
                inAnimation = true;
                imageView.setImageBitmap(getScaledBitmap(this, resources.get(index)));
                Animation ani = getAnimation();
                ani.setAnimationListener(new SplashAnimeLis(index));
                // The animation runs on the container rather than the image, and the container is
                // made visible right after it starts.
                layout.startAnimation(ani);
                layout.setVisibility(View.VISIBLE);
            }
        } else {
            onSplashStop();
        }
    }

    private void startSplash() {
        // Probes names from splash_image_0 upward and stops at the first missing one, so a gap in
        // the numbering ends the list early.
        int index = 0;
        do {
            int resourceId = getResources().getIdentifier("splash_image_" + index, "drawable", getPackageName());
            index += 1;
            if (resourceId == 0) break;
            else resources.add(resourceId);
        } while (true);

        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setBackgroundColor(this.getBackgroundColor());

        layout = new RelativeLayout(this);
        layout.setBackgroundColor(this.getBackgroundColor());
        layout.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);

        imageView = new ImageView(this);
        // CENTER draws the bitmap at its own size without scaling, clipping it when it is larger
        // than the view.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        RelativeLayout.LayoutParams ai = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        layout.addView(imageView, ai);

        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        frameLayout.addView(layout, flp);

        setContentView(frameLayout, rp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;

        // Window features must be requested before any content view is set; startSplash() sets the
        // content later, inside the privacy callback.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setBackgroundColor(this.getBackgroundColor());
        getWindow().setNavigationBarColor(this.getBackgroundColor());

        // The Boolean passed in is ignored; any call of the callback starts the splash.
        showPrivacyProtocol(value -> {
            startSplash();
            startAnimationFrom(0);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only after the first image; index -1 or 0 is left to the privacy callback, and
        // while inAnimation is still true the call does nothing.
        if (playingIndex > 0) {
            startAnimationFrom(playingIndex);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without the base handler, so the back key does not finish the splash.
        return false;
    }

    abstract public int getBackgroundColor();

    /**
     * Chains the images: the end of one image's animation hides the container, clears the flag and
     * starts the next index.
     */
    public class SplashAnimeLis implements Animation.AnimationListener {
        private final int index;

        public SplashAnimeLis(int index) {
            this.index = index;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            layout.setVisibility(View.INVISIBLE);
            // The flag must be cleared before the next start, or startAnimationFrom() would ignore
            // the call.
            inAnimation = false;
            startAnimationFrom(index + 1);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}

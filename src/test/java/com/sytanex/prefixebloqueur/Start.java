/*
 * Launches HomeActivity with Robolectric, lets the main looper and the app's background threads
 * run for a set time, then saves a picture and the visible texts of the screen. run() advances the
 * app's clock in 100 ms steps. launch() calls it, draws the decor view into a bitmap, and passes
 * the same view to texts(), which writes one line per non-empty visible TextView.
 */
package com.sytanex.prefixebloqueur;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytanex.prefixebloqueur.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;

/**
 * Starts the app the way Android does: HomeActivity, the manifest's launcher, on the app's own
 * database; lets it run through its start and writes what the screen shows to target/start.png and
 * target/start.txt. Run with: bash build.sh test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** Runs the main looper and the background threads for the given time of the app's clock. */
    public static void run(long millis) throws InterruptedException {
        // Steps of 100 ms round the time up: millis 250 gives three steps, t = 0, 100 and 200, so
        // 300 ms pass on the app's clock.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real-time sleep lets threads outside the looper make progress between steps,
            // since idleFor only moves the app's clock.
            Thread.sleep(10);
        }
    }

    @Test
    public void launch() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The time comes from the system property "millis", for example -Dmillis=10000; without
        // it, 5000 gives 50 steps.
        run(Long.getLong("millis", 5000));
        View root = activity.getWindow().getDecorView();
        // The decor view has its laid-out size only after setup() and the run; createBitmap throws
        // if either side is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        // FileOutputStream and PrintWriter throw if the target directory does not exist. UTF-8
        // keeps accented text intact.
        try (PrintWriter text = new PrintWriter("target/start.txt", "UTF-8")) {
            texts(root, text);
        }
    }

    /**
     * Walks the tree depth-first in child order. A view that is not shown makes its whole subtree
     * not shown, so returning here skips that subtree.
     */
    private static void texts(View view, PrintWriter out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

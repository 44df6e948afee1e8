/*
 * Updates SplashFragment's loading display: if the fragment is still added, it shows
 * loadingMessages[index] in the loading view, adds step to the fragment's running step total and
 * posts a StepRunnable with that total and 3 to the fragment's main handler.
 */
package app.onboarding;

import android.view.View;

import app.tasks.StepRunnable;
import com.sytanex.prefixebloqueur.R;

public final class ProgressRunnable implements Runnable {
    public final int index;
    public final int step;
    public final SplashFragment fragment;
    public final View view;

    public ProgressRunnable(SplashFragment fragment, View view, int index, int step) {
        this.fragment = fragment;
        this.view = view;
        this.index = index;
        this.step = step;
    }

    @Override
    public void run() {
        SplashFragment f = fragment;
        if (f.isAdded()) {
            String message = f.loadingMessages[index];
            SplashFragment.setTextById(view, R.id.loading, message);
            f.step += step;
            f.mainHandler.post(new StepRunnable(f, f.step, 3));
        }
    }
}

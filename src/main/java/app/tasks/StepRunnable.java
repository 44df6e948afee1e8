/*
 * Runnable carrying a fixed progress value, posted so the splash progress bar is set from the
 * thread that owns the view.
 */
package app.tasks;

import app.onboarding.SplashFragment;

/**
 * Moves the splash progress bar to the given value.
 */
public final class StepRunnable implements Runnable {
    public final SplashFragment fragment;
    public final int value;
    public final int kind;

    public StepRunnable(SplashFragment fragment, int value, int kind) {
        this.fragment = fragment;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        fragment.progressBar.setProgress(value);
    }
}

/*
 * Observes one of four loading sources for SplashFragment; each change sets the flag for that
 * source and asks the fragment to move on once isReady reports true. The ordinal picks the flag: 0
 * sets userDataDone, 1 initDone, 2 networkDone, and any other value settingsDone.
 */
package app.onboarding;

import androidx.lifecycle.Observer;

import java.util.List;

public final class FlagObserver implements Observer {
    public final int ordinal;
    public final SplashFragment fragment;

    public FlagObserver(SplashFragment fragment, int ordinal) {
        this.ordinal = ordinal;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object value) {
        List items = (List) value;
        switch (ordinal) {
            case 0:
                SplashFragment f = fragment;
                f.userDataDone = true;
                // Checked right after setting the flag, so readiness that this flag completes is
                // acted on at once.
                if (f.isReady()) {
                    f.navigateNext();
                }
                break;
            case 1:
                f = fragment;
                f.initDone = true;
                if (f.isReady()) {
                    f.navigateNext();
                }
                break;
            case 2:
                f = fragment;
                f.networkDone = true;
                if (f.isReady()) {
                    f.navigateNext();
                }
                break;
            default:
                f = fragment;
                f.settingsDone = true;
                if (f.isReady()) {
                    f.navigateNext();
                }
                break;
        }
    }
}

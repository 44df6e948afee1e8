/*
 * Unchecks a compound button when run, whatever the mode, since every branch calls
 * setChecked(false). This fires the button's change listener only if the button was checked.
 */
package app.rules;

import android.widget.CompoundButton;

public final class UncheckRunnable implements Runnable {

    public final int mode;
    public final CompoundButton button;

    public UncheckRunnable(CompoundButton button, int mode) {
        this.mode = mode;
        this.button = button;
    }

    @Override
    public final void run() {
        switch(mode) {
            case 0: {
                this.button.setChecked(false);
                return;
            }
            case 1: {
                this.button.setChecked(false);
                return;
            }
        }

        this.button.setChecked(false);
    }
}

/*
 * Clears the end icon's long-click handling when its mode is 0; every other mode leaves setUp with
 * nothing to do.
 */
package app.ui;

import app.shape.AppUtils;
import com.google.android.material.internal.CheckableImageButton;

public final class ClearEndIconDelegate extends RuleMatcher {
    /**
     * Only 0 has an effect in setUp.
     */
    public final int mode;

    public ClearEndIconDelegate(EndIconLayout textInputLayout, int mode) {
        super(textInputLayout);
        this.mode = mode;
    }

    @Override
    public void setUp() {
        switch (this.mode) {
            case 0:
                EndIconLayout layout = this.endLayout;
                // The listener is cleared both in the layout field and on the button itself, so
                // neither one keeps the old handler.
                layout.endIconLongClickListener = null;
                CheckableImageButton button = layout.endIconButton;
                button.setOnLongClickListener(null);
                AppUtils.updateClickable(button, null);
                break;
        }
    }
}

/*
 * Abstract ConstraintLayout that also implements ViewCallback; subclasses are built from code with
 * only a context, passing no attributes.
 */
package app.layout;

import android.content.Context;

import view.ViewCallback;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class BaseConstraintLayout extends ConstraintLayout implements ViewCallback {
    public static final int DEFAULT_STATE = 0;

    protected BaseConstraintLayout(Context context) {
        super(context, null);
    }
}

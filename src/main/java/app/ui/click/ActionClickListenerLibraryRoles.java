/*
 * Click listener that switches on action. Action 0 casts owner to a LoadMoreHolder and argument to
 * a wrapped click listener, then forwards the click before notifying the holder.
 */
package app.ui.click;

import android.view.View;

/**
 * The library-internal role that ActionClickListener held in the first commit: action 0, Material's
 * Snackbar setAction wrapper (forward the click, then dismiss with DISMISS_EVENT_ACTION) under an
 * obfuscated owner type. Nothing in the app reaches it, so this file stays out of the build;
 * ActionClickListener.java keeps the app's actions.
 */
final class ActionClickListenerLibraryRoles implements View.OnClickListener {
    public final Object owner;
    public final Object argument;
    public final int action;

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0: {
                LoadMoreHolder loadMoreHolder = (LoadMoreHolder) this.owner;
                ((View.OnClickListener) this.argument).onClick(v);
                // The wrapped listener has already run by this point, so the holder is told only
                // after the caller's own click work is done. Any other action value does nothing.
                loadMoreHolder.onActionClicked(1);
                return;
            }
        }
    }
}

/*
 * Watches content changes and, on each one, redraws the fragment's number header from the
 * formatted number in its arguments.
 */
package app.callfilter.ui;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Redraws the call detail header when the device contacts change, so a number just saved or
 * removed shows its new name, photo and card.
 */
public final class ContactsObserver extends ContentObserver {
    public final CallDetailFragment fragment;

    public ContactsObserver(CallDetailFragment fragment, Handler handler) {
        // The handler decides which thread onChange runs on.
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public void onChange(boolean selfChange) {
        // With no view, the fragment has nothing drawn to update. With no arguments, there is no
        // formatted number to show.
        if (fragment.getView() != null && fragment.getArguments() != null) {
            fragment.displayNumber(fragment.getArguments().getString("numberFormated"));
        }
    }
}

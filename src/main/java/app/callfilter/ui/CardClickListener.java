/*
 * Handles a tap on a contact card in the call detail. It reads the number stored under "number" in
 * the given arguments and does nothing when there are no arguments or no number. Kind 0 opens the
 * system contact editor with the number filled in. Any other kind looks the number up through the
 * fragment's photoHelper and opens the matching contact.
 */
package app.callfilter.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;

import app.util.Contact;

/**
 * The contact cards of the call detail. Kind 0, shown for an unknown number, opens the contacts
 * app to add it; kind 1, shown for a contact, opens that contact.
 */
public final class CardClickListener implements View.OnClickListener {
    public final int kind;
    public final CallDetailFragment fragment;
    public final Bundle args;

    public CardClickListener(CallDetailFragment fragment, Bundle args, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.args = args;
    }

    @Override
    public void onClick(View view) {
        String number = args != null ? args.getString("number") : null;
        if (number == null) {
            return;
        }
        switch (kind) {
            case 0: {
                Intent insertIntent = new Intent(Intent.ACTION_INSERT);
                // ACTION_INSERT with the contact directory MIME type opens a new-contact editor,
                // and the "phone" extra prefills its phone field.
                insertIntent.setType("vnd.android.cursor.dir/contact");
                insertIntent.putExtra("phone", number);
                fragment.startActivity(insertIntent);
                return;
            }
            default: {
                // Every kind other than 0 lands here. When no contact matches the number, or the
                // match has no id, the tap does nothing.
                Contact contact = fragment.photoHelper.findContact(number);
                if (contact != null && contact.id != null) {
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                    // The contact id is appended to the Contacts content URI, which gives the URI
                    // of that single contact for ACTION_VIEW.
                    viewIntent.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contact.id));
                    fragment.startActivity(viewIntent);
                }
            }
        }
    }
}

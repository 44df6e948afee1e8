/*
 * Handles choices in two different dialogs, picked by the integer given at construction. For type
 * 0, the call detail report list, fragment is a CallDetailFragment and uri is the number string.
 * For any other type, a rename dialog, fragment is a CalendarItemViewHolder and uri is the
 * EditText holding the new title. The Object fields are cast inside each branch, so a mismatched
 * pairing fails with ClassCastException.
 */
package app.callfilter.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Toast;

import app.rules.CalendarItemViewHolder;
import app.data.RuleOrderStore;
import entity.RuleGroup;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int type;
    public final Object fragment;
    public final Object uri;

    public DialogClickListener(Object fragment, Object uri, int id) {
        this.type = id;
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0: {
                CallDetailFragment detailFragment = (CallDetailFragment) fragment;
                String number = (String) uri;
                if (which == 0) {
                    // "Signaler via 33700"
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("smsto:33700"));
                    // The body is "spam vocal " followed by the number as given, for example "spam
                    // vocal +33612345678".
                    intent.putExtra("sms_body", "spam vocal " + number);
                    try {
                        detailFragment.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(detailFragment.context, "Application SMS non trouvée.", Toast.LENGTH_SHORT).show();
                    }
                } else if (which == 1) {
                    Toast.makeText(detailFragment.context, "Option non disponible pour le moment !", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default: {
                CalendarItemViewHolder holder = (CalendarItemViewHolder) fragment;
                // Trimmed, so a title made only of spaces counts as empty and is refused with the
                // toast below.
                String title = ((EditText) uri).getText().toString().trim();
                if (!title.isEmpty()) {
                    holder.calendar.name = title;
                    holder.titleView.setText(title);
                    RuleGroup group = holder.calendar;
                    if (group != null) {
                        // Persists the renamed group after the in-memory group and the visible
                        // title have already been updated.
                        RuleOrderStore.save(group);
                    }
                } else {
                    Toast.makeText(holder.context, "Le titre ne peut pas être vide", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }
}

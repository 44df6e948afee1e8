/*
 * Handles the context-menu actions for one call-log row, using the row's call, its number and the
 * screen callbacks that CallViewHolder passes in. onMenuItemClick dispatches on the item id.
 * Depending on the id, it starts a contacts intent, queues a database delete, copies the formatted
 * number or pushes a detail fragment. It returns true for its five known ids and false for any
 * other id, so the click is not consumed.
 */
package app.callfilter.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import entity.CallEntry;
import app.util.Contact;
import app.util.ContactPhotoLoader;
import app.core.DaoWriteTask;
import app.format.PhoneNumberFormatter;
import app.util.RuleDialogCallback;
import viewmodel.CallRepository;
import app.core.WrapperHelper;

import com.sytanex.prefixebloqueur.R;
import com.sytanex.prefixebloqueur.db.CallFilterDatabase;

public final class CallItemMenuListener implements MenuItem.OnMenuItemClickListener {
    public final CallEntry call;
    public final Context context;
    /**
     * Screen callbacks: the activity, contacts and repository fields are cast below to Activity,
     * ContactPhotoLoader and CallRepository.
     */
    public final RuleDialogCallback deps;
    public final String phoneNumber;

    public CallItemMenuListener(RuleDialogCallback deps, String phoneNumber, Context context, CallEntry call) {
        this.deps = deps;
        this.phoneNumber = phoneNumber;
        this.context = context;
        this.call = call;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        String number = this.phoneNumber;
        boolean handled = true;
        switch (itemId) {
            case R.id.call_menu_add_contact: {
                // Opens the system contact editor with the number prefilled through the "phone"
                // extra.
                Intent insertIntent = new Intent("android.intent.action.INSERT");
                insertIntent.setType("vnd.android.cursor.dir/contact");
                insertIntent.putExtra("phone", number);
                this.context.startActivity(insertIntent);
                break;
            }
            case R.id.call_menu_open_contact: {
                // The contact's id is appended to the contacts content URI. When no contact
                // matches, or the contact has no id, nothing is started, but the click still
                // counts as handled.
                Contact contact = ((ContactPhotoLoader) deps.contacts).findContact(number);
                String contactId;
                if (contact != null) {
                    contactId = contact.id;
                } else {
                    contactId = null;
                }
                if (contactId != null) {
                    Intent viewIntent = new Intent("android.intent.action.VIEW");
                    viewIntent.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId));
                    ((Activity) deps.activity).startActivity(viewIntent);
                }
                break;
            }
            case R.id.call_menu_delete: {
                WrapperHelper helper = ((CallRepository) deps.repository).dataSource;
                // The deletion of this log entry is queued on the database executor instead of
                // running in the click handler.
                CallFilterDatabase.executor.execute(new DaoWriteTask(helper, this.call, 1));
                break;
            }
            case R.id.call_menu_copy: {
                ClipboardManager clipboard = (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clipboard gets the formatted number rather than the raw one, under the label
                // "number".
                clipboard.setPrimaryClip(ClipData.newPlainText("number", PhoneNumberFormatter.format(number)));
                Toast.makeText(this.context, "Numéro copié dans le presse-papiers", Toast.LENGTH_SHORT).show();
                break;
            }
            case R.id.call_menu_details: {
                Bundle args = new Bundle();
                args.putString("number", number);
                // The detail fragment receives both the raw and the formatted number, and
                // addToBackStack lets Back return to the list.
                args.putString("numberFormated", PhoneNumberFormatter.format(number));
                Fragment fragment = new CallDetailFragment();
                fragment.setArguments(args);
                ((FragmentActivity) deps.activity).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
                break;
            }
            default:
                // An unknown id reports false, so the click is left for other handlers.
                handled = false;
                break;
        }
        return handled;
    }
}

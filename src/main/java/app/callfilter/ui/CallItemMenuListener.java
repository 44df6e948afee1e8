package app.callfilter.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.MenuItem;

import entity.CallEntry;
import app.util.Contact;
import app.util.ContactPhotoLoader;
import app.core.InsertBlockRuleTask;
import app.core.WrapperHelper;

import com.sytanex.prefixebloqueur.db.CallFilterDatabase;

/**
 * Handles the context-menu items for one call and its number. The row holder builds a new instance
 * each time the menu opens.
 */
public final class CallItemMenuListener implements MenuItem.OnMenuItemClickListener {
    public final CallEntry call;
    public final Context context;
    public final C.RuleDialogCallback deps;
    public final String phoneNumber;

    public CallItemMenuListener(C.RuleDialogCallback deps, String phoneNumber, Context context, CallEntry call) {
        this.deps = deps;
        this.phoneNumber = phoneNumber;
        this.context = context;
        this.call = call;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        C.RuleDialogCallback deps = this.deps;
        deps.getClass();
        int itemId = item.getItemId();
        String number = this.phoneNumber;
        boolean handled = true;
        switch (itemId) {
            case 2131296642: {
                Intent insertIntent = new Intent("android.intent.action.INSERT");
                insertIntent.setType("vnd.android.cursor.dir/contact");
                // "phone" is the extra key the contacts insert screen reads to prefill the number.
                insertIntent.putExtra("phone", number);
                this.context.startActivity(insertIntent);
                break;
            }
            case 2131296643: {
                Contact contact = ((ContactPhotoLoader) deps.contacts).findContact(number);
                String contactId;
                if (contact != null) {
                    contactId = contact.id;
                } else {
                    contactId = null;
                }
                // With no matching contact, this item does nothing.
                if (contactId != null) {
                    Intent viewIntent = new Intent("android.intent.action.VIEW");
                    viewIntent.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId));
                    ((Activity) deps.activity).startActivity(viewIntent);
                }
                break;
            }
            case 2131296646: {
                WrapperHelper helper = ((N0.CallRepository) deps.repository).wrapperHelper;
                helper.getClass();
                // The rule insert is queued on the database write executor instead of running in
                // the click handler.
                CallFilterDatabase.writeExecutor.execute(new InsertBlockRuleTask(helper, this.call, 1));
                break;
            }
            default:
                // Ids not handled here return false so other menu handling can run.
                handled = false;
                break;
        }
        return handled;
    }
}

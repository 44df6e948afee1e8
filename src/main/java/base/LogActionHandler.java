/*
 * Shows a yes/no dialog for one log entry and, on yes, deletes that entry off the main thread.
 */
package base;

import android.app.Activity;
import android.app.AlertDialog;

import com.sytanex.prefixebloqueur.R;
import com.sytanex.prefixebloqueur.db.CallFilterDatabase;

import app.core.DaoWriteTask;
import app.util.ContactPhotoLoader;
import entity.CallEntry;
import viewmodel.CallRepository;

/**
 * Asks whether to remove one call from the log and removes it on "yes".
 */
public final class LogActionHandler {
    public final Activity activity;
    public final ContactPhotoLoader contacts;
    public final CallRepository viewModel;

    public LogActionHandler(Activity activity, ContactPhotoLoader contacts, CallRepository viewModel) {
        this.activity = activity;
        this.contacts = contacts;
        this.viewModel = viewModel;
    }

    public void confirmDelete(CallEntry entry) {
        // The contact lookup runs only when a number is present. When the contacts hold no name,
        // the title falls back to the raw number.
        String name = entry.number != null ? contacts.getDisplayName(entry.number) : null;
        // On yes, a DaoWriteTask with kind 1 is queued on the database executor, so the delete
        // never runs on the main thread. The no button has no listener and only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(name != null ? name : entry.number)
                .setMessage(R.string.dialog_log_entry_delete_message)
                .setPositiveButton(R.string.yes, (dialog, which) -> CallFilterDatabase.executor.execute(new DaoWriteTask(viewModel.dataSource, entry, 1)))
                .setNegativeButton(R.string.no, null)
                .show();
    }
}

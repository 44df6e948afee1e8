/*
 * Handles the result of a permission request made from the contacts screen. On a grant it starts
 * loading contacts in the background and observes the result; on a refusal it runs a task on the
 * UI thread.
 */
package app.ui;

import android.content.Context;

import androidx.activity.result.ActivityResultCallback;

import app.callfilter.ui.ContactsFragment;
import app.task.BackgroundTask;
import app.ui2.DispatchObserver;
import app.viewmodel.ChartViewModel;

public final class DatabaseTaskRunner
implements
ActivityResultCallback {
    public final int kind;
    public final Object target;

    public DatabaseTaskRunner(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The result must be a Boolean; the target must be a ContactsFragment whatever the kind.
     */
    @Override
    public void onActivityResult(Object object) {
        Boolean granted = (Boolean)object;
        ContactsFragment contactsFragment = (ContactsFragment)this.target;
        if (granted) {
            ChartViewModel chartViewModel = contactsFragment.viewModel;
            Context context = contactsFragment.requireContext();
            // Any load run before this grant found no contacts, so they are loaded now.
            ChartViewModel.executor.execute(new BackgroundTask(chartViewModel, context, 3));
            // Marks on the view model that loading has started.
            chartViewModel.loadStarted = true;
            // Bound to the view lifecycle owner, so updates stop when the fragment's view is
            // destroyed, even if the fragment itself lives on.
            chartViewModel.contacts.observe(contactsFragment.getViewLifecycleOwner(), new DispatchObserver(contactsFragment, 1));
        } else {
            // On a refusal the task is posted to the main thread, where UI work must run.
            contactsFragment.requireActivity().runOnUiThread(new BackgroundTask(contactsFragment));
        }
    }
}

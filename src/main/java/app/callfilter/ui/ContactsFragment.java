/*
 * Shows the device contacts in a RecyclerView with a search bar and a menu button. The contact
 * list comes from an activity-scoped ChartViewModel: when READ_CONTACTS is granted a background
 * load is queued on the view model's executor and its contacts LiveData is observed; otherwise the
 * permission is requested and the result goes to DatabaseTaskRunner kind 2. Typed text is handled
 * by SearchTextWatcher kind 0, which filters the adapter's contacts and regroups them into
 * sections.
 */
package app.callfilter.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytanex.prefixebloqueur.R;
import app.task.BackgroundTask;
import app.ui.ActionClickListener;
import app.ui.DatabaseTaskRunner;
import app.ui2.DispatchObserver;

import app.viewmodel.ChartViewModel;

import java.util.ArrayList;

public class ContactsFragment extends Fragment {
    public ContactAdapter adapter;
    public ActivityResultLauncher permissionLauncher;
    public RecyclerView recyclerView;
    public ChartViewModel viewModel;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registering in onCreate satisfies the AndroidX rule that result launchers be registered
        // before the fragment reaches STARTED; registering later throws.
        this.permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new DatabaseTaskRunner(this, 2));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_contacts, viewGroup, false);
        RecyclerView recyclerView2 = (RecyclerView) inflate.findViewById(R.id.recyclerViewContacts);
        this.recyclerView = recyclerView2;
        getContext();
        recyclerView2.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The adapter starts empty; rows only appear once the observed contacts arrive or the
        // search bar triggers setSections.
        ContactAdapter contactAdapter = new ContactAdapter(new ArrayList());
        this.adapter = contactAdapter;
        this.recyclerView.setAdapter(contactAdapter);
        FragmentActivity requireActivity = requireActivity();
        // Scoping to the activity gives the same view model to every fragment of that activity and
        // keeps it across this fragment's view recreation, which the loadStarted check relies on.
        this.viewModel = new ViewModelProvider(requireActivity).get(ChartViewModel.class);
        EditText editText = (EditText) inflate.findViewById(R.id.searchBar);
        // 0 is View.VISIBLE.
        editText.setVisibility(0);
        // Each keystroke rescans adapter.allContacts and rebuilds the sections from the matches.
        editText.addTextChangedListener(new SearchTextWatcher((Object) this, 0));
        ((ImageView) inflate.findViewById(R.id.menuButton)).setOnClickListener(new ActionClickListener(this, 12));
        // Without the contacts permission ask for it; otherwise start loading once and observe the contacts.
        if (requireContext().checkSelfPermission("android.permission.READ_CONTACTS") != 0) {
            // Nothing is loaded or observed in this branch; what happens after the user answers is
            // decided by the launcher's callback.
            this.permissionLauncher.launch("android.permission.READ_CONTACTS");
        } else {
            ChartViewModel chartViewModel = this.viewModel;
            Context requireContext = requireContext();
            // The started flag lives in the activity-scoped view model, so recreating this view
            // does not enqueue a second load. An empty list may come from a load run before the
            // permission was granted, and is loaded again.
            if (!chartViewModel.loadStarted || chartViewModel.contacts.getValue() != null && chartViewModel.contacts.getValue().isEmpty()) {
                // The task receives the view model and context with kind 3 and runs off the main
                // thread on the static executor below.
                BackgroundTask enqueue = new BackgroundTask(chartViewModel, requireContext, 3);
                ChartViewModel.executor.execute(enqueue);
                // The flag is set right after queuing, on the main thread, so a second
                // onCreateView before the load finishes skips the queue unless the list is empty.
                chartViewModel.loadStarted = true;
            }
            // Using the view's lifecycle owner removes the observer when the view is destroyed, so
            // a recreated view does not stack observers or update a dead RecyclerView.
            chartViewModel.contacts.observe(getViewLifecycleOwner(), new DispatchObserver(this, 1));
        }
        return inflate;
    }
}

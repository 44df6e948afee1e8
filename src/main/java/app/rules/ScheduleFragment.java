/*
 * Shows the schedule list screen. onViewCreated gets three view models scoped to this fragment and
 * builds a controller, a handler and an adapter that share them. It attaches a drag helper and
 * stores it as the list's tag, where DragTouchListener finds it. The list is refreshed by a
 * ListObserver on RuleOrderStore's shared live data, observed with the view's lifecycle, and the
 * add button is wired to ActionClickListener in mode 14.
 */
package app.rules;

import com.sytanex.prefixebloqueur.R;
import app.settings.data.RuleDao;
import app.data.RuleOrderStore;
import app.data.RuleRepository;
import app.util.RuleDialogCallback;
import app.callfilter.ui.ListObserver;
import app.core.MultiTypeHolder;
import app.ui.ActionClickListener;
import app.ui2.PurchaseAcknowledgeHandler;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

public class ScheduleFragment extends Fragment {

    // Parses a time written as "HHhMM" into today's calendar
    public static Calendar parseTime(String text) {
            Calendar calendar = Calendar.getInstance();
            String[] parts = text.split("h");
            // Fields 11 and 12 are Calendar.HOUR_OF_DAY and MINUTE, while the seconds keep their
            // current value. Example: "9h30" gives 09:30 today. Text without "h" throws
            // ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
            calendar.set(11, Integer.parseInt(parts[0]));
            calendar.set(12, Integer.parseInt(parts[1]));
            return calendar;
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_schedule, container, false);
        return root;
    }

    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.schedule_recycler);
        Button addButton = view.findViewById(R.id.schedule_add_button);
        // ViewModelProvider(this) scopes these models to the fragment, so they survive
        // configuration changes.
        RuleOrderStore secondaryViewModel = new ViewModelProvider(this).get(RuleOrderStore.class);
        RuleRepository rulesViewModel = new ViewModelProvider(this).get(RuleRepository.class);
        RuleDao dao = new ViewModelProvider(this).get(RuleDao.class);

        final MultiTypeHolder controller = new MultiTypeHolder(secondaryViewModel, rulesViewModel, 4);
        // A one-slot array lets the handler, which is built before the adapter, hold a reference
        // that is filled in once the adapter exists.
        final ScheduleAdapter[] adapters = new ScheduleAdapter[1];
        PurchaseAcknowledgeHandler callbacks = new PurchaseAcknowledgeHandler(adapters, recyclerView, 3);

        adapters[0] = new ScheduleAdapter(controller);

        final Context ctx = requireContext();
        RuleDialogCallback factory = new RuleDialogCallback();

        // The factory must be complete and attached before setAdapter, because the adapter
        // inflates every card through it.
        factory.first = LayoutInflater.from(ctx);
        factory.second = controller;
        factory.third = callbacks;
        ScheduleAdapter adapter = adapters[0];
        adapter.factory = factory;
        recyclerView.setAdapter(adapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The cards' handles drag through this helper, which the list keeps as its tag.
        ItemTouchHelper dragHelper = new ItemTouchHelper(new DragSortCallback(adapter, 1));
        dragHelper.attachToRecyclerView(recyclerView);
        // DragTouchListener reads this tag back when a handle is pressed, so it must stay the
        // ItemTouchHelper.
        recyclerView.setTag(dragHelper);

        // Read from the static RuleOrderStore.instance field, not from the secondaryViewModel
        // obtained above.
        LiveData liveData = (LiveData) RuleOrderStore.instance.liveData;
        LifecycleOwner observer = this.getViewLifecycleOwner();
        // The view lifecycle owner stops delivery once the view is destroyed, so updates never
        // reach a list that is gone.
        liveData.observe(observer, new ListObserver(this, dao, adapters, addButton, 3));

        View.OnClickListener actionListener = new ActionClickListener(this, secondaryViewModel, 14);
        addButton.setOnClickListener(actionListener);
    }
}

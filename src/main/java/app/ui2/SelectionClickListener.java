/*
 * Handles dropdown choices on OverviewFragment. Mode 0 saves whether the total is shown and shows
 * or hides the total view. Other modes save the selection type, refresh the list and publish the
 * type to the activity-scoped ChartViewModel.
 */
package app.ui2;

import android.view.View;
import android.widget.AdapterView;

import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.ChartViewModel;

public final class SelectionClickListener implements AdapterView.OnItemClickListener {

	// 0 : choix d'affichage du total, autre valeur : choix du type de sélection
	public final int mode;
	public final OverviewFragment fragment;
	
	public SelectionClickListener(OverviewFragment fragment, int mode)
	{
		this.mode = mode;
		this.fragment = fragment;
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		switch (mode)
		{
			case 0:
				// The value comes from the field's text, not the clicked position, and only "Oui",
				// in any case, counts as true.
				boolean displayTotal = "Oui".equalsIgnoreCase(fragment.displayChoice.getText().toString());
				fragment.prefs.edit()
					.putBoolean("display_total", displayTotal)
					.apply();
				fragment.totalView.setVisibility(displayTotal ? View.VISIBLE : View.GONE);
				return;
			default:
				String selectionType = fragment.typeChoice.getText().toString();
				fragment.prefs.edit()
					.putString("selection_type", selectionType)
					.apply();
				fragment.refreshList();
				// Scoping to the activity gives every fragment of that activity the same view
				// model, so they see the new selection.
				ChartViewModel viewModel = new ViewModelProvider(fragment.requireActivity()).get(ChartViewModel.class);
				viewModel.selectedTab.setValue(selectionType);
		}
	}
}

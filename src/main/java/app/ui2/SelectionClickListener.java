package app.ui2;

import android.view.View;
import android.widget.AdapterView;

import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.ChartViewModel;

public final class SelectionClickListener implements AdapterView.OnItemClickListener {

	// 0 : choix d'affichage du total, autre valeur : choix du type de sélection
	public final int mode;
	public final OverviewFragment fragment;
	
	public SelectionClickListener(OverviewFragment pfhost, int pfBase)
	{
		mode = pfBase;
		fragment = pfhost;
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> pfadapter, View pfview, int pfposition, long pfid)
	{
		switch (mode)
		{
			case 0:
				OverviewFragment pfhost = fragment;
				// Only the text "Oui", in any case, enables the total; any other text hides it.
				boolean pfnewVal = "Oui".equalsIgnoreCase(pfhost.displayChoice.getText().toString());
				pfhost.prefs.edit()
					.putBoolean("display_total", pfnewVal)
					.apply();
				pfhost.totalView.setVisibility(pfnewVal ? View.VISIBLE : View.GONE);
				return;
			default:
				pfhost = fragment;
				String pftypechange = pfhost.typeChoice.getText().toString();
				pfhost.prefs.edit()
					.putString("selection_type", pftypechange)
					.apply();
				pfhost.refreshList();
				// The activity-scoped ViewModel shares the new type with other fragments of the
				// same activity.
				ViewModelProvider pfvmp = new ViewModelProvider(pfhost.requireActivity());
				ChartViewModel pfviewModel = pfvmp.get(ChartViewModel.class);
				pfviewModel.selectedTab.setValue(pftypechange);
		}
	}
}

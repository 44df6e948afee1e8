/*
 * Builds the settings screen from its layout, adds one tab set up by a WrapperHelper of kind 13,
 * and sends both setting rows to onClick, which opens the matching system screen.
 */
package app.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.sytanex.prefixebloqueur.R;

import app.core.WrapperHelper;

/**
 * The "Réglages" screen: its single tab, and the system settings the app depends on (the default
 * call-screening app, the app's permissions and notifications).
 */
public class SettingsFragment extends Fragment implements View.OnClickListener {
    public TabLayout tabs;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        tabs = view.findViewById(R.id.settings_tabs);
        TabLayout.Tab tab = tabs.newTab();
        new WrapperHelper(this, 13).configureTab(tab, 0);
        tabs.addTab(tab);
        // The fragment itself listens to both rows; onClick tells them apart by view id.
        view.findViewById(R.id.settings_default_app).setOnClickListener(this);
        view.findViewById(R.id.settings_app_details).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.settings_default_app) {
            startActivity(new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS));
        } else {
            // The "package" URI scheme with this app's package name tells the system which app's
            // details to show.
            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", requireContext().getPackageName(), null)));
        }
    }
}

/*
 * Handles clicks for two screens, chosen by the ordinal: ordinal 0 drives the call-screening role
 * request from RoleFragment's button, and any other ordinal toggles a country entry in a
 * CountryRuleAdapter row. For ordinal 0 a shared one-element counter alternates between two
 * request paths on successive clicks; the other path flips the entry's selected flag, updates the
 * row icon and notifies the adapter and its listener.
 */
package app.onboarding;

import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import ui.rules.CountryEntry;
import ui.rules.CountryRuleAdapter;
import ui.rules.RuleViewHolder;
import com.sytanex.prefixebloqueur.R;
import com.sytanex.prefixebloqueur.ui.HomeActivity;
import com.google.android.material.textfield.TextInputLayout;

/**
 * One click listener for two unrelated uses, chosen by ordinal. The Object fields are cast per
 * case, so the constructor arguments must match the types that case expects, or onClick throws
 * ClassCastException.
 */
public final class MultiClickListener implements View.OnClickListener {
    /**
     * For ordinal 0 these three fields are the RoleFragment, its click counter and its root view;
     * otherwise the adapter, the CountryEntry and its RuleViewHolder.
     */
    public final Object owner;
    public final Object data;
    public final Object target;
    public final int ordinal;

    public MultiClickListener(Object owner, Object data, Object target, int ordinal) {
        this.ordinal = ordinal;
        this.owner = owner;
        this.data = data;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (ordinal) {
            case 0:
                RoleFragment f = (RoleFragment) owner;
                int[] count = (int[]) data;
                View view = (View) target;

                // Even counts (clicks 1, 3, 5) take the full path; odd counts (clicks 2, 4) only
                // re-request the role. With count 0 the first click comes here and leaves count at
                // 1, so the second click goes to the else branch.
                if (count[0] % 2 == 0) {

                    RoleManager roleManager = (RoleManager) f.requireActivity().getSystemService(Context.ROLE_SERVICE);

                    if (roleManager != null && roleManager.isRoleAvailable(RoleManager.ROLE_CALL_SCREENING)) {
                        if (!roleManager.isRoleHeld(RoleManager.ROLE_CALL_SCREENING)) {
                            // On n'a pas le rôle, demander
                            Intent intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_CALL_SCREENING);
                            f.startActivityForResult(intent, RoleFragment.ROLE_REQUEST_CODE);
                        } else {
                            // Rôle déjà détenu, vérifier si les permissions de dialogs ont été affichées
                            SharedPreferences sharedPref = f.requireActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                            // A missing key reads as false, so a device where it was never written
                            // goes to the permissions screen.
                            boolean dialogsShown = sharedPref.getBoolean("dialogsShown", false);

                            if (dialogsShown) {
                                ((HomeActivity) f.requireActivity()).showInitialScreen();
                            } else {
                                // Afficher les permissions
                                f.showPermissionsFragment();
                            }
                        }
                    } else {
                        // Rôle non disponible, gérer en conséquence
                        f.showRoleError(view);
                    }
                } else {
                    if (f.getActivity() != null) {
                        RoleManager roleManager = (RoleManager) f.getActivity().getSystemService(Context.ROLE_SERVICE);
                        if (roleManager != null && roleManager.isRoleAvailable(RoleManager.ROLE_CALL_SCREENING)) {
                            Intent intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_CALL_SCREENING);
                            // This request uses the alternate code, which
                            // RoleFragment.onActivityResult does not act on, so no follow-up
                            // navigation comes from its result.
                            f.startActivityForResult(intent, RoleFragment.ROLE_REQUEST_CODE_ALT);
                        }
                    }
                }
                // Incremented after either branch, so the parity alternates on every click.
                count[0]++;
                break;
            default:
                CountryRuleAdapter adapter = (CountryRuleAdapter) owner;
                CountryEntry entry = (CountryEntry) data;
                RuleViewHolder holder = (RuleViewHolder) target;
                // The new state drives both the icon and the value passed to the listener, so the
                // two always agree.
                entry.selected = !entry.selected;
                holder.toggleImage.setImageResource(entry.selected ? R.drawable.check_circle_alt : R.drawable.circle);
                adapter.notifyItemChanged(holder.getPosition());
                adapter.listener.onToggle(entry, entry.selected);
                break;
        }
    }
}

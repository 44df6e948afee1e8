/*
 * Runs the call-screening role step of onboarding. When the role is already held it moves straight
 * on, to HomeActivity's initial screen if the dialogsShown preference is set, otherwise to
 * PermissionsFragment; when it is not held, it fills the standard layout and hands the button to
 * MultiClickListener, which requests the role. The role result comes back through
 * onActivityResult, which repeats the same held-role routing or shows an error Snackbar.
 */
package app.onboarding;

import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util.AppUtils;
import com.google.android.material.snackbar.Snackbar;
import com.sytanex.prefixebloqueur.R;
import com.sytanex.prefixebloqueur.ui.HomeActivity;

public class RoleFragment extends Fragment {

    /**
     * Request code whose result onActivityResult handles; MultiClickListener uses it on even
     * counts when the role is not yet held.
     */
    static final int ROLE_REQUEST_CODE = 1001;
    /**
     * Alternate request code used on odd counts; onActivityResult has no branch for it.
     */
    static final int ROLE_REQUEST_CODE_ALT = 250;
    /** Set once the permissions screen was shown from here, so Back from it stays on this screen. */
    boolean permissionsShown;

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.standard_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Checked for null before use, as are the other role lookups in this class.
        RoleManager roleManager = (RoleManager) requireActivity().getSystemService(Context.ROLE_SERVICE);
        // When the role is already held, the screen is skipped, unless Back has returned here from
        // the permissions screen. The return below leaves the layout without texts, dots or a
        // click listener.
        if (roleManager != null && roleManager.isRoleAvailable(RoleManager.ROLE_CALL_SCREENING)) {

            // Le rôle est déjà détenu, on vérifie si les permissions dialogs ont été faites
            if (roleManager.isRoleHeld(RoleManager.ROLE_CALL_SCREENING) && !permissionsShown) {
                // dialogsShown in the private MyPrefs file decides the destination; a missing key
                // counts as false.
                SharedPreferences sharedPref = requireActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                boolean dialogsShown = sharedPref.getBoolean("dialogsShown", false);

                if (dialogsShown) {
                    ((HomeActivity) requireActivity()).showInitialScreen();
                } else {
                    showPermissionsFragment();
                }
                return;
            }

        }

        // Reached when the role is unavailable, not held, or held while permissionsShown is
        // already true.
        setTextById(view, R.id.app_name, AppUtils.getAppName(getContext().getPackageName()));
        setTextById(view, R.id.version, AppUtils.getAppVersion());
        setTextById(view, R.id.description, AppUtils.getAppDescription());

        setTextById(view, R.id.button, "Définir l'application par défaut");

        String[] texts = {
                "Définir l'application comme application par défaut pour l'affichage du numéro de l'appelant et du spam",
                "Cette autorisation est essentielle au bon fonctionnement de l'application. Sans elle, nous ne serons pas en mesure d'intercepter les appels indésirables.",
                "Une fois attribuée, nous passerons aux étapes de configuration suivantes."
        };
        int[] textIds = {R.id.header, R.id.horizontal_header, R.id.horizontal_description};
        for (int i = 0; i < texts.length; i++) {
            setTextById(view, textIds[i], texts[i]);
        }

        int[] dotIds = {R.id.dot1, R.id.dot2, R.id.dot3, R.id.dot4, R.id.dot5};
        for (int i = 0; i < dotIds.length; i++) {
            ImageView dot = view.findViewById(dotIds[i]);
            if (dot != null) {
                // Index 1, the second dot, is accented.
                dot.setImageResource(i == 1 ? R.drawable.small_accent_dot : R.drawable.small_dot);
            }
        }

        AppCompatButton button = view.findViewById(R.id.button);
        if (button != null) {
            // A one-element array so MultiClickListener can increment the click count it shares
            // with this listener; it restarts at 0 each time the view is created.
            int[] count = new int[]{0};
            button.setOnClickListener(new MultiClickListener(this, count, view, 0));
        }
    }

    public static void setTextById(View view, int id, String text) {
        TextView textView = view.findViewById(id);
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Replaces whatever R.id.fragment_container holds in the parent manager and adds the change to
     * the back stack, so Back returns here.
     */
    public void showPermissionsFragment() {
        // Set before the transaction, on the fragment instance rather than its view, so it
        // survives while the view is destroyed on the back stack.
        permissionsShown = true;
        Fragment permissionsFragment = new PermissionsFragment();
        FragmentManager fragmentManager = getParentFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, permissionsFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public void showRoleError(View view) {
        // String.replace swaps every "%a" in the resource text for the app name.
        String appName = AppUtils.getAppName(requireContext().getPackageName());
        Snackbar.make(view, getString(R.string.show_role_error).replace("%a", appName), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not consulted; the outcome is read by asking RoleManager whether the role
        // is now held.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ROLE_REQUEST_CODE) {
            RoleManager roleManager = (RoleManager) requireActivity().getSystemService(Context.ROLE_SERVICE);
            if (roleManager != null && roleManager.isRoleAvailable(RoleManager.ROLE_CALL_SCREENING)) {
                // Held: same routing as in onViewCreated, by the dialogsShown preference.
                if (roleManager.isRoleHeld(RoleManager.ROLE_CALL_SCREENING)) {

                    //Permission accordée : on vérifie sens on doit montrer les Dialogs de permissions
                    SharedPreferences sharedPref = requireActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                    boolean dialogsShown = sharedPref.getBoolean("dialogsShown", false);

                    if (dialogsShown) {
                        ((HomeActivity) requireActivity()).showInitialScreen();
                    } else {
                        showPermissionsFragment();
                    }

                    return;

                } else {
                    //les demandes de permission nécessaires à l'application ne sont pas accordées
                    if (getView() != null) {
                        showRoleError(getView());
                    }
                    return;
                }
            } else {
                //Le rôle n'est pas disponible
                if (getView() != null) {
                    showRoleError(getView());
                }
            }
        }
    }
}

/*
 * Shows the permissions step of onboarding and routes the system's permission results to a
 * PermissionRequester. onViewCreated builds a CallContext holding this fragment and its view,
 * creates the requester with it, fills the standard layout and sets an ActionClickListener with
 * ordinal 4 on the button. When results arrive, the requester's current PermissionStep is checked,
 * each denial queues a message chosen by whether a rationale may be shown, and the CallContext
 * either proceeds or shows a Snackbar before the requester is finished.
 */
package app.onboarding;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.LinkedList;

import app.util.AppUtils;
import app.core.CallContext;
import app.ui.ActionClickListener;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.app.ActivityCompat;
import app.permissions.PermissionRequester;
import app.permissions.steps.PermissionStep;
import com.sytanex.prefixebloqueur.R;

public class PermissionsFragment extends Fragment {

    /**
     * Created in onViewCreated; until then it is null and onRequestPermissionsResult ignores
     * results.
     */
    public PermissionRequester permissionRequester;

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.standard_fragment, container, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionRequester != null) {
            Log.d("a", "onRequestPermissionsResult: Processing results");
            // The current step is the element of the requester's pending list at its index.
            PermissionStep currentStep = (PermissionStep) ((LinkedList) permissionRequester.pending).get(permissionRequester.index);
            // Only results carrying PermissionStep.REQUEST_CODE are processed; others are logged
            // as unexpected.
            if (requestCode == PermissionStep.REQUEST_CODE && currentStep instanceof PermissionStep) {

                boolean allGranted = true;
                // grantResults is read in step with permissions, one result per requested
                // permission; every denied one is logged and adds one message, so two denials
                // queue two messages.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        Log.d("a", "Permission denied: " + permissions[i]);
                        String permission = permissions[i];
                        Activity activity = (Activity) permissionRequester.activity;
                        // False after a denial usually means the user chose not to be asked again,
                        // and permStep_rule_05 is queued; true queues permStep_rule_02.
                        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                        LinkedList denialMessages = (LinkedList) permissionRequester.denialMessages;
                        if (!showRationale) {
                            denialMessages.add(activity.getString(R.string.permStep_rule_05));
                        } else {
                            denialMessages.add(activity.getString(R.string.permStep_rule_02));
                        }
                        allGranted = false;
                    }
                }
                CallContext callContext = (CallContext) permissionRequester.callContext;
                // proceed runs only when no permission in this result was denied; a single denial
                // shows the Snackbar on the CallContext's view instead.
                if (allGranted) {
                    Log.d("a", "All permissions granted");
                    callContext.proceed();
                } else {
                    Log.d("a", "Some permissions denied");
                    Snackbar.make((View) callContext.view, "Permission refusé. ne peux rien faire.", Snackbar.LENGTH_LONG).show();
                }
                // finish runs in both outcomes, after the messages are queued.
                permissionRequester.finish();
            } else {
                Log.w("a", "Unexpected onRequestPermissionsResult call");
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = requireActivity();
        // CallContext links the requester back to this fragment and view, which the result handler
        // later uses for proceed and the Snackbar.
        CallContext callContext=new CallContext();
        callContext.fragment=this;
        callContext.view=view;
        permissionRequester = new PermissionRequester(activity, callContext );

        setTextById(view, R.id.app_name, AppUtils.getAppName(getContext().getPackageName()));
        setTextById(view, R.id.version, AppUtils.getAppVersion());
        setTextById(view, R.id.description, AppUtils.getAppDescription());

        setTextById(view, R.id.button, "Accorder les autorisations nécessaires");

        String[] texts = {
                "Autoriser les demandes de permissions pour une gestion optimisée des paramètres.",
                "Ces autorisations permettent de vérifier si le numéro figure dans vos contacts, ainsi que de décider s'il faut bloquer ou accepter l'appel.",
                "Important : L'application ne collecte aucune donnée. Tout est stocké localement sur votre téléphone, vos informations vous appartiennent entièrement."
        };
        int[] textIds = {R.id.header, R.id.horizontal_header, R.id.horizontal_description};
        for (int i = 0; i < texts.length; i++) {
            setTextById(view, textIds[i], texts[i]);
        }

        int[] dotIds = {R.id.dot1, R.id.dot2, R.id.dot3, R.id.dot4, R.id.dot5};
        for (int i = 0; i < dotIds.length; i++) {
            ImageView dot = view.findViewById(dotIds[i]);
            if (dot != null) {
                // Index 2, the third dot, is accented.
                dot.setImageResource(i == 2 ? R.drawable.small_accent_dot : R.drawable.small_dot);
            }
        }

        AppCompatButton button = view.findViewById(R.id.button);
        if (button != null) {
            // Ordinal 4 selects this screen's action in ActionClickListener, which also receives
            // the root view.
            button.setOnClickListener(new ActionClickListener(this, view, 4));
        }
    }

    public static void setTextById(View view, int id, String text) {
        TextView textView = view.findViewById(id);
        if (textView != null) {
            textView.setText(text);
        }
    }
}

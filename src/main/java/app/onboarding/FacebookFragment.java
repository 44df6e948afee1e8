/*
 * Fills the dynamic_content_fullscreen layout with the app name, version and description from
 * AppUtils and labels its button, then gives that button an ActionClickListener with ordinal 7 and
 * the root view. Unlike the other onboarding screens here, it sets no header texts and no progress
 * dots.
 */
package app.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.util.AppUtils;
import app.ui.ActionClickListener;
import com.sytanex.prefixebloqueur.R;

public class FacebookFragment extends Fragment {

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dynamic_content_fullscreen, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String appName = AppUtils.getAppName(getContext().getPackageName());
        TextView textView = view.findViewById(R.id.app_name);
        if (textView != null) {
            textView.setText(appName);
        }

        String appVersion = AppUtils.getAppVersion();
        textView = view.findViewById(R.id.version);
        if (textView != null) {
            textView.setText(appVersion);
        }

        String appDescription = AppUtils.getAppDescription();
        textView = view.findViewById(R.id.description);
        if (textView != null) {
            textView.setText(appDescription);
        }

        // R.id.button is looked up twice: first as a TextView to set its label, then as a Button
        // for the listener; if that view is not a Button, the assignment below throws
        // ClassCastException.
        textView = view.findViewById(R.id.button);
        if (textView != null) {
            textView.setText("Suivre la page Facebook");
        }

        Button button = view.findViewById(R.id.button);
        if (button != null) {
            button.setOnClickListener(new ActionClickListener(this, view, 7));
        }
    }
}

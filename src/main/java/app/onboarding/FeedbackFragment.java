/*
 * Fills the standard_fragment layout for the feedback step of onboarding: app name, version and
 * description from AppUtils, a "Continuer" button label, three fixed texts about support and
 * suggestions, and five progress dots with the fourth accented. The button gets an
 * ActionClickListener with ordinal 5 and the root view. Missing ids are skipped by setTextById
 * rather than failing.
 */
package app.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import app.util.AppUtils;
import app.ui.ActionClickListener;
import com.sytanex.prefixebloqueur.R;

public class FeedbackFragment extends Fragment {

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.standard_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each header value comes from AppUtils; only the app name depends on this context's
        // package name.
        setTextById(view, R.id.app_name, AppUtils.getAppName(getContext().getPackageName()));
        setTextById(view, R.id.version, AppUtils.getAppVersion());
        setTextById(view, R.id.description, AppUtils.getAppDescription());

        setTextById(view, R.id.button, "Continuer");

        String[] texts = {
                "Suggestions et rapports de bugs",
                "Notre support reste réactif en cas de problème. Vous pouvez nous contacter via les réseaux sociaux accessibles depuis la page d'accueil ou par email à l'adresse : contact@orvanel.example",
                "De nombreuses fonctionnalités et corrections de bugs ont été mises en place grâce à vos retours. N'hésitez pas à nous partager vos suggestions, votre avis compte !"
        };
        // Paired by index with texts: header, then horizontal_header, then horizontal_description;
        // keep both arrays the same length.
        int[] textIds = {R.id.header, R.id.horizontal_header, R.id.horizontal_description};
        for (int i = 0; i < texts.length; i++) {
            setTextById(view, textIds[i], texts[i]);
        }

        int[] dotIds = {R.id.dot1, R.id.dot2, R.id.dot3, R.id.dot4, R.id.dot5};
        for (int i = 0; i < dotIds.length; i++) {
            ImageView dot = view.findViewById(dotIds[i]);
            if (dot != null) {
                // Index 3 accented marks this as the fourth of the five steps.
                dot.setImageResource(i == 3 ? R.drawable.small_accent_dot : R.drawable.small_dot);
            }
        }

        AppCompatButton button = view.findViewById(R.id.button);
        if (button != null) {
            button.setOnClickListener(new ActionClickListener(this, view, 5));
        }
    }

    /**
     * Null-checks the lookup so a layout without the id leaves nothing to set.
     */
    public static void setTextById(View view, int id, String text) {
        TextView textView = view.findViewById(id);
        if (textView != null) {
            textView.setText(text);
        }
    }
}

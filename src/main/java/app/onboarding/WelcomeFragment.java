/*
 * Fills the standard_fragment layout for the first onboarding screen: app name, version and
 * description from AppUtils, a "Suivant" button label, a welcome header with two texts, and five
 * progress dots with the first accented. The button gets an ActionClickListener with ordinal 3,
 * this fragment and the root view.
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

public class WelcomeFragment extends Fragment {

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.standard_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Header values come from AppUtils; the app name is looked up from this context's package
        // name.
        setTextById(view, R.id.app_name, AppUtils.getAppName(getContext().getPackageName()));
        setTextById(view, R.id.version, AppUtils.getAppVersion());
        setTextById(view, R.id.description, AppUtils.getAppDescription());

        setTextById(view, R.id.button, "Suivant");

        String[] texts = {
                "Bienvenue !",
                "Les services proposés par la société ORVANEL ne collectent aucune donnée, ne revendent aucune donnée et sont offerts gratuitement, sans aucune contrepartie financière.",
                "Effectuons quelques étapes simples pour assurer le bon fonctionnement de l'application sur votre appareil."
        };
        // Matched by index to texts, so the order header, horizontal_header,
        // horizontal_description must follow the order of the strings above.
        int[] textIds = {R.id.header, R.id.horizontal_header, R.id.horizontal_description};
        for (int i = 0; i < texts.length; i++) {
            setTextById(view, textIds[i], texts[i]);
        }

        int[] dotIds = {R.id.dot1, R.id.dot2, R.id.dot3, R.id.dot4, R.id.dot5};
        for (int i = 0; i < dotIds.length; i++) {
            ImageView dot = view.findViewById(dotIds[i]);
            if (dot != null) {
                // Index 0 accented: the first of the five dots that the onboarding screens accent
                // in turn.
                dot.setImageResource(i == 0 ? R.drawable.small_accent_dot : R.drawable.small_dot);
            }
        }

        AppCompatButton button = view.findViewById(R.id.button);
        if (button != null) {
            button.setOnClickListener(new ActionClickListener(this, view, 3));
        }
    }

    /**
     * A missing id is skipped, so every setTextById call above tolerates layouts without that
     * view.
     */
    public static void setTextById(View view, int id, String text) {
        TextView textView = view.findViewById(id);
        if (textView != null) {
            textView.setText(text);
        }
    }
}

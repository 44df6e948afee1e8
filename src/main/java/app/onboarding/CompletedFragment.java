/*
 * Fills the shared standard_fragment layout for the final onboarding screen: app name, version and
 * description from AppUtils, a button label, three fixed texts, and five progress dots with the
 * last one accented. Its button gets an ActionClickListener with ordinal 6 and the root view.
 * Every text goes through setTextById, so ids absent from the layout are skipped instead of
 * failing.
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

public class CompletedFragment extends Fragment {

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.standard_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getContext() is non-null here because onViewCreated runs while the fragment is attached.
        setTextById(view, R.id.app_name, AppUtils.getAppName(getContext().getPackageName()));
        setTextById(view, R.id.version, AppUtils.getAppVersion());
        setTextById(view, R.id.description, AppUtils.getAppDescription());

        setTextById(view, R.id.button, "Accéder à l'application");

        String[] texts = {
                "Configuration terminée",
                "Une bonne chose de faite ! Si tout se passe comme prévu, l'application devrait fonctionner parfaitement en bloquant les appels indésirables préconfigurés dans les paramètres",
                "Bon, assez parlé ! Passons à l’action. On vous laisse explorer et découvrir par vous-même !"
        };
        // texts[i] goes into textIds[i]; the loop runs over texts.length, so both arrays must keep
        // the same length and order.
        int[] textIds = {R.id.header, R.id.horizontal_header, R.id.horizontal_description};
        for (int i = 0; i < texts.length; i++) {
            setTextById(view, textIds[i], texts[i]);
        }

        int[] dotIds = {R.id.dot1, R.id.dot2, R.id.dot3, R.id.dot4, R.id.dot5};
        for (int i = 0; i < dotIds.length; i++) {
            ImageView dot = view.findViewById(dotIds[i]);
            if (dot != null) {
                // Index 4, the fifth dot, is accented; the other onboarding screens accent indexes
                // 0 to 3.
                dot.setImageResource(i == 4 ? R.drawable.small_accent_dot : R.drawable.small_dot);
            }
        }

        AppCompatButton button = view.findViewById(R.id.button);
        if (button != null) {
            button.setOnClickListener(new ActionClickListener(this, view, 6));
        }
    }

    /**
     * Does nothing when the id is not under view, which lets the same calls run on layouts lacking
     * some of these views.
     */
    public static void setTextById(View view, int id, String text) {
        TextView textView = view.findViewById(id);
        if (textView != null) {
            textView.setText(text);
        }
    }
}

/*
 * One of three fragments that share the fragment_qsn layout. It fills the shared header, labels
 * the button "Noter l'application" and writes a thank-you title and paragraph. It gives the third
 * of three images the white background and wires the button to an ActionClickListener built with
 * code 10. The other two rate fragments fill the same views with other texts, another white image
 * and another code.
 */
package app.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.ui.ActionClickListener;
import app.util.AppUtils;

import com.sytanex.prefixebloqueur.R;

public class RateThanksFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shares fragment_qsn with the other two rate fragments, so every id used below must exist
        // there or its lookup returns null and is skipped.
        return inflater.inflate(R.layout.fragment_qsn, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        String packageName = getContext().getPackageName();

        setTextById(view, R.id.app_subtitle, AppUtils.appSubtitle(packageName));
        setTextById(view, R.id.device_info, AppUtils.deviceInfo());
        setTextById(view, R.id.app_title, AppUtils.appTitle());

        setTextById(view, R.id.ratthanckBtn, "Noter l'application");

        String[] texts = {
                "Merci",
                "Nous tenons à vous remercier d'avance pour votre contribution à l'amélioration continue de notre application, assurant ainsi sa fiabilité et son efficacité dans le temps. \n\nVotre aide est essentielle pour notre succès commun."
        };
        // Ids and texts pair by index; texts must have at least as many entries as textViewIds or
        // the loop throws.
        int[] textViewIds = {R.id.ratthank_text1, R.id.ratthank_text2};
        for (int i = 0; i < textViewIds.length; i++) {
            setTextById(view, textViewIds[i], texts[i]);
        }

        // Arrière-plan de la troisième image
        int[] imageViewIds = {R.id.image1, R.id.image2, R.id.image3};
        for (int i = 0; i < imageViewIds.length; i++) {
            ImageView imageView = view.findViewById(imageViewIds[i]);
            if (imageView != null) {
                // Si image3, applique image_back_white sinon, applique image_back
                int drawableId = i == 2 ? R.drawable.image_back_white : R.drawable.image_back;
                imageView.setImageResource(drawableId);
            }
        }

        // Ajout d'un écouteur de clic au Button avec l'id ratthanckBtn
        Button ratthanckBtn = view.findViewById(R.id.ratthanckBtn);
        if (ratthanckBtn != null) {
            // The listener receives this fragment, the root view and code 10, the only value that
            // differs from the other rate fragments' listeners.
            ratthanckBtn.setOnClickListener(new ActionClickListener( this, view,10));
        }

    }

    /**
     * Views absent from the layout are skipped silently rather than throwing.
     */
    public static void setTextById(@NonNull View rootView, int id, @NonNull String text) {
        TextView textView = rootView.findViewById(id);
        if (textView != null) {
            textView.setText(text);
        }
    }

}

/*
 * Inflates a screen whose skip button gets an ActionClickListener built with this fragment and
 * code 11; that listener decides what the click does.
 */
package app.ui2;

import com.sytanex.prefixebloqueur.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.ui.ActionClickListener;

public class WelcomeFragment extends Fragment {

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it, because the fragment returns it and the
        // container attaches it.
        View view = inflater.inflate(R.layout.billing_soutien_reperes_fragment, container, false);

        // Référence au bouton présent dans le layout
        Button btnSkip = view.findViewById(R.id.btnSkip);

        // Listener
        btnSkip.setOnClickListener(new ActionClickListener(this, 11));

        return view;
    }
}

/*
 * Inflates a two-button row and gives each button a NavigationClickListener holding this fragment,
 * so a click can start activities and read this fragment's arguments; the ordinal passed in
 * selects what the click does.
 */
package app.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sytanex.prefixebloqueur.R;

public class ButtonsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.button_row, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // button2 gets ordinal 0, the store-listing action; button1 gets ordinal 1, which
        // navigates by the fragmentInfo argument.
        Button review = view.findViewById(R.id.button2);
        review.setOnClickListener(new NavigationClickListener(this, 0));

        Button feature = view.findViewById(R.id.button1);
        feature.setOnClickListener(new NavigationClickListener(this, 1));
    }
}

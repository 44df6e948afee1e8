/*
 * Android view model that, on creation, obtains the MultiTypeHolder for the app's
 * CallFilterDatabase, both through getInstance calls built from the application.
 */
package app.settings.data;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.sytanex.prefixebloqueur.db.CallFilterDatabase;

import app.core.MultiTypeHolder;

/**
 * View model over the rule repository.
 */
public class RuleDao extends AndroidViewModel {
    public final MultiTypeHolder holder;

    public RuleDao(@NonNull Application application) {
        super(application);
        holder = MultiTypeHolder.getInstance(CallFilterDatabase.getInstance(application));
    }
}

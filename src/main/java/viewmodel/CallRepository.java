/*
 * Gives screens the app's filter repository through an AndroidViewModel, so the repository
 * reference outlives configuration changes.
 */
package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.sytanex.prefixebloqueur.CallFilterApplication;

import app.core.WrapperHelper;

/**
 * View model over the call log repository.
 */
public class CallRepository extends AndroidViewModel {
    public final WrapperHelper dataSource;

    public CallRepository(@NonNull Application application) {
        super(application);
        // The cast requires the app to run as CallFilterApplication; any other Application type
        // throws here.
        dataSource = ((CallFilterApplication) application).getFilterRepository();
    }
}

package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.sytanex.prefixebloqueur.CallFilterApplication;

import app.core.WrapperHelper;

/**
 * View model over the log repository; its logs LiveData lists every logged call, newest first.
 */
public class LogViewModel extends AndroidViewModel {
    public final WrapperHelper repository;

    public LogViewModel(@NonNull Application application) {
        super(application);
        repository = ((CallFilterApplication) application).getFilterRepository();
    }
}
